/* Stand-in for the PLM platform's session of a Context: its language and locale. */
package matrix.db;

import java.util.Locale;

public class Session {

    private final Locale locale = Locale.getDefault();

    public String getLanguage() {
        return locale.getLanguage();
    }

    public Locale getLocale() {
        return locale;
    }
}
