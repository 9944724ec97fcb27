/*
 * A city call's answer, with both the error code and the message kept as text.
 */
package com.dorronor.shbstaff.model;

public class CityResponse {
    public String error;
    public String message;
}
