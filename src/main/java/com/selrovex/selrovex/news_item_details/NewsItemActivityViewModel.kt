/*
 * View model for the news item screen, built on the shared base activity view model.
 */
package com.selrovex.selrovex.news_item_details

import android.content.Context
import com.selrovex.selrovex.viewmodels.BaseActivityViewModel

class NewsItemActivityViewModel: BaseActivityViewModel() {

    fun init(context: Context){
    }
}
