/*
 * Shows short toasts: a custom layout with icon and text near the top for login success, and plain
 * centred text for errors. showError picks the message source. Network-related codes show the
 * error's own message, and other codes use the string resource "rn_err_<code>", falling back to
 * error.toString() when no such resource exists.
 */
package com.rn.sdk.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rn.sdk.Constants;

public class ToastUtil {

    /**
     * Inflates layout rn_toast with no parent and fills its rn_toast_icon and rn_toast_content
     * views.
     */
    private static View getToastView(Context context, int toastIcon,
            String toastContent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View toastRoot = inflater.inflate(
                ResIdUtil.getLayoutResId(context, "rn_toast"), null);
        ImageView toastIconView = (ImageView) toastRoot
                .findViewById(ResIdUtil.getIdResId(context, "rn_toast_icon"));
        TextView toastContentView = (TextView) toastRoot
                .findViewById(ResIdUtil.getIdResId(context,
                        "rn_toast_content"));
        toastIconView.setImageResource(toastIcon);
        toastContentView.setText(toastContent);
        return toastRoot;
    }

    public static void show(Context context, int icon, String content) {
        View toastView = getToastView(context, icon, content);
        Toast toast = new Toast(context);
        // Placed at the top centre, shifted down by 64 dp converted to pixels.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                DimensionUtil.dip2px(context, 64));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
    }

    public static void showGuestLoginSuccess(Context context, String guestName) {
        int icon = ResIdUtil.getDrawableResId(context, "rn_toast_guest_login");
        // Guest text is hint1 + name + hint2; the phone version below uses only number + hint2.
        String content = context.getString(ResIdUtil.getStringResId(context,
                "rn_login_success_hint1"))
                + guestName
                + context.getString(ResIdUtil.getStringResId(context,
                        "rn_login_success_hint2"));
        show(context, icon, content);
    }

    public static void showPhoneLoginSuccess(Context context, String phoneNumber) {
        int icon = ResIdUtil.getDrawableResId(context, "rn_toast_phone_login");
        String content = phoneNumber
                + context.getString(ResIdUtil.getStringResId(context,
                        "rn_login_success_hint2"));
        show(context, icon, content);
    }

    public static void showError(Context context, com.rn.sdk.entity.Error error) {
        int code = error.getCode();
        // these codes show the error's own message instead of a string resource
        if (code == Constants.NETWORK_RESPONSE_NULL
                || code == Constants.NETWORK_EXCEPTION
                || code == Constants.NETWORK_HTTP_RESPONSE_CODE_ERROR) {
            showErrorContent(context, error);
        } else {
            // E.g. code 1001 looks up "rn_err_1001"; a 0 id means no such resource.
            int stringId = ResIdUtil.getStringResId(context, "rn_err_" + code);
            if (stringId == 0) {
                ToastUtil.show(context, error.toString());
            } else {
                ToastUtil.showError(context, stringId);
            }
        }
    }

    public static void showErrorContent(Context context, com.rn.sdk.entity.Error error) {
        ToastUtil.show(context, error.getMsg());
    }

    /**
     * Private int overload, chosen over the public Error overload when passed a string id.
     */
    private static void showError(Context context, int stringId) {
        ToastUtil.show(context, context.getResources().getString(stringId));
    }

    /**
     * Plain centred text toast, separate from the icon layout used by the public show.
     */
    private static void show(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
