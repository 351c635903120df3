/*
 * Member-center screen that lists seven action items and routes each tap to the matching page. It
 * can also open the member card or log out. onCreate builds three HTTP actions with this fragment
 * as owner, and sendInitHttpRequest asks only for the member card configuration. When that reply
 * arrives in httpRequestSuccess, the model is stored and setModelView shows or hides the member
 * card item from its status. Tapping the member card item requests card info. Based on the
 * returned status, the reply then offers a dialog to claim a card, shows a toast, or opens
 * MemberCardInfoFragment with both models.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.center;

import static cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemView.ActionItemType.USER_PROFILE_ADDRESS;
import static cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemView.ActionItemType.USER_PROFILE_ADVICE;
import static cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemView.ActionItemType.USER_PROFILE_COUPON;
import static cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemView.ActionItemType.USER_PROFILE_MEMBER_CARD;
import static cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemView.ActionItemType.USER_PROFILE_ORDER;
import static cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemView.ActionItemType.USER_PROFILE_PASSWORD;
import static cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemView.ActionItemType.USER_PROFILE_RESEVER;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemView;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.personinfo.UserProfileInfoActionItemView;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.CommContainerFramgentActivity;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.address.AddressListFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.coupon.MyCouponTabPageFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.membercard.MemberCardInfoFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.login.LoginFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.order.SimpleCommonDialog;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.order.orderlist.OrderListTabPageFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.reserve.reservelist.MyReserveListTabPageFragment;

import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.action.membercard.GetMemberCardConfigAction;
import com.melsafen.mboxlibrary.httpcontroller.action.membercard.GetMemberShipCardActionInfo;
import com.melsafen.mboxlibrary.httpcontroller.action.membercard.ReceiveMemberCardAction;
import com.melsafen.mboxlibrary.model.membercard.MemberCardConfigModel;
import com.melsafen.mboxlibrary.model.membercard.MemberCardModel;
import com.melsafen.mboxlibrary.model.user.UserModel;
import com.melsafen.mboxlibrary.util.MyPreference;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.GetResouceUtil;
import com.ixritia.mylibrary.utils.IntentUtil;
import com.ixritia.mylibrary.utils.StringUtil;
import com.ixritia.mylibrary.utils.ToastUtil;

/**
 * 会员中心
 *
 */
public class UserProfileInfoFragment extends ActionItemFragment implements OnClickListener {

    /**
     * The three actions are created in onCreate, and their replies all come back through
     * httpRequestSuccess, told apart by request code.
     */
    private GetMemberShipCardActionInfo memberCardInfoAction;
    private ReceiveMemberCardAction receiveMemberCardAction;
    private GetMemberCardConfigAction memberCardConfigAction;

    private TextView nickname;
    private TextView userInfoText;
    private View logout;

    /**
     * Stays null until the TYPE_MEMBERCARD_CONFIG reply is stored. setModelView skips its work
     * while it is null, but setMemberCardFragment passes it on as is.
     */
    private MemberCardConfigModel memberCardConfigModel;

    @Override
    public void initData() {
        super.initData();

        // Page name taken from a string resource and kept in the base class field
        // statisticPageName.
        statisticPageName = GetResouceUtil.getString(activity, R.string.statistic_user_profile);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        memberCardInfoAction = new GetMemberShipCardActionInfo(this, getActivity());
        receiveMemberCardAction = new ReceiveMemberCardAction(this, getActivity());
        memberCardConfigAction = new GetMemberCardConfigAction(this, getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutID = R.layout.mbox_t_persional_center_layout;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void sendInitHttpRequest() {
        super.sendInitHttpRequest();

            // The card configuration is the only request this page sends on its own initiative.
            memberCardConfigAction.getMemberCardConfig();
    }

    @Override
    public void initView(View view) {
        // These views and the base class field actionViewsLayout are looked up before
        // super.initView, so they are already set when the base implementation runs.
        nickname = (TextView) view.findViewById(R.id.nickname_text);
        userInfoText = (TextView) view.findViewById(R.id.tv_user_info);

        logout = view.findViewById(R.id.exit_login);

        actionViewsLayout = (RelativeLayout) view.findViewById(R.id.rl_profile_action_item_layout);

        super.initView(view);
    }

    @Override
    protected void setActionItemView() {
        super.setActionItemView();

        // Each item gets this fragment as its click listener. onClick later fetches items by type
        // from actionItemVies and calls getContentView on them without a null check, so every type
        // used there must be added here.
        listActionViews.add(new UserProfileInfoActionItemView(getActivity(), USER_PROFILE_ORDER, R.drawable.user_profile_myorder_icon, R.string.profile_myorder_from, this));
        listActionViews.add(new UserProfileInfoActionItemView(getActivity(), USER_PROFILE_RESEVER, R.drawable.user_profile_my_reserve_icon, R.string.profile_myorder, this));
        listActionViews.add(new UserProfileInfoActionItemView(getActivity(), USER_PROFILE_COUPON, R.drawable.user_profile_my_coupon, R.string.profile_mycoupon, this));
        listActionViews.add(new UserProfileInfoActionItemView(getActivity(), USER_PROFILE_ADDRESS, R.drawable.user_profile_address_icon, R.string.profile_receive_address, this));
        listActionViews.add(new UserProfileInfoActionItemView(getActivity(), USER_PROFILE_PASSWORD, R.drawable.user_profile_password_icon, R.string.profile_change_password, this));
        listActionViews.add(new UserProfileInfoActionItemView(getActivity(), USER_PROFILE_MEMBER_CARD, R.drawable.user_profile_membership_card_icon, R.string.profile_membership_card, this));
        listActionViews.add(new UserProfileInfoActionItemView(getActivity(), USER_PROFILE_ADVICE, R.drawable.user_profile_advice_icon, R.string.profile_my_addvice, this));
    }

    @Override
    public void setView() {
        super.setView();

        updateTitleLeftButtonView();
        updateTitleName(R.string.str_userprofile);

        // The user model is dereferenced without a null check, so a user must be present when
        // setView runs.
        UserModel userModel = mBoxAppcontent.getUserModel();

        nickname.setText(userModel.getNickname());

        // 设置电话号码, 如果email 不为空就设置email的 否则设置电话
        String phone = userModel.getPhone();
        String email = userModel.getEmail();
        // Email takes priority over phone. For example, an empty email with a non-empty phone
        // shows the phone. If both are empty, the text view keeps whatever it already shows.
        if (StringUtil.notNull(email))
            userInfoText.setText(email);

        else if (StringUtil.notNull(phone))
            userInfoText.setText(phone);

    }

    @Override
    public void setModelView() {
        super.setModelView();
        // Only the status values "1" (show) and "0" (hide) change the member card item; any other
        // value leaves its visibility unchanged.
        if (memberCardConfigModel != null) {
            ActionItemView memberCardView = actionItemVies.get(USER_PROFILE_MEMBER_CARD);
            String status = memberCardConfigModel.getStatus();
            if ("1".equals(status)) {
                memberCardView.setVisibility(true);
            } else if ("0".equals(status)) {
                memberCardView.setVisibility(false);
            }
        }

    }

    @Override
    public void setViewListener() {
        super.setViewListener();

        logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Items are tested in a fixed order: order, reserve, coupon, address, password, member
        // card, advice, and finally the logout view. The first match wins.
        ActionItemView myOrderView = actionItemVies.get(USER_PROFILE_ORDER);
        if (v.equals(myOrderView.getContentView())) {
            OrderListTabPageFragment orderListTabPageFragment = new OrderListTabPageFragment();

            replaceFragment(orderListTabPageFragment, R.id.content_frame, true, true);

        } else {
            ActionItemView reseverView = actionItemVies.get(USER_PROFILE_RESEVER);
            if (v.equals(reseverView.getContentView())) {
                MyReserveListTabPageFragment myReserveListTabPageFragment = new MyReserveListTabPageFragment();

                replaceFragment(myReserveListTabPageFragment, R.id.content_frame, true, true);

            } else {
                ActionItemView couponView = actionItemVies.get(USER_PROFILE_COUPON);
                if (v.equals(couponView.getContentView())) {
                    MyCouponTabPageFragment myCouponTabPageFragment = new MyCouponTabPageFragment();

                    replaceFragment(myCouponTabPageFragment, R.id.content_frame, true, true);

                } else {
                    ActionItemView addressView = actionItemVies.get(USER_PROFILE_ADDRESS);
                    if (v.equals(addressView.getContentView())) {
                        AddressListFragment addressListFragment = new AddressListFragment();

                        replaceFragment(addressListFragment, R.id.content_frame, true, true);

                    } else {
                        ActionItemView passwordView = actionItemVies.get(USER_PROFILE_PASSWORD);
                        if (v.equals(passwordView.getContentView())) {
                            // The new activity is started with the extras type -1, from 7 and
                            // complex true.
                            Intent intent = new Intent(getActivity(), CommContainerFramgentActivity.class);
                            intent.putExtra("type", -1);
                            intent.putExtra("from", 7);
                            intent.putExtra("complex", true);

                            IntentUtil.intentToActivity(intent, true, activity);

                        } else {
                            ActionItemView memberCardView = actionItemVies.get(USER_PROFILE_MEMBER_CARD);
                            if (v.equals(memberCardView.getContentView())) {
                                // Nothing opens here. The card page or a dialog follows only when
                                // the reply for TYPE_GET_MEMBERSHIP_INFO arrives.
                                memberCardInfoAction.getMemberCardInfo(true);

                            } else {
                                ActionItemView adviceView = actionItemVies.get(USER_PROFILE_ADVICE);
                                if (v.equals(adviceView.getContentView())) {
                                    MyAdviceFragment adviceFragment = new MyAdviceFragment();

                                    replaceFragment(adviceFragment, R.id.content_frame, true, true);

                                } else {
                                    // Logout clears local data in three steps before showing the
                                    // login page: the input fields, the saved login info, and the
                                    // in-memory user model.
                                    if (v.equals(logout)) {
                                        // 清除所有文本输入框中的内容
                                        clearAllInputText();

                                        // 清除手机存储的数据
                                        MyPreference.getInstance(getActivity(), "user_profile").saveUserLoginInfo("", "");

                                        // 清除内存中存储的数据
                                        mBoxAppcontent.deleteUserModel();

                                        // The login page is given this fragment's titleButtonType
                                        // and the argument flag login_to_user_profile set to true.
                                        LoginFragment loginFragment = new LoginFragment();
                                        loginFragment.setTitleLeftButtonType(titleButtonType);

                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("login_to_user_profile", true);
                                        loginFragment.setArguments(bundle);

                                        // Unlike the other navigations, this one uses
                                        // replaceFragmentOppsite with false as its last argument.
                                        replaceFragmentOppsite(loginFragment, R.id.content_frame, true, false);

                                    }
                                    // Reached both after logout and for a view that matched no
                                    // item, so the base class handler sees those clicks too.
                                    super.onClick(v);
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 会员卡信息
     */
    @Override
    public void httpRequestSuccess(String successInfo, int requestCode, BaseAction action) {
        super.httpRequestSuccess(successInfo, requestCode, action);

        // Replies are told apart by request code: card info, card claim, and card configuration.
        // Other codes get only the base handling.
        if (requestCode == MBoxLibraryConstants.TYPE_GET_MEMBERSHIP_INFO) {
            // Four card-info statuses are compared against the reply text; any other value does
            // nothing.
            if (MBoxLibraryConstants.STATU_NO_RECEIVE_CARD.equals(successInfo)) {
                final SimpleCommonDialog dialog = new SimpleCommonDialog(getActivity());
                dialog.setTitle(R.string.str_prompt);
                dialog.setMessage(R.string.dialog_no_card_message);

                dialog.setPositive(R.string.str_free_get);
                // The positive button dismisses the dialog, then sends the claim request, whose
                // reply comes back under TYPE_RECEIVE_MEMBERCARD.
                dialog.setPosListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        receiveMemberCardAction.receiveMemberCard();
                    }
                });

                dialog.setNegative(R.string.str_cancel);
                dialog.setNegListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();

            } else if (MBoxLibraryConstants.STATU_NOT_READY_CARD.equals(successInfo)) {
                ToastUtil.showShortToast(getActivity(), R.string.toast_not_ready_card);

            } else if (MBoxLibraryConstants.STATU_CLOSE_CARD.equals(successInfo)) {
                ToastUtil.showShortToast(getActivity(), R.string.toast_close_card);

            } else if (MBoxLibraryConstants.STATUS_SUCCESS.equals(successInfo)) {
                // For this request code, the action's base model is cast to MemberCardModel.
                MemberCardModel memberCardInfoModel = (MemberCardModel) memberCardInfoAction.getBaseModel();
                setMemberCardFragment(memberCardInfoModel);
            }

        } else if (requestCode == MBoxLibraryConstants.TYPE_RECEIVE_MEMBERCARD) {
            // Claim results only raise a toast. Unlisted statuses are silent, and no card-info
            // request follows a successful claim.
            if (MBoxLibraryConstants.STATUS_SUCCESS.equals(successInfo)) {
                ToastUtil.showShortToast(getActivity(), R.string.toast_receive_card_success);

            } else if (MBoxLibraryConstants.STATU_ALREADY_HAS_CARD.equals(successInfo)) {
                ToastUtil.showShortToast(getActivity(), R.string.toast_already_has_card);

            } else if (MBoxLibraryConstants.STATU_NOT_READY_CARD.equals(successInfo)) {
                ToastUtil.showShortToast(getActivity(), R.string.toast_not_ready_card);

            }
        } else if (requestCode == MBoxLibraryConstants.TYPE_MEMBERCARD_CONFIG) {
            // The configuration is stored first, and setModelView then reapplies the member card
            // item's visibility from it.
            memberCardConfigModel = (MemberCardConfigModel) memberCardConfigAction.getBaseModel();
            setModelView();
        }
    }

    private void setMemberCardFragment(MemberCardModel memberCardInfoModel) {
        MemberCardInfoFragment memberCardInfoFragment = new MemberCardInfoFragment();

        Bundle cardConfigBundle = new Bundle();
        // Both models go into the arguments as Serializable under "card_config" and "card_info".
        // The config entry is null if its reply has not been stored yet.
        cardConfigBundle.putSerializable("card_config", memberCardConfigModel);
        cardConfigBundle.putSerializable("card_info", memberCardInfoModel);
        memberCardInfoFragment.setArguments(cardConfigBundle);

        replaceFragment(memberCardInfoFragment, R.id.content_frame, true, true);
    }

    @Override
    public void onBackPress() {
        // Back ends the host activity through IntentUtil.finishActivityAnimation instead of
        // calling the base class handler.
        IntentUtil.finishActivityAnimation(true, getActivity());
    }

}
