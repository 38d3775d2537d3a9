/*
 * Edit text that draws a one-pixel black stroke line along its bottom edge, on top of the normal
 * EditText drawing.
 */
package os.iwares.com.inspectors.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class LineEditText extends AppCompatEditText {

    private Paint mPaint;

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.BLACK);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawn after super.onDraw so it sits over the text; height-1 is the last visible pixel
        // row, e.g. row 47 of a 48-pixel-high view.
        canvas.drawLine(0,this.getHeight()-1,this.getWidth()-1,this.getHeight()-1,mPaint);
    }
}
