/*
 * Bottom sheet shown after a borrow attempt. It shows either a success message with the number of
 * checkouts left, or, after setError, an error message in that same text view with adjusted
 * margins. setError turns the error code into text at once using the given Context, and
 * onViewCreated picks the mode. For the error mode to show, setError must therefore come before
 * the view is created. setMembership and setBook also update the views if they already exist.
 */
package com.selrovex.selrovex.fragments.libraryBorrow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.activities.LibraryBorrowActivity;
import com.selrovex.selrovex.databinding.ItemLibraryBorrowSuccessFragmentBinding;
import com.selrovex.selrovex.interfaces.AppConstants;
import com.selrovex.selrovex.library_membership_management.helper.LibraryBorrowError;
import com.selrovex.selrovex.library_membership_management.helper.Membership;
import com.selrovex.selrovex.objects.Book;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class LibraryBorrowSuccessFragment extends BottomSheetDialogFragment {
    private Book book;
    private Membership membership;
    private ItemLibraryBorrowSuccessFragmentBinding binding;
    /**
     * Set only by setError and never cleared, so once true the fragment stays in error mode.
     */
    private Boolean isError = false;
    /**
     * Holds the resolved message text, not the error code.
     */
    private String error;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ItemLibraryBorrowSuccessFragmentBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // CLEAR tint mode, a transparent tint and a transparent colour together leave the root
        // view drawing no background of its own.
        view.setBackgroundTintMode(PorterDuff.Mode.CLEAR);
        view.setBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
        view.setBackgroundColor(Color.TRANSPARENT);

        binding.bookCheckoutsButton.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), LibraryBorrowActivity.class);
            intent.putExtra("fragment", "returnBooks");
            intent.putExtra("membership", membership);
            startActivityForResult(intent, AppConstants.ACTIVITY_REQUEST_CODE_LIBRARY_BORROW);
            // The host is finished with RESULT_OK right after the launch, so the return-books
            // screen is left on top.
            if(getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });

        if(isError) {
            binding.successText.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.bookCheckoutsAmountText.getLayoutParams();
            // Points are converted to pixels from the display's density and truncated by the int
            // cast; on a 160 dpi screen, 6 pt gives 13.33, stored as 13, and 9 pt gives 20.
            int topMargin = ((int) android.util.TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 6, requireContext().getResources().getDisplayMetrics())),
                    endAndStartMargin = ((int) android.util.TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 9, requireContext().getResources().getDisplayMetrics()));
            params.setMargins(endAndStartMargin, topMargin, endAndStartMargin, 0);
            binding.bookCheckoutsAmountText.setLayoutParams(params);
            // The view that normally shows the checkout count carries the error message instead,
            // and the hidden success text makes room for it.
            binding.bookCheckoutsAmountText.setText(error);
        } else {
            binding.successText.setVisibility(View.VISIBLE);
            // Covers a membership set before the view existed, when the setter's own call did
            // nothing.
            setCheckoutsAmountText(membership);
        }

        if(book != null)
            binding.titleText.setText(requireContext().getString(R.string.borrow_book_title, book.title));
    }

    public void setMembership(Membership membership) {
        this.membership = membership;

        setCheckoutsAmountText(membership);
    }

    @SuppressWarnings("deprecation")
    private void setCheckoutsAmountText(Membership membership) {
        // Does nothing until both the view and a membership exist.
        if(binding != null && membership != null) {
            // requireContext can still throw IllegalStateException while the fragment is
            // detaching; that case is caught and the text is simply left unchanged.
            if (isAdded()) {
                // The placeholder is replaced before Html.fromHtml parses the string, so the
                // resource may carry HTML around it; with 3 checked-out items, {X_AMMOUNT} becomes
                // "2".
                try {
                    // Shows how many of the 5 checkouts are still left
                    binding.bookCheckoutsAmountText.setText(Html.fromHtml(requireContext().getString(R.string.library_membership_checkouts_ammount).replace("{X_AMMOUNT}", "" + (5 - membership.getCheckedOutItems().size()))));
                } catch (IllegalStateException ignored) {
                }
            }
        }
    }

    /**
     * Once the view exists, book must not be null, because its title is read immediately.
     */
    public void setBook(Book book) {
        this.book = book;

        if(binding != null)
            binding.titleText.setText(binding.titleText.getContext().getString(R.string.borrow_book_title, book.title));
    }

    /**
     * The message is resolved now with the given Context, so it uses that context's locale and
     * stays fixed afterwards; a null error_code makes the switch throw NullPointerException.
     */
    public void setError(LibraryBorrowError error, Context context){
        isError = true;

        // Any code not listed gets the generic other-error text.
        switch (error.error_code) {
            case "cobiss_checkout_denied":
                this.error = context.getString(R.string.library_borrow_cobiss_checkout_denied);
                break;
            case "no_more_borrows_available":
                this.error = context.getString(R.string.library_borrow_no_more_borrows_available);
                break;
            case "max_library_checkouts_reached":
                this.error = context.getString(R.string.library_borrow_max_library_checkouts_reached);
                break;
            case "max_daily_library_checkouts_reached":
                this.error = context.getString(R.string.library_borrow_max_checkouts_reached);
                break;
            default:
                this.error = context.getString(R.string.library_borrow_other_error);
                break;
        }
    }
}
