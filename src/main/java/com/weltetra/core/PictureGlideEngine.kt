/*
 * Adapts the picture selector's ImageEngine callbacks to the app's GlideUtils helper, so grid,
 * preview and album-cover images all load through one call. Each load ignores the Context and does
 * nothing for a null ImageView. Pause and resume are empty, so those calls have no effect here.
 */
package com.weltetra.core

import android.content.Context
import android.widget.ImageView
import com.luck.picture.lib.engine.ImageEngine

class PictureGlideEngine : ImageEngine {

    override fun loadGridImage(context: Context?,url: String?,imageView: ImageView?) {
        imageView?.let { GlideUtils.load(imageView, url) }
    }

    override fun pauseRequests(context: Context?) {
    }

    override fun resumeRequests(context: Context?) {
    }

    override fun loadImage(context: Context?, url: String?, imageView: ImageView?) {
        imageView?.let { GlideUtils.load(imageView, url) }
    }

    override fun loadAlbumCover(
        context: Context?,
        url: String?,
        imageView: ImageView?
    ) {
        imageView?.let { GlideUtils.load(imageView, url) }
    }

    override fun loadImage(
        context: Context,
        imageView: ImageView?,
        url: String?,
        maxWidth: Int,
        maxHeight: Int
    ) {
        imageView ?: return
        // A null url is passed on as an empty string, and maxWidth and maxHeight go to
        // GlideUtils.override unchanged.
        GlideUtils.override(imageView,url?:"",maxWidth,maxHeight)
    }

    companion object {
        /**
         * Returns a new engine on each call; no instance is cached.
         */
        fun createGlideEngine(): ImageEngine {
            return PictureGlideEngine()
        }
    }
}
