/*
 * Holds a weather history series mapped from JSON by Gson: a last_date Date, an integer count and
 * a list of EnvironmentRecordWeather records. Parceling flattens the Date to epoch milliseconds
 * and sends the list through EnvironmentRecordWeather's CREATOR.
 */
package co.melsato.skincare.Model.Cosmetic.WeathContent;

import android.os.Parcel;
import android.os.Parcelable;

import co.melsato.skincare.Model.Weather.EnvironmentRecordWeather;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

public class WeatherGraphResult implements Parcelable {

    @SerializedName( "last_date" )
    Date last_date;

    @SerializedName( "count" )
    int count;

    @SerializedName( "weather_array" )
    ArrayList< EnvironmentRecordWeather > weather_array;

    public Date getLast_date( ) {
        return last_date;
    }

    public int getCount( ) {
        return count;
    }

    public ArrayList< EnvironmentRecordWeather > getWeather_array( ) {
        return weather_array;
    }

    @Override
    public int describeContents( ) {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // Date is not Parcelable, so it is stored as its epoch-millisecond long, and null becomes
        // -1. For example, a Date whose getTime() is 1500000000000 is written as that long and
        // rebuilt as new Date(1500000000000).
        dest.writeLong( last_date != null ? last_date.getTime( ) : -1 );
        dest.writeInt( this.count );
        dest.writeTypedList( this.weather_array );
    }

    public WeatherGraphResult( ) { }

    protected WeatherGraphResult( Parcel in ) {
        long tmpLast_date = in.readLong( );
        // -1 is read as the null marker, so a Date whose time was exactly -1 ms also comes back as
        // null.
        this.last_date = tmpLast_date == -1 ? null : new Date( tmpLast_date );
        this.count = in.readInt( );
        // Typed list elements carry no class names, so every record is rebuilt as
        // EnvironmentRecordWeather; a list written as null comes back null.
        this.weather_array = in.createTypedArrayList( EnvironmentRecordWeather.CREATOR );
    }

    public static final Creator<WeatherGraphResult> CREATOR = new Creator<WeatherGraphResult>( ) {
        @Override
        public WeatherGraphResult createFromParcel( Parcel source ) {
            return new WeatherGraphResult( source );
        }

        @Override
        public WeatherGraphResult[] newArray( int size ) {
            return new WeatherGraphResult[size];
        }
    };
}
