package com.dorronor.shbstaff.model;

/**
 * One step of an order's timeline.
 */
public class Logs {
    public String title;
    public String dateline;
}
