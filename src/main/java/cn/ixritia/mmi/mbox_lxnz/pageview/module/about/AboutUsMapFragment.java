/*
 * Map page for the about-us address: setDataModel keeps the AboutUsModel passed in, and getMapUrl
 * appends its URL-encoded company address as addressName to the configured map URL.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.about;

import cn.ixritia.mmi.mbox_lxnz.pageview.module.store.StoreAddressMapFragment;

import android.net.Uri;

import com.melsafen.mboxlibrary.model.BaseModel;
import com.melsafen.mboxlibrary.model.about.AboutUsModel;

/**
 * 关于 地址 地图 fragment
 */
public class AboutUsMapFragment extends StoreAddressMapFragment {

	/**保存的关于我们数据实体*/
	private AboutUsModel aboutUsModel;
	
	@Override
	public void setDataModel(BaseModel baseModel) {
		// Null or other model types are ignored, leaving any earlier model in place.
		if(baseModel !=null && baseModel  instanceof AboutUsModel){
			aboutUsModel = (AboutUsModel) baseModel;
		}
	}

	@Override
	protected String getMapUrl() {
		return configModel.getMapUrl()+String.format("&addressName=%s", Uri.encode(aboutUsModel.getCompanyAddress()));
	}
	
	
}
