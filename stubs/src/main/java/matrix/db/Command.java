/*
 * Stand-in for the PLM platform's command (an administrative UI object). The store holds no commands: a command
 * has no href, label or alternate text, and no settings.
 */
package matrix.db;

import matrix.dbutil.SelectSetting;

public class Command {

    private final String name;

    public Command(Context context, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getHref() {
        return "";
    }

    public String getLabel() {
        return "";
    }

    public String getAlt() {
        return "";
    }

    public SelectSetting getSettings() {
        return new SelectSetting();
    }
}
