/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.elnoria.hschefu.shop.bean;

public class NullData {
}
