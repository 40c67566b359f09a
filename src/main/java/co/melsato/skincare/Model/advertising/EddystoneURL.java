/*
 * Builds the URL string once, in the constructor, from byte 4 onward.
 */
package co.melsato.skincare.Model.advertising;

/**
 * Eddystone-URL: TX power at 0 m, then a URL compressed with the Eddystone scheme prefixes and
 * expansion codes, decoded here into plain text.
 */
public class EddystoneURL extends Eddystone {

    private static final String[] SCHEMES = {"http://www.", "https://www.", "http://", "https://"};
    private static final String[] EXPANSIONS = {".com/", ".org/", ".edu/", ".net/", ".info/", ".biz/",
            ".gov/", ".com", ".org", ".edu", ".net", ".info", ".biz", ".gov"};

    private final int mTxPower;
    private final String mURL;

    public EddystoneURL(int length, int type, byte[] data) {
        super(length, type, data);
        mTxPower = (byte) at(data, 3);
        StringBuilder builder = new StringBuilder();
        int scheme = at(data, 4);
        // A frame with no byte 4 gets no scheme, and a scheme code of 4 or more is dropped rather
        // than appended.
        if (data.length > 4 && scheme < SCHEMES.length) {
            builder.append(SCHEMES[scheme]);
        }
        for (int i = 5; i < data.length; i++) {
            int code = data[i] & 0xFF;
            builder.append(code < EXPANSIONS.length ? EXPANSIONS[code] : String.valueOf((char) code));
        }
        mURL = builder.toString();
    }

    public int getTxPower() {
        return mTxPower;
    }

    public String getURL() {
        return mURL;
    }
}
