package com.obravia.randomringtones;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
