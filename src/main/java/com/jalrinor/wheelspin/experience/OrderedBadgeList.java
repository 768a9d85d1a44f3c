package com.jalrinor.wheelspin.experience;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Utility class to keep badges ordered in ascending order (according to their threshold).
 */
public class OrderedBadgeList extends ArrayList<Badge> {

    /**
     * Keeps ascending threshold order. A badge whose threshold equals an existing one is not
     * added.
     */
    public void insert(Badge badge) {
        int index = Collections.binarySearch(this, badge);

        if (index < 0) {
            // A miss returns -(insertion point)-1, so -index-1 recovers the position.
            add(-index - 1, badge);
        }
    }


}
