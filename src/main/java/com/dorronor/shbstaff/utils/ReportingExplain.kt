/*
 * An order operation for filing a report, with optional text content.
 */
package com.dorronor.shbstaff.utils

class ReportingExplain(orderId: String,
                       var content: String?=null): OrderOperator(orderId)
