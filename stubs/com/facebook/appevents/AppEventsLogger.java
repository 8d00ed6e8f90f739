// Stand-in for the Facebook SDK's app events logger; logs nothing, only initialises FacebookSdk.
package com.facebook.appevents;

import android.app.Application;

import com.facebook.FacebookSdk;

public class AppEventsLogger {
    public static void activateApp(Application application) {
        FacebookSdk.sdkInitialize(application);
    }
}
