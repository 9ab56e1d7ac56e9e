/*
 * Static helpers that copy table rows between JDBC result sets and prepared statements according
 * to each schema column's type, build parameterized insert statements, and run MQL queries for
 * tenant listings and context flags. A value read with getColumnData can be passed to
 * setFieldByColumn at the parameter position of its column. The position comes from the insert
 * built by buildInsertSqlForTable, whose placeholders follow the table's column order. The tenant
 * helpers turn MQL command output into one list entry per line.
 */
package com.lanvebex.enovia.platform.tenant.shared;

import com.lanvebex.platform.VaultInfo;
import com.lanvebex.platform.schema.Column;
import com.lanvebex.platform.schema.Table;

import java.io.StringReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

public class Utils
{

    public final static int BATCH_SIZE = 2000;

    /**
     * Reads the column by name and boxes it according to the column type. A type with no case
     * returns null. For INT, DOUBLE and BOOLEAN, the JDBC getters return 0, 0.0 or false for SQL
     * NULL, so wasNull is checked and a null stored there is read back as null.
     */
    public static Object getColumnData(ResultSet source,Column column) throws SQLException {
        Object value = null;
        switch (column.getType()) {
            case STRING:
            case CLOB:
                value = source.getString(column.getName());
                break;

            case BINARY:
            case BLOB:
                value = source.getBytes(column.getName());
                break;
                
            case INT:
                value = source.getInt(column.getName());
                if (source.wasNull()) value = null;
                break;
                
            case DOUBLE:
                value = source.getDouble(column.getName());
                if (source.wasNull()) value = null;
                break;
                
            case DATE:
                value = source.getTimestamp(column.getName());
                break;
                
            case BOOLEAN:
                value = source.getBoolean(column.getName());
                if (source.wasNull()) value = null;
                break;
        } 
        return value;
    }

    /**
     * Binds value at the 1-based parameter colIndex using the column's type and appends a readable
     * record of what was bound to traceData. A null traceData is replaced by a local list, so that
     * trace is not visible to the caller. The method returns setByActualType, which is never
     * reassigned and so is true whenever no exception is thrown. A value whose runtime class does
     * not match the column type fails at its cast with ClassCastException.
     */
    public static boolean setFieldByColumn( PreparedStatement targetStatement, int colIndex, Column column, Object value, List<Object> traceData) throws Exception
    {
        if(traceData == null)
            traceData = new ArrayList<>();
        
        boolean setByActualType = true;
        switch (column.getType()) {
        
            case STRING: {
                    String aString = (String) value;
                    // Null and empty strings are both bound as "", so a STRING column written here
                    // never receives SQL NULL.
                    if ((aString != null) && (!aString.isEmpty())) {
                        targetStatement.setString(colIndex, aString);
                        traceData.add(aString);
                    } else {
                        targetStatement.setString(colIndex, "");
                        traceData.add("");
                    }
                }
                break;
                
            case CLOB:
                {
                    String aString = (String) value;
                    if (aString != null) {
                        StringReader reader = new StringReader (aString);
                        // The reader is given the exact string length, so the driver reads the
                        // whole text as a character stream.
                        targetStatement.setCharacterStream (colIndex, reader, aString.length());
                        traceData.add("CLOB - len=" + aString.length());
                    } else {
                        targetStatement.setNull (colIndex, Types.VARCHAR);
                        traceData.add("CLOB - NULL");
                    }
                }
                break;
                
            case BINARY:
            case BLOB:
                {
                    byte[] aByte = (byte[]) value;
                    if (aByte != null) {
                        targetStatement.setBytes (colIndex, aByte);
                        traceData.add("BLOB - bytes=" + aByte.length);
                    } else {
                        targetStatement.setNull (colIndex, Types.BLOB);
                        traceData.add("BLOB - NULL");
                    }
                }
                break;

            case INT:
                if (value == null) {
                    targetStatement.setNull (colIndex, Types.INTEGER);
                    // With a null value the trace entry reads "null ===> NULL".
                    traceData.add(value + " ===> NULL");
                }
                else {
                    // The value must be an Integer to unbox; it is widened and bound with setLong,
                    // so Integer 42 is traced as "42 ===> 42".
                    int anInt = (int) value;
                    targetStatement.setLong (colIndex, anInt);
                    traceData.add(value + " ===> "+ anInt);
                }
                break;
                
            case DOUBLE:
                if (value == null) {
                    targetStatement.setNull (colIndex, Types.DOUBLE);
                    traceData.add(value + " ===> NULL");
                }
                else {
                    Double aDouble = (Double) value;
                    targetStatement.setDouble (colIndex, aDouble);
                    traceData.add(aDouble);
                }
                break;
                
            case DATE:
                Timestamp aDate = (Timestamp) value;
                if (aDate != null) {
                    targetStatement.setTimestamp (colIndex, aDate);
                    traceData.add(aDate);
                }
                else {
                    targetStatement.setNull (colIndex, Types.TIMESTAMP);
                    // A null date is recorded in the trace as a null element.
                    traceData.add(aDate);
                }
                break;
                
            case BOOLEAN:
                // booleans are stored as 0/1 integers
                if (value == null) {
                    targetStatement.setNull (colIndex, Types.INTEGER);
                    traceData.add(value + " ===> NULL");
                }
                else {
                    // The value must be a Boolean; true binds 1 and false binds 0.
                    boolean aBoolean = (boolean) value;
                    if (aBoolean) {
                        targetStatement.setInt (colIndex,1);
                        traceData.add(1);
                    } else {
                        targetStatement.setInt (colIndex,0);
                        traceData.add(0);
                    }
                }
                break;
                
            default:
                // Reached for any column type that has no case above.
                throw new Exception("Missing handler for type: " + column.getType().toString());
        }
        
        return setByActualType;
    
    }

    
    /**
     * Builds an insert statement with one "?" per column, in table column order. For example,
     * prefix "t1", table name "X" and columns A and B give "insert into t1_X (A,B) values (?,?)".
     * A null or empty prefix adds no prefix.
     */
    public static String buildInsertSqlForTable( Table table, VaultInfo vaultInfo, String prefix)
    {
        String theTablePrefix = "";
        
        if(prefix != null && prefix.length() > 0)
        {
            theTablePrefix = prefix +"_";
        }
        
        StringBuilder theFields= new StringBuilder();
        StringBuilder theValues = new StringBuilder();
        
        // The double cast lets the column list be iterated as List<Column>.
        for(Column col : (List<Column>) (List) table.getColumn())
        {
            theFields.append(col.getName()+",");
            theValues.append("?,");
        }

        // Removes the trailing comma; a table with no columns makes this deleteCharAt(-1) and
        // throws StringIndexOutOfBoundsException.
        theFields.deleteCharAt(theFields.length()-1);
        theValues.deleteCharAt(theValues.length()-1);

        // The prefix is placed directly before the vault's table name, with no separator beyond
        // the appended underscore.
        String sql = String.format("insert into %s%s (%s) values (%s)", theTablePrefix , vaultInfo.getTableName(table), theFields ,theValues);
        
        return sql;
        
    }
    
    /**
     * Each line of the "list tenant" output becomes one entry. String.split drops trailing empty
     * strings, but empty output still yields a list with one empty string.
     */
    public static List<String> listTenants( Context ctx) throws MatrixException
    {
        List<String> tenantList = new ArrayList<String>();
        String tenantsOutput = MQLCommand.exec(ctx,"list tenant");
        String[] lines = tenantsOutput.split("\n");
        for(String aLine : lines)
        {
            tenantList.add(aLine);
        }
        return tenantList;
    }
    
    /**
     * Works like listTenants, but the dump selection returns the tenantuid value of each tenant,
     * one per line.
     */
    public static List<String> listTenantUIDs( Context ctx) throws MatrixException
    {
        List<String> tenantList = new ArrayList<String>();
        String tenantsOutput = MQLCommand.exec(ctx,"list tenant select tenantuid dump");
        String[] lines = tenantsOutput.split("\n");
        for(String aLine : lines)
        {
            tenantList.add(aLine);
        }
        return tenantList;
    }
    
    
    /**
     * Returns the first column whose name matches colName exactly, case-sensitively, or null if
     * none matches. A null colName never matches.
     */
    public static Column getColumnByName( Table table,String colName)
    {
        for(Column col : (List<Column>) (List) table.getColumn())
        {
            if(col.getName().equals(colName))
                return col;
        }
        return null;
    }


    public static boolean isContextSystemBusiness(Context ctx) throws MatrixException
    {                     
        // Prints the user.system and user.business flags joined by "|", for example "TRUE|FALSE".
        String sResult = MQLCommand.exec( ctx, "print context select user.system user.business dump |"); 
        
        // The context counts as system and business only if "FALSE" appears nowhere in the output.
        // Output such as "TRUE|TRUE", or empty output, gives true.
        boolean noFalse = sResult.indexOf("FALSE") == -1;
        
        if( noFalse )
        {
            return true;      
        }
        return false;
    } 

}
