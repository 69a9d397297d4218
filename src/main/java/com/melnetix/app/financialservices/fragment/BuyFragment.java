package com.melnetix.app.financialservices.fragment;

/**
 * 交易明细 · 购买记录：即已完成的购券列表
 */
public class BuyFragment extends BuyCompletedFragment {
}
