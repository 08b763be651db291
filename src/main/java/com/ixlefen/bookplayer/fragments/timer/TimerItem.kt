/*
 * Holds one sleep timer preset: a display name and its length in minutes.
 */
package com.ixlefen.bookplayer.fragments.timer

data class TimerItem(val name: String, val minutes: Int)
