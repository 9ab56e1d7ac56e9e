package com.lanvebex.enovia.xapps.fl.sad.util.db;

import com.lanvebex.catia.spw.pub.data.CATSpwNavigationResultRecord;
import com.lanvebex.catia.spw.pub.data.CATSpwSppConnectionPrepRecord;
import com.lanvebex.catia.spw.pub.itf.CATSpwPubInterfaceServices;
import com.lanvebex.catia.spw.pub.itf.ICATSpwPubSPPConnectionManager;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.util.MiscTools;
import com.lanvebex.enovia.xapps.flp.util.Triplet;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;
import com.lanvebex.enovia.xapps.flp.util.db.RelMQL;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * This class contains the methods managing the SPPConnections between XSystem Design elements and Design Space Reference
 */
public class ZoneManagement {

    private static final String TYPE_SPP_CONNECTION = "SPPConnection";
    private static final String TYPE_DESIGN_SPACE_REF = "SSM_DesignSpaceRef";
    /**
     * The manager is obtained once at class load and shared by all calls.
     */
    private static final ICATSpwPubSPPConnectionManager sppConnectionManager = CATSpwPubInterfaceServices.getPubSPPConnectionManager();

    /**
     * Returns all Design Space Reference physical ids linked with the SPPConnection including the specified object physical id
     */
    public static List<String> getDesignSpaceReferences(Context ctx, String physicalId) throws ENOXException {
        List<String> physicalIds = new ArrayList<>();
        physicalIds.add(physicalId);
        return getDesignSpaceReferences(ctx, physicalIds);
    }

    /**
     * Returns all Design Space Reference physical ids linked with the SPPConnection including the specified object physical id
     */
    public static List<String> getDesignSpaceReferences(Context ctx, List<String> physicalIds) throws ENOXException {
        List<String> result = new ArrayList<>();
        try {
            // The navigation can return links of other kinds, so results are kept only when the
            // target is a Design Space Reference owned by an SPPConnection.
            List<CATSpwNavigationResultRecord> records = sppConnectionManager.navigateSPPConnections(ctx, physicalIds);
            for (int index = 0; index < records.size(); index++) {
                CATSpwNavigationResultRecord record = records.get(index);
                String toId = record.getToPhysicalId();
                String toType = record.getToType();
                String ownerType = record.getOwnerType();
                if (!ENOXMiscTools.isNullOrEmpty(toId) && TYPE_DESIGN_SPACE_REF.equals(toType) && TYPE_SPP_CONNECTION.equals(ownerType)) {
                    result.add(toId);
                }
            }
        } catch (Exception ex) {
            throw new ENOXException(500, ex.getMessage(), ex);
        }
        return result;
    }

    /**
     * Returns all SPPConnection (fromId,toId, connId) where toId is the physical id of an Design Space Reference linked with the XSystem Design object specified by the physicalId
     */
    public static List<Triplet<String, String, String>> getSPPConnections(Context ctx, String physicalId) throws ENOXException {
        List<String> physicalIds = new ArrayList<>();
        physicalIds.add(physicalId);
        return getSPPConnections(ctx, physicalIds);
    }

    /**
     * Returns all SPPConnection (fromId,toId, connId) where toId is the physical id of an Design Space Reference linked with the XSystem Design object specified by the list of physicalId
     */
    public static List<Triplet<String, String, String>> getSPPConnections(Context ctx, List<String> physicalIds) throws ENOXException {
        List<Triplet<String, String, String>> result = new ArrayList<>();
        try {
            List<CATSpwNavigationResultRecord> records = sppConnectionManager.navigateSPPConnections(ctx, physicalIds);
            for (int index = 0; index < records.size(); index++) {
                CATSpwNavigationResultRecord record = records.get(index);
                String fromId = record.getFromPhysicalId();
                String toId = record.getToPhysicalId();
                String connId = record.getOwnerPhysicalId();
                String toType = record.getToType();
                String ownerType = record.getOwnerType();
                // Triplet is (from physicalid, Design Space Reference physicalid, SPPConnection
                // physicalid).
                if (!ENOXMiscTools.isNullOrEmpty(toId) && TYPE_DESIGN_SPACE_REF.equals(toType) && TYPE_SPP_CONNECTION.equals(ownerType)) {
                    result.add(Triplet.make(fromId, toId, connId));
                }
            }
        } catch (Exception ex) {
            throw new ENOXException(500, ex.getMessage(), ex);
        }
        return result;
    }

    /**
     * Create SPPConnections between the key list and the value list
     */
    public static void createSPPConnections(Context ctx, Map<String, List<String>> refIds, boolean valueIsBase) throws ENOXException {
        try {
            List<CATSpwSppConnectionPrepRecord> creationRecords = new ArrayList<>();

            // get type of keys
            List<String> keyIds = new ArrayList<>();
            List<String> noKeyIds = new ArrayList<>();
            for (Map.Entry<String, List<String>> entry : refIds.entrySet()) {
                keyIds.add(entry.getKey());
                noKeyIds.addAll(entry.getValue());
            }
            // Keys are looked up as business objects when valueIsBase is true and as relationships
            // otherwise; values are always business objects.
            Map keyInfos = valueIsBase ? BusMQL.getDomainObjectInfo(ctx, MiscTools.toArray(keyIds), "type")
                    : RelMQL.getDomainRelationshipInfo(ctx, keyIds, "type");
            // get type of objects to connect
            Map noKeyInfos = BusMQL.getDomainObjectInfo(ctx, MiscTools.toArray(noKeyIds), "type");

            for (Map.Entry<String, List<String>> entry : refIds.entrySet()) {
                String fromId = entry.getKey();
                List<String> lNoKeyIds = entry.getValue();

                // A key or value missing from the info map yields a null type in its record.
                String fromType = (String) keyInfos.get(fromId);
                for (String noFromId : lNoKeyIds) {
                    String noFromType = (String) noKeyInfos.get(noFromId);

                    creationRecords.add(new CATSpwSppConnectionPrepRecord(fromType, fromId, noFromType, noFromId));
                }
            }

            // create
            List<?> createdRecords = sppConnectionManager.createSPPConnections(ctx, creationRecords);
            // Creation is treated as failed unless every requested connection came back;
            // connections already made are not undone here.
            if (creationRecords.size() != createdRecords.size()) {
                throw new ENOXException(400, NLS.flsad(ctx, "Zone.Create.SPPConnection.Error.Msg"));
            }
        } catch (ENOXException enoxE) {
            throw enoxE;
        } catch (Exception ex) {
            throw new ENOXException(500, ex.getMessage(), ex);
        }
    }

    /**
     * Delete SPPConnections specified by the list of connection physical ids
     */
    public static void deleteSPPConnections(Context ctx, List<String> sppConnectionIds) throws ENOXException {
        try {
            // Null or empty input is a no-op, avoiding a call to the manager.
            if ((null == sppConnectionIds) || sppConnectionIds.isEmpty())
                return;
            List<String> deletedRecords = sppConnectionManager.deleteSPPConnections(ctx, sppConnectionIds);
            // A shortfall in deleted records is reported as an access error with status 400.
            if (sppConnectionIds.size() != deletedRecords.size()) {
                throw new ENOXException(400, NLS.flp(ctx,"User.Access.Error"));
            }
        } catch (ENOXException enoxE) {
            throw enoxE;
        } catch (Exception ex) {
            throw new ENOXException(500, ex.getMessage(), ex);
        }
    }
}
