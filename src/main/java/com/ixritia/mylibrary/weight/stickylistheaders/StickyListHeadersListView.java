/*
 * A FrameLayout holding a ListView with a container for a pinned header on top of it. The caller's
 * StickyListHeadersAdapter is wrapped by HeaderItemAdapter, which puts the group header above the
 * first row of each group. onScroll replaces the pinned header whenever the first visible row
 * belongs to a different group. The wrapper forwards counts, ids, view types and data observers to
 * the caller's adapter, so list positions match the caller's positions.
 */
package com.ixritia.mylibrary.weight.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 分组列表：每组第一项上方显示分组标题，顶部悬停显示第一个可见项所在分组的标题
 */
public class StickyListHeadersListView extends FrameLayout implements AbsListView.OnScrollListener {

    private ListView listView;
    private StickyListHeadersAdapter adapter;
    // 悬停标题的容器
    private FrameLayout headerLayout;
    // 悬停的标题
    private View header;
    /**
     * Group id of the pinned header; it only means something while header is non-null.
     */
    private long headerId;
    /**
     * When false, onLayout moves the list below the pinned header instead of under it.
     */
    private boolean drawingListUnderStickyHeader = true;

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        // The list is added first and the header container second, so the header is drawn on top.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        headerLayout = new FrameLayout(context);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Scroll callbacks on the list are what drive the pinned header.
        listView.setOnScrollListener(this);
    }

    /**
     * @param drawingListUnderStickyHeader true时列表从顶部开始、位于悬停标题之下；false时列表从悬停标题下方开始
     */
    public void setDrawingListUnderStickyHeader(boolean drawingListUnderStickyHeader) {
        this.drawingListUnderStickyHeader = drawingListUnderStickyHeader;
        requestLayout();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        this.adapter = adapter;
        // The old pinned header is dropped so the next scroll builds one from the new adapter.
        removeHeader();
        listView.setAdapter(new HeaderItemAdapter());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!drawingListUnderStickyHeader) {
            // Runs after FrameLayout's own layout and moves the list to start at the header
            // container's bottom and fill the rest.
            listView.layout(0, headerLayout.getBottom(), right - left, bottom - top);
        }
    }

    private void removeHeader() {
        headerLayout.removeAllViews();
        header = null;
    }

    /**
     * 是否为所在分组的第一项
     */
    private boolean isFirstOfGroup(int position) {
        // Compares with the previous row's group id, and row 0 always starts a group. Example with
        // ids A, A, B: rows 0 and 2 start groups.
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With no adapter or no rows, the pinned header is removed.
        if (adapter == null || adapter.getCount() == 0) {
            removeHeader();
            return;
        }
        long id = adapter.getHeaderId(firstVisibleItem);
        // The adapter is asked for a header only when none is pinned or the group has changed. The
        // current header is passed in so the adapter can reuse it.
        if (header == null || id != headerId) {
            View newHeader = adapter.getHeaderView(firstVisibleItem, header, this);
            // If the adapter returns the view it was given, that view is rebound in place and
            // stays attached.
            if (newHeader != header) {
                removeHeader();
                header = newHeader;
                headerLayout.addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            headerId = id;
            // 滚动回调可能发生在布局过程中，此时需自行测量标题
            headerLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    /**
     * 把分组标题放在每组第一项上方的Adapter，位置与原Adapter一一对应
     */
    private class HeaderItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows can be cast to ItemLayout because this adapter returns nothing else.
            ItemLayout itemLayout = convertView == null ? new ItemLayout(getContext()) : (ItemLayout) convertView;
            // The item and header views stored in the row are offered back to the caller's adapter
            // for reuse.
            View item = adapter.getView(position, itemLayout.item, itemLayout);
            View itemHeader = null;
            if (isFirstOfGroup(position)) {
                // Rows that do not start a group get no header.
                itemHeader = adapter.getHeaderView(position, itemLayout.header, itemLayout);
            }
            itemLayout.update(itemHeader, item);
            return itemLayout;
        }
    }

    /**
     * 列表项：可选的分组标题加原Adapter的项
     */
    private static class ItemLayout extends LinearLayout {
        /**
         * Kept after an update without a header, so it stays available as a convertView when the
         * row later starts a group.
         */
        private View header;
        private View item;

        public ItemLayout(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        public void update(View newHeader, View newItem) {
            // Children are rebuilt on every bind and the previous ones are detached first, so a
            // reused header or item view is never added twice.
            removeAllViews();
            if (newHeader != null) {
                header = newHeader;
                addView(header);
            }
            item = newItem;
            addView(item);
        }
    }
}
