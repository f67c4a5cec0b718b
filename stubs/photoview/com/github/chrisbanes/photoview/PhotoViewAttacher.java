/*
 * Stand-in for the PhotoView library, which no registry here serves: only what ImageActivity
 * uses. The attacher fits the image into its view and zooms it with a pinch, from 1x to 3x about
 * the fingers.
 */
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Only pinch zoom is handled in this stub; the PhotoView library's attacher also pans a zoomed
 * image by dragging and zooms on a double tap.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final Matrix fitMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float[] values = new float[9];
                        zoomMatrix.getValues(values);
                        float scale = values[Matrix.MSCALE_X];
                        float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                        zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        apply();
                        return true;
                    }
                });
    }

    /**
     * Fits the current image into the view again, centred, at 1x.
     */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        fitMatrix.reset();
        zoomMatrix.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            fitMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private void apply() {
        Matrix matrix = new Matrix(fitMatrix);
        matrix.postConcat(zoomMatrix);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return scaleDetector.onTouchEvent(event);
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        update();
    }
}
