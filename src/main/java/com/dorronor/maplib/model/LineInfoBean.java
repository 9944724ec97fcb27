package com.dorronor.maplib.model;

/**
 * One order on the map: its pickup point (o_lat, o_lng) and its destination (lat, lng). A
 * coordinate of 0 means absent.
 */
public class LineInfoBean {
    public String order_id;
    public double o_lat;
    public double o_lng;
    public double lat;
    public double lng;
    public String day_num_label;
}
