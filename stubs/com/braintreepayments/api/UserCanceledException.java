// Stand-in for Braintree's "user closed Drop-in" failure.
package com.braintreepayments.api;

public class UserCanceledException extends Exception {
    public UserCanceledException(String message) {
        super(message);
    }
}
