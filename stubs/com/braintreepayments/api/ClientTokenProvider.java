// Stand-in for Braintree's client token provider.
package com.braintreepayments.api;

public interface ClientTokenProvider {
    void getClientToken(ClientTokenCallback callback);
}
