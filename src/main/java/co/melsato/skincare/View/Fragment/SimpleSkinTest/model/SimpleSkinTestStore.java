/*
 * Holds seven int values gathered during the simple skin test, each starting at -1 until its
 * setter runs. One shared instance is created by initializeInstance and fetched with getInstance,
 * so initializeInstance must be called first. The class is also Parcelable, and an object rebuilt
 * from a Parcel is a separate copy, not the shared instance.
 */
package co.melsato.skincare.View.Fragment.SimpleSkinTest.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class SimpleSkinTestStore implements Parcelable {
    /**
     * Every field starts at -1 and keeps that value until its setter is called; a Parcel round
     * trip carries -1 through unchanged.
     */
    private int age = -1;
    private int moisture_type = -1;
    private int sensitive_type = -1;
    private int habit_type = -1;
    private int index100 = -1;
    private int sensitive_random_index = -1;
    private int habit_random_index = -1;
    /**
     * Shared instance, read and written only inside the synchronized static methods, so those
     * methods all lock on the class object.
     */
    private static SimpleSkinTestStore sInstance;

    public SimpleSkinTestStore() {
    }

    /**
     * Must read the seven ints in exactly the order writeToParcel writes them, because Parcel
     * values carry no names; swapping two lines would silently swap those fields.
     */
    protected SimpleSkinTestStore(Parcel in) {
        age = in.readInt();
        moisture_type = in.readInt();
        sensitive_type = in.readInt();
        habit_type = in.readInt();
        index100 = in.readInt();
        sensitive_random_index = in.readInt();
        habit_random_index = in.readInt();
    }

    public static final Creator<SimpleSkinTestStore> CREATOR = new Creator<SimpleSkinTestStore>() {
        @Override
        public SimpleSkinTestStore createFromParcel(Parcel in) {
            return new SimpleSkinTestStore(in);
        }

        @Override
        public SimpleSkinTestStore[] newArray(int size) {
            return new SimpleSkinTestStore[size];
        }
    };

    /**
     * Creates the shared instance only on the first call. Later calls keep the existing instance
     * and the values already stored in it.
     */
    public static synchronized void initializeInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SimpleSkinTestStore();
        }
    }

    /**
     * Throws IllegalStateException instead of returning null when initializeInstance has not run
     * yet, so a missed setup fails at the first access.
     */
    public static synchronized SimpleSkinTestStore getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException(SimpleSkinTestStore.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }

        return sInstance;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getMoisture_type() {
        return moisture_type;
    }

    public void setMoisture_type(int moisture_type) {
        this.moisture_type = moisture_type;
    }

    public int getSensitive_type() {
        return sensitive_type;
    }

    public void setSensitive_type(int sensitive_type) {
        this.sensitive_type = sensitive_type;
    }

    public int getHabit_type() {
        return habit_type;
    }

    public void setHabit_type(int habit_type) {
        this.habit_type = habit_type;
    }

    public int getIndex100() {
        return index100;
    }

    public void setIndex100(int index100) {
        this.index100 = index100;
    }

    public int getSensitive_random_index() {
        return sensitive_random_index;
    }

    public void setSensitive_random_index(int sensitive_random_index) {
        this.sensitive_random_index = sensitive_random_index;
    }

    public int getHabit_random_index() {
        return habit_random_index;
    }

    public void setHabit_random_index(int habit_random_index) {
        this.habit_random_index = habit_random_index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes defines the Parcel layout that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(age);
        dest.writeInt(moisture_type);
        dest.writeInt(sensitive_type);
        dest.writeInt(habit_type);
        dest.writeInt(index100);
        dest.writeInt(sensitive_random_index);
        dest.writeInt(habit_random_index);
    }
}
