package com.melnoto.pcb;

/**
 * Permission name must match the one declared in the app manifest.
 */
public final class Manifest {
  public static final class permission {
    /** Permission required to receive GCM messages. */
    public static final String C2D_MESSAGE = "com.melnoto.pcb.permission.C2D_MESSAGE";
  }
}
