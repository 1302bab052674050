/*
 * Dialog page for logging in again as one of the accounts saved on the device. initView puts the
 * layout into the shared AccountDialog, wires the click handlers, creates the presenter and
 * loading view, and shows the first saved user as the chosen one. The drop-down lists saved users
 * through UserAdapter; picking a row changes chosenUser, and deleting rows may pick a new user or
 * send the dialog to guest login. The login button passes chosenUser's token to the presenter,
 * which calls back into this view. Cancelling the loading view cancels the running request.
 */
package com.rn.sdk.model.switchlogin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rn.sdk.dialog.AccountDialog;
import com.rn.sdk.entity.User;
import com.rn.sdk.entity.response.LoginResponseData;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.ResIdUtil;
import com.rn.sdk.util.ToastUtil;
import com.rn.sdk.util.UserInfoUtil;
import com.rn.sdk.widget.LoadingView;

import java.util.List;

public class SwitchLoginView implements SwitchLoginContract.View, View.OnClickListener,
        AdapterView.OnItemClickListener, DialogInterface.OnCancelListener {

    /**
     * The account whose token login uses; it stays null until displayChosenUser receives a
     * non-null user.
     */
    private User chosenUser;
    private AccountDialog mDialog;
    private Activity mGameAct;
    private Context mCtx;
    /**
     * Resource ids start at zero and are looked up only while still zero, so later initView calls
     * reuse the cached values.
     */
    private int mLayoutId;
    private int mBackId;
    private View mBackView;
    private int mUserTypeId;
    private ImageView mUserTypeIv;
    private int mUserNameId;
    private TextView mUserNameTv;
    private int mDropDownId;
    private ImageView mDropDownIv;
    private int mUserListViewId;
    private ListView mUserListView;
    private int mLoginBtnId;
    private Button mLoginBtn;
    private int mOtherLoginTvId;
    private TextView mOtherLoginTv;

    private SwitchLoginContract.Presenter mPresenter;
    private LoadingView mLoadingView;

    public SwitchLoginView(Activity activity, AccountDialog dialog) {
        mGameAct = activity;
        mCtx = mGameAct.getApplicationContext();
        mDialog = dialog;
    }

    @Override
    public void initView() {
        Logger.d("SwitchLoginView init");
        if (mLayoutId == 0) {
            mLayoutId = ResIdUtil.getLayoutResId(mCtx, "rn_switch_login");
        }
        // The layout must be set before the findViewById calls below, which search the dialog's
        // current content.
        mDialog.setContentView(mLayoutId);
        if (mBackId == 0) {
            mBackId = ResIdUtil.getIdResId(mCtx, "rn_switch_login_back");
        }
        if (mUserTypeId == 0) {
            mUserTypeId = ResIdUtil.getIdResId(mCtx, "rn_switch_login_user_type_iv");
        }
        if (mUserNameId == 0) {
            mUserNameId = ResIdUtil.getIdResId(mCtx, "rn_switch_login_user_name_tv");
        }
        if (mDropDownId == 0) {
            mDropDownId = ResIdUtil.getIdResId(mCtx, "rn_switch_login_drop_down_iv");
        }
        if (mUserListViewId == 0) {
            mUserListViewId = ResIdUtil.getIdResId(mCtx, "rn_switch_login_lv");
        }
        if (mLoginBtnId == 0) {
            mLoginBtnId = ResIdUtil.getIdResId(mCtx, "rn_switch_login_btn");
        }
        if (mOtherLoginTvId == 0) {
            mOtherLoginTvId = ResIdUtil.getIdResId(mCtx, "rn_switch_other_tv");
        }

        mBackView = mDialog.findViewById(mBackId);
        mUserTypeIv = mDialog.findViewById(mUserTypeId);
        mUserNameTv = mDialog.findViewById(mUserNameId);
        mDropDownIv = mDialog.findViewById(mDropDownId);
        mUserListView = mDialog.findViewById(mUserListViewId);
        mLoginBtn = mDialog.findViewById(mLoginBtnId);
        mOtherLoginTv = mDialog.findViewById(mOtherLoginTvId);

        mBackView.setOnClickListener(this);
        mDropDownIv.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mOtherLoginTv.setOnClickListener(this);
        mUserListView.setOnItemClickListener(this);

        // A new presenter and loading view are made on every initView call, replacing any earlier
        // ones.
        mPresenter = new SwitchLoginPresent(mCtx, this);
        mLoadingView = new LoadingView(mGameAct);
        // Backing out of the loading view goes through onCancel, which cancels the running login
        // request.
        mLoadingView.setOnCancelListener(this);

        // With no saved users nothing is displayed and chosenUser stays null.
        List<User> allUsers = UserInfoUtil.getAllUsers(mCtx);
        if (allUsers != null && allUsers.size() > 0) {
            // display the first one
            displayChosenUser(allUsers.get(0));
        }
    }

    private void displayChosenUser(User user) {
        if (user == null) {
            return;
        }
        chosenUser = user;
        // Any type other than "guest", including null, gets the phone icon.
        if ("guest".equals(user.getType())) {
            mUserTypeIv.setImageResource(ResIdUtil.getDrawableResId(mCtx, "rn_guest_icon"));
        } else {
            mUserTypeIv.setImageResource(ResIdUtil.getDrawableResId(mCtx, "rn_phone_icon"));
        }
        mUserNameTv.setText(user.getName());
    }

    @Override
    public void showLoadingView() {
        mLoadingView.show();
    }

    @Override
    public void dismissLoadingView() {
        // mLoadingView is null until initView has run, and dismissing is skipped when it is not
        // showing.
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // back
        if (mBackView == v) {
            back();
        } else if (mDropDownIv == v) {
            toggleShowAllUsers();
        } else if (mLoginBtn == v) {
            // login
            login();
        } else if (mOtherLoginTv == v) {
            // other account login
            stepToPhoneLoginView();
        }
    }

    private void stepToPhoneLoginView() {
        Logger.d("SwitchLoginView stepToPhoneLoginView() called");
        mDialog.displayPhoneInputView("switch");
    }

    private void toggleShowAllUsers() {
        // The list toggles: when hidden it is filled and shown, otherwise it is hidden.
        if (mUserListView.getVisibility() == View.GONE) {
            // Saved users are read again on each opening, so the list reflects deletions made
            // earlier; if none remain the list stays hidden.
            List<User> users = UserInfoUtil.getAllUsers(mCtx);
            if (users != null && users.size() > 0) {
                mUserListView.setVisibility(View.VISIBLE);
                // A new adapter is set each time the list opens, and it removes rows from this
                // same users list.
                mUserListView.setAdapter(new UserAdapter(mCtx, users, new UserAdapter.OnUserDeleteListener() {
                    @Override
                    public void onUserDelete(View view) {
                        // Reads the saved users again after the adapter deleted one, to decide
                        // what the page should show now.
                        List<User> allUsers = UserInfoUtil.getAllUsers(mCtx);
                        if (allUsers == null || allUsers.size() == 0) {
                            // 如果已经没有用户登录信息，则隐藏下拉列表并隐藏该登录入口（有且仅有一个入口）
                            view.setVisibility(View.GONE);
                            mDialog.displayGuestLoginView();
                        } else {
                            // Checks whether the deleted user was the chosen one. With users A and
                            // B, chosen A, deleting A leaves [B], kept stays false, and B is
                            // displayed.
                            boolean kept = false;
                            for (User user : allUsers) {
                                kept |= user.getUid().equals(chosenUser.getUid());
                            }
                            if (!kept) {
                                displayChosenUser(allUsers.get(0));
                            }
                        }
                    }
                }));
            }
        } else {
            // Hiding does not change chosenUser.
            mUserListView.setVisibility(View.GONE);
        }
    }

    /**
     * Precondition: a user has been displayed, because chosenUser is otherwise null.
     */
    private void login() {
        Logger.d("SwitchLoginView login() called");
        // 登录的token从当前选中用户中获取
        mPresenter.login(chosenUser.getToken());
    }

    private void back() {
        Logger.d("SwitchLoginView login() called");
        mDialog.callbackCancel();
    }

    @Override
    public void showError(com.rn.sdk.entity.Error error) {
        ToastUtil.showError(mCtx, error);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter returns the User at that row, so the chosen account becomes the tapped one
        // and the list closes.
        displayChosenUser((User) mUserListView.getItemAtPosition(position));
        mUserListView.setVisibility(View.GONE);
    }

    @Override
    public void onLoginSuccess(LoginResponseData responseData) {
        Logger.d("SwitchLoginView onLoginSuccess() called");
        // The dialog receives the login data that the presenter has already saved.
        mDialog.callbackSuccess(responseData);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Logger.d("SwitchLoginView onCancel() called");
        // mPresenter is null only if initView has not run.
        if (mPresenter != null) {
            mPresenter.cancelLogin();
        }
    }
}
