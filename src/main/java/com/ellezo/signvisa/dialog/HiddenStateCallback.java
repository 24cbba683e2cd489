/*
 * Watches the signing bottom sheet's state and treats a move to the hidden state as closing the
 * signing dialog.
 */
package com.ellezo.signvisa.dialog;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

final class HiddenStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    final SignDrawDialog host;
    final BottomSheetBehavior behavior;

    HiddenStateCallback(SignDrawDialog host, BottomSheetBehavior behavior) {
        this.host = host;
        this.behavior = behavior;
    }

    @Override
    public final void onStateChanged(@NonNull View bottomSheet, int newState) {
        // On hidden, dismiss the dialog and then set the behavior back to collapsed, so the
        // behavior no longer holds the hidden state.
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            host.dialog.dismiss();
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public final void onSlide(@NonNull View bottomSheet, float slideOffset) {
    }
}
