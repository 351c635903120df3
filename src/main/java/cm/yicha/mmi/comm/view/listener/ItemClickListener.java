/*
 * Single no-argument callback that listeners implement to receive item clicks.
 */
package cm.yicha.mmi.comm.view.listener;

/**
 * 点击（非滑动）回调
 */
public interface ItemClickListener {
	void itemClick();
}
