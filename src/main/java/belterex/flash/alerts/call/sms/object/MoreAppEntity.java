/*
 * Immutable value holder. All four strings are set once by the constructor and afterwards only
 * read through the getters; nothing here checks them for null or empty.
 */
package belterex.flash.alerts.call.sms.object;

/**
 * An app suggested when leaving the main screen: its icon in the assets, package, description and
 * title.
 */
public class MoreAppEntity {
    private final String icon;
    private final String pkage;
    private final String des;
    private final String title;

    public MoreAppEntity(String icon, String pkage, String des, String title) {
        this.icon = icon;
        this.pkage = pkage;
        this.des = des;
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public String getPkage() {
        return pkage;
    }

    public String getDes() {
        return des;
    }

    public String getTitle() {
        return title;
    }
}
