/*
 * Callback with one method, called when sharing succeeds.
 */
package com.elnoria.hschefu.shop.interfaces;

public interface ShareSuccessListener {

    void onSuccess();
}
