/*
 * Holds five integer values on a scale running very_dry, dry, normal, moist, very_moist, mapped
 * from JSON by Gson and parceled as five ints in that order. The fields are primitives, so a JSON
 * object missing any key leaves that value at 0.
 */
package co.melsato.skincare.Model.Cosmetic.WeathContent;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WeatherSkinCondition implements Parcelable {

    @SerializedName( "very_dry" )
    int very_dry;

    @SerializedName( "dry" )
    int dry;

    @SerializedName( "normal" )
    int normal;

    @SerializedName( "moist" )
    int moist;

    @SerializedName( "very_moist" )
    int very_moist;

    public int getVery_dry( ) {
        return very_dry;
    }

    public int getDry( ) {
        return dry;
    }

    public int getNormal( ) {
        return normal;
    }

    public int getMoist( ) {
        return moist;
    }

    public int getVery_moist( ) {
        return very_moist;
    }

    @Override
    public int describeContents( ) {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // This order is the whole format. Since every field is an int, a reordered read would not
        // fail but would shift values between fields; for example, reading dry first would make
        // getDry return the very_dry number.
        dest.writeInt( this.very_dry );
        dest.writeInt( this.dry );
        dest.writeInt( this.normal );
        dest.writeInt( this.moist );
        dest.writeInt( this.very_moist );
    }

    public WeatherSkinCondition( ) {}

    protected WeatherSkinCondition( Parcel in ) {
        this.very_dry = in.readInt( );
        this.dry = in.readInt( );
        this.normal = in.readInt( );
        this.moist = in.readInt( );
        this.very_moist = in.readInt( );
    }

    public static final Creator<WeatherSkinCondition> CREATOR = new Creator<WeatherSkinCondition>( ) {
        @Override
        public WeatherSkinCondition createFromParcel( Parcel source ) {
            return new WeatherSkinCondition( source );
        }

        @Override
        public WeatherSkinCondition[] newArray( int size ) {
            return new WeatherSkinCondition[size];
        }
    };
}
