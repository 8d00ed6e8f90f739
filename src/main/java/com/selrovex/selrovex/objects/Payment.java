/*
 * Holds a payment's amount, currency sign and method, with only getters, so the fields are filled
 * from outside this class.
 */
package com.selrovex.selrovex.objects;

import java.io.Serializable;

public class Payment implements Serializable {
    private float amount;
    private String currency_sign;
    private String paymentMethod;

    public float getAmount() {
        return amount;
    }

    public String getCurrency_sign() {
        return currency_sign;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }
}
