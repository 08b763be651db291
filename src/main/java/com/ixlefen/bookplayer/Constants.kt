/*
 * Defines shared key strings; the two containing %d are format patterns that must be filled with
 * integers before use.
 */
package com.ixlefen.bookplayer

const val DID_START_WELCOME = "did_start_welcome"
const val EXPAND_NOW_PLAYING_PANEL = "expand_now_playing_panel"

/**
 * One integer fills it, for example format with 5 gives "5_last_chapter_of_book".
 */
const val LAST_CHAPTER_OF_BOOK = "%d_last_chapter_of_book"
/**
 * Two integers fill it in order, for example 5 and 2 give "5_2_time_played".
 */
const val TIME_PLAYED_FORMAT = "%d_%d_time_played"

const val AUDIO_FADE_DURATION = "audio_fade_duration"
const val CROSS_FADE_DURATION = "cross_fade_duration"
const val PLAYBACK_SPEED = "playback_speed"

const val LAST_PLAYED_BOOK = "last_played_book"
const val FAVORITE_BOOKS = "favorite_books"
const val DOWNLOAD_BOOKS = "download_books"
const val DOWNLOAD_CHAPTERS = "download_chapters"

const val RECOMMEND_GENRE_IDs = "recommend_genre_ids"
