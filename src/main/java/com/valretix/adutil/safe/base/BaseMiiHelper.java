/*
 * Base for device-id helpers; subclasses implement init and getDeviceIds and can read the updater
 * stored in _listener.
 */
package com.valretix.adutil.safe.base;

import android.content.Context;

public abstract class BaseMiiHelper {
    protected AppIdsUpdater _listener;

    public abstract void init(Context context) throws Exception;

    public abstract void getDeviceIds(Context context);

    public void setAppIdsUpdate(AppIdsUpdater updater) {
        _listener = updater;
    }
}
