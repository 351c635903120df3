/*
 * Sizes and fills one points-product list card: a product image, a name, a points label, a corner
 * background and a row of dots. initData turns the screen width and fixed dp values into pixel
 * sizes. createView looks up the child views in convertView. setViewLayoutParam applies those
 * sizes, so it needs both steps done first, or it meets null views and zero sizes. updateCardInfo
 * can then be called for each row to show either a product model or an order content model.
 */
package cn.ixritia.mmi.mbox_lxnz.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.melsafen.mboxlibrary.MBoxApplication;
import com.melsafen.mboxlibrary.model.BaseModel;
import com.melsafen.mboxlibrary.model.integrol.IntegorlOrderContentModel;
import com.melsafen.mboxlibrary.model.integrol.IntegrolProductModel;
import com.ixritia.mylibrary.utils.GetResouceUtil;
import com.ixritia.mylibrary.utils.PxUtil;

/**
 * 精选列表卡片工具类
 */
public class IntegorlCardViewUtil extends BaseCardViewUtil {

	//item的宽度 = 图片的宽度
	private int itemWidth;
	//图片的高度
	private int imageViewHeight;
	
	private RelativeLayout bgLayout;
	
	private RelativeLayout contentLableLayout;
	private RelativeLayout contentLayout;
	
	private RelativeLayout cornerLayout;
	//下方角标宽度 = 屏幕宽度 - 15*2
	private int cornerWidth;
	//角标layout比正常图片layout高多少，10dp
	private int cornerHeightDiff;
	//line的left、right内边距，15dp
	private int cornerPadding;
	
	private int lableHeight;
	private ImageView imageView;
	
	private TextView productName;
	//标签，例：50精选豆
	private TextView productInfo;
	
	private LinearLayout pointLayout;
	//圆点的宽高
	private int pointWidth;
	//圆点的内边距
	private int pointPadding;
	
	private int lableLayoutPadding;
	
	private int itemPadding;
	
	public IntegorlCardViewUtil(Context context,View convertView) {
		super(context, convertView);
	}

	@Override
	protected void initData() {
		cornerPadding = PxUtil.dip2px(context, 15);
		// The horizontal gap on each side of the item is 3/64 of the screen width. With integer
		// division, a 1080px screen gives 3240/64 = 50.
		itemPadding = MBoxApplication.screenWidth * 3/64;
		cornerHeightDiff = PxUtil.dip2px(context, 10);
		pointWidth = PxUtil.dip2px(context, 8);
		pointPadding = PxUtil.dip2px(context, 2);
		lableLayoutPadding =  MBoxApplication.screenWidth / 32;
		// For example, a 1080px screen gives 1080 - 2*50 = 980px.
		itemWidth = MBoxApplication.screenWidth - itemPadding * 2;
		cornerWidth = MBoxApplication.screenWidth - cornerPadding * 2;
		//高宽比
		imageViewHeight = itemWidth * 352 / 580;
		// The label strip is 72/352 of the image height, so 594*72/352 = 121.5 becomes 121.
		lableHeight = imageViewHeight * 72/352;
	}

	public RelativeLayout getContentLableLayout() {
		return contentLableLayout;
	}
	public RelativeLayout getContentLayout() {
		return contentLayout;
	}
	public RelativeLayout getCornerLayout() {
		return cornerLayout;
	}
	public RelativeLayout getBgLayout() {
		return bgLayout;
	}
	public TextView getProductInfo() {
		return productInfo;
	}
	public TextView getProductName() {
		return productName;
	}
	
	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}
	
	public LinearLayout getPointLayout() {
		return pointLayout;
	}

	public void setPointLayout(LinearLayout pointLayout) {
		this.pointLayout = pointLayout;
	}

	@Override
	protected void createView() {
		imageView = (ImageView) convertView.findViewById(R.id.iv_integrol_product_img);
		productName = (TextView) convertView.findViewById(R.id.tv_product_name);
		productInfo = (TextView) convertView.findViewById(R.id.tv_product_info);
		
		bgLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item_integrol_layout);
		cornerLayout = (RelativeLayout) convertView.findViewById(R.id.rl_integorl_corner_bg);
		contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_integorl_content);
		contentLableLayout = (RelativeLayout) convertView.findViewById(R.id.rl_integrol_lable);
		pointLayout = (LinearLayout) convertView.findViewById(R.id.ll_integorl_card_point);
	}
	
	@Override
	public void setViewLayoutParam() {
		setLableLayoutParams();
		setImageViewLayoutParams();
		setCornerLayoutParams();
		addPointLine();
	}

	@Override
	public void updateCardInfo(BaseModel baseModel) {
		// These stay empty when the model is neither supported type. The image is then given an
		// empty URL and the name shows only the appended resource string.
		String imgUrl = "";
		String name = "";
		if (baseModel instanceof IntegrolProductModel) {
			IntegrolProductModel cardModel = (IntegrolProductModel) baseModel;
			imgUrl = cardModel.getListImg();
			name = cardModel.getName();
		}else if(baseModel instanceof IntegorlOrderContentModel){
			IntegorlOrderContentModel orderContentModel = (IntegorlOrderContentModel) baseModel;
			imgUrl = orderContentModel.getImg();
			name = orderContentModel.getName();
		}
		httpBitmapUtil.display(imageView, imgUrl);
		// The name is shown with the str_integorl resource text appended.
		productName.setText(name + GetResouceUtil.getString(context, R.string.str_integorl));
		// For a null model, setLableInfo changes nothing, so a reused convertView keeps its
		// previous label text.
		setLableInfo(productInfo,baseModel);
	}
	/**
	 * 设置标签的父控件的参数
	 */
	private void setLableLayoutParams() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLableLayout.getLayoutParams();
		params.width = itemWidth;
		params.height = lableHeight;
		contentLableLayout.setLayoutParams(params);
		setNameParams();
	}
	
	
	private void setNameParams() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) productName.getLayoutParams();
		// The name gets half of the label width after a lableLayoutPadding margin on each side.
		// For example, (980 - 2*33)/2 = 457.
		params.width = (itemWidth - lableLayoutPadding * 2)/2;
		productName.setLayoutParams(params);
	}

	/**
	 * 设置角标的父控件的参数
	 */
	private void setCornerLayoutParams() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cornerLayout.getLayoutParams();
		params.width = cornerWidth;
		// It is taller than the image by cornerHeightDiff, so the background shows below the
		// image.
		params.height = imageViewHeight + cornerHeightDiff;
		cornerLayout.setLayoutParams(params);
	}

	/**
	 * 设置图片影响布局参数
	 */
	private void setImageViewLayoutParams() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		params.height = imageViewHeight;
		params.width = itemWidth;
		imageView.setLayoutParams(params);
	}

	/**
	 * 设置标签描述信息，例：50精选豆
	 */
	private void setLableInfo(TextView productInfo,BaseModel model) {
		// A model of any other type sets the label to an empty string.
		if (model != null) {
			String lableInfoStr = "";
			int converIntegral = 0;
			if (model instanceof IntegrolProductModel) {
				IntegrolProductModel cardModel = (IntegrolProductModel) model;
				converIntegral = cardModel.getConvertIntegral();
				//库存,暂保留
				cardModel.getInventory();

				String tempStr = GetResouceUtil.getString(context, R.string.str_integorl_list_lable);
				// The points value is formatted into a list-specific resource template. Order
				// content uses a different template and reads getIntegral instead.
				lableInfoStr = String.format(tempStr, converIntegral);
			}else if(model instanceof IntegorlOrderContentModel){
				IntegorlOrderContentModel couponModel = (IntegorlOrderContentModel) model;
				converIntegral = couponModel.getIntegral();
				String tempStr = GetResouceUtil.getString(context, R.string.str_integorl_order_lable);
				lableInfoStr = String.format(tempStr, converIntegral);
			}
			productInfo.setText(lableInfoStr);
		}
	}
	
	/**
	 * 装载点的父Layout的宽度属性
	 */
	private void addPointLine() {
		// Each dot takes its own width plus a margin on both sides. As an example, with 16px dots
		// and 4px padding, one slot is 24px.
		int pointLayoutWidth = pointWidth + pointPadding * 2;
		// The dot count is as many whole slots as fit in the item width, less one outer padding
		// pair. For example, (980 - 8)/24 = 40.5 gives 40 dots.
		int pointCount = (itemWidth - pointPadding * 2) / pointLayoutWidth;
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pointLayout.getLayoutParams();
		params.width = itemWidth;
		// The dot row is half a slot taller than the label strip.
		params.height = lableHeight + pointLayoutWidth / 2;
		pointLayout.setLayoutParams(params);
		
		// Old dots are cleared first, so calling this again on a reused view rebuilds the row and
		// does not add to it.
		pointLayout.removeAllViews();
		for (int i = 0; i < pointCount; i++) {
			ImageView pointImage = new ImageView(context);
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(pointWidth, pointWidth);
			lineParams.setMargins(pointPadding, pointPadding, pointPadding, pointPadding);
			pointImage.setLayoutParams(lineParams);
			pointLayout.addView(pointImage);
			pointImage.setBackgroundResource(R.drawable.integorl_point);
		}
	}
	
	public int getItemPadding() {
		return itemPadding;
	}
	@Override
	public View getCardView() {
		return convertView;
	}
}
