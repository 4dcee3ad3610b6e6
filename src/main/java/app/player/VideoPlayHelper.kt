package app.player

import app.dispatch2.s3_2
import android.content.Context
import android.media.Spatializer
import android.net.Uri
import android.os.Handler
import android.view.View
import androidx.media3.exoplayer.hls.HlsMediaSource
import app.base.AppContext
import app.core.UrlUtils
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.Collections
import java.util.Random

/**
 * Builds the player shown in [playerView], sets [mediaUri] on it and releases it again,
 * saving the playback position before each release.
 */
class VideoPlayHelper {
    lateinit var context: Context
    /**
     * Null until startPlayback() builds a player, and null again after release(), so the next
     * start builds a fresh one.
     */
    var player: x2.g0_2? = null
    // true once a player is built and the media still has to be set on it
    var needsPrepare: Boolean = false
    // set by pause() while a saved position is pending
    var resumeRequested: Boolean = false
    // position saved by savePosition(), e.g. before release()
    var resumeWindowIndex: Int = -1
    /**
     * This value marks "no saved position". It is below zero, so pause() treats it as nothing
     * saved.
     */
    var resumePosition: Long = -9223372036854775807L
    var pendingSeekMs: Long? = null
    var mediaUri: Uri? = null
    var mediaItemCache: p2.m0_2? = null

    var released = false
    lateinit var playerView: r4.j0_2
    val playerListener: PlayerEventForwarder = PlayerEventForwarder(this)


    /**
     * Restores the declared defaults, so pause() goes back to pausing the player directly.
     */
    fun resetResumeState() {
        resumeRequested = false
        resumeWindowIndex = -1
        resumePosition = -9223372036854775807L
    }

    /**
     * Does nothing without mediaUri. The player is built only when none exists, and media is set
     * only while needsPrepare is true. A second call on a prepared player changes nothing.
     */
    fun startPlayback() {
        val uri = mediaUri ?: return
        var p = player
        var playbackState = 2
        if (p == null) {
            val renderersFactory = x2.m_2(AppContext.application())
            renderersFactory.c = 2
            val builder = x2.r_2(context, renderersFactory)
            // a builder may build only once
            t.c_2.q(!builder.v)
            builder.v = true
            p = x2.g0_2(builder)
            player = p
            // The listener is attached before the view gets the player.
            p.l.a(playerListener)
            playerView.setPlayer(p)
            needsPrepare = true
        }
        if (needsPrepare) {
            needsPrepare = false
            val dataSourceFactory = u2.l_2(context)
            val mediaSource: h3.a_2
            // The HLS branch is taken when "m3u8" appears anywhere in the URL after
            // stripUrlSuffix. Every other URL goes to the else branch.
            if (UrlUtils.stripUrlSuffix(uri.toString()).contains("m3u8")) {
                val factory = HlsMediaSource.Factory(dataSourceFactory)
                val mediaItem = p2.c0_2.a(uri)
                val localConfiguration = mediaItem.b
                val parserFactory = factory.c
                val streamKeys = localConfiguration.c
                val playlistParserFactory: c3.p_2 =
                    if (!streamKeys.isEmpty()) mh.b0_2(parserFactory, streamKeys, 3) else parserFactory
                val hlsDataSourceFactory = factory.a
                val extractorFactory = factory.b
                val loaderFactory = factory.e
                val drmSessionManager = factory.f.c(mediaItem)
                val loadErrorHandlingPolicy = factory.g
                val playlistTracker = c3.c_2(factory.a, loadErrorHandlingPolicy, playlistParserFactory)
                mediaSource = b3.o_2(
                    mediaItem, hlsDataSourceFactory, extractorFactory, loaderFactory, drmSessionManager,
                    loadErrorHandlingPolicy, playlistTracker, factory.j, factory.h, factory.i
                )
            } else {
                val extractorsFactory = o3.m_2()
                val periodFactory = a3.a_2(extractorsFactory, 2)
                val drmProvider = mh.i_2(2)
                val loadErrorHandlingPolicy = ih.h0_2()
                val mediaItem = p2.c0_2.a(uri)
                val drmSessionManager = drmProvider.c(mediaItem)
                // 1048576 is 1024 * 1024.
                mediaSource = h3.j0_2(mediaItem, dataSourceFactory, periodFactory, drmSessionManager, loadErrorHandlingPolicy, 1048576)
            }
            // replace everything the player holds with the single media source
            p.b0()
            val mediaSources = Collections.singletonList(mediaSource)
            p.b0()
            p.b0()
            p.C(p.h0)
            p.y()
            p.G++
            val holders = p.o
            // Removing from the last index down keeps the lower indices valid while the list
            // shrinks.
            if (!holders.isEmpty()) {
                val size = holders.size
                for (index in size - 1 downTo 0) {
                    holders.removeAt(index)
                }
                val shuffleOrder = p.K
                val oldIndices = shuffleOrder.b
                val newIndices = IntArray(oldIndices.size - size)
                var removedCount = 0
                // Entries below size belonged to removed holders and are dropped. Higher entries
                // shift down by size. With size 3, an entry of 4 becomes 1. Here every holder was
                // removed, so the new array has length 0.
                for (position in oldIndices.indices) {
                    var value = oldIndices[position]
                    if (value >= 0 && value < size) {
                        removedCount++
                    } else {
                        val target = position - removedCount
                        if (value >= 0) {
                            value -= size
                        }
                        newIndices[target] = value
                    }
                }
                val seed = shuffleOrder.a.nextLong()
                p.K = h3.s0_2(newIndices, Random(seed))
            }
            // New holders go in at indices 0 and up. With one source the list ends with a single
            // holder.
            val holderList = ArrayList<x2.c1_2>()
            for (index in mediaSources.indices) {
                val holder = x2.c1_2(mediaSources[index], p.p)
                holderList.add(holder)
                holders.add(index, x2.e0_2(holder.b, holder.a))
            }
            p.K = p.K.a(holderList.size)
            val timeline = x2.k1_2(holders, p.K)
            val empty = timeline.p()
            val windowCount = timeline.d
            if (!empty && -1 >= windowCount) {
                throw p2.s_2()
            }
            val windowIndex = timeline.a(p.F)
            val playbackInfo = p.K(p.h0, timeline, p.L(timeline, windowIndex, -9223372036854775807L))
            val currentState = playbackInfo.e
            // A valid window on a state other than 1 keeps 2, unless the timeline is empty or the
            // index is past the window count, which gives 4. Otherwise the current state is kept.
            if (windowIndex != -1 && currentState != 1) {
                if (timeline.p() || windowIndex >= windowCount) {
                    playbackState = 4
                }
            } else {
                playbackState = currentState
            }
            val newInfo = playbackInfo.g(playbackState)
            val startPosition = s2.x_2.M(-9223372036854775807L)
            p.k.A.a(17, x2.i0_2(holderList, p.K, windowIndex, startPosition)).a()
            p.Y(newInfo, 0, !p.h0.b.a.equals(newInfo.b.a) && !p.h0.a.p(), 4, p.z(newInfo), -1, false)
            p.N()
            p.S(true)
            // The video surface is shown only once media has been set.
            playerView.videoSurfaceView?.visibility = View.VISIBLE
        }
    }

    /**
     * Returns false without a player. Tracks with a null MIME type are skipped, so a player with
     * no typed tracks counts as audio only.
     */
    fun isAudioOnly(): Boolean {
        val p = player ?: return false
        p.b0()
        val trackGroups = p.h0.h
        val groupCount = trackGroups.a
        for (groupIndex in 0 until groupCount) {
            val group = trackGroups.a(groupIndex)
            for (trackIndex in 0 until group.a) {
                val mimeType = group.d[trackIndex].n
                if (mimeType != null && !mimeType.startsWith("audio/")) {
                    return false
                }
            }
        }
        return true
    }

    fun pause() {
        // with a saved position only flag the pause
        if (resumePosition > 0L) {
            resumeRequested = true
        } else {
            player?.S(false)
        }
    }

    // Saves the position, then releases the player and detaches it from the view.
    fun release() {
        // Runs only when both mediaUri and player are set. Otherwise the player stays attached to
        // the view.
        if (mediaUri != null && player != null) {
            // The position is read before teardown, while the player still exists.
            savePosition()
            val p = player
            if (p != null) {
                val log = StringBuilder("Release ")
                    .append(Integer.toHexString(System.identityHashCode(p))).append(" [AndroidXMedia3/1.4.0] [")
                    .append(s2.x_2.e).append("] [")
                val modules = synchronized(p2.d0_2::class.java) {
                    p2.d0_2.b
                }
                s2.l_2.e(log.append(modules).append("]").toString())
                p.b0()
                val sdkInt = s2.x_2.a
                // The held p.O is released here only below API level 21.
                if (sdkInt < 21) {
                    val track = p.O
                    if (track != null) {
                        track.release()
                        p.O = null
                    }
                }
                p.z.E(false)
                p.B.b(false)
                p.C.b(false)
                val audioFocus = p.A
                audioFocus.c = null
                audioFocus.a()
                audioFocus.d(0)
                val internalPlayer = p.k
                // The lock is held while waiting. When the internal player does not report itself
                // released, listeners get event 10 below.
                val releasedInTime = synchronized(internalPlayer) {
                    if (!internalPlayer.S && internalPlayer.C.thread.isAlive) {
                        internalPlayer.A.e(7)
                        internalPlayer.j0(x2.o_2(internalPlayer, 1), internalPlayer.N)
                        internalPlayer.S
                    } else {
                        true
                    }
                }
                if (!releasedInTime) {
                    p.l.l(10, s3_2(13))
                }
                p.l.k()
                p.i.a.removeCallbacksAndMessages(null)
                val bandwidthMeter = p.s
                val analytics = p.q
                (bandwidthMeter as l3.g_2).b.w(analytics)
                val info = p.h0
                // When info.p is set, a copy from info.a() replaces it before the state change.
                if (info.p) {
                    p.h0 = info.a()
                }
                val idleInfo = p.h0.g(1)
                p.h0 = idleInfo
                val resetInfo = idleInfo.b(idleInfo.b)
                p.h0 = resetInfo
                resetInfo.q = resetInfo.s
                p.h0.r = 0L
                val analyticsCollector = p.q as y2.m_2
                val handler = analyticsCollector.A
                t.c_2.t(handler)
                handler.c(androidx.activity.b_2(analyticsCollector, 27))
                val trackSelector = p.h as k3.p_2
                synchronized(trackSelector.c) {
                    // The Spatializer API exists only from API level 32.
                    if (sdkInt >= 32) {
                        val spatializerHolder = trackSelector.h
                        if (spatializerHolder != null) {
                            val listener = spatializerHolder.x
                            if (listener != null && spatializerHolder.w != null) {
                                (spatializerHolder.v as Spatializer)
                                    .removeOnSpatializerStateChangedListener(listener as Spatializer.OnSpatializerStateChangedListener)
                                (spatializerHolder.w as Handler).removeCallbacksAndMessages(null)
                                spatializerHolder.w = null
                                spatializerHolder.x = null
                            }
                        }
                    }
                }
                trackSelector.a = null
                trackSelector.b = null
                p.P()
                val surface = p.Q
                if (surface != null) {
                    surface.release()
                    p.Q = null
                }
                p.b0 = r2.c_2.b
            }
            // Clearing the reference makes the next startPlayback() build a new player.
            player = null
            playerView.setPlayer(null)
        }
    }

    fun savePosition() {
        val p = player
        if (p != null) {
            resumeWindowIndex = p.w()
            // When p.h() is false, the marker is stored instead of a position.
            resumePosition = if (p.h()) p.y() else -9223372036854775807L
        }
    }

    companion object {
        @JvmField
        val cookieManager = CookieManager().apply {
            setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
        }
    }
}
