/*
 * Holds the ARouter path constant for the car series screen.
 */
package com.tellalix.car.util

object ArouterCarUtil {
    const val carSeries = "/car/series"
}
