/* Stand-in for the PLM kernel's date utility: dates in the kernel's generic form (the input format the store
 * answers for originated/modified: MM/dd/yyyy hh:mm:ss a, US). */
package matrix.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {

    /** A date in the kernel's generic form, for where clauses on the "*.generic" selects. */
    public static String parseDateIntoGeneric(Date date) throws MatrixException {
        if (date == null) {
            throw new MatrixException("No date");
        }
        return new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(date);
    }

    /** The date of a value in the kernel's generic form (as parseDateIntoGeneric writes it). */
    public static Date parseGeneric(String generic) throws MatrixException {
        try {
            return new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).parse(generic);
        } catch (java.text.ParseException | NullPointerException e) {
            throw new MatrixException("Not a date in the generic form: " + generic);
        }
    }

    /** The kernel's date format for the locale: the generic form (MM/dd/yyyy hh:mm:ss a), which does not depend on it. */
    public static java.text.DateFormat initDateFormat(matrix.db.Context context, Locale locale) {
        return new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
    }


    /** The kernel's date format for the context: the generic form (see the form with a locale). */
    public static SimpleDateFormat initDateFormat(matrix.db.Context context) {
        return new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
    }

    /** The kernel's generic date format (MM/dd/yyyy hh:mm:ss a). */
    public static java.text.DateFormat getGenericDateFormat() {
        return new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
    }

    /** A date as the kernel shows it to the context's user: the generic form here (the format does not depend on the user). */
    public static String formatDate(matrix.db.Context context, Date date) {
        return new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(date);
    }
}
