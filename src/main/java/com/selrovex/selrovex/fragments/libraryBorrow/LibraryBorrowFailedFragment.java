/*
 * Bottom sheet shown when borrowing a book fails. It reveals the single message block that matches
 * the error code and offers three ways on: open the return-books screen for the membership, fall
 * back to the normal paid checkout, or go add a membership. The last two are reported to the host
 * through the callback. setBook may run before or after the view exists, because onViewCreated
 * applies a stored book. setError touches the binding at once, so it needs the view to exist.
 */
package com.selrovex.selrovex.fragments.libraryBorrow;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.activities.BaseActivity;
import com.selrovex.selrovex.activities.LibraryBorrowActivity;
import com.selrovex.selrovex.databinding.ItemLibraryBorrowFailedFragmentBinding;
import com.selrovex.selrovex.interfaces.AppConstants;
import com.selrovex.selrovex.library_membership_management.helper.LibraryBorrowCallback;
import com.selrovex.selrovex.library_membership_management.helper.LibraryBorrowError;
import com.selrovex.selrovex.library_membership_management.helper.Membership;
import com.selrovex.selrovex.objects.Book;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;

public class LibraryBorrowFailedFragment extends BottomSheetDialogFragment implements AppConstants {
    private LibraryBorrowError error;
    private LibraryBorrowCallback callback;
    private BaseActivity activity;
    private ItemLibraryBorrowFailedFragmentBinding binding;
    private Book book;
    private Membership membership;
    private Gson gson;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ItemLibraryBorrowFailedFragmentBinding.inflate(inflater, container, false);
        // The view is not attached yet, so getRootView walks no parents and returns the binding's
        // root itself.
        return binding.getRoot().getRootView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) getActivity();
        gson = new Gson();

        // Applies a book set before the view existed, when setBook could only store it.
        if(book != null)
            binding.titleText.setText(requireContext().getString(R.string.borrow_book_title, book.title));

        showCorrectError();

        binding.returnBook.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), LibraryBorrowActivity.class);
            intent.putExtra("fragment", "returnBooks");
            intent.putExtra("membership", membership);
            // Opens the return-books screen for the same membership, with
            // ACTIVITY_REQUEST_CODE_LIBRARY_BORROW as the request code.
            startActivityForResult(intent, ACTIVITY_REQUEST_CODE_LIBRARY_BORROW);
        });
        binding.paidBorrow.setOnClickListener(v -> {
            // RESULT_CODE_COBISS_CHECKOUT_DENIED_OPEN_NORMAL_CHECKOUT and
            // RESULT_CODE_COBISS_CHECKOUT_ADD_NEW_MEMBERSHIP are result codes handed to the host
            // through the callback. setCallback must run before the user can tap.
            callback.endActivityWithResultCode(RESULT_CODE_COBISS_CHECKOUT_DENIED_OPEN_NORMAL_CHECKOUT);
        });
        binding.openLibraryMembershipsButton.setOnClickListener(v -> {
            callback.endActivityWithResultCode(RESULT_CODE_COBISS_CHECKOUT_ADD_NEW_MEMBERSHIP);
        });
    }

    private void showCorrectError() {
        if(error != null) {
            // All five blocks are hidden first so that a later setError leaves only the new one
            // visible; for example, "cobiss_checkout_denied" followed by
            // "max_library_checkouts_reached" ends with only maxLibraryCheckoutsReached showing.
            binding.maxLibraryCheckoutsReached.setVisibility(View.GONE);
            binding.cobissCheckoutDenied.setVisibility(View.GONE);
            binding.noMoreBorrowsAvailable.setVisibility(View.GONE);
            binding.otherError.setVisibility(View.GONE);
            binding.maxDailyLibraryCheckoutsReached.setVisibility(View.GONE);

            // A null error_code makes this string switch throw NullPointerException; any unknown
            // code falls through to the generic otherError block.
            switch (error.error_code) {
                case "cobiss_checkout_denied":
                    binding.cobissCheckoutDenied.setVisibility(View.VISIBLE);
                    break;
                case "no_more_borrows_available":
                    binding.noMoreBorrowsAvailable.setVisibility(View.VISIBLE);
                    break;
                case "max_library_checkouts_reached":
                    binding.maxLibraryCheckoutsReached.setVisibility(View.VISIBLE);
                    break;
                case "max_daily_library_checkouts_reached":
                    binding.maxDailyLibraryCheckoutsReached.setVisibility(View.VISIBLE);
                    break;
                default:
                    binding.otherError.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * With a non-null error this goes straight to the binding, so it must be called after
     * onCreateView.
     */
    public void setError(LibraryBorrowError error) {
        this.error = error;

        showCorrectError();
    }

    /**
     * Once the view exists, book must not be null, because its title is read immediately.
     */
    public void setBook(Book book) {
        this.book = book;

        if(binding != null)
            binding.titleText.setText(binding.getRoot().getContext().getString(R.string.borrow_book_title, book.title));
    }

    public void setCallback(LibraryBorrowCallback callback) {
        this.callback = callback;
    }

    /**
     * Only stored; it is read when the return-book button is tapped, so the value set last is the
     * one sent.
     */
    public void setMembership(Membership membership) {
        this.membership = membership;
    }
}
