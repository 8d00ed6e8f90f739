// Stand-in for the Facebook SDK entry point: keeps the app context for getCacheDir() and the saved access token.
package com.facebook;

import android.content.Context;

import java.io.File;

public final class FacebookSdk {
    private static Context context;

    private FacebookSdk() {}

    public static void sdkInitialize(Context applicationContext) {
        context = applicationContext.getApplicationContext();
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {}

    public static Context getApplicationContext() {
        return context;
    }

    public static File getCacheDir() {
        return context == null ? null : context.getCacheDir();
    }
}
