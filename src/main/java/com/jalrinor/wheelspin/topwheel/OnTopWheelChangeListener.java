/*
 * Callbacks that switch the top wheel and the jackpot text between regular and multiplier looks.
 */
package com.jalrinor.wheelspin.topwheel;

public interface OnTopWheelChangeListener {
     void showRegularTopWheel();
     void showTopWheelWithMultiplier();
     void showRegularJackpotText();
     void showJackpotWithMultiplier();
}
