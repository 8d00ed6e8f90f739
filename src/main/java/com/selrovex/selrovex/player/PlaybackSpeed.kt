/*
 * Lists the selectable playback rates, each pairing the label shown to the user with its float
 * rate.
 */
package com.selrovex.selrovex.player

enum class PlaybackSpeed(
        val speed: String,
        val speedFloat: Float
) {
    SPEED_0_50("0.5x", 0.5F),
    SPEED_0_75("0.75x", 0.75F),
    SPEED_0_9("0.9x", 0.9F),
    SPEED_NORMAL("1x", 1F),
    SPEED_1_1("1.1x", 1.1F),
    SPEED_1_25("1.25x", 1.25F),
    SPEED_1_5("1.5x", 1.5F),
    SPEED_1_75("1.75x", 1.75F),
    SPEED_2_0("2x", 2F);

    companion object {
        /**
         * Matches by exact float equality, so any rate not in the list, such as 1.3F, resolves to
         * SPEED_NORMAL.
         */
        fun getByFloat(speed: Float): PlaybackSpeed = values().firstOrNull { it.speedFloat == speed } ?: SPEED_NORMAL
    }
}
