/*
 * Plays the item click animation when a custom parameter allows it, and reports completion through
 * one callback either way. Callers can therefore put their follow-up action in the listener
 * whether or not the animation runs.
 */
package com.evronia.yayagushi.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.utils.listener.OnAnimationEndListener;

public class AnimUtils
{
    /**
     * Returns true when click_item_need_show_anim is absent, not an integer, or exactly 0. Any
     * other integer, such as 1, turns the animation off.
     */
    public static boolean isClickAnimEnabled()
    {
        String value=CustomParamHelper.getInstance(MainApplication.getInstance()).getPref("click_item_need_show_anim");
        return TextUtils.isEmpty(value) || !Utils.isIntegerString(value) || Integer.parseInt(value)==0;
    }

    public static void playClickAnim(View view, Context context, final OnAnimationEndListener listener)
    {
        if(isClickAnimEnabled())
        {
            Animation animation=AnimationUtils.loadAnimation(context, R.anim.item_click_anim);
            view.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    // The listener is optional; when present, it runs once the animation finishes.
                    if(listener!=null)
                    {
                        listener.onAnimationEnd();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }
            });
        }
        else
        {
            // With the animation off, the callback runs at once, on the caller's thread.
            if(listener!=null)
            {
                listener.onAnimationEnd();
            }
        }
    }
}
