/*
 * Holds a title and a list of text lines mapped from JSON by Gson, parceled as one string followed
 * by a string list.
 */
package co.melsato.skincare.Model.Cosmetic.WeathContent;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WeatherSameGroupType implements Parcelable {

    @SerializedName( "title" )
    String title;

    @SerializedName( "text" )
    ArrayList< String > text;

    public String getTitle( ) {
        return title;
    }

    public ArrayList< String > getText( ) {
        return text;
    }

    public WeatherSameGroupType( ) {}

    @Override
    public int describeContents( ) {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeString( this.title );
        // writeStringList writes the element count and then each string. A null list writes -1, so
        // createStringArrayList returns null, and null elements stay null.
        dest.writeStringList( this.text );
    }

    protected WeatherSameGroupType( Parcel in ) {
        this.title = in.readString( );
        // Builds a fresh list, or null, and is read after title to match the write order.
        this.text = in.createStringArrayList( );
    }

    public static final Creator<WeatherSameGroupType> CREATOR = new Creator<WeatherSameGroupType>( ) {
        @Override
        public WeatherSameGroupType createFromParcel( Parcel source ) {
            return new WeatherSameGroupType( source );
        }

        @Override
        public WeatherSameGroupType[] newArray( int size ) {
            return new WeatherSameGroupType[size];
        }
    };
}
