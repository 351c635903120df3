/*
 * Pages through zoomable images. setImageUrls copies the URLs and appends one full-size ImageView
 * per URL to the inherited viewList. Each of those views gets a PhotoViewAttacher that forwards
 * taps to the listener from the constructor. instantiateItem then takes the view the base adapter
 * supplies for a position and loads the URL at that index into it. So setImageUrls must be called
 * before the pager creates its pages.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.adapter.imagebrowse;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.BaseViewPagerAdapter;
import cn.ixritia.mmi.mbox_lxnz.util.BitmapUtil;

import com.google.common.collect.Lists;
import com.ixritia.mylibrary.weight.imagebrowse.PhotoViewAttacher;

import java.util.List;

/**
 * <p>Description: ImageBrowseAdapter</p>
 */
public class ImageBrowseAdapter extends BaseViewPagerAdapter {
    private ImageView gestureImageView;
    private PhotoViewAttacher mAttacher;
    private List<String> imageUrls;
    /**
     * Fetched once in the constructor and passed as both bitmap arguments of every display call.
     */
    private Bitmap loadBitmap;
    private PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener;

    public ImageBrowseAdapter(Context context, PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener) {
        super(context);
        imageUrls = Lists.newArrayList();
        loadBitmap = BitmapUtil.getLoadBitmap(context);
        this.onPhotoTapListener = onPhotoTapListener;
    }

    public void setImageUrls(List<String> imageUrls) {
        // A null list is ignored, and the current URLs and views are kept.
        if (imageUrls != null) {
            this.imageUrls.clear();
            this.imageUrls.addAll(imageUrls);
            createImageViews(this.imageUrls);
        }
    }

    private void createImageViews(List<String> imageUrls) {
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView gestureImageView = new ImageView(context);
            // The attacher gives each view its zoom and tap handling; mAttacher ends up holding
            // only the attacher of the last view created.
            mAttacher = new PhotoViewAttacher(gestureImageView);
            mAttacher.setOnPhotoTapListener(onPhotoTapListener);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            gestureImageView.setLayoutParams(params);

            viewList.add(gestureImageView);
        }
    }

    /**
     * The index into imageUrls matches the index of the view created for it in createImageViews.
     */
    @Override
    public View instantiateItem(ViewGroup container, int position) {
        gestureImageView = (ImageView) super.instantiateItem(container,
                position);
        if (imageUrls != null) {
            httpBitmapUtil.display(gestureImageView, imageUrls.get(position), loadBitmap, loadBitmap);
        }
        return gestureImageView;
    }
}
