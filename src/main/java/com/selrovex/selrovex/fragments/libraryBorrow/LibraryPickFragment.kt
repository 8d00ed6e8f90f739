/*
 * Bottom sheet where the user picks one of their library memberships from a dropdown and borrows a
 * book with it. The caller sets the memberships, the book and the callback through the setters
 * before the sheet is shown. onViewCreated builds the dropdown, preselects a membership and wires
 * the confirm button to a checkout request. A 200 reply is parsed into a checkout and an updated
 * membership and passed to the callback with the success tag. A 400 reply is parsed into an error
 * and passed on with the failure tag.
 */
package com.selrovex.selrovex.fragments.libraryBorrow

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.selrovex.selrovex.AnalyticsEventUtils
import com.selrovex.selrovex.R
import com.selrovex.selrovex.activities.BaseActivity
import com.selrovex.selrovex.interfaces.OnApiResponse
import com.selrovex.selrovex.library_membership_management.helper.LibraryBorrowCallback
import com.selrovex.selrovex.library_membership_management.helper.LibraryBorrowError
import com.selrovex.selrovex.library_membership_management.helper.Membership
import com.selrovex.selrovex.network.endpoints.actual.LibraryBorrowEndpoints
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.objects.BookCheckout
import com.selrovex.selrovex.views.CustomDropDown
import com.selrovex.selrovex.views.FontView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class LibraryPickFragment: BottomSheetDialogFragment() {
    companion object {
        /**
         * Tags handed to the callback so it knows which screen to switch to next.
         */
        const val LIBRARY_PICK_FRAGMENT = "libraryPick";
        const val ITEM_BORROW_FAILED_FRAGMENT = "borrowFailed";
        const val ITEM_BORROW_SUCCESS_FRAGMENT = "borrowSucces";
    }
    /**
     * Empty until setMemberships is called; if it is still empty when the view is created, the
     * dropdown starts with no items and no selection.
     */
    private var memberships : List<Membership> = ArrayList<Membership>()
    private var customDropDown: CustomDropDown<Membership>? = null
    internal var activity: BaseActivity? = null
    internal var gson: Gson? = null
    internal var book: Book? = null
    private lateinit var contentView: View;
    internal var callback: LibraryBorrowCallback? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.item_select_library_checkout_fragment, container, false);
        contentView = view;
        return view;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Nullable cast; this reference is only used for analytics logging.
        activity = getActivity() as BaseActivity?;
        gson = Gson();
        val menu = view.findViewById<LinearLayout>(R.id.dropdown_menu)
        val titleText = view.findViewById<FontView>(R.id.title_text);
        customDropDown = CustomDropDown(memberships, menu, view, getActivity())
        customDropDown!!.setContainerView(contentView);
        customDropDown!!.setNewVersion(true);
        customDropDown!!.setDropdownLayoutId(R.layout.dropdown_menu_layout_3);
        val confirmButton = view.findViewById<FontView>(R.id.confirm);
        // Prefer a membership with fewer than 5 checked out items, otherwise fall back to the first one
        var setSelection = false;
        // setSelection runs for every membership under 5 items, so the last such membership wins:
        // counts [2, 7, 3] select the third one. Counts [6, 8] match none, and the block below
        // then selects the first.
        for (membership in memberships){
            if (membership.checkedOutItems.size < 5 && customDropDown != null) {
                customDropDown!!.setSelection(membership);
                setSelection = true;
            }
        }
        if (!setSelection && memberships.isNotEmpty() && customDropDown != null){
            customDropDown!!.setSelection(memberships[0]);
        }
        // Needs setBook with a non-null book before the view is created, or this throws.
        titleText.text = getString(R.string.borrow_book_title, book!!.title)
        confirmButton.setOnClickListener {
            val selectedMembership = customDropDown!!.selectedItem;
            // With no selected membership the tap does nothing.
            if (selectedMembership != null) {
                LibraryBorrowEndpoints.checkoutUsingCobiss(
                    (requireActivity() as BaseActivity).user, book!!.id, selectedMembership.id,
                    object : OnApiResponse {
                        override fun onSuccess(responseCode: Int, responseBody: String) {
                            // Other success codes are ignored. A body missing either key lands in
                            // the catch, is only printed, and the sheet stays open.
                            if (responseCode == 200) {
                                try {
                                    val response = JSONObject(responseBody);
                                    val checkout = gson!!.fromJson(response.getJSONObject("checkout").toString(), BookCheckout::class.java)
                                    val membership = Membership(response.getJSONObject("library_membership"));
                                    // Needs setCallback with a non-null callback, or this throws.
                                    callback!!.switchFragmentSetMembership(ITEM_BORROW_SUCCESS_FRAGMENT, membership, checkout);
                                    AnalyticsEventUtils.logItemLibraryCheckoutFinish(activity, book!!.title, book!!.id);
                                }catch (e: JSONException){
                                    e.printStackTrace();
                                }
                            }
                        }
                        override fun onFailure(responseCode: Int, responseBody: String?, response: Response) {
                            // Failure codes other than 400, and timeouts, leave the sheet
                            // unchanged.
                            if (responseCode == 400) {
                                val errorResponse = gson!!.fromJson(responseBody, LibraryBorrowError::class.java)
                                callback!!.switchFragmentErrorResponse(ITEM_BORROW_FAILED_FRAGMENT, selectedMembership, errorResponse)
                            }
                        }

                        override fun onTimeout() {

                        }
                    }
                ).execute()
            }
        }

        // Make the bottom sheet container transparent
        val parent: View = contentView.parent as View
        parent.backgroundTintMode = PorterDuff.Mode.CLEAR
        parent.backgroundTintList = ColorStateList.valueOf(0)
        parent.setBackgroundColor(0)
    }

    /**
     * Before the view exists this only stores the list, and onViewCreated preselects later;
     * afterwards it reruns the same rule on the existing dropdown.
     */
    fun setMemberships(memberships: List<Membership>){
        this.memberships = memberships;
        if (customDropDown != null) {
            var setSelection = false;
            for (membership in memberships){
                if (membership.checkedOutItems.size < 5) {
                    customDropDown!!.setSelection(membership);
                    setSelection = true;
                }
            }
            if (!setSelection && memberships.isNotEmpty()){
                customDropDown!!.setSelection(memberships[0]);
            }
        }
    }

    fun setBook(book: Book?){
        this.book = book;
    }

    fun setCallback(callback: LibraryBorrowCallback?){
        this.callback = callback;
    }
}
