/* Stand-in for the PLM platform's settings of an administrative UI object (command, menu...). */
package matrix.dbutil;

import java.util.LinkedHashMap;
import java.util.Map;

public class SelectSetting {

    private final Map<String, String> values = new LinkedHashMap<>();

    /** The value of the named setting, or null where it has none. */
    public String getValue(String name) {
        return values.get(name);
    }
}
