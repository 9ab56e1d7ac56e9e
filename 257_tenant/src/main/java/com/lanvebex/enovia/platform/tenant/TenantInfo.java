/*
 * Holds one tenant's oid, name, uid, partition and active flag, built either from given values or
 * from MQL "print tenant" output. The static getTenants methods list tenants through MQL "list
 * tenant" and filter them by name pattern and active state. executeForEach runs a task once per
 * selected tenant. It turns on the MX_ALLOW_TENANT_BREAKOUT setting when it is off, activates an
 * inactive tenant only for its run, and switches the context to that tenant through pushTenant. It
 * undoes each change in finally blocks. Equality and hashing use the name, while ordering uses the
 * oid.
 */
package com.lanvebex.enovia.platform.tenant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.TransactionParameters;
import matrix.util.MatrixException;

public class TenantInfo implements Comparable<TenantInfo>{
    /**
     * The handle of a pushed tenant context; closing it switches back.
     */
    public interface Pushed extends AutoCloseable {
        @Override
        void close() throws MatrixException;
    }
    private final String _name;
    private final String _uid;
    private int _id;
    private boolean _active=false;
    private int _partition;
    /**
     * Creates a tenant that starts out not active.
     */
    public TenantInfo( int id,String name,String uid, int partition) {
        this(id, name, uid, partition,false);
    }
    /**
     * A tenant known without its partition; it starts out not active.
     */
    public TenantInfo( int id,String name,String uid) {
        this(id, name, uid, false);
    }
    public TenantInfo( int id,String name,String uid, boolean active) {
        this(id, name, uid, 0, active);
    }
    public TenantInfo( int id,String name,String uid, int partition, boolean active) {
        _id=id;
        _name=name;
        _uid=uid;
        _partition=partition;
        _active=active;
    }
    /**
     * Resets the context to user "creator@@<tenant name>" with the given password. The returned
     * handle resets it to "creator@@" with the same password, so the password must work for both.
     */
    public Pushed pushTenant(Context ctx, String tenantPassword) throws MatrixException {
        ctx.resetContext(String.format("%s@@%s","creator", _name), tenantPassword,"");
        return () -> ctx.resetContext(String.format("creator@@"), tenantPassword,"");
    }
    public TenantInfo(Context ctx, String name)  throws MatrixException{
        // Looks the tenant up through bound MQL selectables. A missing oid or partition value
        // makes Integer.parseInt throw NumberFormatException.
        Map map = MQLCommand.execWithBind(ctx, "print tenant $1", new String[] {name}, new String[] {"active","oid","tenantuid","partition"});
        _id=Integer.parseInt((String)map.get("oid"));
        _name=name;
        _uid=(String)map.get("tenantuid");
        _partition=Integer.parseInt((String) map.get("partition"));
        _active=Boolean.parseBoolean((String)map.get("active"));
    }
    /**
     * Reads the tenant with MQL; an empty name stands for the administration tenant.
     */
    public TenantInfo(Context context, String name, DBSchemaUtils schema) throws NumberFormatException, MatrixException, Exception
    {
        String result;
        String tenantUid = "";
        // The tenantuid selectable is requested only when the tenant table version is 3 or higher.
        boolean fTenantUidSupport = schema.getTenantTableVersion() >= 3;

        // Extract oid of the tenant
        result = MQLCommand.exec(context, "print tenant " + 
                (name.isEmpty() ? "ADMINISTRATION" : name) + " select oid active " + 
                (fTenantUidSupport ? "tenantuid" : "") + " dump |");
        
        // Splits the dump on "|" and assigns fields by position: 0 is the oid, 1 is active, 2 is
        // the uid, and any further field is ignored. For example, "5|true|abc" gives oid 5,
        // active, uid "abc". This constructor never sets the partition, so it stays 0.
        int i=0;
        for (String s : result.split("\\|"))
        {
            switch (i)
            {
                case 0:
                    _id = Integer.parseInt(s);
                    break;
                case 1:
                    _active = Boolean.parseBoolean(s);
                    break;
                case 2:
                    tenantUid = s;
                    break;
            }
            ++i;
        }
        _name = name;
        // With no uid returned, it falls back to "tenant_" plus the name. An empty name queries
        // ADMINISTRATION but stores "", so isAdminTenant then returns false.
        _uid = tenantUid.length() > 0 ? tenantUid : "tenant_" + name;
    }
    public String getName() { return _name; }
    public String getTenantUid() { return _uid; }
    public int getOid() { return _id; }
    public int getPartition() { return _partition; }
    public boolean isActive() { return _active; }
    public boolean isInActive() { return _active==false; }
    /**
     * Recognises the administration tenant only by its exact name.
     */
    public boolean isAdminTenant() {
        return _name != null && _name.equals( "ADMINISTRATION");
    }
    /**
     * The administration entry is added from fixed values (oid 1, uid "1", partition 1, active)
     * without a query. An empty pattern list gets "*" appended, which changes the caller's list.
     * "*" counts only as the first element; any other pattern is an exact name match.
     */
    public static List<TenantInfo> getTenants(Context context,List<String> tenantPattern, boolean includeAdmin, boolean activeOnly) throws Exception {
        List<TenantInfo> tenant = new ArrayList<>();
        if (includeAdmin)
            tenant.add(new TenantInfo( 1,"ADMINISTRATION","1",1,true));
        if (tenantPattern.size() == 0 )
            tenantPattern.add("*");

        for ( Map map: MQLCommand.execWithBindList(context, "list tenant", new String[] {}, new String[] {"name", "active", "oid","tenantuid","partition"})) {
            if ( tenantPattern.get(0).equals("*") || tenantPattern.contains(map.get("name"))) {
                if ( !activeOnly || Boolean.parseBoolean((String)map.get("active"))) {
                    tenant.add(new TenantInfo(Integer.parseInt((String) map.get("oid")), (String) map.get("name"), (String) map.get("tenantuid"), Integer.parseInt((String) map.get("partition")),Boolean.parseBoolean((String) map.get("active"))));
                }
            }
        }
        return tenant;
    }
    public enum TenantStatus {
        onlyActive,
        onlyInactive,
        all
    }
    /**
     * The pattern is passed as an MQL bind value. onlyActive keeps active tenants, onlyInactive
     * keeps inactive ones, and all keeps both.
     */
    public static List<TenantInfo> getTenants(Context context,String tenantPattern, TenantStatus onlyActive) throws Exception {
        List<TenantInfo> tenant = new ArrayList<>();
        List<Map> tenantList = MQLCommand.execWithBindList(context, "list tenant $1", new String[] {tenantPattern}, new String[] {"name", "active", "oid","tenantuid","partition"});

        for ( Map map: tenantList ) {
            boolean isActive = Boolean.parseBoolean((String)map.get("active"));

            if ( ( isActive && onlyActive!=TenantStatus.onlyInactive) || (!isActive && onlyActive != TenantStatus.onlyActive))
                tenant.add(new TenantInfo(Integer.parseInt((String)map.get("oid")), (String)map.get("name"), (String)map.get("tenantuid"),Integer.parseInt((String)map.get("partition")),Boolean.parseBoolean((String)map.get("active"))));
        }

        return tenant;
    }
    public static void executeForEach(Context context,String tenantPassword, List<String> tenantPatterns, boolean includeAdmin, boolean onlyActiveTenants, TransactionParameters.VoidTask task) throws Exception {
        // The setting is read as "name=value". Output without "=" leaves breakout as "false", so
        // the setting is then switched on and later switched back off.
        String[] temp=MQLCommand.exec(context, "print system inivar MX_ALLOW_TENANT_BREAKOUT").split("=");
        String breakout="false";
        if (temp.length>1)
            breakout=temp[1].trim();
        if (!Boolean.parseBoolean(breakout))
            MQLCommand.exec(context,"set system inivar set MX_ALLOW_TENANT_BREAKOUT true");

        try {
            for (TenantInfo tenant : TenantInfo.getTenants(context, tenantPatterns, includeAdmin, onlyActiveTenants)) {
                // The active check uses the state captured when the tenants were listed. A tenant
                // that was inactive is activated for the task and deactivated in finally, even
                // when the task throws.
                if (!tenant.isActive())
                    MQLCommand.exec(context, "mod tenant $1 active", tenant.getName());
                try {
                    try (AutoCloseable toc = tenant.pushTenant(context, tenantPassword)) {
                        task.exec();
                    }
                } finally {
                    if (!tenant.isActive())
                        MQLCommand.exec(context, "mod tenant $1 inactive", tenant.getName());
                }
            }
        } finally {
            if (!Boolean.parseBoolean(breakout))
                MQLCommand.exec(context, "set system inivar set MX_ALLOW_TENANT_BREAKOUT false");

        }

    }
    /**
     * Returns the first tenant with a matching oid, or null when none matches.
     */
    public static TenantInfo findTenantByOid(List<TenantInfo> tenants, int oid) {
        return findTenant(tenants, t-> t._id==oid);
    }
    private static TenantInfo findTenant(List<TenantInfo> tenants, Predicate<? super TenantInfo> filter) {
        return tenants.stream().filter(filter).findFirst().orElse(null);
    }
    /**
     * Two tenants are equal when their names match; an object that is not a TenantInfo compares
     * unequal.
     */
    @Override
    public boolean equals(Object obj) {
        try {
            TenantInfo tmp = (TenantInfo) obj;
            return tmp._name.equals(this._name);
        } catch (ClassCastException e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return _name.hashCode();
    }

    /**
     * Orders by oid, so two tenants can compare as 0 without being equal.
     */
    @Override
    public int compareTo(TenantInfo o) {
        return Integer.compare(_id,o._id);
    }

    /**
     * Reports true when the MQL lookup succeeds and false on MatrixException; other exceptions,
     * such as a parse failure, propagate.
     */
    public static boolean exists(Context context,String name) {
        try {
            new TenantInfo(context,name);
            return true;
        } catch (MatrixException e) {
            return false;
        }
    }
}
