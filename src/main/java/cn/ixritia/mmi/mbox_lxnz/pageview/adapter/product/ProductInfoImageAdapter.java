/*
 * Pages product images in a pager, each sized to the full screen width and half the screen height.
 * setImageUrls copies the URLs and rebuilds the inherited viewList with one ImageView per URL, so
 * that page index i matches URL i. instantiateItem then loads that page's image into its view and
 * wires a click that reports the page index.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.adapter.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.BaseViewPagerAdapter;

import com.google.common.collect.Lists;
import com.melsafen.mboxlibrary.MBoxApplication;

import java.util.List;

public class ProductInfoImageAdapter extends BaseViewPagerAdapter{

    private List<String> imageUrls;

    private int imageWidth;
    private int imageHeight;

    private OnProductImagePagerClickListener onProductImagePagerClickListener;

    public ProductInfoImageAdapter(Context context , OnProductImagePagerClickListener lisetener) {
        super(context);
        this.onProductImagePagerClickListener = lisetener;
        imageUrls = Lists.newArrayList();

        imageWidth = MBoxApplication.screenWidth;
        imageHeight = MBoxApplication.screenHeight / 2;
    }

    public void setImageUrls(List<String> imageUrls){
        // A null list is ignored and the previous images stay; an empty list clears all pages.
        if(imageUrls != null){
            this.imageUrls.clear();
            this.imageUrls.addAll(imageUrls);

            initImageVies(this.imageUrls);
        }
    }

    private void initImageVies(List<String> imageUrls){
        // viewList is cleared first so that the view at each index lines up with the URL at that
        // index.
        viewList.clear();
        for(String url : imageUrls){
            ImageView imageView = new ImageView(context);
            // For example, a 1080x1920 screen gives 1080x960 pages.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundResource(R.color.color_black);
            viewList.add(imageView);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The cast relies on viewList holding only the ImageViews that initImageVies creates.
        ImageView imageView = (ImageView) super.instantiateItem(container, position);
        String url = imageUrls.get(position);

        httpBitmapUtil.display(imageView, url, loadBitmap, loadBitmap);

        // A new listener is set each time the page is instantiated, and it captures that page's
        // final position.
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click listener is optional, so a null listener simply ignores taps.
                if (onProductImagePagerClickListener != null) {
                    onProductImagePagerClickListener.onProductImageClick(position);
                }
            }
        });

        return viewList.get(position);
    }

    public interface OnProductImagePagerClickListener{
        void onProductImageClick(int position);
    }
}
