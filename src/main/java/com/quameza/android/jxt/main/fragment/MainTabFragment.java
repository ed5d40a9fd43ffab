package com.quameza.android.jxt.main.fragment;

import com.quameza.android.jxt.common.fragment.BaseFragment;

/**
 * 分页标签中的页面基类
 */
public class MainTabFragment extends BaseFragment {
}
