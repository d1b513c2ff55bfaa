/*
 * Builds Coil image loaders that decode animated images, callable both as a plain function and as
 * a Context extension. @file:JvmName fixes the Java class through which these functions are
 * reached.
 */
@file:JvmName("ImageLoadingKt")

package com.fentavel.givi.func

import android.content.Context
import android.os.Build
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder

/**
 * An image loader that also plays animated GIFs: ImageDecoder from API 28, Coil's GIF decoder
 * below that.
 */
fun createGifLoaderRequest(context: Context): ImageLoader =
    ImageLoader.Builder(context)
        .components {
            if (Build.VERSION.SDK_INT >= 28) {
                add(ImageDecoderDecoder.Factory())
            } else {
                add(GifDecoder.Factory())
            }
        }
        .build()

/**
 * A distinct JVM name keeps this extension from clashing with the top-level function, which
 * compiles to the same static signature.
 */
@JvmName("createGifLoaderRequestFor")
fun Context.createGifLoaderRequest(): ImageLoader = createGifLoaderRequest(this)
