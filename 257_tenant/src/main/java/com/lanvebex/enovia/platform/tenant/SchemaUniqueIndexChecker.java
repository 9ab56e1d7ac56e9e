/*
 * Reports rows that break a unique index, on connections whose JDBC driver name matches the one
 * string the code accepts; any other driver makes the run throw before any query. "show tables"
 * output supplies every non-view table whose name begins with LX or MX. For each table, its "show
 * table" text is parsed for unique-index column lists. Each list becomes a GROUP BY query with
 * HAVING count(*) > 1, and every duplicate key found is printed to standard output.
 */
package com.lanvebex.enovia.platform.tenant;

import java.io.BufferedReader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import matrix.db.Context;
import matrix.db.JPOJDBCConnection;
import matrix.util.MatrixException;
import matrix.util.StdArgs;

public class SchemaUniqueIndexChecker {
    /**
     * The option spec is built by the constructor, so mxMain needs an instance created through
     * that constructor.
     */
    private StdArgs _argsSpec;
    boolean _debug = false;

    /**
     * Only declares the debug option; the context and arguments passed here are not used, and the
     * arguments are processed in mxMain.
     */
    public SchemaUniqueIndexChecker(Context ctx, String... args) {
        _argsSpec = new StdArgs(SchemaUniqueIndexChecker.class);
        _argsSpec.addBoolean("debug","Debug Mode.",false);
    }
    public void mxMain(Context ctx, @JPOJDBCConnection Connection conn, String... args) throws Exception {
        if (!_argsSpec.process(args))
            throw new MatrixException("Invalid arguments");
        _debug=(Boolean) _argsSpec.getValue("debug",false);
        boolean nuo=false;
        String dbDriver = conn.getMetaData().getDriverName();
        // The driver name is trimmed and compared without regard to case.
        if (dbDriver != null && (dbDriver.trim().equalsIgnoreCase("NuoDB JDBC Driver"))) {
            nuo = true;
        }
        if (!nuo)
            throw new Exception("only support NuoDb");

        for (String table : getTables(conn)) {
            for (List<String> cols : getUniqueIndexes(conn, table)) {

                // For columns [A, B] in table LXT this builds "select A, B, count(*) as count from
                // LXT group by A, B having count(*) > 1".
                StringBuffer sb = new StringBuffer();
                sb.append("select ");
                for (String col : cols) {
                    sb.append(col + ", ");
                }
                sb.append("count(*) as count ");
                sb.append("from ");
                sb.append(table + " ");
                sb.append("group by ");
                boolean first = true;
                for (String col : cols) {
                    if ( first ) first = false;
                    else sb.append(", ");

                    sb.append(col);
                }
                sb.append(" having count(*) > 1");
                String query = sb.toString();

                ctx.printTrace("SQL",query);
                try (Statement stmt = conn.createStatement()) {
                    try (ResultSet rs = stmt.executeQuery(query)) {

                        // The table and index header is printed once, before the first duplicate
                        // found for that index.
                        boolean first2 = true;

                        while ( rs.next()) {
                            StringBuffer indexName = new StringBuffer();
                            List<String> values = new ArrayList();
                            for (String col : cols) {
                                values.add(rs.getString(col));
                                if (indexName.length() > 0)
                                    indexName.append(",");
                                indexName.append(col);

                            }
                            // The count is read by position, because it follows the index columns;
                            // with two index columns it is column 3.
                            String count = rs.getString(cols.size() + 1);

                            if (first2) {
                                System.out.println("Table: " + table + " index: " + indexName.toString());
                                first2 = false;
                            }

                            System.out.println("Duplicate: " + makeString(values) + " Count: " + count);
                        }
                    }
                }
            }
        }
    }
    /**
     * Reads only the first result row, which holds the whole description as multi-line text. Each
     * "Unique Index:" line gives one column list. The text starts nine characters after "on
     * field", is split on whitespace, and has commas stripped, so "A, B" becomes [A, B].
     */
    private List<List<String>> getUniqueIndexes(Connection conn, String table) throws Exception{
        List<List<String>> results=new ArrayList<>();
        try (Statement stmt = conn.createStatement()) {
            try (ResultSet rs = stmt.executeQuery(String.format("show table %s", table))) {
                if( rs.next() ) {
                    String results1=rs.getString(1);
                    if ( _debug )
                        System.out.println(results1);
                    BufferedReader rdr=new BufferedReader(new StringReader(results1));
                    String line=null;
                    while((line=rdr.readLine())!=null) {
                        String temp=line.trim();
                        if (temp.startsWith("Unique Index:")) {
                            List<String> cols=new ArrayList<>();

                            String  columnsText = temp.substring(temp.indexOf("on field") + 9);
                            if ( _debug )
                                System.out.println("*********** Unique Index Columns: " + columnsText);
                            StringTokenizer st=new StringTokenizer(columnsText);
                            while (st.hasMoreTokens()) {
                                String column = st.nextToken().replace(",", "");
                                cols.add(column);
                            }
                            results.add(cols);
                        }
                    }
                }
            }
        }
        return results ;
    }
    /**
     * Reads the first row of "show tables" as multi-line text. Each line is trimmed and
     * upper-cased, then kept when it starts with LX or MX and does not contain "IS A VIEW".
     */
    private List<String> getTables(Connection conn) throws Exception{
        List<String> results=new ArrayList<>();
        try (Statement stmt = conn.createStatement()) {
            try (ResultSet rs = stmt.executeQuery("show tables")) {
                if (rs.next()) {
                    String results1=rs.getString(1);
                    if ( _debug )
                        System.out.println(results1);
                    BufferedReader rdr=new BufferedReader(new StringReader(results1));
                    String line=null;
                    while((line=rdr.readLine())!=null) {
                        String temp=line.trim().toUpperCase();
                        if (temp.startsWith("LX") || temp.startsWith("MX")) {
                            if (temp.indexOf("IS A VIEW")!=-1)
                                continue;
                            results.add(temp.toString());
                        }
                    }

                }
            }
        }
        return results;
    }
    /**
     * Joins the values with single spaces and drops the trailing one. It needs at least one value,
     * because an empty list makes substring(0, -1) throw.
     */
    public static String makeString(List<String> values) {
        StringBuilder sb = new StringBuilder();
        for (String v : values) {
            sb.append(v + " ");
        }
        return sb.substring(0,sb.length() - 1);

    }
}
