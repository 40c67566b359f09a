/*
 * Wraps a header string and a list of Items mapped from JSON by Gson. It is Parcelable, so the
 * whole list and its header travel in one Parcel.
 */
package co.melsato.skincare.Model.Cosmetic.UserCategory;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserCategoryResult implements Parcelable {

    @SerializedName( "items" )
    ArrayList< Items > items;

    @SerializedName( "header" )
    String header;

    public ArrayList< Items > getItems( ) {
        return items;
    }

    public String getHeader( ) {
        return header;
    }

    @Override
    public int describeContents( ) {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // writeTypedList writes the element count and then each Items through its own
        // writeToParcel, without class names. A null list is written as -1, and
        // createTypedArrayList turns that back into null.
        dest.writeTypedList( this.items );
        dest.writeString( this.header );
    }

    public UserCategoryResult( ) {}

    protected UserCategoryResult( Parcel in ) {
        // Items.CREATOR rebuilds every element as Items. The list is read before header to match
        // the write order.
        this.items = in.createTypedArrayList( Items.CREATOR );
        this.header = in.readString( );
    }

    public static final Parcelable.Creator<UserCategoryResult> CREATOR = new Parcelable.Creator<UserCategoryResult>( ) {
        @Override
        public UserCategoryResult createFromParcel( Parcel source ) {
            return new UserCategoryResult( source );
        }

        @Override
        public UserCategoryResult[] newArray( int size ) {
            return new UserCategoryResult[size];
        }
    };
}
