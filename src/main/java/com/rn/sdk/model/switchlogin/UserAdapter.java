/*
 * List adapter for the saved accounts on the switch-login page: each row shows an icon by account
 * type, the account name and a delete button. Tapping delete removes that user from the adapter's
 * list and from saved user info, refreshes the rows, then tells the listener, passing the list
 * view.
 */
package com.rn.sdk.model.switchlogin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rn.sdk.entity.User;
import com.rn.sdk.util.ResIdUtil;
import com.rn.sdk.util.UserInfoUtil;

import java.util.List;

public class UserAdapter extends BaseAdapter {


    private List<User> users;

    private Context mCtx;

    /**
     * May be null; deletion still happens, and only the notification is skipped.
     */
    private OnUserDeleteListener onUserDeleteListener;

    public UserAdapter(Context context, List<User> users, OnUserDeleteListener onUserDeleteListener) {
        this.mCtx = context;
        // The list is kept by reference, so removals in removeUser also change the caller's
        // list.
        this.users = users;
        this.onUserDeleteListener = onUserDeleteListener;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users == null ? null : users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // A recycled row view is reused as it is, so only a null convertView is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(ResIdUtil.getLayoutResId(mCtx, "rn_users_item"), parent,
                    false);
        }

        ImageView userTypeIv = convertView
                .findViewById(ResIdUtil.getIdResId(mCtx, "rn_users_item_user_type_iv"));
        TextView userNameTv = convertView.findViewById(ResIdUtil
                .getIdResId(mCtx, "rn_users_item_user_name_tv"));
        ImageView deleteIv = convertView.findViewById(ResIdUtil.getIdResId(mCtx,
                "rn_users_item_delete_iv"));

        // The user is final so the delete listener below can capture it.
        final User user = ((User) getItem(position));
        if (user != null) {
            // A type that is neither "guest" nor "phone" sets no icon here.
            if ("guest".equals(user.getType())) {
                userTypeIv.setImageResource(ResIdUtil.getDrawableResId(mCtx, "rn_guest_icon"));
            } else if ("phone".equals(user.getType())) {
                userTypeIv.setImageResource(ResIdUtil.getDrawableResId(mCtx, "rn_phone_icon"));
            }
            userNameTv.setText(user.getName());

            // user delete
            deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeUser(user);
                    if (onUserDeleteListener != null) {
                        // parent is the list view, which lets the listener hide the list.
                        onUserDeleteListener.onUserDelete(parent);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Removes the user from the shared list and from saved user info, then refreshes the rows;
     * removal goes by the list's equals check.
     */
    private void removeUser(User user) {
        users.remove(user);
        UserInfoUtil.deleteUser(mCtx, user);
        notifyDataSetChanged();
    }

    public interface OnUserDeleteListener {
        void onUserDelete(View view);
    }
}
