// Plain stand-in for Umeng push's UMessage: a pushed message.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    /** What a click does: "go_app", "go_url", "go_activity" or "go_custom". */
    public String after_open;
    public String url;
    public String activity;
    public String custom;
    public Map<String, String> extra;
}
