package com.dorronor.shbstaff.model;

import java.io.Serializable;

/**
 * A rider: the previous one of a transferred order, or a rider an order can be handed to.
 */
public class StaffInfoBean implements Serializable {
    public String staff_id;
    public String name;
    public String mobile;
}
