/*
 * A single-method callback whose only argument is one boolean.
 */
package com.evronia.yayagushi.utils.listener;

/**
 * Told whether every watched input box is filled.
 */
public interface OnEditTextChangeListener {

    void onInputChanged(boolean enable);

}
