package com.valretix.adutil.safe.base;

public interface AppIdsUpdater {

    void onCatch(APPIDS appIds);
}
