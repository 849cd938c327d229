package com.soldanix.wifi104.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour plate: an image stretched over the view with a ring thumb that follows the touch and
 * reports the thumb's x and the colour under it.
 */
public class ColorView extends View {
	private Bitmap colorImg;
	private Bitmap scaledImg;
	private Paint thumbPaint;
	private float thumbRadius;
	private int thumbX;
	private int thumbY;
	private boolean thumbVisible = true;
	private OnColorChangedListener onColorChangedListener;
	private OnProgressChangedListener onProgressChangedListener;

	public ColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ColorView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		thumbRadius = 10 * density;
		thumbPaint = new Paint();
		thumbPaint.setAntiAlias(true);
		thumbPaint.setStyle(Paint.Style.STROKE);
		thumbPaint.setStrokeWidth(3 * density);
		thumbPaint.setColor(Color.WHITE);
	}

	/** Sets the image drawn stretched over the whole view. */
	public void setColorImg(int resId) {
		colorImg = BitmapFactory.decodeResource(getResources(), resId);
		scaleImg(getWidth(), getHeight());
		invalidate();
	}

	public void setThumbColor(int color) {
		thumbPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		scaleImg(w, h);
	}

	private void scaleImg(int w, int h) {
		// A bitmap cannot be scaled to an empty size, so wait for the layout.
		if (colorImg != null && w > 0 && h > 0) {
			scaledImg = Bitmap.createScaledBitmap(colorImg, w, h, true);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (scaledImg != null) {
			canvas.drawBitmap(scaledImg, 0, 0, null);
		}
		if (thumbVisible) {
			canvas.drawCircle(thumbX, thumbY, thumbRadius, thumbPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Clamped to the view so the pixel lookup stays inside the image.
			thumbX = Math.max(0, Math.min((int) event.getX(), getWidth() - 1));
			thumbY = Math.max(0, Math.min((int) event.getY(), getHeight() - 1));
			thumbVisible = true;
			invalidate();
			if (onProgressChangedListener != null) {
				onProgressChangedListener.onProgressChanged(thumbX, thumbX);
			}
			if (onColorChangedListener != null) {
				int color = scaledImg != null ? scaledImg.getPixel(thumbX, thumbY) : 0;
				onColorChangedListener.onColorChanged(this, color);
			}
			break;
		}
		return true;
	}

	public void setThumbPosition(Point p) {
		thumbX = p.x;
		thumbY = p.y;
		thumbVisible = true;
		invalidate();
	}

	public Point getThumbPosition() {
		return new Point(thumbX, thumbY);
	}

	/** When true the thumb stays hidden until the first touch. */
	public void setIsFirst(boolean isFirst) {
		thumbVisible = !isFirst;
		invalidate();
	}

	/** Hides the thumb until the next touch. */
	public void dismissThumb() {
		thumbVisible = false;
		invalidate();
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		this.onColorChangedListener = listener;
	}

	public void setOnProgressChangedListener(OnProgressChangedListener listener) {
		this.onProgressChangedListener = listener;
	}

	public interface OnProgressChangedListener {
		void onProgressChanged(int progress1, int progress2);
	}
}
