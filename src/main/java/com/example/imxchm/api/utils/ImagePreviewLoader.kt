/*
 * Connects Glide to the preview library's loader interface. Still images and GIFs load into the
 * given view, and a shared listener reports each request's outcome to the library's target. Stop
 * and clear-memory calls pass straight through to Glide's request manager and memory cache.
 */
package com.example.imxchm.api.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.previewlibrary.loader.IZoomMediaLoader
import com.previewlibrary.loader.MySimpleTarget

/**
 * 大图预览的图片加载（Glide）
 */
class ImagePreviewLoader : IZoomMediaLoader {
    override fun displayImage(context: Fragment, path: String, imageView: ImageView, simpleTarget: MySimpleTarget) {
        // Glide.with(fragment) ties the request to that fragment's lifecycle.
        Glide.with(context).load(path).listener(listener(simpleTarget)).into(imageView)
    }

    override fun displayGifImage(context: Fragment, path: String, imageView: ImageView, simpleTarget: MySimpleTarget) {
        Glide.with(context).asGif().load(path).listener(listener(simpleTarget)).into(imageView)
    }

    override fun onStop(context: Fragment) {
        Glide.with(context).onStop()
    }

    override fun clearMemory(c: Context) {
        Glide.get(c).clearMemory()
    }

    /**
     * Both callbacks return false, so Glide still places the image or the error drawable itself.
     * The target only learns whether the load succeeded, and the GlideException is not passed on.
     */
    private fun <T> listener(target: MySimpleTarget) = object : RequestListener<T> {
        override fun onLoadFailed(e: GlideException?, model: Any?, t: Target<T>, isFirstResource: Boolean): Boolean {
            target.onLoadFailed(null)
            return false
        }

        override fun onResourceReady(resource: T & Any, model: Any, t: Target<T>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            target.onResourceReady()
            return false
        }
    }
}
