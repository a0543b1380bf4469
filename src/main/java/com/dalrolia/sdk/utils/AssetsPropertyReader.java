/*
 * Reads a Java properties file from the app's assets through the given context and returns it
 * whole.
 */
package com.dalrolia.sdk.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AssetsPropertyReader {

    private final Context context;

    public AssetsPropertyReader(Context context) {
        this.context = context;
    }

    // The properties file of that name in the app's assets.
    public Properties loadProperties(String name) throws IOException {
        Properties properties = new Properties();
        // A missing asset throws here, before the try, so there is no stream to close.
        InputStream in = context.getAssets().open(name);
        try {
            properties.load(in);
        } finally {
            // Closes the stream even when load fails; the exception still propagates.
            in.close();
        }
        return properties;
    }
}
