// Stand-in for Braintree's Drop-in client: fetches the client token from the provider like the real
// one, then shows no UI and answers "user cancelled" unless a test has set testNonce.
package com.braintreepayments.api;

import androidx.fragment.app.Fragment;

public class DropInClient {
    /** Set by tests only: when non-null, launchDropIn answers onDropInSuccess with this nonce. */
    public static String testNonce = null;

    private final ClientTokenProvider clientTokenProvider;
    private DropInListener listener;

    public DropInClient(Fragment fragment, ClientTokenProvider clientTokenProvider) {
        this.clientTokenProvider = clientTokenProvider;
    }

    public void setListener(DropInListener listener) {
        this.listener = listener;
    }

    public void launchDropIn(DropInRequest request) {
        clientTokenProvider.getClientToken(new ClientTokenCallback() {
            @Override
            public void onSuccess(String clientToken) {
                if (testNonce != null) {
                    listener.onDropInSuccess(new DropInResult(testNonce));
                } else {
                    listener.onDropInFailure(new UserCanceledException("User canceled DropIn."));
                }
            }

            @Override
            public void onFailure(Exception error) {
                listener.onDropInFailure(error);
            }
        });
    }
}
