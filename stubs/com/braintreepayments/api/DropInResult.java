// Stand-in for Braintree Drop-in's result: a card payment with the given nonce.
package com.braintreepayments.api;

public class DropInResult {
    private final PaymentMethodNonce paymentMethodNonce;

    public DropInResult(String nonce) {
        this.paymentMethodNonce = new PaymentMethodNonce(nonce);
    }

    public PaymentMethodNonce getPaymentMethodNonce() {
        return paymentMethodNonce;
    }

    public DropInPaymentMethod getPaymentMethodType() {
        return DropInPaymentMethod.VISA;
    }

    public String getPaymentDescription() {
        return "ending in 11";
    }

    public String getDeviceData() {
        return null;
    }
}
