/*
 * Animates a ProgressBar from its current value to a target in ten equal steps, 20 ms apart.
 * onPreExecute reads the start value on the UI thread, doInBackground computes and publishes each
 * step, and onProgressUpdate applies it on the UI thread.
 */
package cn.ixritia.mmi.mbox_lxnz.task;

import android.os.AsyncTask;
import android.widget.ProgressBar;

/**
 * 让进度条分几步走到目标值，切换图片时进度条平滑移动
 */
public class ProgressChangeTask extends AsyncTask<Void, Integer, Void> {
	private static final int STEPS = 10;
	private static final long STEP_TIME = 20;// 每步间隔(毫秒)

	private ProgressBar progressBar;
	private int target;
	private int start;

	public ProgressChangeTask(ProgressBar progressBar, int target) {
		this.progressBar = progressBar;
		this.target = target;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		start = progressBar.getProgress();
	}

	@Override
	protected Void doInBackground(Void... params) {
		for (int i = 1; i <= STEPS; i++) {
			// Integer steps: from 20 to 70, i=3 gives 20 + 50*3/10 = 35, and the last step (i=10)
			// lands exactly on the target.
			publishProgress(start + (target - start) * i / STEPS);
			try {
				Thread.sleep(STEP_TIME);
			} catch (InterruptedException e) {
				// An interrupt ends the loop early, so the bar stays at the last published value.
				break;
			}
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		progressBar.setProgress(values[0]);
	}

}
