/*
 * Gathers the library's shared fixed values in one place. They are string keys for request and
 * response fields, intent extras and local tables, and integer or string codes for request types,
 * link targets, sort orders, layout modes and server states. The file holds no logic: other
 * classes read each static field directly. Editing a value therefore changes what gets sent,
 * stored or matched. APP_IS_RUNNING is the only non-final field, so it is process-wide mutable
 * state. The final String and primitive fields are compile-time constants that javac copies into
 * callers, so a changed value only reaches a caller once that caller is recompiled.
 */
package com.melsafen.mboxlibrary.constantsdata;

/**
 * Every member is static, so the class carries no instance state and works purely as a namespace.
 */
public class MBoxLibraryConstants {

	/**
	 * Success is the string "0", not an int, so a response status has to be compared with equals
	 * rather than ==.
	 */
	public static final String STATUS_SUCCESS = "0";
	/**
	 * Keys for a version, a download address and accompanying text. PARAMS_CONTENT has the same
	 * text as PARAM_CONTENT further down, so both keys read the same field.
	 */
	public static final String PARAMS_APP_VERSION = "version";
	public static final String PARAMS_DOWNLOAD_URL = "downloadUrl";
	public static final String PARAMS_CONTENT = "content";


	/**
	 * Local table names. Changing one makes later reads look in a differently named table, and
	 * rows stored under the old name are no longer reached through this constant.
	 */
	public static final String TABLE_USER_PROFILE = "user_profile";
	public static final String TABLE_PUSH_ID = "push_id";
	public static final String PARAM_PASSWORD = "password";
	public static final String PARAM_USER_NAME = "username";



	public static final String TAG_HTTP = "TAG_HTTP";
	public static final String TABLE_NAME_GUIDE = "guide_model";


	/**
	 * 预定到店状态: 订单的所有状态：
	 * 1、即将付款（保留字段，暂不适用）,2、即将使用,3、使用完成,4、已取消
	 */
	public static final int STATUS_ORDER_WAIT_PAY = 3;
	// 最新
	public static final int PRODUCT_LIST_SORT_DEF = 0; // 商品列表默认参数
	// 友情表达为：最新->最热->价格升序->价格降序
	// 热度
	public static final int PRODUCT_LIST_SORT_DESC = 1; // 商品列表排序のDESC降序
	// 价格
	public static final int PRODUCT_LIST_SORT_ASC = 2; // 商品列表排序のASC升序

	/**
	 * Input length bounds: nickname from 1 to 20 characters, password from 6 to 30 characters.
	 */
	public static final int INPUT_NICKNAME_MIN_LENGTH = 1;// 输入——昵称最小长度
	public static final int INPUT_NICKNAME_MAX_LENGTH = 20;// 最大长度
	public static final int INPUT_PASSWORD_MIN_LENGTH = 6;// 输入——密码最小长度
	public static final int INPUT_PASSWORD_MAX_LENGTH = 30;// 最大长度

	/**
	 * The only non-final field, starting at 0. Any class can overwrite it, and every reader in the
	 * process sees the last value assigned.
	 */
	public static int APP_IS_RUNNING = 0;
	public static final String TABLE_INPUT_TEXT = "input_text";

	/**
	 * Left header control modes: 0 is back, 1 is menu and 2 is hidden.
	 */
	public static final int LEFT_BACK = 0;// 返回模式
	public static final int LEFT_SLIDING_MENU = 1; // 菜单模式
	public static final int LEFT_INVISIBILE = 2; //不可见模式

	/**
	 * Alpha on a 0 to 255 scale: 255.0 / 2 gives 127.5, which is 50 percent and truncates to 127
	 * when cast to int.
	 */
	public static final double ALPHA_FIFTY = 255.0 / 2;// 【菜单,请注册】透明度50%
	/**
	 * 255.0 / 10 * 6.5 evaluates as 25.5 * 6.5 = 165.75, which is 65 percent of 255 and becomes
	 * 165 after an int cast.
	 */
	public static final double ALPHA_SEVENTY = 255.0 / 10 * 6.5;// 【菜单,请注册】透明度65%

	// 系统消息的 推送类型
	public static final String KEY_NOTIFICATION_TYPE = "notification_type"; 
	// 系统消息,推送的 RESOURCE_ID
	public static final String KEY_NOTIFICATION_REFREID = "refer_id";
	// 系统消息 ,推送的 参考对象
	public static final String KEY_NOTIFICATION_MODEL = "notification_model";
	public static final String KEY_IS_FROME_NOTIFICATION = "from_notification";

	// URL地址 0无 1下拉菜单 2资讯列表 3图片列表with大图 4web页面 5自定义列表，6商品列表,7以上跳转之和
	// 9关于信息10会员信息 11大中华区门店 12前往No.3订单页
	public static final int REFER_TYPE_NULL = 0;
	/**
	 * Link target codes that come with content. No constants exist for 1 or 8, so an incoming 1 or
	 * 8 matches none of these fields and falls through any comparison against them.
	 */
	public static final int REFER_TYPE_RSS = 2;
	public static final int REFER_TYPE_IMAGES = 3;
	public static final int REFER_TYPE_WEBVIEW = 4;
	public static final int REFER_TYPE_CUSTOM = 5;
	public static final int REFER_TYPE_PRODUCTS = 6;
	public static final int REFER_TYPE_COMPREHENSIVE = 7;

	public static final int REFER_TYPE_ABOUT_US = 9;
	public static final int REFER_TYPE_USER_PROFILE = 10;
	public static final int REFER_TYPE_STORE = 11;
	public static final int REFER_TYPE_USER_ORDER = 12;

	/**
	 * The points list and coupon list targets sit outside the 0 to 12 block, at 23 and 24.
	 */
	public static final int REFER_TYPE_INTEGORL = 23;// 积分列表
	public static final int REFER_TYPE_COUPON = 24;// 优惠券列表

	/**
	 * Separators for splitting joined image strings. Neither ";" nor "," is special in a regular
	 * expression, so both can be passed straight to String.split.
	 */
	public static final String SPLIT_TYPE_SEMICOLON = ";";// 【图片,ET】分隔符of[;]
	public static final String SPLIT_TYPE_COMMA = ",";// 【图片,ET】分隔符of[,]
	public static final String STR_SPACE = " ";

	/**
	 * Offline payment is 0 and online payment is 1.
	 */
	public static final int PAY_TYPE_UNDERLINE = 0; // 支付方式淬：线下支付
	public static final int PAY_TYPE_ONLINE = 1; // 支付方式淬：线上支付

	// Key头设定，提供给Activity使用
	public static final String PARAM_NAME = "name";
	public static final String KEY_TAB = "tab";
	public static final String KEY_COUPON_DETAIL_MODEL = "coupon_model";// 优惠券细

	public static final String KEY_IS_CHOOSE_ORDER_ADDRESS = "is_choose_order_address";
	public static final String KEY_CHOOSE_ADDRESS_PARENTCODE = "parentCode";

	public static final String KEY_USER_PASSWORD = "user_password";
	public static final String KEY_USER_NAME = "user_name";

	public static final String KEY_SHOW_RECEIVE_COUPON = "show_receive_coupon";// 显示“领取优惠券”按钮标记

	public static final String KEY_COUPON_ID = "coupon_id";

	public static final String KEY_NEED_GUIDE = "guide_need_show";
	public static final String PARAM_AREA = "area";
	public static final String KEY_PRODUCT_CATEGORY_TYPE = "product_category_type";

	// 首次进入界面，显示导航页
	public static final Integer SHOW_GUIDE_FIRST_TIME = 2;
	// 每次进入界面，显示导航页
	public static final Integer SHOW_GUIDE_EVERY_TIME = 1;

	// 菜单类型
	public static final int SCROLL_MENU_LIST = 1;
	/**
	 * Together with SCROLL_MENU_LIST at 1, the menu layout codes run from 1 to 5, and 0 is not
	 * assigned.
	 */
	public static final int SCROLL_MENU_GRID = 2;
	public static final int SCROLL_MENU_GRID_SHORT = 3;
	public static final int SCROLL_MENU_GRID_VERTICAL = 4;
	public static final int SCROLL_MENU_LIST_CENTER = 5;

	public static final String PARAM_IMG = "img"; // 图片名字
	public static final String PARAM_ID = "id"; // id
	public static final String PARAM_EMAIL = "email"; // email
	public static final String PARAM_PHONE = "phone"; // 电话号码
	public static final String PARAM_URL = "url"; // url
	public static final String PARAM_NICKNAME = "nickname"; // nickname
	/**
	 * For imgEnable, 0 means show and 1 means hide. This is the reverse of serviceHotlineStatus
	 * and the card open flags, where 1 means shown or open.
	 */
	public static final String PARAM_IMG_ENABLE = "imgEnable"; // 是否显示图
																// 0显示 1不显示
	public static final String PARAM_NAME_ENABLE = "nameEnable";// 是否显示名字
	public static final String PARAM_CLIENTID = "clientId"; // 客户端区分标识符
	public static final String PARAM_POSTCODE = "postCode"; // 邮编
	public static final String PARAM_TYPEID = "typeId"; // 类型id
	public static final String PARAM_GAINTYPE = "gainType"; // 获取方式；0免费1积分2其他
	public static final String PARAM_CARDIMG = "cardImg"; // 会员卡图
	public static final String PARAM_CARD = "card"; // 会员卡
	public static final String PARAM_SERVICEHOTLINE = "serviceHotline"; // 客服热线
	/**
	 * Hotline visibility is a string flag; VALUE_CARD_HOTLINE_ISOPEN "1" and
	 * VALUE_CARD__HOTLINE_ISCLOSE "0" are its two values.
	 */
	public static final String PARAM_SERVICEHOTLINE_SUATUS = "serviceHotlineStatus"; // 客服热线状态，0不显示1显示
	public static final String PARAM_HANDLESCORE = "handleScore"; // 添加会员卡时赠送积分
	public static final String PARAM_DATA = "data"; // 数据信息
	public static final String PARAM_CONTENT = "content"; // 内容信息
	public static final String PARAM_CARDID = "cardId"; // 会员卡iD
	public static final String PARAM_RESULT = "result"; // result信息
	public static final String PARAM_ORDERSCOREPRICE = "orderScorePrice"; // 积分说明
	public static final String PARAM_ERRORCODE = "errorcode"; // 错误码
	public static final String PARAM_ERRORMESSAGE = "errormsg"; // 错误信息
	public static final String PARAM_INFO_ENABLE = "infoEnable";
	public static final String PARAM_HEADER_ENABLE = "headerEnable";
	public static final String PARAM_REFERID = "referId";
	public static final String PARAM_MODULEID = "moduleId";
	public static final String PARAM_SCORE = "score";
	public static final String PARAM_ADDRESS = "address";
	public static final String PARAM_CONTACT = "contact";
	public static final String PARAM_CREATETIME = "createTime";
	public static final String PARAM_IS_DEFAULT = "isDefault";
	public static final String PARAM_UPDATETIME = "updateTime";
	/**
	 * Unlike the camelCase keys around it, this key uses an underscore, so it must be spelled
	 * exactly this way wherever it is matched.
	 */
	public static final String PARAM_PHONE_CODE = "phone_code";
	public static final String PARAM_HEADER = "header"; // 头部分
	public static final String PARAM_DESCRIPTION = "description"; // 描述部分
	public static final String PARAM_STATUS = "status"; // status
	/**
	 * Paging keys. pageNo and pageSize are sent together whenever a list is fetched page by page.
	 */
	public static final String PARAM_PAGENO = "pageNo";
	public static final String PARAM_PAGESIZE = "pageSize";
	public static final String PARAM_LISTSTYLE = "listStyle";
	public static final String PARAM_SITEID = "siteId";
	public static final String PARAM_REFERTYPE = "referType";
	public static final String PARAM_PUSHID = "pushId";

	// 全局键
	public static final String KEY_ID = "id";

	public static final String KEY_TYPE = "type";

	public static final String KEY_TYPE_ID = "type_id";

	// 二级标题
	public static final String KEY_TITLE = "title";

	public static final String KEY_LINK_URL = "link_url";

	public static final String KEY_IMAGE_SET_ID = "imgset_id";

	public static final String KEY_MODULE_ID = "module_id";

	public static final String KEY_PRODUCT_LIST_MODEL = "product_list_model";

	public static final String KEY_PRODUCT_SEARCH_NAME = "product_search_name";

	public static final String KEY_RESERVE_ID = "reserveId";

	public static final String KEY_RSS_URL = "rssUrl";

	public static final String KEY_STORE_ID = "sotreId";

	// 透明色
	public static final int DRAWABLE_TRANSPARENT = 0x00ffffff;
	// default=0
	public static final int BACKGROUND_SCROLL = 0;
	// 无滚动条的背景
	public static final int BACKGROUND_NOTSCROLL = 1;

	// 本地配置文件
	public static final String LOCAL_CONFIG_URI = "cfg.properties";

	/**
	 * Request type codes, numbered upward from 1000 to 1052 in this block. A new request type
	 * should take a number not already used here, or results for two calls could not be told
	 * apart.
	 */
	public static final int TYPE_SEND_ADVICE = 1000; // 发送反馈信息
	public static final int TYPE_GET_MEMBERSHIP_INFO = 1001; // 获取会员信息
	public static final int TYPE_RECEIVE_MEMBERCARD = 1002; // 领取会员卡
	public static final int TYPE_MEMBERCARD_CONFIG = 1003; // 获取会员卡信息
	public static final int TYPE_GET_INTEGORL_HISTORY = 1004; // 获取历史积分
	public static final int TYPE_RECEIVE_NOTIFICATION = 1005; // 接受系统消息
	public static final int TYPE_GET_SHOP_INFO = 1006; // 获取门店详情信息
	public static final int TYPE_INITAPP_CONFIG = 1007; // 获取应用配置信息
	public static final int TYPE_INITAPP_TAB = 1008; // 获取应用tab信息
	public static final int TYPE_GET_INTEGORL_CHANGE_HISTORY = 1009; // 获得积分记录
	public static final int TYPE_GET_INTEGORL_PRODUCT_LIST = 1010; // 获取积分商品列表信息
	public static final int TYPE_INTEGORL_ORDING_PRODUCT = 1011; // 积分兑换商品
	public static final int TYPE_INTEGORL_ORDING_CONTENT = 1012; // 获取积分兑换阅览
	public static final int TYPE_INTEGORL_CANCEL_ORDER = 1013; // 取消积分兑换订单
	public static final int TYPE_CHECK_UPDATE_APP = 1014; // 检查更新
	public static final int TYPE_FREIGHT_CONFIG = 1015; // 获取配送费配置
	public static final int TYPE_PRODUCT_LIST = 1016; // 得到商品列表
	public static final int TYPE_PRODUCT_TYPE = 1017; // 得到商品类型列表
	public static final int TYPE_PRODUCT_SEARCH = 1018; // 搜索商品
	public static final int TYPE_MY_COUPON_LIST = 1019; // 我的优惠券列表
	public static final int TYPE_STORE_COUPON_LIST = 1020; // 门店优惠券列表
	public static final int TYPE_RECEIVE_COUPON = 1021; // 领取优惠券
	public static final int TYPE_USER_LOGIN = 1022; // 用户登录。手机号/邮箱
	public static final int TYPE_USER_REGIST_BY_EMAIL = 1023; // 通过邮箱注册
	public static final int TYPE_USER_REGIST_BY_MOBILE = 1024; // 通过手机注册
	public static final int TYPE_USER_GET_MOBILE_CODE = 1025; // 用户获取手机注册码
	public static final int TYPE_FIND_PASSWORD_BY_EMAIL = 1026; // 找回密码
	public static final int TYPE_FIND_PASSWORD_BY_PHONE = 1026; // 找回密码
	public static final int TYPE_CHECK_MOBILE_CODE = 1027; // 校验手机验证码
	public static final int TYPE_USER_LOGOUT = 1028; // 用户注销
	public static final int TYPE_AREA_CHOOSE_PROVINCE = 1029; // 本地区编码调/省
	public static final int TYPE_AREA_CHOOSE_REGION = 1030; // 本地区编码调/区域
	public static final int TYPE_ADDRESS_UPDATE = 1031; // 更新用户在线支付地址
	public static final int TYPE_ADDRESS_SET_DEFAULT = 1032; // 设置默认
	public static final int TYPE_GET_MY_ADDRESS = 1033; // 获取我的收货地址/自提信息列表
	public static final int TYPE_DELETE_ADDRESS = 1034; // 删除会员地址
	public static final int TYPE_GET_COUPON_DETAIL = 1035; // 优惠券详情
	public static final int TYPE_GET_PAY_CONFIG = 1036; // 支付方式列表
	public static final int TYPE_SUBMIT_ORDER = 1037; // 提交订单信息
	public static final int TYPE_UPDATE_ORDER = 1038; // 修改订单信息
	public static final int TYPE_CART_LIST = 1039; // 获取购物车内商品信息
	public static final int TYPE_UPDATE_CART_LIST = 1040; // 修改购物车内订单信息

	/**
	 * The codes continue from 1041 onward after a blank line, in the same numbering as the block
	 * above.
	 */
	public static final int TYPE_IMG_SET_LIST = 1041; // 图片集列表
	public static final int TYPE_INTEGROL_PRODUCT_DETAIL = 1042; // 积分商品/精确
	public static final int TYPE_STORE_INFO = 1043; // 门店信息
	public static final int TYPE_ABOUT_INFO = 1044; // 关于信息

	public static final int TYPE_REGIST_RULE = 1045; // 注册条款
	public static final int TYPE_STATISTIC = 1046; // 统计

	public static final int TYPE_ORDER_LIST = 1047; // 订单列表
	public static final int TYPE_RESERVE_LIST = 1048; // 预留情报列表

	public static final int TYPE_STORE_LIST = 1049; // 获取门店列表
	public static final int TYPE_CHECK_PHONE_NUMBER = 1050; // 检测手机是否已经註冊

	public static final int TYPE_PRODUCT_INFO = 1051; // 商品详情

	public static final int TYPE_PRODUCT_TO_CART = 1052; // 商品加入购物车

	/**
	 * Extras that tell the login flow where to go after a successful login: the cart or the member
	 * profile.
	 */
	public static final String KEY_LOGIN_TO_CART = "login_to_cart"; // 登录成功后进入购物车

	public static final String KEY_LOGIN_TO_USER_PROFILE = "login_to_user_profile"; // 登录成功后进入会员信息

	public static final String KEY_TABS_POSITION = "tabs_position"; // 点击初始化Fragment

	/**
	 * Extras that pass card configuration, card number, bonus points and payment amount between
	 * screens under these string keys.
	 */
	public static final String KEY_CARD_CONFIG = "card_config"; // 会员卡详细信息
	public static final String KEY_CARD_INFO = "card_info"; // 会员号信息
	public static final String KEY_CARD_HANDLESCORE = "handle_score"; // 赠送的积分
	public static final String KEY_CARD_PRICE_PAY = "price_pay"; // 支付价格

	/**
	 * Key for passing a points redemption order id, used alongside KEY_INTEGROL_COUNT for the
	 * redeemed quantity.
	 */
	public static final String KEY_INTEGORL_ORDERID = "integorl_orderid"; // 兑换记录的orderid
	public static final String KEY_INTEGROL_COUNT = "integrol_count";

	// 二维码使用情况 未生效4201 已取消4202 没领取4203 已经领取了会员卡4204
	public static final String STATU_NOT_READY_CARD = "4201";
	/**
	 * The QR card states 4201 to 4204 are strings, unlike the int ERROR_CODE_ values below, so a
	 * state read from a response must be compared as text with equals.
	 */
	public static final String STATU_CLOSE_CARD = "4202";
	public static final String STATU_NO_RECEIVE_CARD = "4203";
	public static final String STATU_ALREADY_HAS_CARD = "4204";
	/**
	 * Card open and closed flags are the strings "1" and "0". A value of "2" or an empty string
	 * matches neither.
	 */
	public static final String VALUE_CARD_ISOPEN = "1";
	public static final String VALUE_CARD_ISCLOSE = "0";
	// 客服热线。0不显示，1显示
	public static final String VALUE_CARD_HOTLINE_ISOPEN = "1";
	public static final String VALUE_CARD__HOTLINE_ISCLOSE = "0";

	// 积分错误码
	public static final int ERROR_CODE_NO_INTEGORL_PRODUCT = 2014;
	/**
	 * The points error codes 2014 and 2019 to 2021 are ints. A code that arrives as text under the
	 * errorcode key must be parsed before it is compared with these.
	 */
	public static final int ERROR_CODE_INTEGORL_PRODUCT_DONE = 2019;
	public static final int ERROR_CODE_INTEGORL_NOT_ENOUGH = 2020;
	public static final int ERROR_CODE_INTEGORL_INV_NOT_ENOUGH = 2021;

	//推送广播
	public static final String INTENT_ACTION_NOTIFICATION = "com.service.notification";

	// 主Activity显示类型
	public static final int MAIN_ACTIVITY_VOTYPE_SLIDING = 1;// 等同于老版本SLIDING_MENU显示
	/**
	 * Main screen layouts run from 1 to 4, with 2 meaning a bottom button bar. No layout is
	 * defined for 0.
	 */
	public static final int MAIN_ACTIVITY_VOTYPE_BOTTOM_BAR = 2;// 底部按钮
	public static final int MAIN_ACTIVITY_VOTYPE_SCROLL = 3;// 等同于老版本SLIDING_SCROLL显示
	public static final int MAIN_ACTIVITY_VOTYPE_METRO = 4;
}
