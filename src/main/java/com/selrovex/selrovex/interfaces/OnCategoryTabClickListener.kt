/*
 * Receives the clicked TabLayout tab together with its position.
 */
package com.selrovex.selrovex.interfaces

import com.google.android.material.tabs.TabLayout

interface OnCategoryTabClickListener {
    fun onCategoryTabClick(view: TabLayout.Tab, position: Int)
}
