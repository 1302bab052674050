package com.rn.sdk.widget;

import android.view.View;

/**
 * Told the whole text of an input widget each time it changes.
 */
public interface OnTextChangedListener {

    void onTextChanged(View view, String text);
}
