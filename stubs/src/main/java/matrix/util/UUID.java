/* Stand-in for the PLM platform's UUID generator. */
package matrix.util;

public class UUID {

    /** A new random UUID in its standard text form. */
    public static String getNewUUIDString() {
        return java.util.UUID.randomUUID().toString();
    }

    /** A new random UUID as 32 hexadecimal digits, without dashes. */
    public static String getNewUUIDHEXString() {
        return getNewUUIDString().replace("-", "");
    }
}
