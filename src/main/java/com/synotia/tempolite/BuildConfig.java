package com.synotia.tempolite;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
