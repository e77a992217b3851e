/*
 * Closure handed to the media-play aspect for `UserCenterAdapter.openHuiBenLoad`. `run` unpacks
 * the captured state array and calls `startHuiBenLoad`, which opens the book.
 */
package com.evronia.yayagushi.module.usercenter.ui.adapter;

import androidx.fragment.app.FragmentActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class UserCenterAdapter$AjcClosure1 extends AroundClosure {
    public UserCenterAdapter$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The indexes follow the order of `closureState` in `openHuiBenLoad`: adapter, activity,
        // id, chapter, join point.
        UserCenterAdapter.startHuiBenLoad(
                (UserCenterAdapter) state[0], (FragmentActivity) state[1], Conversions.b(state[2]), Conversions.a(state[3]), (JoinPoint) state[4]);
        return null;
    }
}
