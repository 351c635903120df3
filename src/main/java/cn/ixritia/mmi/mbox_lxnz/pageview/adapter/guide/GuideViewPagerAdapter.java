/*
 * Shows one guide image per page. It takes the ImageView that the base pager adapter creates for a
 * position and loads into it the URL at that same index in the list given at construction.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.adapter.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.BaseViewPagerAdapter;

import java.util.List;

/**
 * <p>Description: 引导页面ViewPagerAdapter</p>
 */
public class GuideViewPagerAdapter<T> extends BaseViewPagerAdapter {
    private List<String> guideImageUrls;

    public GuideViewPagerAdapter(Context context, List<String> guideImageUrls) {
        super(context);
        this.guideImageUrls = guideImageUrls;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        ImageView imageView = (ImageView) super.instantiateItem(container, position);
        // With a null list, the base adapter's view is returned with no image loaded.
        if (guideImageUrls != null) {
            httpBitmapUtil.display(imageView, guideImageUrls.get(position));
        }
        return imageView;
    }
}
