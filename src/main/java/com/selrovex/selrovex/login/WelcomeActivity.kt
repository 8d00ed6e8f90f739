/*
 * Shows an onboarding pager of three WelcomeTextFragment pages with a page indicator, a clickable
 * terms link and a get-started button. The result stays RESULT_CODE_CANCELED unless the button
 * sets RESULT_CODE_GET_STARTED and finishes the activity.
 */
package com.selrovex.selrovex.login

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.selrovex.selrovex.BuildConfig
import com.selrovex.selrovex.R
import com.selrovex.selrovex.activities.BaseActivity
import com.selrovex.selrovex.activities.TermsActivity
import com.selrovex.selrovex.databinding.ActivityWelcomeBinding
import com.selrovex.selrovex.fragments.WelcomeTextFragment
import com.selrovex.selrovex.interfaces.AppConstants

class WelcomeActivity : BaseActivity(), AppConstants {
    private lateinit var binding: ActivityWelcomeBinding
    private var sp: SharedPreferences? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cleared right after super.onCreate, since this screen is shown before any login exists.
        requiresUserLogin = false

        binding = ActivityWelcomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Backing out of the screen without pressing the button reports RESULT_CODE_CANCELED.
        setResult(AppConstants.RESULT_CODE_CANCELED)

        binding.getStartedBut.setOnClickListener {
            setResult(AppConstants.RESULT_CODE_GET_STARTED)
            finish()
        }

        val mPagerAdapter = ScreenSlidePagerAdapter(supportFragmentManager)
        binding.infoViewPager.adapter = mPagerAdapter
        binding.indicator.setViewPager(binding.infoViewPager)

        appVersion = BuildConfig.VERSION_CODE

        val mStringReadEula = getString(R.string.string_settings_text_eula)

        // String se converta v Span
        val wordToSpan: Spannable = SpannableString(mStringReadEula)

        // Definira se akcija ki se sproži, ko se klikne na tekst
        val termsTextClick: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The span opens TermsActivity directly instead of routing through an onClick
                // handler.
                TermsActivity.startActivity(this@WelcomeActivity)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }

        // Kje se nahaja "Terms of Use"
        var startIndexOfLink = mStringReadEula.indexOf("pogoji uporabe")

        // The English phrase replaces the first search result when present, otherwise the third
        // phrase does. If none is found, the -1 becomes 0 below and the whole text is clickable.
        if (mStringReadEula.contains("Terms of use")) {
            startIndexOfLink = mStringReadEula.indexOf("Terms of use")
        } else if (mStringReadEula.contains("uvjetima korištenja")) {
            startIndexOfLink = mStringReadEula.indexOf("uvjetima korištenja")
        }
        if (startIndexOfLink < 0) startIndexOfLink = 0

        // Span is made clickable
        wordToSpan.setSpan(
            termsTextClick,
            startIndexOfLink,
            mStringReadEula.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.readEula.text = wordToSpan
        // LinkMovementMethod is what delivers taps to the ClickableSpan.
        binding.readEula.movementMethod = LinkMovementMethod.getInstance()

        sp = getSharedPreferences(getString(R.string.app_settings_prefs), Context.MODE_PRIVATE)
    }

    private var appVersion = 0

    override fun onUserLogout(success: Boolean) {}

    /**
     * The FragmentManager parameter is nullable, but !! unwraps it for the superclass constructor,
     * so a null would throw.
     */
    private inner class ScreenSlidePagerAdapter(fm: FragmentManager?) : FragmentStatePagerAdapter(
        fm!!
    ) {
        /**
         * Each call builds a new fragment for the given position and passes the application
         * context, not the activity.
         */
        override fun getItem(position: Int): Fragment =
            WelcomeTextFragment.newInstance(
                this@WelcomeActivity.applicationContext,
                position
            )

        /**
         * The count is fixed, so the pager and indicator always show positions 0, 1 and 2.
         */
        override fun getCount() = 3
    }
}
