/*
 * Loads the store list and shows it in a ListView, then returns the tapped store's id, name and
 * address to the hosting activity as a result. initData creates the request action, the image
 * loader and the adapter. sendInitHttpRequest starts the request. When it succeeds,
 * httpRequestSuccess appends the stores to the shared storeInfoModels list, and setModelView
 * refreshes the adapter. The adapter reads that same list, and onItemClick picks the store by its
 * row position.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.reserve;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.cache.AppContent;
import cn.ixritia.mmi.mbox_lxnz.cache.ImageLoader;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;

import com.google.common.collect.Lists;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.action.store.GetStoreListAction;
import com.melsafen.mboxlibrary.model.store.StoreInfoModel;
import com.melsafen.mboxlibrary.model.store.StoreListModel;
import com.ixritia.mylibrary.activitycontroller.BaseAction;

import java.util.List;

/**
 * 预约门店选择
 */
public class ReserveSelectStoreFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	private GetStoreListAction getStoreListAction;
	
	/**
	 * This list is shared by the adapter and the request callback. It is created empty in initData
	 * so that getCount returns 0 until data arrives.
	 */
	private List<StoreInfoModel> storeInfoModels;
	private MyListViewAdapter adapter;
	private ImageLoader imageLoader;
	private ListView listView;

	@Override
	public void initData() {
		super.initData();
		storeInfoModels = Lists.newArrayList();
		getStoreListAction = new GetStoreListAction(this, activity);
		imageLoader = AppContent.getInstance(getActivity()).getImageLoader();
		adapter = new MyListViewAdapter();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layoutID = R.layout.mbox_t_complex_reserve_shops;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void initView(View rootView) {
		super.initView(rootView);
		listView = ((ListView)rootView.findViewById(R.id.shop_list));
	}
	
	@Override
	public void setView() {
		super.setView();
		updateTitleName("预约门店");
		updateTitleLeftButtonView();
		listView.setAdapter(adapter);
	}
	
	@Override
	public void setViewListener() {
		super.setViewListener();
		listView.setOnItemClickListener(this);
	}

	@Override
	public void sendInitHttpRequest() {
		super.sendInitHttpRequest();
		getStoreListAction.sendGetStoreListRequest();
	}

	@Override
	public void setModelView() {
		super.setModelView();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void httpRequestSuccess(String successMessage, int requestType,
			BaseAction baseAction) {
		super.httpRequestSuccess(successMessage, requestType, baseAction);
		// Only responses of the store-list type are handled, and a null model is ignored. The
		// stores are appended rather than replacing the list, so each successful response adds its
		// stores after the ones already shown.
		if (requestType == MBoxLibraryConstants.TYPE_STORE_LIST) {
			StoreListModel storeListModel = (StoreListModel) getStoreListAction.getBaseModel();
			if (storeListModel != null) {
				storeInfoModels.addAll(storeListModel.getData());
				setModelView();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		v.getId();
		super.onClick(v);
	}
	
	/**
	 * Adapter that reads storeInfoModels directly, so any change to the list only shows up after
	 * notifyDataSetChanged is called.
	 */
	class MyListViewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return storeInfoModels == null?0:storeInfoModels.size();
		}

		@Override
		public StoreInfoModel getItem(int position) {
			return storeInfoModels.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so row identity comes from the position alone.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold hold = null;
			// New row views are inflated once and their child views cached in a ViewHold tag.
			// Recycled views reuse that tag and skip the findViewById lookups.
			if(convertView == null){
				convertView = getActivity().getLayoutInflater().inflate(R.layout.mbox_t_complex_reserve_shop_item, null);
				hold = new ViewHold();
				hold.shopImg = (ImageView) convertView.findViewById(R.id.shop_pic);
				hold.shopName = (TextView) convertView.findViewById(R.id.shop_name);
				hold.shopAddress = (TextView) convertView.findViewById(R.id.shop_address);
				
				convertView.setTag(hold);
			}else{
				hold = (ViewHold) convertView.getTag();
			}
			StoreInfoModel shopItem = getItem(position);
			hold.shopName.setText(shopItem.getName());
			hold.shopAddress.setText("地址:"+(shopItem.getAddress()));
			// The images field is a comma-separated list, and only its first entry is loaded. For
			// example, "a.jpg,b.jpg" shows a.jpg. String.split never returns null, so only the
			// length check matters here.
			if(shopItem.getImages().split(",") != null && shopItem.getImages().split(",").length>0){
				imageLoader.DisplayImage(shopItem.getImages().split(",")[0], hold.shopImg);
			}
			return convertView;
		}
		
	}
	
	static class ViewHold{
		ImageView shopImg;
		TextView shopName;
		TextView shopAddress;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The store is looked up by position in the adapter list, because getItemId carries no
		// identity.
		StoreInfoModel storeInfoModel = adapter.getItem(position);
		Intent intent = new Intent();
		intent.putExtra("shopid", storeInfoModel.getId());
		intent.putExtra("shopname", storeInfoModel.getName());
		intent.putExtra("shopaddress", storeInfoModel.getAddress());
		// The store is returned through setResult with code 0 under the keys shopid, shopname and
		// shopaddress before the page pops back.
		activity.setResult(0, intent);
		popBackToLastPage();
	}
	
}
