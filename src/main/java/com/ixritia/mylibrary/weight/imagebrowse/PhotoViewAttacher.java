/*
 * Attaches a touch listener to an ImageView that turns single taps into a callback. The callback
 * gets the tap position as fractions of the drawn image's width and height. Touches go to a
 * GestureDetector, and each tap is mapped through the view's image matrix and padding to find
 * where the image is shown. Taps outside that area, or made with no listener or no drawable, are
 * ignored.
 */
package com.ixritia.mylibrary.weight.imagebrowse;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 给ImageView加上点击监听：点在图片上时回调点击位置占图片宽高的比例
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    private ImageView imageView;
    private GestureDetector gestureDetector;
    private OnPhotoTapListener onPhotoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // The detector needs true on down to go on tracking the gesture and report the
                // tap.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                photoTap(e.getX(), e.getY());
                return true;
            }
        });
        // This replaces any touch listener the ImageView already had.
        imageView.setOnTouchListener(this);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener onPhotoTapListener) {
        this.onPhotoTapListener = onPhotoTapListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returns the detector's result, which is true for every down because onDown returns true.
        return gestureDetector.onTouchEvent(event);
    }

    private void photoTap(float x, float y) {
        Drawable drawable = imageView.getDrawable();
        if (onPhotoTapListener == null || drawable == null) {
            return;
        }
        // 图片在控件中的显示区域
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The matrix maps the image's intrinsic bounds to where the scale type places them.
        // Padding is then added because the matrix works within the content area.
        imageView.getImageMatrix().mapRect(rect);
        rect.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
        if (rect.contains(x, y)) {
            // Example: an image drawn from left 100 with width 400 and tapped at x 300 gives
            // (300-100)/400 = 0.5.
            onPhotoTapListener.onPhotoTap(imageView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
        }
    }

    public interface OnPhotoTapListener {
        /**
         * @param view 图片控件
         * @param x 点击位置在图片宽度上的比例（0~1）
         * @param y 点击位置在图片高度上的比例（0~1）
         */
        void onPhotoTap(View view, float x, float y);
    }
}
