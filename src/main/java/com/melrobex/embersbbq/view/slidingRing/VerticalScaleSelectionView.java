/*
 * Draws a vertical ruler-style value picker: ticks with labels, a six-band gradient column, two
 * side bars with curved caps, and a draggable slider bitmap whose y position maps to a row index
 * and a value. The constructor loads the slider bitmap. onMeasure derives every layout size from
 * the measured size, recreates the paints and places the thumb from the stored progress, so it
 * must run before onDraw. onTouchEvent moves thumbY and reports the row and value to a
 * ProgressChangeListener on each move and on release. Values rise by valueStep per row, from
 * baseValue on the bottom row.
 */
package com.melrobex.embersbbq.view.slidingRing;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.utils.LogUtils;

/**
 * 垂直选取view
 */

public class VerticalScaleSelectionView extends View {

    /**
     * Added below a tick's bottom edge to get the label baseline; with tickHeight 12 a label sits
     * 27 px below the tick's top.
     */
    public int textBaselineOffset = 15;//x轴向下便宜距离， 让文字上下居中；
    public int minIndex = 0;
    /**
     * Rows on the scale; with the defaults here, 16 rows of valueStep 25 starting at baseValue 175
     * cover 175 up to 550.
     */
    public int itemCount = 16; //数组总长度
    public int baseValue = 175; //最小可能值
    public int maxValue = 550;
    public int valueStep = 25;//滑动的时候间隔
    public int defaultStep = 25; //默认值
    //绘制竖直尺子
    private int itemSpacing = 60; // 间距
    /**
     * Tick height in pixels; twice this value is added to each gradient band's height, and it also
     * feeds the label baseline.
     */
    private int tickHeight = 12; //刻度高
    private int majorTickWidth = 14;//长刻度宽
    private int minorTickWidth = 7;//短刻度宽
    private int measuredWidth; //view的像素宽
    private int measuredHeight; // view的像素高
    /**
     * onMeasure replaces this with a third of the measured width; it sets the gap between the two
     * side bars.
     */
    private int sliderLength = 320;//分成3等分， slider占其中一份

    private int gradientStrokeWidth = 0;
    private int arrowSize = 5;
    public int majorTickInterval = 2; //长刻度的间隔
    private int leftX = 0; //动态
    private int textX = 0;//动态计算
    private int topPadding = 0;
    private int extraPadding = 0;
    private int markerSize = 24;
    /**
     * -99 marks a value as unset; drawThumb fills in bitmapX on the first draw and falls back to
     * maxThumbY for thumbY.
     */
    private int bitmapX = -99; //滑块x
    private int thumbY = -99; //滑到的 y位置 初始位置
    private int minThumbY = -99; //滑到的 y位置
    private int maxThumbY = -99; //滑到的 y位置
    private String valueText;
    /**
     * Holds the value given to setProgress, or during a drag the row counted from the bottom;
     * onMeasure replays it through setProgress.
     */
    private int progress; //索引值
    //颜色
    private int colorStop0 = Color.parseColor("#CCCCCC");
    private int colorStop1 = Color.parseColor("#B3B3B3");
    private int colorStop2 = Color.parseColor("#999999");
    private int colorStop3 = Color.parseColor("#808080");
    private int colorStop4 = Color.parseColor("#666666");
    private int colorStop5 = Color.parseColor("#4D4D4D");
    private int colorStop6 = Color.parseColor("#000000");
    private int[] ringColors = new int[]{colorStop0, colorStop1, colorStop2, colorStop3, colorStop4, colorStop5};

    /**
     * Each pair runs from one colorStop to the previous one; drawGradientBars uses stopPair6 for
     * the top band and works down to stopPair1 for the bottom band.
     */
    private int[] stopPair1 = new int[]{colorStop1, colorStop0};
    private int[] stopPair2 = new int[]{colorStop2, colorStop1};
    private int[] stopPair3 = new int[]{colorStop3, colorStop2};
    private int[] stopPair4 = new int[]{colorStop4, colorStop3};
    private int[] stopPair5 = new int[]{colorStop5, colorStop4};
    private int[] stopPair6 = new int[]{colorStop6, colorStop5};//color for gradient ring


    private Paint linePaint;// line color paint
    private Paint majorPaint;//major color paint
    private Paint textPaint;// text color paint
    private Paint bitmapPaint;// bitmap paint
    private Paint gradientPaint;// gradient color paint
    private Paint arcPaint;// arc paint
    private Bitmap sliderBitmap;//slider bitmap
    private ProgressChangeListener progressListener;
    private int bitmapResId;
    private Context context;
    private int lastMeasureHint;


    public VerticalScaleSelectionView(Context context) {
        this(context, null);

    }

    /**
     * loadBitmap must run here, before the first measure, because onMeasure and setProgress read
     * the slider bitmap's height.
     */
    public VerticalScaleSelectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        loadBitmap(context, attrs, 0);
    }

    /**
     * 纠正当前数组index值
     */
    private int clampIndex(int index) {
        // Keeps the index within minIndex..itemCount-1; with the defaults, 20 becomes 15 and -3
        // becomes 0.
        if (index < minIndex) {
            index = minIndex;
        }
        if (index >= itemCount) {
            index = itemCount - 1;
        }

        return index;
    }

    /**
     * draw the gradient track
     */
    private void drawGradientBars(Canvas canvas) {
        // The column starts to the right of the left side bar plus one long and one short tick
        // width, and is gradientStrokeWidth wide.
        int locationX = leftX + markerSize + majorTickWidth + minorTickWidth;//起始位置
        int locationX2 = leftX + markerSize + majorTickWidth + minorTickWidth + gradientStrokeWidth;
        // Each band covers majorTickInterval rows plus two tick heights; e.g. itemSpacing 111
        // gives 111*2 + 24 = 246 px.
        int singleHeight = itemSpacing * majorTickInterval + tickHeight * 2;
        // 6 segments, darkest at the top
        for (int eachLayer = 0; eachLayer < 6; eachLayer++) {
            int startHeightY = singleHeight * eachLayer + topPadding;
            int endHeightY = startHeightY + singleHeight;
            switch (eachLayer) {
                case 0:
                    // The shader's x stays fixed, so the colours change only vertically across the
                    // band.
                    gradientPaint.setShader(new LinearGradient(locationX, startHeightY, locationX, endHeightY, stopPair6,
                            null, Shader.TileMode.CLAMP));
                    break;
                case 1:
                    gradientPaint.setShader(new LinearGradient(locationX, startHeightY, locationX, endHeightY, stopPair5,
                            null, Shader.TileMode.CLAMP));
                    break;
                case 2:
                    gradientPaint.setShader(new LinearGradient(locationX, startHeightY, locationX, endHeightY, stopPair4,
                            null, Shader.TileMode.CLAMP));
                    break;
                case 3:
                    gradientPaint.setShader(new LinearGradient(locationX, startHeightY, locationX, endHeightY, stopPair3,
                            null, Shader.TileMode.CLAMP));
                    break;
                case 4:
                    gradientPaint.setShader(new LinearGradient(locationX, startHeightY, locationX, endHeightY, stopPair2,
                            null, Shader.TileMode.CLAMP));
                    break;
                case 5:
                    // The last band is stretched to the bottom padding line, so the column ends
                    // where the bottom cap is drawn, whatever the band height.
                    endHeightY = measuredHeight - topPadding;
                    gradientPaint.setShader(new LinearGradient(locationX, startHeightY, locationX, endHeightY, stopPair1,
                            null, Shader.TileMode.CLAMP));
                    break;
                default:
            }


            canvas.drawRect(locationX, startHeightY, locationX2, endHeightY, gradientPaint);
        }
    }

    /**
     * draw the slide bitmap
     * 绘制滑动块
     */
    private void drawThumb(Canvas canvas) {
        // Computed on the first draw because leftX and the tick widths are only known after
        // onMeasure.
        if (bitmapX == -99) {
            bitmapX = leftX + majorTickWidth + minorTickWidth;//相对于左侧控件左间距
        }
        if (thumbY == -99) {
            thumbY = maxThumbY;//最下面是初始位置
        }
        canvas.drawBitmap(sliderBitmap, bitmapX, thumbY, bitmapPaint);
    }

    /**
     * init bitmap with attrs
     */
    private void loadBitmap(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        // Reads the optional sliderBitmap attribute, defaulting to the bg_slider mipmap; the
        // TypedArray is recycled once the ID has been read.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VerticalScaleSelectionView, defStyleAttr, 0);
        bitmapResId = ta.getResourceId(R.styleable.VerticalScaleSelectionView_sliderBitmap, R.mipmap.bg_slider);// bitmap 资源ID
        ta.recycle();
        sliderBitmap = BitmapUtils.decodeBitmap(context, bitmapResId);//解码图片
        // The target size equals the decoded size, so both scale factors are 1.
        sliderBitmap = BitmapUtils.scaleBitmap(sliderBitmap, sliderBitmap.getWidth(), sliderBitmap.getHeight());//按照当前同盟缩放
    }


    /**
     * Called on every onMeasure after gradientStrokeWidth and markerSize are set, so the gradient
     * and arc strokes use the current sizes; onDraw depends on these paints existing.
     */
    private void initPaints() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(R.color.bg646));
        linePaint.setStrokeWidth(5);

        majorPaint = new Paint();
        majorPaint.setAntiAlias(true);
        majorPaint.setColor(getResources().getColor(R.color.bg090));
        majorPaint.setStrokeWidth(5);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
        textPaint.setColor(getResources().getColor(R.color.bg005));
        textPaint.setTextSize(45);

        bitmapPaint = new Paint();
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setAntiAlias(true);

        gradientPaint = new Paint();
        gradientPaint.setStrokeWidth(gradientStrokeWidth);
        gradientPaint.setStrokeCap(Paint.Cap.ROUND);
        gradientPaint.setStyle(Paint.Style.STROKE);
        gradientPaint.setDither(true);
        gradientPaint.setAntiAlias(true);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(markerSize);
        arcPaint.setColor(getResources().getColor(R.color.bg090));
    }

    /**
     * 曲线
     */
    public void drawCurvedLine(Point source, Point target, int offset, Canvas canvas, Paint paint) {
        // A zero offset draws a straight segment and skips the rotation.
        if (offset == 0) {
            canvas.drawLine(source.x, source.y, target.x, target.y, paint);
            return;
        }

        // direction
        offset *= -1;
        // The sign is flipped, then restored when the target lies to the right, so left-to-right
        // segments keep the given sign and right-to-left ones get the opposite.
        if (((target.x - source.x) >= 0)) {
            offset *= -1;
        }

        // half the length of the segment (between source and target x,y)
        float length = (float) Math.sqrt((float) Math.pow((target.y - source.y), 2) + (float) Math.pow((target.x - source.x), 2)) / 2.0f;
        // d is a twentieth of the half-length. A positive offset gives the sag as length -
        // d*offset, and a negative one gives d*offset below zero. Example: length 200 with offset
        // 5 gives dOffset 150; with offset -5 it gives -50.
        float d = length / 20.0f;
        float dOffset = offset > 0 ? (length - (d * offset)) : (d * offset);
        //圆心点
        float centerPointX = source.x + (target.x - source.x) / 2;
        float centerPointY = source.y + (target.y - source.y) / 2;
        // 起始点和结束点为了当前圆弧和直线连接重合
        Point startPoint = new Point();
        startPoint.x = (int) (centerPointX - length);
        startPoint.y = (int) (centerPointY - length);

        Point endPoint = new Point();
        endPoint.x = (int) (centerPointX + length);
        endPoint.y = (int) (centerPointY + length);

        // The canvas is rotated about the midpoint by the segment's slope angle, so the arc can be
        // built as if the segment were horizontal; a horizontal segment gives 0.
        float angle = (float) Math.toDegrees(Math.atan((float) (target.y - source.y) / (target.x - source.x)));
        canvas.rotate(angle, centerPointX, centerPointY);


        float radius;
        float lengthSquared = (float) Math.pow(length, 2);
        float offsetSquared = (float) Math.pow(dOffset, 2);
        if (dOffset >= 0) {
            // Radius of the circle through both ends. With length 200, dOffset 150 gives (40000 +
            // 11250 - 30000) / 50 = 425, and dOffset -50 gives 42500 / 100 = 425.
            radius = (lengthSquared + (offsetSquared / 2) - (length * dOffset)) / (length - dOffset);
        } else {
            radius = -(lengthSquared + offsetSquared) / (2 * dOffset);
        }
        // a is the angle whose cosine is half-length over radius; the sweep of 180 - 2a then
        // covers only the part of the circle between the two ends.
        float a = (float) Math.toDegrees(Math.acos(length / radius));
        if (dOffset >= 0) {
            canvas.drawArc(new RectF((float) startPoint.x + length - radius, (float) startPoint.y + dOffset,
                    (float) endPoint.x + (radius - length), (float) endPoint.y + (radius - length) + dOffset), 180 + a, 180 - (a * 2), false, paint);
        } else {
            // Lifts the bounding box's top for the opposite bend: radius minus half-length, plus
            // the distance from the circle's centre to the chord, sqrt(radius² - length²).
            float arcTop = (float) (radius - length + Math.sqrt((float) Math.pow(radius, 2) - lengthSquared));
            canvas.drawArc(new RectF((float) startPoint.x + length - radius, (float) startPoint.y - arcTop,
                    (float) endPoint.x + (radius - length), (float) endPoint.y - length - dOffset), 180 - a, -180 + (a * 2), false, paint);
        }

        // Rotating by -angle undoes the earlier rotation before the caller draws anything else.
        canvas.save();
        canvas.rotate(-angle, centerPointX, centerPointY);
    }

    /**
     * 当前值
     */
    public String getCurrentValue() {
        // Inverts the row: with the defaults, row 0 (top) gives 15*25 + 175 = 550 and row 15 gives
        // 175.
        int currentProgress = clampIndex(getProgress());
        return String.valueOf((itemCount - currentProgress - 1) * valueStep + baseValue);
    }

    /**
     * 绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Row y positions start at topPadding and grow by itemSpacing. Every majorTickInterval-th
        // row gets the long tick, the major paint and a label computed with the same formula as
        // getCurrentValue.
        for (int showIndex = minIndex; showIndex < itemCount; showIndex++) {
            int y = topPadding + (showIndex - minIndex) * itemSpacing;
            if ((y) > 0 || (y) < (measuredHeight)) {
                int tickWidth = this.minorTickWidth;
                Paint targetPaint = this.linePaint;
                if ((showIndex % majorTickInterval) == 0) {
                    tickWidth = this.majorTickWidth;
                    targetPaint = majorPaint;
                    String showText = String.valueOf((itemCount - showIndex - 1) * valueStep + baseValue);
                    canvas.drawText(showText, textX, y + tickHeight + textBaselineOffset, textPaint);
                }

                canvas.drawRect(leftX, y, leftX + tickWidth, y + tickHeight, targetPaint);
            }
        }
        drawGradientBars(canvas);


        //绘制左右两侧的宽度的竖线
        canvas.drawRect(leftX, topPadding - markerSize, leftX + markerSize, measuredHeight - topPadding + markerSize / 3, majorPaint);
        canvas.drawRect(leftX + markerSize + sliderLength, topPadding - markerSize, leftX + markerSize + sliderLength + markerSize,
                measuredHeight - topPadding + markerSize / 3, majorPaint);

        Point topStart = new Point(leftX + markerSize / 3, topPadding);
        // The caps start a third of markerSize into the left bar and reach across both bars; e.g.
        // markerSize 24 and sliderLength 200 give a span from leftX+8 to leftX+244.
        Point topEnd = new Point(leftX + markerSize / 3 + sliderLength + markerSize * 2 - markerSize / 2, topPadding);
        drawCurvedLine(topStart, topEnd, arrowSize, canvas, arcPaint);

        Point bottomStart = new Point(leftX + markerSize / 3, measuredHeight - topPadding);
        Point bottomEnd = new Point(leftX + markerSize / 3 + sliderLength + markerSize * 2 - markerSize / 2, measuredHeight - topPadding);
        // The bottom cap uses the negated arrowSize, so it bends the opposite way from the top
        // cap.
        drawCurvedLine(bottomStart, bottomEnd, -arrowSize, canvas, arcPaint);

        drawThumb(canvas);
    }


    /**
     * 滑动进度
     */
    public int getProgress() {
        // Integer division maps the thumb's top y to a row; e.g. thumbY 250 with itemSpacing 111
        // gives row 2.
        return thumbY / itemSpacing;
    }

    @Override
    public int getNextFocusRightId() {

        return super.getNextFocusRightId();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        } else {
            // Without an exact width the view uses 200 dp converted to pixels and rounded; without
            // an exact height it uses the full display height.
            measuredWidth = (int) (200 * context.getResources().getDisplayMetrics().density + 0.5);
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else {
            measuredHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
        int hintItemCount = itemCount - minIndex;
        topPadding = measuredHeight / 20 + markerSize;//左右箭头距离上下位置
        // The spacing fits the rows between the paddings plus 4/3 of markerSize; e.g. height 2000
        // gives topPadding 100 + 24 = 124 and spacing (2000 - 248 + 32) / 16 = 111. itemCount must
        // exceed minIndex, or this divides by zero.
        itemSpacing = (measuredHeight - topPadding * 2 + markerSize * 4 / 3) / hintItemCount;
        majorTickWidth = measuredWidth / 12;//长刻度宽度
        minorTickWidth = majorTickWidth / 2;//短刻度宽度 一半

        setMeasuredDimension(measuredWidth, measuredHeight);

        // With width 600: leftX 200, textX 150, sliderLength 200, a gradient column of 50, and
        // long and short ticks of 50 and 25.
        leftX = measuredWidth / 3;//左侧点
        textX = measuredWidth / 4;//文字起点
        sliderLength = measuredWidth / 3;//中轴线长度
        gradientStrokeWidth = sliderLength / 4;
        // These thumb limits depend on the bitmap height, which is why the bitmap is loaded in the
        // constructor.
        maxThumbY = measuredHeight - markerSize * 2 - sliderBitmap.getHeight() / 2;//滑块最低点
        minThumbY = markerSize - sliderBitmap.getHeight() / 4;//滑动块最高点

        // init paints
        initPaints();

        // set default progress
        setProgress(progress);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) { //down move up
        // Only the y coordinate moves the thumb; x is read only to be passed to onTouchDown.
        float y = event.getY();
        float x = event.getX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Makes thumbY equal y minus a third of the bitmap height, so the finger sits a
                // third of the way down the slider image, kept to the rows so that getProgress
                // stays an index of the scale; progress keeps the row for the next measure.
                thumbY += (y - thumbY - sliderBitmap.getHeight() / 3);
                // Clamps thumbY to minIndex*itemSpacing..itemCount*itemSpacing-1; with 16 rows of
                // 111 px that is 0..1775. The float result above was already truncated to int,
                // e.g. thumbY 300, y 500 and a 90 px bitmap give 300 + 170 = 470.
                thumbY = Math.max(minIndex * itemSpacing, Math.min(itemCount * itemSpacing - 1, thumbY));
                // progress counts rows from the bottom, so top row 0 stores 15, while the listener
                // is given the row from getProgress.
                progress = itemCount - 1 - getProgress();
                if (progressListener != null) {
                    // Called on every move event with the row counted from the top and its value
                    // string.
                    progressListener.onProgressChanged(minIndex, itemCount, getProgress(), getCurrentValue());
                }
                LogUtils.logDebug("======progress:" + (thumbY / itemSpacing) + ";value:" + getCurrentValue());
                break;
            case MotionEvent.ACTION_UP:
                if (progressListener != null) {
                    // On release the final row and value are reported once.
                    progressListener.onProgressFinished(minIndex, itemCount, getProgress(), getCurrentValue());
                }
                break;
        }
        // Redraws while the thumb is on the rows, where a drag keeps it.
        if (thumbY < itemCount * itemSpacing && thumbY >= minIndex * itemSpacing) {
            invalidate();
        }
        // Consuming every event, including ACTION_DOWN, keeps the following move and up events
        // coming to this view.
        return true;
    }

    private boolean onTouchDown(float x, float y) {
        return true;
    }


    public void setCurrentValue(int value) {
        // The expression reduces to (value - baseValue) / valueStep, truncated; e.g. 230 gives 55
        // / 25 = 2.
        setProgress(itemCount - (itemCount - ((value - baseValue) / valueStep)));
    }

    public void setProgress(int value) {
        this.progress = value;
        // The stored value stays as given, while the position uses the clamped index; e.g. index 2
        // with 16 rows, spacing 111 and a 90 px bitmap gives 14*111 - 30 = 1524.
        thumbY = (itemCount - clampIndex(value)) * itemSpacing - sliderBitmap.getHeight() / 3;
        invalidate();
    }


    public void setProgressChangeListener(ProgressChangeListener progressChangeListener) {
        // Only one listener is held; a later call replaces it, and null stops the callbacks.
        this.progressListener = progressChangeListener;
    }

    /**
     * Both callbacks receive minIndex, itemCount, the row from getProgress and the text from
     * getCurrentValue.
     */
    public interface ProgressChangeListener {
        /**
         * 滑动状态完成时回调
         */
        void onProgressFinished(int minIndex, int itemCount, int progress, String currValue);

        /**
         * 滑动变化时回调
         */
        void onProgressChanged(int minIndex, int itemCount, int progress, String currValue);
    }
}
