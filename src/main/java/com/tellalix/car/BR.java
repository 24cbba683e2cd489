package com.tellalix.car;

/**
 * Variable ids of the car layouts; the same ids as the other modules' BR classes, which the
 * app-level mapper merges.
 */
public class BR {
  public static final int _all = 0;

  public static final int adapter = 2;

  public static final int item = 1;

  public static final int messageAdapter = 4;

  public static final int messageItem = 5;

  public static final int vm = 3;
}
