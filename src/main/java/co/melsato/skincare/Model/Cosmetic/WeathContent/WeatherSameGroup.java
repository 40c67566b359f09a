/*
 * Groups a list of WeatherSameGroupType entries, a WeatherSkinTestThisMonth snapshot and a list of
 * WeatherItems results, all mapped from JSON by Gson. Parceling writes the two lists as typed
 * lists and the middle object with its class name, so the three must be read back in that same
 * order.
 */
package co.melsato.skincare.Model.Cosmetic.WeathContent;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WeatherSameGroup implements Parcelable {

    @SerializedName( "group_types" )
    ArrayList< WeatherSameGroupType > group_types;

    /**
     * The same WeatherSkinTestThisMonth type that WeatherSkinTest holds, so both sections share
     * one index100, title and period shape.
     */
    @SerializedName( "this_month" )
    WeatherSkinTestThisMonth this_month;

    @SerializedName( "results" )
    ArrayList< WeatherItems > results;

    public ArrayList< WeatherSameGroupType > getGroup_types( ) {
        return group_types;
    }

    public WeatherSkinTestThisMonth getThis_month( ) {
        return this_month;
    }

    public ArrayList< WeatherItems > getResults( ) {
        return results;
    }

    public WeatherSameGroup( ) {}

    @Override
    public int describeContents( ) {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // A typed list stores only a count and each element's data, with no class names, so the
        // reader must pass the matching CREATOR. A null list is stored as -1.
        dest.writeTypedList( this.group_types );
        dest.writeParcelable( this.this_month, flags );
        dest.writeTypedList( this.results );
    }

    protected WeatherSameGroup( Parcel in ) {
        this.group_types = in.createTypedArrayList( WeatherSameGroupType.CREATOR );
        this.this_month = in.readParcelable( WeatherSkinTestThisMonth.class.getClassLoader( ) );
        // WeatherItems.CREATOR rebuilds each result; if results was null when written, it is null
        // here too.
        this.results = in.createTypedArrayList( WeatherItems.CREATOR );
    }

    public static final Creator<WeatherSameGroup> CREATOR = new Creator<WeatherSameGroup>( ) {
        @Override
        public WeatherSameGroup createFromParcel( Parcel source ) {
            return new WeatherSameGroup( source );
        }

        @Override
        public WeatherSameGroup[] newArray( int size ) {
            return new WeatherSameGroup[size];
        }
    };
}
