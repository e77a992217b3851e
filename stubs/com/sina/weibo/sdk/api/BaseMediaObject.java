// Plain stand-in for the old Weibo SDK's BaseMediaObject: what a Weibo message carries.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
}
