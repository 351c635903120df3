/*
 * Full-screen Baidu map that centres on one place and marks it with a pin and an info box.
 * handleIntent reads name, address and string-encoded lat and lng from the launching intent before
 * the layout is built, because initMap uses them to set the title, the GeoPoint and the map centre
 * at zoom 16. The BMapManager created in initMap is started in onResume, stopped in onPause and
 * destroyed in onDestroy. MyOverlay redraws the pin and a box sized to the wrapped name and
 * address on each draw.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.about;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.cache.AppContent;
import cn.ixritia.mmi.mbox_lxnz.util.BitmapUtil;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.melsafen.mboxlibrary.MBoxApplication;

public class MyFullMapActivity extends MapActivity {
	private static final String MAP_KEY = "YOUR_BAIDU_MAP_KEY";

	private String mName;
	private String mAddress;
	/**
	 * Degrees, parsed from string extras in handleIntent.
	 */
	private Double mLat;
	private Double mLng;

	/** 标题 */
	private TextView titleView;

	/** 返回按钮 按钮 */
	private Button btnLeft;
	private BMapManager mBMapMan;
	private MapView mMapView;
	private GeoPoint geoPoint;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent();
		setContentView(R.layout.mbox_t_fragment_map);
		initView();
		setListener();
		Drawable titleDrawable = AppContent.getInstance(this).getTitleBg();
		// The title bar background is replaced only when app content supplies one.
		if (titleDrawable != null) {
			this.findViewById(R.id.title_bar).setBackgroundDrawable(
					titleDrawable);
		}
	}

	private void handleIntent() {
		Intent intent = getIntent();
		mName = intent.getStringExtra("name");
		mAddress = intent.getStringExtra("address");
		mLat = Double.parseDouble(intent.getStringExtra("lat"));
		mLng = Double.parseDouble(intent.getStringExtra("lng"));
	}

	/**
	 * 初始化试图控件
	 */
	private void initView() {
		titleView = (TextView) findViewById(R.id.text_title);
		btnLeft = (Button) findViewById(R.id.show_left);
		btnLeft.setBackgroundResource(R.drawable.title_bar_left_back);

		initMap();
	}

	@SuppressLint("NewApi")
	private void initMap() {
		mBMapMan = new BMapManager(this);
		mBMapMan.init(MAP_KEY, null);
		// The manager is initialised with the key before it is handed to initMapActivity.
		super.initMapActivity(mBMapMan);

		mMapView = (MapView) findViewById(R.id.bmapsView);
		mMapView.setBuiltInZoomControls(true);
		mMapView.setOnDragListener(new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				// Redraws the map on each drag event so the overlay follows.
				mMapView.invalidate();
				return true;
			}
		});

		MapController mMapController = mMapView.getController();

		titleView.setText(mName);
		titleView.setTextSize(16);

		// 用给定的经纬度构造一个GeoPoint，单位是微度 (度 * 1E6)
		geoPoint = new GeoPoint((int) (mLat * 1E6), (int) (mLng * 1E6));

		// 添加位置标注覆盖物
		mMapView.getOverlays().add(new MyOverlay());

		// 设置地图中心点
		mMapController.setCenter(geoPoint);
		// 设置地图zoom级别
		mMapController.setZoom(16);

		// 让地图在给定的缩放级别绘制
		mMapView.invalidate();
	}

	private void setListener() {
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyFullMapActivity.this.finish();
			}
		});
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onDestroy() {
		Log.i("MyMapActivity", "onDestroy...");
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (mBMapMan != null) {
			mBMapMan.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mBMapMan != null) {
			mBMapMan.start();
		}
		/**
		 * 从恢复状态重绘地图。
		 */
		mMapView.invalidate();
		super.onResume();
	}

	/**
	 * Overlay drawn by the map; each draw decodes and scales both bitmaps again and measures the
	 * text anew.
	 */
	public class MyOverlay extends Overlay {
		Paint paint = new Paint();
		TextPaint textPaint = new TextPaint();
		TextPaint addressTextPaint = new TextPaint();
		DisplayMetrics metrics = null;
		float density = 1;

		public MyOverlay() {
			paint.setAntiAlias(true);
			metrics = getResources().getDisplayMetrics();
			density = MBoxApplication.density;
		}

		private void drawLocationPoint(Canvas canvas, Point point,
				int reqWidth, int reqHeight) {
			Bitmap b = BitmapFactory.decodeResource(getResources(), R.raw.overlay_location);
			// Scaled to the requested size and drawn with its bottom centre on the point, e.g.
			// 56×80 at (500,400) has its top-left at (472,320).
			Bitmap bm = BitmapUtil.big(b, reqWidth, reqHeight);
			canvas.drawBitmap(bm, point.x - reqWidth / 2, point.y - reqHeight,
					paint);
		}

		private void drawInfoBox(Canvas canvas, int width, int height, int left,
				int top) {
			Bitmap b = BitmapFactory.decodeResource(getResources(), R.raw.bg_location_info);
			Bitmap bm = BitmapUtil.big(b, width, height);
			canvas.drawBitmap(bm, left, top, paint);
		}

		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			// Pin is 28×40 dp, e.g. 56×80 px at density 2.
			int reqWidth = (int) (28 * density);
			int reqHeight = (int) (40 * density);
			Point point = mapView.getProjection().toPixels(geoPoint, null);

			// 绘制 位置 定位点
			drawLocationPoint(canvas, point, reqWidth, reqHeight);

			// 绘制 文案 背景
			int marginLeft = (int) (22 * density);
			int marginTop = (int) (18 * density);
			int marginBottom = (int) (60 * density);
			// Content may use three quarters of the screen width less both side margins, e.g. 1080
			// px at density 3 gives 810 - 132 = 678 px.
			int maxContentWidth = (int) (metrics.widthPixels * 0.75 - marginLeft
					* 2);
			int titleMarginRight = (int) (21 * density);

			int h = (int) (18 * density);
			textPaint.setAntiAlias(true);
			textPaint.setTextSize(h);
			textPaint.setColor(getResources().getColor(R.color.text_vote_dark));

			int nameLengthInPx = (int) textPaint.measureText(mName);

			h = (int) (14 * density);
			addressTextPaint.setAntiAlias(true);
			addressTextPaint.setTextSize(h);
			addressTextPaint.setColor(getResources().getColor(
					R.color.text_vote_light));
			int addressLengthInpx = (int) addressTextPaint
					.measureText(mAddress);

			// Width fits the longer of the address and the name plus its right margin, capped at
			// maxContentWidth.
			int contentWidth = Math.min(
					maxContentWidth,
					Math.max(addressLengthInpx, nameLengthInPx
							+ titleMarginRight));

			int boxWidth = marginLeft * 2 + contentWidth;
			// The box is centred horizontally on the pin.
			int boxLeft = point.x - boxWidth / 2;
			Paint.FontMetrics fmName = textPaint.getFontMetrics();
			float baselineName = fmName.descent - fmName.ascent; // 获得字符串的高度
			String[] texts = autoSplit(mName, textPaint, contentWidth
					- titleMarginRight);
			// n lines take n line heights plus n-1 leadings, as no leading follows the last line.
			int titleHeight = (int) ((fmName.leading + baselineName)
					* texts.length - fmName.leading);

			Paint.FontMetrics fmAddress = addressTextPaint.getFontMetrics();
			float baselineAddress = fmAddress.descent - fmAddress.ascent; // 获得字符串的高度
			String[] address = autoSplit(mAddress, addressTextPaint,
					contentWidth);
			int addressHeight = (int) ((fmAddress.leading + baselineAddress)
					* address.length - fmAddress.leading);

			int boxHeight = marginTop + marginBottom + titleHeight
					+ addressHeight;
			// The box bottom meets the pin's top edge.
			int boxTop = point.y - reqHeight - boxHeight;

			drawInfoBox(canvas, boxWidth, boxHeight, boxLeft, boxTop);

			// 绘制 门店名称 和地址
			int nameLeft = boxLeft + marginLeft;
			int nameTop = boxTop + marginTop;

			// 保存绘制起点单位
			float x = nameLeft;
			// The first baseline sits a full line height, descent minus ascent, below the box's
			// inner top.
			float y = nameTop + baselineName;

			// The name is split again with the same width as for titleHeight, so it yields the
			// same lines.
			String[] texts_name = autoSplit(mName, textPaint, contentWidth
					- titleMarginRight);
			for (String text : texts_name) {
				canvas.drawText(text, x, y, textPaint);
				// y is not reset, so the address lines continue one name-line step below the last
				// name line.
				y += fmName.leading + baselineName;
			}

			String[] texts_address = autoSplit(mAddress, addressTextPaint,
					contentWidth);
			for (String text : texts_address) {
				canvas.drawText(text, x, y, addressTextPaint);
				y += fmAddress.leading + baselineAddress;
			}
		}

		/**
		 * 按给定宽度将文本拆分成多行
		 */
		private String[] autoSplit(String content, Paint p, float width) {
			// Breaks content into lines no wider than width by measuring growing substrings with
			// p.
			int length = content.length();
			float textWidth = p.measureText(content);
			if (textWidth <= width) {
				return new String[] { content };
			}

			// The window start..end grows one character at a time. Once it measures wider than
			// width, the window minus its last character is closed as a line and the next line
			// starts at that character. The remainder at the end of the text becomes the last line.
			int start = 0, end = 1;
			List<String> lineTexts = new ArrayList<String>();
			while (start < length) {
				if (p.measureText(content, start, end) > width) { // 文本宽度超出控件宽度时
					// E.g. "abcd" where two characters fit: "abc" overflows, so "ab" is added and
					// start moves to 2; at end 4 the rest "cd" is added.
					lineTexts.add((String) content.subSequence(start, end - 1));
					start = end - 1;
				}
				// Reached once the window covers the last character, so the final partial line is
				// added and the loop ends.
				if (end == length) { // 不足一行的文本
					lineTexts.add((String) content.subSequence(start, end));
					break;
				}
				end += 1;
			}
			return lineTexts.toArray(new String[lineTexts.size()]);

		}

		@Override
		public boolean onTap(GeoPoint geoPoint, MapView mapView) {
			// Taps are left to the base overlay.
			return super.onTap(geoPoint, mapView);
		}
	}
}
