/*
 * Builds the HTTP endpoint addresses the app calls by joining one of three base hosts with fixed
 * path strings. Three kinds of constant are kept here. Some hold only a relative path and are
 * reached through a static getter that puts a host in front. Others already start with HOST,
 * test_Host or HOST_ernie, so they are complete URLs. A few are full literal URLs. No state
 * changes at runtime apart from the one non-final field, so the getters can be called in any
 * order. Each getter just concatenates strings on every call.
 */
package com.melnetix.common.utils;

/**
 * A static-only holder with no instances in use here. Every getter returns a fresh concatenation
 * of a host constant and a path constant, so which host a request reaches depends on which getter
 * or prefixed constant the caller picks.
 */
public class Path {
	/**
	 * The main base host. It prefixes the REGION_PATH-style getters, the /api/loop getters and
	 * every constant from merType onward that is written as HOST + path. Changing it moves all of
	 * those together, but not the literal URL returned by getUpdatePath.
	 */
	public static final String HOST="http://www.mall.example";
	/**
	 * The base for the /Home/Api and /Home/Alipay constants below. img_ernie repeats the same host
	 * as a literal, so a change here does not carry over to image URLs.
	 */
	public static final String HOST_ernie="http://shop.agency.example";
	public static final String session_host = ".www.mall.example";
    /**
     * The base joined with the /User/AppInterface paths, both in the getters and in the prefixed
     * constants my_member_sxt through back_bailmoneyback.
     */
    public static final String test_Host = "http://www.agency.example";
	
	/**
	 * These four are private and relative. Code outside this class reaches them only through
	 * getAndroidVersionPath, getRechargePath, getAboutUsPath and getSugSavePath, which each add
	 * HOST.
	 */
	private static final String ANDROID_VERSION_PATH ="/api/version/a";//取最新安卓的版本号 
	private static final String RECHARGE_PATH ="/m/recharge/guide";//怎样充值
	private static final String ABOUT_US_PATH ="/m/aboutUs";// 关于我们
	private static final String SUG_SAVE_PATH ="/api/saveSug";//意见反馈
	
	/**
	 * Public but relative. getRegionPath returns HOST + this. A caller reading the field directly
	 * gets a path with no host.
	 */
	public static final String REGION_PATH ="/api/getRegion";
	public static final String BUY_CARD_PATH ="/api/addBuyCardOrder";
	/**
	 * getPayPath adds HOST in front of this and a sn query parameter after it. It is not used
	 * bare.
	 */
	private static final String PAY_PATH ="/api/pay";//支付通知接口
	private static final String NEARBY_PATH ="/m/store/nearby";
	/**
	 * A complete external URL, not relative to any host here. getCardUseVedio returns it
	 * unchanged.
	 */
	public static final String CARD_USE_VEDIO="http://mp.weixin.qq.com/s?__biz=MzA5MDc4MDUwMA==&mid=213653380&idx=1&sn=5b3ed8a1b9bf00b0575d52dee8ccd741&scene=1&srcid=0918Ycp3U3hIQ9p6aCOiT43G&from=singlemessage&isappinstalled=0#rd";//消费券使用说明视频
	public static final String WX_USER_HELP_IOS="http://mp.weixin.qq.com/s?__biz=MzA5MDc4MDUwMA==&mid=213813616&idx=1&sn=d28ad2fc3ec5201a135d6bce9a96b28b&scene=1&srcid=0923DaXXp5EIbIrNKqwFAiSp&from=groupmessage&isappinstalled=0#rd";//谁售消费券

	/**
	 * From here down to qql_lkmx_detail, the paths are relative /User/AppInterface routes. Each
	 * matching getter pairs them with test_Host, not HOST.
	 */
	public static final String  login ="/User/AppInterface/applogin";//用户登陆
	public static final String  blogin_gonggao ="/User/AppInterface/getsysnews";//用户登陆后home滚动信息
	public static final String  login_after_gonggao ="/User/AppInterface/app_getinfolist";//用户登陆后的公告(能点的)
	public static final String  xitonggg ="/User/AppInterface/getsysnewslist";//系统通告
	public static final String  gonggaodetail ="/User/AppInterface/app_showlastinfo";//公告详情
	public static final String  caiwu_top ="/User/AppInterface/app_accountOne";//财务看上部分
	public static final String  caiwu_d ="/User/AppInterface/app_accountList";//财务看下部分
	public static final String  cw_cz ="/User/AppInterface/app_addorder";//财务充值
	public static final String  cw_tx_detail ="/User/AppInterface/app_cash";//体现详情
	public static final String  cw_cz_r ="/User/AppInterface/app_returnorder";// 充值详情

	
	
	
	
	/**
	 * The qql_ group resolves against test_Host, through getMaxMoney, getQQLZCXJ, getQQLYWUpdate,
	 * getUpdateLevel, getUpdateChooseCity, getUpdateNext and getUpdateMoney.
	 */
	public static final String  qql_ye_get_money ="/User/AppInterface/app_getvipbailroyaltybyarea";// 查询终端商最高收益保证金
	public static final String  qql_zcjh ="/User/AppInterface/app_actuser";// 注册激活
	/**
	 * Holds the same path as qql_app_getagentslist. getQQLYWUpdate and getQQLGetagentsList
	 * therefore build identical URLs.
	 */
	public static final String  qql_yw_update ="/User/AppInterface/app_getagentslist";//点击用户加载
	public static final String qql_update_level ="/User/AppInterface/app_userleveluprouter";// 去升级VUP
	public static final String qql_update_chosecity ="/User/AppInterface/app_provincelist";//选择的省
	public static final String qql_update_nextarealist ="/User/AppInterface/app_nextarealist";//点击区
	public static final String qql_update_money ="/User/AppInterface/app_getsetmoneybytype";//缴纳的保证金，奖励的服务费
	public static final String qql_app_getagentslist ="/User/AppInterface/app_getagentslist";// 业务用户加载

	
	
	
	
	/**
	 * Member, password and inbox paths, all relative. They become usable only through the
	 * test_Host getters further down.
	 */
	public static final String  huiyuaninfo ="/User/AppInterface/app_userinfo";//会员信息
	public static final String  huiyuaninfo_update ="/User/AppInterface/app_userinfosave";//会员信息保存
	public static final String  update_cf_pwd ="/User/AppInterface/app_xgpaypass";// 修改安全密码
	public static final String  que_pwd ="/User/AppInterface/app_paypassboolean";//是否设置了支付密码
	public static final String  add_pwd ="/User/AppInterface/app_addpaypass";//设置支付密码

	public static final String updatepaw = "/User/AppInterface/app_updatePwd";// 个人中心更换登陆密码
	public static final String  info ="/User/AppInterface/app_getinfo";//userid
	public static final String presongg ="/User/AppInterface/app_addannounce";//个人公告
	public static final String xinxi_bj ="/User/AppInterface/app_userinfomark";//信息备忘
	public static final String xinxi_sjx ="/User/AppInterface/app_usersendinfo";//信息送件箱
	public static final String shanyuantu ="/User/AppInterface/app_relationCircle";//开拓市场找人
	public static final String send_xinxi ="/User/AppInterface/app_userinfosend";//写信息
	public static final String delete_xinxi ="/User/AppInterface/app_userinfodel";//删除信息
	public static final String accept_xinxi ="/User/AppInterface/app_useracceptinfo";//收信箱内容

	public static final String  new_version ="/User/AppInterface/app_getVersion";//版本更新
	public static final String  gonggao ="/User/AppInterface/app_getsysinformationlist";//公告
	public static final String findPwd = "/User/AppInterface/findPwd";//忘记密码
	/**
	 * Two SMS routes on different hosts. getSimSend joins this one with HOST, while getSIM joins
	 * sim_send_1 with test_Host.
	 */
	public static final String  sim_send ="/api/sms/send";//sim短信接口
	public static final String  sim_send_1 ="/User/AppInterface/app_sendSMS";//sim短信接口
	public static final String  bind_bank ="/User/AppInterface/app_bindbank";
	public static final String  tixian ="/User/AppInterface/app_applycash";
	/**
	 * Relative path paired with test_Host by getXiBiYE. xb_list is paired the same way by
	 * getXBlist, and xb_jh by getXiBiJH.
	 */
	public static final String  xibi_ye ="/User/AppInterface/app_accountOneXB";//我的西币的余额，激活余额，余额，激活总数
	public static final String  xb_list ="/User/AppInterface/app_xblist";//体现西币的余额，激活余额，余额，激活总数
	public static final String  xb_jh ="/User/AppInterface/app_actuserXB";//西币激活下级
	public static final String  qql_lkmx_card_order="/User/AppInterface/app_cardorder";//买卡：创建订单
	public static final String  qql_lkmx_detail="/User/AppInterface/app_nextcard";//单一区域的列表
	/**
	 * getOnline joins this with test_Host.
	 */
	public static final String  online ="/User/AppInterface/GetPeopleMes";//查询在线人数
	
	/**
	 * Unlike its neighbours this field is not final, so code can reassign it. getXBYE reads it on
	 * each call, so the URL it returns follows whatever value is current.
	 */
	public static String  xb_ye ="/api/loop/amount/query";//消币提取余额，激活余额
	/**
	 * The /api/loop and /api/order paths from here to login_do are relative. Their getters
	 * (getXBBank, getXBTX, getXBLogin and so on) join them with HOST.
	 */
	public static final String  xb_bank="/api/loop/user/banks";//西币用户银行卡信息（增、删、改、查）
	public static final String  xb_withdrawal="/api/loop/user/withdrawal";//提现申请
	public static final String  xb_login="/api/loop/login";//西币登陆
	public static final String  xb_shangjia="/api/loop/merchant/generateOrder";//西币商家下单
	public static final String  xb_queryorderstatus="/api/loop/merchant/queryOrderStatus";//查询是否有人扫码
	public static final String  xb_scanqr="/api/loop/consume/scanQR";//扫码
	public static final String  xb_dopay="/api/loop/consume/doPay";//西币用户付款
	public static final String  xb_transfer="/api/loop/transfer";
	public static final String  xb_do_transfer="/api/loop/doTransfer";
	public static final String  xb_mingxi="/api/loop/amount/list";
	public static final String  xb_order_cancle="/api/loop/merOrder/cancel";//西币取消订单
	public static final String  xb_cz="/api/order/recharge/payResult";//西币充值结果
	public static final String  xb_cz_order="/api/order/recharge/generate";//西币充值
	public static final String  respond="/api/app/alipay/respond";
	/**
	 * getDoLogin joins this with HOST. The other login route, login, goes to test_Host through
	 * getLoginPath.
	 */
	public static final String  login_do="/api/member/doLogin";//用户登陆
	


	/**
	 * Still relative. getXYDown joins it with HOST, as getFlash does for flash, getSYHZ for syhz
	 * and getRegXL for reg_xl.
	 */
	public static final String  xydown ="/api/loop/content/protocols";//加载服务协议分类
	/**
	 * From this constant on, most values are already complete URLs built from HOST. Callers use
	 * them directly, and adding another host in front would double it.
	 */
	public static final String merType =HOST + "/api/query/merType";//商铺分类查询
	/**
	 * An exception in this stretch: a relative /User/AppInterface path that getReg joins with
	 * test_Host.
	 */
	public static final String  reg ="/User/AppInterface/app_actuserbyself";//注册
	public static final String  reg_xl ="/api/member/regist";//消币注册
	public static final String  flash ="/api/loop/content/showFlash";//轮播
	public static final String  syhz ="/api/loop/content/getNotice";//消魂条
	public static final String  quan =HOST + "/api/loop/content/voucherFlash";
	public static final String  scanQR =HOST + "/api/loop/consume/scanQR";
	public static final String  createByUser =HOST + "/api/loop/merchant/order/createByUser";

	public static final String  merReg =HOST +"/api/protocol/merReg";//商家入网协议
	public static final String  verifyMobile =HOST + "/api/app/upgrade/verifyMobile";//检查手机号
	/**
	 * The constants ending in key= finish with an empty query parameter. Callers append the key
	 * value to the end, so qrcode_regist + "abc" ends in regist?key=abc.
	 */
	public static final String  qrcode_regist =HOST + "/api/ex/merchant/qrcode/regist?key=";//店铺推广二维码注册
	public static final String  qrcode_order =HOST + "/api/ex/merchant/qrcode/order?key=";//下单
	public static final String  qrcode_wechat =HOST + "/api/ex/merchant/qrcode/wechat?key=";//微信
    /**
     * Same pattern as the qrcode constants above: complete URLs ending in key= that need the key
     * value appended.
     */
    public static final String  shere_img =HOST + "/api/ex/member/qrcode/regist?key=";
    public static final String  shere_img_merchant =HOST + "/api/ex/member/mer/qrcode/regist?key=";
    public static final String  member_query =HOST + "/api/member/query";//用户查询
    public static final String  baseInfo =HOST + "/api/member/query/baseInfo";
    public static final String  modify_baseInfo =HOST + "/api/member/modify/baseInfo";//用户更换头像
    public static final String  upgrade_apply =HOST + "/api/app/upgrade/save";//申请升级
    public static final String  upgrade_edit =HOST + "/api/app/upgrade/edit";//申请升级---》修改
    public static final String  ratio =HOST + "/api/app/upgrade/query/ratio";//商家分润比例
    public static final String  queryMerchantState =HOST + "/api/app/upgrade/queryMerchantState";//查询商家状态
    public static final String  queryMerchantInfo =HOST + "/api/app/upgrade/queryMerchantInfo";
    public static final String  blimages =HOST + "/api/app/upgrade/upload/BLImages";
    public static final String  storeImages =HOST + "/api/app/upgrade/upload/storeImages";
    public static final String  storeKey =HOST + "/api/app/upgrade/query/storeKey";
    public static final String  storeTypeList =HOST + "/api/app/upgrade/query/storeTypeList";
    public static final String  storeadd =HOST + "/api/app/upgrade/store/add";
    public static final String  storeedit =HOST + "/api/app/upgrade/store/edit";
    public static final String  queryInfo =HOST + "/api/app/upgrade/store/queryInfo";
    public static final String  banner =HOST + "/api/app/ad/banner";
    public static final String  storead =HOST + "/api/app/store/ad/query";
    public static final String  storecity =HOST + "/api/app/store/city/query";
    public static final String  storedetail =HOST + "/api/app/store/detail/query";
    public static final String  storelist =HOST + "/api/app/store/list/query";
    public static final String  queryForIndex =HOST + "/api/app/store/list/queryForIndex";
    public static final String  storetype =HOST + "/api/app/store/type/query";
    public static final String  commentadd =HOST + "/api/app/store/comment/add";
    public static final String  commentlist =HOST + "/api/app/store/comment/list/query";
    public static final String  pwd_verifyCode =HOST + "/api/pwd/verifyCode";//修改密码发送短信
    public static final String  pwd_modify =HOST + "/api/pwd/modify";//修改密码
    public static final String  pwd_modify2 =HOST + "/api/member/modify/pwd";//修改登陆密码
    public static final String  query_detail =HOST + "/api/profit/query/detail";//分润查询
    public static final String  query_list =HOST + "/api/profit/query/list";
    /**
     * A complete HOST URL like its neighbours. No getter wraps these; callers reference the fields
     * directly.
     */
    public static final String  order_create =HOST + "/api/lottery/order/create";//充值和领取西币接口同一个接口
    public static final String  lottery_index =HOST + "/api/lottery/index";//幸运缤纷初始化接口
    public static final String  query_counterFee =HOST + "/api/trade/query/counterFee";//查询手续费比例
    public static final String  query_balance =HOST + "/api/trade/query/balance";
    public static final String  lottery_list =HOST + "/api/lottery/order/list";//摇到的记录
    public static final String  voucher_query_my =HOST + "/api/trade/voucher/query/my";//查询自己买券的情况
    public static final String  lottery_doPay =HOST + "/api/lottery/doPlay";//用户摇一摇得到的
    public static final String  order_list =HOST + "/api/trade/voucher/order/list";//当前用户的购券历史订单（最新20笔）
    public static final String  voucher_list =HOST + "/api/trade/voucher/list";//券列表
    public static final String  order_expired =HOST + "/api/trade/voucher/order/expired";//中断订单
    public static final String  order_generate =HOST + "/api/trade/voucher/order/generate";//生成购券订单
    public static final String  query_backReturnList =HOST + "/api/profit/query/backReturnList";//消费返点额度查询
    public static final String  merchant_list =HOST + "/api/share/merchant/list";//关联商家列表，符合条件的商家
    public static final String  sweep_bind =HOST + "/api/share/merchant/bind";// 关联商家申请
    public static final String  sweep_investor_list =HOST + "/api/share/query/investor/cards";//投资人码牌
    public static final String  sweep_query =HOST + "/api/share/query/info";//码牌首页查询
    public static final String  sweep_transform_list =HOST + "/api/share/transform/list";//激活申请列表
    public static final String  sweep_activation =HOST + "/api/share/transform/apply";
    public static final String  sweep_list =HOST + "/api/withdraw/list";//提现列表
    public static final String  sweep_bank_info =HOST + "/api/pub/bank/list";//获取银行卡信息
    public static final String  sweep_id_type_info =HOST + "/api/pub/idType/list";//获取证件类型
    public static final String  sweep_bank_delete =HOST + "/api/share/bank/remove";//删除银行卡
    public static final String  sweep_withdraw_cancel =HOST + "/api/withdraw/cancel";//提现申请撤销
    public static final String  sweep_voucher_publish =HOST + "/api/trade/voucher/publish";//开始发券
    public static final String  sweep_bank_list =HOST + "/api/share/bank/list";//提现银行卡列表
    public static final String  sweep_add_bank =HOST + "/api/share/bankCard/add";//添加银行卡
    public static final String  sweep_present =HOST + "/api/withdraw/apply";//提现申请
    public static final String  sweep_transform_cancel =HOST + "/api/share/transform/cancel";//取消激活申请
    public static final String  sweep_query_detail =HOST + "/api/share/query/detail";//码牌首页查收益详情
    public static final String  sweep_shared_info =HOST + "/api/share/getInfo";//查询共享信息
    public static final String  sweep_cities =HOST + "/api/share/region/cities";
    public static final String  sweep_getbyparent =HOST + "/api/share/region/getByParent";
    public static final String  sweep_gps2region =HOST + "/api/share/region/gps2region";
    public static final String  hot =HOST + "/api/share/region/hot";
    public static final String  checkPermission =HOST + "/api/share/checkPermission";
    public static final String  voucher_cancel =HOST + "/api/trade/voucher/cancel";//取消发券


    public static final String  voucher_record_list =HOST + "/api/balance/voucherRecord/list";//查询手机用户的消费记录
    public static final String  region_list =HOST + "/api/region/list";//地区省列表
    public static final String  notice_read =HOST + "/api/member/notice/read";//已读公告
    public static final String  notice_list =HOST + "/api/member/notice/list";//公告列表
    public static final String  member_shareKey =HOST + "/api/member/shareKey";
    public static final String  hotCity =HOST + "/api/app/hotCity/query";//首页热门城市
    /**
     * Ends with artId=, so the article id is appended straight onto the string to form the detail
     * URL.
     */
    public static final String  notice_view =HOST + "/api/member/notice/view?artId=";//公告详情
    /**
     * Ends with a slash, so the store identifier is appended as the last path segment. For
     * example, link + "42" gives HOST + "/m/store/detail/42".
     */
    public static final String link = HOST + "/m/store/detail/";//商家详情共享链接
    public static final String  cash2coupon =HOST + "/api/member/transfer/cash2coupon";//票兑换金额
    public static final String  cash =HOST + "/api/member/query/cash";//查订单接口
    public static final String  my_member =HOST + "/api/statistics/my/member/list";
    public static final String  my_merchant =HOST + "/api/statistics/my/merchant";
    public static final String  my_merchant_list =HOST + "/api/statistics/my/merchant/list";
    /**
     * These five are complete URLs on test_Host, not HOST, even though they sit among HOST-based
     * constants.
     */
    public static final String  my_member_sxt =test_Host + "/User/AppInterface/app_getnextcardmoneyfor";
    public static final String  my_merchant_sxt =test_Host + "/User/AppInterface/app_getnextcardxbmoneyfor";
    public static final String  my_merchant_sxt_detail =test_Host + "/User/AppInterface/app_getnextcardxbmoneyforlist";
    public static final String  check_bailmoneyback =test_Host + "/User/AppInterface/app_checkbailmoneyback";
    public static final String  back_bailmoneyback =test_Host + "/User/AppInterface/app_bailmoneyback";
    /**
     * A literal base URL ending in a slash, with the same host text as HOST_ernie. File names are
     * appended to it, and it does not follow changes to HOST_ernie.
     */
    public static final String img_ernie = "http://shop.agency.example/files/";//图片
    /**
     * Everything from here through alipay_returnorder is a complete URL on HOST_ernie.
     */
    public static final String addusers = HOST_ernie + "/Home/Api/addusers";//微信注册mic
    public static final String getuserlevel = HOST_ernie + "/Home/Api/getuserlevel";//提货服务区
    public static final String product = HOST_ernie + "/Home/Api/product";//获取提货区商品列表
    public static final String getproductbyid = HOST_ernie + "/Home/Api/getproductbyid";//根据产品id，提货区获取商品信息
    public static final String orderinfo = HOST_ernie + "/Home/Api/orderinfo";//创建提货订单
    public static final String orderadd = HOST_ernie + "/Home/Api/orderadd";//提交提货申请
    public static final String orderaddstart = HOST_ernie + "/Home/Api/orderaddstart";//创建订单并订货

    public static final String getUser = HOST_ernie + "/Home/Api/getuser";//获取用户mic
	public static final String orderlist = HOST_ernie + "/Home/Api/orderlist";//订单查询
    public static final String myshakepool = HOST_ernie + "/Home/Api/myshakepool";//获取我的摇币
    public static final String shakepooladd = HOST_ernie + "/Home/Api/shakepooladd";//发起摇币请求
    public static final String infomation = HOST_ernie + "/Home/Api/infomation";//系统消息
    public static final String sign = HOST_ernie + "/Home/Api/sign";//签到
    public static final String signlist = HOST_ernie + "/Home/Api/signlist";//获取签到数据
    public static final String alipay_addorder = HOST_ernie + "/Home/Alipay/alipay_addorder";
    public static final String alipay_returnorder = HOST_ernie + "/Home/Alipay/alipay_returnorder";

    ///User/AppInterface/app_Ucpaassearch让我发送送短信
	public static final String searchinfo="http://www.agency.example/User/AppInterface/app_Ucpaassearch";
    ///User/AppInterface/app_AgentsIncomeList  业务下级收益
	public static final String app_AgentsIncomeList ="/User/AppInterface/app_AgentsIncomeList";
    ///User/AppInterface/app_GetAgentsInfo业务下级信息
	public static final String app_GetAgentsInfo ="/User/AppInterface/app_GetAgentsInfo";
	///User/AppInterface/app_GetNextAgents缴纳的保证金信息
	public static final String app_GetNextAgents ="/User/AppInterface/app_GetNextAgents";
	///User/AppInterface/app_GetVipbailInfo业务下级缴纳保证金信息
	public static final String app_GetVipbailInfo ="/User/AppInterface/app_GetVipbailInfo";
    ///User/AppInterface/app_UcpaasApplyClient西币生意摇一年
	public static final String app_UcpaasApplyClient ="/User/AppInterface/app_UcpaasApplyClient";
    ///User/AppInterface/app_GroupInfo查看群关系
	public static final String app_GroupInfo ="/User/AppInterface/app_GroupInfo";
	/**
	 * Relative, like the app_ paths declared just above it. GetAgentsvipbail joins it with
	 * test_Host. searchinfo, by contrast, is a full literal URL with the test_Host host written
	 * out.
	 */
	public static final String app_agentsvipbail ="/User/AppInterface/app_agentsvipbail";







    /**
     * Returns the external video URL unchanged, with no host prefix.
     */
    public static String getCardUseVedio(){return CARD_USE_VEDIO;}
    
	/**
	 * HOST joined with REGION_PATH. The same pattern of HOST plus a private or relative constant
	 * follows in the next several getters.
	 */
	public static String getRegionPath() {
		return HOST + REGION_PATH;
	}
	
	public static String getPostBuyCardPath() {//POST 买卡提交订单
		return HOST + BUY_CARD_PATH;
	}
	
	/**
	 * Adds the order number as the sn query value, exactly as given. For orderSn "A1" the result
	 * is HOST + "/api/pay?sn=A1". A null argument becomes the text "null" through string
	 * concatenation.
	 */
	public static String getPayPath(String orderSn) {//支付通知
		return HOST + PAY_PATH+"?sn="+orderSn;
	}
	
	public static String getNearbyPath() {
		return HOST + NEARBY_PATH;
	}
	
	public static String getRechargePath() {
		return HOST + RECHARGE_PATH;
	}
	
	public static String getAndroidVersionPath() {
		return HOST + ANDROID_VERSION_PATH;
	}
	
	/**
	 * Returns a fixed literal rather than building on HOST, so it stays the same when HOST is
	 * edited.
	 */
	public static String getUpdatePath() {
		return "http://m.mall.example";
	}

	public static String getAboutUsPath() {
		return HOST + ABOUT_US_PATH;
	}

	/**
	 * The only getter here whose path is written inline instead of held in a constant. It still
	 * uses HOST.
	 */
	public static String getNearLocationPath() {
		return HOST + "/api/getLocation";
	}

	public static String getSugSavePath() {
		return HOST + SUG_SAVE_PATH;
	}

	/**
	 * Sends the /User/AppInterface login to test_Host. This is a different endpoint and host from
	 * getDoLogin.
	 */
	public static String getLoginPath() {//登陆
		return test_Host + login;
	}
	
	/**
	 * Uses the gonggao path, not login_after_gonggao or xitonggg. Those two have their own getters
	 * further down.
	 */
	public static String getRMGongGao() {//人民公告
		return test_Host + gonggao;
	}

	public static String getBLoginGongGao() {//登陆后home滚动信息
		return test_Host + blogin_gonggao;
	}
	/**
	 * The messaging getters that follow all resolve against test_Host, using the xinxi paths
	 * declared above.
	 */
	public static String getXinxiFJX() {//送件箱
		return test_Host + xinxi_sjx;
	}

	public static String getDeleteXinXi() {//删除信息
		return test_Host + delete_xinxi;
	}

	public static String getSendXinXi() {//写信息
		return test_Host + send_xinxi;
	}

	public static String getAcceptXinXi() {//收件箱
		return test_Host + accept_xinxi;
	}

	public static String getHuiYuanInfo() {//会员信息
		return test_Host + huiyuaninfo;
	}

	public static String getHuiYuanInfoUpdate() {
		return test_Host + huiyuaninfo_update;//会员信息更新
	}

	public static String getUpdatePwd() {
		return test_Host + updatepaw;//修改密码
	}

	public static String getGonggaoDetail() {
		return test_Host + gonggaodetail;//公告详情
	}

	public static String getXinXiMark() {
		return test_Host + xinxi_bj;//信息备注
	}

	public static String getShanYuanTu() {
		return test_Host + shanyuantu;//开拓市场找人
	}

	/**
	 * The two finance getters return the top and bottom data routes for one screen. Both are on
	 * test_Host.
	 */
	public static String getCaiWuUp() {
		return test_Host + caiwu_top;//财务看（上）
	}
	
	public static String getCaiWuDown() {
		return test_Host + caiwu_d;//财务看(下)
	}
	
	public static String getBindBank() {
		return test_Host + bind_bank;//设置银行卡
	}
	
	public static String getTiXian() {
		return test_Host + tixian;
	}

	public static String getTiXianDetial() {
		return test_Host + cw_tx_detail;//提现明细
	}
	public static String getXiBiJH() {
		return test_Host + xb_jh;//激活西币
	}

	public static String getXiBiYE() {//西币看余额区域
		return test_Host + xibi_ye;
	}
	/**
	 * The xb getters switch to HOST, because the /api/loop routes live on the main host rather
	 * than test_Host.
	 */
	public static String getXBLogin() {//西币登陆
		return HOST + xb_login;
	}
	public static String getXBGenerateOrder() {//西币商家下单
		return HOST + xb_shangjia;
	}
	public static String getXBQueryOrderStatus() {//查询是否有人扫码
		return HOST + xb_queryorderstatus;
	}
	public static String getXBscanqr() {//扫码
		return HOST + xb_scanqr;
	}
	
	public static String getXBDoPay() {//西币用户付款
		return HOST + xb_dopay;
	}

	public static String getXBTransfer() {
		return HOST + xb_transfer;
	}

	public static String getXBDoTransfer() {
		return HOST + xb_do_transfer;
	}

	public static String getXBMX() {
		return HOST + xb_mingxi;
	}

	/**
	 * Returns to test_Host, because qql_zcjh is an /User/AppInterface path.
	 */
	public static String getQQLZCXJ() {//注册激活
		return test_Host + qql_zcjh;
	}

	public static String getXBOrderCancle() {//西币取消订单
		return HOST + xb_order_cancle;
	}
	
	/**
	 * Reads xb_ye, which can be reassigned, so two calls can return different URLs if that field
	 * changes between them.
	 */
	public static String getXBYE() {//西币余额
		return Path.HOST + xb_ye;
	}
	public static String getXBpayResult() {//西币充值结果
		return HOST + xb_cz;
	}
	public static String getXBpayOrder() {//西币充值
		return Path.HOST + xb_cz_order;
	}

	public static String getXBBank() {
		return HOST + xb_bank;
	}

	public static String getXBTX() {
		return HOST + xb_withdrawal;
	}
	/**
	 * Returns the same URL as getQQLGetagentsList, because both fields hold the same path.
	 */
	public static String getQQLYWUpdate() {//业务用户查询
		return test_Host + qql_yw_update;
	}

	public static String getQQLGetagentsList() {//业务用户查询
		return test_Host + qql_app_getagentslist;
	}

	/**
	 * The HOST-based SMS route. getSIM gives the test_Host one.
	 */
	public static String getSimSend() {//sim卡发送短信
		return HOST + sim_send;
	}

	public static String getMaxMoney() {//查询终端商最高收益保证金
		return test_Host + qql_ye_get_money;
	}

	public static String getUpdateLevel() {
		return test_Host + qql_update_level;
	}

	public static String getUpdateChooseCity() {
		return test_Host + qql_update_chosecity;
	}

	public static String getUpdateNext() {
		return test_Host + qql_update_nextarealist;
	}

	public static String getUpdateMoney() {
		return test_Host + qql_update_money;
	}
	/**
	 * HOST joined with the relative respond path.
	 */
	public static String getRespond() {
		return HOST + respond;
	}

	public static String getxitonggonggao() {//系统通告
		return test_Host + xitonggg;
	}

	public static String getLoginAfterGongGao() {//登陆后的公告
		return test_Host + login_after_gonggao;
	}

	/**
	 * Card purchase and card detail both resolve against test_Host, using the qql_lkmx paths.
	 */
	public static String getCard_Order() {//购卡
		return test_Host + qql_lkmx_card_order;
	}

	public static String getLKMX_Detail() {//联卡详情
		return test_Host + qql_lkmx_detail;
	}

	public static String getReg() {//注册
		return test_Host + reg;
	}

	/**
	 * The test_Host SMS route, separate from getSimSend.
	 */
	public static String getSIM() {//sim短信发送
		return test_Host + sim_send_1;
	}
	public static String getFindPwd() {//忘记密码
		return test_Host + findPwd;
	}

	/**
	 * The payment-password getters (update, query, add) all go to test_Host.
	 */
	public static String getUpdate_CF_pwd() {//修改安全密码
		return test_Host + update_cf_pwd;
	}

	public static String getQuePwd() {//查询支付密码
		return test_Host + que_pwd;
	}

	public static String getAddPwd() {//添加密码
		return test_Host + add_pwd;
	}

	public static String getQQLCWCZ() {//财务充值
		return test_Host + cw_cz;
	}
	public static String getQQLCZR() {//充值详情
		return test_Host + cw_cz_r;
	}

	public static String getInfo() {
		return test_Host + info;
	}

	/**
	 * Version check on test_Host. getAndroidVersionPath uses a different path on HOST.
	 */
	public static String getVersion() {//版本判断
		return test_Host + new_version;
	}
	public static String getSYHZ() {//消魂帖
		return HOST + syhz;
	}	
	public static String getXBlist() {//西币用户提取消息
		return test_Host + xb_list;
	}	
	public static String getRegXL() {//消币注册
		return HOST + reg_xl;
	}	
	/**
	 * Login on HOST through the /api/member route, distinct from getLoginPath.
	 */
	public static String getDoLogin() {//用户登陆
		return HOST + login_do;
	}	
	public static String getFlash() {//轮播
		return HOST + flash;
	}		
	/**
	 * The Path. qualifier names the same static field as an unqualified reference would, so the
	 * result is still HOST + xydown.
	 */
	public static String getXYDown() {//服务协议列表下载
		return HOST + Path.xydown;
	}	

	public static String getPresonGG() {//公告提交
		return test_Host + Path.presongg;
	}

	public static String getOnline() {//查询在线人数
		return test_Host + Path.online;
	}

	/**
	 * The getters from here to the end start with a capital G. Each joins test_Host with one of
	 * the relative app_ paths declared near the bottom of the field list.
	 */
	public static String GetAgentsInfo() {//业务下级信息
		return test_Host + Path.app_GetAgentsInfo;
	}

	public static String GetNextAgents() {//缴纳的保证金信息
		return test_Host + Path.app_GetNextAgents;
	}

	public static String GetVipbailInfo() {//业务下级缴纳保证金信息
		return test_Host + Path.app_GetVipbailInfo;
	}

	public static String GetAgentsIncomeList() {//业务下级收益
		return test_Host + Path.app_AgentsIncomeList;
	}

	public static String GetAgentsvipbail() {
		return test_Host + Path.app_agentsvipbail;
	}

	public static String GetGroupInfo() {//查看群关系
		return test_Host + Path.app_GroupInfo;
	}

	/**
	 * The last getter. Like the others it returns test_Host plus its relative path and has no
	 * parameters or state.
	 */
	public static String GetUcpaasApplyClient() {//西币生意摇一摇查询下级
		return test_Host + Path.app_UcpaasApplyClient;
	}
}
