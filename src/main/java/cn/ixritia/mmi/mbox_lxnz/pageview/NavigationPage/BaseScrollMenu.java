/*
 * Base screen for navigation menus that loads a configured background image and, depending on the
 * config's nav-scroll flag, either shows a pre-scaled copy centred or pans the image left and
 * right without end. initData reads the shared config and tabs, initView finds the background
 * view, and onCreate then calls updateBackGroundImage, which stores the loaded bitmap in bgBitmap.
 * setmMatrixScale computes the shared scale and antmationMove values that getAnimation and
 * MAnimation both read, so it must run before an animation is built. Subclasses get
 * IntentToContentPage for opening a tab by index, and a back-key handler.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t3.FragmentContentActivity;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseActivity;
import cn.ixritia.mmi.mbox_lxnz.task.CheckUpdateTask;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.melsafen.mboxlibrary.MBoxApplication;
import com.melsafen.mboxlibrary.httpcontroller.action.product.GetShopInfoAction;
import com.melsafen.mboxlibrary.model.config.ConfigModel;
import com.melsafen.mboxlibrary.model.config.TabModel;
import com.ixritia.mylibrary.utils.IntentUtil;
import com.ixritia.mylibrary.utils.MLogUtil;
import com.ixritia.mylibrary.utils.StringUtil;

import java.util.List;

public class BaseScrollMenu extends BaseActivity {

    /**
     * Fallback zoom used when the fit scale is 1 or less. That case means the bitmap is at least
     * as wide as the screen, so at 1.1 it is always wider and leaves room to pan.
     */
    private static final float DEF_SCALE = 1.1F;

    private static final float NO_TENSILE = 1.0F;

    /**
     * -1 equals Animation.INFINITE, so the pan repeats without end.
     */
    private static final int ANITMATION_REPETCOUNT = -1;

    /**
     * Length in milliseconds of one pass of the pan, 30 seconds.
     */
    private static final int ANITMATION_DURATION = 30000;

    protected Matrix mMatrix;
    /**
     * Zoom factor shared by setmMatrixScale and MAnimation, which reapplies it on every frame.
     */
    private float scale;
    /**
     * Horizontal pixels by which the scaled image extends past the screen width; the pan runs from
     * 0 to minus this value.
     */
    private float antmationMove;
    protected ImageView backgroundImage;

    protected ConfigModel mConfigModel;
    protected List<TabModel> tabs;
    protected GetShopInfoAction getShopInfoAction;
    protected String bgUrl;
    /**
     * Last image delivered by MyFinalDisplayer; when it is set and nav scroll is 0,
     * updateBackGroundImage reuses it instead of loading bgUrl again.
     */
    protected Bitmap bgBitmap;



    @Override
    public void initData() {
        super.initData();
        mConfigModel = MBoxAppcontent.getInstance().getConfigModel();
        tabs = MBoxAppcontent.getInstance().getTabModels();
        getShopInfoAction = new GetShopInfoAction(this, this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id is assigned before super.onCreate so it is already in place while the base
        // activity sets up.
        layoutID = R.layout.mbox_t3_main_layout;
        super.onCreate(savedInstanceState);
        // Reads mConfigModel and backgroundImage, which initData and initView fill in.
        updateBackGroundImage();
        new CheckUpdateTask(this, false).execute();

    }



    protected void setAppContentActivity() {

    }



    @Override
    public void initView() {
        super.initView();
        backgroundImage = (ImageView) findViewById(R.id.iv_bg_move);
        mMatrix = new Matrix();

    }

    /**
     * 更新背景图片
     */
    protected void updateBackGroundImage() {

        // This is the cached path: a bitmap is already loaded and panning is selected, so only the
        // matrix and the animation are rebuilt. Every other case, including nav scroll 1 with a
        // cached bitmap, loads from the URL again.
        if (bgBitmap != null && mConfigModel.getNavScroll() == 0) {
            setmMatrixScale(bgBitmap,backgroundImage);
            backgroundImage.startAnimation(getAnimation());
        } else {
            bgUrl = mConfigModel.getIndexImage();
            // With no index image configured, a plain background colour is shown and no animation
            // starts.
            if (StringUtil.isNull(bgUrl)) {
                backgroundImage.setBackgroundColor(getResources().getColor(R.color.menu_page_bg));
            } else {
                // Loads the image at screen size; the result arrives later in MyFinalDisplayer.
                httpBitmapUtil.display(backgroundImage, bgUrl, MBoxApplication.screenWidth, MBoxApplication.screenHeight, new MyFinalDisplayer(backgroundImage));
            }
        }
    }

    class MyFinalDisplayer extends BitmapLoadCallBack {
        private View mView;

        public MyFinalDisplayer(View view) {
            this.mView = view;
        }

        @Override
        public void onLoadCompleted(View view, String url, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
            // Acts only when the callback fires for the view it was made for. On failure nothing
            // changes, and the previous background stays.
            if (view.equals(mView)) {
                bgBitmap = bitmap;
                setBackgroundBitmapBg(bitmap);
            }
        }

        @Override
        public void onLoadFailed(View view, String url, Drawable drawable) {

        }
    }

    protected void setBackgroundBitmapBg(Bitmap bitmap){
        // Nav scroll 1 shows a static pre-scaled copy centred. Nav scroll 0 shows the original
        // bitmap transformed by the image matrix and starts the pan. Any other value leaves the
        // view unchanged.
        if (mConfigModel.getNavScroll() == 1) {
            backgroundImage.setScaleType(ImageView.ScaleType.CENTER);
            backgroundImage.setImageBitmap(getMatrixScaleBitmap(bitmap, true,backgroundImage));
        }else if ((mConfigModel.getNavScroll() == 0)) {
            backgroundImage.setImageBitmap(getMatrixScaleBitmap(bitmap,false,backgroundImage));
            backgroundImage.startAnimation(getAnimation());
        }
    }

    private void setmMatrixScale(Bitmap bitmap , ImageView imageView){
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float widthScale = (float) MBoxApplication.screenWidth / bitmapWidth;
        float heightScale = (float) MBoxApplication.screenHeight / bitmapHeight;
        // Takes the larger ratio so the image covers the screen in both directions. For example, a
        // 2000x1000 bitmap on a 1080x1920 screen gives ratios of 0.54 and 1.92, so scale is 1.92.
        scale = Math.max(widthScale, heightScale);
        MLogUtil.e("test", "bitmapWidth" + bitmapWidth);
        MLogUtil.e("test", "bitmapHeight" + bitmapHeight);
        if (scale <= 1.0F) {
            scale = DEF_SCALE;
        }
        MLogUtil.e("test", "scale" + scale);
        mMatrix.setScale(scale, scale);
        imageView.setImageMatrix(mMatrix);
        // Continuing that example, 1.92*2000-1080 gives 2760 pixels of pan. When the width ratio
        // is the larger one, the result is about 0 and there is practically no pan. A 2160x3840
        // bitmap on the same screen gets scale 1.1, giving 1.1*2160-1080 = 1296.
        antmationMove = scale * bitmapWidth - MBoxApplication.screenWidth;
    }

    /**
     * Always recomputes scale and antmationMove first. With needScale it returns a new bitmap with
     * the matrix baked in; otherwise it returns the original and leaves scaling to the image
     * matrix.
     */
    private Bitmap getMatrixScaleBitmap(Bitmap bitmap,boolean needScale,ImageView imageView){
        setmMatrixScale(bitmap,imageView);
        if(needScale) {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mMatrix, true);
        }else {
            return bitmap;
        }
    }

    private Animation getAnimation(){
        // antmationMove is read at this point, so the most recent setmMatrixScale call decides the
        // pan distance.
        MAnimation animation = new MAnimation(backgroundImage, 0.0F, -antmationMove);
        animation.setDuration(ANITMATION_DURATION);
        // REVERSE with an infinite count makes the image slide left and then back right, taking 30
        // seconds each way.
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(ANITMATION_REPETCOUNT);
        animation.setFillAfter(true);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    public class MAnimation extends Animation {

        /**
         * Both ends are ABSOLUTE, so the from and to values are plain pixel offsets.
         */
        private int mFromXType = ABSOLUTE;
        private int mToXType = ABSOLUTE;
        private float mFromXValue = 0.0f;
        private float mToXValue = 0.0f;
        private float mFromXDelta;
        private float mToXDelta;
        private ImageView imageView;

        public MAnimation(ImageView imageView, float mFromXValue, float mToXValue) {
            this.imageView = imageView;
            this.mFromXValue = mFromXValue;
            this.mToXValue = mToXValue;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Writes into the view's own image matrix rather than the Transformation. The matrix
            // is rebuilt each frame as the shared scale followed by a translation in screen
            // pixels.
            Matrix matrix = this.imageView.getImageMatrix();
            float
                    dx = mFromXDelta;
            // When the start and end match, as with a zero pan distance, nothing is applied.
            if (mFromXDelta != mToXDelta) {
                // For example, with a 2760-pixel pan at interpolatedTime 0.5, dx is -1380.
                dx = mFromXDelta + ((mToXDelta - mFromXDelta) * interpolatedTime);
                matrix.setScale(scale, scale);
                matrix.postTranslate(dx, 0.0F);
                this.imageView.setImageMatrix(matrix);
                this.imageView.invalidate();
            }
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // Both types are ABSOLUTE, so resolveSize returns the pixel values unchanged.
            mFromXDelta = resolveSize(mFromXType, mFromXValue, width, parentWidth);
            mToXDelta = resolveSize(mToXType, mToXValue, width, parentWidth);
        }
    }

    protected void IntentToContentPage(Context context , int position){
        Intent intent = new Intent(context,FragmentContentActivity.class);
        // The tab index travels under the tabs_position extra.
        intent.putExtra("tabs_position",position);
        IntentUtil.intentToActivity(intent, true, this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is consumed; any other key returns false, so it is left for other handlers.
        boolean flag = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Finishes only when showQuitApp returns false.
                if (!showQuitApp()) {
                    finish();
                }
                break;

            default:
                flag = false;
                break;
        }

        return flag;
    }

}
