package com.lanvebex.enovia.platform.tenant;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.util.MatrixException;

/**
 * This class handles the process of iterating over two tables and matching rows by
 * a given key, then passing the matching the rows for further processing.
 *
 */
public abstract class EquivalentOidSelector {

    protected ConnectionEndpoint _endExist;
    protected VaultInfo _vaultExist;
    protected ConnectionEndpoint _endEqual;
    protected VaultInfo _vaultEqual;

    /**
     * Mappings between
     * @param existEnd
     * @param existVault
     * @param equalEnd
     * @param equalVault
     */
    public EquivalentOidSelector( ConnectionEndpoint existEnd, VaultInfo existVault
            , ConnectionEndpoint equalEnd, VaultInfo equalVault
            ) {
        this._endExist = existEnd;
        this._vaultExist = existVault;
        this._endEqual = equalEnd;
        this._vaultEqual = equalVault;
    }

    /**
     * Hook for logging executed SQL; does nothing by default
     * @param sql
     * @throws MatrixException
     */
    public void logSql(String sql)
            throws MatrixException
    {
        ;
    }

    /**
     * Function to handle every pair of 'matched' rows
     * @param tableExist
     * @param tableEqual
     * @throws Exception
     */
    public abstract void handleMatchingRow(final TableData tableExist, final TableData tableEqual)
            throws Exception;

    /**
     * Function to handle when a row is 'exist' but not equal.  Subclasses may
     * override this; the default is to throw an exception.
     * @param key
     * @param tableExist
     * @throws Exception
     */
    public void handleMissingRow(String key, final TableData tableExist)
            throws Exception
    {
        throw new MatrixException(String.format("No matching OID for '%s' in '%s'"
                , key
                , tableExist.getTable().getName()
                )
                );

    }


    /**
     * Limits the EXIST side to the given oids and the EQUAL side to rows whose oid sits in
     * relatedTable under the EQUAL tenant. An empty list makes substring(0, -1) throw.
     */
    void findEquivalentOIDsByName( Table srcTable
                                 , Table relatedTable
                                 , List<Integer> equivalentOids)
            throws Exception
    {
        String destWhere = String.format(" %s in (select %s from %s where %s = %s)"
                , _vaultEqual.getOidColumnName()
                , _vaultEqual.getOidColumnName()
                , _vaultEqual.getTableName(relatedTable)
                , relatedTable.getTenantColumn() // mxTenant column
                , _endEqual.getTenant().getOid()
                );

        StringBuilder mxOids = new StringBuilder();
        for(Integer oid : equivalentOids) {
            mxOids.append(oid.toString()).append(",");
        }
        // For oids [5, 9] the built text is "5,9," and the clause becomes "<oidcol> in (5,9)".
        String srcWhere = String.format("%s in (%s)"
                    , _vaultExist.getOidColumnName()
                    , mxOids.toString().substring(0, mxOids.length() - 1) //  remove trailing comma
                );

        mapEquivalentOIDsByName(srcTable, srcWhere, destWhere);
    }




    public Map<Integer, Integer> mapEquivalentOIDsByName( Table srcTable)
            throws Exception
    {
        return mapEquivalentOIDsByName(srcTable, (String)null
                                             , (String)null
                                             );
    }


    /**
     * Reads the rows of the EXIST vault table and matches each one by name
     * against the EQUAL side, passing matched rows to handleMatchingRow.
     *
     * @param table
     * @param optionalSrcWhere optional where clause for the EXIST side
     * @param optionalDestWhere optional where clause added to the EQUAL side query
     */
    public Map<Integer, Integer> mapEquivalentOIDsByName( Table table
                                                        , String optionalSrcWhere
                                                        , String optionalDestWhere
                                                    )
            throws Exception
    {
        // Nothing is ever put in this map, so callers always get an empty one.
        HashMap<Integer, Integer> oidByLastVersion = new HashMap<Integer, Integer>();

        Statement stmtExist = null;
        ResultSet rsExist = null;

        PreparedStatement stmtEqual = null;
        ResultSet rsEqual = null;
        try {

            String mxobj = DBSchemaUtils.buildSelectAllSql(table, _vaultExist, optionalSrcWhere);
            stmtExist = _endExist.getConnection().createStatement();
            logSql( mxobj );
            rsExist = stmtExist.executeQuery( mxobj );

            // query the 'equivalent' object by name
            String query = "";
            if("mxFormat".equals(table.getName()) ) { // mxFormat uses the plain name column
                // The EQUAL query is built from the EQUAL vault's table description and runs on
                // the EQUAL connection.
                query = DBSchemaUtils.buildSelectAllSql(table, _vaultEqual,  String.format("%s = ?", "name") );
            } else {
                query = DBSchemaUtils.buildSelectAllSql(table, _vaultEqual,  String.format("%s = ?", _vaultEqual.getColumnName("name")) );
            }
                        
            if(optionalDestWhere != null) {
                // add the merge table's where clause
                query = query + " and " + optionalDestWhere;
            }
            
            
            stmtEqual = _endEqual.getConnection().prepareStatement( query );

            // Reference equality: one shared connection means both sides are the same data, so no
            // name lookup is done.
            boolean singleConnection = _endExist.getConnection() == _endEqual.getConnection();

            while( rsExist.next()) {
                TableData existData = new TableData(table, _vaultExist);
                existData.addCurrentRow(rsExist);

                // Rows flagged -1 and rows with a non-blank interface value are not matched.
                if( isDeletedRow( existData )) {
                    continue;
                }
                
                if( isFilledInterface( existData )) {
                    continue;
                }
                

                if(singleConnection) {
                    // Both sides share one connection, so the row is matched with itself

                    handleMatchingRow( existData, existData );

                } else {
                    // The name value at position 0 is the lookup key; only the first EQUAL row
                    // with that name is used.
                    String key = (String)existData.getValueBySuffix("name", 0);

                    stmtEqual.setString(1, key);

                    logSql(query+" ("+key+")");
                    rsEqual = stmtEqual.executeQuery();

                    // The default handleMissingRow throws; an override that returns skips
                    // the row.
                    if( ! rsEqual.next() ) {
                        handleMissingRow( key, existData );
                        continue;
                    }
                    TableData equalData = new TableData(table, _vaultEqual);
                    equalData.addCurrentRow(rsEqual);

                    handleMatchingRow( existData, equalData );

                }
            }
        } finally {
            // Only the last EQUAL result set is closed here; earlier ones are left to the
            // statement being re-executed.
            DBSchemaUtils.safeClose(stmtExist);
            DBSchemaUtils.safeClose(rsExist);
            DBSchemaUtils.safeClose(stmtEqual);
            DBSchemaUtils.safeClose(rsEqual);
        }
        return oidByLastVersion;
    }

    protected boolean isDeletedRow(TableData existData)
    {
        String flags = "flags";
        if( ! existData.hasDataForColumn(flags) ) {
            return false;
        }
        try {
            // A non-Integer value causes a cast failure, which is caught and treated as not
            // deleted.
            Integer value = (Integer)existData.getValueBySuffix(flags, 0);
            if(value == null) {
                return false;
            } else if( value.intValue() == -1 ) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
     
    protected boolean isFilledInterface(TableData existData)
    {
        String flags = "interface";
        if( ! existData.hasDataForColumn(flags) ) {
            return false;
        }
        try {
            String value = (String)existData.getValueBySuffix(flags, 0);
            if(value == null) {
                return false;
            } else if( value.trim().length() > 0 ) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
