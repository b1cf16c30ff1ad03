/*
 * Randomly permutes an int array in place, using one Random shared by all calls.
 */
package com.soltanor.alarmclock.util;

import java.util.Random;

public class ArrayShuffler {

    private static final Random RANDOM = new Random();

    /**
     * Shuffles the array in place (Fisher-Yates).
     */
    public static void shuffle(int[] array) {
        for (int i = array.length - 1; i > 0; i--) {
            // j runs from 0 to i inclusive, so an element may stay put and every order is equally
            // likely; arrays of length 0 or 1 skip the loop.
            int j = RANDOM.nextInt(i + 1);
            int tmp = array[i];
            array[i] = array[j];
            array[j] = tmp;
        }
    }
}
