/*
 * Pairs a type string with two snapshots, this_month and target_month, each of its own Parcelable
 * type, as filled from JSON by Gson. Parceling writes the type string first and then both
 * snapshots with their class names, and the Parcel constructor reads them in that order.
 */
package co.melsato.skincare.Model.Cosmetic.WeathContent;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WeatherSkinTest implements Parcelable {

    @SerializedName( "type" )
    String type;

    @SerializedName( "this_month" )
    WeatherSkinTestThisMonth this_month;

    @SerializedName( "target_month" )
    WeatherSkinTestTargetMonth target_month;

    public WeatherSkinTestThisMonth getThis_month( ) {
        return this_month;
    }

    public WeatherSkinTestTargetMonth getTarget_month( ) {
        return target_month;
    }

    @Override
    public int describeContents( ) {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // Either snapshot may be null: writeParcelable stores a null marker and the reader
        // restores null.
        dest.writeString( this.type );
        dest.writeParcelable( this.this_month, flags );
        dest.writeParcelable( this.target_month, flags );
    }

    public WeatherSkinTest( ) {}

    protected WeatherSkinTest( Parcel in ) {
        this.type = in.readString( );
        // The declared types' class loaders resolve the class names that writeParcelable stored
        // ahead of each snapshot.
        this.this_month = in.readParcelable( WeatherSkinTestThisMonth.class.getClassLoader( ) );
        this.target_month = in.readParcelable( WeatherSkinTestTargetMonth.class.getClassLoader( ) );
    }

    public static final Creator<WeatherSkinTest> CREATOR = new Creator<WeatherSkinTest>( ) {
        @Override
        public WeatherSkinTest createFromParcel( Parcel source ) {
            return new WeatherSkinTest( source );
        }

        @Override
        public WeatherSkinTest[] newArray( int size ) {
            return new WeatherSkinTest[size];
        }
    };
}
