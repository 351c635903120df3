/*
 * Background service that polls a server for notifications. onStartCommand starts a thread that
 * posts messages to a Handler living on the thread that created the service. That Handler sends
 * the stored push id through ReceiveNotificationAction. A successful reply comes back through the
 * ActivityHandle callback, which saves the new push id and shows the notification, so the next
 * poll sends the updated id. onDestroy interrupts the thread and drops queued messages; failures
 * are ignored and left to the next poll.
 */
package cn.ixritia.mmi.mbox_lxnz.cache;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.ixritia.mmi.mbox_lxnz.util.NotificationUtil;

import com.melsafen.mboxlibrary.MBoxApplication;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.action.notification.ReceiveNotificationAction;
import com.melsafen.mboxlibrary.model.notification.NotificationModel;
import com.melsafen.mboxlibrary.util.MyPreference;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.MLogUtil;

public class NotificationService extends Service implements ActivityHandle {
	
	/**
	 * 1000 × 60 × 60 × 60 = 216,000,000 ms, or 60 hours between polls, a value that fits in an
	 * int.
	 */
	private final static int SLEEP_TIME = 1000 * 60 * 60 * 60;
	
	private static final String TAG_NOTIFICATION = "TAG_NOTIFICATION";
	
	private MyPreference myPreference;
	
	private Handler handler;
	
	private Thread pollThread;
	
	private ReceiveNotificationAction notificationAction;
	
	private NotificationModel notificationModel;
	
	private NotificationUtil notificationUtil;
	
	@Override
	public IBinder onBind(Intent arg0) {
	    
		// Binding yields no IBinder, so the service is driven only through start commands.
		return null;
	}
	@Override
	public void onCreate() {
	    super.onCreate();
	    
	    // The service serves as both context and callback target, so replies come back to
	    // httpRequestSuccess and the other handler methods below.
	    notificationAction = new ReceiveNotificationAction(this, this);
	    notificationUtil = NotificationUtil.getInstance();
	    
	    myPreference = MyPreference.getInstance(MBoxApplication.getAppContext(), "push_id");
	    
	    // Created in onCreate on the main thread that builds the service, so messages sent from
	    // the poll thread are handled on that main thread rather than on the poll thread.
	    handler = new Handler() {

	       	@Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            // Polls only if the preference holder was obtained in onCreate.
	            if(myPreference != null){
	                // Sends the last saved push id, which the success callback updates after each
	                // reply.
	                // MyPreference switches one file for every caller: push_id is picked again here
	                int pushId = MyPreference.getInstance(MBoxApplication.getAppContext(), "push_id").getPushId();
	                notificationAction.receiveNotification(pushId);
	                
	                MLogUtil.i(TAG_NOTIFICATION, String.valueOf(pushId));
	            }
	        }
	        
	    };
	}

    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command asks for a poll at once; the first one also launches the polling
        // thread, which then polls every SLEEP_TIME until the service is destroyed.
        if (pollThread == null || !pollThread.isAlive()) {
            // The isAlive check lets a later start command replace a thread that ended after an
            // interrupt.
            pollThread = new Thread(new Runnable() {
            
                @Override
                public void run() {
                    while (!Thread.currentThread().isInterrupted()) {
                        try {
                            handler.sendEmptyMessage(0);
                            Thread.sleep(SLEEP_TIME);
                        } catch (InterruptedException e) {
                            // An interrupt is logged and ends the polling loop.
                            MLogUtil.exceptionPrint(e);
                            return;
                        }
                    }
                }
            });
            pollThread.start();
        } else {
            handler.sendEmptyMessage(0);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
	public void onDestroy() {
		if (pollThread != null) {
			pollThread.interrupt();
			pollThread = null;
		}
		// Removing pending messages stops a poll queued just before the interrupt from sending a
		// request after the service is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@Override
	public void httpRequestSuccess(String successMessage, int requestType,
			BaseAction baseAction) {
		if(requestType == MBoxLibraryConstants.TYPE_RECEIVE_NOTIFICATION){
			// The parsed reply is read from the action that just completed the request.
			notificationModel = (NotificationModel) notificationAction.getBaseModel();
			if(notificationModel != null){
			    if(myPreference != null){
			        // Saved before the notification is shown, so the next poll sends this reply's
			        // push id.
			        MyPreference.getInstance(MBoxApplication.getAppContext(), "push_id").savePushId(notificationModel.getPushId());
			    }
			    if(notificationUtil != null){
			        notificationUtil.showNotification(this, notificationModel);
			    }
			}
		}
	}
	/**
	 * Left empty: a failed or erroneous request changes nothing, and the next scheduled poll tries
	 * again.
	 */
	@Override
	public void httpRequestFailed(int requestType) {
	}
	@Override
	public void httpRequestError(String errorMessage, int requestType,
			BaseAction baseAction) {
	}
	@Override
	public void showWaittingDailog(Context context, String message) {		
	}
	@Override
	public void hideWaittingDailog() {		
	}
}
