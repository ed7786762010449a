package app.lyrics.core.model;

/**
 * The newest app version the server announces: its code, what changed, and the store link.
 */
public class VersionInfo {

    public String versionCode, versionDetails, appLink;

    public VersionInfo() {
    }
}
