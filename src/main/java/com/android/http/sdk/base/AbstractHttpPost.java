/*
 * Runs one POST request as a Runnable and hands its outcome to an ActionListener on the thread
 * that owns the shared static Handler. run() first asks findSaveData() for a stored result.
 * Otherwise, if the network is up, it posts via sendData, parses the reply into a ReqResult
 * envelope, converts returnObject to T through from() and getFromType(), and passes it to
 * SaveData. Every outcome becomes a Message whose what is a result code, and handleMessage maps
 * that code to OK, ERROR or HTTPERROR unless cancel() was called. Subclasses supply getFromType
 * and may override findSaveData, SaveData and onDispose.
 */
package com.android.http.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.base.ReqResult;
import com.android.http.sdk.util.NetUtil;
import com.android.http.sdk.util.ResultCode;
import com.google.gson.Gson;

import db.ConfigDao;
import db.ContactDao;
import db.GroupSetDao;
import db.ModulesDao;
import db.ReadFlagDao;
import db.StudentDao;
import db.UserDao;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import log.LogUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import shared.local.data.AppConfig;

/**
 * POST基类
 */
public abstract class AbstractHttpPost<T> extends AbstractHttpBase implements Runnable {

    private static final String TAG = "httpsdk";

    /**
     * Durations in milliseconds, e.g. TIME_DAY is 24*60*60*1000 = 86,400,000.
     */
    protected static final long TIME_DAY    = 24 * 60 * 60 * 1000;
    protected static final long TIME_HOUR   = 60 * 60 * 1000;
    protected static final long TIME_MINUTE = 60 * 1000;

    /**
     * The DAO singletons go into static fields, so every construction reassigns them for all
     * instances. A null listener keeps the no-op EmptyActionListener, because the field
     * initializer has already run when this body executes.
     */
    public AbstractHttpPost(Context mContext, ActionListener<T> listener){
        super(mContext);
        configDao = ConfigDao.getInstance(mContext);
        userDao = UserDao.getInstance(mContext);
        contactDao = ContactDao.getInstance(mContext);
        studentDao = StudentDao.getInstance(mContext);
        readFlagDao = ReadFlagDao.getInstance(mContext);
        groupSetDao = GroupSetDao.getInstance(mContext);
        modulesDao = ModulesDao.getInstance(mContext);
        if(listener != null) this.listener = listener;
    }

    protected static final Gson gson = new Gson();

    /**
     * Serializes whatever object Gson produced for the envelope's returnObject back to JSON and
     * parses that as getFromType(), turning a generic parsed structure into the typed result.
     */
    protected T from(Object obj) throws Exception{
        return gson.fromJson(gson.toJson(obj), getFromType());
    }

    protected abstract Type getFromType();

    protected ActionListener<T> listener = new EmptyActionListener();
    // 主UI线程，消息处理
    protected static final Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            int code = msg.what;
            AbstractHttpPost post = (AbstractHttpPost) msg.obj;
            Object result = msg.getData().get("data");
            // 回调
            if (!post.isCancel) {
                if(code == 1000){
                    post.listener.OK(result);
                }else if (code > 1000) {
                    post.listener.ERROR(code, msg.getData().getString("msg"));
                }else if (code == -100) {
                    Throwable throwable = (Throwable) result;
                    LogUtil.w(TAG, throwable.getMessage(), throwable);
                    String errMsg = throwable.getMessage();
                    if (AppConfig.isDebug()) {
                        post.listener.ERROR(code, errMsg);
                    } else {
                        post.listener.HTTPERROR(Integer.MIN_VALUE);
                    }
                    if ("请先登录".equals(errMsg) 
                            && post.context instanceof Activity) {
                    }
                }else {
                    post.listener.HTTPERROR(code);
                }
                // dispose() runs only after a delivered callback; a cancelled request skips both.
                post.dispose();
            }

        }
    };

    @Override
    public void run() {
        // what starts at 1000, so a stored hit, which sets no code, is delivered as success.
        Message msg = handler.obtainMessage();
        msg.obj = this;
        Bundle data = new Bundle();
        msg.setData(data);
        msg.what = 1000;
        try {
            T  stored = findSaveData();
            if(stored != null){
                // T must be Serializable here and below; otherwise the cast throws and the catch
                // reports code -100.
                data.putSerializable("data", (Serializable) stored);
            }else if (NetUtil.isNetworkConnected(context)) {
                long start = System.currentTimeMillis();
                HttpResponse response = sendData(Method.POST);

                HttpEntity httpEntity = response.getEntity();
                String result = entityToString(httpEntity);
                LogUtil.d(TAG, "cmd -> "+getCmd()+" [result]:" + result);
                ReqResult resultObj = gson.fromJson(result, ReqResult.class);

                int code = resultObj.getResultCode();
                msg.arg1 = code;
                msg.what = code;
                long time = System.currentTimeMillis() - start;
                String time_msg = "耗时(毫秒)："+time+"  CMD->"+getCmd()+" [code]:" + code;
                // Log level rises with elapsed time: e.g. 4200 ms goes to warn, 800 ms to debug
                // and 300 ms to verbose.
                if(time > 5000){
                    LogUtil.e(TAG, time_msg);
                }else if(time > 3000){
                    LogUtil.w(TAG, time_msg);
                }else if(time > 1000){
                    LogUtil.i(TAG, time_msg);
                }else if(time > 500){
                    LogUtil.d(TAG, time_msg);
                }else{
                    LogUtil.v(TAG, time_msg);
                }
                if (code == 1000) {
                    T entity = from(resultObj.getReturnObject());
                    SaveData(entity);
                    data.putSerializable("data", (Serializable) entity);
                } else {
                    // For a non-success code the message is ResultCode's text when returnObject is
                    // null, and otherwise returnObject cast to String.
                    data.putString("msg", resultObj.getReturnObject()==null?ResultCode.getResultText(code):(String)resultObj.getReturnObject());
                }
            } else {
                // 无网络
                msg.what = -1;
            }
        } catch (Exception e) {
            // Any exception, including one from sendData or the casts, replaces the code via
            // messageWhat and carries the exception itself as data, which the -100 branch of the
            // handler casts back to Throwable.
            msg.what = messageWhat(e);
            data.putSerializable("data", e);
        } finally {
            // onDispose runs on every path, before the message is sent.
            onDispose();
        }

        msg.sendToTarget();
    }

    protected void SaveData(T entity){

    }

    protected T findSaveData()  {
        return null;
    }

    protected static ConfigDao configDao;
    protected static UserDao userDao;
    protected static ContactDao contactDao;
    protected static StudentDao studentDao;
    protected static ReadFlagDao readFlagDao;
    protected static GroupSetDao groupSetDao;
    protected static ModulesDao modulesDao;

    protected void onDispose() {
    }

    private boolean isCancel;
    class EmptyActionListener implements ActionListener<T> {
        @Override
        public void ERROR(int code, String msg) {
        }

        @Override
        public void HTTPERROR(int code) {
        }

        @Override
        public void OK(T result) {
        }
    }

    /**
     * Maps exceptions to codes: connect and socket timeouts give 0, other SocketExceptions give
     * -2, JSONException gives -4 and anything else gives -100. E.g. a SocketTimeoutException
     * yields 0, which the handler routes to HTTPERROR(0).
     */
    private int messageWhat(Throwable throwable) {
        int typeCode = -100; // 异常
        if (throwable != null) {
            if (throwable instanceof ConnectTimeoutException) {
                typeCode = 0; // 请求失败
            } else if (throwable instanceof SocketTimeoutException) {
                typeCode = 0; // 请求失败
            } else if (throwable instanceof SocketException) {
                typeCode = -2;
            } else if (throwable instanceof JSONException) {
                typeCode = -4; // 数据解析失败
            }
            if (AppConfig.isDebug()) {
                throwable.printStackTrace();
            }
            System.err.println("---("+typeCode+")--"+throwable.getMessage()+"--");
        }
        return typeCode;
    }

    /**
     * 终止请求
     */
    public void cancel() {
        this.isCancel = true;
    }

}
