/*
 * Maps the default locale to a language code, giving "zh" for Chinese in mainland China and "tw"
 * for Chinese in any other country.
 */
package co.melsato.skincare.Utils;

import java.util.Locale;

public class CurrentLocaleLanguage {

    public static String CurrentLocale(){
        if(Locale.getDefault().getLanguage().equals("zh")){
            if(Locale.getDefault().getCountry().equals("CN")){
                return "zh";
            }else {
                return "tw";
            }
        }
        else {
            return Locale.getDefault().getLanguage();
        }
    }
}
