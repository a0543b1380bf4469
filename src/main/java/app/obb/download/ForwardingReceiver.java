/*
 * Passes each received broadcast's context and intent, with the PublicKeyStore class, to d_2.a; a
 * NameNotFoundException from that call is caught and printed, so onReceive still returns.
 */
package app.obb.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import c.b.a.e.a.a.d_2;

public class ForwardingReceiver extends BroadcastReceiver {
    
    public ForwardingReceiver() {}

    public void onReceive(Context ctx, Intent intent) {

        try {
            
            d_2.a(ctx, intent, PublicKeyStore.class);
        }
        catch(PackageManager.NameNotFoundException e) {
            
            e.printStackTrace();
        }
    }
}
