/*
 * Logs a user in with an account and a password digest, then SaveData spreads the returned Login
 * through local state. SaveData stores the Login in SharedStatic, in the user table, in EwxCache
 * and in the module table. It then starts a second request for the user's profile, whose callback
 * updates the same stored account.
 */
package com.android.http.sdk.face.userServer;

import android.content.Context;

import com.android.http.sdk.HttpUserServerSdk;
import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.annotations.PublicCMD;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.Login;
import com.android.http.sdk.bean.UserInfo;
import com.android.http.sdk.face.userServer.base.UserAbstractHttpPost;
import com.android.http.sdk.util.MD5;
import com.google.gson.reflect.TypeToken;
import com.quameza.android.jxt.EwxCache;

import java.lang.reflect.Type;

import shared.local.data.SharedStatic;

@PublicCMD
public class LoginAction extends UserAbstractHttpPost<Login> {

    /**
     * 登录
     *
     * @param account
     * @param pwd
     * @param pwdMd5 pwd is already the password's MD5 (what an earlier login saved)
     * @param actionListener
     */
    public LoginAction(Context context, String account, String pwd, boolean pwdMd5, String deviceBrand, String deviceModel, ActionListener<Login> actionListener) {
        super(context, actionListener);
        this.account = account;
        try {
            // When pwdMd5 is false, the plain password is hashed and lowercased; when it is true,
            // the value is used as given. If hashing throws, the stack trace is printed and pwd
            // stays null.
            this.pwd = pwdMd5 ? pwd : MD5.md5(pwd).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.deviceBrand = deviceBrand;
        this.deviceModel = deviceModel;
    }

    @JSONParam(necessity = true)
    private String account;
    @JSONParam(necessity = true)
    private String pwd;
    @JSONParam()
    private String deviceBrand = "";// 手机品牌
    @JSONParam()
    private String deviceModel = "";// 手机型号

    @Override
    protected Type getFromType() {
        return new TypeToken<Login>() {
        }.getType();
    }

    @Override
    protected void SaveData(Login login) {
        SharedStatic.setLoginEty(login);
        login.setAccount(account);
        // the MD5 as sent, never the password itself
        login.setPwd(pwd);
        // The lookup uses 0L and the account; a null result leads to addUser, and anything else
        // leads to updateUser.
        Login initEntity = userDao.getUser(0L, login.getAccount());
        if (initEntity == null)
            userDao.addUser(login);
        else userDao.updateUser(login);
        SharedStatic.setDesKey(login.getServerToken());
        SharedStatic.setSchoolId(login.getSchoolSimpleInfo().getSchoolId());
        EwxCache.setAccount(login, 1);
        if (login != null)//添加模块
            if (login.getModules() != null) {
                modulesDao.addModules(login.getUserId(), login.getModules());
            }
        // The OK callback reads the account back from EwxCache rather than using login. It
        // attaches the UserInfo, writes it to the user table and the cache, and updates the read
        // flags for that user. ERROR and HTTPERROR do nothing, so on failure the account stays as
        // it was saved above.
        HttpUserServerSdk.qryUserInfo(EwxCache.getContext(), new ActionListener<UserInfo>() {
            @Override
            public void OK(UserInfo object) {
                Login loginEntity = EwxCache.getAccount();
                loginEntity.setUserInfo(object);
                userDao.updateUser(loginEntity.getAccount(), object);
                EwxCache.setAccount(loginEntity, 1);
                readFlagDao.updateFlagTimeOut(loginEntity.getUserId());
            }

            @Override
            public void ERROR(int errorCode, String errorInfo) {

            }

            @Override
            public void HTTPERROR(int errorCode) {

            }
        });
    }
}
