package com.lanvebex.enovia.platform.tenant;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

/**
 * Information about a tenant
 */
public class TenantInfo
{
    private final String _name;     /* The name of the tenant */
    private final String _uid;      /* The tenant uid if in use */
    private int _id;                /* The oid of the tenant */
    private boolean _active = false;/* True if it is an active tenant */

    /**
     * This constructs the tenant information using MQL
     * @param context
     * @param name
     * @param schema
     * @throws NumberFormatException
     * @throws MatrixException
     * @throws Exception 
     */
    public TenantInfo(Context context, String name, DBSchemaUtils schema) throws NumberFormatException, MatrixException, Exception
    {
        String result;
        String tenantUid = "";
        boolean fTenantUidSupport = schema.getTenantTableVersion() >= 3;

        // Extract oid of the tenant
        result = MQLCommand.exec(context, "print tenant " + 
                (name.isEmpty() ? "ADMINISTRATION" : name) + " select oid active " + 
                (fTenantUidSupport ? "tenantuid" : "") + " dump |");
        
        int i=0;
        for (String s : result.split("\\|"))
        {
            switch (i)
            {
                case 0:
                    // Field order follows the select: oid, active, then tenantuid when it is
                    // supported.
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
        // If no uid came back, one is built from the name, e.g. "tenant_acme" for name "acme".
        _uid = tenantUid.length() > 0 ? tenantUid : "tenant_" + name;
    }

    /**
     * Constructs a Tenant information object
     * @param id
     * @param name
     */
    public TenantInfo(int id, String name, String tenantUid)
    {
        // Tenants built this way start out not active.
        this(id, name, tenantUid, false);
    }

    /**
     * Constructs a Tenant information object backed by existing data in the database
     * @param id
     * @param name
     */
    public TenantInfo(int id, String name, String tenantUid, boolean fActive)
    {
        _id = id;
        _name = name;
        _uid = tenantUid;
        _active = fActive;
    }

    /**
     * Returns the tenant name
     * @return
     */
    public String getName()
    {
        return _name;
    }
    
    /**
     * Returns the tenant uid
     * @return
     */
    public String getTenantUid()
    {
        return _uid;
    }

    /**
     * Returns the tenant ID
     * @return
     */
    public int getOid()
    {
        return _id;
    }
    
    /**
     * Returns if tenant is in an active state or not
     * @return
     */
    public boolean isActive() throws MatrixException
    {
        return _active;
    }

    /**
     * Returns true if it is the admin tenant
     * @return
     */
    public boolean isAdminTenant()
    {
        // Matches only the exact name; a tenant built from an empty name is not counted.
        return _name != null && _name.equals("ADMINISTRATION");
    }
}
