/*
 * A model type declaring no fields, methods or constructors.
 */
package com.dorronor.shbstaff.model;

public class MonthArr {
}
