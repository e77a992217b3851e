/*
 * Wraps FragmentManager transactions for adding, showing, hiding and replacing fragments in a
 * container, plus reflective creation and lookup by tag. Each method builds its own transaction
 * and commits it with commitAllowingStateLoss, so it may run after state is saved, but the change
 * can be lost on restore. Custom animations are set only when either resource ID is positive, so 0
 * means none.
 */
package com.evronia.lib.common.utils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class FragmentUtil {

    public static void addFragment(FragmentManager fragmentManager, int containerId, Fragment fragment, List<Fragment> hideFragments) {
        addFragmentWithAnimation(fragmentManager, containerId, fragment, hideFragments, 0, 0);
    }

    public static void addFragmentWithAnimation(FragmentManager fragmentManager, int containerId, Fragment fragment, List<Fragment> hideFragments, int enterAnim, int exitAnim) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (enterAnim > 0 || exitAnim > 0) {
            transaction.setCustomAnimations(enterAnim, exitAnim);
        }
        if (hideFragments != null && !hideFragments.isEmpty()) {
            for (int i = 0; i < hideFragments.size(); i++) {
                transaction.hide(hideFragments.get(i));
            }
        }
        // Tags the fragment with its class name, so findFragment with that same class name finds
        // it later.
        transaction.add(containerId, fragment, fragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    public static <T extends Fragment> T createFragment(Class<T> clazz) {
        return createFragment(clazz, null);
    }

    public static <T extends Fragment> T createFragment(Class<T> clazz, Bundle arg) {
        T fragment;
        try {
            // Needs a public no-argument constructor; any reflective failure becomes a
            // RuntimeException with no message or cause.
            fragment = clazz.newInstance();

            if (arg != null) {
                fragment.setArguments(arg);
            }

        } catch (Exception e) {
            throw new RuntimeException();
        }
        return fragment;
    }

    public static Fragment findFragment(FragmentManager fragmentManager, String tag) {
        return fragmentManager.findFragmentByTag(tag);
    }

    public static void showFragment(FragmentManager fragmentManager, Fragment fragment, int enterAnim, int exitAnim) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (enterAnim > 0 || exitAnim > 0) {
            transaction.setCustomAnimations(enterAnim, exitAnim);
        }
        // The method hides the fragment, whatever its name says; when the fragment is null or not
        // added, the transaction is never committed.
        if (fragment != null) {
            if (fragment.isAdded()) {
                transaction.hide(fragment).commitAllowingStateLoss();
            }
        }
    }

    public static void replaceFragment(FragmentManager fragmentManager, int containerId, Fragment fragment) {
        // A null fragment is ignored instead of clearing the container.
        if(fragment == null) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, fragment);
        transaction.commitAllowingStateLoss();
    }

    public static void showOrAddFragment(FragmentManager fragmentManager, int containerId, Fragment fragment, int enterAnim, int exitAnim) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (enterAnim > 0 || exitAnim > 0) {
            transaction.setCustomAnimations(enterAnim, exitAnim);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            // Added without a tag, unlike addFragment, so findFragment by class name will not
            // locate it.
            transaction.add(containerId, fragment);
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    public static void showFragmentHidingOthers(FragmentManager fragmentManager, Fragment showFragment, List<Fragment> hideFragments) {
        // With no fragments to hide, the method returns without showing showFragment either.
        if (hideFragments == null || hideFragments.isEmpty()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < hideFragments.size(); i++) {
            transaction.hide(hideFragments.get(i));
        }

        transaction.show(showFragment);
        transaction.commitAllowingStateLoss();
    }

}
