/*
 * Serializable bundle of a version number and a list of PromptTone entities, with no logic of its
 * own.
 */
package com.evronia.yayagushi.model;

import com.evronia.yayagushi.db.entity.PromptTone;

import java.io.Serializable;
import java.util.List;

public class PromptToneInfo implements Serializable {
    private static final long serialVersionUID = 6251367321405327724L;
    public long version;
    public List<PromptTone> list;
}
