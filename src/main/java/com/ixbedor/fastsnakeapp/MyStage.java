package com.ixbedor.fastsnakeapp;

/** A play stage that the popups can revive or restart. */
public interface MyStage {
    void ressurect(int addTime);

    void reStart();
}
