/*
 * Base for dialogs that show a title, a message and one or two buttons, all taken from string
 * resource ids given to the constructor. onCreateView inflates either the default layout or one
 * chosen through setCustomView. For the default layout it fills whichever title, message and
 * button views exist and routes button taps to the ButtonListener. A custom layout is returned
 * untouched, so its subclass wires its own views.
 */
package com.selrovex.selrovex.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;

public abstract class BaseDialogFragment extends DialogFragment {
    private final int titleStringId, messageStringId, positiveButtonStringId;
    /**
     * -1 means no negative button; the three-argument constructor leaves this value, and
     * onCreateView then hides that button.
     */
    private int negativeButtonStringId = -1;
    /**
     * Assigned only in onCreateView and only for the default layout; the enable and disable
     * methods read them without a null check.
     */
    private FontView defaultPositiveButton, defaultNegativeButton;
    /**
     * Read at click time rather than when the view is built, so a listener set after the dialog is
     * shown still receives taps.
     */
    private ButtonListener buttonListner;
    private int viewLayoutId = R.layout.base_dialog_layout;
    private boolean viewIsCustom = false;
    private View mainView;

    public BaseDialogFragment(int titleStringId, int messageStringId, int positiveButtonStringId) {
        this.titleStringId = titleStringId;
        this.messageStringId = messageStringId;
        this.positiveButtonStringId = positiveButtonStringId;
    }
    public BaseDialogFragment(int titleStringId, int messageStringId, int positiveButtonStringId, int negativeButtonStringId) {
        this.titleStringId = titleStringId;
        this.messageStringId = messageStringId;
        this.positiveButtonStringId = positiveButtonStringId;
        this.negativeButtonStringId = negativeButtonStringId;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The two-argument inflate attaches the layout to container when container is not null and
        // then returns container instead of the layout's own root.
        View view = inflater.inflate(viewLayoutId, container);

        if(!viewIsCustom) {
            FontView title = view.findViewById(R.id.title_text), message = view.findViewById(R.id.message_text);
            defaultPositiveButton = view.findViewById(R.id.positive_button);
            defaultNegativeButton = view.findViewById(R.id.negative_button);

            // Each view is looked up by id and may be missing from the layout; only the ones found
            // are filled in.
            if (title != null)
                title.setText(titleStringId);

            if (message != null)
                message.setText(messageStringId);

            if (defaultPositiveButton != null) {
                defaultPositiveButton.setText(positiveButtonStringId);
                defaultPositiveButton.setOnClickListener(v -> {
                    if(buttonListner != null)
                        buttonListner.positiveButtonClicked();
                });
            }

            if (defaultNegativeButton != null) {
                // With no negative string id the button is removed with GONE rather than
                // INVISIBLE, so it takes no space in the layout.
                if (negativeButtonStringId != -1) {
                    defaultNegativeButton.setText(negativeButtonStringId);
                    defaultNegativeButton.setOnClickListener(v -> {
                        if (buttonListner != null)
                            buttonListner.negativeButtonClicked();
                    });
                } else
                    defaultNegativeButton.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * Requires onCreateView to have run with the default layout; before that the button field is
     * null and this throws NullPointerException.
     */
    public void disableDefaultPositiveButton() {
        defaultPositiveButton.setEnabled(false);
    }
    public void disableDefaultNegativeButton() {
        defaultNegativeButton.setEnabled(false);
    }
    public void disableDefaultButtons() {
        defaultPositiveButton.setEnabled(false);
        defaultNegativeButton.setEnabled(false);
    }
    public void enableDefaultButtons() {
        defaultPositiveButton.setEnabled(true);
        defaultNegativeButton.setEnabled(true);
    }

    public void setButtonClickListener(ButtonListener listener) {
        buttonListner = listener;
    }
    public interface ButtonListener {
        void positiveButtonClicked();
        void negativeButtonClicked();
    }


    /**
     * Only takes effect if called before onCreateView, which reads viewLayoutId and viewIsCustom
     * once when it inflates.
     */
    public void setCustomView(int layoutId) {
        this.viewLayoutId = layoutId;
        viewIsCustom = true;
    }
}
