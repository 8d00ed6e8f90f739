/*
 * Holds one book checkout record whose timestamps are "yyyy-MM-dd HH:mm:ss" strings in GMT, and
 * turns them into millis, a display date and a localized remaining-time text. A null expires_at
 * means the checkout never expires. doesNotExpire gates getExpiresDate, getRemainingMillis and
 * getRemainingTimeString. The last of these builds its text from getRemainingMillis and from app
 * string resources read through SelrovexApp.instance. When a date string does not match the
 * pattern, the error is logged and 0 or null is returned instead.
 */
package com.selrovex.selrovex.objects;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.application.SelrovexApp;
import com.selrovex.selrovex.interfaces.AppConstants;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import timber.log.Timber;

public class BookCheckout implements Serializable, AppConstants {
    /**
     * Boxed so it can be null, separately from id.
     */
    private Integer book_checkout_id;
    private int id;
    private int user_id;
    private int book_id;
    private int book_price_id;
    private int book_price_tier;
    private int user_cobiss_membership_id;
    private int error_code;
    private int status;
    private String created_at; // GMT time
    private String expires_at; // GMT time
    private boolean is_active;
    private boolean is_returnable;

    /**
     * A constructor for BookCheckout
     */
    public BookCheckout(Integer book_checkout_id, int id, int user_id, int book_id, int book_price_id, int book_price_tier, int status, int user_cobiss_membership_id, int error_code, String created_at, String expires_at, boolean is_active, boolean is_returnable) {
        this.book_checkout_id = book_checkout_id;
        this.id = id;
        this.user_id = user_id;
        this.book_id = book_id;
        this.book_price_id = book_price_id;
        this.book_price_tier = book_price_tier;
        this.status = status;
        this.user_cobiss_membership_id = user_cobiss_membership_id;
        this.error_code = error_code;
        this.created_at = created_at;
        this.expires_at = expires_at;
        this.is_active = is_active;
        this.is_returnable = is_returnable;
    }

    /**
     * The result is read from the formatter's calendar, which parse sets to the parsed instant in
     * GMT. It stays 0 when created_at does not match the pattern.
     */
    public long getCreatedAtMillis() {
        long created_at_msecs = 0;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            simpleDateFormat.parse(created_at);
            created_at_msecs = simpleDateFormat.getCalendar().getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return created_at_msecs;
    }

    /**
     * No zone is set, so the string is parsed and reformatted in the same default zone and the day
     * shown is the day written in the string. It returns null when the checkout does not expire or
     * parsing fails.
     */
    public String getExpiresDate() {
        if (doesNotExpire()) return null;
        String formattedDate = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Date date = simpleDateFormat.parse(expires_at);
            if (date != null) {
                simpleDateFormat.applyPattern("dd.MM.yyyy");
                formattedDate = simpleDateFormat.format(date);
            }
        } catch (Exception e) {
            Timber.e(e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return formattedDate;
    }

    /**
     * Subtracts the current instant from the expiry parsed in GMT. An expiry already past, a
     * non-expiring checkout and a parse error all give 0.
     */
    public long getRemainingMillis() {
        if (doesNotExpire()) return 0;
        try {
            Calendar gmt = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            simpleDateFormat.parse(expires_at);
            Calendar exp_at = simpleDateFormat.getCalendar();
            long remaining_millis = exp_at.getTimeInMillis() - gmt.getTimeInMillis();
            if (remaining_millis > 0) return remaining_millis;

        } catch (Exception e) {
            Timber.e(e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return 0;
    }

    /**
     * Expiry is decided only by whether expires_at is null, not by whether the time has passed.
     */
    public Boolean doesNotExpire() {
        return expires_at == null;
    }

    public Boolean doesExpire() {
        return expires_at != null;
    }

    public String getRemainingTimeString() {
        if (doesNotExpire()) {
            return SelrovexApp.instance.getString(R.string.book_checkout_duration_string_unlimited);
        } else {
            long remainingMillis = getRemainingMillis();

            // Days and leftover hours are floored only to choose the unit, and the number shown is
            // then rounded up. With 30 hours left, remainingDays is 1, so ceil(1.25) gives 2 days.
            // With 90 minutes left, remainingHours is 1, so ceil(1.5) gives 2 hours. An expired
            // checkout gives 0 ms, reaches the minute branch and gets ceil(0) = 0.
            long remainingDays = (long) Math.floor(remainingMillis / (24.0 * 60.0 * 60.0 * 1000.0));
            long remainingAfterDaysMillis = remainingMillis - remainingDays * (24 * 60 * 60 * 1000);
            long remainingHours = (long) Math.floor(remainingAfterDaysMillis / (60.0 * 60.0 * 1000.0));
            long returnValue;
            String returnValueString;

            if (remainingDays > 0) {
                returnValue = (int) Math.ceil(remainingMillis / (24.0 * 60.0 * 60.0 * 1000.0));
                // A value above 1 fills the plural string's placeholder. A value of 1 or less,
                // including the expired 0, uses the singular string, which takes no number.
                returnValueString = returnValue > 1 ? String.format(SelrovexApp.instance.getString(R.string.book_time_remaining_days), returnValue) : SelrovexApp.instance.getString(R.string.book_time_remaining_day);
            } else if (remainingHours > 0) {
                returnValue = (int) Math.ceil(remainingMillis / (60.0 * 60.0 * 1000.0));
                returnValueString = returnValue > 1 ? String.format(SelrovexApp.instance.getString(R.string.book_time_remaining_hours), returnValue) : SelrovexApp.instance.getString(R.string.book_time_remaining_hour);
            } else {
                returnValue = (int) Math.ceil(remainingMillis / (60.0 * 1000.0));
                returnValueString = returnValue > 1 ? String.format(SelrovexApp.instance.getString(R.string.book_time_remaining_minutes), returnValue) : SelrovexApp.instance.getString(R.string.book_time_remaining_minute);
            }
            return returnValueString;
        }
    }

    /**
     * Returns the same field as getBook_id.
     */
    public int getBookId() {
        return book_id;
    }

    public Integer getBook_checkout_id() {
        return book_checkout_id;
    }

    public int getBook_id() {
        return book_id;
    }

    public int getBook_price_id() {
        return book_price_id;
    }

    public int getBook_price_tier() {
        return book_price_tier;
    }

    public String getCreated_at() {
        return created_at;
    }

    /**
     * Returns the same field as getError_code.
     */
    public int getErrorCode() {
        return error_code;
    }

    public int getError_code() {
        return error_code;
    }

    public String getExpires_at() {
        return expires_at;
    }

    public int getId() {
        return id;
    }

    public int getStatus() { return status; }

    public int getUserId() { return user_id; }

    public int getUser_cobiss_membership_id() {
        return user_cobiss_membership_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public boolean isIs_active() {
        return is_active;
    }

    public boolean isIs_returnable() {
        return is_returnable;
    }

    public void setBook_checkout_id(Integer book_checkout_id) {
        this.book_checkout_id = book_checkout_id;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public void setBook_price_id(int book_price_id) {
        this.book_price_id = book_price_id;
    }

    public void setBook_price_tier(int book_price_tier) {
        this.book_price_tier = book_price_tier;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setExpires_at(String expires_at) {
        this.expires_at = expires_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_active(boolean is_active) {
        this.is_active = is_active;
    }

    public void setIs_returnable(boolean is_returnable) {
        this.is_returnable = is_returnable;
    }

    public void setStatus(int status) { this.status = status; }

    public void setUser_cobiss_membership_id(int user_cobiss_membership_id) {
        this.user_cobiss_membership_id = user_cobiss_membership_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
