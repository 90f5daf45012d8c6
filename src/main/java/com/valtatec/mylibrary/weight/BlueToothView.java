/*
 * Draws a round status button: a faint halo, an inner ring, a glowing core and a pulse circle,
 * with either a text label or a bluetooth bitmap in the centre. Colour changes go through
 * currentColor and then initPaints, which rebuilds every paint. startPulse runs a background
 * thread that grows pulseRadius and requests redraws with postInvalidate. activate, deactivate and
 * stopPulse end that thread by clearing animating. The first onLayout fixes the text size and
 * starting pulse radius from the laid-out width.
 */
package com.valtatec.mylibrary.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.valtatec.mylibrary.utils.StringUtils;
import com.valtatec.slive.wapp.R;

/**
 * 带波纹效果图标的view
 */
public class BlueToothView extends View {
    private Paint haloPaint;           // 外层光环画笔
    private Paint innerRingPaint;      // 内环画笔
    private Paint corePaint;           // 核心画笔
    private Paint pulsePaint;          // 波纹动画画笔
    private Paint glowPaint;           // 发光效果画笔
    private Paint textPaint;           // 文字画笔

    private String text = "开门";
    /**
     * Both values are overwritten in every onDraw with the view's shorter side, so they only
     * describe the square the bitmap is scaled into.
     */
    private int contentWidth = 0; // 图形区域的宽度
    private int contentHeight = 0; // 图形区域的高度
    /**
     * Written by the pulse thread and by activate, deactivate and onLayout; those three reset it
     * to a third of half the width, e.g. 300 px wide gives 50.
     */
    private float pulseRadius = 0f;       // 波纹动画半径
    /**
     * The pulse thread reads this on each pass of its loop, so clearing it ends the thread after
     * its current sleep; startPulse also uses it to refuse a second start.
     */
    private boolean animating = false;     // 动画状态标志
    private volatile Thread pulseThread;   // the only pulse thread that may keep running

    // 颜色配置
    private int idleColor = 0;    // 静止状态颜色
    private int activeColor = 0;  // 激活状态颜色

    private int currentColor = 0;// 当前颜色

    private int textSize = 0; // 文字大小
    /**
     * Becomes true after the first onLayout, so later layouts keep the text size and pulse radius
     * already chosen.
     */
    private boolean isOnLayout = false;
    private Context context;

    public BlueToothView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
    }

    /**
     * With XML attributes the two colours come from the styleable, otherwise fixed fallbacks are
     * used; the view starts idle, and textSize is still 0 when the paints are first built here.
     */
    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.BlueToothView);
            idleColor = array.getColor(R.styleable.BlueToothView_btIdleColor, Color.parseColor("#8b8b8b"));
            activeColor = array.getColor(R.styleable.BlueToothView_btActiveColor, Color.parseColor("#5181e0"));
            array.recycle();
        } else {
            idleColor = Color.parseColor("#8b8b8b");
            activeColor = Color.parseColor("#279AF2");
        }
        currentColor = idleColor;
        initPaints();
    }

    /**
     * The paints copy currentColor and textSize when built, so callers must change those values
     * first and then call this. Each setAlpha follows setColor because setColor replaces the alpha
     * along with the colour.
     */
    private void initPaints() {
        // 光环画笔
        haloPaint = new Paint();
        haloPaint.setColor(currentColor);
        haloPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        haloPaint.setAlpha(25);
        haloPaint.setAntiAlias(true);
        haloPaint.setStrokeWidth(0);

        // 波纹画笔
        pulsePaint = new Paint();
        pulsePaint.setColor(currentColor);
        pulsePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pulsePaint.setAlpha(38);
        pulsePaint.setAntiAlias(true);
        pulsePaint.setStrokeWidth(0);

        // 发光效果画笔
        glowPaint = new Paint();
        glowPaint.setColor(currentColor);
        glowPaint.setStyle(Paint.Style.FILL);
        // An OUTER blur paints only a 40 px soft band outside the circle's edge; the interior is
        // left for corePaint.
        glowPaint.setMaskFilter(new BlurMaskFilter(40, BlurMaskFilter.Blur.OUTER));
        glowPaint.setAntiAlias(true);
        glowPaint.setStrokeWidth(20);

        // 内环画笔
        innerRingPaint = new Paint();
        innerRingPaint.setColor(currentColor);
        innerRingPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        innerRingPaint.setAlpha(204);
        innerRingPaint.setAntiAlias(true);
        innerRingPaint.setStrokeWidth(0);

        // 核心画笔
        corePaint = new Paint();
        corePaint.setColor(currentColor);
        corePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        corePaint.setAlpha(230);
        corePaint.setAntiAlias(true);
        corePaint.setStrokeWidth(0);

        // 文字画笔
        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#FFFFFF"));
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStrokeWidth(1);
    }

    /**
     * 设置激活状态
     */
    public void activate() {
        // Clearing the flag stops any running pulse thread; the ring is then parked at its start
        // radius and the view repaints in the active colour.
        animating = false; // 停止动画
        currentColor = activeColor;
        initPaints();
        pulseRadius = (getWidth() / 2) / 3;
        invalidate(); // 触发重绘
    }

    /**
     * 启动波纹动画
     */
    public void startPulse() {
        if (animating) return;
        animating = true;
        // An empty text makes onDraw show the bitmap icon instead of a label.
        text = "";
        currentColor = idleColor;
        initPaints();
        // The field is assigned before start, so the new thread passes its identity check while
        // any older thread still sleeping sees it has been replaced.
        pulseThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread until animating becomes false or a newer pulse thread
                // replaces it. It grows the ring 1 px about every 10 ms, so on a 300 px view it
                // goes 50 → 150 in roughly one second.
                while (animating && pulseThread == Thread.currentThread()) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged, and the loop goes on checking its exit
                        // conditions.
                        e.printStackTrace();
                    }
                    pulseRadius += 1;
                    // At the view's edge the ring wraps back to its start radius, so the pulse
                    // repeats outward.
                    if (pulseRadius >= getWidth() / 2) {
                        pulseRadius = (getWidth() / 2) / 3;
                    }
                    // postInvalidate is used because this runs off the UI thread, where invalidate
                    // may not be called.
                    postInvalidate(); // 触发重绘
                }
            }
        });
        pulseThread.start();
    }

    /**
     * 停止动画
     */
    public void stopPulse() {
        // Colour, text and ring radius stay as they are; the ring is left where the thread last
        // set it.
        animating = false;
    }

    /**
     * 设置默认状态
     */
    public void deactivate() {
        animating = false;
        currentColor = idleColor;
        initPaints();
        pulseRadius = (getWidth() / 2) / 3;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        contentWidth = this.getWidth();
        contentHeight = this.getHeight();
        // Both sizes take the shorter side, e.g. 300×200 becomes 200×200.
        if (contentWidth > contentHeight) {
            contentWidth = contentHeight;
        } else {
            contentHeight = contentWidth;
        }

        Log.d("BlueToothView", contentWidth + "---" + contentHeight);

        // 基础参数
        int centerX = this.getWidth() / 2;
        int centerY = this.getHeight() / 2;
        // For a 300×200 view the centre is (150, 100) and maxRadius is 100, giving an inner ring
        // of about 55.6 and a core of about 33.3.
        float maxRadius = Math.min(centerX, centerY);

        // 绘制多层光环（从外到内）
        canvas.drawCircle(centerX, centerY, maxRadius, haloPaint);
        canvas.drawCircle(centerX, centerY, maxRadius / 1.8f, innerRingPaint);

        // 绘制核心
        float coreRadius = maxRadius / 3;
        // The glow is drawn first so the solid core covers it and only the outer blur stays
        // visible.
        canvas.drawCircle(centerX, centerY, coreRadius, glowPaint);
        canvas.drawCircle(centerX, centerY, coreRadius, corePaint);

        // 动态波纹
        canvas.drawCircle(centerX, centerY, pulseRadius, pulsePaint);

        // 文字为空时绘制图标，否则绘制文字
        if (StringUtils.isEmpty(this.text)) {
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_bluetooth);

            // 计算缩放比例
            float scaleWidth = ((float) contentWidth) / bitmap.getWidth();
            float scaleHeight = ((float) contentHeight) / bitmap.getHeight();
            // The icon's side is at most a sixth of the square: a 300 px square and a 100×100
            // bitmap give scaleWidth 3 and scale 0.5, so the icon is 50 px.
            float scale = Math.min(scaleWidth / 6, scaleHeight / 6);

            // 设置图片的缩放和位移（位移按宽度比例计算）
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);

            // The offset subtracts half the scaled size from the centre, e.g. 150 − 100 × 0.5 / 2
            // = 125.
            float translateX = ((float) centerX - (bitmap.getWidth() * (scaleWidth / 6) / 2));
            float translateY = ((float) centerY - ((scaleWidth / 6) * bitmap.getHeight() / 2));
            matrix.postTranslate(translateX, translateY);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawBitmap(bitmap, matrix, paint);

        } else {

            Rect bounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            // The baseline is lowered by half the text bounds' height so the label sits roughly at
            // the vertical centre.
            canvas.drawText(text, centerX, centerY + bounds.height() / 2, textPaint);

        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.d("BlueToothView", "====onLayout====");
        if (!isOnLayout) {

            pulseRadius = (getWidth() / 2) / 3;
            // The text size is one tenth of the width, e.g. 300 → 30, set before the paints are
            // built so the first label shows.
            textSize = getWidth() / 10;
            initPaints();

            isOnLayout = true;

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;
        // Only EXACTLY specs are used as given; AT_MOST and UNSPECIFIED both become 100 px, so
        // wrap_content yields a 100×100 view.
        if (widthSpecMode == MeasureSpec.EXACTLY) {// 精确的
            width = widthSpecSize;
        } else {// 非精确的
            width = 100;//直接写死的

        }
        if (heightSpecMode == MeasureSpec.EXACTLY) {// 精确的
            height = heightSpecSize;
        } else {// 非精确的
            height = 100;//直接写死的
        }
        setMeasuredDimension(width, height);
    }

    public void setText(String text) {
        this.text = text;
        // The text must not be null because its length is read. A non-empty label selects the
        // active colour, and an empty one selects idle and brings back the bitmap icon.
        if (text.length() > 0) {
            currentColor = activeColor;
        } else {
            currentColor = idleColor;
        }
        initPaints();
        invalidate();
    }
}
