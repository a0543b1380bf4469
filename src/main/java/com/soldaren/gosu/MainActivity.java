/*
 * Hands the base activity the shared GoSuSDKImpl and, at startup, logs an assets path built from
 * the installed package file.
 */
package com.soldaren.gosu;

import android.os.Bundle;
import android.util.Log;

import com.soldaren.sdk.BaseActivity;
import com.soldaren.sdk.MoleSDKApi;

public class MainActivity extends BaseActivity {

    @Override
    public MoleSDKApi GetImplInst()
    {
        // When the base class has no implementation set, the shared singleton is stored in the
        // inherited field and returned.
        if (super.GetImplInst() == null)
        {
            _impl_inst = GoSuSDKImpl.GetInst();
        }

        return _impl_inst;
    }

	
    private static final String Tag = "Unity";
    
    public static String StreamingAssetPath =  "jar:file:///data/user/0/com.example.game/app_qigsaw/1.0_/game_feature/1.0@1/game_feature-master.apk!/assets";
    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.i(Tag,streamingAssetPath());

    }

    public String streamingAssetPath()
    {
        // Joins the package file path into a jar URL that points at its assets folder.
        return  "jar:file://"+getApplication().getPackageResourcePath()+"!/assets";
    }
    

}
