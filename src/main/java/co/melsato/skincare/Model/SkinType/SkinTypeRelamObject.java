/*
 * Stores skin result data in a Realm database. It keeps a user name and an int _id beside copies
 * of the keyword strings, the skin age and the two condition ints, and holds its four lists as
 * RealmList of RealmString. Only the skin age, the five keyword strings and the user name have
 * getters, and there are no setters here.
 */
package co.melsato.skincare.Model.SkinType;

import co.melsato.skincare.Model.Realm.RealmString;

import io.realm.RealmList;
import io.realm.RealmObject;

public class SkinTypeRelamObject extends RealmObject {

    private int _id;

    private String user_name;

    private RealmList<RealmString> skin_description;

    private RealmList<RealmString> skin_todo;

    private RealmList<RealmString> skin_feature;

    private RealmList<RealmString> keyword;

    private String skin_keyword;

    private String pigment_keyword;

    private String wrinkle_keyword;

    private String pore_keyword;

    private String sensitive_keyword;

    private int skin_age;

    private int condition;

    private int condition_index;

    /**
     * Realm needs a public no-argument constructor to create instances of a RealmObject subclass.
     */
    public SkinTypeRelamObject(){}

    public int getSkin_age() {
        return skin_age;
    }

    public String getPore_keyword() {
        return pore_keyword;
    }

    public String getWrinkle_keyword() {
        return wrinkle_keyword;
    }

    public String getPigment_keyword() {
        return pigment_keyword;
    }

    public String getSkin_keyword() {
        return skin_keyword;
    }

    public String getSensitive_keyword() {
        return sensitive_keyword;
    }

    public String getUser_name() {
        return user_name;
    }
}
