/*
 * Compound view that inflates the remaining-time layout into itself and exposes one setter for its
 * text. Each constructor runs init, so the text view is found before setRemainingTimeText can be
 * called.
 */
package com.selrovex.selrovex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selrovex.selrovex.R;

public class BookListRemainingTimeView extends LinearLayout {
    private FontView remainingTimeText;

    public BookListRemainingTimeView(Context context) {
        super(context);
        init();
    }

    public BookListRemainingTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookListRemainingTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_book_list_remaining_time, this);

        remainingTimeText = findViewById(R.id.remaining_time_text);
    }

    public void setRemainingTimeText(String value){
        remainingTimeText.setText(value);
    }
}
