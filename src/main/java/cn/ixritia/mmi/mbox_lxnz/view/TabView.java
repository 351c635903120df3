/*
 * Draws a tab as its bitmap's alpha mask, tinted with the selected or normal colour and centred
 * across the width given to setWidth, with the tab name centred below it. Calling setSelected
 * redraws the tab; setBmp and setTabName do not.
 */
package cn.ixritia.mmi.mbox_lxnz.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import cn.ixritia.mmi.mbox_lxnz.R;

public class TabView extends View {
	private Bitmap bmp;
	private String tabName;
	private int width;
	private int height;
	private boolean isSelected =false;
	private Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
	public TabView(Context context) {
		super(context);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until a bitmap is set; once one is set, tabName must be non-null
		// because measureText reads its length.
		if (bmp!=null) {		
			if (isSelected) {
				paint.setColor(getResources().getColor(R.color.color_tab_selected));
				// extractAlpha keeps only the shape, so the paint colour fills it. For width 120
				// and a 40-pixel-wide bitmap, x = (120-40)/2 = 40.
				canvas.drawBitmap(bmp.extractAlpha(),(width-bmp.getWidth())/2,5,paint);
			}else {
				paint.setColor(getResources().getColor(R.color.color_tab_normal));
				canvas.drawBitmap(bmp.extractAlpha(),(width-bmp.getWidth())/2,5,paint);
			}
			
			paint.setTextSize(20);
			
			float w=paint.measureText(tabName, 0, tabName.length());			
			// The baseline sits below the bitmap: 5 top offset, a 5 gap, then the 20 text size. A
			// 40-pixel-high bitmap gives y = 70.
			canvas.drawText(tabName,(width-w)/2, bmp.getHeight()+5+5 +20,paint);
			super.onDraw(canvas);
		}
		
	}
	@Override
	public void setSelected(boolean isSelected) {
		this.isSelected =isSelected;
		// postInvalidate queues a redraw and may be called off the UI thread.
		postInvalidate();
	}

	public void setBmp(Bitmap bmp) {
		this.bmp = bmp;
	}
	public void setTabName(String tabName) {
		this.tabName = tabName;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	

}
