/*
 * Shows a non-cancellable dialog when a login result's ban status is not "legal", then acts on the
 * chosen button. showLoginPopup reports state 0 to the callback at once when there are no buttons
 * or the status is "legal". Otherwise it wires the dialog's confirm and cancel to
 * handleButtonClick, each with a button index. handleButtonClick first reports state 0 or shows
 * dialog 10001, depending on the status. It then opens the button's url or, for the "official"
 * type, posts event 10010 or a signed query URL under event 10011. Both methods swallow every
 * exception.
 */
package app.support;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.callback.OnLoginStateCallback;
import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.entity.login.RedDotBean;
import com.app.commom_ky.entity.user.GameRoleBean;
import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.inter.OnDialogClickListener;
import com.app.commom_ky.utils.MetaUtils;
import com.app.commom_ky.utils.SignUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.commom_ky.view.KyChangeAccountDialog;

import app.dialog.DialogFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginPopupHelper {

    /**
     * Any exception, such as one from a null status or a null callback, ends the method with
     * neither a callback nor a dialog.
     */
    public static void showLoginPopup(final Activity activity, final LoginBean bean, final OnLoginStateCallback callback) {
        try {
            if (bean == null || bean.getPopup_window_buttons() == null || bean.getPopup_window_buttons().size() == 0) {
                callback.onStateChange(0);
                return;
            }
            String status = bean.getUser_banned_status();
            if (!status.equals("legal")) {
                String title = bean.getPopup_window_title();
                String warnContent = bean.getPopup_window_content();
                List<LoginBean.Btn> buttons = bean.getPopup_window_buttons();

                // With one button only the dialog's confirm button shows, so it takes that
                // button's label and action.
                String confirmText = buttons.size() > 0 ? buttons.get(0).getDesc() : "";
                String cancelText = buttons.size() > 1 ? buttons.get(1).getDesc() : confirmText;
                // Confirm runs the last button and cancel runs the first. With three buttons,
                // confirm handles index 2 and cancel index 0; with one button, both point at index
                // 0.
                final int lastIndex = buttons.size() - 1;
                KyChangeAccountDialog d = new KyChangeAccountDialog(activity, title, warnContent, cancelText, confirmText);
                d.setOnDialogClickListener(new OnDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        handleButtonClick(activity,lastIndex,bean,callback);
                    }

                    @Override
                    public void onCancel() {
                        handleButtonClick(activity,0,bean,callback);
                    }
                });
                if (buttons.size() < 2) {
                    d.setCancelNone();
                }
                // Back presses and outside taps cannot dismiss the dialog, so only its own
                // controls end it.
                d.setCanceledOnTouchOutside(false);
                d.setCancelable(false);
                d.setClose(callback);
                // "refund_warn" is the one status that skips setNoClose. This matches
                // handleButtonClick, where that status reports state 0 instead of showing dialog
                // 10001.
                if(!status.equals("refund_warn")){
                    d.setNoClose();
                }
                d.show();
            } else {
                callback.onStateChange(0);
            }
        } catch (Exception e) {}
    }

    /**
     * index must lie within the bean's button list. An out-of-range index, or any other exception,
     * is swallowed and nothing further happens.
     */
    private static void handleButtonClick(Activity activity,int index,LoginBean bean,OnLoginStateCallback callback) {
        try {
            String status = bean.getUser_banned_status();
            // Dialog 10001 is shown before the button's own action runs, so it appears even if
            // that action later fails.
            if (!status.equals("refund_warn")) {
                DialogFactory.create(activity, 10001).show();
            } else {
                callback.onStateChange(0);
            }
            LoginBean.Btn btn = bean.getPopup_window_buttons().get(index);
            if (btn.getType().equals("official")) {
                // The "module" meta parameter picks the path. "0" saves a red dot with customer
                // service set to "0" and posts event 10010; any other value builds the signed URL
                // below.
                if (MetaUtils.getSolmeraParam(CommonPartyInit.mContext, "module").equals("0")) {
                    RedDotBean dotBean = new RedDotBean();
                    dotBean.setCustomer_service_dot("0");
                    UserInfoOperateUtil.saveRedDot(dotBean);

                    EventPoster.getInstance().post(10010);
                } else {
                    LoginInfoBean loginBean = UserInfoOperateUtil.getLoginUserInfo();
                    Map<String, String> map = new HashMap<String, String>();
                    try {
                        GameRoleBean gameRoleBean = UserInfoOperateUtil.getGameRoleInfo();
                        // Every value is URL-encoded as UTF-8. A null field, such as a missing
                        // mobile, makes encode throw, and the outer catch swallows it.
                        map.put("app_id", URLEncoder.encode(SDKSetUtils.getGAME_ID(), "UTF-8"));
                        map.put("game_id", URLEncoder.encode(SDKSetUtils.getAppId(), "UTF-8"));
                        map.put("game_name", URLEncoder.encode(SDKSetUtils.getAppName(), "UTF-8"));
                        // With no role id, guest is "1" and user_id falls back to the login user
                        // id. The server fields and user_name each get their own default when
                        // null.
                        map.put("guest", URLEncoder.encode(gameRoleBean.getRoleid() == null ? "1" : "0", "UTF-8"));
                        map.put("jobs_id", URLEncoder.encode("", "UTF-8"));
                        map.put("mobile", URLEncoder.encode(loginBean.getBind_mobile(), "UTF-8"));
                        map.put("ouid", URLEncoder.encode(loginBean.getUser_id(), "UTF-8"));
                        map.put("plat_id", URLEncoder.encode("0", "UTF-8"));
                        map.put("plat_name", URLEncoder.encode("安卓", "UTF-8"));
                        map.put("server_id", URLEncoder.encode(gameRoleBean.getServerid() == null ? "0" : gameRoleBean.getServerid(), "UTF-8"));
                        map.put("server_name", URLEncoder.encode(gameRoleBean.getServername() == null ? "游客" : gameRoleBean.getServername(), "UTF-8"));
                        map.put("timestamp", URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "UTF-8"));
                        map.put("user_id", URLEncoder.encode(gameRoleBean.getRoleid() == null ? loginBean.getUser_id() : gameRoleBean.getRoleid(), "UTF-8"));
                        map.put("user_name", URLEncoder.encode(gameRoleBean.getRolename() == null ? "游客" : gameRoleBean.getRolename(), "UTF-8"));
                        map.put("device_id", URLEncoder.encode(UserInfoOperateUtil.getAppEquip(), "UTF-8"));

                        // Parameters are appended in a fixed order, since the HashMap keeps none.
                        // The same encoded values also feed the signature.
                        String paramsStr = "https://kf.service.example" + "?app_id=" + map.get("app_id");
                        paramsStr += ("&game_id=" + map.get("game_id"));
                        paramsStr += ("&game_name=" + map.get("game_name"));
                        paramsStr += ("&guest=" + map.get("guest"));
                        paramsStr += ("&jobs_id=" + map.get("jobs_id"));
                        paramsStr += ("&mobile=" + map.get("mobile"));
                        paramsStr += ("&ouid=" + map.get("ouid"));
                        paramsStr += ("&plat_id=" + map.get("plat_id"));
                        paramsStr += ("&plat_name=" + map.get("plat_name"));
                        paramsStr += ("&server_id=" + map.get("server_id"));
                        paramsStr += ("&server_name=" + map.get("server_name"));
                        paramsStr += ("&timestamp=" + map.get("timestamp"));
                        paramsStr += ("&user_id=" + map.get("user_id"));
                        paramsStr += ("&user_name=" + map.get("user_name"));

                        String signStr = paramsStr + "&sign=" + SignUtils.getKFSign(CommonPartyInit.mContext, map);

                        // device_id is appended after sign, although the map passed to getKFSign
                        // already held it.
                        paramsStr = signStr + "&device_id=" + map.get("device_id");
                        EventPoster.getInstance().postWithData(10011, paramsStr);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Any button whose type is not "official" opens its url with ACTION_VIEW. A null
                // url, or no activity to handle the intent, throws and is swallowed.
                Uri uri = Uri.parse(btn.getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
        }

    }

}
