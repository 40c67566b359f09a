/*
 * Static helpers shared across the app: animation interpolator selection, date strings and
 * numbers, device and display checks, locale reading and switching, network and airplane-mode
 * checks that can pop up NetworkDialog, the common request parameter map, analytics forwarding and
 * a check on a Bluetooth advertising payload's local name. The class keeps no fields of its own;
 * the only state it shares sits in SecurePrefManager under the keys "airplane_mode",
 * "app_locale_language", "app_locale_country" and "locale". setAppLanguage writes the language and
 * country keys, and getCommonParam reads "app_locale_language" to decide where the language
 * parameter comes from. The int-returning network checks read "airplane_mode" before they look at
 * the system setting or connectivity.
 */
package co.melsato.skincare.Utils;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import co.melsato.skincare.Interface.DialogCallback;
import co.melsato.skincare.Model.advertising.ADPayloadParser;
import co.melsato.skincare.Model.advertising.ADStructure;
import co.melsato.skincare.Model.advertising.LocalName;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Dialog.NetworkDialog;

import com.facebook.AccessToken;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTimeZone;

/**
 * Common Utils
 */

public class Utils {

        /**
         * Maps an integer code to a new TimeInterpolator, creating a fresh instance on each call.
         * Codes 0 to 10 select, in order, accelerate-decelerate, accelerate, anticipate,
         * anticipate-overshoot, bounce, decelerate, fast-out-linear-in, fast-out-slow-in, linear,
         * linear-out-slow-in and overshoot. Any other code, such as -1 or 11, falls to the default
         * branch and gets a linear interpolator, the same result as code 8.
         */
        public static TimeInterpolator createInterpolator(int interpolatorType) {
                TimeInterpolator interpolator;
                switch (interpolatorType) {
                        case 0:
                                interpolator = new AccelerateDecelerateInterpolator();
                                break;
                        case 1:
                                interpolator = new AccelerateInterpolator();
                                break;
                        case 2:
                                interpolator = new AnticipateInterpolator();
                                break;
                        case 3:
                                interpolator = new AnticipateOvershootInterpolator();
                                break;
                        case 4:
                                interpolator = new BounceInterpolator();
                                break;
                        case 5:
                                interpolator = new DecelerateInterpolator();
                                break;
                        case 6:
                                interpolator = new FastOutLinearInInterpolator();
                                break;
                        case 7:
                                interpolator = new FastOutSlowInInterpolator();
                                break;
                        case 8:
                                interpolator = new LinearInterpolator();
                                break;
                        case 9:
                                interpolator = new LinearOutSlowInInterpolator();
                                break;
                        case 10:
                                interpolator = new OvershootInterpolator();
                                break;
                        default:
                                interpolator = new LinearInterpolator();
                }
                return interpolator;
        }

        /**
         * Get Service Running Status
         *
         * @param ctx         Context
         * @param serviceName ServiceName
         * @return Service Running Status, True On Service Running
         */
        public static Boolean isServiceRunning(Context ctx, String serviceName) {
                // The match is against the running component's class name, so serviceName must be
                // the fully qualified class name, not the simple name. Integer.MAX_VALUE asks for
                // as many entries as the system will report. The loop returns on the first match,
                // and an empty list or no match gives false.
                for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
                        if (serviceName.equals(runningServiceInfo.service.getClassName())) {
                                return true;
                        }
                }
                return false;
        }

        public static int getAppVersion(Context context){
                int version = 0;
                try {
                        // Flags 0 asks only for basic info about this app's own package. A
                        // NameNotFoundException is swallowed and the method returns the initial 0,
                        // so callers should read 0 as "unknown".
                        PackageInfo  info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        version = info.versionCode;
                } catch (PackageManager.NameNotFoundException e) { }
                return version;
        }

        /**
         * Facebook login status
         * @return true if a current access token exists
         */
        public static boolean isLoggedIn(){
                // Any non-null current Facebook SDK access token counts as logged in; the token is
                // not inspected further.
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                return accessToken != null;
        }


        public static int getNowDate() {
                long today = System.currentTimeMillis();
                Date dateToday = new Date(today);
                // Formats the current instant in the default time zone as year, month and day
                // digits with fixed widths, then parses that text to an int. Because of the fixed
                // widths, a later day gives a larger number, so results can be compared
                // numerically.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                String dateString = dateFormat.format(dateToday);
                return Integer.parseInt(dateString);
        }

        /**
         * look up yyyyMMdd format (today, UTC)
         * @return date as int
         */
        public static int getUtcDate() {
                long today = System.currentTimeMillis();
                Date localDate = new Date(today);
                DateTimeZone fromTimeZone = DateTimeZone.getDefault();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                // convertLocalToUTC with strict false treats the millis as local wall time and
                // subtracts the zone offset; SimpleDateFormat then formats the result in the local
                // zone. Example in a +09:00 zone at 08:00 local: subtracting 9 hours gives 23:00
                // of the previous day, which is the UTC calendar day, so the digits name the UTC
                // date.
                String dateString = dateFormat.format(new Date(fromTimeZone.convertLocalToUTC(localDate.getTime(), false)));
                return Integer.parseInt(dateString);
        }

        public static String getNowDateString() {
                long today = System.currentTimeMillis();
                Date dateToday = new Date(today);
                // Uses the same pattern as getNowDate but keeps the text, so callers get an
                // eight-character string with zero-padded month and day.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                String dateString = dateFormat.format(dateToday);
                return dateString;
        }

        /**
         * look up yyyy-MM-dd format (today)
         * @return date as String
         */
        public static String getNowDate1() {
                long today = System.currentTimeMillis();
                Date dateToday = new Date(today);
                // Uses the same default-zone day as getNowDateString, with dashes between the
                // parts.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String dateString = dateFormat.format(dateToday);
                return dateString;
        }
        public static Calendar getCurrentTimeCalendar() {
                long mNow = System.currentTimeMillis();
                Calendar mCal = Calendar.getInstance();
                // Calendar.getInstance uses the default zone and locale; setTimeInMillis pins it
                // to the millisecond read just above.
                mCal.setTimeInMillis(mNow);
                return mCal;
        }

        public static Date stringToDate(String dateStr, String format) {
                Date date = null;
                try {
                        // An invalid pattern makes this constructor throw
                        // IllegalArgumentException, which the catch below does not handle.
                        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
                        date = dateFormat.parse(dateStr);
                } catch (ParseException e) {
                        // On unparseable text the trace is printed and null is returned, so
                        // callers must check for null.
                        e.printStackTrace();
                }
                return date;
        }

        public static String getDayOfWeek(Context mContext, Date date) {
                // The array runs from Sunday to Saturday to match Calendar's numbering of days of
                // the week.
                String[] strDays = new String[]{mContext.getResources().getString(R.string.mylog_day_sun), mContext.getResources().getString(R.string.mylog_day_mon), mContext.getResources().getString(R.string.mylog_day_tue), mContext.getResources().getString(R.string.mylog_day_wed), mContext.getResources().getString(R.string.mylog_day_thu), mContext.getResources().getString(R.string.mylog_day_fri), mContext.getResources().getString(R.string.mylog_day_sat)};

                Calendar cal = Calendar.getInstance();
                cal.setTime(date);

                int dayNum = cal.get(Calendar.DAY_OF_WEEK);

                // DAY_OF_WEEK gives 1 for Sunday through 7 for Saturday, so subtracting 1 yields
                // the array index; for example, Wednesday is 4, which picks index 3, the wed
                // string.
                return strDays[dayNum - 1];
        }

        /**
         * Checks if the device has Software-Buttons
         * @param activity must be YourActivityNameHere.this
         * @return true if SofButtons(NavigationBar) is available, false if not.
         */
        public static boolean hasSoftKeys(Activity activity){
                boolean hasSoftwareKeys;
                // From API 17, getRealMetrics reports the full panel, while getMetrics reports
                // only the area the app can use. Any gap between the two is taken as room used by
                // an on-screen navigation bar.
                if (Build.VERSION.SDK_INT >= 17){
                        Display d = activity.getWindowManager().getDefaultDisplay();

                        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
                        d.getRealMetrics(realDisplayMetrics);

                        int realHeight = realDisplayMetrics.heightPixels;
                        int realWidth = realDisplayMetrics.widthPixels;

                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        d.getMetrics(displayMetrics);

                        int displayHeight = displayMetrics.heightPixels;
                        int displayWidth = displayMetrics.widthPixels;

                        // Both axes are checked because the bar can take height in one orientation
                        // and width in another; for example, a real height of 1920 against a
                        // usable height of 1794 gives true.
                        hasSoftwareKeys =  (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
                }else{
                        // Before API 17 there is no real-metrics call, so the device is counted as
                        // having soft keys only when it lacks both a permanent menu key and a
                        // hardware back key.
                        boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
                        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
                        hasSoftwareKeys =  !hasMenuKey && !hasBackKey;
                }
                return hasSoftwareKeys;
        }


        public static boolean isLanguageKo(Context ctx) {
                Locale systemLocale = ctx.getResources().getConfiguration().locale;
                String strLanguage = systemLocale.getLanguage();
                String strCountry = systemLocale.getDisplayCountry();
                strCountry = systemLocale.getCountry();
                // Either condition is enough: a Korean-language locale in another country, or any
                // language with the country code KR, returns true.
                return strLanguage.equals("ko") || strCountry.equals("KR");
        }


        public static String ByteArraytoHex(byte[] bytes) {
                StringBuilder sbuf = new StringBuilder();
                for (byte idx : bytes) {
                        // Each byte becomes two uppercase hex digits followed by a space, with
                        // negative bytes shown as their unsigned value, so {0x0A, -1} gives "0A FF
                        // ", trailing space included. An empty array gives "".
                        sbuf.append(String.format("%02X ", idx));
                }
                return sbuf.toString();
        }
        public static String getMSB(String value) {
                StringBuilder sbuf = new StringBuilder();

                // Walks from the end in steps of two and appends each two-character pair,
                // reversing the pair order: "A1B2C3" becomes "C3B2A1". The input must have even
                // length; with odd length the last step asks for a substring starting at -1 and
                // throws StringIndexOutOfBoundsException. An empty string gives "".
                for (int index = value.length(); index > 0; index -= 2) {
                        String slice = value.substring(index - 2, index);
                        sbuf.append(slice);
                }

                return sbuf.toString();
        }




        /**
         * Uses the zone's offset now, daylight saving included, and truncates it to whole hours
         * toward zero. A +05:30 zone gives 5 and a -03:30 zone gives -3.
         */
        public static long getOffset() {

                Calendar mCalendar = new GregorianCalendar();

                TimeZone mTimeZone = mCalendar.getTimeZone();

                int mGMTOffset = mTimeZone.getOffset(mCalendar.getTimeInMillis());

                return TimeUnit.HOURS.convert(mGMTOffset, TimeUnit.MILLISECONDS);
        }
        /**
         * celsiusToFahrenheit
         * @param temp  Celsius temperature to Fahrenheit temperature
         * @return
         */
        public static float convertCelsiusToFahrenheit(float temp) {
                // Multiplies by 9 before dividing by 5 in float arithmetic, so 25 gives 77 and -40
                // gives -40.
                float Fahrenheit = (float) ((9 * temp) / 5 + 32);
                return Fahrenheit;
        }

        /**
         * Registers a receiver for broadcasts that only this app sends. From API 33 it is not
         * exported, so other apps cannot reach it; older versions have no such flag.
         */
        public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                        context.registerReceiver(receiver, filter);
                }
        }

        public static boolean isAirplaneModeOn(Context context) {
                // Airplane mode moved from Settings.System to Settings.Global at API 17, so the
                // table is chosen by SDK version. A missing setting reads as 0, which means off.
                if( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ){
                        return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
                }else{
                        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
                }
        }


        /**
         * Network Status
         * @param context
         */
        public static boolean checkNetWorkAndAirPlaneMode(Context context){
                // The stored "airplane_mode" flag is checked first, then the system setting, then
                // connectivity. Because || short-circuits, later checks run only while earlier
                // ones are false. The result is true when any of them signals a problem.
                return SecurePrefManager.with(context).get("airplane_mode").defaultValue(false).go() ||
                                Utils.isAirplaneModeOn(context) ||
                                        !NetworkUtils.isConnectivityStatus(context);
        }

        /**
         * Network Status
         * @param context
         */
        public static int checkNetWorkAndAirPlaneMode(Context context,Spanned strDesc,Spanned strAirplane){
                // Return codes: 0 when airplane mode is detected from the stored flag or the
                // system setting, 1 when there is no connectivity, and -1 when connected. A dialog
                // is shown for the first two cases.
                int networdStatus = 0; // default unchecked
                if(SecurePrefManager.with(context).get("airplane_mode").defaultValue(false).go() ||
                        isAirplaneModeOn(context)){
                        // The dialog is shown only when the instance returned by getInstance does
                        // not report isShowing, so repeated checks do not stack it. Both button
                        // handlers here are empty, so taps have no effect beyond the dialog's own
                        // handling.
                        if(!NetworkDialog.getInstance(context).isShowing())NetworkDialog.getInstance(context)
                                .setType(NetworkDialog.NetworkType.AIRPLANE_MODE_TYPE)
                                .setDescText(strAirplane)
                                .setListener(new NetworkDialog.onDismissListener() {
                                        @Override
                                        public void onLeftClick() {}

                                        @Override
                                        public void onRightClick() { }
                                })
                                .show();
                }else{
                        // Connectivity is examined only when airplane mode was not detected, so
                        // the airplane dialog takes precedence and code 0 is returned even with no
                        // network.
                        if(!NetworkUtils.isConnectivityStatus(context)){
                                if(!NetworkDialog.getInstance(context).isShowing())NetworkDialog.getInstance(context)
                                        .setType(NetworkDialog.NetworkType.NETWORK_ERROR_TYPE)
                                        .setDescText(strDesc)
                                        .setListener(new NetworkDialog.onDismissListener() {
                                                @Override
                                                public void onLeftClick() { }

                                                @Override
                                                public void onRightClick() { }
                                        })
                                        .show();
                                networdStatus = 1; // fail
                        }else{
                                networdStatus = -1; // on
                        }
                }


                return networdStatus;
        }

        /**
         * Network Status
         * @param context
         */
        public static int checkNetWorkAndAirPlaneMode(Context context,Spanned strDesc,Spanned strAirplane,DialogCallback callback){
                // Same flow and return codes as the three-argument version, except that dialog
                // button taps are forwarded to callback. The callback may be null; each handler
                // checks for null before calling.
                int networdStatus = 0; // default unchecked
                if(SecurePrefManager.with(context).get("airplane_mode").defaultValue(false).go() ||
                        isAirplaneModeOn(context)){
                        if(!NetworkDialog.getInstance(context).isShowing())NetworkDialog.getInstance(context)
                                .setType(NetworkDialog.NetworkType.AIRPLANE_MODE_TYPE)
                                .setDescText(strAirplane)
                                .setListener(new NetworkDialog.onDismissListener() {
                                        @Override
                                        public void onLeftClick() { if(callback != null) callback.leftClick(); }

                                        @Override
                                        public void onRightClick() { if(callback != null) callback.rightClick(); }
                                })
                                .show();
                        }else{
                // Reached only when neither the stored flag nor the system setting reports
                // airplane mode.
                if(!NetworkUtils.isConnectivityStatus(context)){
                        if(!NetworkDialog.getInstance(context).isShowing())NetworkDialog.getInstance(context)
                                .setType(NetworkDialog.NetworkType.NETWORK_ERROR_TYPE)
                                .setDescText(strDesc)
                                .setListener(new NetworkDialog.onDismissListener() {
                                        @Override
                                        public void onLeftClick() { if(callback != null) callback.leftClick(); }

                                        @Override
                                        public void onRightClick() { if(callback != null) callback.rightClick();}
                                })
                                .show();
                        networdStatus = 1; // fail
                }else{
                        networdStatus = -1; // on
                }
        }

                return networdStatus;
        }


        /**
         * Network Status
         * @param context
         */
        public static int checkNetWorkAndAirPlaneMode(Context context, Spanned strDesc,Spanned strAirplane, NetworkDialog.ButtonType buttonType, DialogCallback callback){
                // Same decision order and return codes as the other int versions. The buttonType
                // argument is applied to whichever dialog is shown, before the listener is
                // attached.
                int networdStatus = 0; // default unchecked
                if(SecurePrefManager.with(context).get("airplane_mode").defaultValue(false).go() ||
                        isAirplaneModeOn(context)){
                        if(!NetworkDialog.getInstance(context).isShowing())NetworkDialog.getInstance(context)
                                .setType(NetworkDialog.NetworkType.AIRPLANE_MODE_TYPE)
                                .setDescText(strAirplane)
                                .setButtonType(buttonType)
                                .setListener(new NetworkDialog.onDismissListener() {
                                        @Override
                                        public void onLeftClick() { if(callback != null) callback.leftClick(); }

                                        @Override
                                        public void onRightClick() { if(callback != null) callback.rightClick(); }
                                })
                                .show();
                }else{
                        if(!NetworkUtils.isConnectivityStatus(context)){
                                if(!NetworkDialog.getInstance(context).isShowing())NetworkDialog.getInstance(context)
                                        .setType(NetworkDialog.NetworkType.NETWORK_ERROR_TYPE)
                                        .setDescText(strDesc)
                                        .setButtonType(buttonType)
                                        .setListener(new NetworkDialog.onDismissListener() {
                                                @Override
                                                public void onLeftClick() { if(callback != null) callback.leftClick(); }

                                                @Override
                                                public void onRightClick() { if(callback != null) callback.rightClick(); }
                                        })
                                        .show();
                                networdStatus = 1; // fail
                        }else{
                                networdStatus = -1; // on
                        }
                }


                return networdStatus;

        }


        /**
         * 디바이스 명
         * @return
         */
        public static String getDeviceName() {
                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;
                // If the model already begins with the manufacturer text, only the model is used,
                // to avoid repeating it; otherwise the manufacturer is capitalized and the model
                // is appended unchanged. For example, manufacturer "maker" with model "M100" gives
                // "Maker M100", and model "maker m100" gives "Maker M100".
                return model.startsWith(manufacturer) ? capitalize(model) : capitalize(manufacturer) + " " + model;
        }

        /**
         * 각 단어의 첫 글자를 대문자로 convert
         * @param s
         * @return
         */
        private static String capitalize(String s) {
                // A null or empty string is returned as given.
                if (!TextUtils.isEmpty(s)) {
                        char[] chars = s.toCharArray();
                        boolean capitalizeNext = true;
                        StringBuilder phrase = new StringBuilder();
                        for (char c : chars) {
                                // Only the first letter after the start or after whitespace is
                                // uppercased; digits or symbols before it do not reset the flag,
                                // so "1abc def" becomes "1Abc Def". Other characters, including
                                // later uppercase letters, are copied unchanged.
                                if (capitalizeNext && Character.isLetter(c)) {
                                        phrase.append(Character.toUpperCase(c));
                                        capitalizeNext = false;
                                } else {
                                        if (Character.isWhitespace(c)) {
                                                capitalizeNext = true;
                                        }
                                        phrase.append(c);
                                }
                        }
                        s = phrase.toString();
                }
                return s;
        }

        /**
         * System 언어 설정
         * @param context
         * @param changeLanguage
         * @param country
         */
        public static void setAppLanguage(Context context,String changeLanguage,String country){
                // The language is stored only when it differs from the device default. Choosing
                // the device language clears both stored keys, which is what getCommonParam later
                // reads as "no app override".
                if(!Locale.getDefault().getLanguage().equals(changeLanguage)){
                        SecurePrefManager.with(context).set("app_locale_language").value(changeLanguage).go();
                }else{
                        SecurePrefManager.with(context).remove("app_locale_language").confirm();
                        SecurePrefManager.with(context).remove("app_locale_country").confirm();
                }
                Locale mLocale;
                // country must be non-null; an empty country builds a language-only Locale and
                // leaves the country key as it is. A non-empty country is stored even when the
                // else branch above has just removed it.
                if(!country.isEmpty()){
                    SecurePrefManager.with(context).set("app_locale_country").value(country).go();
                    mLocale = new Locale(changeLanguage, country);
                }else{
                    mLocale = new Locale(changeLanguage);
                }

                // A fresh Configuration carrying only the new locale is pushed into this context's
                // Resources, so later string lookups through it use the chosen language.
                Configuration config = new Configuration();
                config.setLocale(mLocale);
                context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());

        }

        /**
         * 사용자 언어 정보 확인_for Server
         * @param context
         */
        public static String getAppLanguage(Context context){
                Locale systemLocale = context.getResources().getConfiguration().locale;
                String mLanguage = systemLocale.getLanguage();
                // Chinese is split by region: "zh" is kept only for country CN, and any other
                // Chinese locale, including one with no country, is reported as "tw".
                if(mLanguage.equals("zh")){
                        if(!systemLocale.getCountry().equals("CN")){
                                mLanguage = "tw";
                        }
                }
                return mLanguage;
        }

        public static Locale getAppLocale(Context context){
                // Returns the locale from the resources configuration, which reflects any update
                // made by setAppLanguage on the same Resources.
                return context.getResources().getConfiguration().locale;
        }

        /**
         * Country Data xml 기반 code to 국가 명으로
         * @param context
         * @param code
         * @return
         */
        public static String getCodeToString(Context context, String code){
                String val = "";
                // Reloads the country list on every call and compares the upper-cased code against
                // each entry's code, stopping at the first match. With no match the result is "";
                // a null code throws NullPointerException.
                List<Country> list = Country.loadDataFromXML(context);
                for(int i  = 0 ; i < list.size() ; i++){
                        if(code.toUpperCase().equals(list.get(i).getCode())){
                                val = list.get(i).getName();
                                break;
                        }

                }
                return val;
        }

        /**
         * 외부 저장소 Download 폴더 파일 찾기.
         * @return Download 폴더에 _wayskin.txt 파일이 있으면 true
         */
        public static boolean isWaySkinCheck(){
                boolean isCheck = false;
                // Only the top level of the public Downloads directory is scanned, and the name
                // must match exactly, including case. listFiles returns null when the directory is
                // missing or unreadable, and that case gives false.
                File mGetFileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                File[] fileList = mGetFileDir.listFiles();
                if(fileList != null){
                        for (int i = 0; i < fileList.length; i++) {
                                if (fileList[i].isFile() && fileList[i].getName().equals("_wayskin.txt")) {
                                       isCheck = true;
                                       break;
                                }
                        }
                }
                return isCheck;
        }

        public static boolean isTablet(Context context){
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Treats any device whose telephony reports no phone radio as a tablet, so a
                // phone-sized device without telephony also returns true.
                return manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
        }

        /* method for tablet device
	   *
	   * @param activityContext
	   * Context
	   * @return boolean
	   */
        public static boolean isTabletDevice(Context activityContext) {
                // Verifies if the Generalized Size of the device is XLARGE to be
                // considered a Tablet
                boolean xlarge = ((activityContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
                // If XLarge, checks if the Generalized Density is MDPI, HDPI
                // or XHDPI
                if (xlarge) {

                        //Create Metric Object
                        DisplayMetrics metrics = new DisplayMetrics();
                        //Call for metric information
                        ((Activity) activityContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);

                        // MDPI=160, DEFAULT=160, DENSITY_HIGH(240)=HDPI,
                        // DENSITY_MEDIUM(160)=MDPI, DENSITY_TV=213,
                        // DENSITY_XHIGH(320)=XHDPI
                        if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM
                                || metrics.densityDpi == DisplayMetrics.DENSITY_HIGH
                                || metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT
                                || metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH)
                                return true;
                }
                // Returned for screens whose size class is not XLARGE, and for XLARGE screens at
                // densities outside the listed ones, such as 480. When the screen is XLARGE, the
                // context must be an Activity because of the cast above.
                return false;
        }

        public static String getDpi(Context context){
                String dpi;
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                LogUtil.e("bacchus","densityDpi : " + metrics.densityDpi);
                // Buckets the raw densityDpi into a resource folder suffix: 160 gives mdpi, 240
                // hdpi, 320 xhdpi, 420 and 480 xxhdpi, and 560 and 640 xxxhdpi. Any other value,
                // including low densities such as 120 or TV's 213, also gives "xxxhdpi".
                switch(metrics.densityDpi){
                        case DisplayMetrics.DENSITY_MEDIUM:
                                dpi = "mdpi";
                                break;
                        case DisplayMetrics.DENSITY_HIGH:
                                dpi = "hdpi";
                                break;
                        case DisplayMetrics.DENSITY_XHIGH:
                                dpi = "xhdpi";
                                break;
                        case 420:
                        case DisplayMetrics.DENSITY_XXHIGH: //xxhdpi
                                dpi = "xxhdpi";
                                break;
                        case 560:
                        case DisplayMetrics.DENSITY_XXXHIGH:
                                dpi = "xxxhdpi";
                                break;
                        default :
                                dpi = "xxxhdpi";
                                break;
                }
                return dpi;
        }


    /**
     * Common Parameter Setting
     * @return HashMap<String, Object> params
     */
    public static HashMap<String, Object> getCommonParam(LocationState locationState, Context mContext){
        HashMap<String,Object> params = new HashMap<>();
        // Builds a new map on each call. "address" always carries the default time zone ID, such
        // as "Europe/Paris", and "ip" is added only when the application reports a non-empty one.
        // Coordinates are added only when location services are enabled and a stored latitude
        // exists.
        if(locationState.locationServicesEnabled()){
            // -1f is the value treated as "no stored latitude"; in that case only ip and address
            // are sent, exactly as when location services are off.
            if(PreferencesManager.getInstance().getFloatValue("lat") != -1f){
                params.put("latitude", PreferencesManager.getInstance().getFloatValue("lat"));
                params.put("longitude", PreferencesManager.getInstance().getFloatValue("lng"));
                if(!TextUtils.isEmpty(WaySkinCareApplication.getInstance().getMyIp())) params.put("ip" , WaySkinCareApplication.getInstance().getMyIp());
                params.put("address" , TimeZone.getDefault().getID());
            }else{
                if(!TextUtils.isEmpty(WaySkinCareApplication.getInstance().getMyIp())) params.put("ip" , WaySkinCareApplication.getInstance().getMyIp());
                params.put("address" , TimeZone.getDefault().getID());
            }
        }else{
            if(!TextUtils.isEmpty(WaySkinCareApplication.getInstance().getMyIp())) params.put("ip" , WaySkinCareApplication.getInstance().getMyIp());
            params.put("address" , TimeZone.getDefault().getID());
        }
        // language 설정이 app-language, device-locale에 따라 달라질 수 있다.
        if(!SecurePrefManager.with(mContext).get("app_locale_language").defaultValue("").go().isEmpty()){
            // 시스템 언어와 다른 언어를 선택 할 경우
            params.put("language", Utils.getAppLanguage(mContext));
        }else{
            // 기본 언어설정  default 값
            if(Locale.getDefault().getLanguage().equals("zh")){
                // Without a stored app language, the device default locale decides: Chinese in CN
                // is sent as "zh", any other Chinese locale as "tw", and every other language as
                // its plain code.
                if(Locale.getDefault().getCountry().equals("CN")){
                    params.put("language", "zh");
                }else{
                    params.put("language", "tw");
                }
            }else{
                params.put("language", Locale.getDefault().getLanguage());
            }
        }

        // 저장된 locale이 없으면 기기 국가 사용
        if(SecurePrefManager.with(mContext).get("locale").defaultValue("").go().isEmpty()){
            // An empty stored "locale" value counts as unset, so the device default country code
            // is sent instead.
            params.put("locale", Locale.getDefault().getCountry());
        }else{
            // The stored value is sent as it is, without checking that it is a valid country code.
            params.put("locale", SecurePrefManager.with(mContext).get("locale").defaultValue("").go());
        }


        // Whole hours from getOffset, so a +05:30 zone sends 5.
        params.put("off_set", Utils.getOffset());  // UTC +

        params.put("device_type","android");
        // The version sent here is a fixed string and is not read from the package, unlike
        // getAppVersion.
        params.put("app_version", "1.8.0");

        return params;
    }



        /**
         * Google & Firebase Analysis 분석 로그 동시 전송
         * @param ca
         * @param ev
         * @param key
         * @param screen
         */
        public static void setAnalysis(String ca,String ev ,String key, String screen){
                // The same category, event and key are sent to both singletons; only the Google
                // Analytics call also receives the screen name.
                FireBaseLogEvent.getInstance().onSendEvent(ca,ev, key);
                GABaseLogEvent.getInstance().onSendEvent(ca,ev, key ,screen);
        }

        /**
         * Google screen Analysis 분석 로그 전송
         * @param screen
         */
        public static void setScreenGoogleAnalysis(String screen){
                GABaseLogEvent.getInstance().onSendScreenEvent(screen);
        }

        /**
         * scan record의 local name 조회하여 Way 디바이스 여부 반환
         * @param scanRecord
         * @return
         */
        public static boolean getDeviceType(byte[] scanRecord){
                boolean result = false;
                // Parses the raw scan record into advertising structures. When several LocalName
                // entries appear, the loop keeps the last one.
                List<ADStructure> structures = ADPayloadParser.getInstance().parse(scanRecord);
                // Starts from an empty LocalName so the null check below passes even when the
                // payload has no name entry; the empty-name check then makes that case return
                // false.
                LocalName mLocalName = new LocalName();
                for (ADStructure structure : structures) {
                        if(structure instanceof LocalName){
                                mLocalName = (LocalName) structure;
                        }
                }


                if(mLocalName != null && !TextUtils.isEmpty(mLocalName.getLocalName())){
                        // Only an exact, case-sensitive match on this literal returns true; every
                        // other name returns false.
                        if(mLocalName.getLocalName().equals("Way")){
                                result = true;
                        }else{
                                if(mLocalName.getLocalName().equals("WAYSKIN Home")){
                                }
                        }
                }
                return result;
        }


}
