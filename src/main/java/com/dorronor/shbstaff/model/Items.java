package com.dorronor.shbstaff.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable without a serialVersionUID, so the id is computed from the class shape. Adding,
 * removing or retyping a field makes earlier serialized copies fail with InvalidClassException.
 * Every non-null object field (CommentInfo, StaffInfoBean, OrderReportingExplain) must itself be
 * Serializable, or writing throws NotSerializableException.
 */
public class Items implements Serializable{

    public String title_value;
    public String title;
    /**
     * The Photos.
     */
    public ArrayList<String> photos = new ArrayList<>();
    /**
     * A single string next to the photos list: photos starts empty, while photo is null until
     * assigned.
     */
    public String photo;

    public String info;
    public String intro;
    public String phone;
    public String reply_ip;
    public String reply_time;
    public String from;
    public String reply;
    public String icon;
    /**
     * 订单id
     */
    public String order_id;
    public String parent_id;
    public String type_name;
    /**
     * 是否有图：0无，1有
     */
    public String have_photo;
    /**
     * 评论是否已提交，0为未提交，1为已提交
     */
    public String comment_status;
    public String comment_id;
    public String uid;
    /**
     * 是否显示手机订单判定
     */
    public String show_phone;
    /**
     * 店铺电话1
     */
    public String shop_spare_phone;
    public String trade_no;
    /**
     * The Comment info.
     */
    public CommentInfo comment_info;
    /**
     * The Is selected.
     */
    public String is_selected;
    public String updatetime;//提现时间
    /**
     * A String here, while Data.account_info is an AccountInfo object, so values cannot be copied
     * across directly.
     */
    public String account_info;

    /**
     * The Hongbao.
     */
    public String hongbao;
    /**
     * The Order youhui.
     */
    public String order_youhui;
    public String first_youhui;
    /**
     * The Day num.
     */
    public String day_num;
    public String day_num_label;
    /**
     * The Clientip.
     */
    public String clientip;
    /**
     * The Msg id.
     */
    public String msg_id;
    public String fuwu_time;
    /**
     * The Is read.
     */
    public String is_read;
    /**
     * The Start.
     */
    public String start;
    /**
     * The Orderby.
     */
    public String orderby;
    /**
     * The Tixian id.
     */
    public String tixian_id;
    /**
     * The Unit.
     */
    public String unit;
    public String type;
    /**
     * Primitive doubles default to 0.0, so an unset coordinate looks like a real 0. The same
     * applies to lat and lng.
     */
    public double o_lat;
    public double o_lng;
    public String pay_time;
    public String cate_id;
    public String cate_title;
    /**
     * No initializer, so this is null until assigned, unlike photos. Declared as a List here, but
     * as an ArrayList in Data.
     */
    public List<String> product;

    /**
     * The Cui time.
     */
    public String cui_time;
    /**
     * The Orders.
     */
    public String orders;
    /**
     * The Addr.
     */
    public String addr;
    /**
     * The Yuji price.
     */
    public String yuji_price;
    public String jiesuan_price;
    /**
     * The Juli quancheng.
     */
    public String juli_quancheng;
    /**
     * The Juli zhongdian.
     */
    public String juli_zhongdian;
    /**
     * 状态
     */
    public String status;
    /**
     * The Day.
     */
    public String day;
    /**
     * The Money.
     */
    public String money;
    /**
     * The Order status.
     */
    public String order_status;
    /**
     * The Order status label.
     */
    public String order_status_label;
    /**
     * The Order status warning.
     */
    public String order_status_warning;
    /**
     * The Lat.
     */
    public double lat;
    /**
     * The Lng.
     */
    public double lng;
    /**
     * The Expect time.
     */
    public String expect_time;
    /**
     * The Timeout time.
     */
    public String timeout_time;
    public String jd_time;
    public String pei_time;
    public String pei_time_label;
    /**
     * The Juli label.
     */
    public String juli_label;
    /**
     * The Juli qidian.
     */
    public String juli_qidian;
    /**
     * The Overtime.
     */
    public int overtime;
    /**
     * The Shop id.
     */
    public String shop_id;
    /**
     * The Shop name.
     */
    public String shop_name;
    /**
     * The Pei type.
     */
    public String pei_type;
    /**
     * The Pei amount.
     */
    public String pei_amount;
    public String paotui_amount;
    /**
     * The Danbao amount.
     */
    public String danbao_amount;
    public String tip;
    /**
     * The O addr.
     */
    public String o_addr;
    /**
     * The O house.
     */
    public String o_house;
    /**
     * The O contact.
     */
    public String o_contact;
    /**
     * The O mobile.
     */
    public String o_mobile;
    /**
     * The D mobile.
     */
    public String mobile;
    /**
     * The D house.
     */
    public String house;
    /**
     * The D contact.
     */
    public String contact;
    /**
     * The Dateline.
     */
    public String dateline;
    /**
     * The Price.
     */
    public String price;
    public String total_price;
    public String amount;
    /**
     * The Score.
     */
    public String score;
    /**
     * 跑腿的Staff id.
     */
    public String staff_id;
    /**
     * The Content.
     */
    public String content;
    public String reason;
    /**
     * Status and flag values in this class are strings such as "0" and "1", so they must be
     * compared as text.
     */
    public String aide_order_status;
    /**
     * 出餐时间
     */
    public String chucan_time_label;
    public String chucan_time;
    public String overtime_label;
    public String chucan_status;
    /**
     * 是否抢单
     */
    public String is_paidan;
    public String paidan_ltime;
    public String paidan_difftime;
    public String paidan_intro;
    /**
     * String form. The object form is held in old_staff on the next line.
     */
    public String old_staff_info;
    public StaffInfoBean old_staff;
    public String pay_code;
    public String pay_status;
    public String online_pay;

    public String order_from;
    public String refund_status;
    public String staff_amount;
    public OrderReportingExplain reporting_explain;
    public String hongbao_id;
    /**
     * 用户头像
     */
    public String member_face;
    /**
     * 用户名字
     */
    public String member_name;
}
