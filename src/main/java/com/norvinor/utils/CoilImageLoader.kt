/*
 * Loads an image into an ImageView through the app-wide Coil loader, choosing between two request
 * setups by the form of the source. A String not starting with "http" is requested with read-only
 * memory and disk caching. Every other source, including non-String data, gets a Referer header
 * instead.
 */
package com.norvinor.utils

import android.content.Context
import android.widget.ImageView
import image.ImageLoader as ImageViewLoader
import coil.Coil
import coil.ImageLoader
import coil.request.CachePolicy
import coil.request.ImageRequest

/**
 * 基于 Coil 的图片加载器实现。
 *
 * 当 URI 为非 HTTP 字符串（本地文件）时将缓存策略设为只读，
 * 否则添加 Referer 头。
 */
class CoilImageLoader : ImageViewLoader {
    override fun loadImage(uri: Any, imageView: ImageView) {
        val request: ImageRequest
        val requestBuilder: ImageRequest.Builder
        if (uri is String) {
            // "https" also starts with "http", so both schemes take the header branch below.
            if (!uri.startsWith("http")) {
                val imageLoader: ImageLoader = Coil.imageLoader(imageView.context)
                val context: Context = imageView.context
                requestBuilder = ImageRequest.Builder(context)
                    .data(uri)
                    .target(imageView)
                requestBuilder.allowHardware(false)
                // READ_ONLY lets the request use entries already cached but stores no new ones, so
                // local images are added to neither cache.
                requestBuilder.memoryCachePolicy(CachePolicy.READ_ONLY)
                requestBuilder.diskCachePolicy(CachePolicy.READ_ONLY)
                request = requestBuilder.build()
                imageLoader.enqueue(request)
                return
            }
        }
        val imageLoader: ImageLoader = Coil.imageLoader(imageView.context)
        val context: Context = imageView.context
        requestBuilder = ImageRequest.Builder(context)
            .data(uri)
            .target(imageView)
        requestBuilder.allowHardware(false)
        requestBuilder.addHeader("Referer", "http://www.gamebox.example/")
        request = requestBuilder.build()
        imageLoader.enqueue(request)
    }
}
