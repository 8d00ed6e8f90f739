// Stand-in for Braintree's 3-D Secure request (only carried, never sent).
package com.braintreepayments.api;

public class ThreeDSecureRequest {
    public static final String VERSION_2 = "2";

    private String amount;
    private String email;
    /**
     * Starts as null here, while Braintree's request defaults the version to VERSION_2.
     */
    private String versionRequested;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getVersionRequested() {
        return versionRequested;
    }

    public void setVersionRequested(String versionRequested) {
        this.versionRequested = versionRequested;
    }
}
