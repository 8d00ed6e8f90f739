/*
 * Shows and edits the app settings: storage location, bookshelf style, player timeline style,
 * player skip duration and, for editors only, three editor switches. onCreate inflates the view
 * binding, opens the private preferences file and then calls init. init must come last because it
 * reads every stored value into the widgets. Each widget change is written straight back to its
 * preference key with apply, so there is no separate save step. The two onCheckedChanged overloads
 * route by view id: checkboxes store booleans, and radio groups store ints or a storage path.
 */
package com.selrovex.selrovex.settings

import android.content.SharedPreferences
import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.SeekBar

import com.selrovex.selrovex.AppUtils
import com.selrovex.selrovex.R
import com.selrovex.selrovex.activities.BaseActivity
import com.selrovex.selrovex.databinding.ActivitySettingsBinding
import com.selrovex.selrovex.interfaces.AppConstants

class SettingsActivity : BaseActivity(), View.OnClickListener, AppConstants,
    CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    private lateinit var binding: ActivitySettingsBinding
    /**
     * Assigned in onCreate before init; reading it earlier throws.
     */
    private lateinit var preferences: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        preferences = getSharedPreferences(getString(R.string.app_settings_prefs), MODE_PRIVATE)
        init()
    }

    private fun init() {
        setupToolbar(R.string.activity_name_settings)
        // Locations are read here only to label the first button with its free space;
        // onCheckedChanged reads them again when a choice is made.
        val locations = AppUtils.getStorageLocations(this)
        binding.storageLocationSelection.setOnCheckedChangeListener(this)
        // With no storage locations, no storage button is checked and no path is stored.
        if (locations.isNotEmpty()) {
            binding.storage0.text = getString(
                R.string.free_space,
                Formatter.formatFileSize(this, locations[0].freeSpace)
            ).trimIndent()
            // The group listener is already attached, so this check calls onCheckedChanged and
            // stores the first location's path each time the screen opens.
            binding.storage0.isChecked = true
        }

        // bookshelf style: list or shelf
        binding.bookshelfStyleSelection.setOnCheckedChangeListener(this)
        val bookshelfStyle = preferences.getInt(
            getString(R.string.app_settings_bookshelf_style),
            AppConstants.BOOKSHELF_STYLE_SHELVES
        )
        // Values other than BOOKSHELF_STYLE_LIST or BOOKSHELF_STYLE_SHELVES leave both buttons
        // unchecked. The default selects the shelf style.
        when (bookshelfStyle) {
            // The group listener was attached first, so checking a button here calls
            // onCheckedChanged, which writes the value just read back to preferences.
            AppConstants.BOOKSHELF_STYLE_LIST -> binding.radioButtonList.isChecked = true
            AppConstants.BOOKSHELF_STYLE_SHELVES -> binding.radioButtonShelf.isChecked = true
        }

        // player timeline style: book or chapter
        binding.playerTimelineSelection.setOnCheckedChangeListener(this)
        val playerTimelineStyle = preferences.getInt(
            getString(R.string.app_settings_player_timeline_style),
            AppConstants.PLAYER_SEEK_BAR_CHAPTERS
        )
        // Values other than PLAYER_SEEK_BAR_FULL or PLAYER_SEEK_BAR_CHAPTERS leave both buttons
        // unchecked. The default selects the chapter timeline.
        when (playerTimelineStyle) {
            // As with the bookshelf group, this programmatic check also passes through the
            // listener and rewrites the stored style.
            AppConstants.PLAYER_SEEK_BAR_CHAPTERS -> binding.radioButtonChapter.isChecked = true
            AppConstants.PLAYER_SEEK_BAR_FULL -> binding.radioButtonBook.isChecked = true
        }

        // player skip duration
        val skipDuration = preferences.getInt(
            getString(R.string.app_settings_player_skip_duration),
            AppConstants.PLAYER_SKIP_DURATIONS[AppConstants.DEFAULT_PLAYER_SKIP_DURATION_INDEX]
        )
        val playerSkipDurationText = getSkipDurationText(skipDuration)
        binding.playerSkipDurationText.text = playerSkipDurationText
        // Progress is an index into PLAYER_SKIP_DURATIONS, not seconds. It is set before the
        // listener is attached, so loading saves nothing.
        binding.playerSkipDurationSeekBar.progress = getSkipDurationIndex(skipDuration)
        binding.playerSkipDurationSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Fires on every step while dragging and only refreshes the label; the value is saved
            // once, in onStopTrackingTouch.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val newSkipDuration = AppConstants.PLAYER_SKIP_DURATIONS[progress]
                binding.playerSkipDurationText.text = getSkipDurationText(newSkipDuration)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Stores the duration itself, not the index, and getSkipDurationIndex maps it back
                // on the next load.
                val newSkipDuration = AppConstants.PLAYER_SKIP_DURATIONS[seekBar.progress]
                val editor = preferences.edit()
                editor.putInt(getString(R.string.app_settings_player_skip_duration), newSkipDuration)
                editor.apply()
            }
        })

        // The editor switches load their stored state before their listeners are attached, so
        // showing them does not write anything.
        if (user != null && user!!.isEditor) {
            binding.showUnpublishedBooksCheckbox.isChecked = preferences.getBoolean(
                getString(R.string.app_settings_show_unpublished_books),
                false
            )
            binding.showUnpublishedBooksCheckbox.setOnCheckedChangeListener(this)

            binding.enableEditorPaymentsCheckbox.isChecked = preferences.getBoolean(
                getString(R.string.app_settings_enable_editor_payments),
                false
            )
            binding.enableEditorPaymentsCheckbox.setOnCheckedChangeListener(this)

            binding.showPlayerMillisCheckbox.isChecked = preferences.getBoolean(
                getString(R.string.app_settings_player_show_millis),
                false
            )
            binding.showPlayerMillisCheckbox.setOnCheckedChangeListener(this)
        } else {
            // Users who are not editors, and a null user, get the whole editor section hidden.
            binding.editorSettingsSection.visibility = View.GONE
        }
    }

    override fun onUserLogout(success: Boolean) {}

    /**
     * Linear search for the stored duration; a value not found in PLAYER_SKIP_DURATIONS falls back
     * to index 0.
     */
    private fun getSkipDurationIndex(skipDuration: Int): Int {
        for (i in AppConstants.PLAYER_SKIP_DURATIONS.indices) {
            if (AppConstants.PLAYER_SKIP_DURATIONS[i] == skipDuration) return i
        }
        return 0
    }

    /**
     * Durations of 60 seconds or more are shown in whole minutes by integer division: 30 gives
     * "30s", 120 gives "2min" and 90 gives "1min".
     */
    private fun getSkipDurationText(skipDuration: Int): String {
        return (getString(R.string.string_settings_text_player_skip_duration)
                + ' ' + if (skipDuration >= 60) "${skipDuration / 60}min" else "${skipDuration}s")
    }

    override fun onClick(v: View) {
        when (v.id) {}
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Opens one editor per change; an id not matched below still applies an empty edit.
        val editor: SharedPreferences.Editor = preferences.edit()
        when (buttonView.id) {
            R.id.show_unpublished_books_checkbox -> editor.putBoolean(
                getString(R.string.app_settings_show_unpublished_books),
                isChecked
            )

            R.id.enable_editor_payments_checkbox -> editor.putBoolean(
                getString(R.string.app_settings_enable_editor_payments),
                isChecked
            )

            R.id.show_player_millis_checkbox -> editor.putBoolean(
                getString(R.string.app_settings_player_show_millis),
                isChecked
            )
        }

        editor.apply()
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Dispatches first on the group's id and then on the checked button's id; ids not matched
        // are ignored.
        when (group.id) {
            R.id.bookshelf_style_selection -> when (checkedId) {
                R.id.radioButtonList -> preferences.edit().putInt(
                    getString(R.string.app_settings_bookshelf_style),
                    AppConstants.BOOKSHELF_STYLE_LIST
                ).apply()

                R.id.radioButtonShelf -> preferences.edit().putInt(
                    getString(R.string.app_settings_bookshelf_style),
                    AppConstants.BOOKSHELF_STYLE_SHELVES
                ).apply()
            }

            R.id.player_timeline_selection -> when (checkedId) {
                R.id.radioButtonChapter -> preferences.edit().putInt(
                    getString(R.string.app_settings_player_timeline_style),
                    AppConstants.PLAYER_SEEK_BAR_CHAPTERS
                ).apply()

                R.id.radioButtonBook -> preferences.edit().putInt(
                    getString(R.string.app_settings_player_timeline_style),
                    AppConstants.PLAYER_SEEK_BAR_FULL
                ).apply()
            }

            // Locations are fetched again at selection time, and the chosen path is stored with a
            // trailing slash added.
            R.id.storage_location_selection -> {
                val locations = AppUtils.getStorageLocations(this)
                when (checkedId) {
                    R.id.storage_0 -> preferences.edit().putString(
                        getString(R.string.app_settings_default_storage_location),
                        locations[0].absolutePath + "/"
                    ).apply()

                    R.id.storage_1 -> preferences.edit().putString(
                        getString(R.string.app_settings_default_storage_location),
                        locations[1].absolutePath + "/"
                    ).apply()
                }
            }
        }
    }
}
