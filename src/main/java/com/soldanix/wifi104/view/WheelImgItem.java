/*
 * A custom view that paints itself as equal-width vertical stripes across its full height, one
 * stripe per stored paint. setColor fills the paint list and requests a redraw, onSizeChanged
 * records the size onDraw uses, and nothing is drawn until setColor has run.
 */
package com.soldanix.wifi104.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelImgItem extends View {

    /**
     * Created by init in every constructor, so never null; shared by setColor and onDraw.
     */
    private List<Paint> paints;

    public WheelImgItem(Context context) {
        super(context);
        init();
    }

    public WheelImgItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelImgItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        paints = new ArrayList<Paint>();
    }

    /**
     * Zero until the first onSizeChanged, so earlier draws produce empty rectangles.
     */
    private int viewWidth;
    private int viewHeight;

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;
        invalidate();
    }

    public void setColor(int size, int column) {
        // Each call replaces the stripes: red, green and gray.
        paints.clear();
        for (int i = 0; i < 3; i++) {
            Paint p = new Paint();

            if (i == 0) {
                p.setColor(Color.RED);
            } else if (i == 1) {
                p.setColor(Color.GREEN);
            } else {
                p.setColor(Color.GRAY);
            }

            paints.add(p);
        }

        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With an empty list the loop never runs, so the division by size is never reached.
        int size = paints.size();
        // One equal-width vertical stripe per paint
        for (int i = 0; i < size; i++) {
            // Integer division: width 100 with three paints gives stripes 0–33, 33–66 and 66–99,
            // leaving the last pixel column undrawn.
            canvas.drawRect(viewWidth / size * i, 0, viewWidth / size + viewWidth / size * i, viewHeight, paints.get(i));
        }

    }
}
