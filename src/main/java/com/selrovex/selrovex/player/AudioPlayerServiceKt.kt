/*
 * Declares a top-level 200 ms interval constant, reached from Java through the
 * AudioPlayerServiceKt class.
 */
@file:JvmName("AudioPlayerServiceKt")

package com.selrovex.selrovex.player

const val POSITION_UPDATE_INTERVAL_MILLIS = 200L
