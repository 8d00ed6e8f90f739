/*
 * Shows a bottom sheet of five sort choices and reports the one the user taps to the listener
 * passed in at construction. The current choice lives in sortOption, which can be set by the
 * caller through setSelectedSortOption or by a tap in onClick. Either path then calls
 * setSelectedSortOptionUI, which clears all five rows and marks only the matching one.
 * onViewCreated applies the stored choice and wires the clicks. When the system recreates the
 * sheet from saved state, the sheet closes itself in onCreate.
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
import com.selrovex.selrovex.databinding.FragmentLocalBooksSortSelectionBinding
import com.selrovex.selrovex.helper.BookSortOption
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import timber.log.Timber

/**
 * Fragment that contains the selected [BookSortOption]
 */
class LocalBooksSortSelectionFragment(
        sortOption: BookSortOption,
        private val sortSelectedListener: OnBookSortSelectedListener
)
    : BottomSheetDialogFragment(),
        View.OnClickListener {

    /**
     * Property initializers and init blocks run in declaration order, so this default is set first
     * and then overwritten by the constructor argument in the init block below.
     */
    private var sortOption = BookSortOption.BY_RECENTLY_ADDED_FIRST

    // layout
    private lateinit var binding: FragmentLocalBooksSortSelectionBinding

    // Used by the framework when it recreates the fragment, which then closes.
    constructor() : this(BookSortOption.BY_RECENTLY_ADDED_FIRST, {})

    init {
        this.sortOption = sortOption
    }


    /**
     * Stores the option even when the view is not ready, so that onViewCreated can still apply it
     * later; the caller is not notified through the listener on this path.
     */
    fun setSelectedSortOption(sortOption: BookSortOption) {
        this.sortOption = sortOption
        setSelectedSortOptionUI()
        Timber.i("setSelectedSortOption(%s)", sortOption.name)
    }

    /**
     * Shows the icon and the selected state for the selected option.
     */
    private fun setSelectedSortOptionUI() {
        // When the fragment is not attached, the visuals are skipped and only the field is
        // updated.
        if (isAdded) {
            // Every row is reset before one is marked, so at most one row shows as selected;
            // without this a previous choice would stay highlighted.
            binding.isSelectedIconRecentlyAdded.visibility = View.INVISIBLE
            binding.sortByRecentlyAdded.isSelected = false

            binding.isSelectedIconSoonExpiring.visibility = View.INVISIBLE
            binding.sortBySoonExpiring.isSelected = false

            binding.isSelectedIconLength.visibility = View.INVISIBLE
            binding.sortByLength.isSelected = false

            binding.isSelectedIconTitle.visibility = View.INVISIBLE
            binding.sortByTitle.isSelected = false

            binding.isSelectedIconReleaseDate.visibility = View.INVISIBLE
            binding.sortByReleaseDate.isSelected = false

            when (sortOption) {
                BookSortOption.BY_RECENTLY_ADDED_FIRST -> {
                    binding.isSelectedIconRecentlyAdded.visibility = View.VISIBLE
                    binding.sortByRecentlyAdded.isSelected = true
                }
                BookSortOption.BY_REMAINING_CHECKOUT_TIME -> {
                    binding.isSelectedIconSoonExpiring.visibility = View.VISIBLE
                    binding.sortBySoonExpiring.isSelected = true
                }
                BookSortOption.BY_BOOK_DURATION_SHORTER_FIRST -> {
                    binding.isSelectedIconLength.visibility = View.VISIBLE
                    binding.sortByLength.isSelected = true
                }
                BookSortOption.BY_BOOK_TITLE -> {
                    binding.isSelectedIconTitle.visibility = View.VISIBLE
                    binding.sortByTitle.isSelected = true
                }
                BookSortOption.BY_BOOK_RELEASE_DATE_NEWER_FIRST -> {
                    binding.isSelectedIconReleaseDate.visibility = View.VISIBLE
                    binding.sortByReleaseDate.isSelected = true
                }
                else -> {
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated sheet has lost its listener, so it closes; the sort button opens a new one.
        if (savedInstanceState != null) dismissAllowingStateLoss()
        setStyle(STYLE_NO_FRAME, R.style.floatingBottomSheetDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        binding = FragmentLocalBooksSortSelectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assumes the root view already has a parent, which is the bottom-sheet container; the
        // cast throws if it has none.
        val parent = view.parent as View

        // The container's tint mode, tint list and color are all cleared so its default sheet
        // background does not show around this layout's own shape.
        parent.backgroundTintMode = PorterDuff.Mode.CLEAR
        parent.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        parent.setBackgroundColor(Color.TRANSPARENT)
        // Applies whatever option was stored before the view existed, for example from the
        // constructor.
        setSelectedSortOptionUI()

        // set listeners
        binding.sortByRecentlyAdded.setOnClickListener(this)
        // All five rows share this fragment as their click handler, and onClick tells them apart
        // by view id.
        binding.sortBySoonExpiring.setOnClickListener(this)
        binding.sortByLength.setOnClickListener(this)
        binding.sortByTitle.setOnClickListener(this)
        binding.sortByReleaseDate.setOnClickListener(this)
    }

    /**
     * The listener is told on every tap, even when the same option is tapped again. The sheet
     * stays open after a tap. A view id not listed here keeps the previous option but still
     * reports it.
     */
    override fun onClick(v: View) {
        // get selected sort option
        when (v.id) {
            R.id.sortByRecentlyAdded -> sortOption = BookSortOption.BY_RECENTLY_ADDED_FIRST
            R.id.sortBySoonExpiring -> sortOption = BookSortOption.BY_REMAINING_CHECKOUT_TIME
            R.id.sortByLength -> sortOption = BookSortOption.BY_BOOK_DURATION_SHORTER_FIRST
            R.id.sortByTitle -> sortOption = BookSortOption.BY_BOOK_TITLE
            R.id.sortByReleaseDate -> sortOption = BookSortOption.BY_BOOK_RELEASE_DATE_NEWER_FIRST
        }
        Timber.i("Sort option selected: %s", sortOption.name)
        // update UI
        setSelectedSortOptionUI()
        // notify listener
        sortSelectedListener.onSortSelected(sortOption)
    }
}
