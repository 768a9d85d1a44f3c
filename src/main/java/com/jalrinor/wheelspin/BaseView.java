/*
 * Lets a view receive a presenter of its matching BasePresenter type.
 */
package com.jalrinor.wheelspin;

import com.jalrinor.wheelspin.dialogs.start.BasePresenter;

public interface BaseView<T extends BasePresenter> {

    void setPresenter(T presenter);

}
