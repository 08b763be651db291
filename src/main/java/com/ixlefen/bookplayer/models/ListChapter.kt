package com.ixlefen.bookplayer.models

/**
 * Wrapper that PreferenceUtil stores as Gson JSON, e.g. {"chapters":[...]}, for downloaded
 * chapters.
 */
data class ListChapter(val chapters: List<Chapter>)
