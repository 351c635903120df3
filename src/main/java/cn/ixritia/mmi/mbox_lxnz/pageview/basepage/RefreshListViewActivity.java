/*
 * Gives an XListView pull-to-refresh and load-more, and tracks which gesture is still open so its
 * spinner can be stopped when an HTTP callback arrives. A subclass calls setXListView before
 * setViewListener runs, so the list gets this activity as its listener. The list's onRefresh and
 * onLoadMore set the pending flags through pullRefreshRequest and pullLoadMoreRequest, which
 * subclasses override to send the request. Success, failure and error each stop whichever gestures
 * were flagged, and success also sets the footer from the action's hasMore value.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.basepage;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.weight.XListView.XListView;

/**
 * 一级列表的基础activity
 * 需要下拉刷新和上拉加载更多
 * 外部功能调用
 *  `setXListView(XListView)
 *  `pullRefreshRequest();//加载最新数据
 *  `pullLoadMoreRequest();//加载更多数据
 *
 *  重写父类方法
 *  `httpRequestSuccess
 *
 *
 */

public class RefreshListViewActivity extends BaseActivity implements
        XListView.IXListViewListener,AbsListView.OnScrollListener,AdapterView.OnItemClickListener {

    public  enum XListViewMode{
        REFRESH,//只是下拉刷新
        BOTH,//下拉刷新和上拉加载更多
        LOAD//只是上拉加载更多
    }

    private XListView refreshListView;          //可以上拉加载更多和下拉刷新的ListView

    /**
     * Both flags can be true at once, and each is cleared only by its own stop method, so one
     * result stops every gesture started since the last callback.
     */
    private boolean isPullRefresh = false;      //下拉刷新
    private boolean isPullLoad = false;         //上拉加载更多


    /**
     * 拉取数据（从头拉起）
     */
    protected void pullRefreshRequest() {
        // An override that skips this call leaves the flag false, so the HTTP callbacks never call
        // stopRefresh for that request.
        isPullRefresh = true;
    }

    /**
     * 拉取更多数据
     */
    protected void pullLoadMoreRequest() {
        isPullLoad = true;
    }


    /**
     * Does nothing while no list has been set, so it takes effect only after setXListView.
     */
    protected void setXListViewMode(XListViewMode mode) {
        if (refreshListView != null) {
            switch (mode) {
                case REFRESH:
                    refreshListView.setPullRefreshEnable(true);
                    refreshListView.setPullLoadEnable(false);
                    break;
                case LOAD:
                    refreshListView.setPullRefreshEnable(false);
                    refreshListView.setPullLoadEnable(true);
                    break;
                case BOTH:
                    refreshListView.setPullRefreshEnable(true);
                    refreshListView.setPullLoadEnable(true);
                    break;
            }
        }
    }

    /**
     * 停止拉取数据
     */
    protected void stopPullRefresh() {
        isPullRefresh = false;
        if (refreshListView != null) {
            refreshListView.stopRefresh();
        }
    }

    /**
     * 停止拉取更多数据
     */
    protected void stopPullLoad() {
        isPullLoad = false;
        if (refreshListView != null) {
            refreshListView.stopLoadMore();
        }
    }

    protected void setXListView(XListView xListView){
        this.refreshListView = xListView;
    }

    /**
     * The listener is registered only if setXListView ran before this; a list set afterwards never
     * gets the listener.
     */
    @Override
    public void setViewListener(){
        super.setViewListener();

        if (refreshListView != null) {
            refreshListView.setXListViewListener(this);
        }
    }

    @Override
    public void onRefresh() {
        pullRefreshRequest();
    }

    @Override
    public void onLoadMore() {
        pullLoadMoreRequest();
    }

    @Override
    public void httpRequestSuccess(String successMessage, int requestType, BaseAction baseAction) {
        super.httpRequestSuccess(successMessage, requestType, baseAction);
        stopListRefreshOrLoad();
        // On every successful request, including a plain refresh, the footer shows load-more when
        // the action reports more data and the no-data state otherwise.
        updateFootView(baseAction.getHasMore());
    }

    protected void updateFootView(boolean hasMoreData){
        if(refreshListView != null){
            if (hasMoreData) {
                refreshListView.updateFootViewLoadMore();
            } else {
                refreshListView.updateFootViewNoData();
            }
        }
    }
    /**
     * Only flagged gestures are stopped, so a request that was not started from the list leaves
     * the list's header and footer as they were.
     */
    private void stopListRefreshOrLoad() {
        if (isPullRefresh) {
            stopPullRefresh();
        }
        if (isPullLoad) {
            stopPullLoad();
        }
    }


    @Override
    public void httpRequestFailed(int requestType) {
        super.httpRequestFailed(requestType);
        // Failures stop the spinners but, unlike success, leave the footer unchanged.
        stopListRefreshOrLoad();
    }

    @Override
    public void httpRequestError(String errorMessage, int requestType, BaseAction baseAction) {
        super.httpRequestError(errorMessage, requestType, baseAction);

        stopListRefreshOrLoad();

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

}
