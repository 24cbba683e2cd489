package com.ellezo.signvisa.entity;

/**
 * 离开签约列表时发出的签约状态：订单号，以及是否全部签完。
 */
public class EllezoEventMessage {

    private String orderNo;
    private boolean signFlag;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSignFlag(boolean signFlag) {
        this.signFlag = signFlag;
    }
}
