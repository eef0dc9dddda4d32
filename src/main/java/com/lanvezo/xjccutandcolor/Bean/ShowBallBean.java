package com.lanvezo.xjccutandcolor.Bean;

/**
 * EventBus event: show (true) or hide (false) the floating ball.
 */
public class ShowBallBean {
    private boolean value;

    public ShowBallBean(boolean value) {
        this.value = value;
    }

    public boolean isValue() {
        return value;
    }
}
