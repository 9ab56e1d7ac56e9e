/*
 * Keeps two sets for each resource category: a fixed set of base interface names and a growing
 * cache of accepted interface names. It uses them to answer whether an interface is valid for a
 * category. The static block fills the base sets once. The cache sets start empty and are filled
 * by updateResourceItfCache, which adds each base name plus the interfaces that an MQL query
 * reports as derived directly from it on VPMReference. isValidResourceType checks the cache first
 * and refreshes it only on a miss. The getList methods return copies of whatever the cache holds
 * at that moment, which is empty until a refresh has run for that category.
 */
package com.lanvebex.enovia.xapps.dsrsc.V1.services;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.MQLCommand;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dsrscInterfaceServices {

    private static final XLogger _log = XLoggerFactory.getXLogger(dsrscInterfaceServices.class);
    private static final String _sReferenceType = "VPMReference";
    public static final String _sWorkerInterfaceName      = "Worker";
    public static final String _sResourceItemName         = "dsrsc:ResourceItem";
    public static final String _sOrganizationalInterfaceName   = "Organizational";
    public static final String _sWorkCenterInterfaceName   = "WorkCenter";
    public static final String _sAreaInterfaceName  = "ResourceArea";
    public static final String _sPoolInterfaceName  = "Pool";

    private static final String _sRobotInterfaceName               = "Robot";
    private static final String _sIndustrialMachineInterfaceName   = "IndustrialMachine";
    private static final String _sNCMachineInterfaceName           = "NCMachine";
    private static final String _sToolDeviceInterfaceName          = "ToolDevice";
    private static final String _sTransportInterfaceName           = "Transport";
    private static final String _sConveyorInterfaceName            = "Conveyor";
    private static final String _sInspectInterfaceName             = "Inspect";
    private static final String _sSensorInterfaceName              = "Sensor";
    private static final String _sControlDeviceInterfaceName       = "ControlDevice";
    private static final String _sLogicControllerInterfaceName     = "LogicController";
    private static final String _sUserDefinedInterfaceName         = "UserDefined";
    private static final String _sStorageInterfaceName             = "Storage";
    private static final String _sManufacturingSetupInterfaceName  = "ResourceManufacturingSetup";
    
    /**
     * The keys are the five category names; the Organizational category also accepts ResourceArea
     * and WorkCenter, while the ResourceArea, Pool and Worker categories each accept only their
     * own interface.
     */
    private static final Map<String,Set<String>> _resourceAndOOTBItfsCache = new HashMap<>();
    /**
     * Holds the same five keys as the base map; its sets only grow through addAll, so an interface
     * once accepted stays accepted for the life of the class.
     */
    private static final Map<String,Set<String>> _resourceAndCustoItfsCache = new HashMap<>();
    static {
    _resourceAndOOTBItfsCache.put(_sResourceItemName,new HashSet<>(Arrays.asList(_sRobotInterfaceName,_sIndustrialMachineInterfaceName,_sNCMachineInterfaceName
          ,_sToolDeviceInterfaceName,_sTransportInterfaceName,_sConveyorInterfaceName,_sInspectInterfaceName
          ,_sSensorInterfaceName,_sControlDeviceInterfaceName,_sLogicControllerInterfaceName,_sUserDefinedInterfaceName
          ,_sStorageInterfaceName,_sManufacturingSetupInterfaceName)));
    _resourceAndOOTBItfsCache.put(_sOrganizationalInterfaceName,new HashSet<>(Arrays.asList(_sOrganizationalInterfaceName,_sAreaInterfaceName,_sWorkCenterInterfaceName)));
    _resourceAndOOTBItfsCache.put(_sAreaInterfaceName,new HashSet<>(Arrays.asList(_sAreaInterfaceName)));
    _resourceAndOOTBItfsCache.put(_sPoolInterfaceName,new HashSet<>(Arrays.asList(_sPoolInterfaceName)));
    _resourceAndOOTBItfsCache.put(_sWorkerInterfaceName,new HashSet<>(Arrays.asList(_sWorkerInterfaceName)));
    _resourceAndCustoItfsCache.put(_sResourceItemName,new HashSet<>());
    _resourceAndCustoItfsCache.put(_sOrganizationalInterfaceName,new HashSet<>());
    _resourceAndCustoItfsCache.put(_sAreaInterfaceName,new HashSet<>());
    _resourceAndCustoItfsCache.put(_sPoolInterfaceName,new HashSet<>());
    _resourceAndCustoItfsCache.put(_sWorkerInterfaceName,new HashSet<>());
    }
    
    
    /**
     * Returns a new list so callers cannot alter the cache; a null context gives null, and the
     * list is empty until dsrsc:ResourceItem has been refreshed.
     */
    public static List<String> getListResourceItemInterfaces(Context context) throws Exception {
        _log.info("dsrscInterfaceServices::isResourceItem");
        _log.entry(context);

        if (context == null) {
            return null;
        }
        
        return new ArrayList<>(_resourceAndCustoItfsCache.get(_sResourceItemName));
    }
    /**
     * Same contract as the other list getters, here for the Organizational category, whose
     * refreshed cache covers Organizational, ResourceArea and WorkCenter plus their direct
     * derivatives.
     */
    public static List<String> getListOrganizationalResourceInterfaces(Context context) throws Exception {
        _log.info("dsrscInterfaceServices::getListOrganizationalResourceInterfaces");
        _log.entry(context);
    
        if (context == null) {
            return null;
        }
        
        return new ArrayList<>(_resourceAndCustoItfsCache.get(_sOrganizationalInterfaceName));
    }
    public static List<String> getListResourceAreaInterfaces(Context context) throws Exception {
        _log.info("dsrscInterfaceServices::getListResourceAreaInterfaces");
        _log.entry(context);

        if (context == null) {
            return null;
        }
        
        return new ArrayList<>(_resourceAndCustoItfsCache.get(_sAreaInterfaceName));
    }
    public static List<String> getListPoolResourceInterfaces(Context context) throws Exception {
        _log.info("dsrscInterfaceServices::getListPoolResourceInterfaces");
        _log.entry(context);

        if (context == null) {
            return null;
        }
        
        return new ArrayList<>(_resourceAndCustoItfsCache.get(_sPoolInterfaceName));
    }
    public static List<String> getListWorkerResourceInterfaces(Context context) throws Exception {
        _log.info("dsrscInterfaceServices::getListWorkerResourceInterfaces");
        _log.entry(context);

        if (context == null) {
            return null;
        }

        return new ArrayList<>(_resourceAndCustoItfsCache.get(_sWorkerInterfaceName));
    }
    /**
     * Builds an MQL where clause from the non-empty filters joined with &&; for example, pkg null,
     * type VPMReference and derived Robot give (type=="VPMReference"&&derived=="Robot"), and the
     * pattern * lists every interface that matches it.
     */
    public static List<String> getImmediateDerivativeInterface(Context context, String pkg, String type, String derived) throws Exception {
        
        List<String> derivedItfs = new ArrayList<>();
        MQLCommand mqlCmd = new MQLCommand();
        ArrayList<String> mqlCmdargs = new ArrayList<>();
        String cmd = "list interface $1 where '$2'";
        String whereCondition = "";
        mqlCmdargs.add("*");
        if(null != pkg && !pkg.isEmpty()) {
            whereCondition += "package==\"" + pkg + "\"";
        }
        if(null != type && !type.isEmpty()) {
            if(!whereCondition.isEmpty()) {
                whereCondition += "&&";
            }
            whereCondition += "type==\"" + type + "\"";
        }
        if(null != derived && !derived.isEmpty()) {
            if(!whereCondition.isEmpty()) {
                whereCondition += "&&";
            }
            whereCondition += "derived==\"" + derived + "\"";
        }
        whereCondition = "(" + whereCondition + ")";
        mqlCmdargs.add(whereCondition);
        
        mqlCmd.executeCommand(context, cmd, mqlCmdargs);
        String result = mqlCmd.getResult();
        
        // MQL returns one interface name per line; a null or empty result yields an empty list
        // rather than null.
        if(null != result && result.length()>0 ) {
            String arResults[] =  result.trim().split("\\n");
            
            if(null != arResults && arResults.length>0) {
                for(String str : arResults) {
                    derivedItfs.add(str);
                }
            }
        }

        return derivedItfs;
    }
    /**
     * Synchronized on the class so that two refreshes do not add into the same HashSet at once.
     * Only one level of derivation is queried, so an interface derived from a derivative of Robot
     * is not picked up. A category with no base set or no cache set is left unchanged.
     */
    public synchronized static void updateResourceItfCache(Context context, String resource) throws Exception {
        _log.info("dsrscInterfaceServices::updateResourceItfCache");
        _log.entry(context);

        if (context == null) {
            return;
        }
        Set<String> ootbItf = _resourceAndOOTBItfsCache.get(resource);
        if (null==ootbItf||ootbItf.isEmpty())
            return;
        List<String> derivedItf = new ArrayList<>();
        for(String str : ootbItf) {
            // Runs one MQL query per base interface, so refreshing dsrsc:ResourceItem issues
            // thirteen queries.
            List<String> immediateDerivativeItf = getImmediateDerivativeInterface( context,  null,  _sReferenceType,  str);
            derivedItf.add(str);
            derivedItf.addAll(immediateDerivativeItf);
        }
        Set<String> resourceItf = _resourceAndCustoItfsCache.get(resource);
        if (null==resourceItf)
            return;
        // Merging instead of replacing keeps names cached earlier even if a later query no longer
        // returns them.
        resourceItf.addAll(derivedItf);
        _log.exit(_resourceAndCustoItfsCache);
    }
    /**
     * Example: the first call with dsrsc:ResourceItem and Robot misses the empty cache, refreshes
     * it with Robot and its direct derivatives, and returns true; later calls for Robot are
     * answered from the cache without a query.
     */
    public static boolean isValidResourceType(Context context, String resource, String type) throws Exception {
        _log.info("dsrscInterfaceServices::isValidResourceType");
        _log.entry(context);
    
        if (context==null)
            return false;
        if (_resourceAndCustoItfsCache.get(resource).contains(type))
            return true;
        // The refresh runs on every miss, so each repeated request for an unknown interface runs
        // the MQL queries again.
        updateResourceItfCache(context,resource);
        if (_resourceAndCustoItfsCache.get(resource).contains(type))
            return true;
        return false;
    }
}
