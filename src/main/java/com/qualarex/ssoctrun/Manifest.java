/*
 * Holds the app's custom permission name as a string constant.
 */
package com.qualarex.ssoctrun;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.qualarex.ssoctrun.permission.JPUSH_MESSAGE";
  }
}
