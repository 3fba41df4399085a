package com.Pet.Friends.Line.Match;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.Nail.Art.Design.Manicure.Games.PGA";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "comNailArtDesignManicureGamesPGA";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
