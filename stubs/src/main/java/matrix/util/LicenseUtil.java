/* Stand-in for the PLM platform's licence server check. A licence check stays in force: the stand-in grants no product. */
package matrix.util;

import matrix.db.Context;

public class LicenseUtil {

    /** For each product, "TRUE" where the user holds a licence of it: here always "FALSE". */
    public static String[] validateProducts(Context context, String[] products) throws MatrixException {
        String[] answers = new String[products.length];
        java.util.Arrays.fill(answers, "FALSE");
        return answers;
    }

    /** The same for licence options: always "FALSE". */
    public static String[] validateOptions(Context context, String[] options) throws MatrixException {
        return validateProducts(context, options);
    }

    /** The products that include the licence, up to the level given: the stand-in knows of none. */
    public static String[] getIncludedInProducts(Context context, String licence, int level) throws MatrixException {
        return new String[0];
    }
}
