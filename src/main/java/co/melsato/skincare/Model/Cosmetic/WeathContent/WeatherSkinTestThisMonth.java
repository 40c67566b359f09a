/*
 * Holds a double index100 with a title and a period string, mapped from JSON by Gson.
 * WeatherSkinTest and WeatherSameGroup both embed it through writeParcelable. On reading, the
 * stored class name leads to this class's static CREATOR.
 */
package co.melsato.skincare.Model.Cosmetic.WeathContent;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WeatherSkinTestThisMonth implements Parcelable {

    @SerializedName( "index100" )
    double index100;

    @SerializedName( "title" )
    String title;

    @SerializedName( "period" )
    String period;

    public double getIndex100( ) {
        return index100;
    }

    public String getTitle( ) {
        return title;
    }

    public String getPeriod( ) {
        return period;
    }

    @Override
    public int describeContents( ) {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // Parcel order is index100, title, period, and the Parcel constructor reads the same three
        // values in that order.
        dest.writeDouble( this.index100 );
        dest.writeString( this.title );
        dest.writeString( this.period );
    }

    public WeatherSkinTestThisMonth( ) {}

    protected WeatherSkinTestThisMonth( Parcel in ) {
        this.index100 = in.readDouble( );
        this.title = in.readString( );
        this.period = in.readString( );
    }

    public static final Creator<WeatherSkinTestThisMonth> CREATOR = new Creator<WeatherSkinTestThisMonth>( ) {
        @Override
        public WeatherSkinTestThisMonth createFromParcel( Parcel source ) {
            return new WeatherSkinTestThisMonth( source );
        }

        @Override
        public WeatherSkinTestThisMonth[] newArray( int size ) {
            return new WeatherSkinTestThisMonth[size];
        }
    };
}
