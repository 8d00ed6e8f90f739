/*
 * Covers the trial activation screen that a new account reaches. After registration, the main
 * screen asks about a trial, and accepting starts TrialActivationActivity. One test confirms the
 * trial with the SMS code that the backend replacement prints, read by capturing System.out. The
 * other test cancels and checks that the typed number is filled in again when the screen is
 * reopened from the fourth tab.
 */
package com.selrovex.selrovex.activities

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.tabs.TabLayout
import com.selrovex.selrovex.AppTestBase
import com.selrovex.selrovex.R
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.home.MainActivity
import com.selrovex.selrovex.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.PrintStream

class TrialActivationActivityTest : AppTestBase() {
    /** A new account registered through the screens, back on the main screen, answers the trial prompt. */
    private fun registerAndAcceptTrialPrompt(): TrialActivationActivity {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil("the login screen") { shadowOf(main.get()).peekNextStartedActivity() != null }
        login = started(main, LoginActivity::class.java)
        shadowOf(login.get()).nextStartedActivity // the welcome pager
        login.get().findViewById<View>(R.id.register_but).performClick()
        val registration = started(login, RegistrationActivity::class.java).get()
        registration.findViewById<EditText>(R.id.register_email).setText("trial.reader@selrovex.example")
        registration.findViewById<EditText>(R.id.register_pass).setText("secret1")
        registration.findViewById<View>(R.id.register_but).performClick()
        idleUntil("the registration") { registration.isFinishing }
        returnTo(login, registration)
        returnTo(main, login.get())
        // The prompt shows on the main screen once the new account is back there; tapOk accepts
        // it, which starts the trial screen.
        idleUntil("the trial prompt") { dialogMessage() == main.get().getString(R.string.trial_period_prompt_text) }
        tapOk()
        return started(main, TrialActivationActivity::class.java).get()
    }

    private fun tapOk() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idles so the tap's effects, such as a started activity or a closed screen, are in place
        // before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** What the backend replacement prints to its console while [action] runs. */
    private fun console(action: () -> Unit, until: (String) -> Boolean): String {
        val out = ByteArrayOutputStream()
        val console = System.out
        // System.out is swapped for an autoflushing buffer, so printed lines can be read at once;
        // the finally restores the real stream even when the wait times out.
        System.setOut(PrintStream(out, true))
        try {
            action()
            // The wait runs inside the capture, so output printed by the backend after action
            // returns is still caught.
            idleUntil("the backend's console") { until(out.toString()) }
        } finally {
            System.setOut(console)
        }
        return out.toString()
    }

    @Test
    fun newUserConfirmsTheTrialWithTheSmsCode() {
        val trial = registerAndAcceptTrialPrompt()
        trial.findViewById<EditText>(R.id.mobile_number_input).setText("031123123")
        val printed = console({ trial.findViewById<View>(R.id.sendSmsButton).performClick() }) { "trial code" in it }
        // The printed line shows the typed 031123123 as +38631123123; the group takes the
        // five-digit code.
        val code = Regex("trial code for .*\\(\\+38631123123\\): (\\d{5})").find(printed)!!.groupValues[1]
        idleUntil("the sms alert") { dialogMessage() == trial.getString(R.string.trial_sms_sent_alert) }

        val codeInput = trial.findViewById<EditText>(R.id.confirmation_code_input)
        // Picks a wrong code that always differs from the real one: 00000, or 11111 when the real
        // code is 00000.
        codeInput.setText(if (code == "00000") "11111" else "00000")
        trial.findViewById<View>(R.id.confirm_button).performClick()
        val error = trial.findViewById<TextView>(R.id.code_input_error)
        // The error text comes from the backend's answer and shows in the field's error view.
        idleUntil("the server's text") { error.text.toString() == "The code you entered is not correct." }

        codeInput.setText(code)
        trial.findViewById<View>(R.id.confirm_button).performClick()
        idleUntil("the confirmation") { dialogMessage() == trial.getString(R.string.trial_period_confirmed) }
        tapOk()
        // Confirming closes the screen, and the app's user now has an active trial.
        assertTrue(trial.isFinishing)
        assertTrue(SelrovexApp.instance.user!!.trialPeriod.isActive)
    }

    @Test
    fun numberKeptOnCancelIsOfferedAgainFromTheUserTab() {
        val trial = registerAndAcceptTrialPrompt()
        trial.findViewById<EditText>(R.id.mobile_number_input).setText("41222333")
        // Cancelling brings up a dialog that tapOk confirms; the number typed before is kept for
        // the next visit.
        trial.findViewById<View>(R.id.cancel_button).performClick()
        tapOk()
        returnTo(main, trial)
        main.get().findViewById<TabLayout>(R.id.tabs).getTabAt(3)!!.select()
        main.get().findViewById<View>(R.id.activate_trial_button).performClick()
        val again = started(main, TrialActivationActivity::class.java).get()
        assertEquals("41222333", again.findViewById<EditText>(R.id.mobile_number_input).text.toString())
    }
}
