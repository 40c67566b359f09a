/*
 * Holds a title, a comment and a textColor string mapped from JSON by Gson, parceled as three
 * strings in that order.
 */
package co.melsato.skincare.Model.Cosmetic.WeathContent;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WeatherLevel implements Parcelable {

    @SerializedName( "title" )
    String title;

    @SerializedName( "comment" )
    String comment;

    /**
     * Kept as the raw JSON string; this class does not parse it into a color value.
     */
    @SerializedName( "textColor" )
    String textColor;

    public String getTitle( ) {
        return title;
    }


    public String getComment( ) {
        return comment;
    }

    public String getTextColor( ) {
        return textColor;
    }

    @Override
    public int describeContents( ) {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeString( this.title );
        dest.writeString( this.comment );
        dest.writeString( this.textColor );
    }

    public WeatherLevel( ) {}

    /**
     * All three fields are strings, so a reordered read would not fail but would put one field's
     * text into another. Keep this order equal to writeToParcel.
     */
    protected WeatherLevel( Parcel in ) {
        this.title = in.readString( );
        this.comment = in.readString( );
        this.textColor = in.readString( );
    }

    public static final Creator<WeatherLevel> CREATOR = new Creator<WeatherLevel>( ) {
        @Override
        public WeatherLevel createFromParcel( Parcel source ) {
            return new WeatherLevel( source );
        }

        @Override
        public WeatherLevel[] newArray( int size ) {
            return new WeatherLevel[size];
        }
    };
}
