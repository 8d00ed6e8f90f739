/*
 * Receives the item picked in a CustomDropDown, passed as an untyped Object.
 */
package com.selrovex.selrovex.views;

public interface CustomDropDownCallback {
    void onItemSelectedCallback(Object val);
}
