package com.lanvebex.enovia.unifiedchange.jsonbuilders;

import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.platform.restServices.DiscoveryServices;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Builds Json object references (source, type, identifier, relative path) from query results
 */
public class JsonObjectReferenceBuilder {

    /**
     * Logger for this class.
     */
    protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

    //
    // JSON FIELDS
    //

    /**
     * Key of the query results holding the referenced objects
     */
    public final static String OBJECT_REFERENCE_SELECT_KEY = "object reference";
    /**
     * Field list
     */
    public static StringList getSelectables(Context context){
        // The context parameter is not read; the list always holds "physicalid" and "type".
        StringList selectables = new StringList();
        selectables.add("physicalid");
        selectables.add("type");
        return selectables;
    }

    /// Map of found types and relative path of the service associated
    /// key type (i.e. Vault) and value relative path (i.e. /resources/v1/modeler/pvcontexts/{ContextId}/cataloges)
    private Map<String, String> typesToRelativePathsMap = new HashMap<>();
    private String currentSource;

    /**
     *
     * @param context The associate context
     * @param body the query results holding the referenced objects
     * @throws Exception
     */
    public void initializeReferenceParameters(Context context, QueriesWithResults body) throws Exception {

        // The public URL is read once per call and used as "source" in every reference built
        // afterwards.
        currentSource = DiscoveryServices.getPublicURL(context);

        for(BusinessObjectWithSelect boReferenceWithSelect : body.getListBusinessObjectWithSelect(OBJECT_REFERENCE_SELECT_KEY)){

            String pidOfObjectReference = boReferenceWithSelect.getSelectData("type");

            _log.trace("type : {}", pidOfObjectReference);



            // The dictionary is queried once per distinct type; a null result is cached as well
            // and later gives an empty relativePath.
            if (! typesToRelativePathsMap.containsKey(pidOfObjectReference))
                typesToRelativePathsMap.put(pidOfObjectReference, getPublicresourceURIForType(context, pidOfObjectReference));
        }

    }

    /**
     * Retrieve from the dictionary the PublicResourceURI associated to the type
     * @param context the associated context
     * @param type   The type to go find into the dictionary
     * @return the PublicResourceURI of the first OOTB type found, or null
     * @throws Exception
     */
    private String getPublicresourceURIForType(Context context, String type) throws Exception {
        String publicResourceURI = null;
        IPLMDictionaryPublicEntityItf dicotype = (IPLMDictionaryPublicEntityItf) new IPLMDictionaryPublicFactory().getDictionary().getClass(context, type);
        // A type with no OOTB ancestor ends with a null entry, so no URI is returned.
        while (dicotype != null && !dicotype.isOOTB(context)) {
            // Climb up custom types to the first OOTB one
            dicotype = (IPLMDictionaryPublicEntityItf) dicotype.getParent(context);
        }
        if (dicotype != null) {
            _log.trace("dicoType name : {}", dicotype.getName());
            publicResourceURI = dicotype.getPublicResourceURI(context);
        }
        return publicResourceURI;
    }

    public ChangeJsonArrayBuilder generateJsonArrayFromIdAndRetrievedData(List<String> identifiers, QueriesWithResults body) throws Exception {

        ChangeJsonArrayBuilder artifactJson = new ChangeJsonArrayBuilder();

        for(String id: identifiers){

            // Identifiers with no matching query result are still added, with an empty type and
            // relativePath.
            artifactJson.add(generateJsonObjectFromIdAndRetrievedData(id, body));
        }
        return artifactJson;
    }

    public ChangeJsonObjectBuilder generateJsonObjectFromIdAndRetrievedData(String id, QueriesWithResults body) throws Exception {

        ChangeJsonObjectBuilder artifactJson = new ChangeJsonObjectBuilder();

        BusinessObjectWithSelect boRef = body.getBusinessObjectWithSelect(JsonObjectReferenceBuilder.OBJECT_REFERENCE_SELECT_KEY, id);

        // An unknown identifier still yields all four fields, so consumers always see the same
        // shape.
        if (boRef == null) {

            // currentSource is null unless initializeReferenceParameters ran first, and a null
            // source is then left out of the object.
            artifactJson.add("source", this.currentSource);
            artifactJson.add("type", "");
            artifactJson.add("identifier", id);
            artifactJson.add("relativePath", "");

            return artifactJson;
        }

        artifactJson.add("source", this.currentSource);
        // A null select value is skipped by add, so "type" or "identifier" can be absent from the
        // object.
        artifactJson.add("type", boRef.getSelectData("type"));
        artifactJson.add("identifier", boRef.getSelectData("physicalid"));


        String publicResource = this.typesToRelativePathsMap.get(boRef.getSelectData("type"));

        if (publicResource != null && ! publicResource.isEmpty()){
            // Only a trailing "{...}" segment holding no '/' is replaced, so
            // ".../pvcontexts/{ContextId}/cataloges" is left as it is while ".../things/{id}"
            // becomes ".../things/<physicalid>"; a '$' or '\\' in the physical id would be read as
            // a group reference.
            publicResource = publicResource.replaceAll("\\{[^\\/]+\\}$", boRef.getSelectData("physicalid"));
            artifactJson.add("relativePath", publicResource);
        }else {
            artifactJson.add("relativePath", "");
        }

        return  artifactJson;
    }
}
