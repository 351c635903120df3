/*
 * A Gallery subclass that only passes the context to the base class.
 */
package cm.yicha.mmi.comm.view;

import android.content.Context;
import android.widget.Gallery;

public class MyGallery extends Gallery {

	public MyGallery(Context context) {
		super(context);
	}
}
