/*
 * Drives the audiobook player screen: it watches the app-wide player service, shows the current
 * book, and redraws the timeline, remaining time and progress each time the service reports a new
 * position. The service's LiveData streams (position, playback state, sleep timer) feed
 * updatePlaybackInfo and the button helpers. Taps on controls and seeks go back out through
 * PlayerActivityViewModel. setBook must run before position updates can draw anything, because
 * they are skipped while mBook is null. The speed and sleep-timer pickers are shown as
 * PlayerFragments, and the picked value comes back through the PlayerFragmentCallback overrides,
 * which then dismiss the picker.
 */
package com.selrovex.selrovex.player

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import com.selrovex.selrovex.AnalyticsEventUtils
import com.selrovex.selrovex.AppUtils
import com.selrovex.selrovex.R
import com.selrovex.selrovex.activities.BaseActivity
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.databinding.ActivityPlayerBinding
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.item_details.ItemDetailsActivity
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.objects.Bookmark
import com.selrovex.selrovex.player.fragments.FragmentArguments
import com.selrovex.selrovex.player.fragments.PlayerBookmarksFragmentDialog
import com.selrovex.selrovex.player.fragments.PlayerFragmentCallback
import com.selrovex.selrovex.player.fragments.PlayerFragments
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

/**
 * Activity hosting the player UI. It is its own click listener for the transport buttons and
 * receives picker results through PlayerFragmentCallback.
 */
class PlayerActivity : BaseActivity(), AppConstants, View.OnClickListener,
                       PlayerFragmentCallback {


    /**
     * Created in onCreate and scoped to this activity. setBook calls its init with the book before
     * any seek or playback call is made through it.
     */
    lateinit var mViewModel: PlayerActivityViewModel

    private lateinit var mContext: Context
    /**
     * Read from the intent in onCreate. While true, a null service is treated as not ready yet
     * rather than as a reason to close. It is cleared after the first usable service emission.
     */
    private var waitForService = false
    /**
     * Null until the service delivers a book that is allowed to play. The position observer, the
     * seek listener and the info icon all check or assert it.
     */
    var mBook: Book? = null
    /**
     * Holds the current book's bookmarks once setBook has run and is empty before that. The
     * chapters dialog resolves clicked bookmarks to indices against this list.
     */
    private var mBookmarks: List<Bookmark> = ArrayList()
    /**
     * Built lazily on the first chapters click. setBook resets it to null so the next click builds
     * a dialog with the new book's list.
     */
    private var chaptersDialog: PlayerBookmarksFragmentDialog? = null
    /**
     * The most recently shown speed or sleep-timer picker. The callback overrides dismiss it
     * through this reference after a short delay.
     */
    private var playerFragments: PlayerFragments? = null

    private lateinit var binding: ActivityPlayerBinding

    /**
     * A logout while the player is open closes the screen regardless of success.
     */
    override fun onUserLogout(success: Boolean) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.i("onCreate()")
        // Set before anything else so that every finish() below reports a cancelled result;
        // nothing in this class sets another result.
        setResult(Activity.RESULT_CANCELED)

        binding = ActivityPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mContext = this
        // The provider returns the same view model instance across configuration changes of this
        // activity.
        mViewModel = ViewModelProvider(this)[PlayerActivityViewModel::class.java]

        // With wait_for_service the screen may open before the service exists and stay open until
        // it arrives.
        waitForService = intent.getBooleanExtra("wait_for_service", false)
        // Shared service holder from the application object; every screen that observes it sees
        // the same instance.
        val playerService = SelrovexApp.instance.playerService
        // Each emission takes one of three paths: a usable service wires up the observers, a
        // service that cannot play closes the screen unless a saved book is still loading, and a
        // null service closes the screen only when not waiting for it.
        playerService.observe(this) { service ->
            Timber.i("playerService is not null? %s", service != null)
            if (service != null) {
                // Only when the service allows the current book are the book and its observers
                // bound; otherwise nothing is drawn.
                if (service.isBookAllowedToPlay()) {
                    // currentBook is asserted non-null here, so a service that allows playback
                    // without a current book throws.
                    setBook(service.currentBook!!)
                    // Every position emission redraws the whole timeline. The timestamp is
                    // asserted non-null, so a null emission throws.
                    service.currentAudiobookPosition.observe(this) { timestamp: Long? ->
                        if (mBook != null) {
                            // The bookmark passed in is the one containing the timestamp, which
                            // updatePlaybackInfo turns into chapter bounds.
                            updatePlaybackInfo(
                                    timestamp!!,
                                    mBook!!,
                                    mBook!!.getBookmarkByBookPosition(timestamp)
                            )
                        }
                    }
                    // Flips the play/pause icon on each state change. Any state other than PLAYING
                    // shows the play icon.
                    service.playbackState.observe(this) { state: String? ->
                        Timber.i("playbackState change detected %s", state)
                        // Observers are already called on the main thread, where runOnUiThread
                        // runs the block at once.
                        runOnUiThread {
                            setPlayerPlayPauseButton(
                                    state == AudioPlayerService.PLAYBACK_STATE_PLAYING
                            )
                        }
                    }
                    // Shows the countdown only while time remains and a timer is set. A zero or
                    // negative value, or TIMER_OFF, restores the default label.
                    service.sleepTimerRemainingMilliseconds.observe(this) { ms: Long? ->
                        if (ms!! > 0 && mViewModel.getPlayerService()!!.sleepTime.value !== SleepTime.TIMER_OFF) {
                            setRemainingTimeSleepTimerButtonText(ms)
                        } else {
                            setDefaultSleepTimerButtonText()
                        }
                    }
                    // Shows the end-of-chapter label only while a stop position is set and the
                    // mode is END_OF_CHAPTER. This observer and the previous one write the same
                    // label, so whichever emits last decides what is shown.
                    service.sleepTimerStopAtBookPosition.observe(this) { stop: Long? ->
                        if (stop!! > 0L && service.sleepTime.value === SleepTime.END_OF_CHAPTER) {
                            setEndOfChapterSleepTimerButtonText()
                        } else {
                            setDefaultSleepTimerButtonText()
                        }
                    }
                    // The play/pause toggle is triggered only after the service and book are
                    // ready, because the view model needs both to act on it, and only once: the
                    // service is emitted again on every resume.
                    if (waitForService && intent.getBooleanExtra("start_playing", false)) {
                        mViewModel.playPausePlayer(mContext)
                    }
                    // Cleared after the first usable service, so a later null emission of the
                    // service closes the screen instead of waiting again.
                    waitForService = false
                } else if (!service.loadingSavedBook) {
                    Timber.i("Closing activity, because Book is not allowed to play")
                    finish()
                }
            } else if (!waitForService) {
                Timber.i("Closing activity, due to no service")
                finish()
            }
        }
        // Runs right after the observer is registered. LiveData delivers only once the activity is
        // started, so the click handlers exist before the first service callback.
        init()
    }

    /**
     * Restores the idle label and its light colour; the active states below switch the colour to
     * blue.
     */
    fun setDefaultSleepTimerButtonText() {
        binding.sleepTimerText.text = getText(R.string.player_button_sleep_timer)
        binding.sleepTimerText.setTextColor(getColor(R.color.text_light_1))
    }

    fun setEndOfChapterSleepTimerButtonText() {
        binding.sleepTimerText.text = getText(R.string.sleep_timer_end_of_chapter)
        binding.sleepTimerText.setTextColor(getColor(R.color.selrovex_blue))
    }

    /**
     * Formats as minutes:seconds. For example, 125000 ms gives min 2 and sec 125 - 120 = 5, which
     * shows as "02:05". Sixty or more minutes are not folded into hours, so 6000000 ms shows as
     * "100:00".
     */
    fun setRemainingTimeSleepTimerButtonText(millis: Long) {
        val min = TimeUnit.MILLISECONDS.toMinutes(millis)
        val sec =
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(min)
        val timer = String.format("%02d:%02d", min, sec)
        binding.sleepTimerText.text = timer
        binding.sleepTimerText.setTextColor(getColor(R.color.selrovex_blue))
    }

    /**
     * Reapplied on every resume, so a change to the show-millis setting made on another screen
     * takes effect on return. Only the enabled case changes the layout. When the setting is off,
     * the weights are left as they currently are.
     */
    override fun onResume() {
        super.onResume()
        val sharedPreferences =
                getSharedPreferences(getString(R.string.app_settings_prefs), MODE_PRIVATE)
        if (sharedPreferences.getBoolean(
                        mContext.getString(R.string.app_settings_player_show_millis),
                        false
                )
        ) {
            // The longer millisecond text needs more room. Both timestamp labels get weight 3 and
            // the chapter label gets weight 4, which shares the row between them.
            val timestampStartLayoutParams =
                binding.timestampStart.layoutParams as LinearLayout.LayoutParams
            timestampStartLayoutParams.weight = 3f
            binding.timestampStart.layoutParams = timestampStartLayoutParams
            val timestampEndLayoutParams =
                binding.timestampEnd.layoutParams as LinearLayout.LayoutParams
            timestampEndLayoutParams.weight = 3f
            binding.timestampEnd.layoutParams = timestampEndLayoutParams
            val chapterLayoutParams = binding.chapter.layoutParams as LinearLayout.LayoutParams
            chapterLayoutParams.weight = 4f
            binding.chapter.layoutParams = chapterLayoutParams
        }
    }

    /**
     * The toolbar starts with an empty title; setBook later replaces it with the book title.
     */
    private fun init() {
        setupToolbar("")

        // These five buttons all go to onClick, which maps each view id to a view model action.
        binding.playPause.setOnClickListener(this)
        binding.nextChapter.setOnClickListener(this)
        binding.previousChapter.setOnClickListener(this)
        binding.skipForward.setOnClickListener(this)
        binding.skipBack.setOnClickListener(this)

        // Set values
        binding.speedMultiplierButton.text = mViewModel.getPlaybackSpeed().speed

        // Opens the speed picker with the service's current speed preselected. The purpose string
        // tells the shared PlayerFragments class which picker to build.
        binding.playbackSpeed.setOnClickListener {
            val playbackSpeedBundle = Bundle()
            playbackSpeedBundle.putSerializable(
                    FragmentArguments.SELECTED.argument,
                    mViewModel.getPlayerService()!!.currentPlaybackSpeed.value
            )
            playbackSpeedBundle.putString(
                    FragmentArguments.PURPOSE.argument,
                    PlayerFragments.FragmentPurpose.PLAYBACK_SPEED.value
            )
            // Replacing playerFragments here means the delayed dismiss in changePlaybackSpeed
            // closes the most recently shown picker.
            playerFragments = PlayerFragments.createInstance(playbackSpeedBundle)
            playerFragments!!.show(supportFragmentManager, "PLAYBACK_SPEED_FRAGMENT")
        }

        binding.bookChapters.setOnClickListener {
            // The dialog is built once per book and keeps the bookmark list it was given here. The
            // click handler looks the index up in the current mBookmarks.
            if (chaptersDialog == null) {
                val dialog = PlayerBookmarksFragmentDialog(mBookmarks)
                chaptersDialog = dialog
                // If v is not found in mBookmarks, indexOf gives -1 and that index is passed on.
                // An IndexOutOfBoundsException from playAudiobook is recorded to Crashlytics, and
                // the dialog then stays open because dismiss is skipped.
                dialog.setOnBookmarkClickedListener { v: Bookmark ->
                    try {
                        mViewModel.playAudiobook(
                                mBookmarks.indexOf(v)
                        )
                        dialog.dismiss()
                    } catch (e: IndexOutOfBoundsException) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }
            Timber.i("Book chapters...")
            // With no bookmarks, an alert replaces the dialog, although the dialog object built
            // above is kept for later clicks.
            if (mBookmarks == null || mBookmarks.isEmpty()) {
                showAlertDialog(
                        getString(R.string.alert_no_chapters_title),
                        getString(R.string.alert_no_chapters_text)
                )
                return@setOnClickListener
            }
            // Shows the cached dialog under a fixed tag in the activity's fragment manager.
            chaptersDialog!!.show(supportFragmentManager, "PlayerBookmarks")
        }
        // Before a book is set, tapping the info icon does nothing. Afterwards it opens the
        // details screen for the current book id.
        binding.infoIcon.setOnClickListener {
            if (mBook != null) {
                val i = Intent(applicationContext, ItemDetailsActivity::class.java)
                i.putExtra("book_id", mBook!!.id)
                startActivity(i)
            }
        }

        // Opens the sleep-timer picker with the current sleep time preselected, in the same way as
        // the speed picker above. The result arrives in changeSleepTimer.
        binding.sleepTimer.setOnClickListener {
            val fragmentsBundle = Bundle()
            fragmentsBundle.putSerializable(
                    FragmentArguments.SELECTED.argument,
                    mViewModel.getPlayerService()!!.sleepTime.value
            )
            fragmentsBundle.putString(
                    FragmentArguments.PURPOSE.argument,
                    PlayerFragments.FragmentPurpose.SLEEP_TIMER.value
            )
            playerFragments = PlayerFragments.createInstance(fragmentsBundle)
            playerFragments!!.show(supportFragmentManager, "SLEEP_TIMER_FRAGMENT")
        }
    }

    /**
     * Applies a picked speed. The service gets it by postValue, so its LiveData updates
     * asynchronously. The value is saved to preferences, the button label is updated, and an
     * analytics event is logged. mBook is asserted non-null for the event.
     */
    override fun changePlaybackSpeed(playbackSpeed: PlaybackSpeed) {
        mViewModel.getPlayerService()!!.currentPlaybackSpeed.postValue(playbackSpeed)
        // Kept for the service's next start, which restores it
        getSharedPreferences(getString(R.string.audio_player_prefs), MODE_PRIVATE).edit()
                .putFloat(getString(R.string.app_pref_player_speed_multiplier), playbackSpeed.speedFloat).apply()
        // The label is set directly from the picked value instead of waiting for the service
        // LiveData to change.
        binding.speedMultiplierButton.text = playbackSpeed.speed
        AnalyticsEventUtils.logPlayerSetSpeed(
                mContext,
                mBook!!.title,
                mBook!!.id,
                playbackSpeed.speedFloat
        )
        // The picker is dismissed on the Timer's own background thread after 200 ms. Cancelling
        // the timer inside the task ends that thread once the task returns.
        val timer = Timer()
        timer.schedule(
                object : TimerTask() {
                    override fun run() {
                        playerFragments!!.dismiss()
                        timer.cancel()
                    }
                }, 200
        )
    }

    /**
     * Hands the choice to the view model. The button label then follows the service's sleep-timer
     * observers in onCreate rather than being set here.
     */
    override fun changeSleepTimer(sleepTime: SleepTime) {
        Timber.i("changeSleepTimer ms: %s", sleepTime.milliseconds)
        mViewModel.setSleepTimer(mContext, sleepTime)
        // Uses the same delayed dismissal as changePlaybackSpeed, 200 ms on the Timer thread,
        // followed by cancel.
        val timer = Timer()
        timer.schedule(
                object : TimerTask() {
                    override fun run() {
                        playerFragments!!.dismiss()
                        timer.cancel()
                    }
                }, 200
        )
    }

    /**
     * Binds a book to the screen. The view model is initialised first, then the labels, the seek
     * listener, the bookmark list, the reset dialog and the cover. The play/pause icon is taken
     * from the view model at the end.
     */
    private fun setBook(book: Book) {
        mViewModel.init(book)
        mBook = book
        setupToolbar(book.title)
        binding.bookName.text = book.title
        binding.authorName.text = book.authorsString
        // Starting scale only: the next updatePlaybackInfo may narrow min and max to the current
        // chapter.
        binding.seekBar.max = book.duration
        binding.seekBar.setOnSeekBarChangeListener(
                object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(
                            seekBar: SeekBar,
                            progress: Int,
                            fromUser: Boolean
                    ) {
                        // Only drags by the user update the labels here. Progress set from code by
                        // updatePlaybackInfo has fromUser false and is ignored.
                        if (fromUser && mBook != null) {
                            val sharedPreferences = getSharedPreferences(
                                    getString(R.string.app_settings_prefs),
                                    MODE_PRIVATE
                            )
                            // Read on every drag step with PLAYER_SEEK_BAR_CHAPTERS as the
                            // default, so a preference change applies immediately.
                            val timelineStyle = sharedPreferences.getInt(
                                    mContext.getString(R.string.app_settings_player_timeline_style),
                                    AppConstants.PLAYER_SEEK_BAR_CHAPTERS
                            )
                            val remainingTimeDurationString: String
                            if (timelineStyle == AppConstants.PLAYER_SEEK_BAR_CHAPTERS) {
                                // The chapter is found from the service's playback position, not
                                // from the drag progress, so the bounds stay those of the chapter
                                // being played. The position value is asserted non-null.
                                val startIndex = mBook!!.getBookmarkIndex(
                                        mViewModel.getPlayerService()!!.currentAudiobookPosition.value!!
                                )
                                var startBookmark: Bookmark? = null
                                // Walks back from the current bookmark to the nearest level-1
                                // bookmark, which marks the chapter start. The range ends at
                                // index 0. If startIndex is -1 the loop does not run and
                                // startBookmark stays null.
                                for (i in startIndex downTo 0) {
                                    val bookmark = mBook!!.bookmarks[i]
                                    if (bookmark.level == 1) {
                                        startBookmark = bookmark
                                        break
                                    }
                                }
                                var endBookmark: Bookmark? = null
                                // The forward search for the next level-1 bookmark runs only when
                                // startIndex is not the last index. In the last chapter the search
                                // is skipped, endBookmark stays null, and the whole-book scale
                                // below is used.
                                if (mBook!!.bookmarks.size - 1 != startIndex) {
                                    for (i in startIndex + 1 until mBook!!.bookmarks.size) {
                                        val bookmark = mBook!!.bookmarks[i]
                                        if (bookmark.level == 1) {
                                            endBookmark = bookmark
                                            break
                                        }
                                    }
                                }
                                if (endBookmark != null) {
                                    // While dragging in PLAYER_SEEK_BAR_CHAPTERS style, the bar's
                                    // max shrinks to the end of the chapter. The remaining time is
                                    // measured to that chapter end.
                                    seekBar.max = (endBookmark.timestampMilliseconds)

                                    // Example: the chapter ends at 600000 ms and the progress is
                                    // 450000, so 150000 ms is shown as remaining. Unlike
                                    // updatePlaybackInfo, this value is not divided by the
                                    // playback speed.
                                    remainingTimeDurationString =
                                        AppUtils.msecToTimeString((endBookmark.timestampMilliseconds - progress).toLong())

                                    // Without a chapter start, elapsed time is counted from the
                                    // start of the book. Otherwise it is relative to the chapter:
                                    // a start at 300000 and progress at 450000 show 150000 ms.
                                    if (startBookmark == null) {
                                        val startTimeStampString =
                                            AppUtils.msecToTimeString(progress.toLong())
                                        binding.timestampStart.text = startTimeStampString
                                    } else {
                                        val startTimeStampString =
                                            AppUtils.msecToTimeString((progress - startBookmark.timestampMilliseconds).toLong())
                                        binding.timestampStart.text = startTimeStampString
                                    }
                                } else {
                                    // Last chapter, or no later level-1 bookmark: the bar goes
                                    // back to the whole book and both labels count from the book's
                                    // start and end.
                                    seekBar.max = (mBook!!.duration)

                                    remainingTimeDurationString =
                                        AppUtils.msecToTimeString((mBook!!.duration - progress).toLong())

                                    val startTimeStampString = AppUtils.msecToTimeString(progress.toLong())
                                    binding.timestampStart.text = startTimeStampString
                                }
                            } else {
                                // In whole-book style only the remaining label changes during a
                                // drag; the start label keeps its last value.
                                remainingTimeDurationString =
                                    AppUtils.msecToTimeString((mBook!!.duration - progress).toLong())
                            }
                            // The drag path uses a literal "- " prefix, while updatePlaybackInfo
                            // uses the remaining_player_time_string resource.
                            binding.timestampEnd.text =
                                String.format("- %s", remainingTimeDurationString)
                            // Reassigning progress after max may have changed makes the SeekBar
                            // clamp it to the new range.
                            seekBar.progress = (progress)

                            // Hours and leftover minutes of the remaining book time, not scaled by
                            // speed. Example: duration 10000000 and progress 2800000 leave 7200000
                            // ms, which gives 2 h and 120 - 120 = 0 min, shown as "02h 00min" plus
                            // the "left" text.
                            var timeLeft = String.format(
                                    "%02dh %02dmin %s",
                                    TimeUnit.MILLISECONDS.toHours(
                                            (mBook!!.duration - progress).toLong()
                                    ),
                                    TimeUnit.MILLISECONDS.toMinutes(
                                            (mBook!!.duration - progress).toLong()
                                    ) -
                                            TimeUnit.HOURS.toMinutes(
                                                    TimeUnit.MILLISECONDS.toHours(
                                                            (mBook!!.duration - progress).toLong()
                                                    )
                                            ),
                                    getString(R.string.player_activity_left)
                            )
                            // Under one hour, the four characters "00h " are cut off, so 1500000
                            // ms left shows as "25min" plus the "left" text.
                            if (timeLeft.startsWith("00")) {
                                timeLeft = timeLeft.substring(4)
                            }
                            binding.bookTimeLeft.text = timeLeft

                            // Truncated to an integer percent: 2800000 of 10000000 gives 28, shown
                            // as "28%".
                            binding.bookProgressPercentage.text = String.format(
                                    "%s%%",
                                    (progress.toDouble() / mBook!!.duration.toDouble() * 100.0).toInt()
                            )
                            // The second bar always spans the whole book, so it gets the absolute
                            // progress.
                            binding.seekBarFull.progress = progress
                        }
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {}
                    // Seeking happens only when the finger is lifted, not on each progress step,
                    // so one drag causes one seek.
                    override fun onStopTrackingTouch(seekBar: SeekBar) {
                        Timber.i("SeekTo: %s", seekBar.progress)
                        mViewModel.seekPlayer(seekBar.progress.toLong())
                    }
                }
        )
        // Replaced before the dialog reset so a dialog built on the next chapters click receives
        // this book's list.
        mBookmarks = book.bookmarks
        chaptersDialog = null

        val iv = findViewById<ImageView>(R.id.cover_image)
        // Loads the cover file through the app's shared Picasso instance into the cover view.
        SelrovexApp.instance.picasso.load(
                book.getCoverFile(this)
        ).into(iv)
        // Syncs the icon immediately, because the playback state observer fires only on a change.
        setPlayerPlayPauseButton(mViewModel.isPlaying())
    }

    /**
     * Chooses the pause drawable while playing and the play drawable otherwise.
     */
    fun setPlayerPlayPauseButton(isPlaying: Boolean) {
        val playerPlayPauseButtonResource =
                if (isPlaying) R.drawable.ic_pausebuttondarkblue else R.drawable.ic_playbuttondarkblue

        binding.playPause.setImageDrawable(
                ResourcesCompat.getDrawable(
                        resources,
                        playerPlayPauseButtonResource,
                        null
                )
        )
    }

    /**
     * Dispatches by view id. Ids with no matching branch are ignored, and both rewind ids lead to
     * the same skip-back action.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.audio_playpause, R.id.play_pause -> mViewModel.playPausePlayer(mContext)
            R.id.audio_rewind -> mViewModel.skipBackPlayer(mContext)
            R.id.nextChapter -> mViewModel.nextChapter(mContext)
            R.id.previousChapter -> mViewModel.previousChapter(mContext)
            R.id.skipBack -> mViewModel.skipBackPlayer(mContext)
            R.id.skipForward -> mViewModel.skipForward(mContext)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow closes the player instead of navigating to a parent screen.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Adds no items of its own and returns whatever the base activity decides.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Redraws the timeline from the service's position. currentBookmark may be null, and then
     * indexOf gives -1, which selects the "before the first bookmark" branch. With timeline style
     * PLAYER_SEEK_BAR_CHAPTERS and both chapter bounds known, the seek bar spans only the current
     * chapter. Otherwise it spans the whole book.
     */
    fun updatePlaybackInfo(timestamp: Long, book: Book, currentBookmark: Bookmark?) {
        // Position updates may come from another thread; all view changes in this method are
        // posted to the main thread.
        runOnUiThread {
            // indexOf compares with equals, so a bookmark that is not in this book also gives -1
            // and takes the before-the-first-bookmark branch.
            val bookmarkIndex = book.bookmarks.indexOf(currentBookmark)
            val sharedPreferences = getSharedPreferences(
                    getString(R.string.app_settings_prefs),
                    MODE_PRIVATE
            )
            // Timeline style PLAYER_SEEK_BAR_CHAPTERS scales the seek bar to the current chapter
            val timelineStyle = sharedPreferences.getInt(
                    mContext.getString(R.string.app_settings_player_timeline_style),
                    AppConstants.PLAYER_SEEK_BAR_CHAPTERS
            )
            val showMillis = sharedPreferences.getBoolean(
                    mContext.getString(R.string.app_settings_player_show_millis),
                    false
            )
            // Remaining time is divided by the chosen speed and rounded up. The `!= 0f` checks
            // below keep the division from dividing by zero.
            val playbackSpeed = mViewModel.getPlaybackSpeed().speedFloat
            var remainingDuration: Long
            var remainingDurationText: String
            var startBookmark: Bookmark? = null
            // Inside the bookmark list: walk back to the chapter's level-1 start, then look
            // forward for the next level-1 entry.
            if (bookmarkIndex >= 0) {
                for (i in bookmarkIndex downTo 0) {
                    if (book.bookmarks[i].level == 1) {
                        startBookmark = book.bookmarks[i]
                        break
                    }
                }
                // Without a level-1 bookmark at or before the index, the seek bar minimum and the
                // chapter label keep their previous values.
                if (startBookmark != null) {
                    if (timelineStyle == AppConstants.PLAYER_SEEK_BAR_CHAPTERS) {
                        binding.seekBar.min = (startBookmark.timestampMilliseconds)
                    } else {
                        binding.seekBar.min = 0
                    }
                    binding.chapter.text = startBookmark.title
                }
                var endBookmark: Bookmark? = null
                // Same rule as the seek listener: when bookmarkIndex is the last bookmark the search
                // is skipped, so the timeline falls back to the whole book.
                if (book.bookmarks.size - 1 != bookmarkIndex) {
                    for (i in bookmarkIndex + 1 until book.bookmarks.size) {
                        if (book.bookmarks[i].level == 1) {
                            endBookmark = book.bookmarks[i]
                            break
                        }
                    }
                }
                // Chapter scaling needs both bounds. If either is missing, the else branch below
                // uses the whole book.
                if (endBookmark != null && startBookmark != null) {
                    if (timelineStyle == AppConstants.PLAYER_SEEK_BAR_CHAPTERS) {
                        binding.seekBar.max = (endBookmark.timestampMilliseconds)
                        // Example: end 600000, timestamp 450000 and speed 1.5 give 150000 / 1.5 =
                        // 100000 ms. A value of 100001 at speed 1.25 gives 80000.8, which ceil
                        // rounds up to 80001.
                        remainingDuration =
                                (endBookmark.timestampMilliseconds - timestamp)
                        if (playbackSpeed != 0f) {
                            remainingDuration = Math.ceil(
                                (
                                    remainingDuration / playbackSpeed
                                ).toDouble()
                            ).toLong()
                        }
                        remainingDurationText =
                                (
                                        AppUtils.msecToTimeString(
                                            remainingDuration
                                        )
                                        )
                        // Elapsed time within the chapter: 450000 - 300000 = 150000 ms for a
                        // chapter starting at 300000.
                        val startTimeStamp = timestamp - startBookmark!!.timestampMilliseconds
                        var startTimeStampText =
                                           AppUtils.msecToTimeString(startTimeStamp)
                        // With show-millis on, the same value is formatted by formatMilis instead.
                        if (showMillis) {
                            startTimeStampText = AppUtils.formatMilis(startTimeStamp)
                        }
                        binding.timestampStart.text = startTimeStampText
                    } else {
                        // Bounds are known but whole-book style is selected, so the bar spans the
                        // full duration with absolute elapsed time. seekBar.min was already set to
                        // 0 above in this style.
                        binding.seekBar.max = (book.duration)
                        remainingDuration = (
                                book.duration - timestamp
                                )
                        if (playbackSpeed != 0f) {
                            remainingDuration =
                                Math.ceil(
                                    (
                                            remainingDuration / playbackSpeed
                                            ).toDouble()
                                    ).toLong()
                        }
                        remainingDurationText =
                            AppUtils.msecToTimeString(remainingDuration)
                        var startTimeStampText = AppUtils.msecToTimeString(timestamp)
                        if (showMillis) {
                            startTimeStampText = AppUtils.formatMilis(timestamp)
                        }
                        binding.timestampStart.text = startTimeStampText
                    }
                } else {
                    // A start bookmark was found but no later level-1 bookmark, as in the last
                    // chapter, so remaining time is measured to the end of the book.
                    binding.seekBar.max = (book.duration)
                    remainingDuration = (book.duration - timestamp)
                    if (playbackSpeed != 0f) {
                        remainingDuration = Math.ceil(
                            (
                                remainingDuration / playbackSpeed
                                ).toDouble()
                        ).toLong()
                    }
                    remainingDurationText =
                        AppUtils.msecToTimeString(remainingDuration)
                    val startTimeStampText = AppUtils.msecToTimeString(timestamp)
                    binding.timestampStart.text = startTimeStampText
                }
            } else {
                // Position before the first bookmark: the bar starts at 0 and, if there are
                // bookmarks, ends at the first one.
                binding.seekBar.min = 0
                var endBookmark: Bookmark? = null
                if (book.bookmarks != null && book.bookmarks.isNotEmpty()) {
                    endBookmark = book.bookmarks[0]
                    binding.seekBar.max = (book.bookmarks[0].timestampMilliseconds)
                } else {
                    binding.seekBar.max = (book.duration)
                }
                // endBookmark is non-null exactly when the book has bookmarks, since it is the
                // first bookmark.
                if (endBookmark != null) {
                    if (timelineStyle == AppConstants.PLAYER_SEEK_BAR_CHAPTERS) {
                        // In chapter style, the span before the first bookmark is treated as its
                        // own chapter. Example: the first bookmark at 60000 and timestamp 20000
                        // leave 40000 ms before speed scaling.
                        binding.seekBar.max = (endBookmark.timestampMilliseconds)
                        remainingDuration =
                                (endBookmark.timestampMilliseconds - timestamp)
                        if (playbackSpeed != 0f) {
                            remainingDuration = Math.ceil(
                                (
                                    remainingDuration / playbackSpeed
                                ).toDouble()
                            ).toLong()
                        }
                        remainingDurationText =
                            AppUtils.msecToTimeString(remainingDuration)
                        var startTimeStampText = AppUtils.msecToTimeString(timestamp)
                        if (showMillis) {
                            startTimeStampText = AppUtils.formatMilis(timestamp)
                        }
                        binding.timestampStart.text = startTimeStampText
                    } else {
                        // Whole-book style overrides the first-bookmark max that was set just
                        // above.
                        binding.seekBar.max = (book.duration)
                        remainingDuration = (
                                book.duration - timestamp
                                )
                        if (playbackSpeed != 0f) {
                            remainingDuration =
                                Math.ceil(
                                    (
                                            remainingDuration / playbackSpeed
                                            ).toDouble()
                                    ).toLong()
                        }
                        remainingDurationText =
                            AppUtils.msecToTimeString(remainingDuration)
                        var startTimeStampText = AppUtils.msecToTimeString(timestamp)
                        if (showMillis) {
                            startTimeStampText = AppUtils.formatMilis(timestamp)
                        }
                        binding.timestampStart.text = startTimeStampText
                    }
                } else {
                    // A book with no bookmarks always uses the full duration, whatever the
                    // timeline style.
                    binding.seekBar.max = (book.duration)
                    remainingDuration = (
                            book.duration - timestamp
                            )
                    if (playbackSpeed != 0f) {
                        remainingDuration =
                            Math.ceil(
                                (
                                        remainingDuration / playbackSpeed
                                        ).toDouble()
                                ).toLong()
                    }
                    remainingDurationText =
                        AppUtils.msecToTimeString(remainingDuration)
                    val startTimeStampText = AppUtils.msecToTimeString(timestamp)
                    binding.timestampStart.text = startTimeStampText
                }
            }
            // Applied after every branch, so the remaining label switches to the millis format
            // whenever the setting is on.
            if (showMillis) {
                remainingDurationText = AppUtils.formatMilis(remainingDuration)
            }
            binding.timestampEnd.text =
                (
                        getString(
                            R.string.remaining_player_time_string,
                            remainingDurationText
                        )
                        )
            // Progress is always the absolute book position. In chapter style min and max are
            // absolute chapter bounds, so with min 300000, max 600000 and timestamp 450000 the bar
            // is half full.
            binding.seekBar.progress = (timestamp.toInt())

            // Total book time left, unlike the speed-scaled remaining label above. It is formatted
            // as in the seek listener, and a leading "00h " is cut off below.
            var timeLeft = String.format(
                    "%02dh %02dmin %s",
                    TimeUnit.MILLISECONDS.toHours(
                            (book.duration - timestamp.toInt()).toLong()
                    ),
                    TimeUnit.MILLISECONDS.toMinutes(
                            (book.duration - timestamp.toInt()).toLong()
                    ) - TimeUnit.HOURS.toMinutes(
                            TimeUnit.MILLISECONDS.toHours(
                                    (book.duration - timestamp.toInt()).toLong()
                            )
                    ),
                    getString(R.string.player_activity_left)
            )
            if (timeLeft.startsWith("00")) {
                timeLeft = timeLeft.substring(4)
            }
            binding.bookTimeLeft.text = timeLeft

            // The percent of the whole book, truncated: 450000 of 900000 shows "50%".
            binding.bookProgressPercentage.text = String.format(
                    "%s%%",
                    (timestamp.toDouble() / book.duration.toDouble() * 100.0).toInt()
            )
            // The full bar is reset to the whole book on each update, independent of the chapter
            // scaling applied to the main seek bar.
            binding.seekBarFull.min = 0
            binding.seekBarFull.max = (book.duration)
            binding.seekBarFull.progress = timestamp.toInt()
        }
    }

}
