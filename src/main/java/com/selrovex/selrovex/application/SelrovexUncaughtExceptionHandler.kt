/*
 * Logs each uncaught exception with its top stack frame, message and trace, then passes it to the
 * default handler present when this object was created, unless it is an interrupted timeout.
 */
package com.selrovex.selrovex.application

import java.io.InterruptedIOException
import timber.log.Timber

class SelrovexUncaughtExceptionHandler : Thread.UncaughtExceptionHandler{
    private var defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(t: Thread, e: Throwable) {
        val ste = e.stackTrace[0]
        Timber.e(ste.className + " at line " + ste.lineNumber)
        Timber.e(e.message)
        Timber.e(e)

        // Interrupted "timeout" errors are only logged and not passed on to the default handler
        val passOn = !(e.message == "timeout" && e is InterruptedIOException)
        if (defaultHandler != null && passOn) {
            defaultHandler!!.uncaughtException(t, e)
        }
    }
}
