/*
 * Response model that extends BaseApiResponse typed to itself and carries a list of product
 * entries, each with a price and a product_id stored as strings. getInfos returns the stored list
 * as is, so it stays null until setInfos is called.
 */
package com.app.pay_ky.entity;

import com.app.commom_ky.entity.BaseApiResponse;

import java.util.List;

public class ProductInfo extends BaseApiResponse<ProductInfo> {

    private List<Info> list;

    public List<Info> getInfos() {
        return list;
    }

    public void setInfos(List<Info> list) {
        this.list = list;
    }


    public static  class Info {

        private String price;
        private String product_id;

        public String getPrice() {
            return price;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }
    }

}
