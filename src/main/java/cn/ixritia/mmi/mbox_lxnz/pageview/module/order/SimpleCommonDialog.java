/*
 * A themed dialog with an optional title, message and positive and negative buttons. The setters
 * only store texts and listeners, and onCreate applies them when the view is built, so each setter
 * must be called before the dialog is first shown. A button without a listener is hidden.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.order;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.ixritia.mylibrary.utils.GetResouceUtil;

public class SimpleCommonDialog extends Dialog {

	private Context context;

	/**
	 * A null text keeps whatever the layout shows for that view.
	 */
	private String title, pos, neg;
	private String message;
	private View.OnClickListener posListener, negListener;
	private TextView messageTextView;
	/**
	 * 0 keeps the layout's gravity for the message.
	 */
	private int messageGravity;
	private Button sure,cancel;

	public SimpleCommonDialog(Context context) {
		super(context, R.style.DialogTheme);
		this.context = context;
	}

	/**
	 * With a String, this overload is chosen over Dialog's setTitle, so the text goes into
	 * dialog_title rather than the window title.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public void setTitle(int title) {
		this.title = GetResouceUtil.getString(context, title);
	}

	public void setPositive(String pos) {
		this.pos = pos;
	}

	public void setPositive(int pos) {
		this.pos = GetResouceUtil.getString(context, pos);
	}

	public void setNegative(String neg) {
		this.neg = neg;
	}

	public void setNegative(int neg) {
		this.neg = GetResouceUtil.getString(context, neg);
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMessage(int messageID) {
		this.message = GetResouceUtil.getString(context, messageID);
	}

	public void setPosListener(View.OnClickListener listener) {
		this.posListener = listener;
	}

	public void setNegListener(View.OnClickListener listener) {
		this.negListener = listener;
	}

	public void setMessageViewGravity(int mGravity) {
		this.messageGravity = mGravity;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		setContentView(R.layout.layout_dialog_simple_common);

		// title
		if (title != null) {
			((TextView) findViewById(R.id.dialog_title)).setText(title);
		}

		// content
		if (message != null) {
			messageTextView = (TextView) findViewById(R.id.dialog_message);
			// Gravity is applied only when it is nonzero, and only when there is a message.
			if (messageGravity != 0) {
				messageTextView.setGravity(messageGravity);
			}
			messageTextView.setText(message);
		}

		// positive
		sure = (Button) findViewById(R.id.sure);
		if (pos != null) {
			sure.setText(pos);
		}
		// The positive text is set even when the button ends up hidden for lack of a listener.
		if (posListener != null) {
			sure.setVisibility(View.VISIBLE);
			sure.setOnClickListener(posListener);
		} else {
			sure.setVisibility(View.GONE);
		}

		// negative
		cancel = (Button) findViewById(R.id.cancel);
		if (neg != null) {
			cancel.setText(neg);
		}
		// Without a listener, the negative button is hidden but still gets a handler that cancels
		// the dialog; a given listener replaces that handler, so it has to dismiss the dialog
		// itself.
		if (negListener == null) {
			cancel.setVisibility(View.GONE);
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SimpleCommonDialog.this.cancel();
				}
			});
		} else {
			cancel.setVisibility(View.VISIBLE);
			cancel.setOnClickListener(negListener);
		}

		super.onCreate(savedInstanceState);
	}
}
