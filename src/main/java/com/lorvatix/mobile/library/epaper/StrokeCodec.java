package com.lorvatix.mobile.library.epaper;

import java.util.ArrayList;
import java.util.List;

/**
 * EPaper解析编码器接口
 * <p>
 * 此接口定义了签名数据与字节流的转换操作
 */
interface StrokeCodec {

    /**
     * 将字节流转换为签名数据
     *
     * @param data   字节流
     * @param width  展示的画布宽度
     * @param height 展示的画布高度
     * @return 可展示的签名类
     */
    ArrayList<BezierStroke> parse(byte[] data, int width, int height);

    /**
     * 将签名数据转化为字节流
     *
     * @param strokes 签名数据
     * @param width   转化时的画布宽度
     * @param height  转化时的画布高度
     * @return 字节流
     */
    byte[] serialize(List<BezierStroke> strokes, int width, int height);
}
