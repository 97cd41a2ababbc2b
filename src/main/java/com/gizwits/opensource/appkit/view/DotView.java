/*
 * Draws a horizontal dashed line in line_gray across the view's full width, with dashes and gaps
 * of equal length. onSizeChanged records the size and sets the stroke width to the view's height.
 * onDraw then steps along the vertical centre line, drawing one dash and skipping one gap at a
 * time.
 */
package com.gizwits.opensource.appkit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.gizwits.opensource.appkit.R;

public class DotView extends View {
    private Paint paint;
    private int width, height;     // 宽高
    private int dash;        // 每段长度及间隔

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DotView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(context.getResources().getColor(R.color.line_gray));
        // 3dp 转换为像素
        dash = (int) (context.getResources().getDisplayMetrics().density * 3.0f + 0.5f);
    }

    /**
     * 绘画
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // A view 10 px wide or narrower draws no dashes at all.
        if (width > 10) {
            // 绘画
            int startX = 0, stopX;

            //在指定的位置处绘制线段，线段与间隔等长
            while (startX < width) {
                // With a dash of 6 and a width of 20, the dashes cover 0–6 and 12–18. A last dash
                // may extend past the width.
                stopX = startX + dash;
                canvas.drawLine(startX, height / 2f, stopX, height / 2f, paint);
                // The two additions skip the dash just drawn and then a gap of the same length.
                startX += dash;
                startX += dash;
            }
        }
        // 显示控件
        super.onDraw(canvas);
    }    //end onDraw

    /**
     * 尺寸每次变化时以控件高度作为线宽并重绘
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // With the stroke as thick as the view and centred at height / 2, each dash fills the full
        // height.
        paint.setStrokeWidth(height);
        postInvalidate();
    }    //end onSizeChanged
}
