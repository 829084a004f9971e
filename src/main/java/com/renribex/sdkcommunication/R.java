package com.renribex.sdkcommunication;

public final class R {
  public static final class string {
    public static final int app_name = 2131492905;

    private string() {}
  }

  private R() {}
}
