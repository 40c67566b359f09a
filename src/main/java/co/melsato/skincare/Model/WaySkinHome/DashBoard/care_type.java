/*
 * Describes one care type record: an id, a numeric type, a name, an RGB list, a button index and a
 * care time; care_type_result holds a list of these. writeToParcel and the Parcel constructor walk
 * the six fields in the same order. The RGB list goes through writeList and readList, which tag
 * each element with its type, so Integer's class loader is passed when reading.
 */
package co.melsato.skincare.Model.WaySkinHome.DashBoard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class care_type implements Parcelable {

    @SerializedName("_id")
    private String _id;

    @SerializedName("care_type")
    private int care_type;

    @SerializedName("name")
    private String name;

    @SerializedName("RGB")
    private ArrayList<Integer> RGB;

    @SerializedName("ButtonIndex")
    private int ButtonIndex;

    @SerializedName("CareTime")
    private int CareTime;

    public care_type() {
    }

    public ArrayList<Integer> getRGB() {
        return RGB;
    }

    public int getButtonIndex() {
        return ButtonIndex;
    }

    public int getCareTime() {
        return CareTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeInt(care_type);
        dest.writeString(name);
        dest.writeList(RGB);
        dest.writeInt(ButtonIndex);
        dest.writeInt(CareTime);
    }

    protected care_type(Parcel in) {
        _id = in.readString();
        care_type = in.readInt();
        name = in.readString();
        // The list is created here before readList adds into it, so RGB is a list after
        // unparcelling even when no elements were read.
        RGB = new ArrayList<>();
        in.readList(RGB, Integer.class.getClassLoader());
        ButtonIndex = in.readInt();
        CareTime = in.readInt();
    }

    public static final Creator<care_type> CREATOR = new Creator<care_type>() {
        @Override
        public care_type createFromParcel(Parcel in) {
            return new care_type(in);
        }

        @Override
        public care_type[] newArray(int size) {
            return new care_type[size];
        }
    };
}
