/* Stand-in for the PhotoView library's PhotoView, written for this app's build: an ImageView whose
 * attacher reports single flings to the listener that the app sets. */
package com.chrisbanes.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Only flings are handled; there is no pinch, double-tap or drag zoom, which the PhotoView library
 * provides.
 */
public class PhotoView extends AppCompatImageView {
    public interface OnSingleFlingListener {
        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }

    /** Holds the gesture listeners of one PhotoView. */
    public static class Attacher {
        private OnSingleFlingListener onSingleFlingListener;

        public void setOnSingleFlingListener(OnSingleFlingListener listener) {
            onSingleFlingListener = listener;
        }
    }

    private final Attacher attacher = new Attacher();
    private final GestureDetector detector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                OnSingleFlingListener listener = attacher.onSingleFlingListener;
                return e1 != null && listener != null && listener.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    public Attacher getAttacher() {
        return attacher;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
