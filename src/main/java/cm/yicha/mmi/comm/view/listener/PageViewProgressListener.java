/*
 * Moves a ProgressBar to mark the selected ViewPager page, giving each page an equal slice of the
 * bar's maximum and handing the target value to a ProgressChangeTask that is then executed. Built
 * with a size, the listener only tracks progress. Built with a list, it also writes the selected
 * item's name into an index view.
 */
package cm.yicha.mmi.comm.view.listener;

import android.support.v4.view.ViewPager;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.model.ComplexModel;
import cn.ixritia.mmi.mbox_lxnz.task.ProgressChangeTask;

import java.util.List;

public class PageViewProgressListener implements ViewPager.OnPageChangeListener {
    public PageViewProgressListener(ProgressBar progressBar, int size) {
        this.progressBar = progressBar;
        // size must be at least 1, because onPageSelected divides the bar's maximum by it.
        this.size = size;
    }

    public PageViewProgressListener(ProgressBar progressBar, TextView indexView, List<ComplexModel> data) {
        this.progressBar = progressBar;
        this.size = data.size();
        this.data = data;
        this.indexView = indexView;
    }

    private int size;
    private List<ComplexModel> data;
    private TextView indexView;

    public ProgressBar progressBar;

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (data != null) {
            // The modulo lets a pager with more positions than items wrap around: with 3 items,
            // position 4 maps to item 1.
            int realIndex = position % data.size();
            if (indexView != null) {
                String description = data.get(realIndex).name;
                indexView.setText(description);
            }
            int mProgressPace = progressBar.getMax() / data.size();
            // With a maximum of 1000 and 3 items the pace is 333, so item 1 sets the bar to 666
            // and the last item sets it to 999.
            int newProgress = mProgressPace * (realIndex + 1);
            ProgressChangeTask mProgressTask = new ProgressChangeTask(progressBar, newProgress);
            mProgressTask.execute();
        } else {
            // 当切换采用进度条表示
            int mProgressPace = progressBar.getMax() / size;
            // The same step as above, but without a list: it uses the page count given to the
            // constructor.
            int newProgress = mProgressPace * (position % size + 1);
            ProgressChangeTask mProgressTask = new ProgressChangeTask(progressBar, newProgress);
            mProgressTask.execute();
        }
    }

}
