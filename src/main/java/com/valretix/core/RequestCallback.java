/*
 * Asynchronous result callback: onComplete carries any result objects, onError a code and a
 * message.
 */
package com.valretix.core;

public interface RequestCallback {

    void onComplete(Object... objects);

    void onError(int code, String msg);
}
