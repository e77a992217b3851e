/*
 * Serializable bundle of an AbilityObj with two free-text strings, knowledge and parentSuggest.
 */
package com.evronia.yayagushi.model.share;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    private static final long serialVersionUID = 2194640949387808290L;

    public AbilityObj abilityObj;
    public String knowledge;
    public String parentSuggest;
}
