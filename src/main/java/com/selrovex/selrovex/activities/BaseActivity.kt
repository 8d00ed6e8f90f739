/*
 * Shared base for the app's activities: it keeps the application singleton informed of which
 * activity is in front and listens for user changes, and it sends the user to the login screen on
 * resume when a login is needed and none is active. It owns at most one tracked progress dialog,
 * one tracked alert dialog and one review-prompt timer, and it releases them on pause or destroy
 * so nothing outlives the window. Subclasses call the toolbar, dialog, trial, player-bar and
 * update-prompt helpers. Those helpers reach the login manager, the data manager, the database and
 * the player service through the application singleton.
 */
package com.selrovex.selrovex.activities

import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources

import com.selrovex.selrovex.AnalyticsEventUtils
import com.selrovex.selrovex.R
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.application.DataManager
import com.selrovex.selrovex.application.LoginManager
import com.selrovex.selrovex.application.database.SelrovexDatabase
import com.selrovex.selrovex.databinding.ActionbarTitleViewCenterBinding
import com.selrovex.selrovex.databinding.PlayerInappLayoutBinding
import com.selrovex.selrovex.home.AppRatingFeedbackFragment
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.interfaces.DownloadStatusChangeListener
import com.selrovex.selrovex.interfaces.LogoutCallback
import com.selrovex.selrovex.interfaces.UserChangeListener
import com.selrovex.selrovex.login.LoginActivity
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.objects.User
import com.selrovex.selrovex.player.AudioPlayerService
import com.selrovex.selrovex.player.PlayerActivity
import com.selrovex.selrovex.viewmodels.BaseActivityViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.posthog.android.PostHog

import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

import timber.log.Timber

/**
 * Superclass for the application's activities
 */
abstract class BaseActivity : AppCompatActivity(), AppConstants, UserChangeListener {
    private var postHog: PostHog? = null
    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Public so subclasses and helpers can log non-fatal errors; it stays null until onCreate
     * runs.
     */
    var mFirebaseCrashlytics: FirebaseCrashlytics? = null

    // Utility Dialogs
    private var progressDialog: ProgressDialog? = null
    /**
     * Only the most recent alert is tracked here; each showAlertDialog call overwrites it without
     * dismissing the earlier one.
     */
    private var alertDialog: AlertDialog? = null
    private var ratingFeedbackFragment: AppRatingFeedbackFragment? = null
    /**
     * Non-null while a review prompt is scheduled or has already fired; only
     * cancelReviewPromptInactivityTimer resets it.
     */
    private var reviewFlowInactivityTimer: Timer? = null
    protected var requiresNetworkConnection: Boolean = false
    /**
     * Subclasses set this to false for screens reachable without an active user, such as the login
     * flow, so onResume does not redirect them.
     */
    protected var requiresUserLogin: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        postHog = PostHog.with(this)

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        mFirebaseCrashlytics = FirebaseCrashlytics.getInstance()
        // Collection is switched on each time an activity is created, whatever setting was stored
        // before.
        mFirebaseCrashlytics!!.setCrashlyticsCollectionEnabled(true)
    }

    override fun onPause() {
        // Unregistered on pause and registered again in onResume, so only the foreground activity
        // receives user-change callbacks.
        SelrovexApp.instance.loginManager.removeUserChangeListener()
        SelrovexApp.instance.setActiveActivity(null)
        // Dialogs are dismissed here because their window belongs to this activity and must not
        // stay attached once it leaves the foreground.
        if (progressDialog != null) {
            progressDialog!!.dismiss()
            progressDialog = null
        }
        if (alertDialog != null) {
            alertDialog!!.dismiss()
            alertDialog = null
        }
        super.onPause()
    }

    override fun onResume() {
        // Listener and active activity are registered before the login check, so a redirect to
        // login still leaves this activity recorded as active.
        SelrovexApp.instance.loginManager.setUserChangeListener(this)
        SelrovexApp.instance.setActiveActivity(this)
        if (requiresUserLogin) {
            if (!SelrovexApp.instance.loginManager.isUserActive) {
                showLoginScreen()
            } else {
                // With a valid user, the player observers are notified again so the resumed screen
                // picks up current playback state.
                SelrovexApp.instance.reNotifyPlayerServiceObservers()
            }
        }
        super.onResume()
    }

    override fun onDestroy() {
        // Cleanup runs again here to cover dialogs created after onPause and to stop a pending
        // review timer from firing into a destroyed activity.
        hideLoadingDialog()
        hideAlertDialog()
        cancelReviewPromptInactivityTimer()
        super.onDestroy()
    }

    fun setupToolbar(titleStringRes: Int): ActionbarTitleViewCenterBinding? {
        return setupToolbar(getString(titleStringRes))
    }

    /**
     * Set a toolbar as the activity's support action bar.
     * @param titleString The title of the toolbar.
     */
    fun setupToolbar(titleString: String): ActionbarTitleViewCenterBinding? {
        Timber.i("setupToolbar($titleString)")
        // The layout must contain a Toolbar with id action_bar; without it supportActionBar is
        // null and the method returns null.
        setSupportActionBar(findViewById(R.id.action_bar))
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrowbackwhite)
            actionBar.title = titleString
            // An empty title shows no custom view and returns null. A non-empty title is also
            // drawn in a centred custom view, whose binding is returned so callers can change it
            // later.
            if (titleString != "") {
                val titleViewCenterBinding = ActionbarTitleViewCenterBinding.inflate(
                    layoutInflater
                )
                titleViewCenterBinding.title.text = titleString
                actionBar.customView = titleViewCenterBinding.root
                actionBar.setDisplayShowCustomEnabled(true)
                return titleViewCenterBinding
            }
        }
        return null
    }

    /**
     * Show the login screen
     */
    open fun showLoginScreen() {
        val loginIntent = Intent(applicationContext, LoginActivity::class.java)
        startActivity(loginIntent)
    }

    /**
     * Create and show a loading dialog
     */
    fun showLoadingDialog(message: String?, canDismiss: Boolean) {
        if (!isFinishing) {
            // Each call builds a new dialog and replaces the reference; a dialog still showing
            // from an earlier call is not dismissed here.
            progressDialog = ProgressDialog(this)
            if (message != null) {
                progressDialog!!.setMessage(message)
            } else {
                progressDialog!!.setMessage(getString(R.string.default_loading_dialog_message))
            }
            // canDismiss only controls touches outside the dialog; the back button can still
            // cancel it.
            progressDialog!!.setCanceledOnTouchOutside(canDismiss)
            progressDialog!!.show() // start the dialog (show running indication on app)
        }
    }

    /**
     * Hide the loading dialog
     */
    fun hideLoadingDialog() {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) { // hide it only if it's actually running
                progressDialog!!.dismiss()
                // Once dismissed, cancel fires any cancel listener, and clearing the field lets a
                // later show call start from a new dialog.
                progressDialog!!.cancel()
                progressDialog = null
            }
        }
    }

    /**
     * Alert dialog for a string resource
     */
    fun showAlertDialog(stringResId: Int) {
        if (!isFinishing) {
            // Building happens on the caller's thread, while show is posted to the main thread; on
            // the main thread runOnUiThread runs it at once.
            alertDialog = AlertDialog.Builder(this).setMessage(stringResId).setPositiveButton("Ok", null).create()
            runOnUiThread { alertDialog!!.show() }
        }
    }

    /**
     * Alert dialog for a string message.
     */
    fun showAlertDialog(message: String?) {
        if (!isFinishing) {
            alertDialog = AlertDialog.Builder(this).setMessage(message).setPositiveButton("Ok", null).create()
            runOnUiThread { alertDialog!!.show() }
        }
    }

    /**
     * Alert dialog with title and message
     */
    fun showAlertDialog(title: String?, message: String?) {
        if (!isFinishing) {
            alertDialog = AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton("Ok", null).create()
            runOnUiThread { alertDialog!!.show() }
        }
    }

    /**
     * Alert dialog with title, message and button(s)
     */
    fun showAlertDialog(title: String?,
                        message: String?,
                        positiveButtonText: String?,
                        negativeButtonText: String?,
                        positiveListener: DialogInterface.OnClickListener?,
                        negativeListener: DialogInterface.OnClickListener?) {
        if (!isFinishing) {
            alertDialog = AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, positiveListener)
                .setNegativeButton(negativeButtonText, negativeListener)
                .create()
            runOnUiThread { alertDialog!!.show() }
        }
    }

    /**
     * Accepts a prebuilt dialog so callers can set custom listeners or cancelability and still
     * have it dismissed on pause or destroy.
     */
    fun showAlertDialog(dialog: AlertDialog) {
        if (!isFinishing) {
            alertDialog = dialog
            runOnUiThread { alertDialog!!.show() }
        }
    }

    private fun hideAlertDialog() {
        if (alertDialog != null) {
            alertDialog!!.dismiss()
            alertDialog = null
        }
    }

    fun showInternetRequiredForContentAlert() {
        // Because setCancelable is false, the user can leave this alert only through its Ok
        // button.
        showAlertDialog(
            AlertDialog.Builder(this).setMessage(R.string.alert_content_requires_internet)
                .setPositiveButton(
                    "Ok"
                ) { dialogInterface: DialogInterface?, i: Int -> dialogInterface?.dismiss() }.setCancelable(false)
                .create()
        )
    }

    /**
     * The sign-in button hands control to the callback's logout, and cancel just closes the
     * dialog.
     */
    fun showLoginRequiredDialog(callback: LogoutCallback) {
        showAlertDialog(
            AlertDialog.Builder(this)
                .setTitle(R.string.alert_login_required_title)
                .setMessage(R.string.alert_login_required_body)
                .setPositiveButton(R.string.alert_login_required_button_sign_in) { dialogInterface: DialogInterface?, i: Int -> callback.logout() }
                .setNegativeButton(R.string.alert_login_required_button_cancel, null)
                .create()
        )
    }

    /**
     * Only the title resource differs from showLoginRequiredDialog; body, buttons and callback
     * handling are the same.
     */
    fun showPleaseSignInDialog(callback: LogoutCallback) {
        showAlertDialog(
            AlertDialog.Builder(this)
                .setTitle(R.string.alert_login_required_title1)
                .setMessage(R.string.alert_login_required_body)
                .setPositiveButton(R.string.alert_login_required_button_sign_in) { dialogInterface: DialogInterface?, i: Int -> callback.logout() }
                .setNegativeButton(R.string.alert_login_required_button_cancel, null)
                .create()
        )
    }

    fun showTrialPrompt(context: Context?) {
        // The prompt appears only for a non-guest user whose trial period exists and is
        // unconfirmed; in any other case nothing happens.
        if (user != null) {
            val trialPeriod = user!!.trialPeriod
            if (trialPeriod != null && trialPeriod.isUnconfirmed) {
                if (!user!!.isGuest) {
                    // context must be non-null here, or the builder call throws.
                    showAlertDialog(
                        AlertDialog.Builder(context!!)
                            .setTitle(R.string.trial_period_prompt_title)
                            .setMessage(R.string.trial_period_prompt_text)
                            .setPositiveButton(R.string.trial_period_prompt_ok_button_text) { dialogInterface: DialogInterface?, i: Int -> showTrialConfirmationDialog(context) }
                            .setNegativeButton(R.string.trial_period_prompt_no_button_text, null)
                            .create()
                    )
                }
            }
        }
    }

    fun showTrialConfirmationDialog(context: Context?) {
        if (user != null) {
            val trialPeriod = user!!.trialPeriod
            // The conditions are checked again because this method is also public and can be
            // called without the prompt.
            if (trialPeriod != null && trialPeriod.isUnconfirmed) {
                if (!user!!.isGuest) {
                    // The activation result returns through onActivityResult with request code 11,
                    // which a subclass has to handle.
                    val trialIntent = Intent(context, TrialActivationActivity::class.java)
                    // Request code for the trial activation result
                    startActivityForResult(trialIntent, 11)
                }
            }
        }
    }

    fun togglePlayerView(context: Context, viewModel: BaseActivityViewModel, playerViewBinding: PlayerInappLayoutBinding) {
        if (viewModel.canAccessPlayerService()) {
            val service = viewModel.getPlayerService()
            // The service is asserted non-null once canAccessPlayerService returns true.
            if (service!!.isBookAllowedToPlay()) {
                // Show player
                val book = service.currentBook
                val currentAudiobookPosition = service.currentAudiobookPosition
                // The position LiveData must already hold a value; a null value throws here before
                // any observer is attached.
                updatePlayerViewInfo(playerViewBinding, currentAudiobookPosition.value!!, book)
                showPlayerView(true, playerViewBinding.root)

                // Observe player position
                service.currentAudiobookPosition.observe(this) { position: Long ->
                    val currentBook = service.currentBook
                    if (currentBook != null) {
                        updatePlayerViewInfo(playerViewBinding, position, currentBook)
                    } else {
                        // When the service has no current book, the player bar is hidden instead
                        // of showing stale information.
                        showPlayerView(false, playerViewBinding.root)
                    }
                }

                // Observe play state
                service.playbackState.observe(this) { playbackState: String ->
                    setPlayerPlayPauseButton(
                        playerViewBinding,
                        context,
                        playbackState == AudioPlayerService.PLAYBACK_STATE_PLAYING
                    )
                }
            } else {
                Timber.i("Hiding player view, book is not allowed to play")
                showPlayerView(false, playerViewBinding.root)
            }
        } else {
            Timber.i("Hiding player view, can't access service")
            showPlayerView(false, playerViewBinding.root)
        }
    }

    /**
     * GONE rather than INVISIBLE, so the bar takes no layout space while hidden.
     */
    fun showPlayerView(show: Boolean, playerView: View?) {
        if (playerView != null) {
            Timber.i("Show player view: %s", show)
            if (show) {
                playerView.visibility = View.VISIBLE
            } else {
                playerView.visibility = View.GONE
            }
        }
    }

    /**
     * The book's duration and the timestamp must share one unit. For example, duration 3600 and
     * timestamp 1800 fill the bar halfway.
     */
    fun updatePlayerViewInfo(playerBinding: PlayerInappLayoutBinding, timestamp: Long, book: Book?) {
        if (book != null) {
            // Posted to the main thread because position updates can come from observers or
            // callers off the UI thread.
            runOnUiThread {
                playerBinding.audioTitle.text = book.title
                playerBinding.audioAuthor.text = book.authorsString
                playerBinding.progressBarBook.min = 0
                playerBinding.progressBarBook.max = book.duration
                playerBinding.progressBarBook.progress = timestamp.toInt()
                // If the cover fails to load, the placeholder drawable is shown.
                SelrovexApp.instance.picasso
                    .load(book.coverUrl)
                    .error(R.drawable.book_cover_none)
                    .into(playerBinding.bookImage)
            }
        }
    }

    fun setPlayerPlayPauseButton(playerBinding: PlayerInappLayoutBinding, context: Context?, isPlaying: Boolean) {
        val drawableInt: Int
        if (isPlaying) {
            drawableInt = R.drawable.ic_pausebuttondarkblue
        } else {
            drawableInt = R.drawable.ic_playbuttondarkblue
        }
        // context must be non-null; the icon shows pause while playing and play otherwise.
        playerBinding.audioPlaypause.setImageDrawable(AppCompatResources.getDrawable(context!!, drawableInt))
    }

    /**
     * Start the App Rating / Feedback prompt flow, after a given delay of user inactivity.
     */
    fun startReviewPromptWithDelay(delayMilliseconds: Int) {
        // Only one timer is created per activity until it is cancelled. Further calls, including
        // those after the prompt has fired, just log that a flow is in progress.
        if (reviewFlowInactivityTimer == null) {
            reviewFlowInactivityTimer = Timer()
            reviewFlowInactivityTimer!!.schedule(object : TimerTask() {
                // Runs on the Timer's own thread after the delay; the fragment work is posted to
                // the main thread.
                override fun run() = runOnUiThread {
                    Timber.i("Starting review flow")
                    // Showing a fragment after state is saved would throw, so the prompt is
                    // skipped in that case.
                    if (isFinishing || supportFragmentManager.isStateSaved) {
                        Timber.i("Review flow not started, activity state already saved")
                    } else if (user != null) {
                        // The fragment is created once per activity and then reused, with init
                        // preparing it again before each show.
                        if (ratingFeedbackFragment == null) {
                            ratingFeedbackFragment = AppRatingFeedbackFragment(this@BaseActivity, this@BaseActivity.user!!)
                        } else {
                            ratingFeedbackFragment!!.init()
                        }
                        ratingFeedbackFragment!!.show(supportFragmentManager, "")
                        Timber.i("ratingFeedbackFragment should be shown")
                    } else {
                        Timber.i("Review flow start failed as getUser()==null")
                    }
                }
            }, delayMilliseconds.toLong())
        } else {
            Timber.i("review prompt flow already in progress")
        }
    }

    fun cancelReviewPromptInactivityTimer() {
        if (reviewFlowInactivityTimer != null) {
            // cancel stops pending tasks and purge drops them from the queue; clearing the field
            // allows a new prompt to be scheduled.
            reviewFlowInactivityTimer!!.cancel()
            reviewFlowInactivityTimer!!.purge()
            reviewFlowInactivityTimer = null
        }
    }

    /**
     * Throws if the application has no data manager yet.
     */
    val dataManager: DataManager
        get() = SelrovexApp.instance.dataManager!!

    val loginManager: LoginManager
        get() = SelrovexApp.instance.loginManager

    /**
     * Get current user
     */
    val user: User?
        get() = loginManager.user

    /**
     * Called when a logout is initiated from the application.
     */
    open fun startLogout() {
        loginManager.logout()
    }

    protected fun openPlayerActivity(context: Context?) {
        val i = Intent(context, PlayerActivity::class.java)
        startActivity(i)
    }

    protected fun isBookDownloadActive(bookId: Long): Boolean {
        return SelrovexApp.instance.isDownloadActive(bookId)
    }

    protected fun setDownloadStatusChangeListener(listener: DownloadStatusChangeListener?) {
        SelrovexApp.instance.setDownloadStatusChangeListener(listener)
    }

    fun cancelBookDownload() {
        SelrovexApp.instance.cancelBookDownload()
    }

    /**
     * Throws if the database singleton has not been initialised.
     */
    val database: SelrovexDatabase
        get() = SelrovexDatabase.database!!

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun openAppUpdateIntent() {
        try {
            val appUpdateIntent = Intent(Intent.ACTION_VIEW)
            appUpdateIntent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.selrovex.selrovex")
            // Restricting the intent to the Play Store package means devices without it throw
            // ActivityNotFoundException, which is logged.
            appUpdateIntent.setPackage("com.android.vending")
            startActivity(appUpdateIntent)
            // Runs only after startActivity succeeds, so a failed launch records no analytics
            // event.
            AnalyticsEventUtils.logAppUpdateStarted(this)
        } catch (anfe: ActivityNotFoundException) {
            Timber.e(anfe)
        }
    }

    /**
     * Open a dialog prompting the user to update the app via Google Play.
     */
    protected fun openAppUpdateDialog(ignoreLastTime: Boolean) {
        val sharedPref = this.getSharedPreferences(getString(R.string.app_settings_prefs), MODE_PRIVATE)
        // A missing entry reads as 0, so the first check always finds more than 30 minutes elapsed
        // and shows the prompt.
        val lastPromptTime = sharedPref.getLong(getString(R.string.app_update_dialog_last_prompt_time), 0)
        val currentTime = Calendar.getInstance().timeInMillis
        val timeSpan = currentTime - lastPromptTime
        // The threshold is 30 minutes, or 1,800,000 ms. For example, a prompt 10 minutes ago gives
        // a timeSpan of 600,000 and no dialog, unless ignoreLastTime is true.
        if (timeSpan > (1000 * 60 * 30) || ignoreLastTime) {
            showAlertDialog(getString(R.string.app_update_dialog_title),
                getString(R.string.app_update_dialog_message),
                getString(R.string.app_update_dialog_positive_button),
                getString(R.string.app_update_dialog_negative_button),
                { dialog: DialogInterface?, buttonInd: Int ->
                    val editor = sharedPref.edit()
                    // The time is stored only when the user presses a button, so a dialog closed
                    // by pause or back is offered again on the next check.
                    editor.putLong(getString(R.string.app_update_dialog_last_prompt_time), Calendar.getInstance().timeInMillis)
                    editor.apply()
                    openAppUpdateIntent()
                },
                { dialog: DialogInterface, buttonInd: Int ->
                    val editor = sharedPref.edit()
                    editor.putLong(getString(R.string.app_update_dialog_last_prompt_time), Calendar.getInstance().timeInMillis)
                    editor.apply()
                    dialog.dismiss()
                })
        } else {
            // Continuing the example: 1800 − 600,000/1000 leaves 1200 seconds until the prompt may
            // appear again.
            Timber.i("App update prompt will again be shown in %s seconds", (60 * 30) - timeSpan / 1000)
        }
    }
}
