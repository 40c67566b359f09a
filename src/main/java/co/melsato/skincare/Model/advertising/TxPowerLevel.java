package co.melsato.skincare.Model.advertising;

/**
 * TX power level (0x0A): one signed byte in dBm. The blank instance reports 0.
 */
public class TxPowerLevel extends ADStructure {

    private int mLevel;

    public TxPowerLevel() {
        super();
    }

    public TxPowerLevel(int length, int type, byte[] data) {
        super(length, type, data);
        mLevel = data.length > 0 ? data[0] : 0;
    }

    public int getLevel() {
        return mLevel;
    }
}
