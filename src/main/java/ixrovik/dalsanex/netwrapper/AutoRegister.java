/*
 * Declares the single accessor through which an implementation supplies its channel string.
 */
package ixrovik.dalsanex.netwrapper;

public interface AutoRegister {
    String getChannel();
}
