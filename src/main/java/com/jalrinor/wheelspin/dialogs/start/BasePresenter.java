/*
 * Common presenter contract: start() triggers a presenter's first render.
 */
package com.jalrinor.wheelspin.dialogs.start;

public interface BasePresenter {
    void start();
}
