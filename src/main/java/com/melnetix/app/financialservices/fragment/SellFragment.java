package com.melnetix.app.financialservices.fragment;

/**
 * 交易明细 · 出售记录：即我发布的已完成列表
 */
public class SellFragment extends IReleasedCompletedFragment {
}
