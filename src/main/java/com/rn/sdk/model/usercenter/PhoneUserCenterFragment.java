/*
 * Shows the signed-in user's name on a user center screen and passes its actions to the host
 * activity. onCreateView inflates the layout by resource name, wires the title bar's back action
 * and three clickable views to this fragment, and fills in the name. onHiddenChanged fills the
 * name in again whenever visibility changes. Back, account management and GM taps go to the host
 * through OnSelectedListener, which onAttach takes from the activity. The switch action opens an
 * AccountDialog, hides this fragment's view while the dialog is up, and acts on the result code
 * the dialog reports.
 */
package com.rn.sdk.model.usercenter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rn.sdk.RNCallback;
import com.rn.sdk.RNCode;
import com.rn.sdk.dialog.AccountDialog;
import com.rn.sdk.entity.response.LoginResponseData;
import com.rn.sdk.model.UserCenterActivity;
import com.rn.sdk.util.CurrentLoginUserUtil;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.ResIdUtil;
import com.rn.sdk.widget.IconTextView;
import com.rn.sdk.widget.TitleView;

public class PhoneUserCenterFragment extends Fragment implements TitleView.OnBackListener, View.OnClickListener {

	/**
	 * Callbacks the host activity is expected to implement; if it does not, onAttach leaves
	 * mCallback null and every action below that needs it does nothing.
	 */
	public interface OnSelectedListener{
		void onPhoneUserCenterBack();
		void onGMSelected();
        void onAccountManageSelected();
    }

	/**
	 * Application context, cached on first use by getFragmentContext.
	 */
	private Context context;
    private OnSelectedListener mCallback;
	private Button switchButton;
	private TextView usernameTextView;
	private IconTextView rnIconTextViewForAccountManage;
	private IconTextView rnIconTextViewForGM;

    private View view;
    private TitleView rnTitleView;
    /**
     * Lazily caches the application context. The first call needs the fragment attached, because
     * getActivity() is dereferenced while context is still null; later calls return the cached
     * value.
     */
    private Context getFragmentContext() {
        if (context == null)
            context = getActivity().getApplicationContext();
        return context;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Layout and view ids are looked up by name through ResIdUtil, so these strings must match
		// the names of the packaged resources.
		view = inflater.inflate(
				ResIdUtil.getLayoutResId(getFragmentContext(),"rn_phone_user_center"), container, false);
		rnTitleView = view.findViewById(
				ResIdUtil.getIdResId(getFragmentContext(), "rn_phone_user_center_title"));
		usernameTextView = view.findViewById(
                ResIdUtil.getIdResId(getFragmentContext(), "rn_phone_user_center_username_tv"));
		switchButton = view.findViewById(
                ResIdUtil.getIdResId(getFragmentContext(), "rn_phone_user_center_switch_btn"));
		rnIconTextViewForAccountManage = view.findViewById(
                ResIdUtil.getIdResId(getFragmentContext(), "rn_phone_user_center_account_manage_view"));
		rnIconTextViewForGM = view.findViewById(
                ResIdUtil.getIdResId(getFragmentContext(), "rn_phone_user_center_gm_view"));
		rnTitleView.setOnBackListener(this);
		switchButton.setOnClickListener(this);
		rnIconTextViewForAccountManage.setOnClickListener(this);
		rnIconTextViewForGM.setOnClickListener(this);
		showPhone();
		return view;
	}
	
	private void showPhone(){
        // Reads the name from CurrentLoginUserUtil on every call, so an account switched elsewhere
        // appears on the next refresh.
        usernameTextView.setText(CurrentLoginUserUtil.getName(getFragmentContext()));
	}

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d("PhoneUserCenterFragment onHiddenChanged called, hidden : " + hidden);
        // Runs for both hide and show, so the name is current whenever the fragment is brought
        // back.
        showPhone();
    }
	
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    // A host that does not implement OnSelectedListener only gets a stack trace; mCallback
	    // stays null.
	    try {
	    	mCallback = (OnSelectedListener)activity;
	    } catch (ClassCastException e) {
	    	e.printStackTrace();
	    }
	}

    @Override
    public void onBack(View v) {
        Logger.d("PhoneUserCenterFragment onBack() called");
        if (mCallback != null) {
            mCallback.onPhoneUserCenterBack();
        }
    }
	
	@Override
	public void onClick(View v) {
		// Matches by reference against the views stored in onCreateView; clicks from any other
		// view fall through and are ignored.
		if(switchButton == v){
			showSwitchView();
		}else if(rnIconTextViewForAccountManage == v){
		    showAccountManageView();
        }else if(rnIconTextViewForGM == v){
            showGMView();
        }
	}
	
	private void showSwitchView(){
	    Logger.d("PhoneUserCenterFragment showSwitchView() called");
	    // OK hands the login data to the host, which at that point must be a UserCenterActivity or
	    // the cast throws. OPEN_GM goes through the same path as the GM tap. CANCEL makes this
	    // fragment's view visible again. Any other code is only logged.
	    AccountDialog switchDialog = new AccountDialog(getActivity(), new RNCallback() {
            @Override
            public void onCompleted(int code, String msg, Object data) {
                if(code == RNCode.OK){
                    Logger.d("switch dialog success");
                    ((UserCenterActivity)getActivity()).callbackOnSwitchLoginSuccess((LoginResponseData)data);
                }else if(RNCode.OPEN_GM == code) {
                    Logger.d("switch dialog open gm");
                    showGMView();
                }else if(RNCode.CANCEL == code){
                    Logger.d("switch dialog cancel");
                    view.setVisibility(View.VISIBLE);
                }else{
                    Logger.d("switch dialog error : " + code);
                }
            }
        });
	    switchDialog.displaySwitchLoginView();
	    switchDialog.show();
		// Hidden after the dialog is shown; of the result branches above, only CANCEL sets it back
		// to visible.
		view.setVisibility(View.GONE);
	}

    private void showGMView(){
        Logger.d("PhoneUserCenterFragment showGMView() called");
        if (mCallback != null) {
            mCallback.onGMSelected();
        }
    }

    private void showAccountManageView() {
        if (mCallback != null) {
            mCallback.onAccountManageSelected();
        }
    }
	
}
