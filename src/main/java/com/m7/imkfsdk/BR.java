/*
 * Six distinct int constants, 0 through 5, serve as fixed numeric keys for lookups.
 */
package com.m7.imkfsdk;

public class BR {
  public static final int _all = 0;

  public static final int adapter = 2;

  public static final int item = 1;

  public static final int messageAdapter = 4;

  public static final int messageItem = 5;

  public static final int vm = 3;
}
