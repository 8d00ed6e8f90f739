/*
 * A Timber tree whose log method discards every message it receives.
 */
package com.selrovex.selrovex.logging

import timber.log.Timber

class CrashlyticsTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
    }
}
