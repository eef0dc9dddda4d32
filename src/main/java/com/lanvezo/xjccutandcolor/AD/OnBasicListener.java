/*
 * Callback reporting an operation's success or failure with a message.
 */
package com.lanvezo.xjccutandcolor.AD;

public interface OnBasicListener {
    public void result(boolean isSuccess, String msg);
}
