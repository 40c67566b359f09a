/*
 * Describes one log event: the screen and function that raised it, when it happened, and extra
 * JSON parameters. Every constructor fixes the device field to "android".
 */
package co.melsato.skincare.Model.Log;

import java.util.Date;

import org.json.JSONObject;

public class LogData {

    protected String device;
    protected String screen;
    protected String func;
    protected Date date;
    protected JSONObject params;

    /**
     * Leaves date, screen and func null but gives params an empty object, so callers can add keys
     * without a null check.
     */
    public LogData() {
        this.device = "android";
        this.params = new JSONObject();
    }

    public LogData(Date date, String screen, String func) {
        this.device = "android";
        this.date = date;
        this.screen = screen;
        this.func = func;
        this.params = new JSONObject();
    }

    /**
     * Unlike the other constructors, keeps the given params object itself, so a null argument
     * leaves getParams returning null.
     */
    public LogData(Date date, String screen, String func, JSONObject params) {
        this.device = "android";
        this.date = date;
        this.screen = screen;
        this.func = func;
        this.params = params;
    }

    public JSONObject getParams() {
        return this.params;
    }
    public Date getDate() {
        return this.date;
    }
    public String getFunc() {
        return this.func;
    }
    public String getScreen() {
        return this.screen;
    }


}
