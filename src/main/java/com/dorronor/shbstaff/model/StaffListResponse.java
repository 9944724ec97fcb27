package com.dorronor.shbstaff.model;

/**
 * The answer of "staff/order/rider": the riders an order can be handed to, in data.items.
 */
public class StaffListResponse {
    public String error;
    public String message;
    public Data data;
}
