/*
 * Shared constants, so registering a state and showing it use the same string instead of repeated
 * literals.
 */
package com.evronia.yayagushi.view.stateview;

/**
 * Names of the page states registered with UiStateService.Builder.addState and shown with
 * showState.
 */
public class ViewState {
    public static final String STATE_LOADING = "loading";
    public static final String STATE_EMPTY = "empty";
    public static final String STATE_ERROR = "error";
}
