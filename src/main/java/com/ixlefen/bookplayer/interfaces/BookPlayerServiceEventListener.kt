/*
 * Declares seven no-argument callbacks for service connection, queue, playing metadata, favorite,
 * play and prepare state changes.
 */
package com.ixlefen.bookplayer.interfaces

interface BookPlayerServiceEventListener {
    fun onServiceConnected()
    fun onServiceDisconnected()
    fun onQueueChanged()
    fun onPlayingMetaChanged()
    fun onFavoriteStateChanged()
    fun onPlayStateChanged()
    fun onPrepareStateChanged()
}
