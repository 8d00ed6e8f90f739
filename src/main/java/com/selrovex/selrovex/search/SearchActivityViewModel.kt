/*
 * Extends BaseActivityViewModel with an init entry point that takes a Context.
 */
package com.selrovex.selrovex.search

import android.content.Context

import com.selrovex.selrovex.viewmodels.BaseActivityViewModel

class SearchActivityViewModel : BaseActivityViewModel() {

    fun init(context: Context) {}
}
