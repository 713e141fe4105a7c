/*
 * Static helpers that gather app and device information and read and write SDK configuration held
 * in shared preferences. Device and package values come from CommonPartyInit.mContext, which most
 * methods use without a null check, so it has to be set before they are called. The notice object
 * and the product and login-type lists are stored as Gson JSON strings under fixed keys. Each save
 * method serializes its value, and the matching getter parses it back, returning null when nothing
 * is stored or parsing fails. The notice text and flag getters reload and parse the stored notice
 * on every call.
 */
package com.app.commom_ky.utils.config;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.entity.config.SDKConfigBean;
import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.shared.AppSharedPreferences;
import com.app.commom_ky.shared.UserSharedPreferences;
import com.app.commom_ky.utils.AppPhoneMgr;
import com.app.commom_ky.utils.MetaUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SDKSetUtils {

   /**
    * @return App版本号
    */
   public static String getAppVersion(){
      return AppPhoneMgr.getInstance().getAppVerName(CommonPartyInit.mContext);
   }

   public static int getAppVersionCode(){
      return AppPhoneMgr.getInstance().getAppVersionCode(CommonPartyInit.mContext);
   }

   public static String getAppName() {
      // Only this getter checks for a missing context, and it returns null in that case. Any
      // failure while reading the label returns an empty string instead.
      if(null == CommonPartyInit.mContext){
         return null;
      }
      PackageManager packageManager = null;
      ApplicationInfo applicationInfo = null;
      try {
         packageManager = CommonPartyInit.mContext.getPackageManager();
         applicationInfo = CommonPartyInit.mContext.getApplicationInfo();
         return String.valueOf(packageManager.getApplicationLabel(applicationInfo));
      } catch (Throwable t) {
         return "";
      }
   }

   /**
    * @return App包名 唯一
    */
   public static String getPackageName() {
      String pkName = "";
      try {
         // Looks up package info using the context's own package name. On failure the stack trace
         // is printed and the initial empty string is returned.
         pkName = CommonPartyInit.mContext.getPackageManager().getPackageInfo(CommonPartyInit.mContext.getPackageName(), 0).packageName;
      } catch (Exception e) {
         e.printStackTrace();
      }
      return pkName;
   }

   /**
    * @return 手机IP地址
    */
   public static String getIpAddress() {
      return AppPhoneMgr.getInstance().getIP(CommonPartyInit.mContext);
   }

   /**
    * @return 手机mac地址
    */
   public static String getMacAddress() {
      return AppPhoneMgr.getInstance().getMacAddress(CommonPartyInit.mContext);
   }

   /**
    * @return 手机屏幕分辨率
    */
   public static String getScreenRatio() {
      // Height comes first: for example, a height of 2340 and a width of 1080 give "2340*1080".
      return AppPhoneMgr.getInstance().getPhoneHeight(CommonPartyInit.mContext)+
              "*" + AppPhoneMgr.getInstance().getPhoneWidth(CommonPartyInit.mContext);
   }

   /**
    * @return 游戏appID
    */
   public static String getAppId() {
      return MetaUtils.getAppID(CommonPartyInit.mContext);
   }

   /**
    * @return 游戏gameId,Meta本地配置
    */
   public static String getGAME_ID() {
      return MetaUtils.getGameID(CommonPartyInit.mContext);
   }

   public static String getGameId(){
      String gameID = "";
      try {
         // Only NameNotFoundException is caught here, so other errors propagate to the caller.
         ApplicationInfo info = CommonPartyInit.mContext.getPackageManager().getApplicationInfo(CommonPartyInit.mContext.getPackageName(), PackageManager.GET_META_DATA);
         // The int meta-data value is appended to an empty string, so 1024 becomes "1024".
         // Bundle.getInt returns 0 for an absent key, which gives "0".
         gameID += info.metaData.getInt("GAME_ID");
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
      }
      return gameID;
   }

   /**
    * @return 游戏qd
    */
   public static String getQdCode() {
      return MetaUtils.getQdCode(CommonPartyInit.mContext);
   }

   /**
    * @return 各家接口配置
    */
   public static String getClientId() {
      // These getters pass no default, so what a missing key returns depends on
      // AppSharedPreferences.getString.
      return AppSharedPreferences.getString("ky_client_id");
   }
   public static String getFacebookAppId() {
      return AppSharedPreferences.getString("ky_facebook_qq_appid");
   }
   public static String getFacebookCallBack() {
      return AppSharedPreferences.getString("ky_facebook_wechat_callback");
   }
   public static String getHuaWeiAppId() {
      return AppSharedPreferences.getString("ky_sdk_huawei_app_id");
   }
   public static String getHuaWeiCallBack() {
      return AppSharedPreferences.getString("ky_sdk_huawei_callback");
   }
   public static String getLineCallBack() {
      return AppSharedPreferences.getString("ky_sdk_line_callback");
   }
   public static String getTwitterCallBack() {
      return AppSharedPreferences.getString("ky_sdk_twitter_callback");
   }
   public static String getGoogleCallBack() {
      return AppSharedPreferences.getString("ky_sdk_google_callback");
   }
   public static String getGoogleAppId() {
      return AppSharedPreferences.getString("ky_sdk_google_appid");
   }

   /**
    * @return sdk配置 是否开启,,,,
    */
   public static String getUpgradeSwitch() {
      // Each switch reads as "off" until a value has been saved under its key.
      return AppSharedPreferences.getString("ky_sdk_switch_upgrade_account","off");
   }
   public static String getBindMobileSwitch() {
      return AppSharedPreferences.getString("ky_sdk_switch_bind_mobile","off");
   }
   public static String getSetPwdSwitch() {
      return AppSharedPreferences.getString("ky_sdk_switch_set_pwd","off");
   }

   /**
    * @return 支付缓存参数
    */
   public static String getPayUrl() {
      // Payment values fall back to an empty string when they were never saved.
      return AppSharedPreferences.getString("KY_PAY_BASE_URL","");
   }
   public static String getPayResourceId() {
      return AppSharedPreferences.getString("KY_PAY_RESOURCE_ID","");
   }

   /**
    * @return 用户唯一ID
    */
   public static String  getOpenUid(){
      LoginInfoBean loginInfoBean =  UserInfoOperateUtil.getLoginUserInfo();
      // Returns an empty string when no login info is stored. Otherwise it returns the stored
      // user's id.
      if (loginInfoBean == null){
         return  "";
      }
      return loginInfoBean.getUser_id();
   }

   /**
    * @return document,帮助
    */
   public static String getUserProtocol() {
      return AppSharedPreferences.getString("KY_USER_PROTOCOL","");
   }

   public static String getUserPrivacyProtocol() {
      return AppSharedPreferences.getString("KY_USER_PRIVATE_PROTOCOL","");
   }

   public static String getUserSubscribeProtocol() {
      return AppSharedPreferences.getString("KY_USER_SUBSCRIBE_SERVICE","");
   }

   /**
    * @return notice
    */
   public static void saveNotice(SDKConfigBean.NoticeBean notice) {
      String json;
      // A null notice is ignored, leaving any previously stored notice in place.
      if (null != notice){
         json = new Gson().toJson(notice);
         AppSharedPreferences.saveString("ky_sdk_notice_info",json);
      }
   }

   public static SDKConfigBean.NoticeBean getNotice() {
      Gson gson = new Gson();
      SDKConfigBean.NoticeBean noticeBean;
      String json = AppSharedPreferences.getString("ky_sdk_notice_info","");
      // When nothing has been saved yet, the getter returns null rather than an empty bean.
      if (json.isEmpty()){
         return null;
      }
      try {
         // Malformed JSON or any other error thrown during parsing is swallowed and reported as
         // null.
         noticeBean = gson.fromJson(json,SDKConfigBean.NoticeBean.class);
      }catch (Throwable e){
         return null;
      }
      if (noticeBean == null){
         return null;
      }
      return noticeBean;
   }

   /**
    * @return 订单商品信息
    */
   public static void saveProduct_list(List<SDKConfigBean.ProductList> productList) {
      String json;
      // A null list is ignored, so the earlier stored product list remains.
      if (null != productList){
         json = new Gson().toJson(productList);
         AppSharedPreferences.saveString("ky_product_list",json);
      }
   }

   public static List<SDKConfigBean.ProductList> getProduct_list() {
      Gson gson = new Gson();
      List<SDKConfigBean.ProductList> productList;
      String json = AppSharedPreferences.getString("ky_product_list","");
      if (json.isEmpty()){
         return null;
      }
      try {
         // The TypeToken keeps the element type, so Gson builds ProductList objects rather than
         // generic maps.
         productList = gson.fromJson(json,new TypeToken<List<SDKConfigBean.ProductList>>() {}.getType());
      }catch (Throwable e){
         return null;
      }
      return productList;
   }

   /**
    * @return 登陆方式设置
    */

   public static void saveSupportLoginType(List<SDKConfigBean.SupportLoginBean>supportLoginList) {
      String json;
      if (null != supportLoginList){
         // Only entries whose type matches one of the eight listed names are kept, and the rest
         // are dropped before saving. For example, the types account, other and line store only
         // account and line.
         List<SDKConfigBean.SupportLoginBean>realSupportLogin = new ArrayList<>();
         for (SDKConfigBean.SupportLoginBean supportLoginBean : supportLoginList) {
            if (supportLoginBean.getType().equals("account") ||
                    supportLoginBean.getType().equals("naver") ||
                    supportLoginBean.getType().equals("google") ||
                    supportLoginBean.getType().equals("facebook") ||
                    supportLoginBean.getType().equals("twitter") ||
                    supportLoginBean.getType().equals("huawei") ||
                    supportLoginBean.getType().equals("preamble_code") ||
                    supportLoginBean.getType().equals("line")

            ){
               realSupportLogin.add(supportLoginBean);
            }
         }
         // If no entry is accepted, the list is saved as an empty JSON array, so the getter then
         // returns an empty list rather than null.
         json = new Gson().toJson(realSupportLogin);
         AppSharedPreferences.saveString("ky_support_login_type",json);
      }
   }

   public static List<SDKConfigBean.SupportLoginBean> getSupportLoginType() {
      Gson gson = new Gson();
      List<SDKConfigBean.SupportLoginBean>supportLoginList;
      // Returns null when no list was ever saved or the stored JSON fails to parse.
      String json = AppSharedPreferences.getString("ky_support_login_type","");
      if (json.isEmpty()){
         return null;
      }
      try {
         supportLoginList = gson.fromJson(json,new TypeToken<List<SDKConfigBean.SupportLoginBean>>() {}.getType());
      }catch (Throwable e){
         return null;
      }
      return supportLoginList;
   }

   /**
    * @return 自动登录设置
    */
   public static void setAutoLogin(boolean autoLogin){
      AppSharedPreferences.saveBoolean("ky_auto_login",autoLogin);
   }
   public static boolean getAutoLogin(){
      // Auto login reads as false until setAutoLogin(true) has been saved.
      return AppSharedPreferences.getBoolean("ky_auto_login",false);
   }

   /**
    * @return 提醒 通知设置
    */

   public static int getSuspensionNoticeEnable(){
      SDKConfigBean.NoticeBean notice = getNotice();
      // The notice and its mobile part must both be present; otherwise this flag falls back to 0,
      // as getLoginNoticeEnable does.
      if (null != notice && null != notice.getMobile()){return notice.getMobile().getSuspension_notice_enable();}
      else { return 0; }
   }

   public static String getSuspensionNoticeUrl(){
      SDKConfigBean.NoticeBean notice = getNotice();
      // The text getters below use the same null checks and fall back to an empty string.
      if (null != notice && null != notice.getMobile()){return notice.getMobile().getSuspension_notice_url();}
      else { return ""; }
   }

   public static String getSuspensionNoticeText(){
      SDKConfigBean.NoticeBean notice = getNotice();
      if (null != notice && null != notice.getMobile()){return notice.getMobile().getSuspension_notice_text();}
      else { return ""; }
   }

   public static String getLoginAuthNameHint(){
      SDKConfigBean.NoticeBean notice = getNotice();
      if (null != notice && null != notice.getMobile()){return notice.getMobile().getRealname_notice_text();}
      else { return ""; }
   }

   public static String getPayAuthNameHint(){
      SDKConfigBean.NoticeBean notice = getNotice();
      if (null != notice && null != notice.getMobile()){return notice.getMobile().getRealname_normal_notice_text();}
      else { return ""; }
   }

   public static String getBindMobileNoticeText(){
      SDKConfigBean.NoticeBean notice = getNotice();
      if (null != notice && null != notice.getMobile()){return notice.getMobile().getLogin_notice_text();}
      else { return ""; }
   }

   public static String getUpgradeAccountNoticeText(){
      SDKConfigBean.NoticeBean notice = getNotice();
      if (null != notice && null != notice.getMobile()){return notice.getMobile().getUpgradeaccount_notice_text();}
      else { return ""; }
   }

   public static String getSetPasswordNoticeText(){
      SDKConfigBean.NoticeBean notice = getNotice();
      if (null != notice && null != notice.getMobile()){return notice.getMobile().getSet_password_notice_text();}
      else { return ""; }
   }

   public static int getLoginNoticeEnable(){
      SDKConfigBean.NoticeBean notice = getNotice();
      if (null != notice && null != notice.getMobile()){return notice.getMobile().getLogin_notice_enable();}
      else { return 0; }
   }


   /**
    * @return token
    */
   public static String getToken() {
      // The token is read from the user preferences store, while the other settings here use the
      // app store.
      return UserSharedPreferences.getString("ky_token");
   }

   /**
    * @return 横竖屏幕
    */
   public static String getScreenOrientation() {
      return AppSharedPreferences.getString("ky_screen_orientation");
   }

   /**
    * @return 悬浮球属性
    */
   public static String getFloatBallPosition() {
      return AppSharedPreferences.getString("ky_float_ball_position");
   }

   public static void saveFloatBallPosition(String position){
      // The position string is stored as given, and getFloatBallPosition returns it unchanged.
      AppSharedPreferences.saveString("ky_float_ball_position",position);
   }

}
