/*
 * Shows the EULA page in a WebView, loaded from the API base URL with the app language string as
 * the final path segment, and gives other screens a static way to open it. onCreate calls init
 * only when a network connection is present; otherwise a dialog that can't be dismissed blocks the
 * screen and its one button finishes the activity.
 */
package com.selrovex.selrovex.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import com.selrovex.selrovex.R
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.network.NetworkUtil

class TermsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requiresUserLogin = false
        requiresNetworkConnection = true

        setContentView(R.layout.activity_eula)

        if (requiresNetworkConnection &&
            !NetworkUtil.isNetworkConnected
        ) {
            val activity = this
            AlertDialog.Builder(this)
                .setMessage(R.string.alert_message_network_required_for_content)
                .setNegativeButton(R.string.alert_message_button_back) { dialog, which ->
                    activity.finish()
                }
                .setCancelable(false)
                .show()
        } else {
            init()
        }
    }

    private fun init() {

        setupToolbar(R.string.activity_name_eula)

        val webPage = findViewById<WebView>(R.id.eula_page)

        webPage.settings.useWideViewPort = true
        webPage.settings.loadWithOverviewMode = true

        // textZoom is a percentage, so 250 draws text at two and a half times normal size,
        // offsetting the zoomed-out overview mode set above.
        webPage.settings.textZoom = 250


        // The path ends with the app_language string resource, so each localization requests its
        // own EULA page.
        webPage.loadUrl(AppConstants.ApiBaseUrl + "/eula/" + getString(R.string.app_language))

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow closes this screen; any other item goes to the base class.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onUserLogout(success: Boolean) {

    }

    companion object {
        /**
         * Lets Java callers write TermsActivity.startActivity(activity) without going through
         * Companion.
         */
        @JvmStatic
        fun startActivity(activity: Activity) {
            activity.startActivity(
                Intent(
                    activity,
                    TermsActivity::class.java
                )
            )
        }
    }
}
