/*
 * A service that does not allow binding: onBind returns null, so it can only be started.
 */
package com.melsafen.mboxlibrary;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MBoxLibraryService extends Service {
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

}
