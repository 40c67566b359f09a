// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting): the view drawn over a highlighted value, inflated from a layout.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        View inflated = LayoutInflater.from(getContext()).inflate(layoutResource, this);
        inflated.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        measureAndLayout();
    }

    /** Fills the marker's views for the highlighted entry. */
    public abstract void refreshContent(Entry e, Highlight highlight);

    /** Horizontal offset of the marker from the point at xpos, in pixels. */
    public abstract int getXOffset(float xpos);

    /** Vertical offset of the marker from the point at ypos, in pixels. */
    public abstract int getYOffset(float ypos);

    /** Draws the marker with its offsets applied at the given point. */
    public void draw(Canvas canvas, float posx, float posy) {
        measureAndLayout();
        posx += getXOffset(posx);
        posy += getYOffset(posy);
        canvas.translate(posx, posy);
        draw(canvas);
        canvas.translate(-posx, -posy);
    }

    private void measureAndLayout() {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
