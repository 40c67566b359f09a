// Stand-in for EasyCursor (uk.co.alt236.easycursor.objectcursor.EasyObjectCursor): a cursor over a list of objects.
package uk.co.alt236.easycursor.objectcursor;

import java.util.ArrayList;
import java.util.List;

public class EasyObjectCursor<T> {

    private final List<T> objects;

    /**
     * The cursor keeps its own copy of the list. clazz and idMethodName (the property naming each
     * row, e.g. "address") are what the library uses for column access, which no caller here reads.
     */
    public EasyObjectCursor(Class<T> clazz, List<T> objectList, String idMethodName) {
        this.objects = new ArrayList<>(objectList);
    }

    public int getCount() {
        return objects.size();
    }

    public T getItem(int position) {
        return objects.get(position);
    }
}
