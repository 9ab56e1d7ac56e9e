package com.lanvebex.enovia.platform.tenant.shared;

import com.lanvebex.enovia.platform.tenant.TenantInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.JPO;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StdArgs;

/**
 * Creates tenants, using a reserve pool of inactive tenants
 */
public class ManagedCreateTenant {

    /**
     * Reserve tenants carry this prefix, and every pool lookup filters on prefix + "*" among
     * inactive tenants.
     */
    public static final String FREE_TENANT_BASE = "BT_OID_";
    /**
     * Name of the ADMINISTRATION vault property that stores the requested pool size.
     */
    public static final String RESERVE_TENANT_POOL_SIZE = "CloudOps:Tenant:poolsize";

    private Context _context = null;
    private StdArgs argsSpec = null;

    /**
     * no default constructor, always hand context
     *
     * @param initCtx context to initialize with
     */
    public ManagedCreateTenant(Context initCtx, String... args) {
        argsSpec = new StdArgs(ManagedCreateTenant.class);
        argsSpec.addString("tenantName", "tenant name", false);
        argsSpec.addBoolean("autotemplate", "automatically create template", false);
        argsSpec.addInteger("poolSize", "reserve tenant pool size", false);
    }

    /**
     * mx entry point
     *
     * @param context The user context
     * @param args    The command line arguments
     * @throws Exception exception from sub calls
     */
    public void mxMain(Context context, String... args) throws Exception {

        // keep personnal ctx
        _context = context;
        // Invalid arguments return silently and change nothing.
        if (!argsSpec.process(args)) {
            return;
        }

        // protect
        if (context.isTenant()) {
            throw new MatrixException("cannot be run in tenant context");
        }

        // check for reserve pool size update or new tenant set
        int poolSize = (Integer) argsSpec.getValue("poolSize", -1);
        boolean autoTemplate = (Boolean) argsSpec.getValue("autotemplate", false);
        String tName = (String) argsSpec.getValue("tenantName", "");
        // With the flag off (the default), the pool is filled in one batch and there is no
        // fallback when the reserve is empty. With it on, tenants are created one by one and a
        // missing reserve falls back to a direct CreateTenant.
        boolean bIsPCSOff = Environment.getValueBoolean( context, "MX_CREATETENANT_PCS_OFF", false );
        if (poolSize >= 0) {
            // vault adminstration property update
            String command = String.format("mod vault ADMINISTRATION property %s value '%s'", RESERVE_TENANT_POOL_SIZE, poolSize);
            MQLCommand.exec(_context, command, new String[]{});
            if(!bIsPCSOff)
                createReserveTenantPoolBatch(poolSize, autoTemplate);
            else
                createReserveTenantPool(poolSize, autoTemplate);
        } else {

            // rename a reserved tenant to the requested name
            if (!tName.isEmpty()) {

                // Step 1 - try to get a tenant from the reserve pool
                boolean ok = getTenantFromReserve(tName);
                if (ok) {

                    JPO.invoke(_context, ConcurrentTenantAdd.class.getCanonicalName(), null, "mxMain", new String[]{});

                } else {
                	
                    // Step 2 - if no more reserve create a new tenant :
                    ConcurrentTenantAdd.logMsg(Thread.currentThread().getName() + " ManagedCreateTenant::mxMain() unable to get " + tName + " from reserve ");
                    if(!bIsPCSOff){
                        throw new MatrixException(" ManagedCreateTenant::mxMain() no more reserved tenants at the moment, please try again later. ");
                    }else{
                        try{
                            JPO.invoke(_context, CreateTenant.class.getCanonicalName(), null,"mxMain", new String[]{"-tenantName", tName});
                        }catch(Exception ex){
                            ConcurrentTenantAdd.logMsg(Thread.currentThread().getName() + " ManagedCreateTenant::mxMain() " + tName + " CreateTenant exception: "  + ex.getMessage());
                            throw ex;
                        }
                    }
                }
            }
        }
    }



    /**
     * Get a single tenant from the reserve
     *
     * @param nTenant The new tenant to use
     * @return The bool based on success or failure
     */
    private boolean getTenantFromReserve(String nTenant) throws Exception {

        boolean ok = false;


        // potentially concurrent
        synchronized (ManagedCreateTenant.class) {

            // The list and the rename happen under one class-level lock, so callers in this JVM
            // cannot claim the same inactive tenant twice.
            List<TenantInfo> freeTenants = TenantInfo.getTenants(_context, FREE_TENANT_BASE + "*", TenantInfo.TenantStatus.onlyInactive);

            // take the first tenant, make sure to try all
            while (!freeTenants.isEmpty()) {
                TenantInfo aTenant = freeTenants.remove(0);

                // A false result only means this tenant disappeared, so the next one is tried. Any
                // other error propagates and ends the loop.
                ok = renameTenant(aTenant.getName(), nTenant);
                if (ok) {

                    // all good
                    break;
                }
            }
        }

        return ok;
    }

    /**
     * Rename, potentially throw exception when not found
     *
     * @param oTenant The previous tenant name
     * @param nTenant The new tenant name
     * @return The bool based on success or failure
     */
    private boolean renameTenant(String oTenant, String nTenant) throws Exception {

        boolean ok = false;
        try {

            // reposition
            MQLCommand.exec(_context, "mod tenant $1 name $2", new String[]{oTenant, nTenant});
            ok = true;

        } catch (Exception ex) {

            String msg = String.format("tenant '%s' does not exist", oTenant);

            // Detection depends on the exact error text, e.g. "tenant 'BT_OID_42' does not exist".
            if (ex.getMessage().indexOf(msg) != -1) {
                // tenant no longer exists, the next one is tried
            }
            else {

                ConcurrentTenantAdd.logMsg(Thread.currentThread().getName() + " renameTenant() exception from " + oTenant + " to " + nTenant + ": " + ex.getMessage());
                throw ex;
            }
        }
        return ok;
    }

    /**
     * Create enough tenants to match pool size
     *
     * @param poolSize     The size of the reserve pool
     * @param autoTemplate Whether to automatically create template
     * @throws Exception Thrown whenever required
     */
    private void createReserveTenantPool(int poolSize, boolean autoTemplate) throws Exception {

        // find missing tenants in pool
        List<TenantInfo> freeTenants = TenantInfo.getTenants(_context, FREE_TENANT_BASE + "*", TenantInfo.TenantStatus.onlyInactive);

        // Only the shortfall is created: a pool size of 5 with 3 free tenants creates 2. If the
        // pool is already at or above the size, nothing is created.
        int count = poolSize - freeTenants.size();

        // add missing
        Random rand = new Random();
        for (int i = 0; i < count; i++) {

            // One random suffix names both stages, e.g. 12345 gives TEMP_TENANT_12345, which is
            // then renamed to BT_OID_12345.
            String rndID = String.valueOf(Math.abs(rand.nextInt()));
            String tName = "TEMP_TENANT_" + rndID;
            String fName = FREE_TENANT_BASE + rndID;
            // A failure for one tenant is logged, and the loop goes on to the next.
            try {

                // create inactive tenant
                ArrayList<String> args = new ArrayList<>();
                args.add("-tenantName");
                args.add(tName);
                if (autoTemplate) {
                    args.add("-autotemplate");
                }
                JPO.invoke(_context, CreateTenant.class.getCanonicalName(), null,
                        "mxMain", args.toArray(new String[]{}));

                // The tenant ends up inactive and under the reserve prefix, which is exactly what
                // the onlyInactive lookup finds.
                MQLCommand.exec(_context, "mod tenant $1 active", new String[]{tName});
                MQLCommand.exec(_context, "mod tenant $1 inactive", new String[]{tName});
                MQLCommand.exec(_context, "mod tenant $1 name $2", new String[]{tName, fName});

            } catch (Exception ex) {

                // log but no rethrow this needs to continue
                System.out.println("Exception creating reserve pool " + fName + ": " + ex.getMessage());
            }
        }
    }

    /**
     * Create enough tenants to match pool size, in a single batch
     *
     * @param poolSize     The size of the reserve pool
     * @param autoTemplate Whether to automatically create template
     * @throws Exception Thrown whenever required
     */
    private void createReserveTenantPoolBatch(int poolSize, boolean autoTemplate) throws Exception {

        // find missing tenants in pool
        List<TenantInfo> freeTenants = TenantInfo.getTenants(_context, FREE_TENANT_BASE + "*", TenantInfo.TenantStatus.onlyInactive);

        int count = poolSize - freeTenants.size();

        // add missing
        Random rand = new Random();

        // One suffix serves the whole batch. The loop expects the copies to be named tName+0 to
        // tName+(count-1), e.g. TEMP_TENANT_777 with count 2 gives TEMP_TENANT_7770 and
        // TEMP_TENANT_7771, renamed to BT_OID_7770 and BT_OID_7771.
        String rndID = String.valueOf(Math.abs(rand.nextInt()));
        String tName = "TEMP_TENANT_" + rndID;
        String fName = FREE_TENANT_BASE + rndID;
        // Any failure skips the remaining renames in the batch, but it is only logged and not
        // passed to the caller.
        try {

            // create inactive tenants
            ArrayList<String> args = new ArrayList<>();
            args.add("-tenantName");
            args.add(tName);
            args.add("-copies");
            args.add(""+count);
            if (autoTemplate) {
                args.add("-autotemplate");
            }
            JPO.invoke(_context, CreateTenant.class.getCanonicalName(), null,
                    "mxMain", args.toArray(new String[]{}));
            for(int i=0; i < count; i++) {
                MQLCommand.exec(_context, "mod tenant $1 active", new String[]{tName+i});
                MQLCommand.exec(_context, "mod tenant $1 inactive", new String[]{tName+i});
                MQLCommand.exec(_context, "mod tenant $1 name $2", new String[]{tName+i, fName+i});
            }

        } catch (Exception ex) {

            // log but no rethrow this needs to continue
            System.out.println("Exception creating reserve pool batch " + fName + ": " + ex.getMessage());
        }
    }
}
