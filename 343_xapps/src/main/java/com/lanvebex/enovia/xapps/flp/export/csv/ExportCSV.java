/*
 * Builds a CSV download from summary key/value pairs and a list of row maps. getCSVData writes the
 * summary lines, then two blank lines, then a header row and one line per map, with columns
 * ordered by the configuration's getKeyHeader. Every cell goes through formattedData. It wraps
 * digits-only values, booleans and matching date-times as ="..." and escapes the rest.
 * writeDataToStreamingOutput builds all lines first, then streams them as an attachment response.
 */
package com.lanvebex.enovia.xapps.flp.export.csv;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.util.FrameworkUtil;

import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.Pair;
import matrix.util.StringList;

public class ExportCSV {

    /** The Constant COLUMN_SEPERATOR. */
    private static final String COLUMN_SEPERATOR = ",";

    /** The Constant NEW_LINE. */
    private static final String NEW_LINE = "\r\n";

    public static Response writeDataToStreamingOutput(Context context, IExportCSVConfigurations csvConfigurations, List<Pair<String, String>> summaryHeaders, List<Map<String, String>> csvData) throws ENOXException {

        try {
            String fileName = csvConfigurations.getExportFileName();
            // The lines are built before the response exists, so formatting failures surface here
            // and are caught below rather than failing during streaming.
            List<String> csvDataList = getCSVData(context, csvConfigurations, summaryHeaders, csvData);
            Response.ResponseBuilder builder = Response.ok(new StreamingOutput() {
                @Override
                public void write(OutputStream outputStream) throws IOException {
                    // Without a charset, OutputStreamWriter uses the platform default encoding.
                    // The writer is flushed but not closed, which leaves the output stream to the
                    // container.
                    Writer writer = new BufferedWriter(new OutputStreamWriter(outputStream));
                    for (String data : csvDataList) {
                        writer.write(data);
                    }
                    writer.flush();
                }
            });
            builder.header("content-disposition", "attachment; filename=" + fileName);
            builder.type("application/csv");
            return builder.build();
        } catch (Exception e) {
            // Any failure, including an ENOXException thrown while building data, becomes a 500
            // carrying only the message text.
            throw new ENOXException(500, e.getMessage());
        }

    }

    public static List<String> getCSVData(Context context, IExportCSVConfigurations csvConfigurations, List<Pair<String, String>> summaryHeaders, List<Map<String, String>> csvData) throws ENOXException {
        List<String> resultList = new ArrayList<>();

        // Each summary pair becomes a two-cell line: key, then value.
        List<List<String>> headerRowList = getSummaryHeaders(context, summaryHeaders);
        List<List<String>> dataRowList = getRows(context, csvConfigurations, csvData);

        for (List<String> list : headerRowList) {
            resultList.add(getFormattedData(context, list));
        }
        // The last summary line already ends in CRLF, so these two entries leave two empty lines
        // before the table, or two leading blank lines when there is no summary.
        resultList.add(NEW_LINE);
        resultList.add(NEW_LINE);
        for (List<String> list : dataRowList) {
            resultList.add(getFormattedData(context, list));
        }
        return resultList;
    }

    private static List<List<String>> getSummaryHeaders(Context _context, List<Pair<String, String>> summaryHeaders) {
        List<List<String>> csvHeaders = new ArrayList<>();
        for (Pair<String, String> col : summaryHeaders) {
            csvHeaders.add(StringList.create(col.getKey(), col.getValue()));
        }
        return csvHeaders;
    }

    /**
     * Column order comes from the header pairs: keys pick values from each map, and display names
     * form the first row.
     */
    private static List<List<String>> getRows(Context _context, IExportCSVConfigurations csvConfigurations, List<Map<String, String>> objList) {
        List<List<String>> csvRows = new ArrayList<>();
        List<Pair<String, String>> headers = csvConfigurations.getKeyHeader();
        List<String> keys = new ArrayList<>();
        List<String> names = new ArrayList<>();
        Iterator<Pair<String, String>> headerItr = headers.iterator();
        while (headerItr.hasNext()) {
            Pair<String, String> localPair = headerItr.next();
            keys.add(localPair.getKey());
            names.add(localPair.getValue());
        }
        // The header row goes through formattedData like the data rows, so a name containing a
        // comma gets quoted.
        csvRows.add(names);
        // for each item
        for (int j = 0; j < objList.size(); j++) {
            Map<String, String> hMap = objList.get(j);
            List<String> values = new ArrayList<>();
            Iterator<String> keyItr = keys.iterator();
            while (keyItr.hasNext()) {
                String actualKey = keyItr.next();
                // A key missing from the map adds null, which formattedData writes as an empty
                // cell.
                values.add(hMap.get(actualKey));
            }
            csvRows.add(values);
        }
        return csvRows;
    }

    private static String formattedData(String data) {
        String trimmedData = "";
        if (ENOXMiscTools.isNullOrEmpty(data)) {
            // null value, replace with ""
            return trimmedData;
        }
        // A digits-only value such as "00123" becomes ="00123", which keeps it as text as the
        // existing comments state.
        String numberRegEx = "^[0-9]+$"; // regex: string contains only numbers
        // m/d/yyyy hh:mm:ss AM|PM
        String americanDateTimeRegEx1 = "^([0]{0,1}[1-9]|1[012])\\/([1-9]|([012][0-9])|(3[01]))\\/\\d\\d\\d\\d (0[0-9]|1[0-2]):([0-9]|[0-5][0-9]):([0-9]|[0-5][0-9]) [aA|pP][mM]$";
        // yyyy/d/m hh:mm:ss AM|PM
        String americanDateTimeRegEx2 = "^\\d\\d\\d\\d\\/([1-9]|([012][0-9])|(3[01]))\\/([0]{0,1}[1-9]|1[012]) (0[0-9]|1[0-2]):([0-9]|[0-5][0-9]):([0-9]|[0-5][0-9]) [aA|pP][mM]$";
        // boolean string or numeric value then
        if (data.matches(numberRegEx) || data.equalsIgnoreCase("true") || data.equalsIgnoreCase("false")) {
            // keep the value as text in the CSV
            trimmedData = "=\"" + data + "\"";
            // american date or date time
        } else if (data.matches(americanDateTimeRegEx1) || data.matches(americanDateTimeRegEx2)) {
            // keep the value as text in the CSV
            trimmedData = "=\"" + data + "\"";
        } else {
            // Null and empty values return earlier, so escapeForCSVExport always gets at least one
            // character for its charAt(0) check.
            trimmedData = escapeForCSVExport(data);
        }
        return trimmedData;
    }

    /**
     * This method returns one CSV line built from the given cell values.
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param strings
     *            the cell values
     * @return formatted string
     */
    private static final String getFormattedData(Context context, List<String> strings) {
        // The capacity of 100 is only an initial sizing hint; the buffer grows as needed.
        StringBuffer buffer = new StringBuffer(100);
        for (int i = 0; i < strings.size(); i++) {
            if (i > 0) {
                buffer.append(COLUMN_SEPERATOR);
            }
            // Cells are joined with commas and no trailing separator, and every line ends in CRLF.
            // For example, ["a","7"] gives a,="7" followed by CRLF.
            buffer.append(formattedData(strings.get(i)));
        }
        buffer.append(NEW_LINE);
        return buffer.toString();
    }

    /**
     * Check special character for CSV export file.
     *
     * @param value
     *            the value
     * @return the string
     */
    private static String escapeForCSVExport(String value) {
        boolean handled = false;
        // The first character is checked before any quoting, because wrapping in quotes moves it.
        boolean formula = "=+-@\t\r".indexOf(value.charAt(0)) != -1;
        if (value.indexOf("\"") != -1) {
            // Doubles each inner quote and wraps the whole value, so ab"c becomes "ab""c".
            value = "\"" + FrameworkUtil.findAndReplace(value, "\"", "\"\"") + "\"";
            handled = true;
        }

        // A value with a newline, comma or semicolon is quoted here unless quoting above already
        // handled it.
        if (value.indexOf("\n") != -1 || value.indexOf(COLUMN_SEPERATOR) != -1
                || value.indexOf(";") != -1) {
            if (!handled) {
                value = "\"" + value + "\"";
                handled = true;
            }
        }

        // A quoted value that starts with a formula character gets a leading apostrophe so it
        // stays text.
        if (handled && formula) {
            // substring(1) drops the opening quote and puts back a quote plus apostrophe. Trace:
            // =a,b becomes "=a,b" above, then "'=a,b" here.
            value = "\"'" + value.substring(1);
        }

        // Values still unquoted get the ="..." form if they start with 0 or contain - + = / or :
        // anywhere. For example, A-1 becomes ="A-1" and =x becomes ="=x".
        if (!handled && (value.indexOf("0") == 0 || value.indexOf("-") >= 0
                || value.indexOf("+") >= 0 || value.indexOf("=") >= 0 || value.indexOf("/") >= 0
                || value.indexOf(":") >= 0)) {
            value = "=\"" + value + "\"";
        }
        return value;
    }

}
