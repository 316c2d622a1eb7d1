/*
 * Draws a round temperature dial: a background ring, a progress arc that starts at the top and
 * runs clockwise, a dot bitmap at the arc's end, and a centered image or a "℃" label. Progress is
 * kept both as an integer (mCurrentProgress) and as an angle (mSweepAngle in degrees,
 * mCurrentRadian in radians). Drags on the ring turn a touch point into an angle in updateAngle,
 * and the setters turn a progress into an angle, optionally through a 1.5 s ValueAnimator.
 * onSizeChanged must run before drawing or touch handling, since it sets the center, radius, arc
 * bounds and touch band. mRing and mLastQuadrant together track laps across the top and block
 * jumps across the center.
 */
package com.melrobex.embersbbq.view.slidingRing;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.utils.LogUtils;

/**
 * Function: <p>可滑动的圆环</>
 * Function: <p>1.设置最高最低温</>
 * Function: <p>2.显示当前温度</>
 * Function: <p>3.滑动改变温度</>
 * Function: <p>4.点击中心触发事件监听</>
 * Function: <p>5.动态设置进度</>
 * Function: <p>6.前进一个刻度/后退一个刻度</>
 * Function: <p>7.设置显示图片</>
 * Function: <p>8.获取当前温度（进度）</>
 * Function: <p>9.动画</>
 */
public class SlidingRingView2 extends View {
	/**
	 * Scales half the dot width to set how far the touch band reaches inside and outside the ring
	 * radius.
	 */
	private static final float RADIUS_FACTOR = 1.5F;
	// dot图片
	private Bitmap mBmpDot;
	// 中心图片
	private Bitmap mBmpMiddleImage;
	// 灰色圆环画笔
	private Paint mPaintGray;
	// 判断是否在圆上
	private int mTouchInnerRadius;
	private int mTouchOuterRadius;
	// 进度圆环画笔：1
	private Paint mPaintRing1;
	// gird圆的半径
	private int radius;
	// gird圆的中心点
	private int mCenterX;
	private int mCenterY;
	// gird圆上的矩形
	private RectF mRectF;
	private Rect mRect;
	// 是否是拖动，否则是点击
	private boolean mIsDrag;
	// 上次触摸屏幕点X, Y方向坐标
	private float mDownX;
	private float mDownY;
	// DOT画笔
	private Paint mPaintDot;
	// 中心图片画笔
	private Paint mPaintMiddle;
	// 中心文字画笔
	private Paint mPaintProgress;
	// 中心画笔
	private Paint mPaintCenter;
	// 带阴影的中心
	private Paint mPaintShadowCenter;

	private String mCurrentProgressText;

	// 初始化扫描角度
	private float mSweepAngle = 0;
	private int mLastProgress;
	// 初始化弧度
	private double mCurrentRadian = 0;
	// 最小progress
	private int mMinProgress;
	// 最大progress
	private int mMaxProgress;
	private float mCurrentProgressPercent;
	// 设置进度时是否显示动画
	private boolean isAnim;
	// 当前progress
	private int mCurrentProgress;
	// 圆环线宽
	private int radiusSize;
	// 阴影尺寸
	private int blurShadow;
	// 阴影颜色
	private int mPaintShadowColor;
	// 阴影透明度
	private int mPaintShadowAlpha;
	// 中心文字颜色
	private int mTextColor;
	// 进度画笔颜色
	private int mProgressColor = Color.parseColor("#FF7070");
	// 自定义进度颜色
	private int mGradientColor = Color.parseColor("#CD1332");
	// 圆环背景色
	private int mPaintBakColor;
	private Context mContext;
	// dot图片资源
	private int mDotImage;
	// 中心图片资源
	private int mMiddleImage;

	/**
	 * Canvas angles are measured clockwise from three o'clock, so 270 puts the arc start at twelve
	 * o'clock.
	 */
	public int mStartAngle = 270;
	/**
	 * Added to each quadrant's base angle in updateAngle when mStartAngle lies outside that
	 * quadrant's range; with the defaults it shifts every quadrant by a quarter turn.
	 */
	public int mExtraAngle = 90;
	public int mMaxAngle = 360;
	/**
	 * The sweep that the whole min to max range maps onto in setProgressInternal.
	 */
	public float mFullSweep = 360f;
	public int mProgressStep = 1;
	/**
	 * Holds 1 to 4 for the screen quadrant of the last accepted touch, or 0 before any, which
	 * matches no guard in updateAngle.
	 */
	public int mLastQuadrant = 0;
	private float mLastAngle;
	private Paint mPaintRingBackground;
	// 圆环画笔2
	private Paint mPaintRing2;
	public boolean mDragEnable = true;
	/**
	 * Holds 1 for the first lap and 2 for the second; it chooses which ring and progress paints
	 * are used.
	 */
	private int mRing = 1;
	private OnCenterClickListener mOnClickCenterListener;
	private OnTextFinishListener mOnTextFinishListener;
	// 进度动画
	private ValueAnimator mAnimator;
	private int[] ringColors1 = { mProgressColor, mProgressColor, mProgressColor };
	private int[] ringColors2 = { mGradientColor, mGradientColor, mGradientColor };

	public SlidingRingView2(Context context) {
		this(context, null);
	}

	public SlidingRingView2(Context context, AttributeSet atts) {
		this(context, atts, 0);
	}

	public SlidingRingView2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// mPaintShadowCenter uses a BlurMaskFilter, which hardware acceleration does not render on
		// older Android versions, so the view draws in a software layer.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);// 关闭硬件加速
		this.mContext = context;

		// Defaults are min 0, max 100 and animation on. initDimens must run before initPaints,
		// because the paints read the stroke width, blur radius and colors it sets.
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SlidingRingView,
				defStyleAttr, 0);
		mMinProgress = typedArray.getInteger(R.styleable.SlidingRingView_minProgress, 0);
		mMaxProgress = typedArray.getInteger(R.styleable.SlidingRingView_maxProgress, 100);
		mDotImage = typedArray.getResourceId(R.styleable.SlidingRingView_dotImage, R.mipmap.ic_ring_dot);
		mMiddleImage = typedArray.getResourceId(R.styleable.SlidingRingView_middleImage,
				R.mipmap.ic_set_gill_temp_middle_image);
		isAnim = typedArray.getBoolean(R.styleable.SlidingRingView_isAnim, true);
		typedArray.recycle();

		initDimens();
		initPaints();
	}

	/**
	 * 绘制中心阴影
	 * 
	 * @param canvas
	 */
	private void drawGlow(Canvas canvas) {
		// Draws a blurred circle 5 dp wider than the ring, using the shadow paint.
		canvas.drawCircle(mCenterX, mCenterY, radius + DensityUtils.toPx(mContext, 5), mPaintShadowCenter);
	}

	/**
	 * 绘制中心
	 * 
	 * @param canvas
	 */
	private void drawCenter(Canvas canvas) {
		canvas.drawCircle(mCenterX, getHeight() / 2, radius, mPaintCenter);
	}

	/**
	 * 绘制进度的圆环
	 * 
	 * @param canvas
	 */
	private void drawProgressArc(Canvas canvas) {
		// Nothing is drawn at zero sweep. Otherwise mRing chooses the ring 1 or ring 2 progress
		// paint.
		if (mSweepAngle != 0) {
			if (mRing == 1) {
				canvas.drawArc(mRectF, mStartAngle, mSweepAngle, false, mPaintRing1);
			} else {
				canvas.drawArc(mRectF, mStartAngle, mSweepAngle, false, mPaintRing2);
			}

		}
	}

	/**
	 * 绘制默认的圆环
	 * 
	 * @param canvas
	 */
	private void drawBackgroundArc(Canvas canvas) {
		// Ring 1 draws a grey full ring. Ring 2 draws it in mProgressColor, so the second lap
		// draws on top of a ring colored like the first lap's progress.
		if (mRing == 1) {
			canvas.drawArc(mRectF, mStartAngle, mMaxAngle, false, mPaintGray); // 绘制扇形
		} else {
			canvas.drawArc(mRectF, mStartAngle, mMaxAngle, false, mPaintRingBackground); // 绘制扇形
		}

	}

	/**
	 * 绘制dot图片
	 * 
	 * @param canvas
	 */
	private void drawDot(Canvas canvas) {
		// The dot bitmap is centered on the point that PolarMath returns for the current sweep.
		PointF point = PolarMath.pointOnCircleModulo(mCenterX, mCenterY, radius, mSweepAngle, mStartAngle, mMaxAngle);

		int x = (int) point.x - (mBmpDot.getWidth() / 2);// 确定x坐标
		int y = (int) point.y - (mBmpDot.getHeight() / 2);// （保存图片坐标原点在图片正中间）
		canvas.drawBitmap(mBmpDot, x, y, mPaintDot);// 画出图片
	}

	/**
	 * 绘制中心图片
	 * 
	 * @param canvas
	 */
	private void drawMiddleImage(Canvas canvas) {
		if (mBmpMiddleImage != null) {
			canvas.drawBitmap(mBmpMiddleImage, getWidth() / 2 - mBmpMiddleImage.getWidth() / 2,
					getHeight() / 2 - mBmpMiddleImage.getHeight() / 2, mPaintMiddle);
		}
	}

	/**
	 * 绘制中心进度
	 * 
	 * @param canvas
	 */
	private void drawProgressText(Canvas canvas) {
		// Progress is derived from the angle: one full turn (2π) spans max minus min. Example:
		// min 0, max 100, radian π gives round(π·100/2π)+0 = 50. While a progress animation runs,
		// the angle is only partway, so the target that setProgressInternal stored is kept.
		if (mAnimator == null || !mAnimator.isRunning()) {
			// The label is drawn only when no middle image is set; its x is centered with
			// measureText and its baseline sits 5 dp above the center.
			mCurrentProgress = progressAtAngle();
		}
		// The percent is the progress past min over the span. Example: min 50, max 150, progress
		// 100 gives 0.5.
		mCurrentProgressPercent = (mCurrentProgress - mMinProgress) / ((mMaxProgress - mMinProgress) * 1.0f);
		mCurrentProgressText = mCurrentProgress + "℃";
		if (mBmpMiddleImage == null) {
			canvas.drawText(mCurrentProgressText, getWidth() / 2 - mPaintProgress.measureText(mCurrentProgressText) / 2,
					getHeight() / 2 - DensityUtils.toPx(mContext, 5), mPaintProgress);
		}

		if (mRing == 1) {
			// onDraw runs this pass after the progress arc, so the arc draws with the shader set
			// on the previous frame.
			mPaintRing1.setShader(new SweepGradient(mCenterX, mCenterY, ringColors1, null));
		} else {
			mPaintRing2.setShader(new SweepGradient(mCenterX, mCenterY, ringColors2, null));
		}

		LogUtils.logDebug("drawText=====,mCurrentProgress=" + mCurrentProgress + ";mCurrentProgressPercent="
				+ mCurrentProgressPercent);
	}

	/**
	 * 初始化Paint
	 */
	private void initPaints() {
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);// 关闭硬件加速
		mPaintCenter = new Paint();
		mPaintCenter.setColor(Color.parseColor("#E6E6E6"));
		mPaintCenter.setAntiAlias(true);

		// 阴影画笔
		mPaintShadowCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintShadowCenter.setColor(mPaintShadowColor);
		mPaintShadowCenter.setAlpha(mPaintShadowAlpha);
		mPaintShadowCenter.setMaskFilter(new BlurMaskFilter(blurShadow, BlurMaskFilter.Blur.NORMAL));
		mPaintShadowCenter.setAntiAlias(true);

		// 灰色圆环画笔
		mPaintGray = new Paint();
		mPaintGray.setStrokeWidth(radiusSize);
		mPaintGray.setStrokeCap(Paint.Cap.ROUND);// 设置圆角
		mPaintGray.setColor(mPaintBakColor);
		mPaintGray.setStyle(Paint.Style.STROKE);// 设置画笔类型
		mPaintGray.setAntiAlias(true);

		// 圆环背景画笔
		mPaintRingBackground = new Paint();
		mPaintRingBackground.setStrokeWidth(radiusSize);
		mPaintRingBackground.setStrokeCap(Paint.Cap.ROUND);// 设置圆角
		mPaintRingBackground.setColor(mProgressColor);
		mPaintRingBackground.setStyle(Paint.Style.STROKE);// 设置画笔类型
		mPaintRingBackground.setAntiAlias(true);

		// 进度圆环画笔1
		mPaintRing1 = new Paint();
		mPaintRing1.setStrokeWidth(radiusSize);
		mPaintRing1.setStrokeCap(Paint.Cap.ROUND);// 设置圆角
		mPaintRing1.setStyle(Paint.Style.STROKE);// 设置画笔类型
		mPaintRing1.setDither(true);
		mPaintRing1.setAntiAlias(true);

		// 进度圆环画笔2
		mPaintRing2 = new Paint();
		mPaintRing2.setStrokeWidth(radiusSize);
		mPaintRing2.setStrokeCap(Paint.Cap.ROUND);// 设置圆角
		mPaintRing2.setStyle(Paint.Style.STROKE);// 设置画笔类型
		mPaintRing2.setDither(true);
		mPaintRing2.setAntiAlias(true);

		// 文字画笔
		mPaintProgress = new Paint();
		mPaintProgress.setColor(mTextColor);
		mPaintProgress.setAntiAlias(true);
		mPaintProgress.setTextSize(DensityUtils.toPx(mContext, 30));
		// 彩色dot画笔
		mPaintDot = new Paint();
		mPaintDot.setDither(true);
		mPaintDot.setFilterBitmap(true);
		mPaintDot.setAntiAlias(true);
		// 为画笔设置图Dot片
		mBmpDot = BitmapUtils.decodeBitmap(mContext, mDotImage);
		mBmpDot = BitmapUtils.scaleBitmap(mBmpDot, mBmpDot.getWidth(), mBmpDot.getHeight());

		// 中心图片画笔
		mPaintMiddle = new Paint();
		mPaintMiddle.setDither(true);
		mPaintMiddle.setFilterBitmap(true);
		mPaintMiddle.setAntiAlias(true);
		mBmpMiddleImage = BitmapUtils.decodeBitmap(mContext, mMiddleImage);
		mBmpMiddleImage = BitmapUtils.scaleBitmap(mBmpMiddleImage, mBmpMiddleImage.getWidth(),
				mBmpMiddleImage.getHeight());

		// The bounds are filled in by onSizeChanged once the view size is known.
		mRectF = new RectF();
	}

	/**
	 * 初始化尺寸
	 */
	private void initDimens() {
		// Values are in dp and converted to pixels for the current screen density.
		radiusSize = DensityUtils.toPx(mContext, 2);// 圆环线宽
		blurShadow = DensityUtils.toPx(mContext, 15);// 阴影模糊半径
		mPaintShadowColor = Color.DKGRAY;// 阴影颜色
		mPaintShadowAlpha = 60;//阴影透明度
		mTextColor = Color.parseColor("#d7000f");
		mPaintBakColor = Color.parseColor("#9C9C9C");//圆环背景色
	}

	/**
	 * 判断点击点是否在圆环上
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean isInRing(float x, float y) {
		double distance = distanceFromCenter(x, y);
		// 点是否在 内外半径间
		return distance >= mTouchInnerRadius && distance <= mTouchOuterRadius;
	}

	private double distanceFromCenter(float x, float y) {
		// Measured from the view center, which is the same point as mCenterX and mCenterY once
		// onSizeChanged has run.
		return Math.hypot(x - getWidth() / 2, y - getHeight() / 2);
	}

	/**
	 * 动画处理
	 * 
	 * @param animation
	 */
	private void onAnimationUpdate(ValueAnimator animation) {
		// The animated value runs from 0 to the target angle. Keeping mCurrentRadian in step means
		// that when the animation ends, drawProgressText computes the same progress from the
		// angle.
		mSweepAngle = (float) animation.getAnimatedValue();// 角度
		mCurrentRadian = PolarMath.toRadians(mSweepAngle);// 弧度
		postInvalidate();
	}

	private int measureSize(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		// Example: AT_MOST with 400 px and 200 dp equal to 600 px gives 400. UNSPECIFIED gives
		// 600. EXACTLY uses the spec size.
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;// 匹配窗口
		} else {
			result = DensityUtils.toPx(mContext, 200);// 默认200dp
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);// 取小
			}
		}
		return result;
	}

	/**
	 * The progress that mCurrentRadian stands for.
	 */
	private int progressAtAngle() {
		return (int) ((Math.round(mCurrentRadian * ((mMaxProgress - mMinProgress) / (2 * Math.PI)))
				+ mMinProgress));
	}

	private void clampProgress() {
		// Clamps the value, then redraws through setProgressWithAnim with no finish callback. With
		// isAnim on, the arc animates again from zero on each step.
		if (mCurrentProgress < mMinProgress)
			mCurrentProgress = mMinProgress;
		if (mCurrentProgress > mMaxProgress)
			mCurrentProgress = mMaxProgress;
		setProgressWithAnim(mCurrentProgress, false);
	}

	private void animateTo(float angle) {
		// Always animates from 0 rather than from the current angle, over 1500 ms with easing at
		// both ends. mAnimator is kept so drawProgressText can tell that an animation is running.
		ValueAnimator animation = ValueAnimator.ofFloat(0, angle);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setDuration(1500);
		animation.addUpdateListener(animator -> onAnimationUpdate(animator));
		mAnimator = animation;
		animation.start();
	}

	/**
	 * Turns a touch point into mSweepAngle and mCurrentRadian, quadrant by quadrant, then sets the
	 * progress. With defaults, upper right maps to 0..90°, lower right to 90..180°, lower left to
	 * 180..270° and upper left to 270..360°. Example: min 0, max 360, touch at 45° in the lower
	 * right gives atan(1) = π/4, radian π/4 + π/2 = 3π/4, progress 135. The four tests run in
	 * sequence, so a point on an axis meets two of them and the later block overwrites the earlier
	 * one.
	 */
	private void updateAngle(float x, float y) {
		// 由于 View 的坐标原点在左上角,并不是圆心,因此需要减去中心点坐标
		x = x - mCenterX;
		y = y - mCenterY;
		if (x >= 0 && y <= 0) {
			// 第一象限
			if (mLastQuadrant == 3) {
				return;
			}
			// A clockwise move past the top in ring 1 starts the second lap. In ring 2 the same
			// move is refused, which stops the drag after two full turns.
			if (mRing == 2 && mLastQuadrant == 2) {
				return;
			}
			if (mRing == 1 && mLastQuadrant == 2) {
				mRing = 2;
			}

			// 计算夹角
			mCurrentRadian = Math.atan((x / (y * -1)));

			// atan(x / -y) is the angle clockwise from twelve o'clock. The branch depends on where
			// mStartAngle lies.
			if (270 <= mStartAngle && mStartAngle < 360) {
				mSweepAngle = (int) Math.toDegrees(mCurrentRadian) + (270 - mStartAngle);
				mCurrentRadian = 3 * Math.PI / 2 + mCurrentRadian - Math.toRadians(mStartAngle);
			} else {
				mSweepAngle = (int) Math.toDegrees(mCurrentRadian) + 270 + mExtraAngle;
				mCurrentRadian = 3 * Math.PI / 2 + mCurrentRadian + Math.toRadians(mExtraAngle);
			}
			mLastQuadrant = 1;
		}

		// In screen coordinates y grows downward, so this is the upper left, and atan gives the
		// angle clockwise from nine o'clock.
		if (x < 0 && y < 0) {
			// 第二象限
			if (mLastQuadrant == 4) {
				return;
			}
			// In ring 1 the upper-left quadrant is entered only after passing through the lower
			// half. Coming from the first quadrant, or at the minimum progress, the move is ignored
			// so the dot cannot wrap backward past the start.
			if ((mLastQuadrant == 1 || mCurrentProgress == mMinProgress) && mRing == 1) {
				return;
			}

			// A counterclockwise move back across the top leaves the second lap.
			if (mRing == 2 && mLastQuadrant == 1) {
				mRing = 1;
			}

			mCurrentRadian = Math.atan(((y * -1) / (x * -1)));
			if (180 <= mStartAngle && mStartAngle < 270) {
				mSweepAngle = (int) Math.toDegrees(mCurrentRadian) + (180 - mStartAngle);
				mCurrentRadian = Math.PI + mCurrentRadian - Math.toRadians(mStartAngle);
			} else {
				mSweepAngle = (int) Math.toDegrees(mCurrentRadian) + 180 + mExtraAngle;
				mCurrentRadian = Math.PI + mCurrentRadian + Math.toRadians(mExtraAngle);
			}
			mLastQuadrant = 2;
		}

		// Lower left. The angle is measured clockwise from six o'clock, and a jump from the upper
		// right is ignored.
		if (x <= 0 && y >= 0) {
			// 第三象限
			if (mLastQuadrant == 1) {
				return;
			}
			mCurrentRadian = Math.atan(((x * -1) / y));
			if (90 <= mStartAngle && mStartAngle < 180) {
				mSweepAngle = (int) Math.toDegrees(mCurrentRadian) + (90 - mStartAngle);
				mCurrentRadian = Math.PI / 2 + mCurrentRadian - Math.toRadians(mStartAngle);
			} else {
				mSweepAngle = (int) Math.toDegrees(mCurrentRadian) + 90 + mExtraAngle;
				mCurrentRadian = Math.PI / 2 + mCurrentRadian + Math.toRadians(mExtraAngle);
			}
			mLastQuadrant = 3;
		}

		// Lower right. The angle is measured clockwise from three o'clock, and a jump from the
		// upper left is ignored.
		if (x >= 0 && y >= 0) {
			// 第四象限
			if (mLastQuadrant == 2) {
				return;
			}
			mCurrentRadian = Math.atan((y / x));
			if (0 <= mStartAngle && mStartAngle < 90) {
				mSweepAngle = (int) Math.toDegrees(mCurrentRadian) - mStartAngle;
				mCurrentRadian = mCurrentRadian - Math.toRadians(mStartAngle);
			} else {
				mSweepAngle = (int) Math.toDegrees(mCurrentRadian) + mExtraAngle;
				mCurrentRadian = mCurrentRadian + Math.toRadians(mExtraAngle);
			}
			mLastQuadrant = 4;
			// When this return is taken, the angle and radian are already updated, but mLastAngle
			// and the progress are not.
			if (mSweepAngle >= mMaxAngle) {
				return;
			}
		}
		mLastAngle = mSweepAngle;
		// The progress follows the new angle at once, so the touch listeners get it before the
		// next draw.
		mCurrentProgress = progressAtAngle();
		LogUtils.logDebug("=====mCurrentAngle=" + mSweepAngle + ",mCurrentRadian=" + mCurrentRadian + ","
				+ "lastQuadrant=" + mLastQuadrant);
	}

	/**
	 * 增加
	 */
	public void increase() {
		// The step can move past the range; clampProgress brings the value back inside.
		mCurrentProgress = mCurrentProgress + mProgressStep;
		clampProgress();
	}

	/**
	 * 减少
	 */
	public void decrease() {
		mCurrentProgress = mCurrentProgress - mProgressStep;
		clampProgress();
	}

	/**
	 * 获取当前progress
	 */
	public int getCurrentProgress() {
		// Rounds the progress down toward zero to a multiple of mProgressStep and stores it.
		// Example: step 5, progress 37 gives 35, and -7 gives -5, because Java's % keeps the sign
		// of the dividend.
		if (mCurrentProgress % mProgressStep == 0) {
			mLastProgress = mCurrentProgress;
			return mCurrentProgress;
		} else {
			mCurrentProgress = mCurrentProgress - mCurrentProgress % mProgressStep;
			return mCurrentProgress;
		}
	}

	/**
	 * 获取当前进度百分比
	 */
	public float getProgressPercent() {
		return mCurrentProgressPercent;
	}

	public int getRing() {
		return mRing;
	}

	/**
	 * 重写onDraw
	 *
	 * @param canvas
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Later calls draw over earlier ones, so the dot lies on top of the arc and the center
		// image.
		drawCenter(canvas);
		drawBackgroundArc(canvas);
		drawProgressArc(canvas);
		drawProgressText(canvas);
		drawMiddleImage(canvas);
		drawDot(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each side is measured on its own. A non-square view still gets a round ring, sized from
		// the smaller half.
		setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		mCenterX = w / 2;
		mCenterY = h / 2;

		// Leaves room for half the stroke and half the dot. Example: 600 × 600 px, 6 px stroke, 60
		// px dot gives 300 - 3 - 30 = 267.
		radius = Math.min(w / 2, h / 2) - radiusSize / 2 - (mBmpDot.getWidth()) / 2; // 圆半径;
		mRectF.set(mCenterX - radius, mCenterY - radius, mCenterX + radius, mCenterY + radius); // 确定外切矩形range;,
		// 判断是否在圆上
		mTouchInnerRadius = (int) (radius - (mBmpDot.getWidth() / 2) * RADIUS_FACTOR);
		mTouchOuterRadius = (int) (radius + (mBmpDot.getWidth() / 2) * RADIUS_FACTOR);
	}

	/**
	 * 重写触摸事件
	 *
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();// 触摸屏幕点相对于本View的X坐标点
		float y = event.getY();// 触摸屏幕点相对于本View的Y坐标点

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press on the ring starts a drag and moves the dot at once. A press elsewhere
			// within a quarter of the view width from the center counts as a center click.
			if (isInRing(x, y)) {
				mIsDrag = true;
				updateAngle(x, y);
				mDownX = x;
				mDownY = y;
				return true;// 要执行后面的DOWN和move事件处理
			} else {
				// 判断点击是否在中心区域
				if (distanceFromCenter(x, y) < getWidth() / 4 && mOnClickCenterListener != null) {
					mOnClickCenterListener.onCenterClick();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A move counts only while dragging is enabled and after the finger has moved more than
			// 1 px on either axis from the down point; updates also require mIsDrag from a down on
			// the ring.
			if (mDragEnable && (Math.abs(mDownX - x) > 1 || Math.abs(mDownY - y) > 1)) {
				if (mIsDrag) {
					updateAngle(x, y);
					if (mOnTextFinishListener != null) {
						mOnTextFinishListener.onProgressChanged(mMinProgress, mMaxProgress, getCurrentProgress());
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mIsDrag) {
				mIsDrag = false;
				if (mOnTextFinishListener != null) {
					// Sent only if the gesture started on the ring.
					mOnTextFinishListener.onProgressFinished(mMinProgress, mMaxProgress, getCurrentProgress());
				}
			}
			break;
		}
		if (mSweepAngle <= mMaxAngle) {
			invalidate();
		}
		// The view always consumes the event, so it goes on receiving the move and up events of
		// the gesture.
		return true;
	}

	public void setProgressWithAnim(int progress, boolean isFinish) {
		setProgressInternal(progress, isAnim, isFinish);
	}

	public void setProgressInternal(int progress, boolean isAnim, boolean isFinish) {
		// Example: min 0, max 100, progress 25 gives endAngle 0.25 × 360 = 90°. Values outside the
		// range are logged, then clamped.
		mCurrentRadian = 0;

		if (progress < mMinProgress || progress > mMaxProgress) {
			LogUtils.logDebugLong("set progress out of range");
		}
		if (progress < mMinProgress)
			progress = mMinProgress;
		if (progress > mMaxProgress)
			progress = mMaxProgress;
		mCurrentProgress = progress;
		float endAngle = ((progress - mMinProgress) / (float) (mMaxProgress - mMinProgress)) * mFullSweep;
		if (isAnim) {
			// mCurrentProgress is already set to the target, and drawProgressText keeps it while
			// the animation runs.
			animateTo(endAngle);
		} else {
			mSweepAngle = endAngle;
			mCurrentRadian = PolarMath.toRadians(mSweepAngle);// 弧度
			postInvalidate();
		}
		// The listener receives the clamped progress, and only when isFinish is true.
		if (mOnTextFinishListener != null && isFinish) {
			mOnTextFinishListener.onProgressFinished(mMinProgress, mMaxProgress, progress);
		}
	}

	/**
	 * 设置进度
	 */
	public void setProgress(int progress) {
		setProgressInternal(progress, isAnim, true);
	}

	/**
	 * 设置进度点动画
	 */
	public void setIsAnim(boolean isAnim) {
		this.isAnim = isAnim;
	}

	/**
	 * 设置圆环UI
	 */
	public void setRing(int ring) {
		mRing = ring;
	}

	public void setLastQuadrant(int quadrant) {
		mLastQuadrant = quadrant;
	}

	/**
	 * 设置中间显示的图片
	 */
	public void setMiddleImage(int middleImage) {
		mBmpMiddleImage = BitmapUtils.decodeBitmap(mContext, middleImage);
		// Unlike the image loaded at construction, which keeps its decoded size, this one is
		// scaled to 216 dp square.
		mBmpMiddleImage = BitmapUtils.scaleBitmap(mBmpMiddleImage, DensityUtils.toPx(mContext, 216),
				DensityUtils.toPx(mContext, 216));
		invalidate();
	}

	/**
	 * 设置最值
	 */
	public void setProgressRange(int min, int max) {
		// Only the bounds change. The next draw recomputes the progress from the current angle, so
		// radian π gives 50 with 0..100 but 200 with 100..300.
		if (min < max) {
			mMinProgress = min;
			mMaxProgress = max;
		} else {
			throw new RuntimeException("progress range anomaly");
		}
	}

	/**
	 * 中心点点击事件监听
	 */
	public void setOnClickCenterListener(OnCenterClickListener listener) {
		mOnClickCenterListener = listener;
	}

	public void setOnTextFinishListener(OnTextFinishListener listener) {
		mOnTextFinishListener = listener;
	}

	/**
	 * onProgressChanged fires on accepted drag moves. onProgressFinished fires on release after a
	 * drag and on setProgress calls made with isFinish.
	 */
	public interface OnTextFinishListener {
		void onProgressChanged(int min, int max, int progress);

		void onProgressFinished(int min, int max, int progress);
	}

	/**
	 * 中心点点击事件调用接口
	 */
	public interface OnCenterClickListener {
		public void onCenterClick();
	}
}
