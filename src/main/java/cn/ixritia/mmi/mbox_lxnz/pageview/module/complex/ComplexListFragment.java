/*
 * Shows a module's list of items, filtered by a row of tag tabs. Arguments are read in
 * getPageData, and setView starts a TagTask. tagTaskCallBack then builds up to five tabs, selects
 * the first one and loads its items. Tab clicks and popup picks change currentTag and call
 * loadDataByTag, which either shows the list cached for that tag or requests one with
 * ComplexModelTask. complexTaskCallBack caches each result by tag id in mappingData, but shows it
 * only if that tag is still selected. The scroll listener and onPause work with the WebViews that
 * MBoxApplication.keyTowebViews keys by list position.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.complex;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.model.ComplexModel;
import cn.ixritia.mmi.mbox_lxnz.model.Tag;
import cn.ixritia.mmi.mbox_lxnz.pageview.SwitchUtil;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;
import cn.ixritia.mmi.mbox_lxnz.task.ComplexModelTask;
import cn.ixritia.mmi.mbox_lxnz.task.TagTask;
import cn.ixritia.mmi.mbox_lxnz.view.TypePopupWindow;

import com.melsafen.mboxlibrary.MBoxApplication;
import com.melsafen.mboxlibrary.model.config.TabModel;
import com.ixritia.mylibrary.utils.GetResouceUtil;
import com.ixritia.mylibrary.utils.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 综合列表
 */
@SuppressLint({"ValidFragment","UseSparseArrays"})
public class ComplexListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    // When set, the tab's module id and name take precedence over moduleId and title in loadTag,
    // loadData and setView.
    public TabModel tab;
    public String title;
    // Stays -1 only while no arguments exist; it is used only when tab is null.
    public int moduleId = -1;

    private ArrayList<Tag> tags;
    private TextView[] tagViews;
    private TypePopupWindow typePopupWindow;
    private ComplexAdapter adapter;

    private LinearLayout tagLayout;
    private RelativeLayout listLayout;
    private ImageView nodataView;
    private ListView listview;

    // Starts as a fresh Tag rather than null, so the callbacks can read currentTag.id before any
    // tag is chosen. initTagView replaces it with the first tag.
    private Tag currentTag = new Tag();
    // Maps a tag id to the last non-empty list returned for it. Key -1 holds a shared empty list
    // that is shown while an uncached tag loads.
    private Map<Integer, ArrayList<ComplexModel>> mappingData;

    // Sent as the fourth request parameter, so a single request asks for up to 10000 items.
    public static final int PAGE_SIZE = 10000;

    @Override
    public void initData() {
        super.initData();
        getPageData();
    }

    private void getPageData() {
        statisticPageName = GetResouceUtil.getString(activity, R.string.statistic_complex);
        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults, and moduleId stays -1.
        if (bundle != null) {
            tab = (TabModel) bundle.getSerializable("tab");
            // Bundle.getInt returns 0 when the key is absent, so moduleId becomes 0 rather than -1
            // in that case.
            moduleId = bundle.getInt("module_id");
            title = bundle.getString("title");
            isNotification = bundle.getBoolean("from_notification");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutID = R.layout.mbox_t_complex_layout;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        tagLayout = (LinearLayout) v.findViewById(R.id.tag_layout);
        listLayout = (RelativeLayout) v.findViewById(R.id.list_layout);
        // The list and the no-data image are both looked up inside listLayout, where the loading
        // overlay is also added.
        listview = (ListView) listLayout.findViewById(R.id.complex_list);
        nodataView = (ImageView) listLayout.findViewById(R.id.nodata_view);
    }

    @Override
    public void setView() {
        super.setView();
        if (tab == null) {
            // Without a tab, the title argument is shown, and a missing title shows as empty text.
            titleName.setText(title == null ? "" : title);
        } else {
            titleName.setText(tab.getName());
        }
        // 设置标题栏的左边按钮
        updateTitleLeftButtonView();
        // Starts the chain: the tag result reaches tagTaskCallBack, then initTagView, then the
        // first data load.
        loadTag();
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        if (titleLeftButton != null) {
            titleLeftButton.setOnClickListener(this);
        }
        listview.setOnScrollListener(listviewScroll);
        listview.setOnItemClickListener(this);
    }

    private void loadTag() {
        TagTask task = new TagTask(this);
        if (tab == null) {
            task.execute(String.valueOf(moduleId));
        } else {
            task.execute(String.valueOf(tab.getModuleId()));
        }
    }

    // A fresh load (loadmore false) shows the loading overlay and sends offset 0.
    private void loadData(boolean loadmore) {
        if (!loadmore) {
            addLoading(listLayout);
        }
        // The tag id is handed to the task so its callback can tell which tag a result belongs to.
        // A null currentTag maps to 0.
        ComplexModelTask task = new ComplexModelTask(this, currentTag == null ? 0 : currentTag.id);

        // Parameter order is module id, tag id, offset and page size.
        String[] params = new String[4];
        if (tab == null) {
            params[0] = String.valueOf(moduleId);
        } else {
            params[0] = String.valueOf(tab.getModuleId());
        }
        if (currentTag == null) {
            params[1] = String.valueOf(0);
        } else {
            params[1] = String.valueOf(currentTag.id);
        }
        params[3] = String.valueOf(PAGE_SIZE);

        if (!loadmore) {
            params[2] = String.valueOf(0);
            task.execute(params);
        } else {
            task.execute(params);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void complexTaskCallBack(ArrayList<ComplexModel> cmList, int tagId) {
        // An empty reply only changes the display when it is for the selected tag. The cached list
        // is shown if there is one, otherwise an empty list.
        if (cmList == null || cmList.size() <= 0) {
            if (currentTag.id == tagId) {
                if (mappingData != null && mappingData.containsKey(tagId)) {
                    ArrayList<ComplexModel> tempArray = mappingData.get(tagId);
                    adapter.setData(tempArray);
                } else {
                    if (adapter != null) {
                        adapter.setData(new ArrayList<ComplexModel>());
                    }
                }
            }
        } else {
            // Results are cached per tag id. A later result for the same tag replaces the contents
            // of the cached list.
            if (mappingData == null) {
                mappingData = new HashMap<>();
                mappingData.put(tagId, cmList);
            } else {
                // An existing cached list is refilled in place, so an adapter already holding that
                // same list object sees the new items.
                if (mappingData.containsKey(tagId)) {
                    ArrayList<ComplexModel> tempArray = mappingData.get(tagId);
                    tempArray.clear();
                    tempArray.addAll(cmList);
                } else {
                    mappingData.put(tagId, cmList);// 没有关联此种类的数据
                }
            }
            // Results for a tag that is no longer selected are only cached. For example, if the
            // user switches from tag 3 to tag 7 before tag 3's reply arrives, tag 3's items go
            // into mappingData and the list keeps showing tag 7.
            if (currentTag != null && currentTag.id == tagId) {
                if (adapter == null) {
                    adapter = new ComplexAdapter(this, cmList);
                    listview.setAdapter(adapter);
                } else {
                    adapter.setData(mappingData.get(tagId));
                }
            }
        }
        // The overlay is removed on every reply, and the no-data image is then updated from the
        // adapter's count.
        removeLoadingView(listLayout);
        checkHasData();
    }

    @SuppressWarnings("unchecked")
    private void loadDataByTag() {
        // 根据标签加载数据，没有缓存过的标签就重新请求
        if (mappingData == null) {
            // With no cache yet, every selection requests data, and checkHasData runs later in the
            // callback.
            loadData(false);
        } else {
            if (mappingData.containsKey(currentTag.id)) {
                ArrayList<ComplexModel> tempArray = mappingData.get(currentTag.id);
                if (adapter == null) {
                    adapter = new ComplexAdapter(this, tempArray);
                    listview.setAdapter(adapter);
                } else {
                    adapter.setData(tempArray);
                }
            } else {// 没有关联此种类的数据
                if (adapter != null) {
                    // The shared empty list under key -1 replaces the previous tag's items while
                    // the new request runs.
                    ArrayList<ComplexModel> emptyArray = mappingData.get(-1);
                    if (emptyArray == null) {
                        emptyArray = new ArrayList<>();
                        mappingData.put(-1, emptyArray);
                    }
                    adapter.setData(emptyArray);
                }
                // Only uncached tags are requested, so reselecting a tag that has a cached list
                // does not refresh it.
                loadData(false);
            }
            checkHasData();
        }
    }

    private void checkHasData() {
        // The no-data image shows whenever there is no adapter yet or it holds no items.
        if (adapter == null || adapter.getCount() == 0) {
            nodataView.setVisibility(View.VISIBLE);
        } else {
            nodataView.setVisibility(View.GONE);
        }
    }

    private void initTagView() {
        if (tags == null || tags.size() == 0) {
            // 如果没有获取到标签信息，则直接加载内容数据
            loadData(false);
            return;
        }
        // The tab row is capped at five. weightSum equals the slot count so each weight-1 tab gets
        // an equal share; for example, 8 tags give 5 slots and weightSum 5.
        int maxTagSize = 5;
        if (tags.size() > maxTagSize) {
            tagViews = new TextView[maxTagSize];
            tagLayout.setWeightSum(maxTagSize);
        } else {
            tagViews = new TextView[tags.size()];
            tagLayout.setWeightSum(tags.size());
        }
        for (int i = 0; i < tags.size(); i++) {
            TextView tagView = new TextView(getActivity());
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (50 * MBoxApplication.density));
            param.weight = 1;
            // View ids are index + 1 (1 to 5), so onClick can pass the id to tagSelected, which
            // maps it back to a tag.
            tagView.setId(i + 1);
            tagView.setGravity(Gravity.CENTER);
            tagView.setOnClickListener(this);
            tagView.setTextSize(14);
            tagLayout.addView(tagView, param);
            tagViews[i] = tagView;

            // The first tab is highlighted and selected by default, which triggers the first data
            // load.
            if (i == 0) {
                tagView.setTextColor(getResources().getColor(R.color.color_tag_name));
                tagView.setBackgroundResource(R.drawable.type_detial_tab_down);
                currentTag = tags.get(i);
                loadDataByTag();
            } else {
                tagView.setTextColor(getResources().getColor(R.color.color_black));
                tagView.setBackgroundResource(R.drawable.type_detial_tab_up);
            }
            // 第5个标签：超过5个标签时显示更多，否则显示标签名称；之后不再添加标签
            if (i + 1 == 5) {
                if (tags.size() > 5) {
                    tagView.setText("更多");
                } else {
                    tagView.setText(tags.get(i).tagName);
                }
                // Returning here stops the loop, so no tab views are added beyond the fifth.
                return;
            } else {
                tagView.setText(tags.get(i).tagName);
            }
        }
    }

    private void tagSelected(int id) {
        int maxSectionSize = tags.size();
        // Clicks from views whose id is not a tab index in range are dropped.
        if (id < 1 || id > maxSectionSize) {
            return;
        }
        // When there are more than five tags, the fifth tab ("更多") opens a popup listing the
        // remaining tags instead of selecting one. The popup is created once, on first use.
        if (id == 5 && tags.size() > 5) {
            if (typePopupWindow == null) {
                typePopupWindow = new TypePopupWindow(getActivity());
                typePopupWindow.initPopup();
            }
            showMoreTags();
        } else {
            Tag tag = tags.get(id - 1);
            // Only a tag that is not equal to currentTag changes the highlight and loads data.
            if (!tag.equals(currentTag)) {
                currentTag = tag;
                viewForSelected(id);
                loadDataByTag();
            }
        }
    }

    private void viewForSelected(int selectId) {
        // Every tab is reset to the unselected style first, then tab selectId - 1 is highlighted.
        for (int i = 0; i < tagViews.length; i++) {
            tagViews[i].setTextColor(getResources().getColor(R.color.color_black));
            tagViews[i].setBackgroundResource(R.drawable.type_detial_tab_up);
        }
        tagViews[selectId - 1].setTextColor(getResources().getColor(R.color.color_tag_name));
        tagViews[selectId - 1].setBackgroundResource(R.drawable.type_detial_tab_down);
    }

    private void showMoreTags() {
        // The popup lists tags from index 4 onward; for example, with 8 tags it shows indexes 4 to
        // 7. getView and the click handler add 4 to map a row back into tags.
        ArrayAdapter<Tag> adapter = new ArrayAdapter<Tag>(getActivity(), android.R.layout.simple_list_item_1,
                tags.subList(4, tags.size())) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Tag tag = tags.get(position + 4);
                TextView typeView = new TextView(getActivity());
                typeView.setText(tag.tagName);
                typeView.setGravity(Gravity.CENTER);
                // This height is 50 pixels, not scaled by density as the tabs are.
                typeView.setHeight(50);

                // The selected tag is highlighted by comparing tag ids.
                if (currentTag != null) {
                    if (currentTag.id == tag.id) {
                        typeView.setBackgroundColor(getResources().getColor(R.color.color_progress_bar));
                    } else {
                        typeView.setBackgroundColor(getResources().getColor(R.color.color_white));
                    }
                } else {
                    typeView.setBackgroundColor(getResources().getColor(R.color.color_white));
                }
                return typeView;
            }
        };
        typePopupWindow.addListView(adapter, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setTypeAndRefreshData(tags.get(position + 4));
                typePopupWindow.dismissPopup();
            }
        });
        // The popup is anchored under the fifth tab.
        typePopupWindow.showPopup(tagViews[4]);
    }

    private void setTypeAndRefreshData(Tag tag) {
        currentTag = tag;
        // Any tag picked from the popup highlights the fifth ("更多") tab.
        viewForSelected(5);
        loadDataByTag();
    }

    @Override
    public void tagTaskCallBack(ArrayList<Tag> tag) {
        // Tags are stored before initTagView reads them. The base class callback runs afterwards.
        tags = tag;
        initTagView();
        super.tagTaskCallBack(tag);
    }

    @Override
    public void onClick(View v) {
        // The left title button goes to the base class; every other clicked id is treated as a tab
        // id.
        switch (v.getId()) {
            case R.id.show_left:// 点击title的左边按钮逻辑详见BaseFragment
                setTitleLeftButtonClick();
                break;
            default:
                tagSelected(v.getId());
                break;
        }
    }

    private int firstVisibleItem = 0;
    // Updated on every onScroll, so the idle handler knows how many rows are on screen.
    private int visibleItemCount = 0;

    AbsListView.OnScrollListener listviewScroll = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // When scrolling stops, the visible positions are scanned in order. The first one that
            // is a key in keyTowebViews is stored in visiablePostion, or -1 if none matches. For
            // example, first visible 3, four rows visible and keys {5} give 5.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                for (int i = listview.getFirstVisiblePosition(); i < listview.getFirstVisiblePosition() + visibleItemCount; i++) {
                    Map<Integer, WebView> datas = MBoxApplication.keyTowebViews;
                    if (datas != null && datas.size() > 0) {
                        for (Map.Entry<Integer, WebView> entry : datas.entrySet()) {
                            if (i == entry.getKey()) {
                                MBoxApplication.visiablePostion = i;
                                System.out.println("11******************** === " + MBoxApplication.visiablePostion);
                                return;
                            }
                        }
                    }
                }
                MBoxApplication.visiablePostion = -1;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            ComplexListFragment.this.firstVisibleItem = firstVisibleItem;
            ComplexListFragment.this.visibleItemCount = visibleItemCount;
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ComplexModel model = (ComplexModel) adapter.getItem(position);
        // Items with typeId 8 open nothing. For the others, isFromComplex is set before SwitchUtil
        // builds the intent.
        if (model.typeId != 8) {
            SwitchUtil.isFromComplex = true;
            Intent intent = SwitchUtil.selectComplexItemPage(getActivity(), model, tab, moduleId);
            // A null intent means no page matched, and nothing opens.
            if (intent != null) {
                IntentUtil.intentToActivity(intent, true, activity);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // 暂停时重新加载列表中的WebView
        Map<Integer, WebView> datas = MBoxApplication.keyTowebViews;
        if (datas != null && datas.size() > 0) {
            for (Map.Entry<Integer, WebView> entry : datas.entrySet()) {
                // Null WebView entries are skipped.
                if (entry.getValue() != null) {
                    entry.getValue().reload();
                }
            }
        }
    }

}
