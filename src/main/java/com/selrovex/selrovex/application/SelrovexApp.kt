/*
 * Application object that sets up crash logging, analytics, deep links, login, an image loader
 * with a disk-cached HTTP client, and a startup chain that builds the DataManager and then binds
 * the audio player service. Startup runs in order: the Holocron callback builds the DataManager,
 * whose construction callback notifies registered listeners and then calls startPlayerService.
 * Downloads start BookDownloadService in the foreground and bind to it, and the connection
 * installs downloadStatusChangeHandler. That handler forwards each event to the one registered
 * listener and shows an alert on the activity from setActiveActivity. For finish, fail and cancel
 * it also logs a Firebase event, and finish and fail post a tappable notification. The bound
 * download service, the bound player service (as LiveData) and the active activity are shared
 * state that the callbacks read and clear.
 */
package com.selrovex.selrovex.application

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.multidex.MultiDexApplication
import com.ak93.holocron.Holocron
import com.ak93.holocron.HolocronInitListener
import com.selrovex.selrovex.R
import com.selrovex.selrovex.activities.BaseActivity
import com.selrovex.selrovex.application.database.SelrovexDatabase
import com.selrovex.selrovex.home.MainActivity
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.interfaces.DownloadStatusChangeListener
import com.selrovex.selrovex.interfaces.OnDataManagerConstructedListener
import com.selrovex.selrovex.item_details.ItemDetailsActivity
import com.selrovex.selrovex.logging.CrashlyticsTree
import com.selrovex.selrovex.network.ApiRequestHeaderInterceptor
import com.selrovex.selrovex.network.NetworkUtil
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.objects.User
import com.selrovex.selrovex.player.AudioPlayerService
import com.selrovex.selrovex.services.BookDownloadService
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.posthog.android.PostHog
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import io.branch.referral.Branch
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.logging.Level
import java.util.logging.Logger
import okhttp3.Cache
import okhttp3.OkHttpClient
import timber.log.Timber

/**
 * App-wide state is reached through the companion's instance, which onCreate assigns right after
 * super.onCreate and before any other setup.
 */
open class SelrovexApp : MultiDexApplication(), AppConstants {



    /**
     * Single receiver of forwarded download events, replaced rather than added to by
     * setDownloadStatusChangeListener. When null, the handler still shows alerts and, for finish,
     * fail and cancel, logs analytics and posts notifications.
     */
    private var downloadStatusChangeListener: DownloadStatusChangeListener? = null

    // Relays download service status changes to the listener and the user
    private val downloadStatusChangeHandler = object : DownloadStatusChangeListener {
        override fun onBookDownloadProgressChange(bookId: Long, progress: Int) {

            // Logs only whole tens of percent: progress 37 is skipped and 40 is logged, while the
            // listener still gets every value.
            if (progress % 10 == 0) Timber.i("onBookDownloadProgressChange bookId: $bookId progress: $progress")
            downloadStatusChangeListener?.onBookDownloadProgressChange(bookId, progress)
        }

        override fun onBookDownloadStarted(bookId: Long) {
            Timber.i("onBookDownloadStarted bookId: %s", bookId)
            downloadStatusChangeListener?.onBookDownloadStarted(bookId)
        }

        override fun onBookDownloadFinished(book: Book){
            Timber.i("onBookDownloadFinished: %s", book.id)
            downloadStatusChangeListener?.onBookDownloadFinished(book)
            // The alert is posted to the UI thread of the activity registered through
            // setActiveActivity; with none registered, no dialog is shown.
            activeActivity?.runOnUiThread {
                activeActivity!!.showAlertDialog(R.string.alert_message_download_finished)
            }
            logBookDownloadEvent(book.id, "ok", 100)

            // Show notification
            createDownloadNotification(book.id, book.title, BookDownloadService.DOWNLOAD_STATUS_FINISHED)
        }

        override fun onBookDownloadFailed(bookId: Long, progress: Int, failureCause: Int, networkState: Int) {
            // Forwards fixed values 2 and 1 to the listener instead of the service's failureCause
            // and networkState.
            downloadStatusChangeListener?.onBookDownloadFailed(bookId, progress, 2, 1)

            // Which alert appears depends on connectivity when the callback runs, and the failure
            // analytics event is logged only when connected.
            if(NetworkUtil.isNetworkConnected){
                activeActivity?.runOnUiThread {
                    // With the device online, a failureCause of DOWNLOAD_FAILURE_CAUSE_TIMEOUT and a
                    // networkState of STATE_POOR are reported as a poor connection. Any other
                    // combination gets the generic failure message.
                    if(failureCause == BookDownloadService.DOWNLOAD_FAILURE_CAUSE_TIMEOUT && networkState == NetworkUtil.STATE_POOR){
                        activeActivity!!.showAlertDialog(R.string.alert_message_download_failed_poor_network)
                    } else {
                        activeActivity!!.showAlertDialog(R.string.alert_message_download_failed)
                    }
                }
                logBookDownloadEvent(bookId, "failed", progress)
            } else {
                activeActivity?.runOnUiThread {
                    activeActivity!!.showAlertDialog(R.string.alert_message_download_failed_no_connection)
                }
            }

            // Only the id is known here, so the title for the notification is read from the
            // database on an IO thread; if the lookup errors, onError is empty and no notification
            // is posted.
            val database = SelrovexDatabase.database!!
            database.bookDao().getBookById(bookId)
                .subscribeOn(Schedulers.io())
                .subscribe(object : SingleObserver<Book>{
                    override fun onSuccess(book: Book) {
                        createDownloadNotification(book.id, book.title, BookDownloadService.DOWNLOAD_STATUS_FAILED)
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onError(e: Throwable) {

                    }

                })
        }

        override fun onBookDownloadCanceled(bookId: Long, progress: Int) {
            Timber.i("onBookDownloadCanceled bookId: %s", bookId)
            downloadStatusChangeListener?.onBookDownloadCanceled(bookId, 0)
            activeActivity?.runOnUiThread {
                activeActivity!!.showAlertDialog(R.string.alert_message_download_canceled)
            }
            // The analytics event gets the progress reported by the service, whereas the listener
            // above was given 0.
            logBookDownloadEvent(bookId, "canceled", progress)
        }
    }

    /**
     * Builds the Firebase "book_download" event from the book id, a result label ("ok", "failed"
     * or "canceled") and progress. user_id is added only while a user is logged in.
     */
    private fun logBookDownloadEvent(bookId: Long, result: String, progress: Int) {
        val bundle = Bundle()
        bundle.putLong("book_id", bookId)
        bundle.putString("result", result)
        bundle.putInt("progress", progress)
        if (loginManager.user != null) {
            bundle.putString("user_id", loginManager.user!!.id.toString())
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics.logEvent("book_download", bundle)
    }

    /**
     * Holds the bound player service or null. It is set in onServiceConnected, cleared on
     * disconnect, on a dead binding and in removeServiceConnection, and re-emitted when the player
     * reports it is initialized.
     */
    val playerService = MutableLiveData<AudioPlayerService?>(null)

    /**
     * Only a true value re-notifies observers and false is ignored; a null value ends in a
     * NullPointerException from the !!.
     */
    private val playerInitializedObserver = Observer<Boolean?> {
        if(it!!){
            reNotifyPlayerServiceObservers()
        }
    }

    // Service connection for player service
    private val audioPlayerServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            // Service bound
            if(service != null){
                Timber.i("Player service connected to SelrovexApp")
                // The binder is cast to AudioPlayerService.ServiceBinder. The observer is attached
                // with observeForever, so it stays attached until one of the removal paths in this
                // class removes it.
                playerService.value = (service as AudioPlayerService.ServiceBinder).service
                playerService.value!!.playerInitialized.observeForever(playerInitializedObserver)
            }
        }

        override fun onServiceDisconnected(className: ComponentName?) {
            // Service disconnected
            Timber.i("Player service disconnected from SelrovexApp")
            playerService.value?.playerInitialized?.removeObserver(playerInitializedObserver)
            playerService.value = null
        }

        override fun onBindingDied(name: ComponentName?) {
            Timber.i("Player service disconnected from SelrovexApp: binding died")
            // Unlike onServiceDisconnected, a dead binding is also unbound here before the same
            // state is cleared.
            applicationContext.unbindService(this)
            playerService.value?.playerInitialized?.removeObserver(playerInitializedObserver)
            playerService.value = null
            super.onBindingDied(name)
        }
    }

    companion object {

        /**
         * instance is assigned at the start of onCreate, and resources later in onCreate after
         * Holocron is created. Reading either before its assignment throws
         * UninitializedPropertyAccessException.
         */
        @Volatile
        lateinit var instance: SelrovexApp
        lateinit var resources: Resources
    }

    /**
     * True only while bound to the download service and that service's current book has this id; a
     * service with no book gives false.
     */
    fun isDownloadActive(bookId: Long): Boolean {
        if (downloadBound) {
            if (downloadService != null) {
                if (downloadService!!.book?.id == bookId) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Activity that receives download alert dialogs; passing null stops them.
     */
    fun setActiveActivity(activity: BaseActivity?){
        activeActivity = activity
    }

    override fun onCreate() {

        super.onCreate()
        instance = this
        Thread.setDefaultUncaughtExceptionHandler(SelrovexUncaughtExceptionHandler())


        // Init Singleton PostHog instance
        PostHog.setSingletonInstance(PostHog.Builder(this, getString(R.string.posthog_api_key), getString(R.string.posthog_host)).captureApplicationLifecycleEvents().recordScreenViews().captureDeepLinks().build())

        // Init FBSDK
        AppEventsLogger.activateApp(instance)
        FacebookSdk.setAutoLogAppEventsEnabled(true)

        // Log through Crashlytics
        Timber.plant(CrashlyticsTree())

        Timber.i("onCreate")

        // Init OkHttp client logging
        Logger.getLogger(OkHttpClient::class.java.name).level = Level.INFO

        // Init Branch
        Branch.getAutoInstance(this)

        // Init LoginManager
        loginManager = LoginManager(instance)

        val app = this

        // Init Holocron
        val holocronInitListener = HolocronInitListener {
            Timber.i("Holocron init complete")
            // Init DataManager
            val dataManagerConstructedListener = OnDataManagerConstructedListener {
                app.notifyDataManagerInitializedListeners()
                Timber.i("DataManager ready")
                app.startPlayerService()
            }
            app.dataManager = DataManager(applicationContext, dataManagerConstructedListener)
        }
        app.holocron = Holocron(instance, holocronInitListener)

        // Init Resources object
        SelrovexApp.resources = getResources()

        // HTTP client with a disk cache
        val okHttpClient = OkHttpClient.Builder()
            .cache(Cache(cacheDir, 10L * 1000 * 1000)) // 10 MB directory
            .followRedirects(true)
            .retryOnConnectionFailure(true)
            .addInterceptor(ApiRequestHeaderInterceptor(applicationContext))
            .build()

        // Init Picasso
        val built = Picasso.Builder(this)
            .downloader(OkHttp3Downloader(okHttpClient))
            .loggingEnabled(true)
            .build()

        // Picasso downloads through the OkHttp client above, so images share its disk cache of 10
        // * 1000 * 1000 = 10,000,000 bytes in cacheDir and its API header interceptor.
        this.picasso = built

    }

    /**
     * Null until the Holocron and DataManager startup chain has run; the private setter means only
     * this class assigns it.
     */
    var dataManager: DataManager? = null
        private set

    /**
     * At startup, binds the player only for the saved book id and only if that book still has an
     * active checkout. With no saved id, or an error from the database lookup, nothing is bound
     * and a log line is written.
     */
    fun startPlayerService() {
        val bookId = AudioPlayerService.getSavedBookId(this)

        if (bookId != null) {

            val database = SelrovexDatabase.database!!
            database.bookDao().getBookById(bookId!!)
                .subscribeOn(Schedulers.io())
                .subscribe(object : SingleObserver<Book> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onSuccess(book: Book) {
                        // Start service (bind) if the book has active checkout
                        if (book.hasActiveCheckout()) {
                            val serviceIntent = Intent(applicationContext, AudioPlayerService::class.java)
                            // BIND_AUTO_CREATE creates the service if it is not running, and the
                            // binder arrives in audioPlayerServiceConnection.
                            applicationContext.bindService(serviceIntent, audioPlayerServiceConnection, BIND_AUTO_CREATE)
                        }
                    }

                    override fun onError(e: Throwable) {
                        Timber.i(e.message)
                        Timber.i("Player service not started: Book not found in DB")
                    }
                })
        } else {
            Timber.i("Player service not started: no saved Book id")
        }
    }

    /**
     * Must follow a successful bind, since Android's unbindService throws IllegalArgumentException
     * for a connection that is not registered.
     */
    fun removeServiceConnection() {
        applicationContext.unbindService(audioPlayerServiceConnection)
        playerService.value?.playerInitialized?.removeObserver(playerInitializedObserver)
        playerService.value = null
    }

    /**
     * Assigning the current value to itself makes LiveData emit again, so observers rerun with the
     * same service object.
     */
    fun reNotifyPlayerServiceObservers() {
        playerService.value = playerService.value
    }

    lateinit var picasso: Picasso
    lateinit var loginManager: LoginManager
        private set
    var holocron: Holocron? = null
        private set

    /**
     * Keyed by owner class name, so a second registration from the same owner replaces the first.
     */
    private val onDataManagerConstructedListeners = HashMap<String, OnDataManagerConstructedListener>()
    /**
     * If the DataManager already exists, the new listener is called at once instead of waiting for
     * the startup notification.
     */
    fun addDataManagerInitListener(dataManagerInitListener: OnDataManagerConstructedListener, ownerClassName: String) {
        onDataManagerConstructedListeners[ownerClassName] = dataManagerInitListener
        if (dataManager != null)
            dataManagerInitListener.onDataManagerConstructed()
    }
    fun removeDataManagerInitListener(ownerClassName: String) {
        onDataManagerConstructedListeners.remove(ownerClassName)
    }
    /**
     * Calls each registered listener in HashMap key order, which need not match the order of
     * registration.
     */
    private fun notifyDataManagerInitializedListeners() {
        for (key in onDataManagerConstructedListeners.keys) {
            if (onDataManagerConstructedListeners.containsKey(key)) {
                if (onDataManagerConstructedListeners[key] != null) {
                    onDataManagerConstructedListeners[key]!!.onDataManagerConstructed()
                } else {
                    onDataManagerConstructedListeners.remove(key)
                }
            }
        }
    }



    /**
     * status DOWNLOAD_STATUS_FINISHED means complete and DOWNLOAD_STATUS_FAILED means failed. Any
     * other value gives an empty title.
     */
    internal fun createDownloadNotification(bookID: Long, bookTitle: String, status: Int) {

        val message = when(status){
            BookDownloadService.DOWNLOAD_STATUS_FINISHED -> getString(R.string.book_download_notification_title_complete)
            BookDownloadService.DOWNLOAD_STATUS_FAILED -> getString(R.string.book_download_notification_title_failed)
            else -> ""
        }

        // Re-creating a channel with an existing id updates its name and description rather than
        // adding a second channel, so this can run for every notification.
        val notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val channel = NotificationChannel(
            BookDownloadService.NOTIFICATION_CHANNEL_ID,
            getString(R.string.notification_channel_name_download),
            NotificationManager.IMPORTANCE_DEFAULT)

        channel.description = getString(R.string.notification_channel_description_download)
        channel.enableLights(false)
        channel.enableVibration(false)

        notificationManager.createNotificationChannel(channel)

        val builder = NotificationCompat.Builder(this, BookDownloadService.NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_icon_play)
            .setContentTitle(message)
            .setContentText(bookTitle)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        val notificationIntent = Intent(applicationContext, ItemDetailsActivity::class.java)
        notificationIntent.putExtra("book_id", bookID)

        val parentIntent = Intent(applicationContext, MainActivity::class.java)

        // The back stack is MainActivity and then ItemDetailsActivity for this book. With request
        // code 0 and FLAG_UPDATE_CURRENT, a later notification's book_id extra replaces the
        // earlier one in the shared PendingIntent.
        val pendingIntent = TaskStackBuilder.create(this)
            .addNextIntentWithParentStack(parentIntent)
            .addNextIntentWithParentStack(notificationIntent)
            .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        builder.setContentIntent(pendingIntent)

        val notification = builder.build()
        // FLAG_AUTO_CANCEL dismisses the notification when the user taps it.
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL

        // The fixed id 2 makes every download notification replace the previous one. It differs
        // from the download service's id 1, whose notification goes when the service stops.
        notificationManager.notify(2, notification)
    }

    /**
     * Set true only in onServiceConnected, and isDownloadActive needs both this flag and a
     * non-null service.
     */
    private var downloadBound = false
    private var downloadService: BookDownloadService? = null
    private var downloadConnection: ServiceConnection? = null

    /**
     * Each download gets a fresh connection object, and its disconnect callback clears the bound
     * flag, the service and the connection field itself.
     */
    private fun createDownloadConnection(){
        downloadConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                val binder: BookDownloadService.ServiceBinder = service as BookDownloadService.ServiceBinder
                downloadService = binder.service

                downloadService!!.setDownloadStatusChangeListener(downloadStatusChangeHandler)
                downloadBound = true
            }

            override fun onServiceDisconnected(name: ComponentName) {
                downloadBound = false
                downloadService = null
                downloadConnection = null
            }
        }
    }

    /**
     * Returns false while a bound download is active. Otherwise it starts the service in the
     * foreground, so it keeps running apart from the bind, and binds to receive status. It returns
     * true before the service connects, so isDownloadActive stays false until onServiceConnected
     * runs.
     */
    fun startBookDownload(book: Book?, destinationDownloadPath: String?): Boolean {
        return if (!isDownloadActive()) {
            createDownloadConnection()
            val downloadServiceIntent = Intent(applicationContext, BookDownloadService::class.java)
            downloadServiceIntent.putExtra("book", book)
            downloadServiceIntent.putExtra("storage_path", destinationDownloadPath)
            Timber.i("starting service for book download...")
            ContextCompat.startForegroundService(this, downloadServiceIntent)
            bindService(
                downloadServiceIntent, downloadConnection!!,
                BIND_AUTO_CREATE
            )
            true
        } else {
            false
        }
    }

    /**
     * Example: after startBookDownload returns true but before onServiceConnected, downloadBound
     * is false, so this is false.
     */
    private fun isDownloadActive() = downloadBound && downloadService != null

    /**
     * Unbinds only when a connection object exists and leaves downloadBound and downloadService
     * untouched; downloadServiceUnbound clears the references.
     */
    fun unbindDownloadService(){
        downloadConnection?.let{ unbindService(downloadConnection!!) }
     }

    fun downloadServiceUnbound() {
        downloadConnection = null
        downloadService = null
    }

    /**
     * Does nothing unless the download service is bound and non-null.
     */
    fun cancelBookDownload() {
        if (isDownloadActive()) {
            downloadService!!.cancelDownload()
        }
    }

    /**
     * A non-null listener triggers requestDownloadStatus on the download service if one is held;
     * null just stops forwarding.
     */
    fun setDownloadStatusChangeListener(downloadStatusChangeListener: DownloadStatusChangeListener?) {
        this.downloadStatusChangeListener = downloadStatusChangeListener
        if (this.downloadStatusChangeListener != null) {
            downloadService?.requestDownloadStatus()
        }
    }

    val user: User?
        get() = loginManager.user

    val clientVersion: String
        get() = "selrovex-A180"

    /**
     * Example: on API level 33 this reads "Android 33".
     */
    val clientOs: String
        get() = "Android " + Build.VERSION.SDK_INT

    val clientManufacturer: String
        get() = Build.MANUFACTURER

    /**
     * True only if the temp file existed as a regular file and delete succeeded; any exception,
     * such as a SecurityException, gives false.
     */
    fun deleteCacheFile(): Boolean {
        val file = File(cacheDir.toString() + "/" + AppConstants.AudioPlayerTempFilename)
        return try {
            file.exists() && file.isFile && file.delete()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Set through setActiveActivity and read by the download handler each time it shows an alert
     * dialog.
     */
    private var activeActivity: BaseActivity? = null
}
