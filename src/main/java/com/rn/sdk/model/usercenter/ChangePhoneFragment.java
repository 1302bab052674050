/*
 * Shows the entry screen for changing the bound phone: a black hint with the current login name in
 * red, a button that starts verification, and a back action. onCreateView finds the views by
 * resource name, registers the fragment as listener for the title's back action and for the
 * button, and then renders the text. Both actions go to the host activity through
 * OnSelectedListener, which onAttach binds; if the host does not implement it, they do nothing.
 * The text is rebuilt whenever the hidden state changes, so an updated login name shows when the
 * screen returns.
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
import android.widget.Button;
import android.widget.TextView;

import com.rn.sdk.util.CurrentLoginUserUtil;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.ResIdUtil;
import com.rn.sdk.util.TextViewMultiColorUtil;
import com.rn.sdk.widget.TitleView;

public class ChangePhoneFragment extends Fragment implements TitleView.OnBackListener, View.OnClickListener {
    public static final String USER_NAME = "username";
    private TitleView rnTitleView;
    private TextView usernameTextView;
    private Button changeBtn;
    private Context context;
    private OnSelectedListener mCallback;

    public interface OnSelectedListener{
        public void onVerifyChangeSelected();
        public void onChangePhoneBack();
    }

    /**
     * Lazily caches the application context, so the first call needs the fragment attached to an
     * activity.
     */
    private Context getFragmentContext(){
        if(context == null){
            context = this.getActivity().getApplicationContext();
        }
        return context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResIdUtil.getLayoutResId(getFragmentContext(), "rn_user_center_change_phone"), container, false);
        rnTitleView = view.findViewById(ResIdUtil.getIdResId(getFragmentContext(),"rn_user_center_change_phone_title"));
        usernameTextView = view.findViewById(ResIdUtil.getIdResId(getFragmentContext(),"rn_user_center_change_phone_tv"));
        changeBtn = view.findViewById(ResIdUtil.getIdResId(getFragmentContext(),"rn_user_center_change_phone_btn"));

        rnTitleView.setOnBackListener(this);
        changeBtn.setOnClickListener(this);

        showPhone();
        return view;
    }

    /**
     * 获得改绑的手机号
     */
    private String getPhone(){
        // The value shown as the phone is the stored login name.
        return CurrentLoginUserUtil.getName(getFragmentContext());
    }

    /**
     * 显示手机号
     */
    private void showPhone(){
        // Text segments and colors pair by index, resource hint in black and login name in red, so
        // both arrays keep the same length.
        String phone = getPhone();
        int[] colors = new int[2];
        colors[0] = Color.BLACK;
        colors[1] = Color.RED;
        String [] texts = new String[2];
        texts[0] = getResources().getString(ResIdUtil.getStringResId(getFragmentContext(), "rn_user_center_change_phone_hint"));
        texts[1] = phone;
        TextViewMultiColorUtil.setMultiColor(usernameTextView, colors, texts);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d("ChangePhoneFragment onHiddenChanged called, hidden : " + hidden);
        // Reruns on both hide and show so the displayed name follows the stored user.
        showPhone();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host not implementing OnSelectedListener makes this cast throw; the exception is
            // printed and mCallback stays null.
            mCallback = (OnSelectedListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBack(View view) {
        if(mCallback != null){
            mCallback.onChangePhoneBack();
        }
    }

    /**
     * 显示更换手机号码的页面
     */
    private void showVerifyChangeView(){
        Logger.d("ChangePhoneFragment showVerifyChangeView() called");
        if(mCallback != null){
            mCallback.onVerifyChangeSelected();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the change button starts verification; other views are ignored.
        if(view == changeBtn){
            showVerifyChangeView();
        }
    }
}
