package com.ixvetec.Lovephotoframe.photo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A sticker or text item on the editor's overlay. Touching it selects it and shows a border;
 * one finger moves it, two scale and turn it.
 */
public class PhotoShort123 extends RelativeLayout {

    // The image of the item constructed last: the editor sets its picture right after the
    // constructor.
    public static ImageView image;
    public GradientDrawable border = new GradientDrawable();
    /**
     * Gesture state for transform, kept per item so items never share a baseline.
     */
    public float[] last = new float[5];

    public PhotoShort123(Context context) {
        super(context);
        border.setStroke(4, Color.WHITE);
        // Each construction reassigns the static field. Older items keep their own child
        // ImageView.
        image = new ImageView(context);
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Every new touch shows the border, and only disableAll removes it.
            setBackground(border);
        }
        RotateViewnewedit.transform(this, event, last);
        // The click listener that the editor sets still gets its taps.
        super.onTouchEvent(event);
        // Consuming every event keeps MOVE events arriving for this item.
        return true;
    }

    /**
     * Clears the selection: the border goes.
     */
    public void disableAll() {
        setBackground(null);
    }
}
