/*
 * Lists the six fruit kinds and picks one at random, each with a one-in-six chance, from a cached
 * copy of values().
 */
package com.dravinia;

import java.util.Random;

public enum FruitType
{
    Banana, Orange, Grape, Strawberry, Apple, Pear;

    private static final FruitType[] VALUES = values();
    private static final int SIZE = VALUES.length;
    private static final Random RANDOM = new Random();

    public static FruitType randomValue()
    {
        return VALUES[RANDOM.nextInt(SIZE)];
    }
}
