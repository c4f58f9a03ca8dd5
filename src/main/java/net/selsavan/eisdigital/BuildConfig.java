package net.selsavan.eisdigital;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final String APPLICATION_ID = "com.sakaarpcmb.app";

  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "42.0";

  public static final int VERSION_CODE = 270;
}
