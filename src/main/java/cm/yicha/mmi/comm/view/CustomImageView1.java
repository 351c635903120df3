/*
 * Renders an ImageView's bitmap into a circle whose diameter is the smaller measured side, with an
 * optional caption band, or, in hasArr mode, layers the bitmap over the shadow_right drawable and
 * trims the result with the shadow_right_1 mask. onMeasure stores mWidth and mHeight; onDraw
 * reduces them to min, scales mSrc, and passes it to one of two createCircleImage overloads. Those
 * overloads share the paint, the aspect ratio s and combineBitmap. Data comes from the
 * constructors or a setData overload, and super.onDraw first draws any content the ImageView
 * itself holds.
 */
package cm.yicha.mmi.comm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.ixritia.mylibrary.utils.PxUtil;
import com.ixritia.mylibrary.utils.StringUtil;

public class CustomImageView1 extends ImageView {
    private String bgColor;
    /**
     * Only 2 changes the drawing: it adds a caption band showing name.
     */
    private int style = 0;
    /**
     * When true, onDraw takes the shadow-and-mask path instead of the circle clip.
     */
    private boolean hasArr = false;

    public CustomImageView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public CustomImageView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public CustomImageView1(Context context) {
        this(context, null);
        mContext = context;
    }

    /**
     * Delegates to the three-argument constructor, which stores the context needed for the caption
     * text size.
     */
    public CustomImageView1(Context context, AttributeSet attrs, Bitmap mSrc,
                           String name, String bgColor, int style) {
        this(context, attrs, 0);
        this.mSrc = mSrc;
        this.name = name;
        this.bgColor = bgColor;
        this.style = style;
    }

    /**
     * Leaves mSrc null; until setData supplies a bitmap, the hasArr path skips combining and
     * yields a transparent image.
     */
    public CustomImageView1(Context context, AttributeSet attrs, String bgColor,
                           boolean hasArr) {
        this(context, attrs, 0);
        this.bgColor = bgColor;
        this.hasArr = hasArr;
    }

    private boolean reDraw = false;

    public void setData(Bitmap mSrc) {
        this.mSrc = mSrc;
        reDraw = true;
    }

    public void setData(Bitmap mSrc, String name, String bgColor, int style) {
        this.mSrc = mSrc;
        this.name = name;
        this.bgColor = bgColor;
        this.style = style;
        this.bgColor = bgColor;
    }

    /**
     * Like the four-argument form plus the caption text color; a blank fontColor falls back to
     * white at draw time.
     */
    public void setData(Bitmap mSrc, String name, String bgColor, int style,
                        String fontColor) {
        this.mSrc = mSrc;
        this.name = name;
        this.bgColor = bgColor;
        this.style = style;
        this.bgColor = bgColor;
        this.fontColor = fontColor;
    }

    /**
     * Used only to convert the caption size from sp to pixels.
     */
    private Context mContext;
    /**
     * 控件宽度
     */
    private int mWidth;
    /**
     * 控件高度
     */
    private int mHeight;
    /**
     * 给ImageView设置的原图
     */
    private Bitmap mSrc;
    private String name;
    private String fontColor;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        // EXACTLY takes the spec size; AT_MOST takes bitmap width plus horizontal padding capped
        // by the spec size, e.g. 200px + 2 x 10px under a 150px limit gives 150.
        if (specMode == MeasureSpec.EXACTLY)// match_parent , accurate
        {
            mWidth = specSize;
        } else {
            int desireByImg = getPaddingLeft() + getPaddingRight();
            if (mSrc != null)
                desireByImg += mSrc.getWidth();
            if (specMode == MeasureSpec.AT_MOST)// wrap_content
            {
                mWidth = Math.min(desireByImg, specSize);
            }
        }

        /***
         * 设置高度
         */
        specMode = MeasureSpec.getMode(heightMeasureSpec);
        specSize = MeasureSpec.getSize(heightMeasureSpec);

        if (specMode == MeasureSpec.EXACTLY)// match_parent , accurate
        {
            mHeight = specSize;
        } else {
            int desire = getPaddingTop() + getPaddingBottom();
            if (mSrc != null)
                desire += mSrc.getHeight();
            if (specMode == MeasureSpec.AT_MOST)// wrap_content
            {
                mHeight = Math.min(desire, specSize);
            }
        }
        setMeasuredDimension(mWidth, mHeight);

    }

    /**
     * One paint for onDraw and both helpers; each helper resets the transfer mode to null before
     * its first draw, because the previous call left SRC_ATOP or DST_IN set.
     */
    final Paint paint = new Paint();
    /**
     * Width-to-height ratio for all target heights (min/s); starts at 1, set from shadow_right on
     * the hasArr path and kept for later draws.
     */
    float s = 1;// 图片：缩放比
    int min = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle's diameter is the smaller side; an unmeasured or zero-sized view draws
        // nothing.
        min = Math.min(mWidth, mHeight);
        if (min <= 0) {
            return;
        }
        if (reDraw) {
        }

        if (!hasArr) {

            if (mSrc != null) {
                // The scaled copy replaces mSrc, so later draws rescale the already scaled bitmap.
                mSrc = Bitmap.createScaledBitmap(mSrc, min, (int) (min / s),
                        false);
            }

            canvas.drawBitmap(
                    createCircleImage(mSrc, min), 0, 0, null);
        } else {
            // 缩放比取自阴影图的宽高比
            Bitmap img = BitmapFactory.decodeResource(getResources(),
                    R.drawable.shadow_right);

            // e.g. a 300x200 drawable gives s = 1.5; with min = 120 the shadow becomes 120x80.
            float w = img.getWidth();
            float h = img.getHeight();
            s = w / h;
            img = Bitmap.createScaledBitmap(img, min, (int) (min / s), false);
            if (mSrc != null) {

                // Scaled to the same min by min/s as the shadow so the two layers align at the
                // origin in combineBitmap.
                mSrc = Bitmap.createScaledBitmap(mSrc, min, (int) (min / s),
                        false);
            }
            canvas.drawBitmap(createCircleImage(mSrc, img, min, false), 0, 0,
                    null);
        }

    }

    /**
     * 获取裁剪后的圆形图片
     **/
    private Bitmap createCircleImage(Bitmap source, int min) {
        paint.setAntiAlias(true);
        paint.setXfermode(null);
        // Target is min wide and min/s high, the same size as the scaled source.
        Bitmap target = Bitmap.createBitmap(min, (int) (min / s),
                Bitmap.Config.ARGB_8888);
        /**
         * 创建一个指定的Bitmap and Canvas ,后面将原图按照paint画到这个Bitmap上面
         */
        Canvas canvas = new Canvas(target);

        /**
         * 先画一个内切圆
         */
        if (StringUtil.isNotBlank(bgColor)) {
            // Color.parseColor throws IllegalArgumentException for an unparseable string.
            paint.setColor(Color.parseColor(bgColor));
        } else {
            paint.setColor(Color.WHITE);
        }
        // Integer division: min = 101 gives center (50, 50) and radius 50.
        canvas.drawCircle(min / 2, min / 2, min / 2, paint);
        /**
         * 使用SRC_ATOP，原图只画在圆形区域内
         */
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        if (source != null) {
            // Under SRC_ATOP, only the source pixels over the opaque circle survive.
            canvas.drawBitmap(source, 0, 0, paint);
        }
        if (style == 2) {
            // Shifts the origin down three quarters of min and draws the band over the bottom
            // quarter, e.g. y = 150..200 for min = 200; SRC_ATOP is still set, so band and caption
            // are clipped to the circle.
            canvas.translate(0, min * 3 / 4);
            Rect targetRect = new Rect(0, 0, min, min * 1 / 4);
            paint.setColor(Color.BLACK);
            paint.setAlpha(88);
            canvas.drawRect(targetRect, paint);// 背景
            // Caption color from fontColor when given, white otherwise; parseColor throws on an
            // unparseable value.
            if (StringUtil.isNotBlank(fontColor)) {
                paint.setColor(Color.parseColor(fontColor));
            } else {
                paint.setColor(Color.WHITE);// 文字颜色
            }

            // 13sp converted to pixels through PxUtil with the stored context.
            int textSize = PxUtil.sp2px(mContext, 13);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // Vertically centers the caption: top = -33, bottom = 9 and band height 50 give (50 -
            // 9 - 33) / 2 + 33 = 37.
            int baseline = targetRect.top
                    + (targetRect.bottom - targetRect.top - fontMetrics.bottom + fontMetrics.top)
                    / 2 - fontMetrics.top;
            canvas.drawText(name, targetRect.centerX(), baseline, paint);
        }

        return target;
    }

    /**
     * Puts source over img (the shadow) via combineBitmap, then draws shadow_right_1 with DST_IN,
     * so only pixels where that mask is opaque remain, scaled by its alpha; isTrue only selects
     * this overload.
     */
    private Bitmap createCircleImage(Bitmap img, Bitmap source, int min,
                                     boolean isTrue) {
        paint.setAntiAlias(true);
        paint.setXfermode(null);
        Bitmap target = Bitmap.createBitmap(min, (int) (min / s),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        // Both layers are needed; if either is null nothing is drawn before the mask, and DST_IN
        // over an empty bitmap leaves it transparent.
        if (img != null && source != null) {
            canvas.drawBitmap(combineBitmap(img, source, min), 0, 0, paint);

        }
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));// 只保留遮罩图不透明的区域
        Bitmap img1 = BitmapFactory.decodeResource(getResources(),
                R.drawable.shadow_right_1);
        // The mask is scaled to the target's exact size so it covers it pixel for pixel.
        img1 = Bitmap.createScaledBitmap(img1, min, (int) (min / s), false);// 伸缩框适应
        canvas.drawBitmap(img1, 0, 0, paint);
        return target;
    }

    /**
     * 按顺序重叠两个bitmap
     *
     * @param background
     * @param foreground
     * @return Bitmap
     */
    public Bitmap combineBitmap(Bitmap background, Bitmap foreground, int min) {
        if (background == null) {
            return null;
        }
        Bitmap newmap = Bitmap.createBitmap(min, (int) (min / s),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newmap);
        canvas.drawBitmap(background, 0, 0, null);
        canvas.drawBitmap(foreground, 0, 0, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);// 保存
        canvas.restore();// 存储
        return newmap;
    }
}
