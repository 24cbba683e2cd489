/*
 * Persists the logged-in user's fields in the private "user" SharedPreferences file obtained from
 * AppManager and rebuilds a UserInfoBean from them. Each getInstance call builds a new object over
 * the same file, so all instances see the same data. saveUser writes only the fields that are set,
 * clearUser wipes the file, and the last login id is kept under its own key.
 */
package com.elnoria.hschefu.shop.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoria.hschefu.shop.AppManager;
import com.elnoria.hschefu.shop.bean.UserInfoBean;

public class UserManager {

    private SharedPreferences sp;

    public static UserManager getInstance(){
        return new UserManager();
    }

    private UserManager(){
        if(sp == null){
            sp = AppManager.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
        }
    }

    /**
     * 清除用户信息
     */
    public void clearUser(){
        SharedPreferences.Editor editor = sp.edit();
        // clear removes every key in the file, including lastLoginId written by saveId.
        editor.clear();
        editor.apply();
    }
    /**
     * 获取用户信息
     */
    public UserInfoBean loadUser(){
        // Missing keys come back as null for strings and -1 for certStatus and id, the same values
        // saveUser treats as unset.
        UserInfoBean user = new UserInfoBean();
        user.setAvatar(sp.getString("avatar",null));
        user.setCertNo(sp.getString("certNo",null));
        user.setCertStatus(sp.getInt("certStatus",-1));
        user.setId(sp.getInt("id",-1));
        user.setMobile(sp.getString("mobile",null));
        user.setMsg(sp.getString("msg",null));
        user.setName(sp.getString("name",null));
        user.setNickname(sp.getString("nickname",null));
        user.setToken(sp.getString("token",null));

        return user;
    }
    public String loadToken(){
        return sp.getString("token",null);
    }
    /**
     * 保存用户信息
     */
    public void saveUser(UserInfoBean user){
        SharedPreferences.Editor editor = sp.edit();
        // Null strings and -1 numbers are skipped rather than written, so saving a partial bean
        // merges into the stored values and cannot erase a field; only clearUser removes them.
        if(user.getAvatar() != null)
            editor.putString("avatar",user.getAvatar());
        if(user.getCertNo() != null)
            editor.putString("certNo",user.getCertNo());
        if(user.getCertStatus() != -1)
            editor.putInt("certStatus",user.getCertStatus());
        if(user.getId() != -1)
            editor.putInt("id",user.getId());
        if(user.getMobile() != null)
            editor.putString("mobile",user.getMobile());
        if(user.getMsg() != null)
            editor.putString("msg",user.getMsg());
        if(user.getName() != null)
            editor.putString("name",user.getName());
        if(user.getNickname() != null)
            editor.putString("nickname",user.getNickname());
        if(user.getToken() != null)
            editor.putString("token",user.getToken());
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so a
        // following loadUser already sees the new values.
        editor.apply();
    }

    /**
     * 保存用户id
     * */
    public void saveId(int userId){
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("lastLoginId",userId);
        editor.apply();
    }

    /**
     * 加载用户id
     * */
    public int loadId(){
        // Defaults to 0 when no id was saved, unlike the -1 that loadUser uses.
        return sp.getInt("lastLoginId", 0);
    }

}
