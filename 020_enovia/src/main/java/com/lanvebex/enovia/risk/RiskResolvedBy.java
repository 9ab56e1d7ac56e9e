/*
 * Finds, creates and lists "Risk ResolvedBy Proxy" objects, which stand for items held by another
 * service. getProxyResolvedBy looks up a proxy by its ProxyItem.Proxy_Id attribute. When none is
 * found and creation is requested, it calls createProxyResolvedBy, which creates the proxy through
 * ProxyObject and then reads it back by calling getProxyResolvedBy with creation turned off.
 * getRiskResolvedBy expands the input objects along "Contributes To" and fills proxy results with
 * project data fetched in one batch call. It marks native results as readable and returns
 * everything through harmonizeProxyCollectionData. deleteProxyResolvedBy passes a single proxy id
 * to the orphan check.
 */
package com.lanvebex.enovia.risk;

import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.e6wproxy.ProxyObject;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.risk.connector.EnterpriseProject;
import com.lanvebex.enovia.riskmanagement.RiskManagementConstants;

import jakarta.servlet.http.HttpServletRequest;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class RiskResolvedBy implements RiskManagementConstants {

    /**
     * Used as the tag for every debug line and object dump in this class.
     */
    private static final String RISKLOGGER = "RiskResolvedBy";

    private static final XLogger LOGGER = XLoggerFactory.getXLogger(RISKLOGGER);

    /**
     * Returns the first proxy whose Proxy_Id equals id. If none is found, it creates one only when
     * isCreate is true and dataobject is non-null. Otherwise it returns an empty Dataobject.
     */
    public static Dataobject getProxyResolvedBy(Context ctx, HttpServletRequest request, String id, Dataobject dataobject, boolean isCreate) throws FoundationException {
        ServiceUtil.debug(RISKLOGGER, ">>> getRiskResolvedBy with Create >>>");

        Dataobject proxyObject = new Dataobject();

        // Backslashes are escaped before quotes; in the reverse order the backslash added before a
        // quote would be doubled again. For example, a'b becomes a\'b. A null id becomes the text
        // "null".
        String whereClause = "attribute[ProxyItem.Proxy_Id]=='"+String.valueOf(id).replace("\\", "\\\\").replace("'", "\\'")+"'";

        // Query for the proxy object
        List queryselects = ServiceUtil.getProxySelects(ctx);
        QueryData queryData = new QueryData();
        queryData.setTypePattern("Risk ResolvedBy Proxy");
        queryData.setRevPattern("-");
        queryData.setWhereExpression(whereClause);
        queryData.setLimit(BigInteger.ONE); // Only one matching proxy object is needed
        Datacollection pcdc = ObjectUtil.query(ctx, queryData, queryselects);
        // Any null or empty result falls through to the create branch.
        if ((pcdc != null) && (pcdc.getDataobjects() != null) && (pcdc.getDataobjects().size() > 0)) {
            proxyObject = pcdc.getDataobjects().get(0);
            // The type select value is copied into the object's type field, so callers can read it
            // as getType().
            proxyObject.setType((String) proxyObject.getDataelements().get("type"));
        }
        // no object found matching, means it's new so do somethings
        else if (isCreate) {
            if (dataobject != null) {
                // create the proxy object
                proxyObject = createProxyResolvedBy(ctx, request, dataobject);
                // The returned object's id is replaced by its proxyId data element, not the
                // database id.
                String fid =  DataelementMapAdapter.getDataelementValue(proxyObject,  "proxyId");
                proxyObject.setId(fid);
                String nid =  DataelementMapAdapter.getDataelementValue(proxyObject,  "nativeId");
                ServiceUtil.debug(RISKLOGGER, "Foreign ID:  "+fid);
                ServiceUtil.debug(RISKLOGGER, "Native ID:   "+nid);
            }
        }
        String nid = "";
        if (proxyObject != null)
            nid = proxyObject.getId();
        ServiceUtil.debug(RISKLOGGER, "getProxyResolvedBy Id: "+nid);
        ServiceUtil.debug(RISKLOGGER, "<<< getRiskResolvedBy with Create <<<");
        return proxyObject;
    }

    private static Dataobject createProxyResolvedBy(Context ctx, HttpServletRequest request, Dataobject dataobject) throws FoundationException {
        ServiceUtil.debug(RISKLOGGER, ">>> createProxyResolvedBy >>>");

        // The trimmed id becomes Proxy_Id and is also the key for the read-back query below, so
        // both must match.
        final String pid = dataobject.getId().trim();
        final String svc = (String)dataobject.getDataelements().get("serviceId");
        final String tenant = dataobject.getTenant();
        // The caller's type is stored as the proxy's description and later becomes the proxy's
        // type.
        final String description =  dataobject.getType();
        String title = "";
        // Title stays "" when the input has no data elements.
        if ((dataobject.getDataelements() != null) && ! dataobject.getDataelements().isEmpty())
            title = (String) dataobject.getDataelements().get("title");
        String project = "";

        Dataobject objectCreate = dataobject;
        ServiceUtil.dumpObjectToString(ctx, "RB01", objectCreate, "Create RB Proxy Object");
        // create a map of attrs for the attribute values
        project = DataelementMapAdapter.getDataelementValue(objectCreate, "project");
        Map attrs = new HashMap(4);
        attrs.put("ProxyItem.Proxy_Id", pid);
        attrs.put("ProxyItem.Proxy_Service", svc);
        attrs.put("ProxyItem.Proxy_Tenant", tenant);
        attrs.put("ProxyItem.Proxy_Title", title);

        // An empty returned id means no proxy was created, and the input dataobject is returned
        // unchanged.
        String obid = ProxyObject.createProxy(ctx, "Risk ResolvedBy Proxy",  attrs,  svc);
        if (ServiceUtil._isNotEmpty(obid)) {
            ServiceUtil.debug(RISKLOGGER, "Created RB Proxy Object: "+obid);
            Map dataMap = new HashMap(1);
            dataMap.put("description", description);
            dataMap.put("project", project);
            // The lookup runs with a null dataobject and isCreate false, so it can only query and
            // cannot create again.
            objectCreate = getProxyResolvedBy(ctx, request, pid, null, false);
            ServiceUtil.dumpObjectToString(ctx, "RB02", objectCreate, "Initial RB Proxy Object");

            // Description and project are written only when the read-back proxy has an empty type
            // select. In that case the returned object's type is set to the description.
            if ((objectCreate != null) && (objectCreate.getId() != null) && (objectCreate.getDataelements() != null) && ServiceUtil._isEmpty((String) objectCreate.getDataelements().get("type"))) {

                ObjectEditUtil.modify(ctx, obid, dataMap, true);
                ServiceUtil.debug(RISKLOGGER, "Modified RB Proxy Object: "+obid);

                objectCreate.setType(description);
            }
        }

        ServiceUtil.debug(RISKLOGGER, "<<< createProxyResolvedBy <<<");
        return objectCreate;
    }

    /*
     * deleteProxyResolvedBy
     * Deletes the given proxy object if it has become an orphan
     */
    protected static void deleteProxyResolvedBy(Context ctx, String proxyObjectId) throws FoundationException {

        ServiceUtil.debug(RISKLOGGER, ">>> deleteProxyResolvedBy >>>");

        StringList checkList = new StringList();
        checkList.add(proxyObjectId);
        ServiceUtil.debug(RISKLOGGER, "checkForOrphanProxy: "+proxyObjectId);
        ProxyObject.checkForOrphanProxy(ctx, checkList, true);
        ServiceUtil.debug(RISKLOGGER, "<<< deleteProxyResolvedBy <<<");
    }

    /* Risk:
     * getRiskResolvedBy
     *   Get Risk(s) from Item(s) that this Risk(s) contributes to
     */
    @SuppressWarnings({ "unchecked" })
    public static Datacollections getRiskResolvedBy(Context ctx, String[] args) throws FoundationException {

        // Packed JPO arguments are unpacked into the input collection, the caller's selects, the
        // service arguments and the HTTP request.
        final ServiceParameters pvo = (ServiceParameters) JPOUtil.unpackArgs(args);
        final Datacollection dc = pvo.getDatacollection();
        final List selectables = pvo.getSelects();
        final Map requestParams = pvo.getServiceArgs();
        // This modifies the unpacked service-argument map in place.
        requestParams.put("$indexBasedImages", "FALSE");
        final HttpServletRequest request = ServiceResource.toJakarta(pvo.getHttpRequest());

        ServiceUtil.debug(RISKLOGGER, ">>> getRiskResolvedBy  >>>");

        // Check to see if we have a foreign Item type and if so get project information
        List allSelects = new ArrayList(20);
        List sel2 = ServiceUtil.getProxySelects(ctx);
        List sel3 = ServiceUtil.getNativeSelects(ctx);
        // Selects are combined in this order: the caller's own, then native, then proxy. The same
        // list serves both kinds of related object.
        allSelects.addAll(selectables);
        allSelects.addAll(sel3);
        allSelects.addAll(sel2);
        String selectedFields = ServiceUtil.dumpSelectablesToString(ctx, RISKLOGGER, allSelects, "ResolvedBy Selectables");
        ServiceUtil.debug(RISKLOGGER, selectedFields);

        // ---------------------Queries----------------------
        // Connect Query
        ExpandData connData = new ExpandData();
        // Only objects on the from side of "Contributes To" are followed, one level deep.
        connData.setGetTo(false);
        connData.setGetFrom(true);
        connData.setRelationshipPattern("Contributes To");
        connData.setRecurseLevels("1");
        Datacollections dcs = ObjectUtil.expand(ctx, dc, connData, allSelects);

        Map cache = new HashMap();
        List<EnterpriseProject> connections = new ArrayList<EnterpriseProject>();
        StringList proxyIds = new StringList();
        for (Iterator itDC = dcs.getDatacollections().iterator(); itDC.hasNext();) {
            Datacollection collection = (Datacollection) itDC.next();
            for (Iterator itDO = collection.getDataobjects().iterator(); itDO.hasNext();) {
                Dataobject dataobject = (Dataobject)itDO.next();
                final String type = dataobject.getType();

                ServiceUtil.debug(RISKLOGGER, "Evaluating: "+type+" ("+dataobject.getId()+")");
                ServiceUtil.dumpObjectToString(ctx, "RB03", dataobject, "ResolvedBy Input Object");

                // The type comparison ignores case. Each proxy is wrapped in an EnterpriseProject
                // around its own dataobject, and its proxyId is recorded in the same order.
                if ("Risk ResolvedBy Proxy".equalsIgnoreCase(type)) {
                    String pid = (String) dataobject.getDataelements().get("proxyId");
                    ServiceUtil.debug(RISKLOGGER, String.format("From getResolvedBy: Type %s (ID: %s)", type, pid));
                    Map map = new HashMap();
                    // The map passed in is new and empty for each connection.
                    connections.add(new EnterpriseProject(ctx,request,map, pid, dataobject));
                    proxyIds.add(pid);
                }
                else {
                    // Since we are not a foreign type, fill in the service id manually for the
                    // translated UI table of objects
                    if (dataobject.getService() == null) {
                        // Native objects get serviceId "3dspace" only when no service is set.
                        // readAccess is set to TRUE for every native object.
                        DataelementMapAdapter.setDataelementValue(dataobject,  "serviceId", "3dspace");
                    }
                    DataelementMapAdapter.setDataelementValue(dataobject,  "readAccess", "TRUE");
                }
            }
        }
        // The remote lookup is skipped when the expansion returned no proxies.
        if (! connections.isEmpty()) {
            // Retrieve the foreign project information in one call

            long start = System.currentTimeMillis();
            ServiceUtil.debug(RISKLOGGER, "Retrieving EnterpriseProject: "+String.valueOf(connections.size()));

            EnterpriseProject enterpriseItems = new EnterpriseProject(ctx, request,null);
            // Fill in the foreign objects
            enterpriseItems.retrieveXProjectBasicInfo(ctx, request, proxyIds, connections);
            for (int j = 0; j < connections.size(); j++) {
                // toDataobject writes the retrieved data back into the wrapped dataobject, which
                // still sits inside dcs. The result is also cached under its proxy id.
                connections.get(j).toDataobject(ctx);
                cache.put(connections.get(j).getProxyId(), connections.get(j).getDataobject());
            }
            // Elapsed time covers the batch retrieval and the write-back.
            ServiceUtil.debug(RISKLOGGER, "ResolvedBy Items One Call TIME (ms): "+String.valueOf((System.currentTimeMillis() - start))  +"  Items: "+String.valueOf(connections.size()));
        }
        
        // The expanded collections, with the proxies now filled in, are merged under the label
        // "Resolved By Object".
        final Datacollections out = ServiceUtil.harmonizeProxyCollectionData(ctx, dcs, "Resolved By Object");
        
        ServiceUtil.debug(RISKLOGGER, "<<< getRiskResolvedBy  <<<");
        return out;
    }

}
