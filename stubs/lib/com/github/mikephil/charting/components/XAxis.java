// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting): the x axis, with the compare text whose label gets its own colour.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private int mSpaceBetweenLabels = 4;
    private int mLabelsToSkip = 0;
    private boolean mCustomLabelsToSkip = false;
    private String mCompareText;
    private int mCompareTextColor = Color.RED;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    /** Free space between labels, in characters, used when the skip is not fixed. */
    public void setSpaceBetweenLabels(int characters) {
        mSpaceBetweenLabels = characters;
    }

    public int getSpaceBetweenLabels() {
        return mSpaceBetweenLabels;
    }

    /** Draws one label, then skips count labels. */
    public void setLabelsToSkip(int count) {
        mLabelsToSkip = Math.max(0, count);
        mCustomLabelsToSkip = true;
    }

    /** Goes back to working out the skip from the label widths. */
    public void resetLabelsToSkip() {
        mCustomLabelsToSkip = false;
    }

    public boolean isLabelsToSkipCustom() {
        return mCustomLabelsToSkip;
    }

    public int getLabelsToSkip() {
        return mLabelsToSkip;
    }

    /** Labels that start with this text are drawn in the compare colour. */
    public void setCompareText(String text) {
        mCompareText = text;
    }

    public void setCompareTextColor(int color) {
        mCompareTextColor = color;
    }

    /** Colour of a label: the compare colour when it starts with the compare text. */
    public int getLabelColor(String label) {
        if (mCompareText != null && !mCompareText.isEmpty() && label != null && label.startsWith(mCompareText)) {
            return mCompareTextColor;
        }
        return getTextColor();
    }
}
