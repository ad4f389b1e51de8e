/*
 * Holds one shared ExoPlayer for music playback. loadAndPlay builds the player on first use, then
 * replaces its media item, sets the repeat mode, starts playback and records the path. The other
 * controls act on the current player and do nothing while it is null. stop and release drop the
 * player, so the next loadAndPlay builds a new one. The status properties come from playbackState:
 * a missing player reports STATE_ENDED, which makes both playing checks false.
 */
package com.pd.clock.module_music.player

import android.content.Context

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

object ExoPlayerUtils {
    var exoPlayerBuild: ExoPlayer? = null
        /**
         * Only loadAndPlay and release change it.
         */
        private set

    //当前播放的网址
    var curPlayPath = ""

    val playCurPlayUrl: String
        get() = curPlayPath
    /***
     * 播放url
     */

    fun loadAndPlay(context: Context, path: String, isRepeatMode: Boolean, playListener: Player.Listener?) {
        // context is only used here, so later calls ignore the context they pass.
        if (exoPlayerBuild == null) {
            exoPlayerBuild = ExoPlayer.Builder(context).build()
        }
        val mediaItem = MediaItem.fromUri(path)

        if (playListener != null) {
            // Listeners are never removed, so each call that passes one adds another until release
            // discards the player.
            exoPlayerBuild!!.addListener(playListener)
        }

        if (isRepeatMode) {
            exoPlayerBuild?.repeatMode = Player.REPEAT_MODE_ONE
        } else {
            exoPlayerBuild?.repeatMode = Player.REPEAT_MODE_OFF
        }

        // Replaces whatever was queued with this single item.
        exoPlayerBuild!!.setMediaItem(mediaItem)
        exoPlayerBuild!!.prepare()
        exoPlayerBuild!!.play()

        curPlayPath = path
    }

    /****
     * 是否单曲列表循环
     */
    fun setRepeat(flag: Boolean) {
        if (flag) {
            exoPlayerBuild?.repeatMode = Player.REPEAT_MODE_ONE
        } else {
            exoPlayerBuild?.repeatMode = Player.REPEAT_MODE_OFF
        }
    }

    /***
     * 播放
     */

    fun play() {
        // prepare lets this restart a player left idle, for example after an error, which resume
        // does not do.
        exoPlayerBuild?.prepare()
        exoPlayerBuild?.play()
    }

    /**
     * 暂停
     */

    fun pause() {
        exoPlayerBuild?.pause()
    }

    /**
     * 当前是否暂停
     */
    val isPlayPause: Boolean
        get() {
            //1为空闲 2为缓冲中
            //3为准备就绪可以播放 4为播放器播放到末尾了
            return if (playStatue == Player.STATE_READY) {
                // Reached only when playStatue is STATE_READY, which needs a non-null player.
                !exoPlayerBuild!!.playWhenReady
            } else false
        }

    /**
     * 当前播放器是否正在播放
     */
    val isPlayIng: Boolean
        get() = if (playStatue == Player.STATE_READY) {
            // While buffering this returns false even if playback has been requested.
            exoPlayerBuild!!.playWhenReady
        } else false


    /**
     * 返回当前 播放器播放状态
     */
    val playStatue: Int?
        get() = if (exoPlayerBuild == null) Player.STATE_ENDED else exoPlayerBuild?.playbackState


    /**
     * 恢复播放
     */

    fun resume() {
        exoPlayerBuild?.play()
    }

    /**
     * 停止播放并释放资源
     */
    fun stop() {
        exoPlayerBuild?.stop()
        release()
    }

    fun release() {
        exoPlayerBuild?.release()
        // A released ExoPlayer cannot be reused, so clearing the field makes the next loadAndPlay
        // build a new one.
        exoPlayerBuild = null
    }
}
