// Stand-in for the Braintree card form; only its field-status constant is used.
package com.braintreepayments.cardform.view;

public class CardForm {
    public static final int FIELD_OPTIONAL = 1;
}
