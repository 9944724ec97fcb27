package com.dorronor.maplib.map;

import com.dorronor.maplib.model.LineInfoBean;

import java.util.List;

/**
 * What the host asks of a map fragment: show the orders' lines, the one of orderId as the route.
 */
public interface MapOperator {
    void setLines(List<LineInfoBean> lines, String orderId);
}
