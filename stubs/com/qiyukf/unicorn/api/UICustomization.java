// Plain stand-in for Qiyu's UICustomization: how the chat screen looks.
package com.qiyukf.unicorn.api;

public class UICustomization {
    public boolean hideKeyboardOnEnterConsult;
    public boolean hideAudio;
    public boolean hideAudioWithRobot;
    public int titleBarStyle;
    public int screenOrientation;
    public String rightAvatar;
}
