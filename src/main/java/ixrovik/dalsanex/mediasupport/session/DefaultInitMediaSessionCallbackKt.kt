/*
 * Shared default initializer, created once on first access; Kotlin's default lazy mode
 * synchronizes that creation.
 */
package ixrovik.dalsanex.mediasupport.session

internal val lazyDefaultInitMediaSessionCallback = lazy { DefaultInitMediaSessionCallback() }
