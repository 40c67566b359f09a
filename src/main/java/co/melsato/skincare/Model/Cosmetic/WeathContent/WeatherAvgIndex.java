/*
 * Holds a titled index made of one integer value plus a list of WeatherValue entries, each a
 * sub-title with an integer. Gson fills it from JSON, and it parcels as title, value and then the
 * typed list.
 */
package co.melsato.skincare.Model.Cosmetic.WeathContent;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WeatherAvgIndex implements Parcelable {

    /**
     * Starts at Integer.MAX_VALUE, so when Gson builds the object through the no-arg constructor
     * and the JSON has no value key, getValue returns Integer.MAX_VALUE instead of 0. That default
     * also survives a round trip through a Parcel.
     */
    @SerializedName( "value" )
    int value = Integer.MAX_VALUE;

    @SerializedName( "title" )
    String title;

    @SerializedName( "value_array" )
    ArrayList< WeatherValue > value_array;

    public WeatherAvgIndex( ) {}

    /**
     * Reads title, value and then the list, mirroring writeToParcel; the value read here replaces
     * the MAX_VALUE default.
     */
    protected WeatherAvgIndex( Parcel in ) {
        this.title = in.readString( );
        this.value = in.readInt( );
        this.value_array = in.createTypedArrayList( WeatherValue.CREATOR );
    }


    public String getTitle( ) {
        return title;
    }

    public int getValue( ) {
        return value;
    }

    public ArrayList< WeatherValue > getValue_array( ) {
        return value_array;
    }

    @Override
    public int describeContents( ) {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeString( this.title );
        dest.writeInt( this.value );
        dest.writeTypedList( this.value_array );
    }

    public static final Creator<WeatherAvgIndex> CREATOR = new Creator<WeatherAvgIndex>( ) {
        @Override
        public WeatherAvgIndex createFromParcel( Parcel source ) {
            return new WeatherAvgIndex( source );
        }

        @Override
        public WeatherAvgIndex[] newArray( int size ) {
            return new WeatherAvgIndex[size];
        }
    };
}
