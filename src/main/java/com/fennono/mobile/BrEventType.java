/*
 * Lists the event kinds an event report can carry, each with a string name; the custom kind starts
 * empty until setOtherType supplies one.
 */
package com.fennono.mobile;

public enum BrEventType {
    // 注册
    BrEventTypeRegister("register"),
    // 登录
    BrEventTypeLogin("login"),
    // 借款
    BrEventTypeLend("lend"),
    // 提现
    BrEventTypeCash("cash"),
    // 还款
    BrEventTypeRepay("repay"),
    // 营销
    BrEventTypeMarket("market"),
    // 其他类型(可自定义)
    BrEventTypeOther("");

    private String eventType;

    public String getEventType() {
        return eventType;
    }

    BrEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * Changes the constant itself, so every later getEventType call on it returns this name.
     */
    public void setOtherType(String otherName) {
        eventType = otherName;
    }

}
