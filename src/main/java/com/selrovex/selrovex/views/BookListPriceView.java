/*
 * Shows a book's price on a colored background and, for discounts, the old price struck through
 * beside the new one. setPriceText fills the right text and uses the normal background.
 * setDiscountedPrice then moves that text to the left with a strikethrough and writes the
 * discounted price on the right, so it relies on setPriceText having been called first.
 */
package com.selrovex.selrovex.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selrovex.selrovex.R;

public class BookListPriceView extends LinearLayout {
    private FontView priceLeftText;
    private FontView priceRightText;
    private LinearLayout price_layout;

    public BookListPriceView(Context context) {
        super(context);
        init();
    }

    public BookListPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookListPriceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_book_list_price, this);

        price_layout = findViewById(R.id.price_layout);
        priceLeftText = findViewById(R.id.price_left);
        priceRightText = findViewById(R.id.price_right);

        priceLeftText.setVisibility(GONE);
    }

    public void setPriceText(String value){
        price_layout.setBackgroundResource(R.drawable.book_price_bg);
        priceRightText.setText(value);
        priceLeftText.setVisibility(GONE);
    }

    public void setDiscountedPrice(String discountedPrice) {
        price_layout.setBackgroundResource(R.drawable.book_price_discounted_bg);
        // OR-ing keeps the view's other paint flags while adding the strikethrough.
        priceLeftText.setPaintFlags(priceLeftText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The old price must be copied before the next line overwrites the right text.
        priceLeftText.setText(priceRightText.getText());
        priceRightText.setText(discountedPrice);
        priceLeftText.setVisibility(VISIBLE);
    }
}
