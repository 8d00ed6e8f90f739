package com.selrovex.selrovex.application

import android.Manifest
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric runs this in place of SelrovexApp in tests: a device grants the manifest's normal
 * permissions at install, Robolectric does not, and PostHog refuses to start without INTERNET.
 */
class TestSelrovexApp : SelrovexApp() {
    override fun onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
        super.onCreate()
    }
}
