// Plain stand-in for Qiyu's StatusBarNotificationConfig (customer-service notifications).
package com.qiyukf.nimlib.sdk;

public class StatusBarNotificationConfig {
}
