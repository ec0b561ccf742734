/*
 * Shows the user-center menu as a dialog pinned to the lower-left corner. Its rows come from a
 * fixed label set adjusted by server config and manifest flags, and each tapped row leads to
 * another dialog, a web page or a logout request. Showing it hides the float view, and dismissing
 * it brings that view back unless a logout happened. While its view exists it listens on EventBus:
 * account changes close it, and red-dot events update the shared BaseInfo flags and redraw the
 * rows. When the view is destroyed it posts the final red-dot state to the float view and
 * unregisters.
 */
package com.fendatro.sdk.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.demo.eventbus.AccountChangeEvent;
import com.fendatro.demo.eventbus.AccountChangeLogoutEvent;
import com.fendatro.demo.eventbus.AccountUpgradeEvent;
import com.fendatro.demo.eventbus.CustomRedDotEvent;
import com.fendatro.demo.eventbus.MsgRedDotEvent;
import com.fendatro.demo.eventbus.RedDotInFloatViewEvent;
import com.fendatro.demo.eventbus.RedPointShowEvent;
import de.greenrobot.event.EventBus;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.API;
import com.fendatro.sdk.activity.CommonWebActivity;
import com.fendatro.sdk.adapter.CommonAdapter;
import com.fendatro.sdk.adapter.ViewHolder;
import com.fendatro.sdk.dialog.callback.LogOutListern;
import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.Initialation;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.model.NoticeBean;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.SPUtils;
import com.fendatro.thread.FloatViewExecutor;

import java.util.ArrayList;
import java.util.Arrays;

public class UserCenterDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {
    private LinearLayout fendatro_ll_top;
    private ImageView fendatro_iv_personicon;
    private TextView fendatro_tv_account;
    private TextView fendatro_tv_gift_bag;
    private TextView fendatro_tv_customer_service;
    private TextView fendatro_tv_forum;
    private TextView fendatro_tv_announcement;

    private TextView fendatro_tv_official_website;
    private TextView fendatro_tv_user_account;
    private TextView fendatro_user_center_account;


    private ImageView fendatro_iv_close_dia;

    private ImageView fendatro_iv_red_dot;


    private ListView fendatro_user_center_lv;

    private CommonAdapter<String> adapter;
    private TextView fendatro_user_center_banner_tv;
    /**
     * The four base labels. initView copies them into datas, and both the adapter and onItemClick
     * match rows by these exact strings, so a label changed here must be changed in all three
     * places.
     */
    private String[] datasArrays = {"账号", "客服", "礼包", "消息"};
    /**
     * Row labels actually shown, in display order; built once in initView.
     */
    private ArrayList<String> datas;
    /**
     * Set by AccountDialog's logout callback and by the switch-account logout; onDismiss reads it
     * to decide whether to restore the float view.
     */
    private boolean isLogOut = false;
    private String time;
    /**
     * Becomes true when a customer-service red-dot event turns the dot on. While it is set, later
     * off events are ignored, and tapping the customer-service row clears it.
     */
    boolean isLatestCustom;


    @Override
    public String getLayoutName() {
        return "fendatro_dialog_user_center_n";
    }


    @Override
    public void initView(View layout) {
        //接收状态码
        Bundle arguments = getArguments();
        if (arguments != null) {
            // When arguments exist, a missing key reads as false; when there are no arguments, the
            // shared flags keep whatever values they already had.
            BaseInfo.isCustomRedPoint = arguments.getBoolean("isLocalCustomRedDot");
            BaseInfo.isMsgRedPoint = arguments.getBoolean("isLocalMsgRedDot");
        }
        // Paired with the unregister in onDestroyView, so the event handlers below only fire
        // between view creation and view destruction.
        EventBus.getDefault().register(this);
        fendatro_user_center_account = layout.findViewById(RUtils.addRInfo("id", "fendatro_user_center_account"));
        fendatro_iv_red_dot = layout.findViewById(RUtils.addRInfo("id", "fendatro_iv_red_dot"));

        // The account label is filled only for a logged-in user with a non-empty name; otherwise
        // the layout's own text stays.
        if (SDK.getInstance().getUser() != null && !TextUtils.isEmpty(SDK.getInstance().getUser().getUsername())) {
            fendatro_user_center_account.setText(SDK.getInstance().getUser().getUsername());
        }

        datas = new ArrayList<>(Arrays.asList(datasArrays));

        if (CommonUtils.getBooleanFromMateData(getActivity(), "FENDATRO_BANSHUBAO")) {
            // Index 2 of the four base labels is the gift row. This removal must run before
            // anything else changes the list, or it would drop a different row.
            datas.remove(2);//半数宝不需要礼包
        }

        fendatro_user_center_lv = layout.findViewById(RUtils.addRInfo("id", "fendatro_user_center_lv"));
        // Each row's icon is picked by matching its label. The customer-service and message rows
        // also show or hide their red dot from the shared BaseInfo flags, so notifyDataSetChanged
        // is enough to refresh the dots.
        adapter = new CommonAdapter<String>(mContext, RUtils.addRInfo("layout", "fendatro_item_account")) {
            @Override
            public void convert(ViewHolder holder, String s, int position, View layout) {
                holder.setText(RUtils.addRInfo("id", "fendatro_account_tv"), s);
                if (s.equals("账号")) {
                    holder.setImageResource(RUtils.addRInfo("id", "fendatro_account_iv"), RUtils.addRInfo("drawable", "fendatro_account_account"));
                } else if (s.equals("客服")) {
                    holder.setImageResource(RUtils.addRInfo("id", "fendatro_account_iv"), RUtils.addRInfo("drawable", "fendatro_account_service"));
                    if (BaseInfo.isCustomRedPoint) {
                        holder.setVisible(RUtils.addRInfo("id", "fendatro_account_reddot_iv"), true);//有红点
                    } else
                        holder.setVisible(RUtils.addRInfo("id", "fendatro_account_reddot_iv"), false);//没有红点
                } else if (s.equals("礼包")) {
                    holder.setImageResource(RUtils.addRInfo("id", "fendatro_account_iv"), RUtils.addRInfo("drawable", "fendatro_account_gift"));
                } else if (s.equals(BaseInfo.logo_name)) {
                    holder.setImageResource(RUtils.addRInfo("id", "fendatro_account_iv"), RUtils.addRInfo("drawable", "fendatro_account_red_bag"));
                } else if (s.equals("消息")) {
                    holder.setImageResource(RUtils.addRInfo("id", "fendatro_account_iv"), RUtils.addRInfo("drawable", "fendatro_account_service"));
                    if (BaseInfo.isMsgRedPoint) {
                        holder.setVisible(RUtils.addRInfo("id", "fendatro_account_reddot_iv"), true);//有红点
                    } else
                        holder.setVisible(RUtils.addRInfo("id", "fendatro_account_reddot_iv"), false);//没有红点
                } else if (s.equals("切换账号")) {
                    holder.setImageResource(RUtils.addRInfo("id", "fendatro_account_iv"), RUtils.addRInfo("drawable", "fendatro_account_logout"));
                } else if (s.equals("隐私协议")) {
                    holder.setImageResource(RUtils.addRInfo("id", "fendatro_account_iv"), RUtils.addRInfo("drawable", "fendatro_account_service"));
                } else if (s.equals("注销")) {
                    holder.setImageResource(RUtils.addRInfo("id", "fendatro_account_iv"), RUtils.addRInfo("drawable", "fendatro_account_service"));
                }
            }
        };

        // The activity row is labelled with BaseInfo.logo_name and appears only for activity type
        // "21" when either status is 1; it goes before the privacy, cancellation and switch rows.
        if ((BaseInfo.activity_status == 1 || BaseInfo.status == 1) && BaseInfo.activity_type.equals("21")) {
            datas.add(BaseInfo.logo_name);
        }

        // Server config adds the privacy and cancellation rows and can drop the message and
        // customer-service rows. Without init data none of these changes apply, and both of those
        // rows stay.
        if (BaseInfo.initialation != null && BaseInfo.initialation.getInfo() != null) {
            Initialation.InfoBean infoBean = BaseInfo.initialation.getInfo();
            if (infoBean.getPrivacy_agreement_config().getPrivacy_agreement_status() == 1) {// 隐私协议按钮
                datas.add("隐私协议");
            }
            // Account cancellation is hidden under fast login.
            if (infoBean.getIs_show_account_cancel() == 1 && !CommonUtils.getBooleanFromMateData(getActivity(), "FENDATRO_USE_FAST_LOGIN")) {
                    datas.add("注销");
            }

            if (infoBean.getConfig().getMCus()!=1){//没消息
                // Removal by value is a no-op when the label is already absent.
                datas.remove("消息");
            }

            if (infoBean.getConfig().getSCus()!=1){//没客服
                datas.remove("客服");
            }

        }

        // Added last so it always ends the list; under fast login it opens SwitchAccountDialog.
        datas.add("切换账号");


        // The adapter was built before the list was final, so the data is handed over only now.
        adapter.setDatas(datas);
        fendatro_user_center_lv.setAdapter(adapter);
        fendatro_user_center_lv.setDivider(null);
        // With the divider drawable cleared, this 30-pixel height only leaves blank space between
        // rows.
        fendatro_user_center_lv.setDividerHeight(30);
        fendatro_user_center_lv.setOnItemClickListener(this);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sets the window's enter and exit animation style, resolved by name through RUtils.
        lp.windowAnimations = RUtils.addRInfo(mContext, "style", "FragmentDialogAnimation");
    }


    /**
     * 获取未读消息数量, 控制红点显示
     */
    private void initRedPoint() {

        // Calls server action get_gg with type 0 and shows the header red dot when the returned
        // count is above zero, hiding it otherwise. It is only called from the RedPointShowEvent
        // handler.
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("get_gg")
                .addParams("type", "0")
                .build()
                .execute(new CallBackAdapter<NoticeBean>(NoticeBean.class) {
                    @Override
                    protected void onNext(NoticeBean noticeBean) {
                        Log.e("未读消息数量:" + noticeBean.getNums());
                        if (noticeBean.getNums() > 0) {
                            fendatro_iv_red_dot.setVisibility(View.VISIBLE);
                        } else {
                            fendatro_iv_red_dot.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void startWeb(String title, String url) {
        mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url", url));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With neither flag set, the float view is told to drop its dot.
        if (!BaseInfo.isMsgRedPoint && !BaseInfo.isCustomRedPoint) {
            EventBus.getDefault().post(new RedDotInFloatViewEvent(false));
        } else {
            // When exactly one flag is set, the matching event carries true and the other carries
            // false, and both travel inside the summary event for the float view.
            MsgRedDotEvent msgRedDotEvent = null;
            CustomRedDotEvent customRedDotEvent = null;
            if (BaseInfo.isMsgRedPoint && !BaseInfo.isCustomRedPoint) {   //只有消息红点
                msgRedDotEvent = new MsgRedDotEvent(true);
                customRedDotEvent = new CustomRedDotEvent(false);
            }
            if (!BaseInfo.isMsgRedPoint && BaseInfo.isCustomRedPoint) {   //只有客服红点
                msgRedDotEvent = new MsgRedDotEvent(false);
                customRedDotEvent = new CustomRedDotEvent(true);
            }
            EventBus.getDefault().post(new RedDotInFloatViewEvent(true, customRedDotEvent, msgRedDotEvent));
        }
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (!isLogOut)//注销不要恢复浮标
            FloatView.getInstance().resumePop();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Hides the float view once the dialog is shown; onDismiss restores it.
        FloatView.getInstance().ondismiss();
    }

    public void onEventMainThread(AccountChangeEvent event) {
        // State loss is allowed because the event can arrive after the host has saved its state.
        dismissAllowingStateLoss();
    }

    public void onEventMainThread(AccountChangeLogoutEvent event) {
        Log.i("eventbus receive accountChangeLogoutEvent");
        dismissAllowingStateLoss();
        // Logout needs the host activity, so it is skipped when the fragment is already detached.
        if (getActivity() != null) {
            API.getInstance().logout(getActivity());
        }
    }

    public void onEvent(RedPointShowEvent event) {
        // Only a read value of "0" triggers the unread-count request; any other value leaves the
        // header dot as it is.
        if (event.getRead().equals("0"))
            initRedPoint();
    }

    public void onEvent(AccountUpgradeEvent event) {
        dismissAllowingStateLoss();
    }

    public void onEventMainThread(CustomRedDotEvent event) {
        // The event is dropped when server config has customer service off (SCus not 1), and also
        // when the fragment is not attached or is being removed.
        synchronized (UserCenterDialog.class) {
            if(BaseInfo.initialation!=null&&BaseInfo.initialation.getInfo()!=null&&BaseInfo.initialation.getInfo().getConfig().getSCus()!=1){
                return;
            }
            if (isAdded() && (!isRemoving()) && !isDetached()) {
                // Once an on event sets isLatestCustom, off events are dropped until the row is
                // tapped. For example, on then off leaves the dot shown, while on, tap, off hides
                // it.
                if (event.isRedDot()) {
                    BaseInfo.isCustomRedPoint = true;
                    isLatestCustom = true;
                    adapter.notifyDataSetChanged();
                } else {
                    if (isLatestCustom) {
                        return;
                    }
                    BaseInfo.isCustomRedPoint = false;
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void onEventMainThread(MsgRedDotEvent event) {

        // Unlike the customer-service handler, each accepted event sets the message flag directly,
        // with no latest-on guard.
        if(BaseInfo.initialation!=null&&BaseInfo.initialation.getInfo()!=null&&BaseInfo.initialation.getInfo().getConfig().getMCus()!=1){
            return;
        }

        if (isAdded() && (!isRemoving()) && !isDetached()) {
            BaseInfo.isMsgRedPoint = event.isRedDot();
            adapter.notifyDataSetChanged();

        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are matched by the label text in the tapped row's ViewHolder, not by position,
        // because the list content varies with config.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        TextView fendatro_account_tv = viewHolder.getView(RUtils.addRInfo("id", "fendatro_account_tv"));
        if (fendatro_account_tv == null)
            return;
        if (fendatro_account_tv.getText().equals("账号")) {
            //账号界面
            LogReportUtils.getDefault().onReportInterval("190");
            AccountDialog accountDialog = new AccountDialog();
            // The logout callback sets isLogOut before dismissing, so onDismiss keeps the float
            // view hidden.
            accountDialog.setLogOutListern(new LogOutListern() {
                @Override
                public void logOut() {
                    isLogOut = true;
                    dismiss();
                }
            });
            accountDialog.show(getFragmentManager(), "accountDialog");
        } else if (fendatro_account_tv.getText().equals("客服")) {
            //联系客服
            LogReportUtils.getDefault().onReportInterval("530");
            ContactCustomerServicesDialog contactCustomerServicesDialog = new ContactCustomerServicesDialog();
            // Clearing this lets a later off event hide the customer-service dot again.
            isLatestCustom = false;
            contactCustomerServicesDialog.show(mContext.getFragmentManager(), "contactCustomerServicesDialog");
        } else if (fendatro_account_tv.getText().equals("礼包")) {
            //礼包
            LogReportUtils.getDefault().onReportInterval("400");
            GiftBagDialog giftBagDialog = new GiftBagDialog();
            giftBagDialog.show(getFragmentManager(), "giftBagDialog");
        } else if (fendatro_account_tv.getText().equals(BaseInfo.logo_name)) {
            //活动
            //开启红包前先判断是否在游戏界面
            if (SDK.getInstance().getActivityRoleData() == null) {
                ToastUtils.toastShow(SDK.getInstance().getActivity(), "需要创角或选择角色进入游戏后才开启红包活动");
            } else {
                if (BaseInfo.sdk_show_type == 1) {
                    WebViewDialog webViewDialog = new WebViewDialog();
                    Bundle arguments = new Bundle();
                    arguments.putBoolean("hideClose", true);
                    webViewDialog.setArguments(arguments);
                    webViewDialog.setType(3);
                    webViewDialog.show(mContext.getFragmentManager(), injectIsParams(BaseInfo.activity_url));
                } else {
                    mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url", injectIsParams(BaseInfo.activity_url)));
                }
            }
        } else if (fendatro_account_tv.getText().equals("消息")) {
            //消息
            BaseInfo.isMsgRedPoint = false;
            FloatViewExecutor.setMaxIdState(false);
            adapter.notifyDataSetChanged();
            MsgDialog msgDialog = new MsgDialog();
            msgDialog.show(getFragmentManager(), "msgDialog");
        } else if (fendatro_account_tv.getText().equals("切换账号")) {

            LogReportUtils.getDefault().onReportInterval("370");
            //切换账号
            if (getActivity() != null && CommonUtils.getBooleanFromMateData(getActivity(), "FENDATRO_USE_FAST_LOGIN")) {
                new SwitchAccountDialog().show(getFragmentManager(), "switchAccountDialog");
            } else {
                // Without fast login this posts unlogin behind a progress dialog. On success it
                // reports result code 8, turns off auto login, and sets isLogOut before
                // dismissing, so the float view stays hidden.
                HttpUtils
                        .getInstance()
                        .postBASE_URL()
                        .addDo("unlogin")
                        .isShowprogressDia(mContext, true, "正在注销")
                        .build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                            @Override
                            protected void onNext(LoginReturn loginReturn) {
                                SDK.getInstance().onResult(8, "logout success");
                                SPUtils.put(UserCenterDialog.this.mContext, "isautologin", false);
                                isLogOut = true;
                                UserCenterDialog.this.dismissAllowingStateLoss();
                            }
                        });
            }
        } else if (fendatro_account_tv.getText().equals("隐私协议")) {
            // This row is only added when init data existed in initView, so initialation is read
            // here without a null check; the status is checked again before the dialog opens.
            Initialation.InfoBean.PrivacyAgreementConfigBean privacyAgreementConfig = BaseInfo.initialation.getInfo().getPrivacy_agreement_config();
            if (privacyAgreementConfig.getPrivacy_agreement_status() == 1) {
                TemporaryAgreementDialog temporaryAgreementDialog = new TemporaryAgreementDialog();
                // The left button is hidden, and only the right button sends the read receipt.
                temporaryAgreementDialog.hideLeft();
                Bundle bundle = new Bundle();
                bundle.putParcelable("PermissionDataManager", privacyAgreementConfig);
                temporaryAgreementDialog.setArguments(bundle);
                temporaryAgreementDialog.setOnButtonClickListener(new TemporaryAgreementDialog.OnButtonClickListener() {
                    @Override
                    public void onLeftButtonClick() {
                    }

                    @Override
                    public void onRightButtonClick() {
                        alreadyReadPrivacy();
                    }
                });
                temporaryAgreementDialog.show(mContext.getFragmentManager(), "TemporaryAgreementDialog");
            }
        }else if (fendatro_account_tv.getText().equals("注销")){
            // Does nothing without init data or when the cancellation link is empty; otherwise the
            // link is passed as the WebViewDialog's fragment tag.
            if (BaseInfo.initialation==null||BaseInfo.initialation.getInfo()==null){
                return;
            }
            Initialation.InfoBean infoBean = BaseInfo.initialation.getInfo();
            if (!TextUtils.isEmpty(infoBean.getAccount_cancel_url())){
                WebViewDialog webViewDialog =new WebViewDialog();
                webViewDialog.show(mContext.getFragmentManager(),infoBean.getAccount_cancel_url());
            }
        }
    }

    /**
     * Posts readPrivacyAgreement without a callback, so the result is neither checked nor
     * reported.
     */
    public void alreadyReadPrivacy() {

        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("readPrivacyAgreement")
                .build()
                .execute();
    }

    /**
     * 将链接的参数替换成实际的数据
     *
     * @param activity_url 活动链接的参数(eg:_ROLE_ID_......)
     */
    public static String injectIsParams(String activity_url) {
        if (activity_url == null)
            return activity_url;

        // A link without any underscore can hold no placeholder, so it only gets is_close=1. For
        // example, page becomes page?is_close=1, and page?a=1 becomes page?a=1&is_close=1.
        if (!activity_url.contains("_")) {
            return activity_url + (activity_url.contains("?") ? "&" : "?") + "is_close=1";
        } else {
            // Placeholders are filled only when role data exists; otherwise they stay literal, but
            // is_close=1 is still added. Role and server names are URI-encoded and the other
            // values go in raw. For example, page?r=__ROLE_ID__ with role id 42 gives
            // page?r=42&is_close=1.
            if (SDK.getInstance().getActivityRoleData() != null) {
                if (activity_url.contains("__GAME_ID__")) {
                    activity_url = activity_url.replace("__GAME_ID__", SDK.getInstance().getActivityRoleData().getGameId());
                }
                if (activity_url.contains("__ROLE_ID__")) {
                    activity_url = activity_url.replace("__ROLE_ID__", SDK.getInstance().getActivityRoleData().getRoleId());
                }
                if (activity_url.contains("__ROLE_NAME__")) {
                    activity_url = activity_url.replace("__ROLE_NAME__", Uri.encode(SDK.getInstance().getActivityRoleData().getRoldName()));
                }
                if (activity_url.contains("__SERVER_ID__")) {
                    activity_url = activity_url.replace("__SERVER_ID__", SDK.getInstance().getActivityRoleData().getServerId());
                }
                if (activity_url.contains("__TOKEN__")) {
                    // The token comes from the logged-in user, not from the role data.
                    activity_url = activity_url.replace("__TOKEN__", SDK.getInstance().getUser().getToken());
                }
                if (activity_url.contains("__SERVER_NAME__")) {
                    activity_url = activity_url.replace("__SERVER_NAME__", Uri.encode(SDK.getInstance().getActivityRoleData().getServerName()));
                }
                if (activity_url.contains("__AGENT_ID__")) {
                    activity_url = activity_url.replace("__AGENT_ID__", SDK.getInstance().getActivityRoleData().getAgentId());
                }
                if (activity_url.contains("__SITE_ID__")) {
                    activity_url = activity_url.replace("__SITE_ID__", SDK.getInstance().getActivityRoleData().getSiteId());
                }
            }
            //活动链接增加参数(是否关闭按钮)
            activity_url = activity_url + (activity_url.contains("?") ? "&" : "?") + "is_close=1";

            Log.i("hongbao url is " + activity_url);
            return activity_url;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window win = getDialog().getWindow();
            // 位置靠近屏幕左下角
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
            win.setAttributes(lp);
            // In landscape both sides come from the screen height: a 1920x1080 screen gives a
            // 918x972 dialog. In portrait a 1080x1920 screen gives 756x1824.
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.85), (int) (dm.heightPixels * 0.9));
            } else {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.7), (int) (dm.heightPixels * 0.95));
            }
        }
    }
}
