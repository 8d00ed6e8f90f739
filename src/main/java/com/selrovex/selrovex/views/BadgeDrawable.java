/*
 * Draws a red filled circle with a white, centered count near the bottom-right of its canvas, and
 * builds a layered icon that pairs any drawable with such a badge. setBadgeCount puts a new
 * BadgeDrawable into the ic_badge layer and the given icon into the ic_main_icon layer of the
 * ic_badge_drawable layer list. setCount stores the text, decides whether draw paints anything and
 * requests a redraw.
 */
package com.selrovex.selrovex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.selrovex.selrovex.R;

public class BadgeDrawable extends Drawable {
    /**
     * Badge radius as a fraction of the bounds width; bounds 48 px wide give a radius of 12 px.
     */
    private float mBadgeRadiusPercentage = 0.25f;

    private Rect mTxtRect = new Rect();

    private String mCount = "";
    /**
     * Stays false until setCount receives anything other than "0", so a new badge paints nothing.
     */
    private boolean mWillDraw = false;

    private Paint mBadgePaint = new Paint();
    private Paint mTextPaint;

    public BadgeDrawable(Context context) {
        mBadgePaint.setColor(Color.RED);
        mBadgePaint.setAntiAlias(true);
        mBadgePaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTypeface(Typeface.DEFAULT);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float dpToPx(Context context, float valueInDp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void draw(Canvas canvas) {
        if (!mWillDraw) {
            return;
        }

        Rect bounds = getBounds();
        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;

        // Position the badge in the bottom-right corner of the icon.
        float radius = width * mBadgeRadiusPercentage;
        // The center sits one radius in from the right and bottom edges. For example, 48 x 48
        // bounds give radius 12 at (36, 36), so the circle touches both edges.
        float centerX = width - radius;
        float centerY = height - radius;


        // Draw badge circle.
        canvas.drawCircle(centerX, centerY, radius, mBadgePaint);

        // Draw badge count text inside the circle.
        mTextPaint.setTextSize(radius * 1.3f);
        // Measuring the text lets the baseline drop by half its height, which centers it
        // vertically. With centerY 36 and text 10 px tall, the baseline lands at 41.
        mTextPaint.getTextBounds(mCount, 0, mCount.length(), mTxtRect);
        float textHeight = mTxtRect.bottom - mTxtRect.top;
        float textY = centerY + (textHeight / 2f);
        if (mCount.length() > 0) {
            canvas.drawText(mCount, centerX, textY, mTextPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public void setCount(String count) {
        mCount = count;
        // Any string other than "0" (compared ignoring case) turns drawing on, including an empty
        // one. count must not be null, because it is the receiver of the comparison.
        mWillDraw = !count.equalsIgnoreCase("0");
        invalidateSelf();
    }

    /**
     * A badgeCount of zero or below never calls setCount, so the badge stays hidden. The cast
     * requires ic_badge_drawable to be a layer list. mutate gives this instance its own state, so
     * swapping layers does not change other drawables loaded from that resource.
     */
    public static Drawable setBadgeCount(Context context, int drawableIcon, int badgeCount) {
        LayerDrawable icon = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.ic_badge_drawable);
        Drawable howItWorkIcon = ContextCompat.getDrawable(context, drawableIcon);
        BadgeDrawable badge;
        badge = new BadgeDrawable(context);
        if (badgeCount > 0) {
            badge.setCount(String.valueOf(badgeCount));
        }
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
        icon.setDrawableByLayerId(R.id.ic_main_icon, howItWorkIcon);
        return icon;
    }
}
