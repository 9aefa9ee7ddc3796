package org.zaltador.publish;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
