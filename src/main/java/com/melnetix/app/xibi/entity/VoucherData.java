/*
 * Groups a total, a cash back figure and a list of VoucherItem entries into one Serializable
 * value. DoPayEntity and XBQueryInfo both hold it as their voucher. Each setter stores its value
 * unchanged.
 */
package com.melnetix.app.xibi.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @desc: 类描述   扣掉 多少
 */
public class VoucherData implements Serializable {
    float total ;
    float cashBack ;
    List< VoucherItem> list ;


    public float getCashBack() {
        return cashBack;
    }

    public void setCashBack(float cashBack) {
        this.cashBack = cashBack;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public List<VoucherItem> getList() {
        return list;
    }

    /**
     * Keeps the caller's list reference as given, so later changes to that list show through
     * getList.
     */
    public void setList(List<VoucherItem> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // The list entry is printed with List.toString, which prints "null" when no list has been
        // set.
        return "VoucherData [total=" + total +
                ", cashBack=" + cashBack +
                ", list=" + list +
                "]";
    }
}
