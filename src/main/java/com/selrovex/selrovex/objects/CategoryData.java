/*
 * A serializable class with no fields and only an empty constructor.
 */
package com.selrovex.selrovex.objects;

import java.io.Serializable;

public class CategoryData implements Serializable {

    public CategoryData() {
    }
}
