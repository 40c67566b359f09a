/*
 * Builds the country list by walking the countries XML resource with a pull parser, making one
 * immutable code/name pair per country start tag, in file order.
 */
package co.melsato.skincare.Utils;

import android.content.Context;
import android.content.res.XmlResourceParser;

import co.melsato.skincare.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * A country code (ISO 3166 alpha-2, upper case) and its display name, read from
 * res/xml/countries.xml: {@code <country code="KR" name="..."/>} elements.
 */
public class Country {
    private final String code;
    private final String name;

    public Country(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public static List<Country> loadDataFromXML(Context context) {
        List<Country> list = new ArrayList<>();
        XmlResourceParser parser = context.getResources().getXml(R.xml.countries);
        try {
            // The loop starts from the parser's current event and advances with next() until
            // END_DOCUMENT; other tags and text are skipped.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "country".equals(parser.getName())) {
                    // A missing attribute gives a null code or name, and the entry is still added.
                    list.add(new Country(parser.getAttributeValue(null, "code"), parser.getAttributeValue(null, "name")));
                }
            }
        } catch (Exception e) {
            // Parse errors are only logged, so the countries read before the error are still
            // returned as a partial list.
            LogUtil.e("Country", "loadDataFromXML : " + e.getMessage());
        } finally {
            parser.close();
        }
        return list;
    }
}
