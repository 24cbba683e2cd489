/*
 * Serializable type that declares no fields or methods of its own.
 */
package com.elnoria.hschefu.shop.activity.order.vo;

import java.io.Serializable;

public class OrderListVo implements Serializable{
}
