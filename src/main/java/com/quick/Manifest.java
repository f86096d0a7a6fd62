/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.quick;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.quick.linknow.permission.JPUSH_MESSAGE";
  }
}
