/*
 * Serializable wrapper around a list of Ability entries kept in the intelligence field.
 */
package com.evronia.yayagushi.model.share;

import java.io.Serializable;
import java.util.ArrayList;

public class AbilityObj implements Serializable {
    private static final long serialVersionUID = -7739470803810966261L;
    public ArrayList<Ability> intelligence;
}
