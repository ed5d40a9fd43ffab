/*
 * Tells TAdapter how many row kinds exist, each row's holder class, and which rows are enabled.
 */
package com.netease.nim.demo.common.adapter;

/**
 * TAdapter 的行类型：每行用哪个 TViewHolder，是否可点
 */
public interface TAdapterDelegate {

    int getViewTypeCount();

    Class<? extends TViewHolder> viewHolderAtPosition(int position);

    boolean enabled(int position);
}
