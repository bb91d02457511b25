/*
 * A target whose icon is the same for every instance, with a vertical offset of 4 instead of the
 * base 0.
 */
package com.dravinia;

import com.ixbedor.fastsnakeapp.R2;

public class ScoreTarget extends Target
{
    @Override
    public String getIconImage() {
        return R2.score_target;
    }

    @Override
    public float getYoffset() {
        return 4;
    }

    @Override
    public boolean hasIcon() {
        return true;
    }
}
