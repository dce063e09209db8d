/*
 * Holds one permission-name string constant, C2D_MESSAGE, inside a nested permission class.
 */
package com.fendatra.ultra.jaya.app;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.fendatra.campina.jaya.app.permission.C2D_MESSAGE";
  }
}
