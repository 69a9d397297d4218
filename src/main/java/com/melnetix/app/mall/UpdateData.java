/*
 * Plain holder for a card number, read and written through its getter and setter.
 */
package com.melnetix.app.mall;

public class UpdateData {

    String cardNo;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
