/*
 * One content item, such as a message or card, with sender, ids, type, usage, text, preview,
 * choices, group, issue date, tags, feedback and two flags. Gson fills it from JSON, or the code
 * builds it through the field constructor. It is parceled on its own and inside ContentHistory and
 * ResponseContent lists. Only the history flag and feedback have setters.
 */
package co.melsato.skincare.Model.Content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ContentResult implements Parcelable {
    /**
     * No getter exposes this flag. It travels only through JSON and the parcel.
     */
    @SerializedName("favorite")
    boolean isfavorite;
    @SerializedName("sender")
    String sender;

    @SerializedName("_id")
    String id;

    @SerializedName("contents_id")
    String contents_id;

    @SerializedName("type")
    String type;
    @SerializedName("usage")
    String usage;
    @SerializedName("message")
    String message;
    @SerializedName("title")
    String title;
    @SerializedName("subtitle")
    String subtitle;
    @SerializedName("preview")
    ContentPreview preview;

    @SerializedName("choice")
    ArrayList<ContentChoice> choice;
    @SerializedName("group_name")
    String group_name;
    @SerializedName("group")
    String group;
    @SerializedName("issue_date")
    String issue_date;
    @SerializedName("tags")
    ArrayList<String> tags;
    @SerializedName("feedback")
    String feedback;
    /**
     * Has no SerializedName, so Gson uses the field name isHistory as the JSON key. Callers also
     * set it through setHistory.
     */
    boolean isHistory;

    public ContentResult() {
        isfavorite = false;
    }

    /**
     * The false default is overwritten when the stored byte is read further down. The order of all
     * seventeen reads must match writeToParcel line for line.
     */
    protected ContentResult(Parcel in) {
        isfavorite = false;

        this.sender = in.readString();
        this.id = in.readString();
        this.contents_id = in.readString();
        this.type = in.readString();
        this.usage = in.readString();
        this.message = in.readString();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.issue_date = in.readString();
        // Read with ContentPreview's class loader, which lets the nested Parcelable's class be
        // found. Pairs with writeParcelable.
        this.preview = in.readParcelable(ContentPreview.class.getClassLoader());
        // Rebuilt through ContentChoice.CREATOR, matching writeTypedList.
        this.choice = in.createTypedArrayList(ContentChoice.CREATOR);
        this.group_name = in.readString();
        this.group = in.readString();
        // Pairs with writeStringList, so the tags come back as a fresh list of the same strings.
        this.tags = in.createStringArrayList();
        this.isfavorite = in.readByte() != 0;
        this.isHistory = in.readByte() != 0;
        this.feedback = in.readString();
    }

    /**
     * Builds an item in code. contents_id, preview, choice, group fields, issue_date, tags and
     * feedback are left null, so callers of those getters must allow for null.
     */
    public ContentResult(String sender, String id, String type, String usage, String message, String title, String subtitle, boolean isHistory) {

        this.sender = sender;
        this.id = id;
        this.type = type;
        this.usage = usage;
        this.message = message;
        this.title = title;
        this.subtitle = subtitle;
        this.isHistory = isHistory;

        isfavorite = false;
    }

    public String getContents_id() {
        return contents_id;
    }

    public static final Creator<ContentResult> CREATOR = new Creator<ContentResult>() {
        @Override
        public ContentResult createFromParcel(Parcel source) {
            return new ContentResult(source);
        }

        @Override
        public ContentResult[] newArray(int size) {
            return new ContentResult[size];
        }
    };

    public String getSender() {
        return sender;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUsage() {
        return usage;
    }

    public ContentPreview getPreview() {
        return preview;
    }

    public String getIssue_date() {
        return issue_date;
    }

    public boolean isHistory() {
        return isHistory;
    }

    /**
     * Flags an item locally. The flag is parceled, so it survives passing to another component.
     */
    public void setHistory(boolean history) {
        isHistory = history;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getGroup() {
        return group;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sender);
        dest.writeString(this.id);
        dest.writeString(this.contents_id);
        dest.writeString(this.type);
        dest.writeString(this.usage);
        dest.writeString(this.message);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.issue_date);
        // Writes the preview's class name and contents, which readParcelable needs to recreate it.
        dest.writeParcelable(this.preview, flags);
        dest.writeTypedList(this.choice);
        dest.writeString(this.group_name);
        dest.writeString(this.group);
        dest.writeStringList(this.tags);
        // Booleans are stored as one byte each: 1 for true, 0 for false.
        dest.writeByte(this.isfavorite ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHistory ? (byte) 1 : (byte) 0);
        dest.writeString(this.feedback);
    }
}
