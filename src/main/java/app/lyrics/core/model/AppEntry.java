package app.lyrics.core.model;

/**
 * One of the maker's other apps (a TBL_MORE_APP row), shown in the more-apps list and the
 * exit dialog. appIcon is the icon's file name in AppUtils.getAppDirectory().
 */
public class AppEntry {

    public int id;
    public String assignAppPackage, appName, appPackage, appLink, appIcon, priorityId, description,
            entryDate;

    public AppEntry() {
    }

    public String getAppName() {
        return appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppLink() {
        return appLink;
    }

    public String getAppPackage() {
        return appPackage;
    }

    /** The app's name (same as getAppName). */
    public String getName() {
        return appName;
    }

    /** The icon's file name (same as getAppIcon). */
    public String getIconName() {
        return appIcon;
    }

    /** The app's package (same as getAppPackage). */
    public String getPackageName() {
        return appPackage;
    }
}
