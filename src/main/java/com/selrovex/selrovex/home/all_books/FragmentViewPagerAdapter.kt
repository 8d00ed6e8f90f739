/*
 * Feeds ViewPager2 pages from a fixed, prebuilt list of fragments: the page count is the list
 * size, and each position returns the fragment at that index. One constructor takes an explicit
 * fragment manager and lifecycle. The other uses a host fragment's child manager and lifecycle.
 */
package com.selrovex.selrovex.home.all_books

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentViewPagerAdapter : FragmentStateAdapter {
    private var fragmentList: List<Fragment>

    constructor(fragmentList: List<Fragment> ,
                fragmentManager: FragmentManager,
                lifecycle: Lifecycle)
            : super(fragmentManager, lifecycle) {
        this.fragmentList = fragmentList
    }

    constructor(fragmentList: List<Fragment> ,
                fragment: Fragment)
            : super(fragment.childFragmentManager,fragment.lifecycle) {
        this.fragmentList = fragmentList
    }

    override fun getItemCount(): Int {
        return fragmentList.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragmentList[position]
    }
}
