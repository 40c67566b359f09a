/*
 * Gson fills the fields from JSON keys: id, buttonNum, Content, two button actions, two button
 * URLs, startDate, finishDate, force, content_url, isEventButton and eventUrl. The object is then
 * moved between components through a Parcel as thirteen values in one fixed order. The getters
 * only read; no setters exist, so the values stay as parsed or unparceled. The shown code creates
 * instances only through Gson or CREATOR, because the sole constructor here reads from a Parcel.
 */
package co.melsato.skincare.Model.Device.ReceiverAfterStart;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 공지 데이터
 */
public class ReceiverAfterStartNoticeData implements Parcelable{
    @SerializedName("id")
    String id;
    /**
     * getBtnNum returns this value.
     */
    @SerializedName("buttonNum")
    int mNoticeButtonNum;
    /**
     * Gson matches keys by exact case, so this field is filled only from the capitalised key
     * "Content".
     */
    @SerializedName("Content")
    String mNoticeContenxt;
    @SerializedName("buttonAction1")
    String mNoticeButtonAction1;
    @SerializedName("buttonAction2")
    String mNoticeButtonAction2;
    @SerializedName("buttonUrl1")
    String mNoticeButtonUrl1;
    @SerializedName("buttonUrl2")
    String mNoticeButtonUrl2;
    @SerializedName("startDate")
    String mNoticeStartDate;
    @SerializedName("finishDate")
    String mNoticeEndDate;
    @SerializedName("force")
    boolean force;
    /**
     * These three fields have initial values of "" and false. The Parcel constructor overwrites
     * them with the values it reads.
     */
    @SerializedName("content_url")
    String content_url = "";
    @SerializedName("isEventButton")
    boolean isEventButton = false;
    @SerializedName("eventUrl")
    String eventUrl = "";

    /**
     * Reads the thirteen values in the order writeToParcel writes them. force and isEventButton
     * are both read as ints, and any value other than 0 becomes true. The two expressions say the
     * same thing in different forms.
     */
    protected ReceiverAfterStartNoticeData(Parcel in) {
        id = in.readString();
        mNoticeButtonNum = in.readInt();
        mNoticeContenxt = in.readString();
        mNoticeButtonAction1 = in.readString();
        mNoticeButtonAction2 = in.readString();
        mNoticeButtonUrl1 = in.readString();
        mNoticeButtonUrl2 = in.readString();
        mNoticeStartDate = in.readString();
        mNoticeEndDate = in.readString();
        force = in.readInt() != 0;
        content_url = in.readString();
        isEventButton = in.readInt() == 0 ? false : true;
        eventUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(mNoticeButtonNum);
        dest.writeString(mNoticeContenxt);
        dest.writeString(mNoticeButtonAction1);
        dest.writeString(mNoticeButtonAction2);
        dest.writeString(mNoticeButtonUrl1);
        dest.writeString(mNoticeButtonUrl2);
        dest.writeString(mNoticeStartDate);
        dest.writeString(mNoticeEndDate);
        // Booleans here are written as ints 1 or 0, not bytes. The constructor must use readInt
        // for them, or every later value shifts.
        dest.writeInt(force ? 1 : 0);
        dest.writeString(content_url);
        dest.writeInt(isEventButton ? 1 : 0);
        dest.writeString(eventUrl);
    }

    /**
     * Android calls this to rebuild notices from a Parcel; it delegates to the protected
     * constructor.
     */
    public static final Creator<ReceiverAfterStartNoticeData> CREATOR = new Creator<ReceiverAfterStartNoticeData>() {
        @Override
        public ReceiverAfterStartNoticeData createFromParcel(Parcel in) {
            return new ReceiverAfterStartNoticeData(in);
        }

        @Override
        public ReceiverAfterStartNoticeData[] newArray(int size) {
            return new ReceiverAfterStartNoticeData[size];
        }
    };

    public String getId() {
        return id;
    }

    public int getBtnNum() {
        return mNoticeButtonNum;
    }

    public String getmNoticeContenxt() {
        return mNoticeContenxt;
    }

    public String getmNoticeButtonAction1() {
        return mNoticeButtonAction1;
    }

    public String getmNoticeButtonAction2() {
        return mNoticeButtonAction2;
    }

    public String getmNoticeButtonUrl1() {
        return mNoticeButtonUrl1;
    }

    public String getmNoticeButtonUrl2() {
        return mNoticeButtonUrl2;
    }

    public String getmNoticeStartDate() {
        return mNoticeStartDate;
    }

    public String getmNoticeEndDate() {
        return mNoticeEndDate;
    }

    public boolean isForce() {
        return force;
    }

    /**
     * Returns content_url, the value of the JSON key "content_url".
     */
    public String getContenturl(){
        return content_url;
    }

    public String getEventUrl() {
        return eventUrl;
    }

    public boolean isEventButton(){
        return isEventButton;
    }
}
