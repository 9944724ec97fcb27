/*
 * A model type with no members of its own declared.
 */
package com.dorronor.shbstaff.model;

public class CountArray {
}
