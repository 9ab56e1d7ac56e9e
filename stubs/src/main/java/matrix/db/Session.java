/* Stand-in for the PLM platform's session of a Context: its language and locale. */
package matrix.db;

import java.util.Locale;

public class Session {

    private final Locale locale = Locale.getDefault();
    private final String sessionId = java.util.UUID.randomUUID().toString();

    public String getLanguage() {
        return locale.getLanguage();
    }

    public Locale getLocale() {
        return locale;
    }

    /** The session's id, given when the session opens. */
    public String getSessionId() {
        return sessionId;
    }

    /** The connect string of the session's server: the store runs in this process, so none (""). */
    public String getConnectString() {
        return "";
    }

    /** The cookies of the session's server connection: the store runs in this process, so none (""). */
    public String getCookieString() {
        return "";
    }

    /** The id of the session's time zone. */
    public String getTimezone() {
        return java.util.TimeZone.getDefault().getID();
    }
}
