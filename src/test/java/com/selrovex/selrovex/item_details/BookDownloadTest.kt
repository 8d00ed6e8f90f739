/*
 * Robolectric tests of downloading, returning and deleting a borrowed book on the details screen.
 * openBorrowed borrows book 1 through the backend API and opens its details, and service() builds
 * a BookDownloadService that a bindService for its intent will connect to. download() taps the
 * button, starts the service with the intent the app sent, then polls in real time until the app
 * unbinds while work runs off the main thread. Only after that does it drain the main looper one
 * task at a time to collect the progress texts. The tests then check dialogs, notifications, the
 * visible buttons and the chapter files in the app's files directory.
 */
package com.selrovex.selrovex.item_details

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import android.widget.TextView
import com.selrovex.selrovex.AppTestBase
import com.selrovex.selrovex.R
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.home.MainActivityViewModel
import com.selrovex.selrovex.services.BookDownloadService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File

class BookDownloadTest : AppTestBase() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The chapter files of book 1 that a finished download leaves behind and that a failure,
     * cancel, return or delete must remove.
     */
    private val files = listOf("b01_c1.aef", "b01_c2.aef", "b01_c3.aef").map { File(app.filesDir, it) }

    /**
     * Runs every task now queued on the paused main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Logs in, borrows book 1 (its free tier) on another device, then opens it by id. */
    private fun openBorrowed(): ItemDetailsActivity {
        val d = openDetails(1) { api("/api/item/checkout/braintree", """{"book_price_id":101,"tier":1,"final_price":0}""") }
        idleUntil("the download button") { shown(d, R.id.download_button) }
        return d
    }

    /** The download service as the system runs it for the app's start and bind. */
    private fun service(): ServiceController<BookDownloadService> {
        val intent = Intent(app, BookDownloadService::class.java)
        // Created by hand, as Robolectric does not create a service on startService.
        val service = Robolectric.buildService(BookDownloadService::class.java).create()
        // Makes a bindService with this intent deliver this instance's binder, so the app talks to
        // the same service the test starts.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, BookDownloadService::class.java), service.get().onBind(intent))
        return service
    }

    /**
     * Taps download, has the system start the service and waits, without running the UI, until the
     * app unbinds; then runs the UI's queued work one by one and returns the progress texts shown.
     */
    private fun download(d: ItemDetailsActivity, service: ServiceController<BookDownloadService>): Set<String> {
        d.findViewById<View>(R.id.download_button).performClick()
        idle()
        // Delivers the intent the app passed to startService, with flags 0 and start id 1.
        service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 1)
        // Real time, as the download runs on other threads that the paused looper does not drive;
        // it gives up after 30 seconds.
        val end = System.currentTimeMillis() + 30000
        // An unbound connection appears once the app unbinds, which is taken as the end of the
        // download.
        while (shadowOf(app).unboundServiceConnections.isEmpty()) {
            assertTrue("timed out waiting for the download to end", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
        val shown = mutableSetOf<String>()
        val looper = shadowOf(Looper.getMainLooper())
        // Running tasks one at a time and reading the text after each one catches the in-between
        // percentages that a single idle would overwrite; the set drops repeats.
        while (!looper.isIdle) {
            looper.runOneTask()
            shown.add(d.findViewById<TextView>(R.id.downloadProgressText).text.toString())
        }
        // Unbind comes before destroy, as the system would order them.
        service.unbind().destroy()
        return shown
    }


    /**
     * All notifications posted so far, including ones for earlier stages of the download.
     */
    private fun notifications() =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /**
     * Throws ClassCastException unless the latest dialog is an androidx AlertDialog; the positive
     * button confirms the action asked about.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun shown(d: ItemDetailsActivity, id: Int) = d.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun aDownloadShowsProgressSavesTheFilesEncryptedAndReportsTheEnd() {
        val d = openBorrowed()
        val progress = download(d, service())
        // At least one text must be a percentage other than 0% and 100%, so progress was reported
        // along the way.
        assertTrue(progress.toString(), progress.any { it != "0%" && it != "100%" && it.endsWith("%") })
        idleUntil("the finished alert") { dialogMessage() == d.getString(R.string.alert_message_download_finished) }
        val done = notifications().first { it.extras.getString(Notification.EXTRA_TITLE) == d.getString(R.string.book_download_notification_title_complete) }
        // The last intent saved in the completion notification's PendingIntent must reopen the
        // details of book 1.
        val opens = shadowOf(done.contentIntent).savedIntents.last()
        assertEquals(ItemDetailsActivity::class.java.name, opens.component!!.className)
        assertEquals(1L, opens.getLongExtra("book_id", 0))
        idleUntil("the play button") { shown(d, R.id.playButton) && shown(d, R.id.delete_button) }
        for (f in files) {
            val stored = f.readBytes()
            // A plain file would start with the RIFF header; the stored bytes must not, yet they
            // must once decrypted with the app's holocron.
            assertFalse(String(stored, 0, 4) == "RIFF")
            assertEquals("RIFF", String(SelrovexApp.instance.holocron!!.decryptBytes(stored)!!, 0, 4))
        }
    }

    @Test
    fun aBookWithoutAnActiveCheckoutIsRefusedAndTheFailureReported() {
        // A good connection, so the retries wait one second each
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The capabilities say Wi-Fi with 10000 kbps downstream and are attached to the active
        // network.
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).setLinkDownstreamBandwidthKbps(10000)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val d = openBorrowed()
        // The borrow ends on another device
        api("/api/item/return", """{"checkout_id":${api("/api/item/1").getJSONObject("book_checkout").getInt("id")}}""")
        download(d, service())
        idleUntil("the failure alert") { dialogMessage() == d.getString(R.string.alert_message_download_failed) }
        idleUntil("the failure notification") { d.getString(R.string.book_download_notification_title_failed) in notifications().map { it.extras.getString(Notification.EXTRA_TITLE) } }
        // A refused download must leave none of the chapter files.
        assertTrue(files.none { it.exists() })
        idleUntil("the book offered for borrowing again") { shown(d, R.id.borrow_button) }
        // Only borrowing is offered again: play, return and download are all hidden.
        assertFalse(shown(d, R.id.playButton) || shown(d, R.id.return_button) || shown(d, R.id.download_button))
    }

    @Test
    fun cancelInTheNotificationStopsTheDownload() {
        val d = openBorrowed()
        val service = service()
        d.findViewById<View>(R.id.download_button).performClick()
        idle()
        // The Cancel action is taken from the service's foreground notification and its
        // PendingIntent is sent before the next started-service intent is delivered.
        shadowOf(service.get()).lastForegroundNotification.actions.first { it.title == "Cancel" }.actionIntent.send()
        idle()
        service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 1)
        idleUntil("the canceled alert") { dialogMessage() == d.getString(R.string.alert_message_download_canceled) }
        assertTrue(shown(d, R.id.download_button))
        assertTrue(files.none { it.exists() })
    }

    @Test
    fun returningADownloadedBookClearsTheCheckoutAndTheFiles() {
        val d = openBorrowed()
        download(d, service())
        idleUntil("the return button") { shown(d, R.id.return_button) && shown(d, R.id.playButton) }
        d.findViewById<View>(R.id.return_button).performClick()
        idle()
        confirm()
        idleUntil("the book to be returned") { shown(d, R.id.borrow_button) && !shown(d, R.id.delete_button) }
        assertTrue(files.none { it.exists() })
        assertFalse(api("/api/item/1").has("book_checkout"))
        // The details activity must finish its work with result code 2.
        assertEquals(2, shadowOf(d).resultCode)
    }

    @Test
    fun deletingADownloadedBookRemovesTheFilesAndUpdatesTheShelf() {
        // logIn returns the home activity, whose view model is read at the end.
        val m = logIn()
        // Borrowed through the API after login, so the book appears in the library list.
        api("/api/item/checkout/braintree", """{"book_price_id":101,"tier":1,"final_price":0}""")
        idleUntil("the library") { "The Lantern at Mill Creek" in texts(m.window.decorView) }
        tapText(m.window.decorView, "The Lantern at Mill Creek")
        val details = started(main, ItemDetailsActivity::class.java)
        val d = details.get()
        idleUntil("the download button") { shown(d, R.id.download_button) }
        download(d, service())
        idleUntil("the delete button") { shown(d, R.id.delete_button) }
        d.findViewById<View>(R.id.delete_button).performClick()
        idle()
        confirm()
        idleUntil("the files to go") { files.none { it.exists() } && shown(d, R.id.download_button) }
        d.finish()
        returnTo(main, d)
        // ViewModelProvider on the same activity returns the view model it already holds, so this
        // is the shelf the home screen shows.
        val shelf = ViewModelProvider(m)[MainActivityViewModel::class.java].localBooks
        // Book 1 must still be on the shelf but no longer marked as downloaded.
        idleUntil("the shelf") { shelf.value?.any { it.id == 1L && !it.isDownloaded } == true }
    }
}
