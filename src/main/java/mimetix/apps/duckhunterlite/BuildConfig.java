package mimetix.apps.duckhunterlite;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
