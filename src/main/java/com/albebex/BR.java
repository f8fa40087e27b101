/*
 * Declares one integer constant, _all, set to zero, for data-binding code.
 */
package com.albebex;

public class BR {
  public static final int _all = 0;
}
