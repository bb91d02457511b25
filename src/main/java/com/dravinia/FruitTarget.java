/*
 * A target whose icon follows its fruit type in lower case, so Banana gives "banana".
 */
package com.dravinia;

public class FruitTarget extends Target
{
    public FruitType FruitType;

    @Override
    public String getIconImage() {
        return FruitType.toString().toLowerCase();
    }

    @Override
    public boolean hasIcon() {
        return true;
    }
}
