package com.dorronor.shbstaff.model;

/**
 * One labelled line, e.g. a part of the estimated income.
 */
public class KeyValueBean {
    public String key;
    public String value;
}
