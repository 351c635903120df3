/*
 * Fallback screen that shows the error layout, titles it "出错啦", and sends taps on the left button
 * to SwitchUtil.showLeftClick.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;

public class DefaultGuide extends Activity{

    @Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.mbox_can_not_handle_layout);

		findViewById(R.id.show_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SwitchUtil.showLeftClick();
			}
		});
		((TextView) findViewById(R.id.text_title)).setText("出错啦");
	}
}
