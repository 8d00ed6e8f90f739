/*
 * Bottom sheet confirming that a book was borrowed or bought. The view is inflated through view
 * binding, and its parent container is made transparent so only the sheet's own layout shows.
 * Callers must call setBook, and setIsPurchase for a purchase, before the view is created, because
 * onViewCreated reads mBook with !! and uses isPurchase to pick the title and message strings,
 * each formatted with the book's title.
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
import com.selrovex.selrovex.databinding.FragmentItemCheckoutSuccessBinding
import com.selrovex.selrovex.objects.Book
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ItemCheckoutSuccessFragment : BottomSheetDialogFragment() {
    private lateinit var binding: FragmentItemCheckoutSuccessBinding
    /**
     * Kept so onViewCreated can reach its parent, the container that BottomSheetDialogFragment
     * wraps around the content.
     */
    private var contentView: View? = null
    private var mBook: Book? = null
    private var isPurchase = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentItemCheckoutSuccessBinding.inflate(getLayoutInflater(), container, false)
        contentView = binding.getRoot()
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Make the bottom sheet container behind the content transparent
        (contentView!!.getParent() as View).setBackgroundTintMode(PorterDuff.Mode.CLEAR)
        (contentView!!.getParent() as View).setBackgroundTintList(
            ColorStateList.valueOf(
                Color.TRANSPARENT
            )
        )
        (contentView!!.getParent() as View).setBackgroundColor(Color.TRANSPARENT)

        // isPurchase defaults to false, so unless setIsPurchase(true) was called the borrow
        // strings are used.
        if (!isPurchase) {
            binding.titleText.setText(
                requireContext().getString(
                    R.string.borrow_book_title, mBook!!.title
                )
            )
            binding.bookSuccesCheckoutText.setText(
                requireContext().getString(
                    R.string.library_borrow_success, mBook!!.title
                )
            )
        } else {
            binding.titleText.setText(
                requireContext().getString(
                    R.string.purchase_book_title, mBook!!.title
                )
            )
            binding.bookSuccesCheckoutText.setText(
                requireContext().getString(
                    R.string.book_purchase_success, mBook!!.title
                )
            )
        }
    }

    /**
     * The book is held in a plain field, so it must be set on each instance before its view is
     * created.
     */
    fun setBook(book: Book) {
        mBook = book
    }

    fun setIsPurchase(isPurchase: Boolean) {
        this.isPurchase = isPurchase
    }
}
