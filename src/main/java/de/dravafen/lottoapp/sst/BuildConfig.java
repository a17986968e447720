package de.dravafen.lottoapp.sst;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.dravafen.lottoapp.sst";
  public static final String BUILD_TYPE = "produktion";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 110;
  public static final String VERSION_NAME = "1.4.0";
}
