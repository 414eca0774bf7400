package unnamed

/**
 * The bitmap transformation applied to each frame of an animated webp (WebpImageLoader): Glide's
 * CenterInside, which keeps the whole frame inside the view and never scales it up.
 */
typealias BitmapTransform = com.bumptech.glide.load.resource.bitmap.CenterInside
