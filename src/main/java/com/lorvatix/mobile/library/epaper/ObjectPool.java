package com.lorvatix.mobile.library.epaper;

/**
 * EPaper对象池接口
 * <p>
 * 此接口定义了对象池的获取与释放行为
 */
interface ObjectPool<T> {

    /**
     * 从对象池中获取一个对象
     *
     * @return T类型的对象实例，对象池中没有可用的对象时返回null
     */
    T acquire();

    /**
     * 向对象池中释放一个对象
     *
     * @param instance 释放的对象
     * @return 对象池是否接受了此对象
     */
    boolean release(T instance);
}
