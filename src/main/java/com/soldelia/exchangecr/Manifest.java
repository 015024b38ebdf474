package com.soldelia.exchangecr;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * String constant used to declare and check the named permission.
   */
  public static final class permission {
    /**
     * Permission to receive remote notifications from Google Play Services
     */
    public static final String C2D_MESSAGE = "com.soldelia.exchangecr.permission.C2D_MESSAGE";
  }
}
