/*
 * Tells detail and delete handlers whether an entry holds a skin test measurement or only diary
 * data.
 */
package co.melsato.skincare.Widget.Home.DiaryList;

public enum DiaryDetailType
{
    SKIN_TEST_RESULT_TYPE, DIARY_TYPE;
}
