package com.cyreza.lib.logging;

public final class R {
  private R() {}
}
