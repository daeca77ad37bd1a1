package com.example.imxchm.model.bean

import com.previewlibrary.enitity.IThumbViewInfo

/**
 * One picture handed to the preview (GPreviewBuilder.setData).
 */
class ImageViewInfo(private val imgUrl: String) : IThumbViewInfo {
    override fun getUrl(): String = imgUrl
}
