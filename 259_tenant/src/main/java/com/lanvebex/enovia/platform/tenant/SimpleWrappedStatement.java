/*
 * Binds one value to a numbered parameter of a prepared statement according to the column's data
 * type, and records a readable form of each bound value in a debug list. String and INT values
 * pass through a replaceable Delegate that may rewrite them, and an INT delegate result can veto
 * the row. OrderedWrappedStatement calls setFieldByColumn once per recipe column.
 */
package com.lanvebex.enovia.platform.tenant;

import java.io.StringReader;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class SimpleWrappedStatement {

    /**
     * The default delegate returns values unchanged; a subclass can rewrite strings or ints, and
     * an int result of -100 makes setFieldByColumn report the row as skipped.
     */
    public static class Delegate {

        public Integer handleIntColumn(Column column, Integer val,
                                       SimpleWrappedStatement statement) throws Exception {
            return val.intValue();
        }

        public String handleStringColumn(Column column, String val,
                                         SimpleWrappedStatement statement) throws Exception {
            return val;
        }
    }

    final PreparedStatement _statement;

    private Delegate _delegate = new Delegate();

    public SimpleWrappedStatement(PreparedStatement statement) {
        _statement = statement;
    }

    public void setDelegate(Delegate _delegate) {
        // Null resets to the pass-through delegate, so _delegate is never null.
        this._delegate = _delegate == null ? new Delegate() : _delegate;
    }

    /**
     * i is the 1-based JDBC parameter index. The result is false only when the INT delegate
     * answers -100; every other outcome is true or an exception.
     */
    public boolean setFieldByColumn(int i, Column c, Object v, List<Object> debugTracker)
            throws Exception {

        // Without a caller list, a throwaway one absorbs the debug entries so the add calls below
        // need no null checks.
        if (debugTracker == null) {
            debugTracker = new ArrayList<Object>();
        }
        boolean ret = true;


        switch (c.getType()) {
            case STRING: {
                String sV = (String) v;
                String retString = _delegate.handleStringColumn(c, sV, this);
                // A null or empty delegate result binds an empty string, never SQL NULL.
                if (retString == null || retString.isEmpty()) {
                    _statement.setString(i, "");
                    debugTracker.add("");
                } else {
                    _statement.setString(i, retString);
                    debugTracker.add(retString);
                }
                break;
            }
            case CLOB: {
                String sV = (String) v;
                if (sV != null) {
                    StringReader reader = new StringReader(sV);
                    // The reader is passed with the string length so the driver streams exactly
                    // that many characters.
                    _statement.setCharacterStream(i, reader, sV.length());
                    debugTracker.add("CLOB - len=" + sV.length());
                } else {
                    _statement.setNull(i, Types.VARCHAR);
                    debugTracker.add("CLOB - NULL");
                }
                break;
            }
            case BLOB:
            case BINARY: {
                byte[] binVal = (byte[]) v;
                if (binVal != null) {
                    _statement.setBytes(i, binVal);
                    debugTracker.add("BLOB - bytes=" + binVal.length);
                } else {
                    _statement.setNull(i, Types.BLOB);
                    debugTracker.add("BLOB - NULL");
                }
                break;
            }
            case INT: {
                Integer intV = null;
                // A null INT binds SQL NULL, except for the three sentinel columns, which always
                // go to the delegate so it can supply the value.
                if (v == null && !(this.specialColumns(c))) {
                    _statement.setNull(i, Types.INTEGER);
                    debugTracker.add(v + " ===> NULL");
                } else {

                    intV = (Integer) v;
                    Integer retIntV = _delegate.handleIntColumn(c, intV, this);

                    // The delegate returns -100 to skip this row
                    if (retIntV == -100) {
                        // The parameter stays unbound and false propagates to the caller.
                        ret = false;
                    } else {
                        _statement.setLong(i, retIntV);

                        debugTracker.add(v + " ===> " + retIntV);
                    }
                }
                break;
            }
            case DATE: {
                Timestamp time = (Timestamp) v;
                if (time != null) {
                    _statement.setTimestamp(i, time);
                    debugTracker.add(time);
                } else {
                    _statement.setNull(i, Types.TIMESTAMP);
                    debugTracker.add(time);
                }
                break;
            }
            case DOUBLE: {
                if (v == null) {
                    _statement.setNull(i, Types.DOUBLE);
                    debugTracker.add(v + " ===> NULL");
                } else {
                    Double tmp = (Double) v;
                    _statement.setDouble(i, tmp);
                    debugTracker.add(tmp);
                }
                break;
            }
            case BOOLEAN: {
                if (v == null) {
                    _statement.setNull(i, Types.BOOLEAN);
                    debugTracker.add(v + " ===> NULL");
                } else {
                    try {
                        Boolean tmp = (Boolean) v;
                        _statement.setBoolean(i, tmp);
                        debugTracker.add(tmp);
                    } catch (Exception e) {
                        System.out.println(c.getName());
                        throw e;
                    }
                }
                break;
            }
            // Any type not handled above fails the binding with an exception.
            default: {
                throw new Exception(
                        "Missing handler for type: " + c.getType().toString());
            }
        }
        return ret;
    }

    /**
     * Matches c against the three static sentinel columns of OrderedWrappedStatement.
     */
    private boolean specialColumns(Column c) {
        boolean ret = false;

        if (c.equals(OrderedWrappedStatement.SET_ToAdminVaultOID)
                || c.equals(OrderedWrappedStatement.SET_ToCurrentVaultOID)
                || c.equals(OrderedWrappedStatement.SET_ToCrossVaultOID))
            ret = true;

        return ret;
    }
}
