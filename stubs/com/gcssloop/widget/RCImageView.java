/* Stand-in for the rclayout library's RCImageView, written for this app's build: the app uses it
 * as a plain ImageView. */
package com.gcssloop.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * No rounded-corner clipping, unlike the rclayout view.
 */
public class RCImageView extends AppCompatImageView {
    public RCImageView(Context context) {
        super(context);
    }

    public RCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
