package com.selrovex.selrovex.application

import android.Manifest
import com.google.firebase.FirebaseApp
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric runs this in place of SelrovexApp in tests. It does what a device does at install and
 * start that Robolectric leaves out: it grants the manifest's normal permissions (PostHog refuses to
 * start without INTERNET) and runs the manifest's FirebaseInitProvider.
 */
class TestSelrovexApp : SelrovexApp() {
    override fun onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
        FirebaseApp.initializeApp(this)
        super.onCreate()
    }
}
