/* Stand-in for the PLM platform's server environment variables: here the settings (system properties) of that name. */
package matrix.db;

import matrix.util.MatrixException;

public class Environment {

    /** The variable's value, or "" where it is not set. */
    public static String getValue(Context context, String name) throws MatrixException {
        return System.getProperty(name, "");
    }

    /** The variable as a flag: TRUE (in any case) is true, any other value false, an unset one the default. */
    public static boolean getValueBoolean(Context context, String name, boolean defaultValue) throws MatrixException {
        String value = getValue(context, name);
        return value.isEmpty() ? defaultValue : value.equalsIgnoreCase("true");
    }
}
