/*
 * Loads an image URL as a Bitmap through Glide and passes the decoded bitmap to a callback kept in
 * mCall. Glide reads mCall only when the image is ready, so a second LoadImageCallback before then
 * sends both results to the newer callback.
 */
package com.example.imxchm.api.utils

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

object BitmapReturn {
    interface Call{
        fun getBitmap(bitmap: Bitmap)
    }

    var mCall:Call? = null

    fun LoadImageCallback(call:Call,context: Context, url: String) {
        this.mCall = call
        showImg(context, url)
    }

    fun showImg(context: Context,url:String) {
        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(object : SimpleTarget<Bitmap>() {

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                   mCall!!.getBitmap(resource)
                }
            })
    }

}
