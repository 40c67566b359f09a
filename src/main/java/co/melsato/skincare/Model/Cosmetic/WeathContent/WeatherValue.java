/*
 * Holds one sub-titled integer value, the element type of WeatherAvgIndex's value_array, mapped by
 * Gson and parceled as a string followed by an int.
 */
package co.melsato.skincare.Model.Cosmetic.WeathContent;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WeatherValue implements Parcelable {

    @SerializedName( "sub_title" )
    String sub_title;

    /**
     * A primitive int, so an entry without this key defaults to 0, unlike WeatherAvgIndex.value,
     * whose default is Integer.MAX_VALUE.
     */
    @SerializedName( "value" )
    int value;

    public String getSub_title( ) {
        return sub_title;
    }

    public int getValue( ) {
        return value;
    }

    @Override
    public int describeContents( ) {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeString( this.sub_title );
        dest.writeInt( this.value );
    }

    public WeatherValue( ) {}

    protected WeatherValue( Parcel in ) {
        this.sub_title = in.readString( );
        this.value = in.readInt( );
    }

    /**
     * WeatherAvgIndex passes this CREATOR to createTypedArrayList, so createFromParcel runs once
     * per list element.
     */
    public static final Creator<WeatherValue> CREATOR = new Creator<WeatherValue>( ) {
        @Override
        public WeatherValue createFromParcel( Parcel source ) {
            return new WeatherValue( source );
        }

        @Override
        public WeatherValue[] newArray( int size ) {
            return new WeatherValue[size];
        }
    };
}
