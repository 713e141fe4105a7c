/*
 * Stores the user's login info, game role and red-dot state as Gson JSON strings under fixed keys
 * in the user file, and keeps a per-install device id in the app-wide file. The getters depend on
 * a missing entry reading as "", which Gson parses to null.
 */
package com.app.commom_ky.utils.account;

import com.app.commom_ky.entity.login.RedDotBean;
import com.app.commom_ky.entity.user.GameRoleBean;
import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.shared.AppSharedPreferences;
import com.app.commom_ky.shared.UserSharedPreferences;
import com.google.gson.Gson;

import java.util.UUID;

/**
 * The signed-in user's stored data, kept as JSON in UserSharedPreferences.
 */
public class UserInfoOperateUtil {

    /**
     * @return the logged-in user, or null when none is stored
     */
    public static LoginInfoBean getLoginUserInfo() {
        // A new object on every call; changes to it are not saved back.
        return new Gson().fromJson(UserSharedPreferences.getString("ky_login_user_info"), LoginInfoBean.class);
    }

    /**
     * @return the game role, or an empty one (no role id: a guest) when none is stored
     */
    public static GameRoleBean getGameRoleInfo() {
        GameRoleBean role = new Gson().fromJson(UserSharedPreferences.getString("ky_game_role_info"), GameRoleBean.class);
        // Never null, unlike getLoginUserInfo, so callers may call its getters directly.
        return role == null ? new GameRoleBean() : role;
    }

    public static void saveRedDot(RedDotBean redDotBean) {
        // Overwrites any earlier value; a null bean is stored as the JSON text null.
        UserSharedPreferences.saveString("ky_red_dot", new Gson().toJson(redDotBean));
    }

    /**
     * @return this device's id, made once and then kept
     */
    public static String getAppEquip() {
        // Kept in the app-wide file, so it is separate from the user's stored data.
        String equip = AppSharedPreferences.getString("ky_app_equip");
        if (equip.isEmpty()) {
            // A random UUID of 36 characters with hyphens; clearing the app's data makes a new
            // one.
            equip = UUID.randomUUID().toString();
            AppSharedPreferences.saveString("ky_app_equip", equip);
        }
        return equip;
    }
}
