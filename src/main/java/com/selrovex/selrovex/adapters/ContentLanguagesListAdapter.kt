/*
 * Binds each Language into a row with its name, its book count (blank when zero) and a checkbox.
 * The checkbox state is read from isSelected on every bind, and checkboxesEnabled controls whether
 * the boxes can be toggled. Checkbox changes go to onItemCheckedChangeListener with the TAG
 * constant, the bound position and the new checked state.
 */
package com.selrovex.selrovex.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.selrovex.selrovex.databinding.ListRowEntityWithCountAndCheckboxBinding
import com.selrovex.selrovex.objects.Language
import com.selrovex.selrovex.views.FontView

/**
 * This adapter renders {@link Language} entities into list rows that contain a checkbox for each item.
 */
class ContentLanguagesListAdapter(private var mDataset: List<Language>) : RecyclerViewAdapter<RecyclerView.ViewHolder>() {

    /**
     * Rebinds all rows only when the value actually changes, so each visible checkbox picks up the
     * new enabled state.
     */
    var checkboxesEnabled: Boolean = true
        set(value) {
            val changed = field != value
            field = value
            if (changed) notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListRowEntityWithCountAndCheckboxBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val lang = mDataset[position]
            (holder as ViewHolder).run {
                titleText.text = lang.name
                if (lang.bookCount > 0) {
                    titleCountText.text = lang.bookCount.toString()
                } else {
                    titleCountText.text = ""
                }
                // A recycled row still carries the listener of the row it showed before.
                checkbox.setOnCheckedChangeListener(null)
                // Setting isChecked while no listener is attached keeps this programmatic change
                // from being reported as a user toggle.
                checkbox.isChecked = lang.isSelected
                checkbox.isEnabled = checkboxesEnabled

                if (onItemCheckedChangeListener != null) {
                    // The adapter never writes back to isSelected, so a toggle persists across
                    // rebinding only if the receiver updates the dataset.
                    checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
                        onItemCheckedChangeListener!!.onListItemCheckedChange(
                            TAG,
                            position,
                            isChecked
                        )
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return mDataset.size
    }

    private class ViewHolder(binding: ListRowEntityWithCountAndCheckboxBinding) :
        RecyclerView.ViewHolder(binding.root) {
        var titleText: FontView = binding.entityTitle
        var titleCountText: FontView = binding.entityCount
        var checkbox: CheckBox = binding.entitySelectionCheckbox
    }

    companion object {
        private const val TAG = "ContentLanguageSelectionListAdapter"
    }
}
