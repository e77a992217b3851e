/*
 * Empty marker event: posting it carries only the signal itself, with no fields to read.
 */
package com.evronia.yayagushi.event;

public class DeepLinkFinishEvent {
}
