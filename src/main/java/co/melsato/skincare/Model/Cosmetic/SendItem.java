/*
 * Bundles state passed between components: a status code, title, description, skin feature text, a
 * SkinTypeCompleteResult, an id, a search query, a name, a push action, a search flag and a
 * RecommendCaseType. Callers fill it through setters, and writeToParcel with the Parcel
 * constructor carry every field across in one order. Fields start from non-null defaults, so a
 * fresh item has empty strings, code connect_error and type RECOMMEND_MAIN_TYPE rather than nulls.
 */
package co.melsato.skincare.Model.Cosmetic;

import android.os.Parcel;
import android.os.Parcelable;

import co.melsato.skincare.Interface.RecommendCaseType;
import co.melsato.skincare.Model.SkinType.SkinTypeCompleteResult;

public class SendItem implements Parcelable {
    /**
     * These defaults apply only to objects made with new SendItem(). The Parcel constructor
     * replaces each one with the parcelled value, which is null if a setter stored null before
     * writing.
     */
    private String code = "connect_error";
    private String title = "";
    private String description = "";
    private String skin_feature = "";
    private SkinTypeCompleteResult skinTypeCompleteResult;
    private String id = "";
    private String query = "";
    private String name = "";
    private boolean isSearch = false;
    private RecommendCaseType mType = RecommendCaseType.RECOMMEND_MAIN_TYPE;
    private String pushAction = "";

    public SendItem() {
    }

    /**
     * Reads the eleven values in the order writeToParcel writes them. isSearch and mType come last
     * in that stream.
     */
    protected SendItem(Parcel in) {
        this.code = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.skin_feature = in.readString();
        this.skinTypeCompleteResult = in.readParcelable(SkinTypeCompleteResult.class.getClassLoader());
        this.id = in.readString();
        this.query = in.readString();
        this.name = in.readString();
        this.pushAction = in.readString();
        // isSearch travels as a byte: writeToParcel writes 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        this.isSearch = in.readByte() != 0;
        // readSerializable returns the enum constant that writeSerializable stored, or null if
        // mType was null, so the cast matches what was written.
        this.mType = (RecommendCaseType) in.readSerializable();
    }

    public static final Creator<SendItem> CREATOR = new Creator<SendItem>() {
        @Override
        public SendItem createFromParcel(Parcel in) {
            return new SendItem(in);
        }

        @Override
        public SendItem[] newArray(int size) {
            return new SendItem[size];
        }
    };

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public SkinTypeCompleteResult getSkinTypeCompleteResult() {
        return skinTypeCompleteResult;
    }

    public void setSkinTypeResult(SkinTypeCompleteResult skinTypeResult) {
        this.skinTypeCompleteResult = skinTypeResult;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public boolean isSearch() {
        return isSearch;
    }

    public void setSearch(boolean search) {
        this.isSearch = search;
    }

    public RecommendCaseType getType() {
        return mType;
    }

    public void setType(RecommendCaseType type) {
        this.mType = type;
    }

    public String getPushAction() {
        return pushAction;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(skin_feature);
        dest.writeParcelable(skinTypeCompleteResult, flags);
        dest.writeString(id);
        dest.writeString(query);
        dest.writeString(name);
        dest.writeString(pushAction);
        dest.writeByte((byte) (isSearch ? 1 : 0));
        // Java serialization records an enum by its constant name, so the value read back is the
        // same constant, such as RECOMMEND_MAIN_TYPE.
        dest.writeSerializable(mType);
    }
}
