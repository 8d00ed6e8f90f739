/*
 * Holds one checkout history entry with its product title, status and Payment, filled from outside
 * since it has no constructor or setters. Its two date methods turn a "yyyy-MM-dd HH:mm:ss" string
 * into "dd.MM.yyyy". When the string does not parse, they fall back to the text before the first
 * space.
 */
package com.selrovex.selrovex.objects;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

public class CheckoutData implements Serializable {
    private long book_id;
    private long id;
    private String created_at;
    private String expires_at;
    private long user_cobiss_membership_id;
    private long user_id;
    private String product_title;
    private short status;
    private Payment payment;



    /**
     * Both formatters use the default zone, so the day is not shifted. On a ParseException it
     * returns the first space-separated token of created_at.
     */
    public String getCreatedAtDateString() {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Date date = simpleDateFormat.parse(created_at);
            simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
            return simpleDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new StringTokenizer(created_at," ",false).nextToken();
    }

    /**
     * Unlike the created date, a null expires_at gives an empty string, meaning no expiry.
     */
    public String getExpiresAtDateString() {
        if(expires_at == null) return "";

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Date date = simpleDateFormat.parse(expires_at);
            simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
            return simpleDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new StringTokenizer(expires_at," ",false).nextToken();
    }

    public long getBook_id() {
        return book_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getExpires_at() {
        return expires_at;
    }

    public long getId() {
        return id;
    }

    public Payment getPayment() {
        return payment;
    }

    public String getProduct_title() {
        return product_title;
    }

    /**
     * The stored short is widened to int.
     */
    public int getStatus() {
        return status;
    }

    public long getUser_cobiss_membership_id() {
        return user_cobiss_membership_id;
    }

    public long getUser_id() {
        return user_id;
    }
}
