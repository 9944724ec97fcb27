/*
 * Holds the server base address, fixed client identifiers and relative endpoint paths. Beside them
 * sit non-final static fields, such as the token, coordinates and city id, which act as
 * process-wide shared state that any code can read or overwrite.
 */
package com.dorronor.shbstaff.model;

public class Api {

    /**
     * Ends in a slash while the endpoint paths below have no leading slash, so plain concatenation
     * puts exactly one slash between the host and a path such as staff/order/index.
     */
    public static final String BASE_URL = "https://www.api-host.example/";//接口地址
    public static final String BASE_PIC_URL = "";//图片前缀地址
    public static final String URL = "www.api-host.example";//全局的链接

    public static final String PIC_PATH = "/sdcard/staff/";
    public static final String CLIENT_OS = "ANDROID";
    public static final String CLIENT_API = "STAFF";
    /**
     * Public and non-final, so its value is whatever was last assigned anywhere in the process,
     * with no synchronization.
     */
    public static String TOKEN = "";
    /**
     * Static doubles, so both read 0.0 until first assigned.
     */
    public static double lng, lat;
    public static String CITY_ID = "0551";
    public static String CLIENT_VER = "6.0";
    public static String FROM = "";
    /**
     * Unlike the constants above, these labels are not final and can be reassigned at run time.
     */
    public static String GOOGLE = "GOOGLE";
    public static String GAODE = "GAODE";
    public static String registrationID = "";
    /**
     * Left null until assigned, unlike the initialized strings beside it; Data declares instance
     * fields with the same names.
     */
    public static String privacy_policy;//隐私
    public static String protocol;//协议
    /**
     * Held as the text "0" rather than a boolean, so readers compare strings.
     */
    public static String show_chat = "0";
    public static String rank_url = "";//等级详情
    public static String privacy_protocol;//用户协议


    /**
     * 查询订单的列表
     */
    public static final String API_ORDER_LIST = "staff/order/index";
    /**
     * 获取订单详情
     */
    public static final String API_ORDER_DETAIL = "staff/order/detail";
    /**
     * 订单开始配送
     */
    public static final String API_START_DELIVERY = "staff/order/pei";
    /**
     * 确认完成
     */
    public static final String API_CONFIRM_COMPLETE = "staff/order/finished";
    /**
     * 接单
     */
    public static final String API_RECEIVE_ORDER = "staff/order/qiang";
    /**
     * 取消订单
     */
    public static final String API_CANCEL_ORDER = "staff/order/cancel";
    /**
     * 获取配送列表
     */
    public static final String API_STAFF_LIST = "staff/order/rider";
    /**
     * 转派
     */
    public static final String API_STAFF_ZHUANPAI = "staff/order/transfer";
    /**
     * 次数
     */
    public static final String API_STAFF_ZHUANPAI_TIMES = "staff/order/is_transfer";
    /**
     * 取消转派
     */
    public static final String API_STAFF_ZHUANPAI_CANCEL = "staff/order/cancel_transfer";
    /**
     * 到店
     */
    public static final String API_IN_SHOP = "staff/order/toshop";
    /**
     * 全部路线
     */
    public static final String API_ALL_ROUTE = "staff/order/allroute";

    /**
     * 发生异常
     */
    public static final String API_STAFF_ORDER_REPORTING = "staff/order/reporting";
    /**
     * 插入一条快捷语
     */
    public static final String ADD_QUICK_TEXTS = "staff/phrase/create";
    /**
     * 获取快捷语
     */
    public static final String GET_QUICK_TEXTS = "staff/phrase/items";
    /**
     * 发送文字消息
     */
    public static final String SEND_TEXT_MSG = "staff/waimai/msg/sendtextmsg";
    /**
     * 发送语音消息
     */
    public static final String SEND_VOICE_MSG = "staff/waimai/msg/sendvoicemsg";
    /**
     * 发送图片消息
     */
    public static final String SEND_IMG_MSG = "staff/waimai/msg/sendimgmsg";

    /**
     * 人员信息接口
     */
    public static final String GET_PERSONS_INFO = "staff/waimai/msg/getmsgdetail";

    /**
     * 获取消息列表
     */
    public static final String GET_ORDER_MSG = "staff/waimai/msg/getmsgitems";

    public static final String MSG_WECHAT_LIST = "staff/waimai/msg/getmsgstatic";

    /**
     * 获取异常订单分类
     */
    public static final String API_CHAT_REPORT_TYPE_DATA = "magic/get_report_reason";

    /**
     * 异常订单提交
     */
    public static final String API_CHAT_REPORT_SUBMIT = "staff/order/order_report";

    /**
     * Uses the magic/ prefix rather than staff/, like the report-reason path above.
     */
    public static final String api_get_protocol = "magic/privacy";
}
