/*
 * Aggregates several weather-related sections into one object, each filled by Gson from its JSON
 * key. The sections are a banner item, a graph history, the weather itself, a skin-condition
 * breakdown, a skin test comparison and a same-group summary, followed by a message string.
 * Parceling hands each nested object to its own writeToParcel, so the whole tree is sent through
 * one Parcel.
 */
package co.melsato.skincare.Model.Cosmetic.WeathContent;

import android.os.Parcel;
import android.os.Parcelable;

import co.melsato.skincare.Model.Cosmetic.RecommendTopBannerItem;

import com.google.gson.annotations.SerializedName;

public class WeatherContentDetail implements Parcelable {

    /**
     * Reuses RecommendTopBannerItem from the Cosmetic package, so this JSON section follows that
     * class's field mapping.
     */
    @SerializedName( "weather_main" )
    RecommendTopBannerItem weather_main;

    @SerializedName( "weather_result" )
    WeatherGraphResult weather_result;

    @SerializedName( "weather" )
    Weather weather;

    @SerializedName( "skin_condition" )
    WeatherSkinCondition skin_condition;

    @SerializedName( "skin_test" )
    WeatherSkinTest skin_test;

    @SerializedName( "same_group" )
    WeatherSameGroup same_group;

    @SerializedName( "message" )
    String message;

    public WeatherGraphResult getWeather_result( ) {
        return weather_result;
    }

    public RecommendTopBannerItem getWeather_main( ) {
        return weather_main;
    }

    public Weather getWeather( ) {
        return weather;
    }

    public WeatherSkinCondition getSkin_condition( ) {
        return skin_condition;
    }

    public WeatherSkinTest getSkin_test( ) {
        return skin_test;
    }

    public WeatherSameGroup getSame_group( ) {
        return same_group;
    }

    public WeatherContentDetail( ) {}

    @Override
    public int describeContents( ) {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // Each nested object goes through writeParcelable, which stores its class name before its
        // data. A null section is written as a null marker and read back as null. The six objects
        // and the trailing message must be read back in this same order.
        dest.writeParcelable( this.weather_main, flags );
        dest.writeParcelable( this.weather_result, flags );
        dest.writeParcelable( this.weather, flags );
        dest.writeParcelable( this.skin_condition, flags );
        dest.writeParcelable( this.skin_test, flags );
        dest.writeParcelable( this.same_group, flags );
        dest.writeString( this.message );
    }

    /**
     * Each readParcelable uses the declared type's class loader to resolve the stored class name.
     * Because every entry carries its class name, reading in a different order would yield an
     * object of the wrong type for the field.
     */
    protected WeatherContentDetail( Parcel in ) {
        this.weather_main = in.readParcelable( RecommendTopBannerItem.class.getClassLoader( ) );
        this.weather_result = in.readParcelable( WeatherGraphResult.class.getClassLoader( ) );
        this.weather = in.readParcelable( Weather.class.getClassLoader( ) );
        this.skin_condition = in.readParcelable( WeatherSkinCondition.class.getClassLoader( ) );
        this.skin_test = in.readParcelable( WeatherSkinTest.class.getClassLoader( ) );
        this.same_group = in.readParcelable( WeatherSameGroup.class.getClassLoader( ) );
        // The message string comes last, after all six nested objects.
        this.message = in.readString( );
    }

    public static final Creator<WeatherContentDetail> CREATOR = new Creator<WeatherContentDetail>( ) {
        @Override
        public WeatherContentDetail createFromParcel( Parcel source ) {
            return new WeatherContentDetail( source );
        }

        @Override
        public WeatherContentDetail[] newArray( int size ) {
            return new WeatherContentDetail[size];
        }
    };
}
