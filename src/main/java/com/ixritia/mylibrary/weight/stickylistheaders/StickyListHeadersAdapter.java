package com.ixritia.mylibrary.weight.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * StickyListHeadersListView的Adapter：每一项属于一个分组，分组由getHeaderId区分
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    /**
     * 第position项所在分组的标题视图
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * 第position项所在分组的id，相同id的项共用一个标题
     */
    long getHeaderId(int position);
}
