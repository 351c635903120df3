/*
 * Fragment version of the refreshable list base, with a remembered mode so load-more can be
 * switched off when the server reports no more data and turned back on when it reports more.
 * initXListViewMode stores the mode in currentMode and applies it. After each successful request,
 * updateFootView either reapplies currentMode or applies CANNOTLOAD, which disables load-more and
 * leaves the refresh setting alone. The pending refresh and load flags are cleared, and their
 * spinners stopped, on success, failure and error alike.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.basepage;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.weight.XListView.XListView;

/**
 * 一级列表的基础fragment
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

public class RefreshListViewFragment extends BaseFragment implements
        XListView.IXListViewListener,AbsListView.OnScrollListener,AdapterView.OnItemClickListener {

    public  enum XListViewMode{
        ONLYREFRESH,//只是下拉刷新
        BOTH,//下拉刷新和上拉加载更多
        ONLYLOAD,//只是上拉加载更多
        NOTHING,//不可以刷新和上拉加载更多
        CANNOTLOAD;//不可以上拉加载更多
    }

    protected XListView refreshListView;          //可以上拉加载更多和下拉刷新的ListView

    private boolean isPullRefresh = false;      //下拉刷新
    private boolean isPullLoad = false;         //上拉加载更多

    /**
     * Index of the last clicked row among the data items, with header views subtracted; for
     * example, with one header, clicking list position 3 stores 2.
     */
    protected int currentPosition;

    /**
     * The CANNOTLOAD path does not change this field, so the mode chosen through initXListViewMode
     * survives a no-more-data result and can be restored later.
     */
    private XListViewMode currentMode;//现在refreshListView显示的样式模式


    /**
     * 拉取数据（从头拉起）
     */
    protected void pullRefreshRequest() {
        isPullRefresh = true;
    }

    /**
     * 拉取更多数据
     */
    protected void pullLoadMoreRequest() {
        isPullLoad = true;
    }

    protected void initXListViewMode(XListViewMode mode){
        currentMode = mode;
        setXListViewMode(currentMode);
    }

    /**
     * Private, so subclasses can set a mode only through initXListViewMode, which keeps
     * currentMode matching the list apart from the temporary CANNOTLOAD state.
     */
    private void setXListViewMode(XListViewMode mode) {
        if (refreshListView != null) {
            switch (mode) {
                case ONLYREFRESH:
                    refreshListView.setPullRefreshEnable(true);
                    refreshListView.setPullLoadEnable(false);
                    break;
                case ONLYLOAD:
                    refreshListView.setPullRefreshEnable(false);
                    refreshListView.setPullLoadEnable(true);
                    break;
                case BOTH:
                    refreshListView.setPullRefreshEnable(true);
                    refreshListView.setPullLoadEnable(true);
                    break;
                case NOTHING:
                    refreshListView.setPullRefreshEnable(false);
                    refreshListView.setPullLoadEnable(false);
                    break;
                // Only load-more is switched off; pull-refresh keeps whatever the earlier mode
                // set.
                case CANNOTLOAD:
                    refreshListView.setPullLoadEnable(false);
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
        updateFootView(baseAction.getHasMore());
    }

    /**
     * 根据是否有更多数据更新列表底部状态
     *
     * @param hasMoreData 是否有更多数据
     */
    protected void updateFootView(boolean hasMoreData){
        if(refreshListView != null){
            if (hasMoreData) {
                // Reapplying the stored mode turns load-more back on after an earlier CANNOTLOAD;
                // if the stored mode is ONLYREFRESH or NOTHING, load-more stays off even though
                // more data exists.
                initXListViewMode(currentMode);//初始化原来的模式
                refreshListView.updateFootViewLoadMore();
            } else {
                setXListViewMode(XListViewMode.CANNOTLOAD);//不可以上拉加载
            }
        }
    }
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
        currentPosition = position - refreshListView.getHeaderViewsCount();
    }

    @Override
    public void initData(){
        super.initData();
        // This is the default until a subclass calls initXListViewMode, so while it holds, a
        // result with more data disables both gestures.
        currentMode = XListViewMode.NOTHING;
    }
}
