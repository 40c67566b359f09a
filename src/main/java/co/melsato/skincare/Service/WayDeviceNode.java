/*
 * Holds one snapshot of a device's readings and the app's screen flags in a single Parcelable
 * object, so it can be handed between Android components. The readings are skin-test values, UV
 * values, humidity, SPS, battery level, home-care mode, time and colour, a firmware string, an
 * error code and OTA data. The flags cover page moves, refreshes, recommendation updates, scanning
 * and the event button. Callers fill the object through the setters. writeToParcel flattens every
 * field in a fixed order, and CREATOR rebuilds a copy through the Parcel constructor, which calls
 * readFromParcel to read the same fields back in that same order.
 */
package co.melsato.skincare.Service;

import android.os.Parcel;
import android.os.Parcelable;

import co.melsato.skincare.Model.SkinAnalysis.EnvironmentData;

import com.github.ksoichiro.android.observablescrollview.ScrollState;

import java.util.ArrayList;

public class WayDeviceNode implements Parcelable {

    /**
     * Starts at 10 and keeps that value until setKhz or readFromParcel overwrites it.
     */
    private int mKhz = 10;
    protected int mCommandType;
    /**
     * Starts at -1 and is parcelled unchanged, so a node that never received a level reads back as
     * -1 rather than 0.
     */
    protected int mBatteryLevel = -1;
    protected boolean isEnable = false;

    // 웨이디바이스 홈바디 집계 아날라이저 결과
    protected ArrayList<Integer> mSkinTestArray;

    // 웨이디바이스 홈케어 자외선 지수
    protected ArrayList<Float> mUvValue;

    // 웨이디바이스 홈케어 상태
    protected ArrayList<String> mWayHomeModeArray;

    // 웨이디바이스 홈기기 케어 모드 및 색
    private int mWaySkinHomeCareMode;
    private String mWaySkinHomeCareColor;
    private int mWaySkinHomeCareColorIndex;

    // 홈스킨 상태
    private int mWaySkinHomeCareTime;
    private int mWaySkinHomeCareRunTime;

    // 습도 및 SPS 값
    protected float mHumidity;
    protected int mSpsValue;

    protected String mWayAddress;
    /**
     * Stays -1 until setHorizontalPagerPosition stores a pager index; it is parcelled like any
     * other int.
     */
    private int mPosition = -1;

    protected EnvironmentData mEviromentValue;

    private boolean isWayDelete = false;
    private boolean isWayRegistration = false;
    /**
     * Defaults to an empty string, but a string setter may still store null, because
     * Parcel.writeString and readString carry null through.
     */
    private String mRegistrationAddress = "";

    private int mOTAMode;
    /**
     * Written with writeByteArray and rebuilt with createByteArray, so a null buffer comes back as
     * null and a filled one comes back as a new array with the same bytes.
     */
    private byte[] mOTAValue;

    // 새로고침(하단페이지)
    private boolean isHomeRefresh = false;

    private boolean isNextPage = false;
    private boolean isPreviousPage = false;
    private boolean isTopPage = false;
    private boolean isContentCall = false;
    private boolean isContentPromotion = false;

    // 다이어리 하단 페이지
    private boolean isBottomPage = false;
    private boolean isBottomPageLast = false;
    private boolean isPromotionService = false;

    /**
     * Defaults to STOP and is parcelled by its ordinal, with -1 standing for null; see
     * writeToParcel and readFromParcel.
     */
    private ScrollState mScrollState = ScrollState.STOP;

    private boolean isRecommendationUpdate = false;
    private boolean isSkinResultRecommendationUpdate = false;
    private boolean isSkinType = false;
    private boolean isRecommendationPeriod = false;

    private String mNotificationPage = "";

    // 웨이디바이스 스캐닝!!
    private boolean isWayDeviceScanning = false;

    // 웨이기기 다이어리 히스토리 리플레쉬
    private boolean isDiaryRefresh = false;

    // 메인, 다이어리 이벤트 버튼
    private boolean isEventButton = false;
    private String eventUrl = "";

    private boolean isClick = false;

    // 홈스킨 OTA 플랫폼 대응(프로그레스)
    private int mProgress = 0;

    // 웨이기기 펌웨어 버젼 변수
    private String firmwareversion = "";

    // 웨이기기 에러 변수
    private int mError;

    // Which quick-test step the device confirmed (Constants.BLE_WAY_REQUEST_*)
    private int mSimpleSkinTestCase;

    /**
     * Only this constructor creates the three lists, so setSkinTestArray can append at once.
     * Object fields without an initialiser, such as the environment data, OTA bytes, address and
     * care colour, stay null until set.
     */
    public WayDeviceNode() {
        mSkinTestArray = new ArrayList<>();
        mUvValue = new ArrayList<>();
        mWayHomeModeArray = new ArrayList<>();
    }

    /**
     * Used by CREATOR. Field initialisers run first, then readFromParcel overwrites every
     * parcelled field with the stream's values.
     */
    protected WayDeviceNode(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel holds no field
     * names, so adding, removing or reordering one field on either side makes every later value
     * land in the wrong field. The method is public, so it can also reload an existing node; its
     * lists are replaced by new instances rather than cleared.
     */
    public void readFromParcel(Parcel in) {
        mCommandType = in.readInt();

        // 웨이디바이스 홈바디 집계 아날라이저 결과
        mSkinTestArray = new ArrayList<>();
        // A fresh list is made each time so a reused node keeps no old values; Integer's class
        // loader lets readList rebuild the boxed values.
        in.readList(mSkinTestArray, Integer.class.getClassLoader());

        // SPS 값
        mSpsValue = in.readInt();
        mKhz = in.readInt();
        mBatteryLevel = in.readInt();
        isEnable = in.readByte() != 0;

        // 웨이디바이스 UV 지수
        mUvValue = new ArrayList<>();
        // Same pattern as the skin-test list: a new list, filled with the boxed Float values that
        // writeList stored.
        in.readList(mUvValue, Float.class.getClassLoader());
        mHumidity = in.readFloat();

        mWayAddress = in.readString();

        mPosition = in.readInt();

        mEviromentValue = in.readParcelable(EnvironmentData.class.getClassLoader());

        isWayDelete = in.readByte() != 0;
        isWayRegistration = in.readByte() != 0;
        mRegistrationAddress = in.readString();

        mOTAMode = in.readInt();
        // Returns a new array, or null when null was written.
        mOTAValue = in.createByteArray();

        isHomeRefresh = in.readByte() != 0;
        isNextPage = in.readByte() != 0;
        isPreviousPage = in.readByte() != 0;
        isTopPage = in.readByte() != 0;
        isContentCall = in.readByte() != 0;
        isContentPromotion = in.readByte() != 0;
        isBottomPage = in.readByte() != 0;
        isBottomPageLast = in.readByte() != 0;
        isPromotionService = in.readByte() != 0;
        int tmpMScrollState = in.readInt();
        // -1 is the null marker written by writeToParcel. Any other number indexes
        // ScrollState.values(), so ordinal 0 comes back as the first declared constant; the enum's
        // declaration order therefore has to match between writer and reader.
        this.mScrollState = tmpMScrollState == -1 ? null : ScrollState.values()[tmpMScrollState];
        isRecommendationUpdate = in.readByte() != 0;
        isSkinResultRecommendationUpdate = in.readByte() != 0;
        isSkinType = in.readByte() != 0;
        isRecommendationPeriod = in.readByte() != 0;

        mNotificationPage = in.readString();

        isWayDeviceScanning = in.readByte() != 0;

        isDiaryRefresh = in.readByte() != 0;

        isEventButton = in.readByte() != 0;
        eventUrl = in.readString();

        isClick = in.readByte() != 0;

        // 웨이디바이스 홈케어 상태
        mWayHomeModeArray = in.createStringArrayList();


        // 홈스킨 OTA 플랫폼 대응(프로그레스)
        mProgress = in.readInt();

        //웨이스킨 에러 대응(에러변수)
        mError = in.readInt();

        // 홈스킨 상태 대응
        mWaySkinHomeCareTime = in.readInt();
        mWaySkinHomeCareRunTime = in.readInt();

        // 웨이디바이스 홈기기 케어 모드 및 색
        mWaySkinHomeCareMode = in.readInt();
        mWaySkinHomeCareColor = in.readString();
        mWaySkinHomeCareColorIndex = in.readInt();

        // 웨이디바이스 펌웨어 버젼
        firmwareversion = in.readString();
        // This is the last value in the stream and must stay paired with the final writeInt in
        // writeToParcel.
        mSimpleSkinTestCase = in.readInt();
    }

    public int getSimpleSkinTestCase() {
        return mSimpleSkinTestCase;
    }

    public void setSimpleSkinTestCase(int simpleSkinTestCase) {
        mSimpleSkinTestCase = simpleSkinTestCase;
    }

    // 웨이기기 펌웨어 버젼
    public String getFirmwareversion() {
        return firmwareversion;
    }

    public void setFirmwareversion(String firmwareversion) {
        this.firmwareversion = firmwareversion;
    }


    // 웨이디바이스 홈기기 케어 모드 및 색

    public int getWaySkinHomeCareMode() {
        return mWaySkinHomeCareMode;
    }

    public void setWaySkinHomeCareMode(int waySkinHomeCareMode) {
        mWaySkinHomeCareMode = waySkinHomeCareMode;
    }

    public void setWaySkinHomeCareColor(String waySkinHomeCareColor) {
        mWaySkinHomeCareColor = waySkinHomeCareColor;
    }

    public int getWaySkinHomeCareColorIndex() {
        return mWaySkinHomeCareColorIndex;
    }

    public void setWaySkinHomeCareColorIndex(int waySkinHomeCareColorIndex) {
        mWaySkinHomeCareColorIndex = waySkinHomeCareColorIndex;
    }


    // 홈스킨 상태

    public int getWaySkinHomeCareTime() {
        return mWaySkinHomeCareTime;
    }

    public void setWaySkinHomeCareTime(int time) {
        this.mWaySkinHomeCareTime = time;
    }

    public int getWaySkinHomeCareRunTime() {
        return mWaySkinHomeCareRunTime;
    }

    public void setWaySkinHomeCareRunTime(int time) {
        this.mWaySkinHomeCareRunTime = time;
    }

    /**
     * Appends instead of replacing: calling it with 5, 7 and 9 leaves [5, 7, 9]. Nothing here
     * clears the list; only readFromParcel swaps in a new one.
     */
    public void setSkinTestArray(int mValue) {
        mSkinTestArray.add(mValue);
    }

    // 웨이디바이스 홈바디 집계 아날라이저 결과
    public ArrayList<Integer> getSkinTestArray() {
        // Returns the live list, so any change the caller makes also changes this node.
        return mSkinTestArray;
    }

    // SPS 값
    public void setSpsValue(int sps) {
        mSpsValue = sps;
    }

    public int getSpsValue() {
        return mSpsValue;
    }

    public void setKhz(int khz) {
        mKhz = khz;
    }

    public int getKhz() {
        return mKhz;
    }

    public void setBatteryLevel(int level) {
        mBatteryLevel = level;
    }

    public int getBatteryLevel() {
        return mBatteryLevel;
    }

    public void setCommandType(int command) {
        mCommandType = command;
    }

    public int getCommandType() {
        return mCommandType;
    }

    /**
     * Stores the caller's list reference, not a copy, so later edits to that list show up in this
     * node and in what writeToParcel writes.
     */
    public void setUvValue(ArrayList<Float> mUvValueList) {
        mUvValue = mUvValueList;
    }

    public ArrayList<Float> getUvValue() {
        return mUvValue;
    }

    // 습도 값 처리
    public void setHumidity(float mHumidityValue) {
        mHumidity = mHumidityValue;
    }

    public float getHumidity() {
        return mHumidity;
    }

    public void setHorizontalPagerPosition(int postion) {
        mPosition = postion;
    }

    public int getHorizontalPagerPosition() {
        return mPosition;
    }

    /**
     * writeParcelable stores the concrete class name along with the data, and readFromParcel
     * rebuilds the object using EnvironmentData's class loader.
     */
    public void setEnviromentVale(EnvironmentData environment) {
        mEviromentValue = environment;
    }

    public EnvironmentData getEvironmentValue() {
        return mEviromentValue;
    }

    public void setIsWayDelete(boolean isWayDelete) {
        this.isWayDelete = isWayDelete;
    }

    public boolean isWayDelete() {
        return isWayDelete;
    }

    public boolean isWayRegistration() {
        return isWayRegistration;
    }

    public void setIsWayRegistration(boolean wayRegistration) {
        this.isWayRegistration = wayRegistration;
    }

    public String getRegistrationAddress() {
        return mRegistrationAddress;
    }

    public void setRegistrationAddress(String mRegistrationAddress) {
        this.mRegistrationAddress = mRegistrationAddress;
    }

    /**
     * Stores the array reference, not a copy, so edits to the caller's array after this call are
     * what gets parcelled.
     */
    public void setOTAValue(byte[] mOTA) {
        mOTAValue = mOTA;
    }

    public byte[] getOTAValue() {
        return mOTAValue;
    }

    public void setHomeRefresh(boolean refresh) {
        isHomeRefresh = refresh;
    }

    public boolean isHomeRefresh() {
        return isHomeRefresh;
    }

    public void setNextPage(boolean pager) {
        isNextPage = pager;
    }

    public boolean isNextPage() {
        return isNextPage;
    }

    public void setPreviousPage(boolean pager) {
        isPreviousPage = pager;
    }

    public boolean isPreviousPage() {
        return isPreviousPage;
    }

    public void setTopPage(boolean pager) {
        isTopPage = pager;
    }

    public boolean isTopPage() {
        return isTopPage;
    }

    public void setContentCall(boolean pager) {
        isContentCall = pager;
    }

    public boolean isContentCall() {
        return isContentCall;
    }

    public void setContentPromotion(boolean promotion) {
        isContentPromotion = promotion;
    }

    public boolean isContentPromotion() {
        return isContentPromotion;
    }

    public void setBottomPage(boolean bottom) {
        isBottomPage = bottom;
    }

    public boolean isBottomPage() {
        return isBottomPage;
    }

    public void setBottomPageLast(boolean bottom) {
        isBottomPageLast = bottom;
    }

    public boolean isBottomPageLast() {
        return isBottomPageLast;
    }

    public void setPromotionService(boolean mPromotion) {
        isPromotionService = mPromotion;
    }

    public boolean isPromotionService() {
        return isPromotionService;
    }

    public void setRecommendationUpdate(boolean recommendation) {
        isRecommendationUpdate = recommendation;
    }

    public void setSkinResultRecommendationUpdate(boolean mSkinResult) {
        isSkinResultRecommendationUpdate = mSkinResult;
    }

    public boolean isSkinResultRecommendationUpdate() {
        return isSkinResultRecommendationUpdate;
    }

    public void setSkinType(boolean skinType) {
        isSkinType = skinType;
    }

    public boolean isSkinType() {
        return isSkinType;
    }

    public void setRecommendationPeriod(boolean recommendation) {
        isRecommendationPeriod = recommendation;
    }

    public boolean isRecommendationPeriod() {
        return isRecommendationPeriod;
    }

    // 웨이디바이스 스캐닝
    public boolean isWayDeviceScanning() {
        return isWayDeviceScanning;
    }

    public void setWayDeviceScanning(boolean wayDeviceScaning) {
        isWayDeviceScanning = wayDeviceScaning;
    }

    // 웨이기기 다이어리 히스토리 리플레쉬
    public void setDiaryRefresh(boolean diaryRefresh) {
        isDiaryRefresh = diaryRefresh;
    }

    public boolean isDiaryRefresh() {
        return isDiaryRefresh;
    }
    // 이벤트 버튼
    public void setEventButton(boolean mEventButton) {
        isEventButton = mEventButton;
    }

    public boolean isEventButton() {
        return isEventButton;
    }

    // 이벤트 URL
    public void setEventUrl(String eventUrl) {
        this.eventUrl = eventUrl;
    }

    public String getEventUrl() {
        return eventUrl;
    }

    // 홈스킨 OTA 플랫폼 대응(프로그레스)
    public void setProgress(int progress) {
        mProgress = progress;
    }

    public int getProgress() {
        return mProgress;
    }

    // 웨이기기 에러 대응(에러 변수)
    public void setError(int error) {
        mError = error;
    }

    public int getError() {
        return mError;
    }

    /**
     * 0 means the parcelled data holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the format that readFromParcel reads back; any change here
        // must be mirrored there, field by field.
        dest.writeInt(mCommandType);
        dest.writeList(mSkinTestArray);
        dest.writeInt(mSpsValue);
        dest.writeInt(mKhz);
        dest.writeInt(mBatteryLevel);
        // Each boolean goes out as the byte 1 or 0 and comes back true for any non-zero byte.
        dest.writeByte(isEnable ? (byte) 1 : (byte) 0);
        dest.writeList(mUvValue);
        dest.writeFloat(mHumidity);
        dest.writeString(mWayAddress);
        dest.writeInt(mPosition);
        // A null environment is written as null and read back as null; otherwise the object writes
        // its own contents after its class name.
        dest.writeParcelable(mEviromentValue, flags);
        dest.writeByte(isWayDelete ? (byte) 1 : (byte) 0);
        dest.writeByte(isWayRegistration ? (byte) 1 : (byte) 0);
        dest.writeString(mRegistrationAddress);
        dest.writeInt(mOTAMode);
        dest.writeByteArray(mOTAValue);
        dest.writeByte(isHomeRefresh ? (byte) 1 : (byte) 0);
        dest.writeByte(isNextPage ? (byte) 1 : (byte) 0);
        dest.writeByte(isPreviousPage ? (byte) 1 : (byte) 0);
        dest.writeByte(isTopPage ? (byte) 1 : (byte) 0);
        dest.writeByte(isContentCall ? (byte) 1 : (byte) 0);
        dest.writeByte(isContentPromotion ? (byte) 1 : (byte) 0);
        dest.writeByte(isBottomPage ? (byte) 1 : (byte) 0);
        dest.writeByte(isBottomPageLast ? (byte) 1 : (byte) 0);
        dest.writeByte(isPromotionService ? (byte) 1 : (byte) 0);
        // Writes the enum's ordinal, meaning its position in ScrollState's declaration, or -1 when
        // the state is null.
        dest.writeInt(this.mScrollState == null ? -1 : this.mScrollState.ordinal());
        dest.writeByte(isRecommendationUpdate ? (byte) 1 : (byte) 0);
        dest.writeByte(isSkinResultRecommendationUpdate ? (byte) 1 : (byte) 0);
        dest.writeByte(isSkinType ? (byte) 1 : (byte) 0);
        dest.writeByte(isRecommendationPeriod ? (byte) 1 : (byte) 0);
        dest.writeString(mNotificationPage);
        dest.writeByte(isWayDeviceScanning ? (byte) 1 : (byte) 0);
        dest.writeByte(isDiaryRefresh ? (byte) 1 : (byte) 0);
        dest.writeByte(isEventButton ? (byte) 1 : (byte) 0);
        dest.writeString(eventUrl);
        dest.writeByte(isClick ? (byte) 1 : (byte) 0);
        // Written as a string list so that readFromParcel can rebuild it with
        // createStringArrayList.
        dest.writeStringList(mWayHomeModeArray);
        dest.writeInt(mProgress);
        dest.writeInt(mError);
        dest.writeInt(mWaySkinHomeCareTime);
        dest.writeInt(mWaySkinHomeCareRunTime);
        dest.writeInt(mWaySkinHomeCareMode);
        dest.writeString(mWaySkinHomeCareColor);
        dest.writeInt(mWaySkinHomeCareColorIndex);
        dest.writeString(firmwareversion);
        dest.writeInt(mSimpleSkinTestCase);
    }

    /**
     * Parcel, Intent and Bundle readers look up this static CREATOR field to rebuild nodes;
     * newArray supplies correctly typed arrays when arrays of nodes are read.
     */
    public static final Creator<WayDeviceNode> CREATOR = new Creator<WayDeviceNode>() {
        @Override
        public WayDeviceNode createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which reads every field through
            // readFromParcel.
            return new WayDeviceNode(in);
        }

        @Override
        public WayDeviceNode[] newArray(int size) {
            return new WayDeviceNode[size];
        }
    };
}
