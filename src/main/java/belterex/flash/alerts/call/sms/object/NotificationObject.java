/*
 * Immutable carrier of four strings taken from a posted notification. Being Serializable lets it
 * ride in an Intent as an extra. Only the package has a getter; the other three are held but not
 * read back here.
 */
package belterex.flash.alerts.call.sms.object;

import java.io.Serializable;

/**
 * A posted notification as NotificationService hands it to NotificationBroadcastReceiver.
 */
public class NotificationObject implements Serializable {
    private final String pack;
    private final String ticker;
    private final String title;
    private final String text;

    public NotificationObject(String pack, String ticker, String title, String text) {
        this.pack = pack;
        this.ticker = ticker;
        this.title = title;
        this.text = text;
    }

    public String getPack() {
        return pack;
    }
}
