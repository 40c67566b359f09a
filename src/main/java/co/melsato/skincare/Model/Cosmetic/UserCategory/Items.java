/*
 * Describes one product entry mapped from JSON by Gson: a nested brand object, image, category,
 * name, capacity, a price with its currency, a star rating with its comment, and an _id.
 * UserCategoryResult parcels lists of these, and each entry writes its nested brand through
 * ItemBrand's own Parcelable code.
 */
package co.melsato.skincare.Model.Cosmetic.UserCategory;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Items implements Parcelable {

    @SerializedName( "brand" )
    ItemBrand brand;

    @SerializedName( "image" )
    String image;

    @SerializedName( "category" )
    String category;

    @SerializedName( "star_comment" )
    String star_comment;

    @SerializedName( "capacity" )
    String capacity;

    @SerializedName( "name" )
    String name;

    @SerializedName( "currency" )
    String currency;

    /**
     * star and price are primitive floats, so a JSON entry without them leaves 0.0 rather than
     * null.
     */
    @SerializedName( "star" )
    float star;

    @SerializedName( "_id" )
    String _id;

    @SerializedName( "price" )
    float price;

    public String get_id( ) {
        return _id;
    }

    public float getStar( ) {
        return star;
    }

    public String getCategory( ) {
        return category;
    }

    public ItemBrand getBrand( ) {
        return brand;
    }

    public String getName( ) {
        return name;
    }

    public String getCapacity( ) {
        return capacity;
    }

    public float getPrice( ) {
        return price;
    }

    public String getCurrency( ) {
        return currency;
    }

    public String getImage( ) {
        return image;
    }


    public String getStar_comment( ) {
        return star_comment;
    }

    @Override
    public int describeContents( ) {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeString( this._id );
        dest.writeFloat( this.star );
        dest.writeString( this.category );
        // writeParcelable stores the brand's class name ahead of its data, or a null marker when
        // brand is null. For that reason the reader needs a class loader that can find ItemBrand.
        dest.writeParcelable( this.brand, flags );
        dest.writeString( this.name );
        dest.writeString( this.capacity );
        dest.writeFloat( this.price );
        dest.writeString( this.currency );
        dest.writeString( this.image );
        dest.writeString( this.star_comment );
    }

    public Items( ) {}

    protected Items( Parcel in ) {
        this._id = in.readString( );
        this.star = in.readFloat( );
        this.category = in.readString( );
        // ItemBrand's class loader resolves the class name stored by writeParcelable; the result
        // is null if brand was null when written.
        this.brand = in.readParcelable( ItemBrand.class.getClassLoader( ) );
        this.name = in.readString( );
        this.capacity = in.readString( );
        this.price = in.readFloat( );
        this.currency = in.readString( );
        this.image = in.readString( );
        this.star_comment = in.readString( );
    }

    /**
     * Used by UserCategoryResult through createTypedArrayList, which calls createFromParcel once
     * for each list element.
     */
    public static final Creator<Items> CREATOR = new Creator<Items>( ) {
        @Override
        public Items createFromParcel( Parcel source ) {
            return new Items( source );
        }

        @Override
        public Items[] newArray( int size ) {
            return new Items[size];
        }
    };
}
