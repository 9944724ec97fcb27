package com.dorronor.shbstaff.model;

/**
 * The answer of every api.php call made through HttpUtils: error "0" is success, "101" asks for a
 * new login, anything else carries the reason in message.
 */
public class StaffResponse {
    public String error;
    public String message;
    public Data data;
}
