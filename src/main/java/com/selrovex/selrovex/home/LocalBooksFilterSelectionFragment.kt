/*
 * Shows a bottom sheet of five book filters and marks the current one with an icon and a selected
 * state. The chosen option lives in filterOption. onClick sets it from the tapped row, redraws the
 * marks and passes it to the listener, while setSelectedFilterOption lets the host change it from
 * outside. Drawing needs the view binding, so setSelectedFilterOptionUI does nothing until the
 * fragment is added, and onViewCreated draws again once the rows exist. A sheet recreated from
 * saved state closes itself at once.
 */
package com.selrovex.selrovex.home

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.selrovex.selrovex.R
import com.selrovex.selrovex.databinding.FragmentLocalBooksFilterSelectionBinding
import com.selrovex.selrovex.helper.BookFilterOption
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import timber.log.Timber

class LocalBooksFilterSelectionFragment(
    filterOption: BookFilterOption,
    private val filterSelectedListener: OnBookFilterSelectedListener
) : BottomSheetDialogFragment(),
    View.OnClickListener {
    private lateinit var binding: FragmentLocalBooksFilterSelectionBinding
    /**
     * Starts at ALL and is replaced in init by the constructor argument.
     */
    private var filterOption: BookFilterOption = BookFilterOption.ALL

    init {
        this.filterOption = filterOption
    }

    // Used by the framework when it recreates the fragment, which then closes.
    constructor() : this(BookFilterOption.ALL, {})

    /**
     * The new option is kept even when the sheet isn't showing and is drawn once its view is
     * created.
     */
    fun setSelectedFilterOption(filterOption: BookFilterOption) {
        this.filterOption = filterOption
        setSelectedFilterOptionUI()
        Timber.i("setSelectedFilterOption(%s)", filterOption.name)
    }

    private fun setSelectedFilterOptionUI() {
        if (isAdded) {
            // Every row is cleared first, so only the current filter stays marked.
            binding.isSelectedIconAll.visibility = View.INVISIBLE
            binding.filterByAll.isSelected = false
            binding.isSelectedIconBorrowed.visibility = View.INVISIBLE
            binding.filterByBorrowed.isSelected = false
            binding.isSelectedIconOwned.visibility = View.INVISIBLE
            binding.filterByOwned.isSelected = false
            binding.isSelectedIconFinished.visibility = View.INVISIBLE
            binding.filterByFinished.isSelected = false
            binding.isSelectedIconDownloaded.visibility = View.INVISIBLE
            binding.filterByDownloaded.isSelected = false
            when (filterOption) {
                BookFilterOption.ALL -> {
                    binding.isSelectedIconAll.visibility = View.VISIBLE
                    binding.filterByAll.isSelected = true
                }

                BookFilterOption.BORROWED -> {
                    binding.isSelectedIconBorrowed.visibility = View.VISIBLE
                    binding.filterByBorrowed.isSelected = true
                }

                BookFilterOption.OWNED -> {
                    binding.isSelectedIconOwned.visibility = View.VISIBLE
                    binding.filterByOwned.isSelected = true
                }

                BookFilterOption.FINISHED -> {
                    binding.isSelectedIconFinished.visibility = View.VISIBLE
                    binding.filterByFinished.isSelected = true
                }

                BookFilterOption.DOWNLOADED -> {
                    binding.isSelectedIconDownloaded.visibility = View.VISIBLE
                    binding.filterByDownloaded.isSelected = true
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated sheet has lost its listener, so it closes; the filter button opens a new
        // one.
        if (savedInstanceState != null) dismissAllowingStateLoss()
        // setStyle has to run before the dialog is built, so it sits in onCreate; STYLE_NO_FRAME
        // with the floating style draws the sheet without the default frame.
        setStyle(STYLE_NO_FRAME, R.style.floatingBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentLocalBooksFilterSelectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The sheet container around this view gets a clear tint and a transparent color, so only
        // the layout's own background shows.
        val viewParent = view.parent as View
        viewParent.backgroundTintMode = PorterDuff.Mode.CLEAR
        viewParent.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        viewParent.setBackgroundColor(Color.TRANSPARENT)
        // Draws the stored option now that the binding exists, then sends taps on all five rows to
        // onClick.
        setSelectedFilterOptionUI()
        binding.filterByAll.setOnClickListener(this)
        binding.filterByBorrowed.setOnClickListener(this)
        binding.filterByOwned.setOnClickListener(this)
        binding.filterByFinished.setOnClickListener(this)
        binding.filterByDownloaded.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // An unknown id leaves filterOption unchanged, yet it is still logged, redrawn and sent to
        // the listener.
        when (v.id) {
            R.id.filterByAll -> {
                filterOption = BookFilterOption.ALL
            }

            R.id.filterByBorrowed -> {
                filterOption = BookFilterOption.BORROWED
            }

            R.id.filterByOwned -> {
                filterOption = BookFilterOption.OWNED
            }

            R.id.filterByFinished -> {
                filterOption = BookFilterOption.FINISHED
            }

            R.id.filterByDownloaded -> {
                filterOption = BookFilterOption.DOWNLOADED
            }
        }
        Timber.i("Filter option selected: %s", filterOption.name)
        setSelectedFilterOptionUI()
        // The sheet stays open after a choice, and the listener gets the option after the marks
        // are redrawn.
        filterSelectedListener.onFilterSelected(filterOption)
    }
}
