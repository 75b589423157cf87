/*
 * Contract for one splash candidate that can request an ad for our block id, be chained to a next
 * candidate, and be given a clock and a driver.
 */
package com.valretix.core.strategy.driver.load;

import com.valretix.IValretixAdsListener;
import com.valretix.core.strategy.driver.bean.SplashRequestEnv;
import com.valretix.core.strategy.driver.clock.SplashClock;

public interface ICandidate {

    boolean requestAD(String ourBlockId, SplashRequestEnv env, IValretixAdsListener listener);

    void next(ICandidate candidate);

    void setClock(SplashClock clock);

    void setDriver(ISplashDriver driver);

    boolean isInRequest();
}
