/*
 * Serializable holder for order counts per stage plus a total, each a plain public int defaulting
 * to 0.
 */
package com.elnoria.hschefu.shop.activity.order.vo;

import java.io.Serializable;

public class OrderCountVo implements Serializable{


    /**
     * auditCount : 0
     * pendingCount : 0
     * doneCount : 0
     * totalCount : 0
     */
    public int auditCount;
    public int pendingCount;
    public int doneCount;
    public int totalCount;
}
