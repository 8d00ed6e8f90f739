// Stand-in for Braintree Drop-in's payment method type.
package com.braintreepayments.api;

public enum DropInPaymentMethod {
    VISA, PAYPAL
}
