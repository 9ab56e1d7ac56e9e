/*
 * Computes property values for batches of object ids, one public method per @computedProperty
 * name, each returning a map from physical id to that object's value. Most methods read the needed
 * selectables for all ids in one getInfo call, then walk the returned rows, so result keys are the
 * physical ids read back rather than the input strings. Service base URLs come from the registry
 * through get3DExpServiceURL or from the helper's get3DNetworkURL. The public and private
 * manufacturer-title properties share one private method that differs only by access mode.
 * Failures are logged and rethrown as ENOX exceptions, except in getMEISource, which logs and
 * returns whatever it has built.
 */
package com.lanvebex.enovia.xapps.dssrc.V1.computed_properties;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.computedProperty;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.dssrc.V1.implementations.dssrcCommonBase;
import com.lanvebex.enovia.xapps.dssrc.V1.implementations.util.dssrcMEIUtil;
import com.lanvebex.enovia.xapps.dssrc.implementations.dssrcConstants;
import com.lanvebex.enovia.xapps.dssrc.implementations.dssrcResourceBundle;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.registry.client.RegistryClient;
import com.lanvebex.registry.client.RegistryClientException;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class dssrcComputedProperties extends dssrcCommonBase {

    /**
     * One static logger, named "MEI_Log" rather than after the class, is shared by every instance.
     */
    final static public Logger _log = LoggerFactory.getLogger("MEI_Log");

    @computedProperty(name = "dsmvsrc:attribute.manufacturer")
    public Map<String, String> getManufacturerTitle(@context Context ctx, List<String> iDs) throws ENOXException {
        // Uses the "Public" access mode, so on cloud every requested id maps to null without any
        // query.
        return getManufacturerTitle(ctx, iDs, "Public");
    }

    @computedProperty(name = "dsmvsrc:computed.engItem")
    public Map<String, ENOXJsonObjectBuilder> getEngItemDetails(@context Context ctx, List<String> ids) throws ENOXException {


        Map<String, ENOXJsonObjectBuilder> engItemDetails = new HashMap<>();
        // Each row becomes a JSON object holding the physical id, type, 3DSpace base URL and a
        // relative resource path.
        StringList iroDetailsId = StringList.create(ids);

        try {
            StringList slSelect = new StringList("type");
            slSelect.add("physicalid");
            MapList mlInfo = getHelper().getInfo(ctx,
                    iroDetailsId.toArray(new String[iroDetailsId.size()]), slSelect);
            // A null or empty getInfo result skips the loop and returns an empty map, and in that
            // case the registry is not contacted.
            if (mlInfo != null && mlInfo.size() > 0) {
                ENOXJsonObjectBuilder empty = null;
                // The base URL is looked up once per call and reused for every row.
                String baseURL3DSpace = get3DExpServiceURL(ctx);
                for (Object o : mlInfo) {
                    Map<String, String> row = (Map<String, String>) o;
                    ENOXJsonObjectBuilder source = new ENOXJsonObjectBuilder();
                    source.add("identifier", row.get("physicalid"));
                    source.add("type", row.get("type"));
                    source.add(dssrcConstants.RESPONSE_KEY_SOURCE, baseURL3DSpace);
                    // String.replace substitutes every "{pid}" occurrence in the constant template
                    // with this row's physical id.
                    source.add(dssrcConstants.RESPONSE_KEY_RELATIVE_PATH, dssrcConstants.RESPONSE_PUBLIC_RESOURCE_URI.replace("{pid}", row.get("physicalid")));
                    engItemDetails.put(row.get("physicalid"), source);
                }
            }
            return engItemDetails;
        } catch (Exception ex) {

            _log.error(this.getClass().getName() + " getEngItemDetails  Exception-  ", ex);

            // Any failure, including a registry lookup failure, is wrapped with the context in an
            // ENOXExceptionER.
            throw new ENOXExceptionER(ctx, ex);
        }

    }

    /**
     * Resolves the base URL of the 3DCOMPASS service for the current tenant through the registry,
     * without authentication.
     */
    private String get3DExpServiceURL(Context ctx) throws FrameworkException, RegistryClientException {
        RegistryClient registryClient = RegistryClient.getInstance();
        // The registry client is a shared instance, so its URL is set from the REGISTRY_URL
        // environment property before every lookup.
        registryClient.setUrl(PropertyUtil.getEnvironmentProperty(ctx, "REGISTRY_URL"));
        String tenant = ctx.getTenant();
        if (UIUtil.isNullOrEmpty(tenant)) {
            // A context without a tenant is treated as the "OnPremise" platform.
            tenant = "OnPremise";
        }
        // The same tenant value serves both to find the platform's services and to pick the
        // service URL from them.
        String baseURL = registryClient.getServicesByPlatformNoAuth(tenant, "3DCOMPASS").getServiceUrl(tenant, "3DCOMPASS");
        _log.info("baseURL3DSpace=====>" + baseURL);
        return baseURL;
    }
    /**
     * Maps each object to its MEI relative path when it carries the
     * ManufacturerEquivalentItemExtension interface, and to an empty string otherwise.
     */
    @computedProperty(name = "dsmvsrc:computed.relativePath")
    public Map<String, String> getMEIRelativePath(@context Context ctx, List<String> ids) throws ENOXException, FrameworkException {

        StringList slSelect = new StringList("interface[ManufacturerEquivalentItemExtension]");
        slSelect.add("physicalid");

        MapList mlInfo = getHelper().getInfo(ctx,
                ids.toArray(new String[ids.size()]), slSelect);

        Map<String, String> meiDetails = new HashMap<>();
        if (mlInfo != null && mlInfo.size() > 0) {
            for (Object o : mlInfo) {
                Map<String, String> row = (Map<String, String>) o;
                // The interface selectable must equal "TRUE" ignoring case; a null, empty or
                // "FALSE" value all take the empty-string branch.
                if (UIUtil.isNotNullAndNotEmpty(row.get("interface[ManufacturerEquivalentItemExtension]")) && ("TRUE").equalsIgnoreCase(row.get("interface[ManufacturerEquivalentItemExtension]"))) {
                    meiDetails.put(row.get("physicalid"), dssrcConstants.RESPONSE_MEI_PUBLIC_RESOURCE_URI.replace("{pid}", row.get("physicalid")));
                } else {
                    meiDetails.put(row.get("physicalid"), "");
                }

            }
        }

        return meiDetails;
    }

    @computedProperty(name = "dsmvsrc:computed.source")
    public Map<String, String> getMEISource(@context Context ctx, List<String> ids) throws ENOXException, MatrixException {

        Map<String, String> source = new HashMap<>();

        try {


            StringList slSelect = new StringList("interface[ManufacturerEquivalentItemExtension]");
            slSelect.add("physicalid");

            MapList mlInfo = getHelper().getInfo(ctx,
                    ids.toArray(new String[ids.size()]), slSelect);


            // The registry lookup runs before the emptiness check, so it happens even when no rows
            // came back.
            String baseURL3DSpace = get3DExpServiceURL(ctx);
            if (mlInfo != null && mlInfo.size() > 0) {
                for (Object o : mlInfo) {
                    Map<String, String> row = (Map<String, String>) o;

                    if (UIUtil.isNotNullAndNotEmpty(row.get("interface[ManufacturerEquivalentItemExtension]")) && ("TRUE").equalsIgnoreCase(row.get("interface[ManufacturerEquivalentItemExtension]"))) {
                        source.put(row.get("physicalid"), baseURL3DSpace);
                    } else {
                        source.put(row.get("physicalid"), "");
                    }


                }
            }

        } catch (Exception ex) {

            // Errors are logged only; the caller gets an empty map if the failure came before the
            // loop, or the entries added so far if it came during it.
            _log.error(this.getClass().getName() + " getMEISource  Exception-  ", ex);

        }

        return source;
    }

    @computedProperty(name = "dsmvsrc:computed.meimigrated")
    public Map<String, String> getMEIMigrationDetails(@context Context ctx, List<String> ids) throws ENOXException {


        dssrcResourceBundle rb = new dssrcResourceBundle();
        StringList iroDetailsId = StringList.create(ids);
        Map<String, String> meiDetails = new HashMap<>();
        try {
            if (iroDetailsId != null) {

                String ATTRIBUTE_MEI_TITLE = "attribute[ManufacturerEquivalentItemExtension.ManufacturerTitle]";
                String ATTRIBUTE_MEI_SERVICE = "attribute[ManufacturerEquivalentItemExtension.ManufacturerService]";
                StringList sl = new StringList();
                sl.add("physicalid");
                sl.add(ATTRIBUTE_MEI_TITLE);
                sl.add(ATTRIBUTE_MEI_SERVICE);
                // Queries through DomainObject.getInfo directly rather than the helper; the title
                // attribute is selected but only the service attribute is read below.
                MapList mlInfo = DomainObject.getInfo(ctx, iroDetailsId.toArray(new String[iroDetailsId.size()]), sl);
                if (mlInfo != null && mlInfo.size() > 0) {
                    for (Object o : mlInfo) {
                        Map<String, String> row = (Map<String, String>) o;
                        String key = row.get("physicalid");
                        String val = row.get(ATTRIBUTE_MEI_SERVICE);
                        // For example a service value of "3DNetwork" gives "True", while a
                        // missing, empty or any other value gives "False".
                        if (UIUtil.isNotNullAndNotEmpty(val) && val.equalsIgnoreCase("3dnetwork")) {
                            meiDetails.put(key, "True");
                        } else {
                            meiDetails.put(key, "False");
                        }
                    }
                }

            }

            return meiDetails;
        } catch (Exception ex) {

            _log.error(this.getClass().getName() + " getMEIMigrationDetails  Exception-  ", ex);

            // The caller receives an HTTP 500 with a translated message; the underlying exception
            // appears only in the log.
            throw new ENOXException(HttpURLConnection.HTTP_INTERNAL_ERROR, rb.getTranslation(ctx, "ENOXSourcing.Message.ErrorWhileRetrievingManufacturer"));
        }
    }

    @computedProperty(name = "dsmvsrc:computed.interfaceDetails")
    public Map<String, ENOXJsonArrayBuilder> getMEIinterfaceDetails(@context Context ctx, List<String> ids) throws ENOXException {

        Map<String, ENOXJsonArrayBuilder> engItemDetails = new HashMap<>();

        dssrcResourceBundle rb = new dssrcResourceBundle();
        try {

            StringList meiIds = StringList.create(ids);
            StringList selectables = new StringList();

            selectables.add("physicalid");
            selectables.add("interface");

            // "interface" is multi-valued and comes back as a StringList
            List list = new ArrayList();
            list.add("interface");
            MapList meiInfo = DomainObject.getInfo(ctx, meiIds.toArray(new String[meiIds.size()]), selectables, list);

            if (meiInfo != null && meiInfo.size() > 0) {

                for (Object o : meiInfo) {
                    Map<String, Object> row = (Map<String, Object>) o;
                    Object iro = row.get("interface");
                    String meiPID = (String) row.get("physicalid");

                    // The cast relies on "interface" having been declared multi-valued in the
                    // getInfo call above.
                    StringList slInterface = (StringList) iro;

                    ENOXJsonArrayBuilder interfaceDetails = getHelper().getInterfaceDetails(ctx, meiPID, slInterface);

                    engItemDetails.put((String) row.get("physicalid"), interfaceDetails);
                }
            }
            return engItemDetails;
        } catch (Exception ex) {

            _log.error(this.getClass().getName() + " getMEIinterfaceDetails  Exception-  ", ex);
            throw new ENOXException(HttpURLConnection.HTTP_INTERNAL_ERROR, rb.getTranslation(ctx, "ENOXSourcing.Message.ErrorWhileRetrievingManufacturer"));
        }

    }
    @computedProperty(name = "dsmvsrc:computed.manufacturerCompany")
    public Map<String, ENOXJsonObjectBuilder> getManufacturerCompany(@context Context ctx, List<String> ids) throws ENOXException {

        dssrcResourceBundle rb = new dssrcResourceBundle();
        Map<String, ENOXJsonObjectBuilder> meiDetails = new HashMap<>();
        StringList iroDetailsId = StringList.create(ids);
        // One title cache is handed to every helper call in this request and discarded when the
        // method returns.
        HashMap<String,String> manufacturerTitleCache = new HashMap<>();
        try {
            if (iroDetailsId != null) {
                MapList meiInfo = getHelper().getMEIDetails(ctx, iroDetailsId);
                if (meiInfo != null && meiInfo.size() > 0) {
                    ENOXJsonObjectBuilder source = null;
                    for (Object o : meiInfo) {
                        ENOXJsonObjectBuilder meiCompanyObject = new ENOXJsonObjectBuilder();
                        Map<String, String> row = (Map<String, String>) o;
                        String meiPID = row.get("physicalid");
                        getMEIUtil();
                        // On a non-cloud deployment every row is mapped to null and no title or
                        // URL lookup is made.
                        if(!dssrcMEIUtil.isCloud(ctx)){
                            meiDetails.put(meiPID,null);
                            continue;
                        }
                        String manufacturerTile = getHelper().getManufacturerTitle(ctx, manufacturerTitleCache, row, meiPID);
                        // Rows with no manufacturer title are mapped to null rather than getting a
                        // company object.
                        if(UIUtil.isNullOrEmpty(manufacturerTile)){
                            meiDetails.put(meiPID,null);
                            continue;
                        }

                        // The company identifier comes from the manufacturer name attribute of the
                        // MEI.
                        String id = row.get("attribute[ManufacturerEquivalentItemExtension.ManufacturerName]");

                        // Adds the prefix when the text "uuid:" appears nowhere in the value, so
                        // "abc" becomes "uuid:abc" while "uuid:abc" is left unchanged.
                        if (!id.contains("uuid:")){
                            id = "uuid:" + id;
                        }
                        meiCompanyObject.add("identifier" , id);
                        // The relative path is built from the prefixed identifier.
                        meiCompanyObject.add("relativePath" , dssrcConstants.RESPONSE_SN_PUBLIC_RESOURCE_URI.replace("{pid}", id));
                        // The 3DNetwork URL is requested from the helper once per row, not cached
                        // across rows.
                        meiCompanyObject.add("source" , getHelper().get3DNetworkURL(ctx));
                        meiCompanyObject.add("type", dssrcConstants.TYPE_SUPPLIER_COMPANY);
                        meiDetails.put(meiPID, meiCompanyObject);
                    }
                }
            }

            return meiDetails;
        } catch (Exception ex) {

            _log.error(this.getClass().getName() + " getManufacturerCompany  Exception-  ", ex);

            throw new ENOXException(HttpURLConnection.HTTP_INTERNAL_ERROR, rb.getTranslation(ctx, "ENOXSourcing.Message.ErrorWhileRetrievingManufacturer"));
        }
    }


    @computedProperty(name = "dsmvsrc:privateComputed.manufacturer")
    public Map<String, String> getManufacturerTitle_Private(@context Context ctx, List<String> ids) throws ENOXException {
        return getManufacturerTitle(ctx, ids, "Private");
    }

    /**
     * Shared body of both manufacturer-title properties: on cloud with "Public" access every input
     * id maps to null, while "Private" access, or either mode off cloud, reads each MEI's title
     * through the helper.
     */
    private Map<String, String> getManufacturerTitle(@context Context ctx, List<String> ids, String accessMode) throws ENOXException {

        dssrcResourceBundle rb = new dssrcResourceBundle();
        StringList iroDetailsId = StringList.create(ids);
        Map<String, String> meiDetails = new HashMap<>();
        HashMap<String,String> manufacturerTitleCache = new HashMap<>();
        try {
            if (iroDetailsId == null) {
                // A null id list yields an empty map.
                return meiDetails;
            }

            getMEIUtil();
            if(dssrcMEIUtil.isCloud(ctx) && "Public".equals(accessMode)){

                // This early path keys the result by the input ids as given, since no query is
                // made to read physical ids back.
                for( Object o: iroDetailsId){
                    String meiPID = (String) o;
                    meiDetails.put(meiPID,null);
                }
                return meiDetails;
            }
            MapList meiInfo = getHelper().getMEIDetails(ctx, iroDetailsId);
            if (meiInfo != null && meiInfo.size() > 0) {
                for (Object o : meiInfo) {
                    Map<String, String> row = (Map<String, String>) o;
                    String meiPID = row.get("physicalid");
                    // The helper's result is stored as returned, so an object without a title may
                    // map to null or an empty string.
                    meiDetails.put(meiPID, getHelper().getManufacturerTitle(ctx, manufacturerTitleCache, row, meiPID));
                }
            }


            return meiDetails;
        } catch (Exception ex) {

            _log.error(this.getClass().getName() + " getManufacturerName  Exception-  ", ex);

            // Every failure surfaces as an HTTP 500 with the same translated
            // manufacturer-retrieval message.
            throw new ENOXException(HttpURLConnection.HTTP_INTERNAL_ERROR, rb.getTranslation(ctx, "ENOXSourcing.Message.ErrorWhileRetrievingManufacturer"));
        }
    }



}
