/*
 * Enumerates the sleep timer choices, each pairing a string resource for its label with a duration
 * in milliseconds built through TimeUnit, such as 5 minutes giving 300000.
 */
package com.selrovex.selrovex.player

import com.selrovex.selrovex.R
import java.util.concurrent.TimeUnit

enum class SleepTime(val resId: Int, val milliseconds: Long?) {
    TIMER_OFF(R.string.sleep_timer_off, null),
    MIN_5(R.string.sleep_timer_5_min, TimeUnit.MINUTES.toMillis(5)),
    MIN_10(R.string.sleep_timer_10_min, TimeUnit.MINUTES.toMillis(10)),
    MIN_15(R.string.sleep_timer_15_min, TimeUnit.MINUTES.toMillis(15)),
    MIN_30(R.string.sleep_timer_30_min, TimeUnit.MINUTES.toMillis(30)),
    MIN_45(R.string.sleep_timer_45_min, TimeUnit.MINUTES.toMillis(45)),
    MIN_60(R.string.sleep_timer_60_min, TimeUnit.MINUTES.toMillis(60)),
    MIN_90(R.string.sleep_timer_90_min, TimeUnit.MINUTES.toMillis(90)),
    /**
     * Like TIMER_OFF it has no duration, so callers must compare the entry itself to tell the two
     * apart.
     */
    END_OF_CHAPTER(R.string.sleep_timer_end_of_chapter, null)
}
