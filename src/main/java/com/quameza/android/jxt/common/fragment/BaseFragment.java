/*
 * Base class for the main-page fragments; it lazily provides a main-thread Handler and gives empty
 * contact-sync callbacks that subclasses override as needed.
 */
package com.quameza.android.jxt.common.fragment;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

/**
 * 主界面各页的基类；load/reload/reloadOk/httpError/error 为联系人同步的通知，默认不处理
 */
public class BaseFragment extends Fragment {

    private Handler handler;

    /**
     * Created on the first call and reused after that, so every post from this fragment goes to
     * the same main-looper handler.
     */
    protected Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public void load(boolean rebuild) {
    }

    public void reload() {
    }

    public void reloadOk() {
    }

    public void httpError() {
    }

    public void error() {
    }
}
