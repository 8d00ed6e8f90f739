/*
 * Plays a downloaded book end to end: the helpers log in, borrow book 1, download it through a
 * BookDownloadService driven by hand, then bind AudioPlayerService and work the player screen,
 * chapter sheet, sleep timer, speed sheet, notification and mini player. Robolectric neither binds
 * services nor plays audio in real time by itself. So each test registers a service's binder
 * before the tap that binds it, and the RealTimeAudioTrack shadow moves the playback head by the
 * clock. listenUntil runs the main looper's clock in step with real time, which is what lets
 * positions advance. Most assertions read the service's LiveData: position in milliseconds and
 * state strings.
 */
package com.selrovex.selrovex.player

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.media.AudioTrack
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.selrovex.selrovex.AppTestBase
import com.selrovex.selrovex.R
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.application.database.SelrovexDatabase
import com.selrovex.selrovex.item_details.ItemDetailsActivity
import com.selrovex.selrovex.services.BookDownloadService
import com.selrovex.selrovex.settings.SettingsActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack
import java.io.File
import java.time.Duration
import kotlin.math.abs

/**
 * Installs the clock-driven audio shadow for every test in this class.
 */
@Config(shadows = [PlayerActivityTest.RealTimeAudioTrack::class])
class PlayerActivityTest : AppTestBase() {
    /** Audio output that plays what it is given at the clock's pace, as a device's does (Robolectric's takes it all at once). */
    @Implements(AudioTrack::class)
    class RealTimeAudioTrack : ShadowAudioTrack() {
        /**
         * The real AudioTrack behind this shadow; its sample rate turns elapsed time into frames.
         */
        @field:RealObject lateinit var track: AudioTrack
        /**
         * Frames counted as played so far.
         */
        private var played = 0L
        /**
         * Uptime when the count was last brought up to date, or -1 while the track is not running.
         */
        private var since = -1L

        /**
         * Adds the frames for the time since the last update: at 44100 Hz, 250 ms adds 250 * 44100
         * / 1000 = 11025. The multiplication comes before the division so that whole-number
         * division does not throw away frames.
         */
        private fun advance() {
            if (since < 0) return
            val now = SystemClock.uptimeMillis()
            played += (now - since) * track.sampleRate / 1000
            since = now
        }

        @Implementation
        public override fun play() {
            super.play()
            // If the track is already running, this brings the count up to date, so a repeated
            // play neither loses nor double-counts time; the clock starts only when it was
            // stopped.
            advance()
            if (since < 0) since = SystemClock.uptimeMillis()
        }

        @Implementation
        protected fun native_pause() {
            // Counts the time up to the pause, then stops the clock so that paused time adds no
            // frames.
            advance()
            since = -1
        }

        @Implementation
        public override fun flush() {
            super.flush()
            // The count goes back to zero along with the flushed data.
            played = 0
        }

        @Implementation
        public override fun getPlaybackHeadPosition(): Int {
            advance()
            // The count is capped at the base shadow's position, so the head never runs past it;
            // time spent at the cap is lost, not made up later.
            played = minOf(played, super.getPlaybackHeadPosition().toLong())
            return played.toInt()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by borrowAndDownloadBook1 so that tests can return to the details screen.
     */
    private lateinit var details: ActivityController<ItemDetailsActivity>
    /**
     * Replaced on each playerServiceBoundBy call; service always reads the latest one.
     */
    private lateinit var playerService: ServiceController<AudioPlayerService>
    private val service get() = playerService.get()

    /** Logs in, opens book 1 from the main screen, borrows it (free) and downloads it there, as a user does. */
    private fun borrowAndDownloadBook1(): ItemDetailsActivity {
        logIn()
        // The title appears only after the main screen's book list has loaded.
        idleUntil("the book on the main screen") { viewWithText(main.get().window.decorView, "The Lantern at Mill Creek") != null }
        tap(main.get().window.decorView, "The Lantern at Mill Creek")
        details = started(main, ItemDetailsActivity::class.java)
        val screen = details.get()
        idleUntil("the borrow button") { screen.findViewById<View>(R.id.borrow_button).isShown }
        screen.findViewById<View>(R.id.borrow_button).performClick()
        // Borrowing opens a choice sheet and then a checkout sheet; each is waited for by its tag
        // before its button is clicked.
        idleUntil("the borrow choice") { screen.supportFragmentManager.findFragmentByTag("borrowTypeSelection")?.view != null }
        screen.supportFragmentManager.findFragmentByTag("borrowTypeSelection")!!.requireView().findViewById<View>(R.id.paidCheckout).performClick()
        idleUntil("the borrow sheet") { screen.supportFragmentManager.findFragmentByTag("itemCheckout")?.view != null }
        val checkout = screen.supportFragmentManager.findFragmentByTag("itemCheckout")!!.requireView()
        // Picks the first price tier and confirms; the download button shows once the borrow goes
        // through.
        checkout.findViewById<View>(R.id.price_tier1).performClick()
        checkout.findViewById<View>(R.id.confirm_payment).performClick()
        idleUntil("the download button") { screen.findViewById<View>(R.id.download_button).isShown }

        // The system starts the download service the app asks for and hands its binder to the app
        val intent = Intent(app, BookDownloadService::class.java)
        val download = Robolectric.buildService(BookDownloadService::class.java, intent)
        // The binder is registered before the click, so the app's bind call receives this
        // service's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, BookDownloadService::class.java), download.get().onBind(intent))
        screen.findViewById<View>(R.id.download_button).performClick()
        // The service is created and started with the exact intent the app sent, with flags 0 and
        // start id 1.
        download.withIntent(shadowOf(app).nextStartedService).create().startCommand(0, 1)
        // The play button shows once the download has finished.
        idleUntil("the play button") { screen.findViewById<View>(R.id.playButton).isShown }
        return screen
    }

    /** How often the app has bound the player service. */
    private fun binds() = shadowOf(app).allStartedServices.count { it.component?.className == AudioPlayerService::class.java.name }

    /** The system's part when [tap] makes the app bind the player service: it creates the service, then the app gets its binder. */
    private fun playerServiceBoundBy(tap: () -> Unit): AudioPlayerService {
        val intent = Intent(app, AudioPlayerService::class.java)
        // The count from before the tap tells the wait below when the app's request has arrived.
        val before = binds()
        playerService = Robolectric.buildService(AudioPlayerService::class.java, intent)
        // The binder wraps the service instance before its onCreate; create() below runs on that
        // same instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, AudioPlayerService::class.java), AudioPlayerService.ServiceBinder(service))
        tap()
        // Waits in real time without running the looper, so the bind request must arrive on its
        // own; the test fails after 15 s.
        val end = System.currentTimeMillis() + 15000
        while (binds() == before) {
            assertTrue("the app did not bind the player service", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
        // onCreate runs only after the app has asked for the service.
        return playerService.create().get()
    }

    /** Plays book 1 from its details screen and returns the player screen that opens. */
    private fun playFromDetails(): ActivityController<PlayerActivity> {
        val screen = borrowAndDownloadBook1()
        playerServiceBoundBy { screen.findViewById<View>(R.id.playButton).performClick() }
        val player = started(details, PlayerActivity::class.java)
        listenUntil("playback") { service.playbackState.value == "playing" }
        return player
    }

    /** Lets the clock run in step with real time (which the audio output needs) until [done]. */
    private fun listenUntil(what: String, done: () -> Boolean) {
        // Each 10 ms of real sleep moves the main looper's clock by 10 ms, so SystemClock uptime,
        // which the audio shadow reads, keeps pace with the player's own threads. The wait gives
        // up after 20 s of real time.
        val end = System.currentTimeMillis() + 20000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
    }

    private fun listen(ms: Long) {
        // The target is in looper time, so listen(1000) takes about 100 rounds of listenUntil.
        val until = SystemClock.uptimeMillis() + ms
        listenUntil("$ms ms") { SystemClock.uptimeMillis() >= until }
    }

    /**
     * The service's current position in milliseconds; it must already be set.
     */
    private val position get() = service.currentAudiobookPosition.value!!

    private fun viewWithText(root: View, text: String): View? = when {
        // Hidden views and all of their children are skipped, so text on a screen that is not
        // shown never matches.
        !root.isShown -> null
        root is TextView && root.text.toString() == text -> root
        // Searches depth first in child order, and the first exact match wins.
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { viewWithText(root.getChildAt(it), text) }
        else -> null
    }

    /** Taps the row or button that shows [text]. */
    private fun tap(root: View, text: String) {
        var view = viewWithText(root, text) ?: throw AssertionError("no \"$text\" on screen")
        // Climbs from the text view to the nearest ancestor with a click listener, and that view
        // receives the click.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    /** Taps the [action] button of the player's notification once it shows one. */
    private fun tapNotification(action: String) {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Finds the player's notification by its channel id, then the action by its title, such as
        // "Play", "Next" or "Pause".
        fun button() = notifications.allNotifications.firstOrNull { it.channelId == "audioplayer_notification_controls_channel" }?.actions?.firstOrNull { it.title == action }
        listenUntil("the notification's $action button") { button() != null }
        // Sends the action's PendingIntent, as tapping the button would.
        button()!!.actionIntent.send()
    }

    /** A finger put down on [bar] where [progress] lies and lifted there. */
    private fun drag(bar: SeekBar, progress: Int) {
        // Maps progress onto the track between the paddings: with width 1000, no padding, min 0
        // and max 4000, progress 2000 gives x = 500.
        val x = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * (progress - bar.min).toFloat() / (bar.max - bar.min)
        val t = SystemClock.uptimeMillis()
        // Down and up at the same point and time make a tap at that point rather than a slide.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.height / 2f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, bar.height / 2f, 0))
    }

    @Test
    fun playsTheDownloadedBookFromItsDetailsAndPausesAndPlaysAgain() {
        val player = playFromDetails().get()
        // The book's files stay encrypted on disk; the player decrypts them as it reads them
        val file = File(service.currentBook!!.audiofiles[0].filepath)
        // A plain WAV file starts with "RIFF"; the stored file must not.
        assertNotEquals("RIFF", String(file.readBytes().copyOf(4)))

        listenUntil("a second of the book") { position > 1000 }
        val shown = texts(player.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("The Lantern at Mill Creek", "Marla Quince", "Chapter 1: The Flood")))
        // Just over 1 s into chapter 1, elapsed shows 0:00:01 and remaining shows -0:00:02.
        assertTrue(shown.toString(), shown.containsAll(listOf("0:00:01", "-0:00:02")))
        idleUntil("the cover") { player.findViewById<ImageView>(R.id.cover_image).drawable != null }

        player.findViewById<View>(R.id.play_pause).performClick()
        listenUntil("the pause") { service.playbackState.value == "not_playing" }
        val paused = position
        listen(1000)
        // The position must not move during 1 s of pause.
        assertEquals(paused, position)
        player.findViewById<View>(R.id.play_pause).performClick()
        // Moving half a second past the paused position proves that playback resumed.
        listenUntil("playing again") { position > paused + 500 }
        assertTrue(service.player.isPlaying)
    }

    @Test
    fun seekBarAndSkipsMoveThePlaybackBySettingsSkipDuration() {
        val player = playFromDetails().get()
        // Skip duration 5 s, chosen on the settings screen meanwhile
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        // This screen is destroyed before the skips, so only the stored setting can reach the
        // player.
        drag(settings.get().findViewById(R.id.player_skip_duration_seek_bar), 0)
        settings.pause().stop().destroy()
        val bar = player.findViewById<SeekBar>(R.id.seekBar)
        // Chapter 1 runs from 0 to 4000 ms, so its bar has max 4000.
        listenUntil("the position on the seek bar") { bar.max == 4000 }
        drag(bar, 2000)
        // The range allows up to 600 ms of play after landing at 2000.
        listenUntil("the seek") { position in 2000..2600 && service.playbackState.value == "playing" }
        player.findViewById<View>(R.id.play_pause).performClick()
        listenUntil("the pause") { service.playbackState.value == "not_playing" }
        val paused = position

        player.findViewById<View>(R.id.skipForward).performClick()
        // Playback is paused, so each skip is exact: paused + 5000 falls in chapter 2, which runs
        // from 4000 to 9000.
        listenUntil("the skip forward") { position == paused + 5000 }
        assertTrue("Chapter 2: A Light in the Mill" in texts(player.window.decorView))
        // Chapter 2 is the last but one; the bar spans it alone
        listenUntil("chapter 2's scale") { bar.min == 4000 && bar.max == 9000 }
        player.findViewById<View>(R.id.skipForward).performClick()
        // The second skip lands 10000 past the pause, in chapter 3.
        listenUntil("the second skip forward") { position == paused + 10000 }
        player.findViewById<View>(R.id.skipBack).performClick()
        listenUntil("the skip back") { position == paused + 5000 }
        // Skipping does not start playback.
        assertFalse(service.player.isPlaying)
    }

    @Test
    fun chaptersDialogPlaysTheTappedChapterAndNextAndPreviousChapterMove() {
        val player = playFromDetails().get()
        player.findViewById<View>(R.id.bookChapters).performClick()
        idleUntil("the chapters") { player.supportFragmentManager.findFragmentByTag("PlayerBookmarks")?.view?.isShown == true }
        val chapters = player.supportFragmentManager.findFragmentByTag("PlayerBookmarks")!!.requireView()
        assertTrue(texts(chapters).containsAll(listOf("Chapter 1: The Flood", "Chapter 2: A Light in the Mill", "Chapter 3: The Keeper's Secret")))
        tap(chapters, "Chapter 3: The Keeper's Secret")
        // Chapter 3 starts at 9000; the range allows 400 ms of play.
        listenUntil("chapter 3") { position in 9000..9400 }
        assertTrue(service.player.isPlaying)
        assertTrue("Chapter 3: The Keeper's Secret" in texts(player.window.decorView))

        player.findViewById<View>(R.id.previousChapter).performClick()
        // Previous goes to chapter 2's start at 4000, and next returns to 9000.
        listenUntil("chapter 2") { position in 4000..4400 }
        player.findViewById<View>(R.id.nextChapter).performClick()
        listenUntil("chapter 3 again") { position in 9000..9400 }
    }

    @Test
    fun sleepTimerStopsPlaybackWhenItRunsOutOrAtTheEndOfTheChapter() {
        val player = playFromDetails().get()
        val sleepText = player.findViewById<TextView>(R.id.sleepTimerText)
        // Opens the sleep sheet and taps the entry with exactly that label.
        fun chooseSleepTime(label: String) {
            player.findViewById<View>(R.id.sleepTimer).performClick()
            idleUntil("the sleep times") { player.supportFragmentManager.findFragmentByTag("SLEEP_TIMER_FRAGMENT")?.view?.isShown == true }
            tap(player.supportFragmentManager.findFragmentByTag("SLEEP_TIMER_FRAGMENT")!!.requireView(), label)
        }
        // Near the end of chapter 2 (4 s to 9 s)
        player.findViewById<View>(R.id.nextChapter).performClick()
        listenUntil("chapter 2") { position in 4000..4400 }
        // 8000 is 1 s before chapter 2 ends at 9000.
        drag(player.findViewById(R.id.seekBar), 8000)
        listenUntil("the seek") { position in 8000..8400 }
        chooseSleepTime("End of chapter")
        listenUntil("the end of chapter text") { sleepText.text == "End of chapter" }
        listenUntil("the stop") { !service.player.playWhenReady }
        // The stop must come near the chapter's end at 9000, allowing 300 ms early or 600 ms late.
        assertTrue("stopped at $position", position in 8700..9600)
        listenUntil("the timer text") { sleepText.text == "Sleep timer" }

        // Choosing a time plays again, until the time runs out
        chooseSleepTime("5 minutes")
        // 04:59 shows one second into a five-minute countdown.
        listenUntil("the countdown") { sleepText.text == "04:59" }
        assertTrue(service.player.playWhenReady)
        // Moves the looper clock with no real time passing, so only the timer moves: 298 s later
        // playback still runs, and 2 s after that the 300 s are used up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(298))
        assertTrue(service.player.playWhenReady)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(service.player.playWhenReady)
        assertEquals("Sleep timer", sleepText.text.toString())
    }

    /** What the app's next start does with the player: the old screen and service are gone, and the app binds a new service, which loads the saved book. */
    private fun nextStart(player: ActivityController<PlayerActivity>): AudioPlayerService {
        // Destroys the screen, the app's connection and the service in that order, so the new
        // service starts from nothing left in memory.
        player.pause().stop().destroy()
        SelrovexApp.instance.removeServiceConnection()
        playerService.destroy()
        // startPlayerService is the app's own call; the new service's binder is registered before
        // it runs.
        val next = playerServiceBoundBy { SelrovexApp.instance.startPlayerService() }
        listenUntil("the saved book") { next.currentBook != null }
        return next
    }

    @Test
    fun chosenSpeedIsAppliedAndRestoredOnTheNextStart() {
        val screen = playFromDetails()
        val player = screen.get()
        player.findViewById<View>(R.id.playbackSpeed).performClick()
        idleUntil("the speeds") { player.supportFragmentManager.findFragmentByTag("PLAYBACK_SPEED_FRAGMENT")?.view?.isShown == true }
        tap(player.supportFragmentManager.findFragmentByTag("PLAYBACK_SPEED_FRAGMENT")!!.requireView(), "1.5x")
        // The sheet's "1.5x" entry sets the speed in the player's playback parameters.
        listenUntil("the speed") { service.player.playbackParameters.speed == 1.5f }
        assertEquals("1.5x", player.findViewById<TextView>(R.id.speedMultiplierButton).text.toString())

        val next = nextStart(screen)
        // The new service applies the saved speed without any tap.
        listenUntil("the restored speed") { next.player.playbackParameters.speed == 1.5f }
    }

    @Test
    fun positionIsRestoredOnTheNextStartAndTheNotificationControlsWork() {
        val screen = playFromDetails()
        val player = screen.get()
        listenUntil("2 s of the book") { position > 2000 }
        player.findViewById<View>(R.id.play_pause).performClick()
        listenUntil("the pause") { service.playbackState.value == "not_playing" }
        val paused = position
        val next = nextStart(screen)
        // The restored position must be within 300 ms of the paused one.
        assertTrue("restored at ${next.currentAudiobookPosition.value}, paused at $paused", abs(next.currentAudiobookPosition.value!! - paused) < 300)
        tapNotification("Play")
        listenUntil("playback") { next.playbackState.value == "playing" }
        tapNotification("Next")
        // The Next action jumps to chapter 2 at 4000.
        listenUntil("chapter 2") { next.currentAudiobookPosition.value!! in 4000..4400 }
        tapNotification("Pause")
        listenUntil("the pause") { next.playbackState.value == "not_playing" }
        assertFalse(next.player.isPlaying)
    }

    @Test
    fun miniPlayerAndShelfPlayButtonPlayAndPauseTheBook() {
        borrowAndDownloadBook1()
        // Closes the details screen so that the main screen is on top again.
        details.get().finish()
        returnTo(main, details.get())
        val home = main.get()
        // Tab 1 holds the shelf; its play button shows only after the display button is tapped.
        home.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.view.performClick()
        idleUntil("the shelf") { home.findViewById<View>(R.id.displayAsButton)?.isShown == true }
        home.findViewById<View>(R.id.displayAsButton).performClick()
        idleUntil("the shelf's play button") { home.findViewById<View>(R.id.playBookButton)?.isShown == true }
        playerServiceBoundBy { home.findViewById<View>(R.id.playBookButton).performClick() }
        val player = started(main, PlayerActivity::class.java)
        listenUntil("playback") { service.playbackState.value == "playing" }
        player.get().finish()
        player.pause().stop().destroy()
        // With the player screen gone, the main screen comes back to the front, where the mini
        // player bar is expected.
        main.restart().resume()
        val bar = home.findViewById<View>(R.id.playerview)
        listenUntil("the mini player") { bar.isShown }
        assertTrue(texts(bar).containsAll(listOf("The Lantern at Mill Creek", "Marla Quince")))
        bar.findViewById<View>(R.id.audio_playpause).performClick()
        listenUntil("the pause") { service.playbackState.value == "not_playing" }
        // The shelf button resumes the paused book, and the mini player pauses it again.
        home.findViewById<View>(R.id.playBookButton).performClick()
        listenUntil("playing again") { service.playbackState.value == "playing" }
        bar.findViewById<View>(R.id.audio_playpause).performClick()
        listenUntil("the pause again") { service.playbackState.value == "not_playing" }
    }

    @Test
    fun bookWhoseBorrowHasEndedDoesNotPlay() {
        val screen = playFromDetails()
        screen.get().findViewById<View>(R.id.play_pause).performClick()
        listenUntil("the pause") { service.playbackState.value == "not_playing" }
        // A week on, the borrow has ended
        val book = service.currentBook!!
        // Sets a past expiry time and saves it on another thread, joined so that the write is done
        // before the next tap.
        book.bookCheckout!!.expires_at = "2020-01-01 00:00:00"
        Thread { SelrovexDatabase.database!!.createOrUpdate(book) }.apply { start() }.join()

        screen.get().findViewById<View>(R.id.play_pause).performClick()
        // Neither the screen's button nor the notification's Play may start the book.
        tapNotification("Play")
        listen(1000)
        assertFalse(service.player.playWhenReady)
        assertEquals("not_playing", service.playbackState.value)

        // Back on the details screen the book is offered for borrowing again, not for play
        returnTo(details, screen.get())
        idleUntil("the borrow button") { details.get().findViewById<View>(R.id.borrow_button).isShown }
        assertFalse(details.get().findViewById<View>(R.id.playButton).isShown)

        // The player screen opened again closes at once; the next start leaves the book unloaded
        val again = Robolectric.buildActivity(PlayerActivity::class.java).setup()
        // A new player screen is already finishing after its first setup pass.
        assertTrue(again.get().isFinishing)
        val before = binds()
        SelrovexApp.instance.startPlayerService()
        listen(1000)
        // The bind count does not change during 1 s, so startPlayerService asked for no player
        // service.
        assertEquals(before, binds())
    }

    @Test
    fun chaptersSheetOpenWhileThePlayerIsRecreatedGivesWayToAFullOne() {
        val controller = playFromDetails()
        controller.get().findViewById<View>(R.id.bookChapters).performClick()
        idleUntil("the chapters") { controller.get().supportFragmentManager.findFragmentByTag("PlayerBookmarks")?.view?.isShown == true }
        // recreate destroys and rebuilds the activity; idle lets pending fragment work run.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val player = controller.get()
        // The open sheet is not brought back with the new activity.
        assertEquals(null, player.supportFragmentManager.findFragmentByTag("PlayerBookmarks"))
        player.findViewById<View>(R.id.bookChapters).performClick()
        idleUntil("the chapters again") { player.supportFragmentManager.findFragmentByTag("PlayerBookmarks")?.view?.isShown == true }
        // The sheet opened afresh lists chapter 3, so it has its full content.
        assertTrue("Chapter 3: The Keeper's Secret" in texts(player.supportFragmentManager.findFragmentByTag("PlayerBookmarks")!!.requireView()))
    }
}
