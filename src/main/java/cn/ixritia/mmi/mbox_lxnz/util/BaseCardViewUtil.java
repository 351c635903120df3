/*
 * Base for helpers that bind data to an inflated card view. The constructor stores the context and
 * view, fetches the shared bitmap loader, and then calls initData and createView in that order.
 * Callers later use setViewLayoutParam and updateCardInfo.
 */
package cn.ixritia.mmi.mbox_lxnz.util;

import android.content.Context;
import android.view.View;

import com.melsafen.mboxlibrary.model.BaseModel;
import com.ixritia.mylibrary.utils.HttpBitmapUtil;

public abstract class BaseCardViewUtil {

	protected Context context;
	protected View convertView;
	protected HttpBitmapUtil httpBitmapUtil;

	public BaseCardViewUtil(Context context, View convertView) {

		this.context = context;
		this.convertView = convertView;
		httpBitmapUtil = HttpBitmapUtil.getInstance(context);
		// These run inside the superclass constructor, before subclass field initializers, so a
		// subclass field given an initializer would overwrite what initData set.
		initData();
		createView();
	}

	public View getCardView() {

		return convertView;
	}

	/**
	 * 父类进行初始化数据区域的信息
	 */
	protected abstract void initData();

	/**
	 * 父类加载视图，并且找到控件ID
	 */
	protected abstract void createView();

	/**
	 * 父类设置控件的属性信息
	 */
	public abstract void setViewLayoutParam();

	/**
	 * 父类更新控件信息
	 * @param baseModel 
	 */
	public abstract void updateCardInfo(BaseModel baseModel);

}
