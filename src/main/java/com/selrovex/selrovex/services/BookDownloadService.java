/*
 * Downloads a book's cover and audio files in a foreground service, encrypting each audio file
 * before it is written to the storage path. Each start intent is queued as a message to a handler
 * on a background HandlerThread. There, doWork refreshes the book from the server, fetches the
 * cover and then each file with retries, and records the result in the database. Progress and
 * outcome go to a notification and to the DownloadStatusChangeListener that a bound client sets
 * through ServiceBinder. A cancel flag, set from the notification's broadcast or cancelDownload,
 * is polled by the retry and read loops, and each normal run of doWork ends by asking the
 * application to unbind.
 */
package com.selrovex.selrovex.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import androidx.core.app.NotificationCompat;

import com.ak93.holocron.Holocron;
import com.selrovex.selrovex.AnalyticsEventUtils;
import com.selrovex.selrovex.R;
import com.selrovex.selrovex.application.SelrovexApp;
import com.selrovex.selrovex.application.DataManager;
import com.selrovex.selrovex.application.database.SelrovexDatabase;
import com.selrovex.selrovex.interfaces.AppConstants;
import com.selrovex.selrovex.interfaces.DownloadStatusChangeListener;
import com.selrovex.selrovex.network.NetworkUtil;
import com.selrovex.selrovex.objects.Audiofile;
import com.selrovex.selrovex.objects.Book;
import com.selrovex.selrovex.objects.User;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

public class BookDownloadService extends BaseService implements AppConstants {

    /**
     * Every notification this service posts uses this one channel and id, so each update replaces
     * the shown one.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "book_download_notification_channel";
    public static final int NOTIFICATION_ID = 1;
    /**
     * Appended to the package name to form the broadcast action that the notification's Cancel
     * button sends and the receiver listens for.
     */
    public static final String ACTION_CANCEL = ".ACTION_CANCEL";
    /**
     * Values of downloadStatus. Only ACTIVE lets requestDownloadStatus report progress.
     */
    public static final int DOWNLOAD_STATUS_NONE = 0;
    public static final int DOWNLOAD_STATUS_ACTIVE = 1;
    public static final int DOWNLOAD_STATUS_FINISHED = 2;
    public static final int DOWNLOAD_STATUS_FAILED = 3;
    public static final int DOWNLOAD_STATUS_CANCELED = 4;
    /**
     * Values of failure_cause, set by downloadAudioFile and passed to onBookDownloadFailed. Only
     * TIMEOUT can mark a failure as poor network.
     */
    public static final int DOWNLOAD_FAILURE_CAUSE_TIMEOUT = 0;
    public static final int DOWNLOAD_FAILURE_CAUSE_NETWORK_ERROR = 1;
    public static final int DOWNLOAD_FAILURE_CAUSE_OTHER = 2;

    private Book book;
    private Holocron mHolocron;
    private ServiceHandler mServiceHandler;
    private List<Audiofile> audiofiles;
    private User mUser = null;
    private final IBinder binder = new ServiceBinder();
    private DownloadStatusChangeListener downloadStatusListener = null;

    /**
     * progress is a whole percent. totalSize is the summed byte size of the book's audio files,
     * and progressSize is the number of bytes read so far.
     */
    private int progress = 0;
    private int totalSize = 0;
    private int progressSize = 0;
    /**
     * Volatile because it is set on a thread other than the handler thread that reads it.
     */
    private volatile boolean canceled = false;

    /**
     * Text collected across all attempts of a run. It becomes the message of the exception sent to
     * Crashlytics when a failure is recorded.
     */
    private String failure_report = "";
    private int failure_cause = DOWNLOAD_FAILURE_CAUSE_OTHER;
    private int downloadStatus = DOWNLOAD_STATUS_NONE;

    /**
     * The service enters the foreground at once with a 0% notification, before any intent is
     * handled. The handler thread runs at background priority, which keeps downloads off the main
     * thread.
     */
    @Override
    public void onCreate() {
        Timber.i("onCreate");
        HandlerThread thread = new HandlerThread("ServiceStartArguments",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        initChannel();
        startForegroundService(createNotification(getString(R.string.book_download_notification_title), this.progress + "%", this.progress, false));
        Looper mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
        setBroadcastReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.i("onStartCommand");
        // The book and the storage path are read later in doWork, from the queued intent.
        Message msg = mServiceHandler.obtainMessage(startId, intent);
        msg.sendToTarget();
        // If we get killed, after returning from here, restart
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Timber.i("BOUND");
        return binder;
    }

    /**
     * Losing the last client ends the service: the notification is removed and stopSelf is called.
     * Returning true asks for onRebind if clients bind again before the service is gone.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Timber.i("UNBOUND");
        super.onUnbind(intent);
        SelrovexApp.instance.downloadServiceUnbound();
        stopForeground(true);
        stopSelf();
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        Timber.i("REBOUND");
    }

    /**
     * The listener is dropped so no further callbacks reach a departed client. quitSafely ends the
     * handler thread after the messages already due have been handled.
     */
    @Override
    public void onDestroy() {
        Timber.i("onDestroy");
        this.downloadStatusListener = null;
        unregisterReceiver(broadcastReceiver);
        mServiceHandler.getLooper().quitSafely();
    }

    /**
     * Android 10 and later take a foreground service type, here data sync.
     */
    private void startForegroundService(Notification notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Runs on the handler thread for one queued intent. The user and Holocron are fetched before
     * any download uses them. totalSize is summed before any bytes are counted. The cover must
     * succeed before any audio file is tried.
     */
    private void doWork(Message msg) {
        Intent intent = (Intent) msg.obj;
        this.book = (Book) intent.getSerializableExtra("book");
        String storagePath = intent.getStringExtra("storage_path");
        Timber.i("Storage path: %s", storagePath);

        boolean success = true;
        mUser = getUser();
        this.mHolocron = SelrovexApp.instance.getHolocron();
        this.downloadStatus = DOWNLOAD_STATUS_ACTIVE;
        // totalSize and progressSize are still 0 here, so the ratio is 0/0. That is NaN, which
        // casts to 0, so the progress == 0 branch runs and a 0% update goes out if a listener and
        // a book are present.
        this.updateDownloadProgress(0);

        // Without a book or a user nothing can be fetched. The listener is told only when a book
        // exists, since the callback needs its id.
        if (this.book == null || mUser == null) {
            this.downloadStatus = DOWNLOAD_STATUS_FAILED;
            if (this.downloadStatusListener != null && this.book != null) {
                int network_state = NetworkUtil.getNetworkState();
                this.downloadStatusListener.onBookDownloadFailed(
                        this.book.id, this.progress,
                        this.failure_cause, network_state
                );
            }
            SelrovexApp.instance.unbindDownloadService();
            return;
        }

        // Update book before downloading
        Book onlineBook = DataManager.getBookSync(this.book.id, mUser);
        // If the refresh returns null, the intent's copy is used as is. Otherwise the server copy
        // takes the local flag, user data and last position from the intent's copy before it is
        // saved.
        if (onlineBook != null) {
            onlineBook.setLocal(this.book.isLocal());
            onlineBook.bookUser = this.book.bookUser;
            onlineBook.lastPosition = this.book.lastPosition;
            this.book = onlineBook;
            SelrovexDatabase.getDatabase().createOrUpdate(this.book);
            Timber.i("Book info update complete!");
        }

        this.audiofiles = this.book.getAudiofiles();

        // Sums the sizes of all audio files into totalSize, including files already marked
        // downloaded.
        this.checkLocalAudiofiles();

        Timber.i("Downloading " + audiofiles.size() + " files...");

        // Built with replace false because startForeground posts it itself.
        startForegroundService(createNotification(getString(R.string.book_download_notification_title), this.progress + "%", this.progress, false));

        // The cover is fetched only if it is missing on disk and its filename is not "-".
        if (!this.book.getCoverFile(this).exists() && !this.book.cover_filename.equals("-")) {
            short attempts = 0;
            success = true;
            // A cancel stops these retries but leaves success true. The audio loop then meets the
            // flag at the first file still to fetch and fails there.
            while (attempts < 3 && !this.canceled) {
                // If download is successful, break.
                if (DataManager.downloadCoverSync(this, this.book.cover_filename)) {
                    break;
                }
                // Failures at attempts 0 and 1 only retry. A third failure, at attempts 2, records
                // the report and sets success false, which skips every audio file.
                if (attempts == 2) {
                    this.failure_report += "\nBook id: " + this.book.id + " Cover download failed. " + this.book.cover_filename + " Attempt #" + attempts;
                    success = false;
                }
                Timber.e("Cover download failed. Attempt #%s", attempts);
                attempts++;
            }
        } else {
            Timber.i("Book cover already downloaded");
        }

        if (success) {
            for (Audiofile file : audiofiles) {
                // Files already marked downloaded are skipped, so a rerun only fetches the rest.
                if (!file.isDownloaded()) {
                    // The path is set before downloading because saveAudioFile writes to
                    // getFilepath.
                    file.setEncrypted();
                    file.setFilepath(storagePath);
                    short attempts = 0;
                    success = false;
                    // Each file gets up to five attempts. Any partial file is deleted after a
                    // failed attempt.
                    while (attempts < 5 && !this.canceled) {
                        // If download is successful, break.
                        if (downloadAudioFile(file)) {
                            file.setDownloaded(true);
                            success = true;
                            break;
                        } else {
                            // Delete unsuccessful download
                            File unsuccessful_download = new File(file.getFilepath());
                            if (unsuccessful_download.exists()) {
                                unsuccessful_download.delete();
                            }
                        }
                        Timber.e("File download failed. Attempt #%s", attempts);
                        attempts++;
                        // The pause before the next attempt is 5000 ms with no connection or a
                        // network state of 0, and 1000 ms otherwise. It also runs after the fifth
                        // failure, before the loop ends.
                        int sleepMs = 5000;
                        if (!NetworkUtil.isNetworkConnected()) {
                            Timber.e("Network lost while downloading.");
                        } else if (NetworkUtil.getNetworkState() == 0) {
                            Timber.e("Poor network while downloading!");
                        } else {
                            // Good or great connection, waiting less
                            sleepMs = 1000;
                        }
                        try {
                            Timber.i("Sleep " + sleepMs + "ms");
                            Thread.sleep(sleepMs);
                        } catch (InterruptedException e) {
                            // An interrupt only cuts the pause short, and the retry loop goes on.
                            e.printStackTrace();
                        }
                    }
                    // A file that runs out of attempts, or is cut short by a cancel, deletes every
                    // audio file and ends the loop.
                    if (!success) {
                        this.deleteFiles();
                        break;
                    }
                }
            }
        }

        // Posted with progress -1, which leaves out the bar and the Cancel action, lets the
        // notification be dismissed, and adds the default sound and lights.
        if (success) {
            // Save book object
            this.book.setAudiofiles(audiofiles);
            this.book.setDownloaded(storagePath);
            SelrovexDatabase.getDatabase().createOrUpdate(this.book);
            Timber.i("Book download job complete.");
            createNotification(getString(R.string.book_download_notification_title), getString(R.string.book_download_notification_message_complete), -1, true);
            this.downloadStatus = DOWNLOAD_STATUS_FINISHED;
            AnalyticsEventUtils.logBookDownloadComplete(this, this.book.title, this.book.id);
            if (this.downloadStatusListener != null) {
                this.downloadStatusListener.onBookDownloadFinished(this.book);
            }
        } else {
            // The cancel case is checked before the failure cause, because a canceled save also
            // ends with success false.
            if (this.canceled) {
                Timber.i("Book download job canceled.");
                this.deleteFiles();
                createNotification(getString(R.string.book_download_notification_title), getString(R.string.book_download_notification_message_canceled), -1, true);
                this.downloadStatus = DOWNLOAD_STATUS_CANCELED;
                AnalyticsEventUtils.logBookDownloadCanceled(this, this.book.title, this.book.id);
                if (this.downloadStatusListener != null) {
                    this.downloadStatusListener.onBookDownloadCanceled(this.book.id, 0);
                }
            } else {
                Timber.e("Book download job failed.");
                this.deleteFiles();

                int networkState = NetworkUtil.getNetworkState();
                // A timeout while the network state is STATE_POOR counts as poor network and is not
                // sent to Crashlytics. A lost connection is also not sent. Every other failure is
                // recorded with the accumulated failure_report.
                if (NetworkUtil.isNetworkConnected()) {
                    boolean poorNetwork = false;
                    if (this.failure_cause == DOWNLOAD_FAILURE_CAUSE_TIMEOUT) {
                        if (networkState == NetworkUtil.STATE_POOR) {
                            poorNetwork = true;
                            Timber.e("Download failed due to poor network connection.");
                            createNotification(
                                    getString(R.string.book_download_notification_title),
                                    getString(R.string.book_download_notification_message_failed_cause_network_poor),
                                    -1,
                                    true
                            );
                        } else {
                            Timber.e("Download failed on good/great network connection!!!");
                            createNotification(
                                    getString(R.string.book_download_notification_title),
                                    getString(R.string.book_download_notification_message_failed),
                                    -1,
                                    true
                            );
                        }
                    } else {
                        Timber.e("Download failed for unknown reason!");
                        createNotification(
                                getString(R.string.book_download_notification_title),
                                getString(R.string.book_download_notification_message_failed),
                                -1,
                                true
                        );
                    }
                    // Log error to Crashlytics, unless the network is simply poor
                    if (!poorNetwork) {
                        this.failure_report += "\nNetwork state: " + networkState;
                        Exception e = new BookDownloadFailedException(this.failure_report);
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Timber.i("Download failure logged to Crashlytics!");
                    }
                } else {
                    Timber.e("Download failed due network connection loss.");
                    createNotification(
                            getString(R.string.book_download_notification_title),
                            getString(R.string.book_download_notification_message_failed_cause_network_loss),
                            -1,
                            true
                    );
                }

                this.downloadStatus = DOWNLOAD_STATUS_FAILED;
                AnalyticsEventUtils.logBookDownloadFailed(this, this.book.title, this.book.id);
                if (this.downloadStatusListener != null) {
                    this.downloadStatusListener.onBookDownloadFailed(
                            this.book.id, this.progress,
                            this.failure_cause, networkState
                    );
                }
            }
        }

        // Both outcomes end by unbinding, which reaches onUnbind and stops the service once no
        // client is left.
        SelrovexApp.instance.unbindDownloadService();
    }

    /**
     * Receives the notification's Cancel broadcast. The action must match the package name plus
     * ACTION_CANCEL, ignoring case. It only sets the flag, so the running download stops at its
     * next check.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equalsIgnoreCase(getPackageName() + ACTION_CANCEL)) {
                Timber.i("Download notification ACTION_CANCEL");
                cancelDownload();
            }
        }
    };

    /**
     * Registered in onCreate and removed in onDestroy. Android 13 and later take an explicit
     * export flag.
     */
    private void setBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(getPackageName() + ACTION_CANCEL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }
    }

    /**
     * Lets a client that has just set its listener get the current percent at once. Nothing is
     * sent when no download is active.
     */
    public void requestDownloadStatus() {
        if (this.downloadStatus == DOWNLOAD_STATUS_ACTIVE && this.downloadStatusListener != null) {
            this.downloadStatusListener.onBookDownloadProgressChange(this.book.id, this.progress);
        }
    }

    private void initChannel() {
        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                getString(R.string.book_download_notification_title),
                NotificationManager.IMPORTANCE_DEFAULT
        );
        channel.enableLights(false);
        channel.enableVibration(false);
        mNotificationManager.createNotificationChannel(channel);
    }

    /**
     * Synchronized because it is called both from onCreate on the main thread and from the handler
     * thread. Every call builds the same immutable cancel PendingIntent with request code 0. With
     * replace false the notification is only returned, for startForeground. With replace true it
     * is also posted under NOTIFICATION_ID, replacing the shown one.
     */
    private synchronized Notification createNotification(String title, String message, int progress, boolean replace) {
        Intent cancelIntent = new Intent(getPackageName() + ACTION_CANCEL);
        int flags = PendingIntent.FLAG_IMMUTABLE;
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(this, 0, cancelIntent, flags);
        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_icon_play)
                .setContentTitle(title)
                .setContentText(message)
                .setOnlyAlertOnce(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        // A non-negative progress means a running download. It gets a bar out of 100, a Cancel
        // action, and the ongoing flag so it cannot be swiped away.
        if (progress >= 0) {
            builder.setProgress(100, progress, false)
                    .addAction(R.drawable.cancel_notification, "Cancel", cancelPendingIntent)
                    .setOngoing(true)
                    .setAutoCancel(false);
        }

        Notification notification = builder.build();

        if (progress < 0) {
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_LIGHTS;
        }

        if (replace && mNotificationManager != null) {
            mNotificationManager.notify(NOTIFICATION_ID, notification);
        }

        return notification;
    }

    private void removeNotification(int id) {
        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        mNotificationManager.cancel(id);
    }

    /**
     * totalSize is an int count of bytes. The log uses integer division by 1024*1024, so 157286400
     * bytes logs as 150MB and anything under 1 MiB logs as 0MB.
     */
    private void checkLocalAudiofiles() {
        for (Audiofile file : audiofiles) {
            totalSize += file.getSize();
        }
        Timber.i("Total size of files to be downloaded is " + totalSize / (1024 * 1024) + "MB");
    }

    /**
     * Builds a new OkHttp client for each attempt and sets failure_cause from the outcome. A
     * non-2xx response gives NETWORK_ERROR, and a 2xx whose save fails gives OTHER. A
     * SocketTimeoutException, including one rethrown from saveAudioFile, gives TIMEOUT. Any other
     * exception gives OTHER and is also sent to Crashlytics.
     */
    private boolean downloadAudioFile(Audiofile file) {
        boolean result;
        String downloadURL = ApiBaseUrl + "/file/" + file.getOriginalFilename();
        String bearer = "Bearer " + mUser.getAuthenticationToken();
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .build();

        // Accept-Language carries the language code of the current configuration's locale.
        Configuration config = getResources().getConfiguration();
        Request request = new Request.Builder()
                .url(downloadURL)
                .addHeader("X-API-Authentication", ApiKey)
                .addHeader("Authorization", bearer)
                .addHeader("Client-Version", SelrovexApp.instance.getClientVersion())
                .addHeader("Accept-Language", config.locale.getLanguage())
                .build();

        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful() && saveAudioFile(response.body().byteStream(), file)) {
                result = true;
            } else {
                result = false;
            }
            if (!result) {
                if (response.isSuccessful()) {
                    this.failure_cause = DOWNLOAD_FAILURE_CAUSE_OTHER;
                } else {
                    this.failure_cause = DOWNLOAD_FAILURE_CAUSE_NETWORK_ERROR;
                }
                this.failure_report += "\nAudiofile download failed id:" + file.getId() + " response code:" + response.code();
                Timber.e("Audiofile download failed id:" + file.getId() + " response code:" + response.code());
            }
            response.close();
        } catch (SocketTimeoutException e) {
            result = false;
            this.failure_cause = DOWNLOAD_FAILURE_CAUSE_TIMEOUT;
            this.failure_report += "\nAudiofile download failed SocketTimeout id:" + file.getId() + "\n" + e.getMessage();
            Timber.e("Audiofile download failed SocketTimeout id:" + file.getId() + "\n" + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
            this.failure_cause = DOWNLOAD_FAILURE_CAUSE_OTHER;
            this.failure_report += "\nAudiofile download failed id:" + file.getId() + "\n" + e.getMessage();
            Timber.e("Audiofile download failed id:" + file.getId() + "\n" + e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return result;
    }

    /**
     * Reads the whole file into one buffer sized by the declared file size, encrypts the full
     * buffer with Holocron, and writes the result in one call, overwriting any existing file. Each
     * read continues where the last one stopped. For a size of 10, a read of 4 at offset 0 leaves
     * write at 6, so the next read targets offset 4 with length 6.
     */
    private boolean saveAudioFile(InputStream inStream, Audiofile file) throws SocketTimeoutException {
        Timber.i("saveAudioFile(): Saving file...%s", file.getFilename());
        int fileLength = file.getSize();
        byte[] buffer = new byte[fileLength];
        boolean result;

        try (InputStream input = inStream;
             FileOutputStream outStream = new FileOutputStream(file.getFilepath(), false)) {
            Timber.i("saveAudiofile filepath: %s", file.getFilepath());
            int write = fileLength;

            // A cancel leaves this loop with a partly filled buffer. The buffer is still encrypted
            // and written, and the method then returns false, after which doWork deletes the file.
            while (write > 0 && !this.canceled) {
                int read = inStream.read(buffer, fileLength - write, write);
                // At end of stream read keeps returning -1, so without this throw the loop would
                // never end. The EOFException is caught below as a failed save.
                if (read < 0) {
                    throw new EOFException("Stream ended before the declared file size");
                }
                // Read bytes is used for progress update
                this.updateDownloadProgress(read);
                write -= read;
            }

            inStream.close();

            // Encrypt bytes with Holocron before writing
            byte[] encryptedBytes = this.mHolocron.encryptBytes(buffer);
            Timber.i("Bytes encrypted!");
            outStream.write(encryptedBytes);
            outStream.close();

            // A canceled download is reported as unsuccessful
            if (!canceled) {
                Timber.i("saveAudioFile(): File saved!");
                result = true;
            } else {
                Timber.i("saveAudioFile(): Canceled!");
                result = false;
            }
        } catch (SocketTimeoutException e) {
            // A socket timeout is passed on so downloadAudioFile can classify it as TIMEOUT. Every
            // other error becomes false with a note in failure_report.
            throw e;
        } catch (Exception e) {
            this.failure_report += "\nAudiofile id:" + file.getId() + " save failed! " + e.getMessage();
            result = false;
        }

        return result;
    }

    /**
     * Removes every audio file that has a non-empty path, including files saved by earlier runs. A
     * file with no path, or one already gone, still counts as deleted in the log.
     */
    private void deleteFiles() {
        int deleted = 0;
        for (Audiofile file : audiofiles) {
            boolean result = true;
            if (file.getFilepath() != null && !file.getFilepath().equals("")) {
                File target = new File(file.getFilepath());
                if (target.exists()) {
                    result = target.delete();
                    if (!result) {
                        Timber.e("Failed to delete file: %s", file.getFilename());
                    }
                }
            }
            if (result) {
                deleted++;
            }
        }
        Timber.i("Deleted " + deleted + "/" + audiofiles.size() + " files");
    }

    /**
     * Adds bytesRead to the running total and recomputes the percent. For example, with totalSize
     * 200000 and progressSize 50000 the percent is 25. Only a rise, or 0, is kept. Notification
     * updates and listener callbacks follow only while a listener and a book are set and the
     * percent is below 100, since doWork reports the end itself.
     */
    private void updateDownloadProgress(int bytesRead) {
        int progress = this.progress;
        this.progressSize += bytesRead;
        progress = (int) (((double) this.progressSize / (double) this.totalSize) * 100);
        if (progress > this.progress || progress == 0) {
            this.progress = progress;
            if (this.downloadStatusListener != null && this.book != null) {
                if (this.progress < 100) {
                    createNotification(getString(R.string.book_download_notification_title), this.progress + "%", this.progress, true);
                    this.downloadStatusListener.onBookDownloadProgressChange(this.book.id, this.progress);
                }
            }
        }
    }

    /**
     * Only sets the flag. The loops in doWork and saveAudioFile check it.
     */
    public void cancelDownload() {
        this.canceled = true;
    }

    public Book getBook() {
        return this.book;
    }

    public void setDownloadStatusChangeListener(DownloadStatusChangeListener listener) {
        this.downloadStatusListener = listener;
    }

    /**
     * Messages are handled one at a time on the single handler thread, so several start intents
     * are processed in turn.
     */
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            doWork(msg);
        }
    }

    /**
     * Gives a client bound in the same process the service instance itself, which exposes
     * setDownloadStatusChangeListener, cancelDownload and requestDownloadStatus.
     */
    public class ServiceBinder extends Binder {
        public BookDownloadService getService() {
            return BookDownloadService.this;
        }
    }
}
