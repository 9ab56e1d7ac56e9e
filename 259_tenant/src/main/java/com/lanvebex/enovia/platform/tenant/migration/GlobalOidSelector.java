/*
 * Pairs rows of a table in the tenant-side ("exist") vault with same-named rows whose tenant
 * column is 1, then decides row by row whether a row is handed on as its own match or with a
 * counterpart. findGlobalOIDsByName builds the selection clauses and routes each table by id to
 * one strategy: no matching, matching by name, by name plus owner, by parent plus name, or by name
 * with per-table exclusion lists. Each strategy reads the candidate rows, and most skip deleted or
 * filled-interface rows. Each then calls handleMatchingRow, and recordOidPair once a counterpart
 * is found. Owner and parent lookups read the subclass cache and _preMappedOids, so entries for
 * the owning tables must already be present.
 */
package com.lanvebex.enovia.platform.tenant.migration;

import com.lanvebex.enovia.platform.tenant.Column;
import com.lanvebex.enovia.platform.tenant.ConnectionEndpoint;
import com.lanvebex.enovia.platform.tenant.DBSchemaUtils;
import com.lanvebex.enovia.platform.tenant.EquivalentOidSelector;
import com.lanvebex.enovia.platform.tenant.Table;
import com.lanvebex.enovia.platform.tenant.TableData;
import com.lanvebex.enovia.platform.tenant.TableType;
import com.lanvebex.enovia.platform.tenant.VaultInfo;
import com.calnera.jdom.Element;
import com.calnera.jdom.input.SAXBuilder;

import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply the oid cache lookup and the recording of matched pairs; everything else,
 * including the SQL, lives here.
 */
public abstract class GlobalOidSelector extends EquivalentOidSelector
{
    
    /**
     * Keyed by a referenced table name, each inner map takes a source oid to the oid already
     * chosen for it; only mapOid reads it, and it is never modified here.
     */
    Map<String, Map<Integer,Integer>> _preMappedOids = null;

    /**
     * Used only to find the table description for the mxdesc row read in mapSearchIndexOIDs.
     */
    protected DBSchemaUtils _dbSchema;
    
    private Logger _logger = null;
    
    /**
     * Static, so the exclusion lists parsed on the first getExclusions call are shared by every
     * selector in the class loader and never reloaded.
     */
    private static Map<String, Map<String, Boolean>> _exclusion = null;
    
    
    /**
     * Utilize _preMappedOids to map the oid for mxField, mxAttrType.
     */
    public GlobalOidSelector(ConnectionEndpoint endExist, VaultInfo vaultExist, ConnectionEndpoint endEqual, VaultInfo vaultEqual,
            Map<String, Map<Integer,Integer>> preMappedOids, DBSchemaUtils dbSchema, Logger logger)
    {
        // The superclass keeps the two endpoints and vaults that the queries below read through
        // _endExist, _vaultExist, _endEqual and _vaultEqual.
        super(endExist, vaultExist, endEqual, vaultEqual);
        
        _preMappedOids = preMappedOids;
        
        _dbSchema = dbSchema;
        
        _logger = logger;
    }
    
    /**
     * Builds both clauses from the table alone and hands them to the dispatcher; matchedMXObject
     * is not read here.
     */
    public void findGlobalOIDsByName(Table table, Table matchedMXObject, List<Integer> rules) throws Exception 
    {
        StringBuilder sb = new StringBuilder();
        for(Integer col : rules) {
        	sb.append(col.toString()).append(",");
        }
        // Selects only rows whose oid is registered in mxoid under this table's id as kind and
        // with a tenant other than cOidNothing, e.g. for table id 9 and oid column mxOid: "mxOid
        // in (select mxoid from mxoid where mxkind=9 and mxtenant!=…)".
        String existClause = String.format("%s in (select mxoid from mxoid where mxkind=%s and mxtenant!=%s)", getOidColumnName(table), table.getId(), DBSchemaUtils.cOidNothing);
        // ADMIN tables carry their tenant in mxtenant and all other table types in lxtenant;
        // either way only tenant 1 rows are candidates for matching.
        String equalClause = table.getType()==TableType.ADMIN?"mxtenant=1":"lxtenant=1";
        mapGlobalOIDsByNameSorter(table, existClause, equalClause);
    }

    /**
     * Tables whose name starts with mxFormat use the literal column "Oid"; every other table uses
     * the exist vault's oid column name.
     */
    private String getOidColumnName(
    		Table table) {
        if(table.getName().startsWith("mxFormat")) {
        	return "Oid";
        } else {
        	return _vaultExist.getOidColumnName();
        }
	}

	/**
	 * Checks run in a fixed order and the first hit wins, so a table id listed in two groups takes
	 * the earlier branch; id 44 is a mail-set table and gets mapNonsharedOIDs, not the workspace
	 * branch.
	 */
	private Map<Integer,Integer> mapGlobalOIDsByNameSorter(Table table, String existClause, String equalClause) throws Exception
    {
        Map<Integer,Integer> map = null;
        
        // Mail-set tables and table id 110 are never compared with global rows: each row maps to
        // itself.
        if(isMailSetTable(table) || table.getId().intValue()==110) {
            map = mapNonsharedOIDs(table, existClause, equalClause);
        } else if (table.getId().intValue()==55 ){
            // Table id 55 is split by its mxtype column, since different types need different
            // strategies.
            map = mapGlobalOIDsForMXADMIN(table, existClause, equalClause);
        } else if (isWorkspaceTable(table)) {
            map = mapGlobalOIDsIfSystem(table, existClause, equalClause);
        } else if (isOwnedObjectTable(table)){
            map = mapGlobalOIDsByNameWithOwnerIfExistWithExclusions(table, existClause, equalClause);
        } else if (isInternalObjectTable(table)){
            map = mapGlobalOIDsByParent(table, existClause, equalClause);
        } 
        else {
            // Fallback for every table id not caught above: match by name alone against tenant 1
            // rows, honouring the exclusion list.
            map = mapGlobalOIDsByNameIfExistWithExclusions(table, existClause, equalClause);
        }
        return map;
    }

    /**
     * Gives the column holding a workspace row's owner: ids 38, 39 and 44 use mxParent, 26 uses
     * mxUser, and 78, 79 and 84 use mxOwner; any other id yields the empty string.
     */
    private String getWorkspaceOwnerColumnName(Table table) {
        switch(table.getId()) {
        case 38:
            return "mxParent";
        case 26:
            return "mxUser";
        case 78:
            return "mxOwner";
        case 79:
            return "mxOwner";
        case 39:
            return "mxParent";
        case 84:
            return "mxOwner";
       case 44:
           return "mxParent";
        default:
            return "";
                
        }
    }

    /**
     * Reads the mxtype of every selected row, builds one "mxOid in (...)" clause per type, and
     * processes each type separately: types 6, 7 and 9 are matched by name with exclusions, all
     * other types map to themselves. Types come from a HashMap, so their order of processing is
     * unspecified.
     */
    private Map<Integer,Integer> mapGlobalOIDsForMXADMIN(Table table, String existClause,
            String equalClause) throws Exception {
        Map<Integer, String> map = getMXADMINExistClauseMap(table, existClause);
        // Each call gets the clause for its own type in place of existClause, so it reads only
        // that type's rows.
        for(Integer type: map.keySet()) {
            switch(type) {
            case 7:
                mapGlobalOIDsByNameIfExistWithExclusions(table, map.get(type), equalClause);
                break;
            case 9:
                mapGlobalOIDsByNameIfExistWithExclusions(table, map.get(type), equalClause);
                break;
            case 6:
                mapGlobalOIDsByNameIfExistWithExclusions(table, map.get(type), equalClause);
                break;
            default:
                mapNonsharedOIDs(table, map.get(type), equalClause);
                break;
                
            }
            
        }
        
        return null;
    }

    /**
     * Matches a single row through its description: the first row selected by existClause is
     * compared with the mxdesc row of a tenant 1 admin of type 9 that has the same description.
     * Only that first row is handled; with no rows nothing is handled.
     */
    private Map<Integer,Integer> mapSearchIndexOIDs(Table table, String existClause, String equalClause) throws Exception {
        Map<Integer, Integer> result = new HashMap<>();
        
        String sql1 = DBSchemaUtils.buildSelectAllSql(table, _vaultExist, existClause);
        Statement stat = _endExist.getConnection().createStatement();
        try {
            logSql(sql1);
            ResultSet rs = stat.executeQuery(sql1);
            try {

                // existClause is evaluated inside a subquery on mxdesc, so it must name mxdesc
                // columns, and that subquery must return at most one row for SQL to accept the
                // comparison.
                String sql2 = String.format("select * from mxdesc where mxoid in (select mxoid from mxadmin where mxtype=9 and mxtenant=1) and mxdesc=(select mxdesc from mxdesc where %s)",
                        existClause);
                Statement instat = _endEqual.getConnection().createStatement();
                try {
                    if (rs.next()) {
                        TableData existTD = new TableData(table, _vaultExist);
                        existTD.addCurrentRow(rs);

                        logSql(sql2);
                        ResultSet equalrs = instat.executeQuery(sql2);
                        try {

                            if (equalrs.next()) {

                                // The equal row comes from mxdesc, not from this table, so it is
                                // read with the table description found by kind 4 rather than with
                                // table.
                                Table dbEntry = _dbSchema.findTableByKind(4);
                                TableData equalTD = new TableData(dbEntry, _vaultEqual);
                                equalTD.addCurrentRow(equalrs);
                                handleMatchingRow(existTD, equalTD);

                            } else {
                                // No global description matched, so the row is passed as its own
                                // match.
                                handleMatchingRow(existTD, existTD);
                            }
                        } finally {
                            equalrs.close();
                        }
                    }
                } finally {
                    instat.close();
                }
            } finally {
                rs.close();
            }
        } finally {
            stat.close();
        }
        return result;
    
    }
    
    /**
     * Every row picked by existClause is passed as its own match; unlike the name-matching
     * strategies, no row is skipped here, deleted ones included.
     */
    private Map<Integer,Integer> mapNonsharedOIDs(Table table, String existClause, String equalClause) throws Exception {
        Map<Integer, Integer> result = new HashMap<>();
        
        String sql1 = DBSchemaUtils.buildSelectAllSql(table, _vaultExist, existClause);
        Statement stat = _endExist.getConnection().createStatement();
        try {
            logSql(sql1);
            ResultSet rs = stat.executeQuery(sql1);
            try {
                while(rs.next()) {
                    TableData dbEntry = new TableData(table, _vaultExist);
                    dbEntry.addCurrentRow(rs);
                    handleMatchingRow(dbEntry, dbEntry);
                }
            } finally {
                rs.close();
            }
        } finally {
            stat.close();
        }
        return result;
    }

    
    
    /**
     * Groups the oids selected by existClause by mxtype and turns each group into a clause.
     * Example: rows (7,101), (7,102), (9,205) give {7="mxOid in (101,102)", 9="mxOid in (205)"}. A
     * type appears only if it has at least one row, so no clause is ever an empty "in ()".
     */
    private Map<Integer, String> getMXADMINExistClauseMap(Table table,
            String existClause) throws Exception{
        Map<Integer, String> result = new HashMap<>();
        Map<Integer, List<Integer>> exOids = new HashMap<>();
        String sql1 = String.format("select mxtype, mxoid from mxadmin where %s",
                existClause);
        Statement stat = _endExist.getConnection().createStatement();
        try {
            logSql(sql1);
            ResultSet rs = stat.executeQuery(sql1);
            try {
                while(rs.next()) {
                    int mxtype = rs.getInt(1);
                    int oid = rs.getInt(2);
                    // First oid of a type creates that type's list; later ones append, keeping the
                    // order the rows were read in.
                    List<Integer> oids = exOids.get(mxtype);
                    if(oids==null) {
                        oids = new ArrayList<>();
                        exOids.put(mxtype, oids);
                    }
                    oids.add(oid);
                }
                
                for(Integer type:exOids.keySet()) {
                    List<Integer> oids = exOids.get(type);
                    StringBuffer sb = new StringBuffer();
                    sb.append("mxOid in (");
                    for(int i=0;i<oids.size();i++) {
                        if(i>0) sb.append(",");
                        sb.append(oids.get(i));
                    }
                    sb.append(")");
                    result.put(type, sb.toString());
                }
            } finally {
                rs.close();
            }
        } finally {
            stat.close();
        }
        return result;
    }

    

    /**
     * Rows of these table ids are matched by parent plus name rather than by name alone.
     */
    private boolean isInternalObjectTable(
            Table table) {
        switch(table.getId()) {
            case 25:
            case 19:
            case 52:
            case 91:
                return true;
            default:
                return false;
        }
    }
    
    private boolean isUserTable(Table table) {
        return table.getId().intValue()==7;
    }

    /**
     * Mail-set tables are never matched; see the first branch of the dispatcher.
     */
    private boolean isMailSetTable(Table table){
        switch(table.getId()) {
        case 42:
        case 44:
            return true;
        default:
            return false;
        }
        
    }

    
    
    /**
     * Workspace tables are matched only for rows owned by oid 1; each id here has an owner column
     * in getWorkspaceOwnerColumnName.
     */
    private boolean isWorkspaceTable(Table table){
        switch(table.getId()) {
        case 26:
        case 78:
        case 79:
        case 38:
        case 84:
        case 39:
            return true;
        default:
            return false;
        }
        
    }

    /**
     * Only table id 9 is matched by name plus owner, with exclusions.
     */
    private boolean isOwnedObjectTable(Table table){
        switch(table.getId()) {
            case 9:
            return true;
        default:
            return false;
        }
        
    }


    /**
     * Matches child rows whose parent already has a global counterpart. All exist rows are read
     * into memory first, then all tenant 1 rows are keyed by parent value followed by name. Each
     * exist row's parent is looked up in the subclass cache, and the row's match is looked up
     * under the mapped parent and the row's name. Rows with no cached parent or no key hit map to
     * themselves.
     */
    Map<Integer,Integer> mapGlobalOIDsByParent(Table table, String existClause, String equalClause) throws Exception {
        Map<Integer, Integer> result = new HashMap<>();
        
        Column parentColumn = findParentColumn(table);
               
        List<Object[]> existList = new ArrayList<>();
        String sql1 = DBSchemaUtils.buildSelectAllSql(table, _vaultExist, existClause);
        Statement stat = _endExist.getConnection().createStatement();
        try {
            logSql(sql1);
            ResultSet rs = stat.executeQuery(sql1);
            try {
                while(rs.next()) {
                    // Rows are copied out as arrays so this statement and result set can close
                    // before the second query runs.
                    existList.add(TableData.getRowData(table, rs));
                }
            } finally {
                rs.close();
            }
        } finally {
            stat.close();
        }

        String sql2 = DBSchemaUtils.buildSelectAllSql(table, _vaultExist, equalClause);
        Statement instat = _endExist.getConnection().createStatement();
        try {
            logSql(sql2);
            Map<String,TableData> equalList = new HashMap<>();
            ResultSet equalrs = instat.executeQuery(sql2);
            try {
                String nameColumn = _vaultEqual.getColumnName("name");
                while(equalrs.next()) {
                    TableData equal = new TableData(table, _vaultExist);
                    equal.addCurrentRow(equalrs);
                    // Key is parent value and name joined with no separator, e.g. parent 1234 and
                    // name "Title" give "1234Title"; a later row with the same key replaces an
                    // earlier one.
                    String key = equal.getValue(parentColumn, 0)+(String)equal.getValue(nameColumn, 0);
                    equalList.put(key, equal);
                }
            } finally {
                equalrs.close();
            }

            
            for(Object[] row:existList) {
               TableData exist = new TableData(table, _vaultExist);
               exist.addCurrentRow(row);
               if(isDeletedRow(exist) || isFilledInterface(exist)) {
                   continue;
               }
               
               // The parent column must hold an Integer; it is unboxed by mapOid below, so a null
               // parent would fail there.
               Integer parent = (Integer) exist.getValue(parentColumn, 0);
               Integer mapParent = getGlobalOidFromCachedMap(parent);
                if(mapParent==null) {
                    handleMatchingRow(exist, exist);
                }else { 
                
                
                    String attribute = (String) exist.getValueBySuffix("name",0);
                    // Looks up with the parent's mapped global oid, so an exist row with parent
                    // 500 cached as 37 and name "Title" finds the tenant 1 row keyed "37Title".
                    TableData equal = equalList.get(mapParent.toString()+attribute);
                    if(equal==null) {
                        handleMatchingRow(exist, exist);
                    } else { 
                        
                        // Can return null when no premapped entry exists for the parent; a null
                        // value is treated as differing from the original parent.
                        Integer newParent = mapOid(table.getName(),parentColumn.getRefTable(), parent);
                        // If the premapped parent is the same oid as the original (and not
                        // cOidNothing), the parent kept its own oid, so the child keeps its own
                        // too; e.g. parent 500 mapped to 500 stays, mapped to 37 takes the global
                        // row.
                        if(newParent!=null && parent.intValue()==newParent.intValue() && parent.intValue()!=DBSchemaUtils.cOidNothing) {
                            handleMatchingRow(exist, exist);
                        } else {
                            handleMatchingRow(exist, equal);
                        }
                        // The pair is recorded in both branches, so a row that keeps its own oid
                        // still has its global counterpart recorded.
                        recordOidPair(exist, equal);
                    }
                }
            }
            
            return result;

        } finally {
            instat.close();
        }
    
    }
    
    /**
     * Returns the oid already chosen for the given oid, or null when none is cached; every caller
     * treats null as "keep the row's own oid".
     */
    public abstract Integer getGlobalOidFromCachedMap(Integer globalOid);


    /**
     * Resolves an owner or parent oid through _preMappedOids. Oid 1 is returned unchanged;
     * otherwise the map for the referenced table is used when present. With no such map, mxField
     * rows try mxForm then mxTTable, and mxAttrType rows try mxInterface, mxBusType, then
     * mxRelType; the first hit wins and other tables get null. Example: an mxAttrType parent 812
     * absent from mxInterface but mapped to 40 in mxBusType yields 40. When the referenced table's
     * map exists but lacks the oid, null is returned with no fallback.
     */
    private Integer mapOid(String tableName, String name ,Integer oid) {
        if(oid.intValue()==1)
            return oid;
        Map<Integer,Integer> equalList = this._preMappedOids.get(name);
        if(equalList==null) {
            Integer mapParent = null;
            if(tableName.equals("mxField")) {
                equalList = this._preMappedOids.get("mxForm");
                if(equalList!=null) {
                    mapParent = equalList.get(oid);
                }
                if(mapParent==null) {
                    equalList = this._preMappedOids.get("mxTTable");
                    if(equalList!=null) {
                        mapParent = equalList.get(oid);
                    }
                }
            } else if(tableName.equals("mxAttrType")) {
                equalList = this._preMappedOids.get("mxInterface");
                if(equalList!=null) {
                    mapParent = equalList.get(oid);
                }
                if(mapParent==null) {
                    equalList = this._preMappedOids.get("mxBusType");
                    if(equalList!=null) {
                        mapParent = equalList.get(oid);
                    } 
                }
                if(mapParent==null) {
                    equalList = this._preMappedOids.get("mxRelType");
                    if(equalList!=null) {
                        mapParent = equalList.get(oid);
                    } 
                }
            }
            return mapParent;
        }
        return equalList.get(oid);
    }


    /**
     * Picks the first indexed column other than mxName and mxTenant, else a column named mxOwner,
     * else null; callers use the result without a null check, so tables sent to them need one of
     * these columns.
     */
    private Column findParentColumn(Table table) {
        List<Column> columns = table.getColumn();
        for(Column col:columns) {
            if(col.isIndex() && !col.getName().equals("mxName") && !col.getName().equals("mxTenant")) {
                return col;
            }
        }
        for(Column col:columns) {
            if(col.getName().equals("mxOwner")) {
                return col;
            }
        }
        return null;
    }
    
    /**
     * Matches by name and by the owner's cached global oid, one prepared query per row, then runs
     * the history comparison: the row takes the global match only if the tenant row is not both
     * newer and richer in history. A matched pair is recorded either way.
     */
    Map<Integer,Integer> mapGlobalOIDsByNameWithOwner(Table table, String existClause, String equalClause) throws Exception {
        Map<Integer, Integer> result = new HashMap<>();
        
        Column ownerColumn = findParentColumn(table);
               
        List<Object[]> existList = new ArrayList<>();
        String sql1 = DBSchemaUtils.buildSelectAllSql(table, _vaultExist, existClause);
        Statement stat = _endExist.getConnection().createStatement();
        try {
            logSql(sql1);
            ResultSet rs = stat.executeQuery(sql1);
            try {
                while(rs.next()) {
                    existList.add(TableData.getRowData(table, rs));
                }
            } finally {
                rs.close();
            }
        } finally {
            stat.close();
        }

        // Parameter 1 is the name and parameter 2 the owner oid; equalClause, when given, narrows
        // the result to tenant 1 rows.
        String sql2 = DBSchemaUtils.buildSelectAllSql(table, _vaultExist, String.format("%s = ? and %s= ?", _vaultEqual.getColumnName("name"), ownerColumn.getName()));
        if(equalClause!=null) {
            sql2 += " and "+equalClause;
        }
        logSql(sql2);
        PreparedStatement instat = _endEqual.getConnection().prepareStatement(sql2);
        try {
            String asssql = buildCompareGlobalSql();
            logSql(asssql);
            PreparedStatement assinstat = _endEqual.getConnection().prepareStatement(asssql);
            try {
                for(Object[] row:existList) {
                   TableData exist = new TableData(table, _vaultExist);
                   exist.addCurrentRow(row);
                   if(isDeletedRow(exist) || isFilledInterface(exist)) {
                       continue;
                   }
                   
                   String attribute = (String) exist.getValueBySuffix("name",0);
                   Integer ownerOid = (Integer) exist.getValue(ownerColumn, 0);

                   Integer mapOwnerOid = getGlobalOidFromCachedMap(ownerOid);
                   Integer mapedOwnerOid = mapOid(table.getName(),ownerColumn.getRefTable(), ownerOid);
                   // Rows whose owner has no cached global oid, or whose owner (other than 1) is
                   // premapped to itself, keep their own oid without querying.
                   if(mapOwnerOid==null || (ownerOid!=1 && ownerOid.intValue()==mapedOwnerOid.intValue())) {
                       handleMatchingRow(exist, exist);
                   } else {
                       instat.setString(1, attribute);
                       instat.setInt(2, mapOwnerOid);
                       logSql(sql2+" ("+attribute+","+mapOwnerOid+")");
                       ResultSet equalrs = instat.executeQuery();
                       try {
                           if(!equalrs.next()) {
                               handleMatchingRow(exist, exist);
                           } else {
                               TableData equal = new TableData(table, _vaultEqual);
                               equal.addCurrentRow(equalrs);
                               
                               
                               // Both oids must be Integers; they feed the two parameters of the
                               // history comparison.
                               Integer existOid = (Integer) exist.getOidValue(0);
                               Integer equalOid = (Integer) equal.getOidValue(0);
                               assinstat.setInt(1, existOid);
                               assinstat.setInt(2, equalOid);
                               logSql(asssql+" ("+existOid+","+equalOid+")");
                               ResultSet assrs = assinstat.executeQuery();
                               try {
                                   // An empty comparison result means the tenant row is not both
                                   // newer and richer in history, so the global row wins.
                                   if(!assrs.next()) {
                                       handleMatchingRow(exist, equal);
                                       recordOidPair(exist, equal);
                                   } else {
                                       handleMatchingRow(exist, exist);
                                       recordOidPair(exist, equal);
                                   }
                               } finally {
                                   assrs.close();
                               }
                           }
                       } finally {
                           equalrs.close();
                       }
                   }
                }
                
                return result;
            } finally {
                assinstat.close();
            }
        } finally {
            instat.close();
        }
    
    }
    
    /**
     * Same owner-based lookup as mapGlobalOIDsByNameWithOwner, but with no history comparison: a
     * found global row always wins unless the row's name is on this table's exclusion list.
     */
    Map<Integer,Integer> mapGlobalOIDsByNameWithOwnerIfExistWithExclusions(Table table, String existClause, String equalClause) throws Exception {
        Map<Integer, Integer> result = new HashMap<>();
        
        Map<String, Boolean> exclusion = getExclusions(table);
        
        Column ownerColumn = findParentColumn(table);
               
        List<Object[]> existList = new ArrayList<>();
        String sql1 = DBSchemaUtils.buildSelectAllSql(table, _vaultExist, existClause);
        Statement stat = _endExist.getConnection().createStatement();
        try {
            logSql(sql1);
            ResultSet rs = stat.executeQuery(sql1);
            try {
                while(rs.next()) {
                    existList.add(TableData.getRowData(table, rs));
                }
            } finally {
                rs.close();
            }
        } finally {
            stat.close();
        }

        // Parameter 1 is the name and parameter 2 the owner's cached global oid; equalClause
        // restricts candidates to tenant 1.
        String sql2 = DBSchemaUtils.buildSelectAllSql(table, _vaultExist, String.format("%s = ? and %s= ?", _vaultEqual.getColumnName("name"), ownerColumn.getName()));
        if(equalClause!=null) {
            sql2 += " and "+equalClause;
        }
        logSql(sql2);
        PreparedStatement instat = _endEqual.getConnection().prepareStatement(sql2);
        try {
            for(Object[] row:existList) {
               TableData exist = new TableData(table, _vaultExist);
               exist.addCurrentRow(row);
               if(isDeletedRow(exist) || isFilledInterface(exist)) {
                   continue;
               }
               
               String attribute = (String) exist.getValueBySuffix("name",0);
               Integer ownerOid = (Integer) exist.getValue(ownerColumn, 0);
               Integer mapOwnerOid = getGlobalOidFromCachedMap(ownerOid);
               Integer mapedOwnerOid = mapOid(table.getName(),ownerColumn.getRefTable(), ownerOid);
               // Unlike mapGlobalOIDsByNameWithOwner, a null premapped owner is tested before
               // comparing, so an owner missing from _preMappedOids goes on to the name query.
               if(mapOwnerOid==null || (ownerOid!=1 && mapedOwnerOid!=null && ownerOid.intValue()==mapedOwnerOid.intValue())) {
                   handleMatchingRow(exist, exist);
               } else {
                   instat.setString(1, attribute);
                   instat.setInt(2, mapOwnerOid);
                   logSql(sql2+" ("+attribute+","+mapOwnerOid+")");
                   ResultSet equalrs = instat.executeQuery();
                   try {
                       // The query still runs for an excluded name; e.g. with "Foo" listed for
                       // this table, a row named Foo keeps its own oid even when a global Foo
                       // exists.
                       if(!equalrs.next()||(exclusion!=null && exclusion.get(attribute)!=null))  {
                           handleMatchingRow(exist, exist);
                       } else {
                           TableData equal = new TableData(table, _vaultEqual);
                           equal.addCurrentRow(equalrs);
                           
                           handleMatchingRow(exist, equal);
                           recordOidPair(exist, equal);
                       }
                   } finally {
                       equalrs.close();
                   }
               }
            }
            
            return result;
        } finally {
            instat.close();
        }
    
    }
    
    
    
    
    // Yields a row when the tenant admin was modified later and has more history than the global admin.
    public static String buildCompareGlobalSql() {
        // Parameter 1 is the tenant-side oid and parameter 2 the global oid; both rows are read
        // from mxotheradmin whatever table is being matched, and history is counted in mxHist by
        // oid.
        return "select * from (select A.mxoid tenantoid, B.mxoid globaloid from mxotheradmin A, mxotheradmin B where A.mxoid=? and B.mxoid=? and A.mxmoddate>B.mxmoddate) X where (select count(*) from mxHist where mxoid=X.tenantoid)>(select count(*) from mxHist where mxoid=X.globaloid)";
    }
    
    
    
    
    /**
     * Matches by name only, running the history comparison on each hit. LATTICE tables and
     * mxObjEventMonitor never query and always map to themselves, while mxFormat compares on a
     * column literally named "name".
     */
    Map<Integer,Integer> mapGlobalOIDsByName(Table table, String existClause, String equalClause) throws Exception {
        Map<Integer, Integer> result = new HashMap<>();
        
        List<Object[]> existList = new ArrayList<>();
        String sql1 = DBSchemaUtils.buildSelectAllSql(table, _vaultExist, existClause);
        Statement stat = _endExist.getConnection().createStatement();
        try {
            logSql(sql1);
            ResultSet rs = stat.executeQuery(sql1);
            try {
                while(rs.next()) {
                    existList.add(TableData.getRowData(table, rs));
                }
            } finally {
                rs.close();
            }
        } finally {
            stat.close();
        }

        String suffix = "";
        String eqColumnName = _vaultEqual.getColumnName("name");
        if("mxFormat".equals(table.getName())) eqColumnName = "name";
        
        String sql2 = DBSchemaUtils.buildSelectAllSql(table, _vaultExist, String.format("%s = ?", eqColumnName));
        if(equalClause!=null) {
            sql2 += " and "+equalClause;
        }
        logSql(sql2);
        PreparedStatement instat = _endEqual.getConnection().prepareStatement(sql2);
        try {
            String asssql = buildCompareGlobalSql();
            logSql(asssql);
            PreparedStatement assinstat = _endEqual.getConnection().prepareStatement(asssql);
            try {
                for(Object[] row:existList) {
                   TableData exist = new TableData(table, _vaultExist);
                   exist.addCurrentRow(row);
                   if(isDeletedRow(exist) || isFilledInterface(exist)) {
                       continue;
                   }
                   // Checked per row although it depends only on the table, so for these tables
                   // every non-skipped row maps to itself.
                   if(table.getType()==TableType.LATTICE || "mxObjEventMonitor".equals(table.getName())) {
                       handleMatchingRow(exist, exist);
                   } else {
                       String attribute = (String) exist.getValueBySuffix("name",0);
                       instat.setString(1, attribute);
                       logSql(sql2+" ("+attribute+")");
                       ResultSet equalrs = instat.executeQuery();
                       try {
                           if(!equalrs.next()) {
                               handleMatchingRow(exist, exist);
                           } else {
                               TableData equal = new TableData(table, _vaultEqual);
                               equal.addCurrentRow(equalrs);
                               
                               
                               Integer existOid = (Integer) exist.getOidValue(0);
                               Integer equalOid = (Integer) equal.getOidValue(0);
                               assinstat.setInt(1, existOid);
                               assinstat.setInt(2, equalOid);
                               logSql(asssql+" ("+existOid+","+equalOid+")");
                               ResultSet assrs = assinstat.executeQuery();
                               try {
                                   // No comparison row: the tenant copy is not both newer and
                                   // richer in history, so the global row is taken; otherwise the
                                   // row keeps its own oid, and the pair is recorded in both
                                   // cases.
                                   if(!assrs.next()) {
                                       handleMatchingRow(exist, equal);
                                       recordOidPair(exist, equal);
                                   } else {
                                       handleMatchingRow(exist, exist);
                                       recordOidPair(exist, equal);
                                   }
                               } finally {
                                   assrs.close();
                               }                           }
                       } finally {
                           equalrs.close();
                       }
                   }
                }
                
                return result;
            } finally {
                assinstat.close();
            }
        } finally {
            instat.close();
        }
    
    }


    
    /**
     * Matches by name only with one prepared query per row and takes the first row returned; any
     * hit wins, with no history comparison or exclusion list.
     */
    Map<Integer,Integer> mapGlobalOIDsByNameIfExist(Table table, String existClause,
            String equalClause) throws Exception {
        Map<Integer, Integer> result = new HashMap<>();
        
        String eqColumnName = _vaultEqual.getColumnName("name");
        
        List<Object[]> existList = new ArrayList<>();
        String sql1 = DBSchemaUtils.buildSelectAllSql(table, _vaultExist, existClause);
        Statement stat = _endExist.getConnection().createStatement();
        try {
            logSql(sql1);
            ResultSet rs = stat.executeQuery(sql1);
            try {
                while(rs.next()) {
                    existList.add(TableData.getRowData(table, rs));
                }
            } finally {
                rs.close();
            }
        } finally {
            stat.close();
        }

        String sql2 = DBSchemaUtils.buildSelectAllSql(table, _vaultExist, String.format("%s = ?", eqColumnName));
        if(equalClause!=null) {
            sql2 += " and "+equalClause;
        }
        logSql(sql2);
        PreparedStatement instat = _endEqual.getConnection().prepareStatement(sql2);
        try {
            String asssql = buildCompareGlobalSql();
            logSql(asssql);
            PreparedStatement assinstat = _endEqual.getConnection().prepareStatement(asssql);
            try {
                for(Object[] row:existList) {
                   TableData exist = new TableData(table, _vaultExist);
                   exist.addCurrentRow(row);
                   if(isDeletedRow(exist) || isFilledInterface(exist)) {
                       continue;
                   }
                   String attribute = (String) exist.getValueBySuffix("name",0);
                   instat.setString(1, attribute);
                   logSql(sql2+" ("+attribute+")");
                   ResultSet equalrs = instat.executeQuery();
                   try {
                       if(!equalrs.next()) {
                           handleMatchingRow(exist, exist);
                       } else {
                           TableData equal = new TableData(table, _vaultEqual);
                           equal.addCurrentRow(equalrs);
                           
                           handleMatchingRow(exist, equal);
                           recordOidPair(exist, equal);
                       }
                   } finally {
                       equalrs.close();
                   }
                }
                
                return result;
            } finally {
                assinstat.close();
            }
        } finally {
            instat.close();
        }
    
    }

    

    /**
     * Loads every tenant 1 row into memory keyed by its name column, then matches each exist row
     * by name. A hit wins unless the name is on the table's exclusion list. Among tenant 1 rows
     * sharing a name, the last one read wins. mxFormat uses a column literally named "name".
     */
    Map<Integer,Integer> mapGlobalOIDsByNameIfExistWithExclusions(Table table, String existClause,
            String equalClause) throws Exception {
        Map<Integer, Integer> result = new HashMap<>();
        
        Map<String, Boolean> exclusion = getExclusions(table);
        
        String eqColumnName = _vaultEqual.getColumnName("name");
        if("mxFormat".equals(table.getName())) eqColumnName = "name";
        
        List<Object[]> existList = new ArrayList<>();
        String sql1 = DBSchemaUtils.buildSelectAllSql(table, _vaultExist, existClause);
        Statement stat = _endExist.getConnection().createStatement();
        try {
            logSql(sql1);
            ResultSet rs = stat.executeQuery(sql1);
            try {
                while(rs.next()) {
                    existList.add(TableData.getRowData(table, rs));
                }
            } finally {
                rs.close();
            }
        } finally {
            stat.close();
        }

        // Unlike the owner strategies this reads candidates once with equalClause alone, not one
        // query per row.
        String sql2 = DBSchemaUtils.buildSelectAllSql(table, _vaultExist, equalClause);
        Statement instat = _endExist.getConnection().createStatement();
        try {
            logSql(sql2);
            Map<String,TableData> equalList = new HashMap<>();
            ResultSet equalrs = instat.executeQuery(sql2);
            try {
                while(equalrs.next()) {
                    TableData equal = new TableData(table, _vaultExist);
                    equal.addCurrentRow(equalrs);
                    String attribute = (String) equal.getValue(eqColumnName, 0);
                    equalList.put(attribute, equal);
                }
            } finally {
                equalrs.close();
            }

            
            for(Object[] row:existList) {
               TableData exist = new TableData(table, _vaultExist);
               exist.addCurrentRow(row);
               if(isDeletedRow(exist) || isFilledInterface(exist)) {
                   continue;
               }
               
               String attribute = (String) exist.getValueBySuffix("name",0);
               TableData equal = equalList.get(attribute);
               // With no exclusion entry for this table the list is null and only a missing name
               // match keeps the row's own oid.
               if(equal==null || (exclusion!=null && exclusion.get(attribute)!=null)) {
                   handleMatchingRow(exist, exist);
               } else { 
                   handleMatchingRow(exist, equal);
                   recordOidPair(exist, equal);
               }
            }
            
            return result;
        } finally {
            instat.close();
        }
    
    }


    
    /**
     * Parses migrationAdminExclusions.xml from the classpath on first use. Each child of the root
     * is one table: its tableNumber attribute is the key, and the text of each of its children is
     * an excluded name. Example: a child with tableNumber "9" holding a child with text "Foo"
     * yields {"9"={"Foo"=TRUE}}. Returns null for a table with no entry.
     */
    private Map<String, Boolean> getExclusions(Table table) throws Exception {
        if(_exclusion==null) {
            _exclusion = new HashMap<>();
            InputStream stream = this.getClass().getClassLoader().getResourceAsStream( "migrationAdminExclusions.xml" );  
            Element map = new SAXBuilder().build(stream).getRootElement();
            List<Element> tables = map.getChildren();
            for(int i=0;i<tables.size();i++) {
                Element t = tables.get(i);
                Map<String, Boolean> exc = new HashMap<>();
                _exclusion.put(t.getAttribute("tableNumber").getValue(), exc);
                List<Element> names = t.getChildren();
                for(int j=0;j<names.size();j++) {
                    exc.put(names.get(j).getText(), Boolean.TRUE);
                }
            }
        }
        
        // Keys are strings, so the Integer table id is converted with toString to look its list
        // up.
        return _exclusion.get(table.getId().toString());
    }

    /**
     * Matches workspace rows by name and owner, but only rows owned by oid 1 whose owner has a
     * cached global oid; every other row maps to itself. The owner column comes from
     * getWorkspaceOwnerColumnName and is used both to read the row and in the prepared query.
     */
    Map<Integer,Integer> mapGlobalOIDsIfSystem(Table table, String existClause, String equalClause) throws Exception {
        Map<Integer, Integer> result = new HashMap<>();
        
        String ownerColumn = getWorkspaceOwnerColumnName(table);
        
        List<Object[]> existList = new ArrayList<>();
        String sql1 = DBSchemaUtils.buildSelectAllSql(table, _vaultExist, existClause);
        Statement stat = _endExist.getConnection().createStatement();
        try {
            logSql(sql1);
            ResultSet rs = stat.executeQuery(sql1);
            try {
                while(rs.next()) {
                    existList.add(TableData.getRowData(table, rs));
                }
            } finally {
                rs.close();
            }
        } finally {
            stat.close();
        }

        // Parameter 1 is the name and parameter 2 the owner's cached oid, with equalClause
        // appended to keep tenant 1 rows.
        String sql2 = DBSchemaUtils.buildSelectAllSql(table, _vaultExist, String.format("%s = ? and %s= ?", _vaultEqual.getColumnName("name"), ownerColumn));
        if(equalClause!=null) {
            sql2 += " and "+equalClause;
        }
        logSql(sql2);
        PreparedStatement instat = _endEqual.getConnection().prepareStatement(sql2);
        try {
            for(Object[] row:existList) {
               TableData exist = new TableData(table, _vaultExist);
               exist.addCurrentRow(row);
               if(isDeletedRow(exist) || isFilledInterface(exist)) {
                   continue;
               }
               
               Integer ownerOid = (Integer) exist.getValue(ownerColumn, 0);
               Integer mapOwnerOid = getGlobalOidFromCachedMap(ownerOid);
               // The owner is unboxed for the comparison, so a row with a null owner fails here;
               // only owner 1 with a cache entry reaches the query.
               if(mapOwnerOid==null || ownerOid!=1) {
                   handleMatchingRow(exist, exist);
               } else {
                   
                   String name = (String) exist.getValueBySuffix("name",0);
                   instat.setString(1, name);
                   instat.setInt(2, mapOwnerOid);
                   logSql(sql2+" ("+name+","+mapOwnerOid+")");
                   ResultSet equalrs = instat.executeQuery();
                   try {
                       if(!equalrs.next()) {
                           handleMatchingRow(exist, exist);
                       } else {
                           TableData equal = new TableData(table, _vaultEqual);
                           equal.addCurrentRow(equalrs);
                           handleMatchingRow(exist, equal);
                           recordOidPair(exist, equal);
                       }
                   } finally {
                       equalrs.close();
                   }
               }
            }
            
            return result;
        } finally {
            instat.close();
        }
    
    }

    /**
     * Called with the exist row first and the matched row second, after handleMatchingRow; in
     * several strategies it also runs when the row kept its own oid.
     */
    public abstract void recordOidPair(
            TableData typeAdmin, TableData dataEntry) throws Exception;

}
