/*
 * Confirmation dialog for removing a library membership, built from BaseDialogFragment's default
 * layout with fixed title, message, positive and negative strings. The host reacts to the choice
 * through setButtonClickListener.
 */
package com.selrovex.selrovex.fragments.dialogs;

import com.selrovex.selrovex.R;

public class LibraryMembershipRemovalDialog extends BaseDialogFragment {
    private static final int titleStringId = R.string.library_borrow_membership_removal_popup_text_title,
                                messageStringId = R.string.library_borrow_membership_removal_popup_text,
                                positiveButtonStringId = R.string.library_borrow_membership_removal_popup_positive_button,
                                negativeButtonStringId = R.string.library_borrow_membership_removal_popup_negative_button;

    /**
     * The public no-argument constructor is what the framework uses to recreate the dialog, and
     * the constant ids give it the same strings then.
     */
    public LibraryMembershipRemovalDialog() {
        super(titleStringId, messageStringId, positiveButtonStringId, negativeButtonStringId);
    }
}
