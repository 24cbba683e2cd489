/*
 * Contract for collecting RxJava disposables; callers may pass null.
 */
package com.tellalix.common.manager;

import io.reactivex.disposables.Disposable;

import javax.annotation.Nullable;

public interface RxManager {

    void addDisposable(@Nullable Disposable disposable);

}
