/*
 * Holds one trial period: a numeric status, creation and expiry timestamps kept as text, and an
 * optional gsm value. User fills it from JSON through Gson, which maps keys onto these field
 * names. The status predicates only compare the stored code with the three constants, while
 * getRemainingDays works from expires_at and the current clock, so the two can disagree.
 */
package com.selrovex.selrovex.objects;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class TrialPeriod implements Serializable {

    /**
     * Any status other than these three makes isActive, isExpired and isUnconfirmed all return
     * false.
     */
    public static final short STATUS_CODE_UNCONFIRMED = 0;
    public static final short STATUS_CODE_ACTIVE = 1;
    public static final short STATUS_CODE_EXPIRED = -1;

    private int id;
    private short status;
    private String created_at;
    private String expires_at;
    private String gsm;


    public TrialPeriod(int id, short status, String created_at, String expires_at, String gsm) {
        this.id = id;
        this.status = status;
        this.created_at = created_at;
        this.expires_at = expires_at;
        this.gsm = gsm;
    }

    /**
     * Reads expires_at as "yyyy-MM-dd HH:mm:ss" in GMT and returns the milliseconds until then; a
     * past expiry or a text that fails to parse gives 0.
     */
    private long getRemainingMillis() {
        try {
            Calendar currentDate = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            df.setTimeZone(TimeZone.getTimeZone("GMT"));
            // The returned Date is not used; parsing sets the formatter's own calendar, which the
            // next line reads.
            df.parse(this.expires_at);
            Calendar endDate = df.getCalendar();

            // remaining time until expiry, never negative
            long futureInMillis = endDate.getTimeInMillis();
            long nowInMillis = currentDate.getTimeInMillis();

            long diff = futureInMillis - nowInMillis; // result in millis
            return diff < 0 ? 0 : diff;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getRemainingDays() {
        // The long division truncates before Math.round, so whole days are floored: 129,600,000 ms
        // (1.5 days) divided by 86,400,000 gives 1, and anything under one day gives 0.
        long remainingDays = Math.round(getRemainingMillis() / (1000 * 60 * 60 * 24));
        return (int) Math.floor(remainingDays);
    }

    /**
     * True only for a non-null, non-empty string.
     */
    public boolean hasGsm() {
        return !(this.gsm == null || this.gsm.equals(""));
    }

    // <editor-fold desc="Getterji">
    public String getCreated_at() {
        return created_at;
    }

    public String getExpires_at() {
        return expires_at;
    }

    public String getGsm() {
        return gsm;
    }

    public int getId() {
        return id;
    }

    public short getStatus() {
        return status;
    }

    public boolean isActive() {
        return this.status == TrialPeriod.STATUS_CODE_ACTIVE;
    }

    public boolean isExpired() {
        return this.status == TrialPeriod.STATUS_CODE_EXPIRED;
    }

    public boolean isUnconfirmed() {
        return this.status == TrialPeriod.STATUS_CODE_UNCONFIRMED;
    }

    // </editor-fold>

    // <editor-fold desc="Setterji">
    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setExpires_at(String expires_at) {
        this.expires_at = expires_at;
    }

    public void setGsm(String gsm) {
        this.gsm = gsm;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(short status) {
        this.status = status;
    }
    // </editor-fold>
}
