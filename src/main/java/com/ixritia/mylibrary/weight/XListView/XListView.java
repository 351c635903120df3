/*
 * ListView with a pull-down header that triggers a refresh and a footer that triggers load-more.
 * onTouchEvent grows the header's content height as the finger drags down at the top of the list.
 * On release it either locks the header at its layout height and calls onRefresh, or collapses it.
 * Load-more starts from a footer tap or from a user scroll that reaches the last row.
 * pullRefreshing and pullLoading stay set until the caller calls stopRefresh or stopLoadMore, so
 * each must be ended that way before another of the same kind can start.
 */
package com.ixritia.mylibrary.weight.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、滑到底部加载更多的ListView
 * 头部下拉超过自身高度后松手回调onRefresh；滑动到底部（或点击底部）回调onLoadMore
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    // 下拉距离与头部展开高度之比
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * -1 means no gesture is in progress; onTouchEvent then takes the first event's raw Y as the
     * baseline.
     */
    private float lastY = -1;
    /**
     * Kept so onScroll can tell a user scroll from a layout pass while the list is at rest.
     */
    private int scrollState = SCROLL_STATE_IDLE;
    // 外部设置的滚动监听
    private OnScrollListener scrollListener;
    private IXListViewListener xListViewListener;

    private View headerView;
    private View headerContent;
    private ImageView headerArrow;
    private View headerProgressBar;
    private TextView headerHint;
    private TextView headerTime;
    private int headerHeight;
    private boolean enablePullRefresh = true;
    private boolean pullRefreshing = false;

    private View footerContent;
    private View footerProgressBar;
    private TextView footerHint;
    private boolean enablePullLoad = true;
    private boolean pullLoading = false;
    private boolean noMoreData = false;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // Registers this class as the list's real listener. The overridden setOnScrollListener
        // below only stores the caller's listener, so both receive callbacks.
        super.setOnScrollListener(this);
        LayoutInflater inflater = LayoutInflater.from(context);

        headerView = inflater.inflate(R.layout.xlistview_header, null);
        headerContent = headerView.findViewById(R.id.xlistview_header_content);
        headerArrow = (ImageView) headerView.findViewById(R.id.xlistview_header_arrow);
        headerProgressBar = headerView.findViewById(R.id.xlistview_header_progressbar);
        headerHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
        headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        // 头部展开高度取自布局，收起时内容高度为 0（列表按 UNSPECIFIED 量头部，高度只能由内容定）
        headerHeight = headerContent.getLayoutParams().height;
        headerContent.getLayoutParams().height = 0;
        // The null data and false flag keep the header out of item selection and clicks; the
        // footer is added the same way.
        addHeaderView(headerView, null, false);

        View footerView = inflater.inflate(R.layout.xlistview_footer, null);
        footerContent = footerView.findViewById(R.id.xlistview_footer_content);
        footerProgressBar = footerView.findViewById(R.id.xlistview_footer_progressbar);
        footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
        // A footer tap goes through the same guards as scrolling to the bottom.
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footerView, null, false);
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        // This only hides the content; onTouchEvent checks enablePullRefresh separately before
        // growing the header.
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (enable) {
            footerContent.setVisibility(View.VISIBLE);
            updateFooterState();
        } else {
            // GONE collapses the footer content so it takes no space.
            footerContent.setVisibility(View.GONE);
        }
    }

    public void setXListViewListener(IXListViewListener xListViewListener) {
        this.xListViewListener = xListViewListener;
    }

    /**
     * Does nothing unless a refresh is running. Otherwise it stamps the finish time and collapses
     * the header after clearing the flag, so the arrow and normal hint come back.
     */
    public void stopRefresh() {
        if (pullRefreshing) {
            pullRefreshing = false;
            headerTime.setText(new SimpleDateFormat("HH:mm:ss").format(new Date()));
            setHeaderVisibleHeight(0);
        }
    }

    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            updateFooterState();
        }
    }

    /**
     * 底部显示“加载更多”
     */
    public void updateFootViewLoadMore() {
        // Clears the no-more flag so scrolling or tapping the footer can load again.
        noMoreData = false;
        updateFooterState();
    }

    /**
     * 底部显示“没有更多数据”，不再加载
     */
    public void updateFootViewNoData() {
        // While this flag is set, startLoadMore refuses to run.
        noMoreData = true;
        updateFooterState();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the caller's listener instead of replacing this view's own; onScrollStateChanged
        // and onScroll forward to it.
        scrollListener = l;
    }

    private void updateFooterState() {
        // The spinner shows while loading and the hint otherwise. The hint shows the no-more text
        // or the normal text.
        footerProgressBar.setVisibility(pullLoading ? View.VISIBLE : View.INVISIBLE);
        footerHint.setVisibility(pullLoading ? View.INVISIBLE : View.VISIBLE);
        footerHint.setText(noMoreData ? R.string.toast_has_no_more : R.string.xlistview_footer_hint_normal);
    }

    private void startLoadMore() {
        // All four guards must pass: enabled, not already loading, more data left, and no refresh
        // running. As a result, repeated bottom scrolls call onLoadMore once until stopLoadMore.
        if (enablePullLoad && !pullLoading && !noMoreData && !pullRefreshing) {
            pullLoading = true;
            updateFooterState();
            if (xListViewListener != null) {
                xListViewListener.onLoadMore();
            }
        }
    }

    private int getHeaderVisibleHeight() {
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        // Negative heights are clamped to 0, so dragging up past collapsed stays collapsed.
        headerContent.getLayoutParams().height = Math.max(height, 0);
        headerContent.requestLayout();
        // 头部状态：正在刷新、松开刷新、下拉刷新
        headerArrow.setVisibility(pullRefreshing ? View.INVISIBLE : View.VISIBLE);
        headerProgressBar.setVisibility(pullRefreshing ? View.VISIBLE : View.INVISIBLE);
        if (pullRefreshing) {
            headerHint.setText(R.string.xlistview_header_hint_loading);
        } else if (height > headerHeight) {
            headerArrow.setRotation(180);
            headerHint.setText(R.string.xlistview_header_hint_ready);
        } else {
            headerArrow.setRotation(0);
            headerHint.setText(R.string.xlistview_header_hint_normal);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured since the previous event, not since the press, so each move adds only
                // its own step.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header changes only when refresh is enabled and idle, the list shows its
                // first row, and either the header is already open or the finger moves down. An
                // upward move with the header open shrinks it.
                if (enablePullRefresh && !pullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // The drag is damped by 1.8: a 90px downward move adds 50px of header.
                    setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
                    // Keeps the list pinned at the top while the header changes height.
                    setSelection(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so the next gesture starts from a fresh baseline.
                lastY = -1;
                if (!pullRefreshing && getHeaderVisibleHeight() > 0) {
                    // 下拉超过头部高度：开始刷新并停在头部高度，否则收起
                    if (enablePullRefresh && getHeaderVisibleHeight() > headerHeight) {
                        pullRefreshing = true;
                        setHeaderVisibleHeight(headerHeight);
                        if (xListViewListener != null) {
                            xListViewListener.onRefresh();
                        }
                    } else {
                        setHeaderVisibleHeight(0);
                    }
                }
                break;
        }
        // The event still reaches ListView, so normal scrolling and clicks work alongside the
        // header drag.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 用户滑动到底部时加载更多
        if (scrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Callbacks for refresh and load-more. Each run should end with stopRefresh or stopLoadMore,
     * since the flags block a repeat until then.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
