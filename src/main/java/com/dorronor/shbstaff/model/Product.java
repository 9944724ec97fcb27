/*
 * The product list starts empty. Each ProductBean keeps its name, number and price as text.
 */
package com.dorronor.shbstaff.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One basket of an order.
 */
public class Product {
    public List<ProductBean> product = new ArrayList<>();

    public static class ProductBean {
        public String product_name;
        public String product_number;
        public String product_prices;
    }
}
