/*
 * Holds the drawable IDs of the wheel symbols and shuffles an int array in place.
 */
package com.jalrinor.wheelspin.utils;

import com.jalrinor.wheelspin.R;

import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;

public class Constants {
    public static int[] items = new int[]{
            R.drawable.wheelspin,
            R.drawable.moneybag,
            R.drawable.bell,
            R.drawable.cherry,
            R.drawable.sevenred,
            R.drawable.barblacknew,
    };

    /**
     * On each pass, swaps a random position into slot set.size() and records the chosen index. The
     * loop ends only once every index has been drawn, so the number of swaps varies. The passed
     * array is changed and returned, and an empty array comes back untouched.
     */
    public static int[] shuffleItems(int[] itemsInShuffled) {
        Random rand = new Random();
        Set<Integer> set = new LinkedHashSet<>();

        while (set.size() < itemsInShuffled.length) {
            int index = rand.nextInt(itemsInShuffled.length);
            int swap = itemsInShuffled[index];
            itemsInShuffled[index] = itemsInShuffled[set.size()];
            itemsInShuffled[set.size()] = swap;
            set.add(index);
        }

        return itemsInShuffled;
    }
}
