/*
 * Serializable key and score pair, both strings; the empty constructor leaves both null so the
 * fields can be filled one by one.
 */
package com.evronia.yayagushi.model.share;

import java.io.Serializable;

public class Ability implements Serializable {
    private static final long serialVersionUID = -6189384324935425833L;
    public String key;
    public String score;

    public Ability() {

    }

    public Ability(String key, String score) {
        this.key = key;
        this.score = score;
    }
}
