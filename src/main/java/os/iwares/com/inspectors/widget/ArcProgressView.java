/*
 * Draws a gray 270° track and a blue arc over it whose length follows progress. The figure sits in
 * the middle and the title in the open gap at the bottom. Each setter stores its value and calls
 * invalidate, so the next onDraw uses it.
 */
package os.iwares.com.inspectors.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An open arc filled to a percentage, with a figure in the middle and a title under it.
 */
public class ArcProgressView extends View {
    /**
     * Angles run clockwise from three o'clock, so the arc starts at bottom left, passes over the
     * top and ends at bottom right, leaving a 90° opening at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private String strTitle = "";
    private String strContent = "";
    private float progress;

    public ArcProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
        invalidate();
    }

    public void setStrContent(String strContent) {
        this.strContent = strContent;
        invalidate();
    }

    // 0 to 100
    public void setProgress(float progress) {
        // Clamped to 0..100, so 150 draws a full arc and -5 draws none.
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is width/12, and it is subtracted from the square side so the round caps stay
        // inside. Example: 240×240 gives stroke 20, size 220 and oval (10,10,230,230).
        float stroke = getWidth() / 12f;
        float size = Math.min(getWidth(), getHeight()) - stroke;
        oval.set((getWidth() - size) / 2, stroke / 2, (getWidth() + size) / 2, stroke / 2 + size);

        // The paint is shared, so the style, width, cap and color are set again on each draw,
        // STROKE for the arcs before FILL for the text.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, paint);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        // Sweep scales with progress: 50 gives 135°, 100 the full 270°.
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * progress / 100f, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(size / 6);
        // The figure's baseline sits size/12 below the centre so the text looks centred. Example:
        // size 220 gives text size about 36.7, with the baseline about 18.3 below the centre.
        canvas.drawText(strContent, oval.centerX(), oval.centerY() + size / 12, paint);
        paint.setTextSize(size / 9);
        // The title is smaller, at size/9, and is drawn near the bottom of the oval, inside the
        // gap left by the arc.
        canvas.drawText(strTitle, oval.centerX(), oval.bottom - size / 20, paint);
    }
}
