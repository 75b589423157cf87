package com.valretix.core.strategy.driver.load;

public interface ISplashDriver {

    void onAllLoadedFailed();
}
