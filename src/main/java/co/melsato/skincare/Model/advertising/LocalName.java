package co.melsato.skincare.Model.advertising;

import java.nio.charset.StandardCharsets;

/**
 * Shortened (0x08) or complete (0x09) local name, UTF-8. The blank instance has no name.
 */
public class LocalName extends ADStructure {

    private String mLocalName;

    public LocalName() {
        super();
    }

    public LocalName(int length, int type, byte[] data) {
        super(length, type, data);
        mLocalName = new String(data, StandardCharsets.UTF_8);
    }

    public String getLocalName() {
        return mLocalName;
    }
}
