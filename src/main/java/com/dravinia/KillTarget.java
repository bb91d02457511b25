/*
 * A target whose icon is the same for every instance, with a vertical offset of 2 instead of the
 * base 0.
 */
package com.dravinia;

import com.ixbedor.fastsnakeapp.R2;

public class KillTarget extends Target
{
    @Override
    public String getIconImage() {
        return R2.kill_target;
    }

    @Override
    public float getYoffset() {
        return 2;
    }

    @Override
    public boolean hasIcon() {
        return true;
    }
}
