/*
 * Bottom sheet that offers the borrow options for one book. The library checkout button is always
 * shown and clickable, while its text is enabled only when library checkout is available. The paid
 * option appears only when paid borrowing is enabled. Both options report to the single listener
 * the caller supplies. A sheet recreated by the framework has no book data and dismisses itself in
 * onCreate.
 */
package com.selrovex.selrovex.item_details

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selrovex.selrovex.R
import com.selrovex.selrovex.databinding.FragmentItemBorrowTypeSelectionBinding
import com.selrovex.selrovex.objects.Book
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BorrowTypeSelectionFragment(
    book: Book,
    private val clickListener: View.OnClickListener
): BottomSheetDialogFragment() {

    /**
     * Only the title and the two flags are copied out at construction; no reference to the book is
     * kept.
     */
    private val bookTitle: String = book.title
    private val libraryBorrowEnabled: Boolean = book.isLibraryCheckoutAvailable
    private val paidBorrowEnabled: Boolean = book.isPaid_borrow_enabled

    /**
     * Null until onCreateView; later accesses use !!, so they depend on the view having been
     * inflated.
     */
    private var binding: FragmentItemBorrowTypeSelectionBinding? = null

    // Used by the framework when it recreates the fragment, which then closes.
    constructor() : this(Book(), {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated sheet has lost its book and listener, so it closes; the borrow button opens
        // a new one.
        if (savedInstanceState != null) dismissAllowingStateLoss()
        // Set in onCreate, before the dialog is built, so the floating style takes effect.
        setStyle(STYLE_NORMAL, R.style.floatingBottomSheetDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = FragmentItemBorrowTypeSelectionBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Inserts the book title into the borrow_book_title format string.
        binding!!.titleText.text = getString(R.string.borrow_book_title, bookTitle)

        // Only the text is disabled; the library button still receives the click listener either
        // way.
        binding!!.libraryCheckoutText.isEnabled = libraryBorrowEnabled
        binding!!.libraryCheckout.setOnClickListener(clickListener)
        if(paidBorrowEnabled){
            binding!!.paidCheckout.visibility = View.VISIBLE
            binding!!.paidCheckout.setOnClickListener(clickListener)
        } else {
            binding!!.paidCheckout.visibility = View.GONE
        }

        // Make the bottom sheet container transparent
        val bottomSheet: View =  view.parent as View
        bottomSheet.apply {
            backgroundTintMode = PorterDuff.Mode.CLEAR
            backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

}
