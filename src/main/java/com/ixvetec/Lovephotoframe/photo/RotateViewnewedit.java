package com.ixvetec.Lovephotoframe.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The cropped photo under the frame: drawn fitted and centred, moved with one finger, scaled and
 * turned with two, and drawn darker or lighter by setBrightProgress.
 */
public class RotateViewnewedit extends View {

    public Bitmap bitmap;
    /**
     * Filtering smooths the bitmap when fit scales it.
     */
    public Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    // Fits the photo into the view and centres it; set whenever the view's size changes.
    public Matrix fit = new Matrix();
    // Pointer count, first pointer x and y, distance and angle between the first two pointers,
    // as of the last event.
    public float[] last = new float[5];

    public RotateViewnewedit(Context context, Bitmap bitmap) {
        super(context);
        // bitmap must be non-null before the first layout, because onSizeChanged divides by its
        // size.
        this.bitmap = bitmap;
    }

    /**
     * value runs from -255 to 255 and is added to the red, green and blue of every pixel.
     */
    public void setBrightProgress(int value) {
        // The alpha row is unchanged. Results clamp to 0..255, so value -100 turns (100,150,200)
        // into (0,50,100).
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                1, 0, 0, 0, value,
                0, 1, 0, 0, value,
                0, 0, 1, 0, value,
                0, 0, 0, 1, 0})));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // The smaller ratio keeps the whole photo visible. A 60x40 bitmap in a 300x300 view scales
        // by 5 to 300x200, then shifts by (0,50).
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        fit.setScale(scale, scale);
        fit.postTranslate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the fit is drawn here. Gestures change the view's own translation, scale and
        // rotation.
        canvas.drawBitmap(bitmap, fit, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        transform(this, event, last);
        return true;
    }

    /**
     * Moves v with one pointer, and scales and turns it with two, through the view's own
     * translation, scale and rotation. The event is read in the parent's coordinates, so the
     * view's own movement does not feed back into the gesture.
     */
    static void transform(View v, MotionEvent event, float[] last) {
        // Works on a copy, because transform() changes the event's coordinates and the caller
        // still uses the original.
        MotionEvent e = MotionEvent.obtain(event);
        e.transform(v.getMatrix());
        // Pointers beyond the second are ignored.
        int count = Math.min(e.getPointerCount(), 2);
        float x = e.getX(), y = e.getY(), distance = 0, angle = 0;
        if (count == 2) {
            float dx = e.getX(1) - x, dy = e.getY(1) - y;
            distance = (float) Math.hypot(dx, dy);
            angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        }
        // A DOWN, or any change in pointer count, only records a new baseline. That stops the view
        // jumping when a second finger lands.
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE && last[0] == count) {
            v.setTranslationX(v.getTranslationX() + x - last[1]);
            v.setTranslationY(v.getTranslationY() + y - last[2]);
            // last[3] > 0 avoids dividing by zero when both pointers sat on one spot. Example: a
            // distance of 100 then 200 scales by 2, and an angle of 0 then 90 turns by 90.
            if (count == 2 && last[3] > 0) {
                v.setScaleX(v.getScaleX() * distance / last[3]);
                v.setScaleY(v.getScaleY() * distance / last[3]);
                v.setRotation(v.getRotation() + angle - last[4]);
            }
        }
        e.recycle();
        // The baseline is stored after every event, including DOWN and POINTER_DOWN.
        last[0] = count;
        last[1] = x;
        last[2] = y;
        last[3] = distance;
        last[4] = angle;
    }
}
