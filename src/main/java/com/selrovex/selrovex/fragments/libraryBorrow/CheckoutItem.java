/*
 * Holds one checkout record as plain fields, with a getter and a setter for each and no checks or
 * logic of its own. Implementing Serializable lets an instance travel in a Bundle or Intent extra.
 * That works because every field is a primitive or a String, and any field added later must be
 * serializable too.
 */
package com.selrovex.selrovex.fragments.libraryBorrow;

import java.io.Serializable;

public class CheckoutItem implements Serializable {
    /**
     * Unset ints stay 0, so a 0 id or status cannot be told apart from a value that was never set.
     */
    private int book_id, book_price_id, book_price_tier, id, status, user_cobiss_membership_id, user_id;
    /**
     * Kept as raw strings; nothing here parses or compares these timestamps, so any format
     * handling falls to whoever reads them.
     */
    private String created_at, expires_at;
    /**
     * Both default to false when never set.
     */
    private boolean is_active, is_returnable;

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

    public String getExpires_at() {
        return expires_at;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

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

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUser_cobiss_membership_id(int user_cobiss_membership_id) {
        this.user_cobiss_membership_id = user_cobiss_membership_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
