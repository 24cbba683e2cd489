/*
 * Callbacks for loading start, completion and two separate failure states.
 */
package com.elnoria.hschefu.shop.interfaces;

public interface OnLoadingController {

    void loadingStart();

    void loadingFailed();

    void loadingFailure();

    void loadingComplete();

}
