/*
 * Decides which tables an operation passes over. Both policies skip views, store tables and the
 * names in the first list. Copy and move also skip the four tables in the second list, which
 * delete still processes.
 */
package com.lanvebex.enovia.platform.tenant;

public abstract class TableSkipControlImpl {
    private static final String [] TABLES_TO_SKIP_ALL = new String[] 
            { "mxSchema", 
              "mxLattice", 
              "mxStore",                
              "mxVer6",
              "mxServer",
              "mxSrvLat",
              "mxLocation",
              "mxTenant",
              "mxUniqueKey",
              "mxTnr",
              "mxSchema"};

    /**
     * Skipped for copy and move but still processed by delete.
     */
    protected static final String [] TABLES_DONT_SKIP_FOR_DELETE = new String[] 
            { "mxOV", 
              "mxOwner",
              "mxAccess",
              "mxParent" };

    abstract boolean skipTable(final Table table);
    
    /**
     * Matches the table name exactly, with case, against each entry.
     */
    static boolean tableInSkipArray(final Table table, final String[] array) {
        for (String name : array) {
            if (table.getName().equals(name))
                return true;
        }
        return false;
    }
    
    static class ForDelete extends TableSkipControlImpl {
        @Override
        boolean skipTable(final Table table) {
            return (table.isView() || table.getType() == TableType.STORE || 
                        tableInSkipArray(table, TABLES_TO_SKIP_ALL));
        }
    }
    static class ForCopyAndMove extends TableSkipControlImpl {
        @Override
        boolean skipTable(final Table table) {
            return (table.isView() || table.getType() == TableType.STORE || 
                    tableInSkipArray(table, TABLES_TO_SKIP_ALL) ||
                    tableInSkipArray(table, TABLES_DONT_SKIP_FOR_DELETE));
        }
    }

}
