/*
 * Builds Message objects tagged with the init-request or show-keyboard codes and queues them on a
 * given Handler after a fixed delay. A null handler makes each send do nothing.
 */
package com.melsafen.mboxlibrary.message;

import android.os.Handler;
import android.os.Message;

public class MboxLibraryMessage {

    /** Handler Message定义 开始*/

    public final static int HANDLER_MESSAGE_INIT_HTTP_REQUEST = 100;
    /**
     * These are the values set on msg.what, and a receiving handler tells the two messages apart
     * by them, 100 and 101.
     */
    public final static int HANDLER_MESSAGE_SHOW_KEYBOARD = 101;

    /** Handler Message定义 结束*/

    /** Handler Thread Delay Time 定义 开始 */

    public final int ACTIVITY_INIT_ACTION_DELAY_TIME = 500;

    /** Handler Thread Delay Time 定义 结束 */

    public void sendInitHttpRequestMessage(Handler messenger) {
        Message msg = new Message();
        msg.what = HANDLER_MESSAGE_INIT_HTTP_REQUEST;
        // The delay is 500 ms, since sendMessageDelayed takes milliseconds.
        sendMessageToHandlerDelay(messenger, msg,
                ACTIVITY_INIT_ACTION_DELAY_TIME);
    }

    public void sendShowKeyBoardMessage(Handler messenger) {
        Message msg = new Message();
        msg.what = HANDLER_MESSAGE_SHOW_KEYBOARD;
        sendMessageToHandlerDelay(messenger, msg,
                ACTIVITY_INIT_ACTION_DELAY_TIME);
    }

    /**
     * This is the immediate variant. Like the delayed one, it drops the message when the handler
     * is null.
     */
    protected void sendMessageToHandler(Handler mMessenger, Message msg) {
        if (mMessenger != null) {
            mMessenger.sendMessage(msg);
        }
    }

    private void sendMessageToHandlerDelay(Handler mMessenger, Message msg,
                                           int delayTime) {
        if (mMessenger != null) {
            mMessenger.sendMessageDelayed(msg, delayTime);
        }
    }
}
