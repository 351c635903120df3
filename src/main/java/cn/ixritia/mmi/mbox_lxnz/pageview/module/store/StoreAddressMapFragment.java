/*
 * Shows a store's address on a web map page and lets that page ask for the device's location. The
 * loaded URL is the configured map URL followed by the URL-encoded store address. So setDataModel
 * must supply a StoreInfoModel before setView calls setModelView. When the page calls getPoint on
 * the bridge, a location lookup starts, and the result is pushed back into the page's setLocation
 * function through locationResult.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.store;

import android.net.Uri;
import android.webkit.JavascriptInterface;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseWebViewFragment;

import com.melsafen.mboxlibrary.model.BaseModel;
import com.melsafen.mboxlibrary.model.config.ConfigModel;
import com.melsafen.mboxlibrary.model.store.StoreInfoModel;
import com.ixritia.mylibrary.utils.GetLocationUtil;

import java.util.Arrays;

public class StoreAddressMapFragment extends BaseWebViewFragment implements GetLocationUtil.OnLocationListener {

	/**
	 * Name under which the bridge object is visible to page scripts.
	 */
	private static final String PARAMS_JSOBJ_STR = "baidumap";
	/**
	 * Query suffix appended to the configured map URL; %s receives the encoded address.
	 */
	protected static final String PARAMS_MAP_URL = "&addressName=%s";
	protected ConfigModel configModel;
	private StoreInfoModel storeInfoModel;
	private GetLocationUtil getLocationUtil;

	/**
	 * 对于初始化工作放在这个方法，如：获取传递过来的参数，初始化view之前的工作
	 */
	@Override
	public void initData() {
		super.initData();
		configModel = mBoxAppcontent.getConfigModel();
		getLocationUtil = new GetLocationUtil(activity, this);
	}

	@Override
	public void setView() {
		super.setView();
		updateTitleName(R.string.str_address_map_view);
		setModelView();
	}

	/**
	 * 填充model数据， 一般用于从上个界面传入model数据
	 */
	@Override
	public void setDataModel(BaseModel dataModel) {
		super.setDataModel(dataModel);
		// Any other model type is ignored, and storeInfoModel keeps its earlier value, which is
		// null if it was never set.
		if (dataModel == null || !(dataModel instanceof StoreInfoModel)) {
			return;
		}
		storeInfoModel = (StoreInfoModel) dataModel;
	}

	/**
	 * 根据model的数据设置view的内容显示等
	 */
	@Override
	public void setModelView() {
		super.setModelView();
		String url = getMapUrl();
		baseWebView.requestFocus();
		baseWebView.loadUrl(url);

		baseWebView.addJavascriptInterface(new JsInterfaceWithAndroid(), PARAMS_JSOBJ_STR);

	}

	protected String getMapUrl() {
		// Returns null when there is no config. For example, a map URL ending in "?x=1" and the
		// address "A B" give "?x=1&addressName=A%20B", because Uri.encode turns the space into
		// %20.
		return configModel == null ? null : configModel.getMapUrl() + String.format(PARAMS_MAP_URL, Uri.encode(storeInfoModel.getAddress()));
	}

	@Override
	public void onDestroy() {
		// Stops the location lookup that getPoint may have started before the fragment is torn
		// down.
		getLocationUtil.stopLocation();
		super.onDestroy();
	}

	@Override
	public void locationResult(double[] point) {
		// Arrays.toString turns {1.5, 2.0} into "[1.5, 2.0]", which the page receives as one
		// quoted string argument.
		baseWebView.loadUrl("javascript:setLocation('" + Arrays.toString(point) + "')");
	}

	/**
	 * The page calls getPoint through the bridge, on the WebView's own thread: the work is handed
	 * to the UI thread, and the location arrives later through locationResult.
	 */
	class JsInterfaceWithAndroid {

		/**
		 * Only methods with this annotation can be called from page script.
		 */
		@JavascriptInterface
		public void getPoint() {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					getLocationUtil.getLocationByGPS();
				}
			});
		}
	}
}
