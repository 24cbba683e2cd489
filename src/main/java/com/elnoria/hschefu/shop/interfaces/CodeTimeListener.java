/*
 * Callback that reports a changed countdown time as an int.
 */
package com.elnoria.hschefu.shop.interfaces;

public interface CodeTimeListener {

    void onTimeChanged(int newTime);
}
