/*
 * Logs a user in through the HTTP user server and reports the result through a LoginBack. login
 * has two steps. First the server login saves the account and the returned password. Then a NIM
 * cloud login uses the returned user id and IM token, and on success it saves those IM credentials
 * and opens the local database. applogin stops after the server step and saves both credential
 * pairs directly. In both, a progress dialog is shown only for manual logins and closed on every
 * outcome, and each path ends in a single loginOk or loginFail.
 */
package com.quameza.android.jxt.server;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.Toast;

import com.android.http.sdk.HttpUserServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.Login;
import com.android.http.sdk.util.ResultCode;
import com.quameza.android.jxt.EwxCache;
import com.quameza.android.jxt.common.preference.Preferences;
import com.quameza.android.jxt.common.ui.dialog.DialogMaker;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.teacher.R;
import com.netease.nim.demo.database.DatabaseManager;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class LoginUtil {
    /**
     * 登录。自动登录时pwd是上次登录保存的密码MD5
     */
    public static void login(final Context context, final boolean autoLogin, final String account, final String pwd, final LoginBack callback) {
        // 登录进度提示
        if (!autoLogin) {
            // Only manual logins show progress; auto logins run without a dialog.
            showProgressDialog(context, R.string.logining);
        }

        // The device manufacturer and model are sent with the credentials.
        HttpUserServerSdk.login(context, account, pwd, autoLogin, Build.MANUFACTURER, Build.MODEL, new ActionListener<Login>() {

            @Override
            public void OK(Login login) {
                // Saves the password as the server returns it, not the argument; per the method
                // comment, auto login later passes this saved value back.
                saveAccount(account, login.getPwd());
                // 用返回的账号token登录云信
                final LoginInfo loginInfo = new LoginInfo(String.valueOf(login.getUserId()), login.getImToken());
                AbortableFuture<LoginInfo> loginRequest = NIMClient.getService(AuthService.class).login(loginInfo);
                loginRequest.setCallback(new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        if (!autoLogin) {
                            dismissProgressDialog();
                        }
                        // IM credentials are saved only after the NIM login succeeds, but the
                        // server account was already saved above, so a NIM failure leaves it
                        // stored.
                        saveNimAccount(loginInfo.getAccount(), loginInfo.getToken());
                        // The local database is opened only after both logins succeed, before the
                        // caller hears loginOk.
                        DatabaseManager.getInstance().open(context);
                        callback.loginOk();
                    }

                    @Override
                    public void onFailed(int code) {

                        if (!autoLogin) {
                            dismissProgressDialog();
                        }
                        // Both NIM failure paths clear EwxCache before reporting failure.
                        EwxCache.clear();
                        // Codes 302 and 404 show the localized login-failed text; any other code
                        // is shown raw.
                        if (code == 302 || code == 404) {
                            Toast.makeText(context, R.string.login_failed, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "login error: " + code, Toast.LENGTH_SHORT).show();
                        }
                        callback.loginFail();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        if (!autoLogin) {
                            dismissProgressDialog();
                        }
                        EwxCache.clear();
                        // An exception reports failure with no toast.
                        callback.loginFail();
                    }
                });
            }

            @Override
            public void ERROR(int code, String msg) {
                if (!autoLogin) {
                    dismissProgressDialog();
                }
                // Code 1006 shows the text ResultCode maps it to; any other error shows the
                // generic wrong-account-or-password message.
                if (code == 1006) {
                    Util.showToast(context, ResultCode.getResultText(code));
                } else {
                    Util.showToast(context, "账号或密码错误");
                }
                callback.loginFail();
            }

            @Override
            public void HTTPERROR(int code) {
                if (!autoLogin) {
                    dismissProgressDialog();
                }
                Util.showToast(context, "网络出错");
                callback.loginFail();
            }
        });

    }

    /**
     * Same server login as login, but with no NIM login: the IM id and token are saved directly
     * and the database is not opened.
     */
    public static void applogin(final Context context, final boolean autoLogin, final String account, final String pwd, final LoginBack callback) {
        // 登录进度提示
        if (!autoLogin) {
            showProgressDialog(context, R.string.logining);
        }

        HttpUserServerSdk.login(context, account, pwd, autoLogin, Build.MANUFACTURER, Build.MODEL, new ActionListener<Login>() {

            @Override
            public void OK(Login login) {
                if (!autoLogin) {
                    dismissProgressDialog();
                }
                saveAccount(account, login.getPwd());
                // Stores the user id and IM token without checking them against NIM.
                saveNimAccount(String.valueOf(login.getUserId()), login.getImToken());
                callback.loginOk();
            }

            @Override
            public void ERROR(int code, String msg) {
                if (!autoLogin) {
                    dismissProgressDialog();
                }
                Util.showToast(context, "失败");
                callback.loginFail();
            }

            @Override
            public void HTTPERROR(int code) {
                if (!autoLogin) {
                    dismissProgressDialog();
                }
                Util.showToast(context, "网络出错");
                callback.loginFail();
            }
        });

    }

    /**
     * Completion callback; each login path calls exactly one of these.
     */
    public interface LoginBack {
        void loginOk();

        void loginFail();
    }


    /**
     * 登录进度框
     */
    private static void showProgressDialog(Context context, int id) {
        // Cancelling only closes the dialog; the login request keeps running and its callbacks
        // still fire. Touching outside does not cancel.
        DialogMaker.showProgressDialog(context, null, context.getString(id), true, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                DialogMaker.dismissProgressDialog();
            }
        }).setCanceledOnTouchOutside(false);
    }

    /**
     * 关闭进度框
     */
    private static void dismissProgressDialog() {
        DialogMaker.dismissProgressDialog();
    }

    /**
     * 保存当前用户的账号、密码的MD5
     */
    static void saveAccount(String account, String pwd) {
        // Overwrites the stored account and password each time a server login succeeds.
        Preferences.saveUserAccount(account);
        Preferences.saveUserPwd(pwd);
    }

    /**
     * 保存云信的用户账号
     */
    static void saveNimAccount(String nimId, String nimtoken) {
        // Stores the NIM id and token used for later IM sessions.
        Preferences.saveNimAccount(nimId);
        Preferences.saveNimToken(nimtoken);
    }
}
