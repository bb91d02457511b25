package com.game.help;

/** What a button does when it is clicked. */
public interface MyAction {
    void doSomething();
}
