/*
 * A Serializable model type without fields, usable as an Intent or Bundle extra.
 */
package com.dorronor.shbstaff.model;

import java.io.Serializable;

public class CommentInfo implements Serializable {
}
