package co.melsato.skincare.Widget.Progress.Circle;

public enum TextMode {


    /**
     * Text Mode TEXT: Displays optional text
     */
    TEXT,
    /**
     * Text Mode PERCENT: Displays percent value of current value
     */
    PERCENT,
    /**
     * Text Mode VALUE: Displays current value
     */
    VALUE;


}
