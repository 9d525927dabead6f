/*
 * Carries four int counts and is Serializable, so instances can be written with Java object
 * streams. sum_count is stored as set; nothing here adds up the other three, so with counts of 2,
 * 1 and 3 it stays 0 until setSum_count is called.
 */
package com.lordefen.tx.bean;

import java.io.Serializable;

public class NoOrderNumber implements Serializable{
    private int merchant_count;
    private int market_count;
    private int repair_count;
    private int sum_count;

    public int getMerchant_count() {
        return merchant_count;
    }

    public void setMerchant_count(int merchant_count) {
        this.merchant_count = merchant_count;
    }

    public int getMarket_count() {
        return market_count;
    }

    public void setMarket_count(int market_count) {
        this.market_count = market_count;
    }

    public int getRepair_count() {
        return repair_count;
    }

    public void setRepair_count(int repair_count) {
        this.repair_count = repair_count;
    }

    public int getSum_count() {
        return sum_count;
    }

    public void setSum_count(int sum_count) {
        this.sum_count = sum_count;
    }
}
