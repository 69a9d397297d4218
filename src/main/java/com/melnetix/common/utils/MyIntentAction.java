/*
 * Holds intent action strings, one constant per feature; each must match the action that its
 * receiving component declares exactly.
 */
package com.melnetix.common.utils;

public final class MyIntentAction {

	public static final String SUGGESTION = "com.melnetix.intent.action.SUGGESTION";// 建议

	public static final String TRANSACTION = "com.melnetix.intent.action.financialservicesmainactivity";// 交易
	
	public static final String FINANCIAL_SERVICES = "com.melnetix.intent.action.financialservices";// 理财
	public static final String XiBi = "com.melnetix.intent.action.XIBI";// 西比
	public static final String Lottrey = "com.melnetix.intent.action.lottery";// 乐透
	public static final String QQL_BeFor_Login = "com.melnetix.intent.action.qqlbeforlogin";// 圈圈乐
	public static final String RED = "com.melnetix.intent.action.red";// 红包
	public static final String SYZH = "com.melnetix.intent.action.syhz";// 生意合作
	public static final String ERNIE = "com.melnetix.intent.action.circleactivity";// 抽奖
	public static final String BUILDING = "com.melnetix.intent.action.BUILDING";// 大楼指数
	public static final String BACK_SYSTEM = "com.melnetix.intent.action.returnsystemactivity";// 返回系统桌面
	/**
	 * Unlike the others, this action has no "intent" segment in its prefix, so filters must use
	 * this exact string.
	 */
	public static final String WEB_VIEW = "com.melnetix.action.WEB_VIEW";

	
}
