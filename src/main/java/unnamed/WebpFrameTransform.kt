package unnamed

/** The webp decoder's transformation, which applies a bitmap transformation to every frame of a WebpDrawable. */
typealias WebpFrameTransform = com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
