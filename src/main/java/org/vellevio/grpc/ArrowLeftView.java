/*
 * Custom view that draws a grey left-pointing chevron scaled to its own size. Each constructor
 * sets up the same filled, anti-aliased paint, and onDraw derives the margins, stroke width and a
 * small tip offset from the current width and height.
 */
package org.vellevio.grpc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ArrowLeftView extends View{
    private Paint paint = new Paint();

    public ArrowLeftView(Context context) {
        super(context);

        // 抗锯齿
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(155,155,155));
        paint.setStyle(Paint.Style.FILL);
    }

    public ArrowLeftView(Context context, AttributeSet attrs){
        super(context, attrs);

        // 抗锯齿
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(155,155,155));
        paint.setStyle(Paint.Style.FILL);
    }

    public ArrowLeftView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        // 抗锯齿
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(155,155,155));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int H = getHeight();
        int W = getWidth();

        int marginLeft = (int)(W * 0.25);
        int marginTop = (int)(H * 0.25);
        int centerW = W / 2;
        int centerH = H / 2;

        int thickness = (int)(W * 0.035);

        // A quarter of the stroke width, by integer division, moves each stroke's end toward the
        // other so the two strokes cross at the tip; W=200 gives thickness 7 and f 1.
        int f = thickness / 4;

        paint.setStrokeWidth(thickness);

        // For a 200x100 view this draws from (50,51) to (100,26), and the next line draws from
        // (50,49) to (100,74), meeting at the left-hand point.
        canvas.drawLine(marginLeft, centerH + f, centerW, marginTop + f, paint);
        canvas.drawLine(marginLeft, centerH - f, centerW, H - marginTop - f, paint);
    }
}
