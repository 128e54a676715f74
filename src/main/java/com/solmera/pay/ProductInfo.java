package com.solmera.pay;

import java.util.List;

/**
 * Answer of getProductInfo: {"code":0,"msg":"","data":{"list":[...]}}. The outer object carries
 * data, the inner one the product list, which is only cached as JSON.
 */
public class ProductInfo {

    private ProductInfo data;
    private List<Object> list;

    public ProductInfo getData() {
        return data;
    }

    public List<Object> getList() {
        return list;
    }
}
