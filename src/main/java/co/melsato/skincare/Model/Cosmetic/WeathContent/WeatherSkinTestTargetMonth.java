/*
 * Holds two doubles, index100 and avgValue, and four strings (title, sub_title, comment and
 * textColor), mapped from JSON by Gson. Parceling interleaves the doubles and strings in
 * declaration order, and the Parcel constructor reads them back in that same order.
 */
package co.melsato.skincare.Model.Cosmetic.WeathContent;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WeatherSkinTestTargetMonth implements Parcelable {

    /**
     * A double rather than an int, so fractional JSON numbers such as 72.5 are kept as they are; a
     * missing key leaves 0.0.
     */
    @SerializedName( "index100" )
    double index100;

    @SerializedName( "title" )
    String title;

    @SerializedName( "avgValue" )
    double avgValue;

    @SerializedName( "sub_title" )
    String sub_title;

    @SerializedName( "comment" )
    String comment;

    @SerializedName( "textColor" )
    String textColor;

    public double getIndex100( ) {
        return index100;
    }

    public String getTitle( ) {
        return title;
    }

    public double getAvgValue( ) {
        return avgValue;
    }

    public String getSub_title( ) {
        return sub_title;
    }

    public String getComment( ) {
        return comment;
    }

    @Override
    public int describeContents( ) {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // A Parcel holds no type tags, so the constructor must follow this exact sequence: double,
        // string, double, string, string, string. Reading a string where a double was written
        // would not restore the value.
        dest.writeDouble( this.index100 );
        dest.writeString( this.title );
        dest.writeDouble( this.avgValue );
        dest.writeString( this.sub_title );
        dest.writeString( this.comment );
        dest.writeString( this.textColor );
    }

    public WeatherSkinTestTargetMonth( ) {}

    protected WeatherSkinTestTargetMonth( Parcel in ) {
        this.index100 = in.readDouble( );
        this.title = in.readString( );
        this.avgValue = in.readDouble( );
        this.sub_title = in.readString( );
        this.comment = in.readString( );
        this.textColor = in.readString( );
    }

    public static final Creator<WeatherSkinTestTargetMonth> CREATOR = new Creator<WeatherSkinTestTargetMonth>( ) {
        @Override
        public WeatherSkinTestTargetMonth createFromParcel( Parcel source ) {
            return new WeatherSkinTestTargetMonth( source );
        }

        @Override
        public WeatherSkinTestTargetMonth[] newArray( int size ) {
            return new WeatherSkinTestTargetMonth[size];
        }
    };
}
