/*
 * Draws a blue rectangle showing a click count in yellow text, and redraws it with a higher count
 * each time the view itself is clicked.
 */
package com.fenvelix.fish2.online;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class CounterView extends View implements View.OnClickListener {  
	   
    /**  
     * 计数  
     */  
    private int mCount;  
   
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);  
    private Rect mBounds = new Rect();  
   
    public CounterView(Context context) {  
        super(context);  
        setOnClickListener(this);  
    }  
   
    @Override  
    protected void onDraw(Canvas canvas) {  
        super.onDraw(canvas);  
   
        //背景  
        mPaint.setColor(0XFF0000FF);  
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);  
   
        //文本  
        mPaint.setColor(0XFFFFFF00);  
        mPaint.setTextSize(30);   
   
        String text = String.valueOf(mCount);  
        mPaint.getTextBounds(text, 0, text.length(), mBounds);  
   
        float textWidth = mBounds.width();  
        float textHeight = mBounds.height();  
   
        // Centers the text: for a 200x100 view with 16x22 bounds, x = 100 - 8 = 92 and the
        // baseline y = 50 + 11 = 61.
        canvas.drawText(text, getWidth() / 2 - textWidth / 2, getHeight() / 2 + textHeight / 2, mPaint);  
    }  
   
    @Override  
    public void onClick(View v) {  
        mCount++;  
        // invalidate schedules onDraw, which reads the new count.
        invalidate();  
    }  
}
