package com.ellezo.signvisa.entity;

/**
 * 当前签约人签完合同后发出（ContractUtil.finishSign），签约列表据此把该任务标为已签。
 */
public class SignStatusMessage {

    private final String status;

    public SignStatusMessage(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
