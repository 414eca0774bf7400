package unnamed

/** Glide's frame decoder interface (GifDecoder), which the webp decoder implements; getDelay(int) gives a frame's delay. */
typealias FrameDecoder = com.bumptech.glide.gifdecoder.GifDecoder
