/*
 * Keeps fragment tags in insertion order without duplicates; pushing a tag that is already present
 * leaves the list unchanged.
 */
package co.melsato.skincare.Utils;

import java.util.ArrayList;

public class FragmentHistory {

    private ArrayList<Integer> stackArr;

    public FragmentHistory() {
        stackArr = new ArrayList<Integer>();
    }

    public void push(int fragmentTag) {
        if (!isAlreadyExists(fragmentTag)) {
            stackArr.add(fragmentTag);
        }
    }

    private boolean isAlreadyExists(int fragmentStr) {
        return stackArr.contains(fragmentStr);
    }
}
