/*
 * Holds six skin-type keyword strings (sensitive, oil_type, pigment, wrinkle, pore and keyword),
 * which Gson fills from the JSON keys named in each @SerializedName. The object is Parcelable.
 * writeToParcel and the Parcel constructor must walk the fields in the same sequence, and that
 * sequence starts with oil_type rather than following the declaration order.
 */
package co.melsato.skincare.Model.Cosmetic.SkinType;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SkinTypeKeyWords implements Parcelable {

    @SerializedName( "sensitive" )
    String sensitive;

    @SerializedName( "oil_type" )
    String oil_type;

    @SerializedName( "pigment" )
    String pigment;

    @SerializedName( "wrinkle" )
    String wrinkle;

    @SerializedName( "pore" )
    String pore;

    @SerializedName( "keyword" )
    String keyword;

    public String getKeyword( ) {
        return keyword;
    }

    public String getOil_type( ) {
        return oil_type;
    }

    public String getSensitive( ) {
        return sensitive;
    }

    public String getPigment( ) {
        return pigment;
    }

    public String getWrinkle( ) {
        return wrinkle;
    }

    public String getPore( ) {
        return pore;
    }

    /**
     * Gson can build the object through this no-arg constructor and then set the fields, so any
     * key missing from the JSON leaves its field null.
     */
    public SkinTypeKeyWords( ) {}

    @Override
    public int describeContents( ) {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // A Parcel has no field names, so this sequence (oil_type, sensitive, pigment, wrinkle,
        // pore, keyword) is the whole format. A null string is written as a null marker and reads
        // back as null.
        dest.writeString( this.oil_type );
        dest.writeString( this.sensitive );
        dest.writeString( this.pigment );
        dest.writeString( this.wrinkle );
        dest.writeString( this.pore );
        dest.writeString( this.keyword );
    }

    /**
     * Every entry is a string, so reading in a different order than writeToParcel would not fail;
     * it would silently put one keyword's text into another field.
     */
    protected SkinTypeKeyWords( Parcel in ) {
        this.oil_type = in.readString( );
        this.sensitive = in.readString( );
        this.pigment = in.readString( );
        this.wrinkle = in.readString( );
        this.pore = in.readString( );
        this.keyword = in.readString( );
    }

    /**
     * Android looks up this static field by the name CREATOR when rebuilding the object; newArray
     * only allocates an array of nulls.
     */
    public static final Parcelable.Creator<SkinTypeKeyWords> CREATOR = new Parcelable.Creator<SkinTypeKeyWords>( ) {
        @Override
        public SkinTypeKeyWords createFromParcel( Parcel source ) {
            return new SkinTypeKeyWords( source );
        }

        @Override
        public SkinTypeKeyWords[] newArray( int size ) {
            return new SkinTypeKeyWords[size];
        }
    };
}
