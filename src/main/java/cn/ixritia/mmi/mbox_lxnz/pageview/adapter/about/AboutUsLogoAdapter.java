/*
 * Shows a pager of full-size, center-cropped images loaded from a list of URLs. With two or more
 * images the pager never runs out of pages. setImageUrls replaces the list without notifying the
 * pager. getCount sizes the pager from the list. instantiateItem builds a new ImageView for each
 * page and loads its URL through the inherited httpBitmapUtil, using loadBitmap for both bitmap
 * arguments.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.adapter.about;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.BaseViewPagerAdapter;

import com.google.common.collect.Lists;

import java.util.List;

/**
 * <p>Description: 关于我们Adapter</p>
 */
public class AboutUsLogoAdapter extends BaseViewPagerAdapter {
    private List<String> imageUrls;

    public AboutUsLogoAdapter(Context context) {
        super(context);
        imageUrls = Lists.newArrayList();
    }

    @Override
    public int getCount() {
        int pagesCount = 0;
        if (imageUrls.size() == 0) {
            pagesCount = 0;
        } else if (imageUrls.size() == 1) {
            pagesCount = 1;
        } else {
            // With two or more URLs the count is effectively unbounded, so paging can continue
            // either way and a modulo maps each page back to a URL.
            pagesCount = Integer.MAX_VALUE;
        }
        return pagesCount;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls.clear();
        this.imageUrls.addAll(imageUrls);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 URLs, page 7 gives 7 % 3 = 1, the second URL.
        String imageUrl = imageUrls.get(position % imageUrls.size());

        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        httpBitmapUtil.display(imageView, imageUrl, loadBitmap, loadBitmap);

        container.addView(imageView);
        return imageView;
    }
}
