/*
 * Lets a page drive its navigation view without knowing its type. The two update methods take no
 * arguments, so an implementation reads the current state by itself.
 */
package com.evronia.yayagushi.view;

/**
 * What a home navigation view offers its page: the message badge, the play state and the user
 * (baby) header.
 */
public interface IHomeNewNavigation {

    /**
     * msgRedType is the badge's visibility (VISIBLE, INVISIBLE or GONE).
     */
    void showMsgRedPoint(int unReadCount, int msgRedType);

    void updatePlayState();

    void updateUserInfoView();
}
