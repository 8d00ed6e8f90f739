/*
 * Plays downloaded audiobooks as a sticky, bindable Android service. An ExoPlayer reads each
 * book's audio files through a SelrovexDataSource factory. The media session callback and the
 * notification send their controls back into this service's play, pause, skip, chapter and seek
 * methods. Positions are kept as book-wide milliseconds and mapped to a playlist item plus an
 * offset using each audio file's mSec_from. A main-thread handler poll runs while updatePosition
 * is true: it publishes position and state to LiveData and the media session, saves progress, and
 * enforces the end-of-chapter sleep stop. onCreate builds everything, then restores the last saved
 * book asynchronously and reports the outcome through playerInitialized.
 */
package com.selrovex.selrovex.player

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ServiceInfo
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.ForwardingPlayer
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerNotificationManager

import com.selrovex.selrovex.R
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.application.database.SelrovexDatabase
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.objects.Book

import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.reactivex.Completable
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

/**
 * The service is the audio focus listener and the notification listener itself, while player
 * errors go to the separate playerListener object registered in onCreate.
 */
class AudioPlayerService : Service(), AudioManager.OnAudioFocusChangeListener, PlayerNotificationManager.NotificationListener, Player.Listener {
    //Private variables
    private lateinit var audioManager: AudioManager
    /**
     * Keeps the latest focus request so cleanup can abandon it; getAudioFocus replaces it on every
     * play().
     */
    private var audioFocusRequest: AudioFocusRequest? = null
    /**
     * Set only by a transient focus loss and only to whether the player was playing then; the next
     * AUDIOFOCUS_GAIN consumes it to resume, and a permanent loss clears it.
     */
    var playOnFocusGain = false
    /**
     * True from the start of restoreSavedPlayerSettings until the saved book has been loaded or
     * rejected; every branch of the restore resets it.
     */
    var loadingSavedBook = false

    /**
     * Built in onCreate on the main looper, so player calls, the handler poll and posted restore
     * work all run on one thread.
     */
    lateinit var player: ExoPlayer

    /**
     * A new ServiceBinder is created on each bind and rebind, and onUnbind drops it.
     */
    private var binder: IBinder? = null
    private var bound = false
    /**
     * Set only by setAudiobookByPosition. seekTo and the media-session update dereference it with
     * !!, so a book must be loaded first; the poll and chapter methods return early while it is
     * null.
     */
    var currentBook: Book? = null
    lateinit var mediaSession: MediaSessionCompat
    private lateinit var notificationManager: PlayerNotificationManager

    /**
     * Non-null only while a timed sleep setting counts down; END_OF_CHAPTER uses
     * sleepTimerStopAtBookPosition instead, which the poll checks.
     */
    private var sleepTimeTimer: CountDownTimer? = null


    // Notification
    private val NOTIFICATION_CHANNEL_ID = "audioplayer_notification_controls_channel"

    private lateinit var sharedPreferences: SharedPreferences

    //Player custom variables
    val currentAudiobookPosition = MutableLiveData<Long>(0L)
    /**
     * Observed forever from onCreate, so each posted speed is applied to the player on the main
     * thread.
     */
    val currentPlaybackSpeed = MutableLiveData<PlaybackSpeed>(PlaybackSpeed.SPEED_NORMAL)
    private val playbackSpeedObserver = Observer<PlaybackSpeed>{
        player.setPlaybackSpeed(it.speedFloat)
    }
    /**
     * Book-wide position where END_OF_CHAPTER pauses playback; 0 means no target, and the poll
     * ignores it then.
     */
    var sleepTimerStopAtBookPosition = MutableLiveData<Long>(0L)
    /**
     * Counts down for timed settings and is reset to 0 when the timer is cancelled or turned off.
     */
    var sleepTimerRemainingMilliseconds = MutableLiveData<Long>(0L)
    var sleepTime = MutableLiveData<SleepTime>(SleepTime.TIMER_OFF)
    /**
     * Each new value first cancels any running countdown and zeroes both outputs, then starts the
     * new mode. For example, switching from a timed setting to END_OF_CHAPTER cancels the
     * countdown before the chapter target is computed.
     */
    private val sleepTimeObserver = Observer<SleepTime> {
        Timber.i("sleepTime changed: %s %s", it.name, it.milliseconds)
        if(sleepTimeTimer != null || it == SleepTime.TIMER_OFF){
            sleepTimeTimer?.cancel()
            sleepTimeTimer = null
            sleepTimerRemainingMilliseconds.postValue(0)
            sleepTimerStopAtBookPosition.postValue(0)
        }

        if(it != SleepTime.TIMER_OFF){
            if(it == SleepTime.END_OF_CHAPTER){
                if(currentBook != null){
                    // Uses the last polled position, which starts at 0 and is not null after that.
                    val currentPosition = currentAudiobookPosition.value!!
                    val currentBookmarkIndex = currentBook!!.getBookmarkIndex(currentPosition)

                    // With five bookmarks, indexes 0 to 3 stop at the next bookmark's timestamp,
                    // while index 4 stops one second before the book's end, e.g. 3,599,000 ms for
                    // a 3,600,000 ms book.
                    val stopAtBookPosition = if(currentBookmarkIndex < currentBook!!.bookmarks.size - 1){
                        val bm = currentBook!!.getBookmarkByIndex(currentBookmarkIndex + 1)!!
                        bm.timestampMillisecondsLong
                    } else {
                        currentBook!!.durationLong - 1000L
                    }
                    // The target is delivered to the main thread later, and the poll compares it
                    // with the current position on each tick.
                    sleepTimerStopAtBookPosition.postValue(stopAtBookPosition)
                }
            } else {
                // Posted at once so observers see the full duration before the first tick arrives.
                sleepTimerRemainingMilliseconds.postValue(it.milliseconds)
                // Ticks every 500 ms. Every setting other than TIMER_OFF and END_OF_CHAPTER must
                // carry milliseconds, or the !! throws.
                sleepTimeTimer = object : CountDownTimer(it.milliseconds!!, 500L){
                    override fun onTick(millisUntilFinished: Long) {
                        sleepTimerRemainingMilliseconds.postValue(millisUntilFinished)
                    }

                    // Posting TIMER_OFF runs the observer again, which nulls the finished timer
                    // and zeroes both outputs.
                    override fun onFinish() {
                        pause()
                        sleepTime.postValue(SleepTime.TIMER_OFF)
                        Timber.i("Timer finished")
                    }

                }.start()
            }
        }
    }


    //MediaSession
    val playbackState = MutableLiveData<String>(PLAYBACK_STATE_NOT_PLAYING)
    /**
     * Gates the poll: play() sets it, while pause() and cleanup clear it. seekTo reads it to
     * decide whether to run one extra tick.
     */
    private var updatePosition = true
    /**
     * Bound to the main looper, so work posted from the IO-thread database callbacks and the poll
     * run on the player's thread.
     */
    val handler = Handler(Looper.getMainLooper())



    override fun onCreate() {
        super.onCreate()
        Timber.i("onCreate")

        // Settings preferences must be read before the player builder below, because
        // getSkipDurationMs uses them.
        sharedPreferences = getSharedPreferences(resources.getString(R.string.app_settings_prefs), MODE_PRIVATE)
        @Suppress("DEPRECATION")
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager

        // Marks the stream as spoken-word media.
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.AUDIO_CONTENT_TYPE_SPEECH)
            .build()


        // Throws at service creation if SelrovexApp.instance.holocron is null.
        val audiobookDataSourceFactory = SelrovexDataSource.Factory(SelrovexApp.instance.holocron!!)
        val defaultMediaSourceFactory = DefaultMediaSourceFactory(this)
            .setDataSourceFactory(audiobookDataSourceFactory)

        // Passing false to setAudioAttributes stops ExoPlayer from managing audio focus, which
        // play() requests itself. The seek increments are fixed here, while the service's skip
        // methods reread the setting on each call.
        player = ExoPlayer.Builder(this)
            .setAudioAttributes(audioAttributes, false)
            .setLooper(Looper.getMainLooper())
            .setMediaSourceFactory(defaultMediaSourceFactory)
            .setSeekForwardIncrementMs(getSkipDurationMs().toLong())
            .setSeekBackIncrementMs(getSkipDurationMs().toLong())
            .build()

        // Playback stops after the last audio file instead of looping the book.
        player.repeatMode = Player.REPEAT_MODE_OFF
        player.addListener(playerListener)

        mediaSession = MediaSessionCompat(this, "SELROVEX playback")
        // Transport commands from media controllers go to MediaSessionCallback, which receives
        // this service.
        mediaSession.setCallback(MediaSessionCallback(this))
        // Tapping the session or notification opens PlayerActivity; FLAG_IMMUTABLE is required for
        // PendingIntents on recent Android versions.
        mediaSession.setSessionActivity(PendingIntent.getActivity(applicationContext, 1, Intent(applicationContext, PlayerActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))

        val notificationChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, getString(R.string.notification_channel_name_audioplayer), NotificationManager.IMPORTANCE_HIGH)
        getSystemService(NotificationManager::class.java).createNotificationChannel(notificationChannel)


        // Uses notification id 1 and this service as the listener, so posting and cancelling the
        // notification drive the foreground state below.
        notificationManager = PlayerNotificationManager.Builder(this, 1, notificationChannel.id).let {
            it.setChannelImportance(NotificationManager.IMPORTANCE_HIGH)
            it.setMediaDescriptionAdapter(PlayerDescriptionAdapter(this))
            it.setSmallIconResourceId(R.mipmap.ic_launcher)
            it.setNotificationListener(this)
            it.build()
        }

        // Links the notification to the media session so that system media controls show this
        // session.
        notificationManager.setMediaSessionToken(mediaSession.sessionToken)
        notificationManager.setUseChronometer(true)
        // The notification's buttons act through the service, as the media session's do
        notificationManager.setPlayer(object : ForwardingPlayer(player) {
            override fun play() = this@AudioPlayerService.play()
            override fun pause() = this@AudioPlayerService.pause()
            override fun seekBack() = skipBack()
            override fun seekForward() = skipForward()
            // Previous and next move between chapters (bookmarks), not between playlist items,
            // which here are audio files.
            override fun seekToPrevious() = previousChapter()
            override fun seekToNext() = nextChapter()
        })

        // Observers are attached before restoreSavedPlayerSettings posts the saved speed, so that
        // speed reaches the player; cleanup removes both.
        currentPlaybackSpeed.observeForever(playbackSpeedObserver)
        sleepTime.observeForever(sleepTimeObserver)
        restoreSavedPlayerSettings()

        Timber.i("onCreate complete")
    }

    /**
     * START_STICKY lets the system recreate the service after it is killed, and onCreate then
     * restores the saved book again.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.i("onStartCommand()")


        return START_STICKY
    }

    override fun attachBaseContext(newBase: Context?) {
        Timber.i("onAttachBaseContext()")
        super.attachBaseContext(newBase)
    }

    /**
     * The book_id extra is only logged; the book played comes from saved preferences or from
     * setAudiobookByPosition.
     */
    override fun onBind(intent: Intent?): IBinder? {
        Timber.i("onBind")

        binder = ServiceBinder(this)
        bound = true

        if(intent != null){
            if(intent.hasExtra("book_id")){
                val bookId = intent.getLongExtra("book_id", 0L)
                Timber.i("intent has book_id extra %s", bookId)
            }
        }

        return binder
    }

    /**
     * Returning true makes the system call onRebind, not onBind, for later binds.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        bound = false
        binder = null
        super.onUnbind(intent)
        return true
    }

    override fun onRebind(intent: Intent?) {
        Timber.i("onRebind()")

        binder = ServiceBinder(this)
        bound = true

        if(intent != null){
            if(intent.hasExtra("book_id")){
                val bookId = intent.getLongExtra("book_id", 0L)
                Timber.i("intent has book_id extra %s", bookId)
            }
        }

        super.onRebind(intent)
    }

    /**
     * Only a user dismissal takes the service out of the foreground and removes the notification.
     */
    override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
        Timber.i("Notification cancelled byUser? = %s", dismissedByUser)
        if(dismissedByUser)
            stopForeground(STOP_FOREGROUND_REMOVE)
        super.onNotificationCancelled(notificationId, dismissedByUser)
    }

    /**
     * An ongoing notification, posted while playing, promotes the service to the foreground. A
     * non-ongoing one detaches it, so the notification stays but the service is no longer
     * foreground. On Q and above a failure to start the foreground is logged, not thrown.
     */
    override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
        if(ongoing) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    startForeground(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST)
                } catch (e: Exception) {
                    Timber.w(e)
                }
            } else {
                @Suppress("DEPRECATION")
                startForeground(notificationId, notification)
            }
        } else {
            stopForeground(STOP_FOREGROUND_DETACH)
        }
        super.onNotificationPosted(notificationId, notification, ongoing)
    }

    /**
     * Same-process clients get the service instance directly from the binder.
     */
    class ServiceBinder(val service: AudioPlayerService): Binder()

    /**
     * Runs the full teardown in onDestroy; restore calls it when the saved book cannot be played.
     */
    fun stopAndCleanPlayback(){
        Timber.i("stopAndCleanPlayback()")
        onDestroy()
    }

    /**
     * Clearing updatePosition first keeps a queued poll tick from rescheduling. The notification
     * is detached from the player before release, so it stops using a released player. After this
     * the player cannot be reused.
     */
    private fun cleanUpServiceBeforeClose(){
        updatePosition = false

        player.stop()
        if(::notificationManager.isInitialized)
            notificationManager.setPlayer(null)
        player.release()

        SelrovexApp.instance.deleteCacheFile()

        //unbind service
        onUnbind(null)

        currentPlaybackSpeed.removeObserver(playbackSpeedObserver)
        sleepTime.removeObserver(sleepTimeObserver)

        // Tells observers there is no usable player any more.
        playerInitialized.postValue(false)

        stopForeground(STOP_FOREGROUND_REMOVE)

        // Releases audio focus so that other apps may play.
        audioFocusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
        audioFocusRequest = null
    }

    override fun onDestroy() {
        Timber.i("onDestroy()")
        cleanUpServiceBeforeClose()

        super.onDestroy()
    }

    /**
     * Removing the app's task tears playback down in the same way as destruction.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        Timber.i("onTaskRemoved()")
        cleanUpServiceBeforeClose()
        super.onTaskRemoved(rootIntent)
    }

    /**
     * Builds a new AUDIOFOCUS_GAIN request on each call; any result other than GRANTED returns
     * false.
     */
    private fun getAudioFocus(): Boolean{
        val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setOnAudioFocusChangeListener(this).build()
        audioFocusRequest = request
        return audioManager.requestAudioFocus(request) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                // Playback continues unchanged
                Timber.i("Audio focus LOSS_TRANSIENT_CAN_DUCK")
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
                // Audio focus gain - resume playback if a transient loss paused it
                Timber.i("Audio focus GAINED")

                if(playOnFocusGain){
                    playOnFocusGain = false
                    play()
                }
            }
            // A permanent loss pauses and clears playOnFocusGain, so a later gain does not resume
            // playback.
            AudioManager.AUDIOFOCUS_LOSS -> {
                Timber.i("Audio focus LOST")
                playOnFocusGain = false
                pause()
            }
            // The player's state is read before pausing, so a later gain resumes only if playback
            // was running at the time of the loss.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                Timber.i("Audio focus LOSS_TRANSIENT")
                playOnFocusGain = player.isPlaying
                pause()
            }
        }
    }

    /**
     * Has no value until restore finishes. Then it is true once the saved book is loaded, and
     * false when there is none, it is not downloaded, the lookup fails, or cleanup runs.
     */
    var playerInitialized = MutableLiveData<Boolean>()
    /**
     * Reads the saved book on the IO scheduler and posts all player work back to the main handler,
     * because the player is bound to the main looper.
     */
    private fun restoreSavedPlayerSettings(){
        Timber.i("restoreSavedPlayerSettings()")
        loadingSavedBook = true
        val savedBookId = getSavedBookId(this)
        Timber.i("Saved book id is %s", savedBookId)
        if(savedBookId != null){
            SelrovexDatabase.database!!.bookDao()
                .getBookById(savedBookId)
                .subscribeOn(Schedulers.io())
                .subscribe(object: SingleObserver<Book> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onSuccess(book: Book) {
                        // Only a downloaded book is loaded; any other result tears the service
                        // down.
                        if(book.isDownloaded){
                            Timber.i("Received book from DB, posting task to handler")
                            handler.post {
                                // Resumes at the saved lastPosition but stays paused; the media
                                // session is told the state is paused.
                                setAudiobookByPosition(book, book.lastPosition.toLong())
                                updateMediaSessionPlaybackStateAndMetadata(false)
                                Timber.i("Setting playerInitializedValue to TRUE")
                                loadingSavedBook = false
                                playerInitialized.postValue(true)
                            }


                        } else {
                            Timber.i("Setting playerInitializedValue to FALSE")
                            loadingSavedBook = false
                            playerInitialized.postValue(false)
                            handler.post { stopAndCleanPlayback() }
                        }
                    }

                    override fun onError(e: Throwable) {
                        Timber.e(e)
                        Timber.i("Setting playerInitializedValue to FALSE")
                        loadingSavedBook = false
                        playerInitialized.postValue(false)
                        handler.post { stopAndCleanPlayback() }
                    }
                })
        } else {
            Timber.i("Setting playerInitializedValue to FALSE")
            loadingSavedBook = false
            playerInitialized.postValue(false)
        }

        // The speed comes from audio_player_prefs, not the settings preferences, and defaults to
        // 1x. It is posted so that the observer applies it on the main thread.
        val lastPlaybackSpeed = getSharedPreferences(getString(R.string.audio_player_prefs), MODE_PRIVATE)
            .getFloat(getString(R.string.app_pref_player_speed_multiplier), 1f)
        currentPlaybackSpeed.postValue(PlaybackSpeed.getByFloat(lastPlaybackSpeed))
    }

    /**
     * Pauses, clears the playlist and adds one MediaItem per audio file in book order. It then
     * maps the book position to a file index and offset. For example, with files starting at 0 and
     * 1,800,000 ms, position 2,000,000 maps to index 1, offset 200,000. The player is prepared but
     * not started.
     */
    fun setAudiobookByPosition(book: Book, position: Long){
        pause()

        Timber.i("setAudiobookByPosition")

        player.stop()
        currentBook = book
        // Published before playback so that the skip and chapter methods read the new position
        // right away.
        currentAudiobookPosition.postValue(position)
        val audiobookAudiofiles = book.audiofiles
        val audiofileIndex = book.getAudiofileIndex(position.toInt())
        player.removeMediaItems(0, player.mediaItemCount + 1)

        val mediaMetadata = createBookMediaMetadata(book, this)
        player.playlistMetadata = mediaMetadata
        mediaSession.setMetadata(createBookMediaMetadataCompat(book, this))

        for (audiofile in audiobookAudiofiles) {
            val mediaItem = MediaItem.Builder()
                .setUri(audiofile.getFileUri(this))
                .setMediaId(audiofile.id.toString())
                .setMediaMetadata(mediaMetadata)
                .build()
            player.addMediaItem(mediaItem)
        }

        val seekPosition = position - audiobookAudiofiles[audiofileIndex].mSec_from
        player.seekTo(audiofileIndex, seekPosition)
        // prepare loads the media, but pause() left playWhenReady false, so nothing plays until
        // play().
        player.prepare()
    }

    /**
     * False when no book is loaded or the book has no active checkout, and play() then does
     * nothing.
     */
    fun isBookAllowedToPlay(): Boolean {
        Timber.i("isBookAllowedToPlay() = %s", currentBook?.hasActiveCheckout() == true)
        return currentBook?.hasActiveCheckout() == true
    }

    /**
     * The focus result sets playWhenReady, so without focus the player stays paused, yet the poll
     * still starts and reports not playing. The session is made active on the first successful
     * call.
     */
    fun play(){
        if(isBookAllowedToPlay()){
            val gotAudioFocus = getAudioFocus()
            Timber.i("gotAudioFocus = %s", gotAudioFocus)
            Timber.i("Playback state: %s", player.playbackState)

            player.playWhenReady = gotAudioFocus
            updatePosition = true
            updatePlaybackPositionAndState()

            if(!mediaSession.isActive)
                mediaSession.isActive = true
        }
    }

    /**
     * Clearing updatePosition ends the poll after any tick already queued. Detaching from the
     * foreground leaves the notification but lets the user dismiss it.
     */
    fun pause(){
        player.pause()
        updatePosition = false
        stopForeground(STOP_FOREGROUND_DETACH)
    }

    fun getSkipDurationMs(): Int{
        // The stored value is in seconds, e.g. 30 becomes 30,000 ms. The default is entry
        // DEFAULT_PLAYER_SKIP_DURATION_INDEX of PLAYER_SKIP_DURATIONS.
        return sharedPreferences.getInt(getString(R.string.app_settings_player_skip_duration), AppConstants.PLAYER_SKIP_DURATIONS[AppConstants.DEFAULT_PLAYER_SKIP_DURATION_INDEX]) * 1000
    }

    /**
     * Starts from the last polled position, so the result can trail the player by up to one poll
     * interval.
     */
    fun skipForward(){
        if(player.mediaItemCount > 0){
            val skipDurationMs = getSkipDurationMs()
            val pos = currentAudiobookPosition.value!!
            seekTo(pos + skipDurationMs)
        }
    }

    fun skipBack(){
        if(player.mediaItemCount > 0){
            val skipDurationMs = getSkipDurationMs()
            val pos = currentAudiobookPosition.value!!
            seekTo(pos - skipDurationMs)
        }
    }

    /**
     * Does nothing on the last chapter or when the book has no bookmarks. For example, with 3
     * bookmarks, index 1 seeks to bookmark 2's timestamp, and index 2 stays put.
     */
    fun nextChapter(){
        if(player.mediaItemCount > 0){
            if(currentBook == null) return
            val book = currentBook!!
            if(book.bookmarks.size > 0){
                val chapterIndex = book.getBookmarkIndex(currentAudiobookPosition.value!!)

                if(chapterIndex < book.bookmarks.size - 1){
                    val nextChapter = book.getBookmarkByIndex(chapterIndex + 1)
                    Timber.i("Next chapter: %s, %s", nextChapter!!.title, nextChapter.timestampMilliseconds)
                    seekTo(nextChapter.timestampMilliseconds.toLong())
                }
            }
        }
    }

    /**
     * Goes back to the start of the previous chapter. From chapter 0, or in a book without
     * bookmarks, it seeks to the start of the book.
     */
    fun previousChapter(){
        if(player.mediaItemCount > 0){
            if(currentBook == null) return
            val book = currentBook!!
            if(book.bookmarks.size > 0){
                val chapterIndex = book.getBookmarkIndex(currentAudiobookPosition.value!!)
                if(chapterIndex > 0){
                    val previousChapter = book.getBookmarkByIndex(chapterIndex - 1)
                    seekTo(previousChapter!!.timestampMilliseconds.toLong())
                    return
                }
            }
            seekTo(0L)
        }
    }

    /**
     * Uses the same file-index and offset mapping as setAudiobookByPosition and requires a loaded
     * book.
     */
    fun seekTo(bookPositionMs: Long){
        val book = currentBook!!
        val audiofileIndex = book.getAudiofileIndex(bookPositionMs.toInt())
        val seekPosition = bookPositionMs - book.audiofiles[audiofileIndex].mSec_from
        player.seekTo(audiofileIndex, seekPosition)
        // While paused no poll runs, so one tick shows and saves the new position
        if(!updatePosition)
            updatePlaybackPositionAndState()
    }

    //Media metadata
    private fun createBookMediaMetadataCompat(book: Book, context: Context): MediaMetadataCompat {
        val metadataBuilder = MediaMetadataCompat.Builder()
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, book.title)
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, book.subtitle)
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, book.authorsString)
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, book.description)
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ART_URI, Uri.fromFile(book.getCoverFile(context)).toString())
        metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, book.durationLong)
        return metadataBuilder.build()
    }

    /**
     * Player-side metadata shared by the playlist and every item; unlike the session metadata, it
     * has no duration.
     */
    private fun createBookMediaMetadata(book: Book, context: Context): MediaMetadata {
        return MediaMetadata.Builder()
            .setTitle(book.title)
            .setSubtitle(book.subtitle)
            .setArtist(book.authorsString)
            .setDescription(book.description)
            .setArtworkUri(Uri.fromFile(book.getCoverFile(context)))
            .build()
    }

    /**
     * Errors are only logged to Timber and Crashlytics; playback is not retried.
     */
    private val playerListener = object: Player.Listener {
        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)
            Timber.e("onPlayerError: %s %s", error.errorCodeName, error.message)
            FirebaseCrashlytics.getInstance().log("onPlayerError: "+ error.errorCodeName + " " + error.message)
        }
    }

    private fun updatePlaybackPositionAndState(): Boolean {
        // This is a self-rescheduling poll on the main handler every
        // POSITION_UPDATE_INTERVAL_MILLIS. It keeps going only
        // while updatePosition is true. After pause() clears the flag, one already-queued tick
        // still runs and then stops.
        return handler.postDelayed({
            // A null book ends the poll without rescheduling it.
            if(currentBook == null) return@postDelayed
            val book = currentBook!!

            val playerWindowIndex: Int = player.currentMediaItemIndex
            val audiofile = book.audiofiles[playerWindowIndex]
            // Book position is the file's start plus the position inside it. For example, index 1
            // starting at 1,800,000 with a player position of 200,000 gives 2,000,000.
            val currentPositionMs: Long = audiofile.mSec_from + player.currentPosition

            // postValue delivers later on the main thread, so reads of the value below still see
            // the previous tick's position.
            if (currentAudiobookPosition.value == null || currentAudiobookPosition.value!! != currentPositionMs) {
                currentAudiobookPosition.postValue(currentPositionMs)
            }

            // Saves on every tick, including while paused, so the stored position follows seeks.
            saveAudiobookPosition(this, book, currentAudiobookPosition.value!!)

            if (player.isPlaying){

                // The string state is posted only when it changes, but the media session is
                // updated on every tick.
                if(playbackState.value != PLAYBACK_STATE_PLAYING)
                    playbackState.postValue(PLAYBACK_STATE_PLAYING)
                updateMediaSessionPlaybackStateAndMetadata(true)

            } else {

                if(playbackState.value != PLAYBACK_STATE_NOT_PLAYING)
                    playbackState.postValue(PLAYBACK_STATE_NOT_PLAYING)
                updateMediaSessionPlaybackStateAndMetadata(false)
            }


            // A target of 0 means none was computed, for example because no book was loaded when
            // END_OF_CHAPTER was chosen.
            if(sleepTime.value == SleepTime.END_OF_CHAPTER){
                val stopAt = sleepTimerStopAtBookPosition.value!!
                if(stopAt > 0){
                    val currentPosition = currentAudiobookPosition.value!!
                    // Position is only sampled every POSITION_UPDATE_INTERVAL_MILLIS, so the stop
                    // fires once it is within that interval of the target. Otherwise a tick could
                    // skip past it.
                    if(currentPosition >= stopAt - POSITION_UPDATE_INTERVAL_MILLIS){
                        pause()
                        sleepTime.postValue(SleepTime.TIMER_OFF)
                        // This tick has shown the player as playing, so one more shows it stopped
                        updatePlaybackPositionAndState()
                    }
                }
            }

            // The poll reschedules itself only while updatePosition is still true.
            if(updatePosition)
                updatePlaybackPositionAndState()
        }, POSITION_UPDATE_INTERVAL_MILLIS)
    }

    /**
     * Reports speed 0 while paused so that controllers do not advance the position on their own.
     * The whole book is reported as buffered. Metadata and the session activity are rebuilt on
     * every call, which means on every poll tick.
     */
    private fun updateMediaSessionPlaybackStateAndMetadata(playing: Boolean){
        val state = if(playing) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED
        val playbackSpeed = if(playing) currentPlaybackSpeed.value!!.speedFloat else (0).toFloat()

        val playbackState = PlaybackStateCompat.Builder()
            .setState(state, currentAudiobookPosition.value!!, playbackSpeed)
            .setBufferedPosition(currentBook!!.durationLong)
            .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_REWIND or PlaybackStateCompat.ACTION_FAST_FORWARD or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
            .build()

        mediaSession.setPlaybackState(playbackState)

        val metadata = createBookMediaMetadataCompat(currentBook!!, this)
        mediaSession.setMetadata(metadata)
        val intent = Intent(applicationContext, PlayerActivity::class.java)
        val pi = PendingIntent.getActivity(applicationContext, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        mediaSession.setSessionActivity(pi)
    }

    /**
     * These helpers take a Context, so they can be called without a running service.
     */
    companion object {
        const val PLAYBACK_STATE_PLAYING = "playing"
        const val PLAYBACK_STATE_NOT_PLAYING = "not_playing"

        /**
         * Always stores the book id, but writes the position only when it lies within 0..duration.
         * For example, -500 after skipping back near the start is dropped. The Book object is
         * updated in memory, and the database write runs on the IO scheduler, with errors ignored.
         */
        fun saveAudiobookPosition(context: Context, book: Book?, currentPosition: Long){
            if(book == null) return

            val prefs = context.getSharedPreferences(context.resources.getString(R.string.audio_player_prefs), MODE_PRIVATE)
            prefs.edit().putLong(context.getString(R.string.app_pref_player_last_book_id), book.id).apply()


            if(currentPosition in 0..book.duration){
                book.lastPosition = currentPosition.toInt()

                Completable.fromAction {
                    SelrovexDatabase.database!!.createOrUpdate(book)
                }
                    .onErrorComplete()
                    .subscribeOn(Schedulers.io())
                    .subscribe()
            }

        }
        /**
         * An id of 0 or less, including the default when nothing is stored, counts as no saved
         * book and returns null.
         */
        fun getSavedBookId(context: Context): Long?{
            val prefs = context.getSharedPreferences(context.getString(R.string.audio_player_prefs), MODE_PRIVATE)
            try {
                val savedBookId = prefs.getLong(context.getString(R.string.app_pref_player_last_book_id), 0L)
                return if(savedBookId > 0) savedBookId else null

            } catch (e: ClassCastException){
                // Older versions stored the id as an Int, migrate it to a Long
                val savedBookId = prefs.getInt(context.getString(R.string.app_pref_player_last_book_id), 0).toLong()
                // Rewrites the value as a Long so that the next read takes the normal path.
                prefs.edit().putLong(context.getString(R.string.app_pref_player_last_book_id), savedBookId).apply()
                return if(savedBookId > 0) savedBookId else null
            }
        }
    }

}
