package unnamed

/**
 * Hears one audio playback of MediaManager, from start to stop.
 */
interface PlaybackListener {

    /**
     * Playback was asked for; [tag] is the tag given with the request.
     */
    fun onStarted(tag: Any?)

    /**
     * The player is ready and starts playing.
     */
    fun onPrepared()

    /**
     * [percent] of the source is buffered.
     */
    fun onBuffering(percent: Int)

    /**
     * Played [current] of [total] milliseconds; reported each second when progress was asked for.
     */
    fun onProgress(current: Int, total: Int)

    /**
     * Loudness of the sound just played, when the waveform was asked for.
     */
    fun onWaveform(amplitude: Int)

    /**
     * Playback ended without error (played out or stopped).
     */
    fun onFinished()

    /**
     * The player stopped; [released] tells whether it was released too.
     */
    fun onStopped(released: Boolean)

    /**
     * Playback failed; [e] is the cause when known.
     */
    fun onError(e: Exception?)
}
