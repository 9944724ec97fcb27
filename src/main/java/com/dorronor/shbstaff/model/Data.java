/*
 * Serves as one flat holder for many response shapes: order, shop, account, statistics, version
 * and policy fields sit side by side, with nested model objects in fields such as shop, verify,
 * group and the week and month ones. Four lists start as empty collections and can be iterated
 * without a null check, while every other reference field starts null and the double fields start
 * at 0.0. Most numeric values, such as money and counts, are kept as strings.
 */
package com.dorronor.shbstaff.model;

import java.util.ArrayList;
import java.util.List;

public class Data {
    /**
     * The Array data.
     */
    public List<Items> items = new ArrayList<>();
    /**
     * The Logs.
     */
    public List<Logs> logs = new ArrayList<>();
    /**
     * The Photos.
     */
    public ArrayList<String> photos = new ArrayList<>();
    /**
     * The Count.
     */
    public String count;
    /**
     * The Products.
     */
    public ArrayList<Product> products = new ArrayList<>();
    /**
     * Unlike products above, this list of strings has no initializer and stays null until set.
     */
    public ArrayList<String> product;
    /**
     * 产品的图片
     */
    public List<String> product_photo;
    /**
     * 类型
     */
    public String type;
    /**
     * The Comment info.
     */
    public CommentInfo comment_info;
    public String comment_id;
    /**
     * The Staff id.
     */
    public String staff_id;
    /**
     * The Staff download.
     */
    public String staff_download;
    /**
     * The Staff intro.
     */
    public String staff_intro;
    /**
     * The Tech number.
     */
    public String tech_number;
    /**
     * The Staff version.
     */
    public String staff_version;
    /**
     * The Expect time.
     */
    public String expect_time;
    /**
     * The Order status.
     */
    public String order_status;
    public String order_status_warning;
    /**
     * The Comment status.
     */
    public String comment_status;
    /**
     * The Score.
     */
    public String score;
    /**
     * The Shop.
     */
    public Shop shop;
    /**
     * code, pay_code and trade_no are plain strings with no format enforced here.
     */
    public String code;
    public String pay_code;
    public String trade_no;
    /**
     * 是否超时
     */
    public int overtime;
    /**
     * The Order status label.
     */
    public String order_status_label;
    /**
     * The Overtime label.
     */
    public String overtime_label;
    /**
     * The Juli label.
     */
    public String juli_label;
    /**
     * The Juli qidian.
     */
    public String juli_qidian;
    /**
     * The Juli quancheng.
     */
    public String juli_quancheng;
    /**
     * The Juli zhongdian.
     */
    public String juli_zhongdian;
    /**
     * The Juji quancheng.
     */
    public String juji_quancheng;
    /**
     * The Juji zhongdian.
     */
    public String juji_zhongdian;
    public String jd_time;
    /**
     * The Order id.
     */
    public String order_id;
    public String order_from;
    /**
     * The Shop id.
     */
    public String shop_id;
    /**
     * The Shop name.
     */
    public String shop_name;
    /**
     * The Shop spare phone.
     */
    public String shop_spare_phone;
    /**
     * The Verify name.
     */
    public String verify_name;
    /**
     * Object form alongside the verify_name string; the two fields are independent, and nothing
     * here keeps them in step.
     */
    public Verify verify;
    /**
     * 是否在新单中
     */
    public String new_order;
    /**
     * The Money.
     */
    public String money;
    public String paotui_amount;
    public String cate_id;
    /**
     * The Cate title.
     */
    public String cate_title;
    /**
     * The City id.
     */
    public String city_id;
    /**
     * The Pay status.
     */
    public String pay_status;
    /**
     * Amounts, totals and counts from here on are strings, so arithmetic needs parsing first, and
     * the caller must handle a null or non-numeric value.
     */
    public String dateline;
    public String total_score;
    public String order_amount;

    public String weight;
    public String total_price;
    public String total_precent;
    public String total_count;
    public String jiesuan_price;
    public String day_num;
    public String staff_amount;
    public String daishou_money;
    public String danbao_amount;
    public String sex;
    public String age;
    public String yuji_price;
    public String status;
    public String timeout_time;
    /**
     * o_lat and o_lng are primitive doubles split by pay_time; a value never assigned reads as
     * 0.0, which cannot be told apart from a real zero coordinate.
     */
    public double o_lat;
    public String pay_time;
    public double o_lng;
    public String goodsprice;
    public String pei_time;
    public String pei_type;
    public String online_pay;
    public AccountInfo account_info;
    public String from;
    public String refund_status;
    public String intro;
    public String o_contact;
    public String cui_time;
    public String time;
    public String chucan_status;
    public String tip;
    public String addr;
    public String o_addr;
    public String o_house;
    public String o_mobile;
    public String comments;
    public String content;
    public String uid;
    public String pei_amount;
    /**
     * lat and lng behave the same way and read 0.0 until set.
     */
    public double lat;
    public double lng;
    public String day;
    public String orders;
    /**
     * 派单标识
     */
    public String is_paidan;
    /**
     * is_forced, like is_paidan above, is a string flag rather than a boolean.
     */
    public String is_forced;
    public String paidan_intro;
    public String paidan_ltime;
    public String paidan_difftime;
    public StaffInfoBean old_staff;
    public String show_phone;
    public String contact;
    public String house;
    public String mobile;
    public String true_mobile;
    public String kefu_phone;
    public String amount;
    public String member_face;
    public String member_name;
    public GroupInfo group;
    public String log_link;
    public String token;
    public String sms_code;


    /**
     * 名字
     */
    public String name;
    public String face;
    public String accountId;
    public String accountMoney;
    public String tixian;
    public String is_account;
    /**
     * 提现金额
     */
    public String tixian_money;
    public String accountNumber;
    public String accountValue;
    public String accountName;
    public String accountTitle;
    /**
     * The total_, today_, week_ and month_ order and save counters are separate strings; nothing
     * here derives one from another.
     */
    public String has_total;
    public String aide_order_status;
    public String total_wait_money;
    public String total_money;
    public String total_orders;
    public String total_save;
    public String today_orders;
    public String today_save;
    public String week_orders;
    public String week_save;
    public String month_orders;
    public String month_save;
    /**
     * 等级
     */
    public StaffLevel staff_level;
    /**
     * 未取订单
     */
    public String wait_count;
    public String pei_time_label;
    public String chucan_time_label;
    /**
     * 出餐时间
     */
    public String chucan_time;
    /**
     * 提现比例
     */
    public String tixian_percent;
    public String reply;
    public String reply_time;
    /**
     * The apk_staff_ fields parallel staff_version, staff_intro and staff_download above, and both
     * sets exist independently.
     */
    public String apk_staff_version;
    public String apk_staff_intro;
    public String apk_staff_download;
    public String apk_staff_packname;
    public String apk_staff_force_update;
    /**
     * Separate from the count string above; each is read on its own.
     */
    public CountArray count_obj;
    /**
     * Starts null, unlike items and logs.
     */
    public List<KeyValueBean> yuji_info;


    /**
     * Week and month summary and detail objects, each null until set.
     */
    public WeekArr week_arr;
    public WeekDetail week_detail;
    public MonthArr month_arr;
    public MonthDetail month_detail;

    public OrderReportingExplain reporting_explain;
    public VoiceInfo voice_info;
    public String o_time;
    /**
     * These five names match mutable statics in Api, but these are instance fields, and nothing in
     * this class writes to those statics.
     */
    public String privacy_policy;
    public String protocol;
    public String show_chat;
    public String rank_url;
    public String privacy_protocol;// 用户协议
    public String privacy_protocol_content;// 用户协议内容

    /**
     * Static nested, so it can be created without a Data instance; its three fields are strings.
     */
    public static class StaffLevel {
        public String paotui;
        public String title;
        public String waimai;
    }

}
