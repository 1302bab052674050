package com.rn.sdk.model.phoneinput;

import com.rn.sdk.entity.Error;

/**
 * What the phone input view and its presenter call on each other.
 */
public interface PhoneInputContract {

    interface View {
        void showError(Error error);
    }

    interface Presenter {
    }
}
