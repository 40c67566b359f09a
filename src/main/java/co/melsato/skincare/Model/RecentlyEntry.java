/*
 * Bundles the latest home data, weather result, daily skin average and home card so they can be
 * handed around as one Parcelable. The code sets and reads the skin average and home card through
 * accessors. The parcel carries only the home data, weather and average, so a home card set here
 * is lost when the object crosses a parcel.
 */
package co.melsato.skincare.Model;

import android.os.Parcel;
import android.os.Parcelable;

import co.melsato.skincare.Model.Home.HomeCard;
import co.melsato.skincare.Model.Home.ReceiveHome;
import co.melsato.skincare.Model.SkinAnalysis.SkinDailyAverage;
import co.melsato.skincare.Model.Weather.CurrentWeatherResult;

public class RecentlyEntry implements Parcelable {
    private ReceiveHome receiveHome;
    private CurrentWeatherResult currentWeatherResult;
    private SkinDailyAverage skinDailyAverage;
    /**
     * Not written to the parcel, so it comes back null after parceling.
     */
    private HomeCard homeCard;

    public RecentlyEntry() {
    }

    public HomeCard getHomeCard() {
        return homeCard;
    }

    public void setHomeCard(HomeCard homeCard) {
        this.homeCard = homeCard;
    }

    public void setSkinDailyAverage(SkinDailyAverage data){
        this.skinDailyAverage = data;
    }

    public SkinDailyAverage getSkinDailyAverage(){
        return skinDailyAverage;
    }
    /**
     * Reads the three parceled fields, each with its own class loader, in the same order
     * writeToParcel writes them. homeCard is left null.
     */
    protected RecentlyEntry(Parcel in) {
        this.receiveHome = in.readParcelable(ReceiveHome.class.getClassLoader());
        this.currentWeatherResult = in.readParcelable(CurrentWeatherResult.class.getClassLoader());
        this.skinDailyAverage = in.readParcelable(SkinDailyAverage.class.getClassLoader());
    }

    public static final Creator<RecentlyEntry> CREATOR = new Creator<RecentlyEntry>() {
        @Override
        public RecentlyEntry createFromParcel(Parcel in) {
            return new RecentlyEntry(in);
        }

        @Override
        public RecentlyEntry[] newArray(int size) {
            return new RecentlyEntry[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must stay home data, weather, then skin average, to match the parcel constructor.
        dest.writeParcelable(this.receiveHome, flags);
        dest.writeParcelable(this.currentWeatherResult, flags);
        dest.writeParcelable(this.skinDailyAverage, flags);
    }
}
