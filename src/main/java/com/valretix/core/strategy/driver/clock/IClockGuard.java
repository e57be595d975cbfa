package com.valretix.core.strategy.driver.clock;

/**
 * Receives the alarm of the splash clock: 2 config time out, 4 load time out, 8 show time out.
 */
public interface IClockGuard {

    void onAlarm(int event);
}
