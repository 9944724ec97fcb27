package com.dorronor.shbstaff.model;

import java.io.Serializable;

/**
 * The identity verification of the account. verify is "0" pending, "1" verified, "2" rejected,
 * "3" not submitted yet.
 */
public class Verify implements Serializable {
    public String verify;
    public String id_name;
    public String id_number;
    public String id_photo;
}
