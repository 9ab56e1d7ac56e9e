package com.lanvebex.enovia.platform.tenant;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * If files are being moved from one tenant to another, they represented by different entries in the lxAlias column
 * of lxFile table, but normally the file locations on a combined system are common.
 *
 * To move the column, override the path according to the lxStore table
 *
 * This class collects information to use as part of an override while inserting
 *
 * At the end, produce a reference file to help move directories.
 */
public class FileAliasMoveOverride {
    private final TenantInfo _tenantFrom;
    private final TenantInfo _tenantTo;

    private final Map<Integer, Integer> _fromToToStoreOIDs = new HashMap<Integer, Integer>();
    private final Map<Integer, StoreDetail> _toLocalStoreDetailByOid = new HashMap<Integer, StoreDetail>();

    public FileAliasMoveOverride(TenantInfo tenantFrom, TenantInfo tenantTo) {
        this._tenantTo = tenantTo;
        this._tenantFrom = tenantFrom;
    }

    /**
     * Add details about stores in the Destination system
     * @param detail
     */
    void addStore(StoreDetail detail) {
        this._toLocalStoreDetailByOid.put(detail.getOid(), detail);
    }

    /**
     * Counts stores with at least one converted prefix; each store counts once however many
     * prefixes it has.
     */
    int countStoresToMove() {
        int total = 0;

        for(StoreDetail detail : this._toLocalStoreDetailByOid.values() ) {
            Iterator<String> iter = detail.getConvertedPrefixes().iterator();
            if(iter.hasNext()) {
                String prefix = iter.next();
                total++;
            }
        }
        return total;
    }

    /**
     * Add the mappings between the FROM tenant and the TO tenant
     * @param fromOid
     * @param toOid
     * @return the detail of the store to use in the destination system
     */
    StoreDetail addOid(int fromOid, int toOid) {
        // Mapping is recorded only when the destination store was registered through addStore
        // first.
        StoreDetail storeTo = this._toLocalStoreDetailByOid.get(toOid);
        if(storeTo != null) {
            this._fromToToStoreOIDs.put(fromOid, toOid);

        }
        return storeTo;
    }

    /**
     * Convert the column "lxalias" to the correct path
     * @param fromStore
     * @param alias
     * @return
     */
    String convertFileAlias(Integer fromStore, String alias) {
        Integer toStore = _fromToToStoreOIDs.get(fromStore);

        // A fromStore that was never mapped gives null here and then a NullPointerException.
        return this._toLocalStoreDetailByOid.get(toStore).convertFileAlias(this._tenantTo, alias);
    }

    /**
     * Delegate to handle the logic of converting the lxalias column for the new system
     * @param table
     * @param origDelegate - delegate after conversion
     * @return
     */
    SimpleWrappedStatement.Delegate newDelegate(final Table table, final SimpleWrappedStatement.Delegate origDelegate) {
        return new SimpleWrappedStatement.Delegate() {

            /*
             * Nothing to change
             */
            @Override
            public Integer handleIntColumn( Column col
                    , Integer val
                    , SimpleWrappedStatement ps) throws Exception {

                return origDelegate.handleIntColumn(col, val, ps);
            }

            @Override
            public String handleStringColumn( Column col
                    , String val
                    , SimpleWrappedStatement ps) throws Exception {
                if( col.getName().equalsIgnoreCase("lxalias")) {
                    // Assumes the wrapper is an OrderedWrappedStatement that holds the current
                    // row's lxstore value.
                    Integer lxStoreOid = (Integer)((OrderedWrappedStatement) ps).getActiveRowDataByColumn( DBSchemaUtils.findTableColumnByName(table, "lxstore") );
                    return convertFileAlias( lxStoreOid, val);
                } else {
                    return origDelegate.handleStringColumn(col, val, ps);
                }
            }
        };
    }

    /**
     * Review the data collected in this class and produce Admin Tasks to move the
     * files in the Operating System.
     *
     * Output a list of Admin Commands to create files based on the collected information
     *
     * Messages should be written to stream like:<PRE>
     *    cd STORE_PATH
     *    mkdir PREFIX/TENANT_FOLDER
     *    cd PREFIX/TENANT_FOLDER
     *    tar xvf TMPDIR/tenantTo-store.tar
     * </PRE>
     *
     * @param stream
     */
    void dumpChangesTo(PrintStream stream) {
        String to = "tenant_" + this._tenantTo.getName();
        String from = "tenant_" + this._tenantFrom.getName();
        // The ADMINISTRATION tenant's files live under tenant_global.
        if(this._tenantFrom.getName().equals("ADMINISTRATION")) {
            from = "tenant_global";
        }
        // prefer the tenant uids as folder names when both are known
        if(!"".equals(this._tenantTo.getTenantUid()) && !"".equals(this._tenantFrom.getTenantUid())) {
            to = this._tenantTo.getTenantUid();
            from = this._tenantFrom.getTenantUid();
        }

        stream.println("######");
        stream.println("# Collect files from the Source system");
        stream.println("#");
        
        List<StoreDetail> orderedDetails = new ArrayList<>();
        List<String> archiveNames = new ArrayList<String>();
        for(StoreDetail detail : this._toLocalStoreDetailByOid.values() ) {
            // One archive per destination store, named like /tmp/T1-store1.tar for tenant T1 and
            // store store1.
            String archiveName = new File(System.getProperty("java.io.tmpdir"), _tenantTo.getName() + "-" + detail.getName() + ".tar").getAbsolutePath();
 
            for( String prefix : detail.getConvertedPrefixes() ) {

                // Create a new archive file, once for each store
                if( ! archiveNames.contains(archiveName)) {
                    stream.println("# Collect Store '" + detail.getName() +"' files from Source");                    
                    archiveNames.add(archiveName);
                    orderedDetails.add(detail);
                }

                stream.println("cd "+ detail.getConvertedPath() );
                String prefixPathCombine = from;
                if(prefix != null && prefix.length() > 0 ) {
                    prefixPathCombine = prefix+ System.getProperty("file.separator") + from;
                }

                stream.println("cd "+ prefixPathCombine );
                // "tar r" appends, so every prefix of a store adds to the same archive.
                stream.println("tar rvf "+ archiveName +" *" );
                stream.println("" );
            }
        }
        stream.println("######");

        stream.println("");
        stream.println("######");
        stream.println("# Transfer collected files to the Destination system");
        for(String archiveName : archiveNames){
            stream.println("#    " + archiveName);
        }
        stream.println("######");

        stream.println("");
        stream.println("######");
        stream.println("# Extract files to the Destination system");
        stream.println("#");
        int i = 0;
        for (String archiveName : archiveNames){
            // Extraction uses the store's current prefix and path, not the converted ones used for
            // collection.
            StoreDetail detail = orderedDetails.get(i );
            stream.println("cd "+ detail.getPath() );

            
            String prefix = detail.getCurrentPrefix();
            if(prefix == null) {
                prefix = "";
            }
            
            if( prefix.trim().length() > 0 ) {
                prefix += System.getProperty("file.separator");
            }
            
            prefix += to;
            
            stream.println("mkdir "+ prefix  );
            stream.println("cd "+ prefix  );

            stream.println("tar xvf "+ archiveName );
            stream.println("" );
            i++;
        }

        stream.println("######");
    }
}
