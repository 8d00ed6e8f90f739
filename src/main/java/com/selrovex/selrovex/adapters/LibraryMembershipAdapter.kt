/*
 * Displays a list of library memberships in a RecyclerView, one row per membership, each with a
 * collapsible container listing that membership's checked-out books. Each bind fills the row's
 * header and rebuilds the book views. Tapping a book opens its details screen. A book's return
 * control asks for confirmation and then passes the book to the NotificationInterface, and the
 * delete control passes the membership to it. Expansion state is kept on each Membership, so it
 * survives recycling. The return and delete paths dereference notificationInterface with !!, so
 * setNotificationInterface must be called before either is tapped.
 */
package com.selrovex.selrovex.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager

import com.selrovex.selrovex.R
import com.selrovex.selrovex.activities.BaseActivity
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.interfaces.OnListItemChildClickListener
import com.selrovex.selrovex.interfaces.RecyclerAdapterItemClickListener
import com.selrovex.selrovex.item_details.ItemDetailsActivity
import com.selrovex.selrovex.library_membership_management.helper.Membership
import com.selrovex.selrovex.library_membership_management.helper.NotificationInterface
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.views.FontView
import com.squareup.picasso.Picasso

class LibraryMembershipAdapter(private val context: Context, private val mMemberships: List<Membership>, tag: String, private val baseActivity: BaseActivity) : RecyclerView.Adapter<LibraryMembershipAdapter.ViewHolder>(), AppConstants {

    private var adapterTAG = tag
    private var onItemClickListener: RecyclerAdapterItemClickListener? = null
    private var onItemChildClickListener: OnListItemChildClickListener? = null
    private val picasso: Picasso = SelrovexApp.instance.picasso
    private var currentlyExpanded: Membership? = null
    private var notificationInterface: NotificationInterface? = null

    init {
        // Stable ids come from getItemId, which returns the membership id, so each membership
        // needs a distinct id for rows to be matched correctly across data changes.
        setHasStableIds(true)
    }

    fun setNotificationInterface(notificationInterface: NotificationInterface?) {
        this.notificationInterface = notificationInterface
    }

    fun setOnItemChildClickListener(onItemChildClickListener: OnListItemChildClickListener?) {
        this.onItemChildClickListener = onItemChildClickListener
    }

    fun setOnItemClickListener(listener: RecyclerAdapterItemClickListener?) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_row_membership, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        val membership = mMemberships[position]
        // The library is dereferenced with !!, so every membership is expected to have one.
        vh.library_text.text = membership.library!!.name
        vh.active_checkouts_text.text = context.getString(R.string.library_borrow_active_borrows_text, membership.checkedOutItems.size)
        vh.membership_number.text = membership.membershipNumber
        // Recycled holders still hold the previous membership's book rows, so they are cleared
        // before rebuilding; without this, books would pile up on each rebind.
        vh.mSubItem.removeAllViews()

        for (i in membership.checkedOutItems.indices) {
            val book: Book = membership.checkedOutItems[i]
            // A new book row is inflated for every checked-out item on every bind, and it is
            // attached to mSubItem inside this block.
            baseActivity.runOnUiThread {

                //Create view
                val rootView = LayoutInflater.from(context).inflate(R.layout.list_row_membership_book, vh.mSubItem, false) as RelativeLayout
                val bookCoverView = rootView.findViewById<ImageView>(R.id.cover_image)
                val bookTitleView = rootView.findViewById<FontView>(R.id.bookTitle)
                val bookAuthorView = rootView.findViewById<FontView>(R.id.authorName)
                val bookExpiryDateView = rootView.findViewById<FontView>(R.id.expiryDate)
                val returnContainer = rootView.findViewById<FontView>(R.id.book_return_container)

                // The cover is resized to 206 by 262 pixels, and book_cover_none is shown if
                // loading fails.
                picasso.load(book.coverUrl)
                    .resize(206,262)
                        .error(R.drawable.book_cover_none).into(bookCoverView)

                bookTitleView.text = book.title
                bookAuthorView.text = book.authorsString

                // Every checked-out book must carry a bookCheckout, or this !! throws.
                bookExpiryDateView.text = baseActivity.getString(R.string.library_borrow_expires_at, book.bookCheckout!!.expiresDate)

                //Return book confirmation dialog
                val builder = AlertDialog.Builder(baseActivity)
                // The title is put in by literal "%s" replacement rather than string formatting,
                // and it must be non-null. The dialog is created once per bind, and each tap
                // reuses it.
                val dialog = builder.setMessage(baseActivity.getString(R.string.library_borrow_return_book_confirmation).replace("%s", book.title!!, false))
                        .setPositiveButton(baseActivity.getString(R.string.alert_message_download_cancel_dialog_yes)) { _, _ -> notificationInterface!!.showReturnCheckedOutBookNotification(book) }
                        .setNegativeButton(baseActivity.getString(R.string.alert_message_download_cancel_dialog_no)) { dialogInterface, i -> dialogInterface.dismiss() }
                        .create()

                //Show return book confirmation dialog on click
                returnContainer.setOnClickListener {
                    baseActivity.showAlertDialog(dialog)
                }

                // The loading dialog is shown before the details screen starts, and disableLoading
                // is passed along. The result returns to baseActivity under
                // ACTIVITY_REQUEST_CODE_BOOK_DETAILS.
                rootView.setOnClickListener {
                    baseActivity.showLoadingDialog(null, false)
                    val intent = Intent(baseActivity, ItemDetailsActivity::class.java)
                    intent.putExtra("book_id", book.id)
                    intent.putExtra("disableLoading", true)
                    baseActivity.startActivityForResult(intent, AppConstants.ACTIVITY_REQUEST_CODE_BOOK_DETAILS)
                }
                rootView.setVisibility(View.VISIBLE)
                vh.mSubItem.addView(rootView)
            }
        }

        //Set child view visibility
        if (!membership.hasChildren()) {
            vh.child_expansion_icon.visibility = View.GONE
        } else {
            vh.child_expansion_icon.visibility = View.VISIBLE
            if (!membership.isExpanded) {
                vh.child_expansion_icon.setImageResource(R.drawable.ic_arrowupblue)
                vh.mSubItem.visibility = View.GONE
            } else {
                vh.child_expansion_icon.setImageResource(R.drawable.ic_arrowdownblue)
                vh.mSubItem.visibility = View.VISIBLE
            }
        }

       //Show delete membership notification
       vh.delete_membership_button.setOnClickListener {
                notificationInterface!!.showDeleteMembershipNotification(membership)
       }


        // Because the row cannot take focus in touch mode, the first tap fires the click listener
        // instead of only giving the row focus.
        vh.mView.isFocusableInTouchMode = false
        vh.mView.isFocusable = false
        vh.mView.setOnClickListener {
            // toggles visibility of the subItems

            if (membership.hasChildren()) {

                // beginDelayedTransition must run before the visibility change so the change is
                // animated. The new state is written to membership.isExpanded so later binds show
                // the same state.
                if (membership.isExpanded) {

                    TransitionManager.beginDelayedTransition(vh.mView, AutoTransition())
                    vh.child_expansion_icon.setImageResource(R.drawable.ic_arrowupblue)
                    vh.mSubItem.visibility = View.GONE
                    membership.isExpanded = false

                } else {
                    TransitionManager.beginDelayedTransition(vh.mView, AutoTransition())
                    vh.child_expansion_icon.setImageResource(R.drawable.ic_arrowdownblue)
                    vh.mSubItem.visibility = View.VISIBLE
                    membership.isExpanded = true
                }
            }

        }


    }

    override fun getItemCount(): Int {
        return mMemberships.size
    }

    /**
     * The id is taken from the membership rather than the position, as required by
     * setHasStableIds(true).
     */
    override fun getItemId(position: Int): Long {
        return mMemberships[position].id.toLong()
    }

    /**
     * Each position gets its own view type. A holder is therefore only reused for the same
     * position; for example, the row at position 3 can only reuse a holder created for position 3.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Finds the row's views once per holder. The casts throw if list_row_membership uses different
     * view types for these ids.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var mView: LinearLayout = v.findViewById<View>(R.id.item) as LinearLayout
        var library_text: FontView = v.findViewById<View>(R.id.libraryName) as FontView
        var active_checkouts_text: FontView = v.findViewById<View>(R.id.numberOfCheckoutsText) as FontView
        var child_expansion_icon: ImageView = v.findViewById<View>(R.id.child_expansion_icon) as ImageView
        var mSubItem: LinearLayout = v.findViewById<View>(R.id.subItemContainer) as LinearLayout
        var delete_membership_button: FontView = v.findViewById(R.id.delete_membership_button)
        var membership_number: FontView = v.findViewById(R.id.membershipId)
    }

}
