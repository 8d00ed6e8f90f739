/*
 * Image view that paints a red circle with a white, centered count behind its image. onDraw sizes
 * the circle to the padded content area and draws the count, then calls super.onDraw so the image
 * is drawn on top. The count comes from the XML attribute when the view is inflated, or from
 * setCount, and each change triggers a redraw.
 */
package com.selrovex.selrovex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.selrovex.selrovex.R;

public class NotificationIcon extends AppCompatImageView {

    private Rect mTxtRect = new Rect();

    /**
     * Zero is drawn as "0"; no count hides the badge.
     */
    private int mCount = 0;

    private Paint mBadgePaint1;
    private Paint mBadgePaint;
    private Paint mTextPaint;

    public NotificationIcon(Context context) {
        super(context);
        init();
    }

    public NotificationIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // Only the XML constructor reads the count attribute; the other constructor leaves the
        // count at 0.
        drawNotificationDrawable(context, attrs);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        float icon_width = getWidth() - getPaddingLeft() - getPaddingRight();
        float icon_height = getHeight() - getPaddingTop() - getPaddingBottom();

        // The circle fills the smaller content side. For example, 40x30 content gives radius 15 at
        // (20, 15) from the content's top-left corner.
        float radius = Math.min(icon_width, icon_height) / 2;

        float center_x = getPaddingLeft() + icon_width / 2;
        float center_y = getPaddingTop() + icon_height / 2;

        // Draw badge circle.
        canvas.drawCircle(center_x, center_y, radius, mBadgePaint);

        // Draw badge count text inside the circle.
        mTextPaint.setTextSize(radius * 1.3f);

        String cnt = String.valueOf(mCount);
        mTextPaint.getTextBounds(cnt, 0, cnt.length(), mTxtRect);
        // The baseline sits half the text height below the center; center_y 15 with text 14 px
        // tall gives a baseline of 22.
        float text_y = center_y + (mTxtRect.bottom - mTxtRect.top) / 2f;
        canvas.drawText(cnt, center_x, text_y, mTextPaint);

        // Called last, so the image is painted over the badge.
        super.onDraw(canvas);
    }

    private void init() {
        mBadgePaint = new Paint();
        mBadgePaint.setColor(Color.parseColor("#d30808"));
        mBadgePaint.setAntiAlias(true);
        mBadgePaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTypeface(Typeface.DEFAULT);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

    }

    private void drawNotificationDrawable(Context context, AttributeSet attrs) {

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NotificationIcon);
        // Index 0 is the first NotificationIcon attribute, and a missing value gives 0. The array
        // is recycled right after the read.
        mCount = array.getInt(0, 0);
        array.recycle();

        invalidate();
    }

    public void setCount(int count) {
        mCount = count;
        invalidate();
    }
}
