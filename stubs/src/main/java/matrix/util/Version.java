/* Stand-in for the PLM platform's version: the setting plm.version (empty where it is not set). */
package matrix.util;

public class Version {

    private Version() {
    }

    public static String getVersionString() {
        return System.getProperty("plm.version", "");
    }
}
