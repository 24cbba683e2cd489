/*
 * Single callback through which an implementer is told to closeKeyWindow.
 */
package com.elnoria.hschefu.shop.interfaces;

public interface KeyWindowListener {

    void closeKeyWindow();
}
