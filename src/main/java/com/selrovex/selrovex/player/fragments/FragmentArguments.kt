/*
 * Bundle keys that PlayerFragments reads to choose its list and the preselected item.
 */
package com.selrovex.selrovex.player.fragments

enum class FragmentArguments(val argument: String) {
    PURPOSE("purpose"),
    SELECTED("selected")
}
