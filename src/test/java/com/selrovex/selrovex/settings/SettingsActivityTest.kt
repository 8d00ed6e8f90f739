/*
 * Tests the settings screen as opened from the home activity. One test signs in as an editor,
 * changes each control and checks what lands in the settings preferences, then returns home to see
 * the shelf layout follow the new style. The other test checks that a reader never sees the editor
 * section. Both tests use openSettings, which needs an already signed-in home activity. The editor
 * test first waits for the shelf to be a grid, so the later switch to a list can only come from
 * the saved setting.
 */
package com.selrovex.selrovex.settings

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.SeekBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.selrovex.selrovex.AppTestBase
import com.selrovex.selrovex.R
import com.selrovex.selrovex.home.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SettingsActivityTest : AppTestBase() {
    private fun openSettings(home: MainActivity): SettingsActivity {
        // Index 3 is the fourth tab, and the settings button is only reached through it; !! fails
        // the test at once if the tab bar has fewer tabs.
        home.findViewById<TabLayout>(R.id.tabs).getTabAt(3)!!.select()
        // The click below would do nothing if it ran before the button's listener was attached, so
        // the test waits for the listener first.
        idleUntil("the user tab") { home.findViewById<View>(R.id.settings_button)?.hasOnClickListeners() == true }
        home.findViewById<View>(R.id.settings_button).performClick()
        // performClick only asks for the activity to start; started() hands back the
        // SettingsActivity that the click launched.
        return started(main, SettingsActivity::class.java).get()
    }

    /**
     * Builds a one-pointer event at horizontal position x and half the view's height, with the
     * same down and event time, and sends it straight to the view.
     */
    private fun touch(view: View, action: Int, x: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, view.height / 2f, 0))

    @Test
    fun editorChangesEverySettingAndTheShelfFollowsItsStyle() {
        val home = logIn("editor@selrovex.example", "editor123")
        val list = home.findViewById<RecyclerView>(R.id.localBookList)
        idleUntil("the shelf as a grid") { list.layoutManager is GridLayoutManager }
        val settings = openSettings(home)
        // Reads the same preferences file the screen writes, so every assertion below checks
        // stored values rather than widget state.
        val prefs = settings.getSharedPreferences(settings.getString(R.string.app_settings_prefs), Context.MODE_PRIVATE)
        fun key(id: Int) = settings.getString(id)

        // The only storage location is checked, with its free space, and is the one downloads read
        val storage = settings.findViewById<RadioButton>(R.id.storage_0)
        assertTrue(storage.isChecked && storage.text.startsWith("Internal storage (") && storage.text.endsWith(" free)"))
        // The stored default location is the app's files directory with a trailing slash.
        assertEquals(settings.filesDir.absolutePath + "/", prefs.getString(key(R.string.app_settings_default_storage_location), null))

        settings.findViewById<View>(R.id.radioButtonList).performClick()
        settings.findViewById<View>(R.id.radioButtonBook).performClick()
        val seekBar = settings.findViewById<SeekBar>(R.id.player_skip_duration_seek_bar)
        // Pressing and releasing at the last pixel moves the bar to its far end; the asserts below
        // expect 1800 stored and "30min" shown, which agree because 1800 / 60 = 30.
        touch(seekBar, MotionEvent.ACTION_DOWN, seekBar.width - 1f)
        touch(seekBar, MotionEvent.ACTION_UP, seekBar.width - 1f)
        // Each click toggles its box once, so the true values asserted below mean all three
        // options start off.
        for (id in listOf(R.id.show_unpublished_books_checkbox, R.id.enable_editor_payments_checkbox, R.id.show_player_millis_checkbox))
            settings.findViewById<View>(id).performClick()

        // A default of -1 makes a missing key fail instead of passing as 0.
        assertEquals(0, prefs.getInt(key(R.string.app_settings_bookshelf_style), -1))
        assertEquals(0, prefs.getInt(key(R.string.app_settings_player_timeline_style), -1))
        assertEquals(1800, prefs.getInt(key(R.string.app_settings_player_skip_duration), -1))
        assertTrue(texts(settings.window.decorView).contains(settings.getString(R.string.string_settings_text_player_skip_duration) + " 30min"))
        for (id in listOf(R.string.app_settings_show_unpublished_books, R.string.app_settings_enable_editor_payments, R.string.app_settings_player_show_millis))
            assertTrue(prefs.getBoolean(key(id), false))

        settings.finish()
        // Finishing alone does not bring home back to the foreground; returnTo resumes it so it
        // can react to the changed style.
        returnTo(main, settings)
        home.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        // GridLayoutManager extends LinearLayoutManager, so the grid has to be excluded explicitly
        // to prove the list style took effect.
        idleUntil("the shelf as a list") { list.layoutManager is LinearLayoutManager && list.layoutManager !is GridLayoutManager }
    }

    @Test
    fun readerIsNotOfferedTheEditorOptions() {
        val settings = openSettings(logIn())
        // GONE, not INVISIBLE: the section must take no space for a reader.
        assertEquals(View.GONE, settings.findViewById<View>(R.id.editor_settings_section).visibility)
    }
}
