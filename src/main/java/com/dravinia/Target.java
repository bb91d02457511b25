/*
 * Holds a goal and a progress count for one mission target, shown as text like "2 / 5". Subclasses
 * supply the icon.
 */
package com.dravinia;

public abstract class Target
{
    public TargetType TargetType;
    public Integer GoalAmount;
    public Integer Current;

    public boolean IsReached()
    {
        // Both fields are boxed Integers, so a null in either throws when unboxed.
        return Current >= GoalAmount;
    }

    public String GetCurrentTargetText()
    {
        return Current + " / " + GoalAmount;
    }

    public abstract String getIconImage();
    public float getYoffset() { return 0; }
    public abstract boolean hasIcon();
}
