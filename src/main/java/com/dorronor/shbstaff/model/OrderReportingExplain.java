/*
 * Serializable holder for a reporting explanation: its content, a dateline and two reporting
 * flags, all kept as strings.
 */
package com.dorronor.shbstaff.model;

import java.io.Serializable;

public class OrderReportingExplain  implements Serializable {
    /**
     * The Content.
     */
    public String content;
    /**
     * The Dateline.
     */
    public String dateline;

    public String is_allow_reporting;
    public String is_already_reporting;
}
