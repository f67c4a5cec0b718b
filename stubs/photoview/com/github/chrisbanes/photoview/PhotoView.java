/*
 * Stand-in for the PhotoView library, which no registry here serves: only what ImageActivity
 * uses. PhotoView is a plain ImageView; PhotoViewAttacher gives it pinch zoom.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
