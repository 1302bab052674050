/*
 * Shows the screen for a failed change of the bound phone: a black hint followed by the current
 * login name in red, a back action and an icon leading to GM. onCreateView finds the views by
 * resource name, registers the fragment as the back and click listener, and renders the hint;
 * onHiddenChanged renders it again. Both actions are forwarded to the host activity through
 * OnSelectedListener, which onAttach binds; if the host does not implement it, both actions do
 * nothing.
 */
package com.rn.sdk.model.usercenter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rn.sdk.util.CurrentLoginUserUtil;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.ResIdUtil;
import com.rn.sdk.util.TextViewMultiColorUtil;
import com.rn.sdk.widget.TitleView;

public class ChangeFailFragment extends Fragment implements TitleView.OnBackListener, View.OnClickListener {
    private TitleView rnTitleView;
    private Context context;
    private TextView usernameTextView;
    private OnSelectedListener mCallback;
    private ImageView gmIv;
    public interface OnSelectedListener{
        public void onChangeFailBack();
        public void onGMSelected();
    }

    /**
     * Caches the application context on first call, which therefore must happen while the fragment
     * is attached to an activity.
     */
    private Context getFragmentContext(){
        if(context == null){
            context = this.getActivity().getApplicationContext();
        }
        return context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResIdUtil.getLayoutResId(getFragmentContext(), "rn_user_center_change_fail"), container, false);
        rnTitleView = view.findViewById(ResIdUtil.getIdResId(getFragmentContext(),"rn_user_center_change_fail_title"));
        usernameTextView = view.findViewById(ResIdUtil.getIdResId(getFragmentContext(),"rn_user_center_change_fail_username_tv"));
        gmIv = view.findViewById(ResIdUtil.getIdResId(getFragmentContext(),"rn_user_center_change_fail_gm_iv"));

        rnTitleView.setOnBackListener(this);
        gmIv.setOnClickListener(this);
        showPhone();
        return view;
    }

    /**
     * 显示手机号
     */
    private void showPhone(){
        // The two arrays pair text and color by index, hint in black and login name in red, so
        // they must stay the same length.
        String phone = getPhone();
        int[] colors = new int[2];
        colors[0] = Color.BLACK;
        colors[1] = Color.RED;
        String [] texts = new String[2];
        texts[0] = getResources().getString(ResIdUtil.getStringResId(getFragmentContext(), "rn_user_center_verify_change_hint"));
        texts[1] = phone;
        TextViewMultiColorUtil.setMultiColor(usernameTextView, colors, texts);
    }

    /**
     * 获得改绑的手机号
     */
    private String getPhone(){
        // The value shown as the phone is the stored login name.
        return CurrentLoginUserUtil.getName(getFragmentContext());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d("ChangeFailFragment onHiddenChanged called, hidden : " + hidden);
        showPhone();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host does not implement OnSelectedListener the cast throws, the error is only
            // printed, and mCallback stays null.
            mCallback = (OnSelectedListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBack(View view) {
        if(mCallback != null){
            mCallback.onChangeFailBack();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the GM icon is handled; any other clicked view is ignored.
        if(gmIv == v){
            showGMView();
        }
    }

    private void showGMView(){
        Logger.d("ChangeFailFragment showGMView() is called");
        if(mCallback != null){
            mCallback.onGMSelected();
        }
    }
}
