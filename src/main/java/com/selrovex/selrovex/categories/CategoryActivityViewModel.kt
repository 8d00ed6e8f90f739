/*
 * Holds no state, and its init accepts a context but does nothing.
 */
package com.selrovex.selrovex.categories

import android.content.Context
import com.selrovex.selrovex.viewmodels.BaseActivityViewModel

class CategoryActivityViewModel : BaseActivityViewModel() {

    fun init(context: Context) {

    }
}
