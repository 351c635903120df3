/*
 * A ScrollView with only the XML inflation constructor. It adds no behavior of its own.
 */
package com.ixritia.mylibrary.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 内含ViewPager的ScrollView，ViewPager的触摸监听会禁止它拦截横向滑动
 */
public class ScrollViewWithViewPager extends ScrollView {

    public ScrollViewWithViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
