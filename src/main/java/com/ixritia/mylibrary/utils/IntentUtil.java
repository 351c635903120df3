/*
 * Helpers that start or finish activities, optionally with slide transitions: enter from the right
 * and leave to the left when starting, and the reverse when finishing. Each method returns without
 * doing anything if its context or fragment is null.
 */
package com.ixritia.mylibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;

public class IntentUtil {

    /**
     * 拨打电话的工具方法
     *
     * @param phoneNumber
     */
    public static void toCallPhoneNumber(Context context, String phoneNumber) {
        if (context == null) {
            return;
        }
        // ACTION_DIAL opens the dialer with "tel:" plus the number filled in; it does not place
        // the call.
        Uri uri_tel = Uri.parse("tel:" + phoneNumber);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri_tel);
        context.startActivity(intent);
    }

    /**
     * 简化activity 的页面 锁有传值条转
     *
     * @param intent
     */
    public static void intentToActivity(Intent intent, boolean hasAnimation,
                                        Context context) {
        if (context == null) {
            return;
        }
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        Activity activity = (Activity) context;
        activity.startActivity(intent);
        if (hasAnimation) {
            // The transition must be overridden right after startActivity to apply to this switch.
            activity.overridePendingTransition(
                    R.anim.in_from_right,
                    R.anim.out_to_left);
        }
    }

    public static void intentToActivityFromFragment(BaseFragment fragment, Intent
            intent, boolean hasAnimation) {
        if (fragment == null) {
            return;
        }
        // The fragment starts the intent, but the host activity is needed to set the transition.
        Activity activity = fragment.getActivity();
        fragment.startActivity(intent);
        if (hasAnimation) {
            activity.overridePendingTransition(
                    R.anim.in_from_right,
                    R.anim.out_to_left);
        }
    }

    public static void intentToActivityForResultFromFragment(BaseFragment fragment, Intent
            intent, boolean hasAnimation, int requestCode) {
        if (fragment == null) {
            return;
        }
        Activity activity = fragment.getActivity();
        // Starting through the fragment sends the result back to the fragment's onActivityResult
        // with this requestCode.
        fragment.startActivityForResult(intent, requestCode);
        if (hasAnimation) {
            activity.overridePendingTransition(R.anim.in_from_right,
                    R.anim.out_to_left);
        }
    }

    /**
     * 用户finish acitivyt 的动画转场
     *
     * @param hasAnimation 是否有动画
     */
    public static void finishActivityAnimation(boolean hasAnimation, Context context) {
        if (context == null) {
            return;
        }
        Activity activity = (Activity) context;
        // Finishing uses the mirrored animations so the page slides back out to the right.
        activity.finish();
        if (hasAnimation) {
            activity.overridePendingTransition(
                    R.anim.in_from_left,
                    R.anim.out_to_right);
        }
    }


}
