/*
 * Empty base that makes every model Serializable; the fixed id covers only this class.
 */
package com.evronia.yayagushi.base;

import java.io.Serializable;

/**
 * Base of the data models parsed from the server; serializable so a model can be handed on in an
 * Intent or a Bundle.
 */
public class BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
