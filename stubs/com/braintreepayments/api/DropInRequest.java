// Stand-in for Braintree's Drop-in request (only carried, the stand-in shows no UI).
package com.braintreepayments.api;

/**
 * Only keeps the options set on it as a plain holder; Braintree's DropInRequest is Parcelable, and
 * this stub is not.
 */
public class DropInRequest {
    private ThreeDSecureRequest threeDSecureRequest;
    private boolean vaultManagerEnabled;
    private int cardholderNameStatus;
    private boolean payPalDisabled;
    private boolean cardDisabled;

    public ThreeDSecureRequest getThreeDSecureRequest() {
        return threeDSecureRequest;
    }

    public void setThreeDSecureRequest(ThreeDSecureRequest threeDSecureRequest) {
        this.threeDSecureRequest = threeDSecureRequest;
    }

    public boolean isVaultManagerEnabled() {
        return vaultManagerEnabled;
    }

    public void setVaultManagerEnabled(boolean vaultManagerEnabled) {
        this.vaultManagerEnabled = vaultManagerEnabled;
    }

    public int getCardholderNameStatus() {
        return cardholderNameStatus;
    }

    public void setCardholderNameStatus(int cardholderNameStatus) {
        this.cardholderNameStatus = cardholderNameStatus;
    }

    public boolean isPayPalDisabled() {
        return payPalDisabled;
    }

    public void setPayPalDisabled(boolean payPalDisabled) {
        this.payPalDisabled = payPalDisabled;
    }

    public boolean isCardDisabled() {
        return cardDisabled;
    }

    public void setCardDisabled(boolean cardDisabled) {
        this.cardDisabled = cardDisabled;
    }
}
