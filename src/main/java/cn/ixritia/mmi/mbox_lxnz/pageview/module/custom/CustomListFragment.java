/*
 * Shows a paged list of custom content items for one module, with a popup for filtering by type.
 * setView triggers loadData, which starts a CustomModelTask. Its results come back in
 * customTaskCallBack, which appends them to customModels and refreshes CustomeAdapter. When a full
 * page returns, a scroll listener is attached that requests the next page once the last row is
 * visible, using the last item's sequence as the cursor. Choosing a type in the popup clears the
 * list and reloads; if a request is already running, the flag typeChangedWhileLoading defers the
 * reload until that request's callback. Tapping a row opens CommContainerFramgentActivity with the
 * item and its context.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.custom;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.cache.AppContent;
import cn.ixritia.mmi.mbox_lxnz.cache.ImageLoader;
import cn.ixritia.mmi.mbox_lxnz.model.CustomModel;
import cn.ixritia.mmi.mbox_lxnz.model.CustomType;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.CommContainerFramgentActivity;
import cn.ixritia.mmi.mbox_lxnz.task.CustomModelTask;
import cn.ixritia.mmi.mbox_lxnz.task.CustomTypeTask;
import cn.ixritia.mmi.mbox_lxnz.view.TypePopupWindow;

import com.melsafen.mboxlibrary.MBoxApplication;
import com.melsafen.mboxlibrary.model.config.TabModel;
import com.ixritia.mylibrary.utils.GetResouceUtil;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class CustomListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Page size sent with every request; a result of an exact multiple of it is taken to mean more
     * items may exist.
     */
    public static final int PAGE_SIZE = 100;

    private RelativeLayout layout;
    private ListView listview;
    private Button right;

    private TabModel tab;
    private String title;
    private int moduleId;
    private ArrayList<CustomModel> customModels;
    private CustomType currentType;
    private ArrayList<CustomType> customTypes;

    private TypePopupWindow typePopupWindow;
    private CustomeAdapter adapter;
    /**
     * Index of the last visible list row, updated on every scroll and compared with the item count
     * when scrolling stops.
     */
    private int lastVisibileItem;
    /**
     * True while a list request is in flight; it stops a second request from starting and tells
     * setTypeAndRefreshData to defer its reload.
     */
    private boolean isLoadingMore;
    /**
     * Set when the type changes during a request, so that request's results are discarded and the
     * first page is reloaded with the new type.
     */
    private boolean typeChangedWhileLoading;

    @Override
    public void initData() {
        super.initData();
        statisticPageName = GetResouceUtil.getString(activity,
                R.string.statistic_custom);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tab = (TabModel) bundle.getSerializable("tab");
            title = bundle.getString("title");
            moduleId = bundle.getInt("module_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layoutID = R.layout.mbox_t__custom_type_list;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        layout = (RelativeLayout) rootView;
        listview = (ListView) layout.findViewById(R.id.cutome_list);
        right = (Button) layout.findViewById(R.id.show_right);
    }

    @Override
    public void setView() {
        super.setView();
        updateTitleLeftButtonView();
        titleName.setText(tab == null ? title : tab.getName());
        loadData(false);
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        if (titleLeftButton != null) {
            titleLeftButton.setOnClickListener(this);
        }
        right.setOnClickListener(this);
        listview.setOnItemClickListener(this);
    }

    /**
     * Request parameters are, in order: module id, type id (-1 when no type is chosen), cursor
     * sequence (-1 for the first page) and page size. A first-page load shows the loading view. A
     * load-more returns early when the count is not a multiple of PAGE_SIZE: with 100 items it
     * requests after item 100's sequence, with 150 the last page was partial and nothing is
     * requested.
     */
    private void loadData(boolean loadMore) {
        if (!loadMore) {
            addLoading(layout);
        } else {
            if (customModels.size() % PAGE_SIZE != 0) {
                return;
            }
        }
        if (!isLoadingMore) {
            isLoadingMore = true;
            CustomModelTask task = new CustomModelTask(this);
            String param[] = new String[4];
            // The module id comes from the tab when one was passed, otherwise from the "module_id"
            // argument; the popup request and row clicks use the same choice.
            param[0] = String.valueOf(tab == null ? moduleId : tab.getModuleId());
            if (currentType != null) {
                param[1] = String.valueOf(currentType.id);
            } else {
                param[1] = String.valueOf(-1);
            }
            param[3] = String.valueOf(PAGE_SIZE);
            if (!loadMore) {
                param[2] = String.valueOf(-1);
                task.execute(param);
            } else {
                param[2] = String.valueOf(customModels
                        .get(customModels.size() - 1).sequence);
                task.execute(param);
            }
        }
    }

    /**
     * Clears the in-flight flag first so the reload below can start. Non-empty data is appended,
     * and the adapter is created on the first result, then only notified. A null or empty result
     * leaves the list as it was but still removes the loading view.
     */
    @Override
    public void customTaskCallBack(ArrayList<CustomModel> data) {
        isLoadingMore = false;
        // The results belong to the old type, so they are dropped and the first page for the new
        // type is requested.
        if (typeChangedWhileLoading) {
            typeChangedWhileLoading = false;
            removeLoadingView(layout);
            loadData(false);
            return;
        }
        if (data != null && data.size() > 0) {
            if (customModels == null) {
                customModels = data;
            } else {
                customModels.addAll(data);
            }
            if (adapter == null) {
                adapter = new CustomeAdapter();
                listview.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // The load-more listener is attached only after a full page; a partial page means the
            // end was reached.
            if (data.size() % PAGE_SIZE == 0) {
                setlistViewLoadListener();
            }
        }

        removeLoadingView(layout);
        super.customTaskCallBack(data);
    }

    /**
     * Loads more only when scrolling stops with the last row visible. For example, first visible
     * 90 and 10 visible rows give lastVisibileItem 99, and with 100 items 99 + 1 == 100, so the
     * next page is requested.
     */
    private void setlistViewLoadListener() {
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastVisibileItem + 1 == adapter.getCount()) {
                    loadData(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                lastVisibileItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    /**
     * Creates the popup on first use. Without a cached type list it shows loading and fetches the
     * types, and customTypeTaskCallBack calls this method again to fill the list. With types
     * cached it builds the list directly.
     */
    private void showCustomTypes() {
        if (typePopupWindow == null) {
            typePopupWindow = new TypePopupWindow(getActivity());
            typePopupWindow.initPopup();
        }
        if (customTypes == null || customTypes.size() == 0) {
            typePopupWindow.addLoading();
            CustomTypeTask typeTask = new CustomTypeTask(this);
            typeTask.execute(new String[]{String
                    .valueOf(tab == null ? moduleId : tab.getModuleId())});
        } else {
            typePopupWindow.removeLoadingView();
            ArrayAdapter<CustomType> adapter = new ArrayAdapter<CustomType>(
                    getActivity(), android.R.layout.simple_list_item_1, customTypes) {

                @Override
                public View getView(int position, View convertView,
                                    ViewGroup parent) {
                    final CustomType type = customTypes.get(position);
                    TextView tx = new TextView(getActivity());
                    tx.setText(type.typeName);
                    tx.setGravity(Gravity.CENTER);
                    tx.setHeight(50);
                    tx.setTextColor(Color.parseColor("#3A3A3A"));

                    // The chosen type is highlighted; before any choice, the type with id -1 is
                    // highlighted, matching the -1 sent as the type parameter when no type is set.
                    if (currentType != null) {
                        if (type.id == currentType.id) {

                            tx.setBackgroundColor(Color.parseColor("#E8E8E8"));
                        } else {
                            tx.setBackgroundColor(getResources().getColor(R.color.color_white));
                        }
                    } else {
                        if (type.id == -1) {
                            tx.setBackgroundColor(Color.parseColor("#E8E8E8"));
                        } else {
                            tx.setBackgroundColor(getResources().getColor(R.color.color_white));
                        }
                    }
                    return tx;
                }
            };
            typePopupWindow.addListView(adapter, new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CustomType type = customTypes.get(position);
                    setTypeAndRefreshData(type);
                    typePopupWindow.dismissPopup();
                }
            });
        }

        typePopupWindow.showPopup(right);
    }

    /**
     * Choosing type -1 while none is set only records it, since the shown list was already loaded
     * with -1. Any other new choice clears the items and notifies the adapter so the old rows
     * disappear, then reloads now or, if a request is running, after it returns.
     */
    private void setTypeAndRefreshData(CustomType type) {
        if (currentType == null && type.id == -1) {
            currentType = type;
        } else {
            if (!type.equals(currentType)) {
                currentType = type;
                if (customModels != null) {
                    customModels.clear();
                }
                typeChangedWhileLoading = isLoadingMore;
                if (!typeChangedWhileLoading) {
                    loadData(false);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Caches the types, even when null or empty. An empty or null result closes the popup;
     * otherwise the popup is rebuilt with the list.
     */
    @Override
    public void customTypeTaskCallBack(ArrayList<CustomType> data) {
        customTypes = data;
        if (data != null && data.size() > 0) {
            showCustomTypes();
        } else {
            typePopupWindow.dismissPopup();
        }
        super.customTypeTaskCallBack(data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_left:
                setTitleLeftButtonClick();
                break;
            case R.id.show_right:
                showCustomTypes();
                break;
            default:
                break;
        }
    }

    /**
     * Passes the tapped model and its id, the value 5 under "type", the chosen type id when a type
     * is set, and the module id to the container activity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CustomModel model = (CustomModel) adapter.getItem(position);
        Intent intent = new Intent(getActivity(), CommContainerFramgentActivity.class);

        intent.putExtra("custome_model", model);

        intent.putExtra("id", model.id);
        intent.putExtra("type", 5);
        if (currentType != null) {
            intent.putExtra("type_id", currentType.id);
        }

        intent.putExtra("module_id", tab == null ? moduleId : tab.getModuleId());

        startActivity(intent);
    }

    /**
     * Rows come straight from customModels, so that list must be non-null while the adapter is
     * attached; it is only created after the first non-empty result.
     */
    class CustomeAdapter extends BaseAdapter {

        float screenWidth = MBoxApplication.screenWidth;
        private ImageLoader imageLoader;

        public CustomeAdapter() {
            imageLoader = AppContent.getInstance(getActivity()).getImageLoader();
        }

        public Object getItem(int position) {
            return customModels.get(position);
        }


        public int getCount() {
            return customModels.size();
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Rows are inflated once and reused: the ViewHold kept in the tag saves repeated view
         * lookups when a recycled row is refilled.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold hold;
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.mbox_t_layout_custome_list_type_item_0, null);
                hold = new ViewHold();

                hold.icon = (ImageView) convertView.findViewById(R.id.icon);
                hold.name = (TextView) convertView.findViewById(R.id.name);
                hold.summary = (TextView) convertView.findViewById(R.id.summary);

                convertView.setTag(hold);
            } else {
                hold = (ViewHold) convertView.getTag();
            }

            CustomModel model = (CustomModel) getItem(position);
            // The image loader fills the icon from the item's image URL; the title and summary are
            // set as plain text.
            imageLoader.DisplayImage(model.img, hold.icon
            );
            hold.name.setText(model.title);
            hold.summary.setText(model.summary);

            return convertView;
        }

    }

    /**
     * Holds one row's views, stored as that row's tag.
     */
    class ViewHold {
        ImageView icon;
        TextView name;
        TextView summary;
    }

}
