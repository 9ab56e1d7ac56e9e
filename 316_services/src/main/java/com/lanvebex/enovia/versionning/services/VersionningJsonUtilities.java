package com.lanvebex.enovia.versionning.services;

import static com.lanvebex.enovia.versionning.services.VersionningJsonConstants.*;

import com.lanvebex.cv.query.fetch.CVFetch;
import com.lanvebex.enovia.versionning.core.exceptions.ENOVersionningException;
import com.lanvebex.enovia.versionning.core.handler.factory.ENOVersionningItemVersionHandlerFactory;
import com.lanvebex.enovia.versionning.core.handler.graph.ENOVersionningItemVersionHandlerGraph;
import com.lanvebex.enovia.versionning.core.handler.graph.ENOVersionningItemVersionHandlerGraphModel;
import com.lanvebex.enovia.versionning.core.services.ENOVersionningItemVersionServices;
import com.lanvebex.enovia.versionning.core.version.ENOVersionningVersionItem;
import com.lanvebex.federated_search.fetch_utils.FetchQueryParam;
import com.lanvebex.federated_search.search_utils.answer.JSONAnswer;
import com.lanvebex.federated_search.search_utils.answer.JSONHit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class VersionningJsonUtilities {

    private static final XLogger _log  = XLoggerFactory.getXLogger("ENOVersionning");

    /*
     *  Unmarshall PID:
     *  If this method is called, Input Id is checked : id has to contain "pid:".
     *  If check fails, an exception is raised.
     *  Remove everything up to the first ':' and return Id with final format
     * */
    public static String unmarshallPid (String id ) throws Exception {

        // The prefix may appear anywhere, but the cut is at the first ':' in the string, so
        // "x:pid:42" returns "pid:42", not "42". A null id throws NullPointerException, not the
        // versionning exception.
        if (id.contains("pid:")) {
            return id.substring(id.indexOf(':') + 1);
        } else {
            throw new ENOVersionningException("Pid format is not correct");
        }
    }

    /*
     *  Unmarshall VID
     *  If this method is called, Input Id is checked : id has to contain "vid:".
     *  If check fails, an exception is raised.
     *  Remove everything up to the first ':' and return Id with final format
     * */
    public static String unmarshallVid (String id ) throws Exception {

        // Same rule as for pids: the cut is at the first ':', and only the presence of "vid:" is
        // checked.
        if (id.contains("vid:")) {
            return id.substring(id.indexOf(':') + 1);
        } else {
            throw new ENOVersionningException("Vid format is not correct");
        }
    }

    /*  Append "pid:" to input Id and return result
     * */
    public static String marshallPid (String id ) {

        // No check for an existing prefix, so marshalling "pid:42" gives "pid:pid:42"; a null id
        // gives "pid:null".
        return ("pid:"  + id);
    }

    /*  Append "vid:" to input Id and return result
     * */
    public static String marshallVid (String id) {

        return ("vid:"  + id);
    }


    /*
     * versionGraphFromIdToJson
     * Input an Id with "pid:" prefix (only pid allowed here)
     * Main method is created to build json string with data retrieved from main graph
     * It gets the graph handler from the appropriate handler factory
     * Services data are retrieved and then served in json adapted format
     *
     * Following retrieved data can be handled :
     *      - item : id, code, label
     *      - versions [ ]
     *          > id, label, code, creation date, maturity, thumbnail, icon, ancestors
     *
     */
    public static String versionGraphFromIdToJson(Context ctx, String rootId) throws Exception{

        _log.trace("Starting versionGraphFromIdToJson with parameter : {}", rootId);


        JsonObjectBuilder resultBuilder = Json.createObjectBuilder();

        //Unmarshall RootId
        String unmarshalledRootId = unmarshallPid (rootId);


        _log.trace("getAppropriateHandlerFactory...");
        //Get appropriate handler factory and the get graph handler
        ENOVersionningItemVersionHandlerFactory myENOVersionningItemVersionHandlerFactory;
        myENOVersionningItemVersionHandlerFactory = ENOVersionningItemVersionServices.getAppropriateHandlerFactory(ctx,unmarshalledRootId);
        _log.trace("createMainIndexGraphHandler...");
        ENOVersionningItemVersionHandlerGraph myENOVersionningItemVersionHandlerGraph = myENOVersionningItemVersionHandlerFactory.createMainIndexGraphHandler();
        _log.trace("getGraph...");
        // The graph must be loaded before the getters below are read.
        myENOVersionningItemVersionHandlerGraph.getGraph(ctx, unmarshalledRootId);

        //Get generated data
        _log.trace("get generated data...");
        List<ENOVersionningVersionItem> myVersionItemList = myENOVersionningItemVersionHandlerGraph.getVersionItemList();
        String myItemVersionId = myENOVersionningItemVersionHandlerGraph.getItemVersionId();
        String myItemVersionCode = myENOVersionningItemVersionHandlerGraph.getItemCode();
        String myItemVersionLabel = myENOVersionningItemVersionHandlerGraph.getItemLabel();

        _log.trace("Start encoding json...");

        //Encode json results
        JsonObjectBuilder itemBuilder = Json.createObjectBuilder();

        _log.trace("myItemVersionId is : {}",myItemVersionId );
        //Remark : the id is the pid for model graph
        if  (myENOVersionningItemVersionHandlerGraph instanceof ENOVersionningItemVersionHandlerGraphModel){
            itemBuilder.add(JSON_ID, marshallPid(myItemVersionId));
        }  else{
            itemBuilder.add(JSON_ID, marshallVid(myItemVersionId));
        }
        // Code and label are left out of the item object when null or empty, instead of being
        // written as empty values.
        if (myItemVersionCode != null && !myItemVersionCode.isEmpty()){
            _log.trace("myItemVersionCode is : {}",myItemVersionCode );
            itemBuilder.add(JSON_CODE, myItemVersionCode);
        }

        if (myItemVersionLabel != null && !myItemVersionLabel.isEmpty()){
            _log.trace("myItemVersionLabel is : {}",myItemVersionLabel );
            itemBuilder.add(JSON_LABEL, myItemVersionLabel);
        }
        resultBuilder.add(JSON_ITEM,itemBuilder);


        //Version result
        JsonArrayBuilder versionListBuilder = Json.createArrayBuilder();



        /* Query the fetch API to retrieve thumbnails and icons
         * For each hit we read the following attributes :
         * resourceid : Version id
         * preview_url : thumbnail url, kept in the thumbnails map
         * type_icon_url : icon url, kept in the icons map
         */
        List<String> versionIds = new ArrayList<String>();
        // Versions without an id are not sent to the fetch query, but they are still written in
        // the loop below.
        for (ENOVersionningVersionItem v : myVersionItemList) {
            if (v.getId() != null && !v.getId().isEmpty()) {
                versionIds.add(v.getId());
            }
        }

        Map<String, String> thumbnails = new HashMap<String, String>();
        Map<String, String> icons = new HashMap<String, String>();

        // Any failure while fetching thumbnails and icons is logged and swallowed, so the graph is
        // still returned with "Not Found" for every thumbnail and icon.
        try {

            CVFetch myFetch = new CVFetch(ctx);

            FetchQueryParam param = new FetchQueryParam();

            param.setLabel("ENOVersioningGetGraphWebService");
            List<String> listFiles = new ArrayList<String>();
            listFiles.add("thumbnail_2d");
            listFiles.add("icon");
            param.setSelectFile(listFiles);
            param.setResourceID(versionIds);

            JSONAnswer answer = myFetch.run(param);
            int nbOfHit = answer.getNbHit();
            _log.trace("nbOfHit is " + nbOfHit);
            for (int jj = 0; jj < nbOfHit; jj++) {
                // Gets the current hit
                JSONHit hit = (JSONHit) answer.getHit(jj);
                String resourceId = null;
                String thumbnailURL = null;
                String iconURL = null;
                // Only the first value of each attribute is read; if an attribute repeats, the
                // last one seen in the hit wins.
                for (JSONHit.HitAttribute attr : (List<JSONHit.HitAttribute>) (List) hit.attributes) {
                    if (attr.name.equals("resourceid")) {
                        resourceId = (String) attr.value.get(0);
                    }
                    if (attr.name.equals("preview_url")) {

                        thumbnailURL = (String) attr.value.get(0);
                    }
                    if (attr.name.equals("type_icon_url")) {
                        iconURL = (String) attr.value.get(0);
                    }
                    _log.trace("attr value to string is : " + attr.toString());
                }
                _log.trace("physicalId is : {} and thumbnail is : {}, and icon is : {}", resourceId, thumbnailURL, iconURL );
                // A hit with no resource id, or with an empty url, adds nothing, so that version
                // falls back to "Not Found".
                if (resourceId != null && !resourceId.isEmpty() && thumbnailURL != null && !thumbnailURL.isEmpty()) {
                    thumbnails.put(resourceId, thumbnailURL);
                }
                if (resourceId != null && !resourceId.isEmpty() && iconURL != null && !iconURL.isEmpty()) {
                    icons.put(resourceId, iconURL);
                }
            }

        } catch(Exception e){
            _log.trace("Exception during thumbnail and icon retrieval process : " + e.getMessage());
            _log.catching(e);

        }


        //Version loop
        _log.trace("Loop through versions... size : {}", myVersionItemList.size());
        for (ENOVersionningVersionItem v : myVersionItemList) {
            JsonObjectBuilder versionBuilder = Json.createObjectBuilder();
            _log.trace("Loop through versions...");
            // The same raw id keys the thumbnail and icon maps, so lookups must use v.getId()
            // before marshalling.
            versionBuilder.add(JSON_ID,marshallPid(v.getId()));
            // JsonObjectBuilder.add rejects null values, so a version with a null label, code,
            // creation date or maturity makes the whole call throw.
            versionBuilder.add(JSON_LABEL,v.getLabel());
            versionBuilder.add(JSON_CODE,v.getCode());
            versionBuilder.add(JSON_CREATIONDATE,v.getCreationDate());
            versionBuilder.add(JSON_MATURITY, v.getMaturity());

            if (thumbnails.get(v.getId()) != null) {
                versionBuilder.add(JSON_THUMBNAIL, thumbnails.get(v.getId()));
            } else {
                versionBuilder.add(JSON_THUMBNAIL, "Not Found");
            }
            if (icons.get(v.getId()) != null) {
                versionBuilder.add(JSON_ICON, icons.get(v.getId()));
            } else {
                versionBuilder.add(JSON_ICON, "Not Found");
            }

            Map<String, String> ancestorsMap = v.getAncestorsMap() ;
            _log.trace("Ancestors?");
            // The ancestors key is omitted, not written as an empty array, when a version has no
            // ancestors.
            if (ancestorsMap.size() != 0) {
                JsonArrayBuilder ancestorsBuilder = Json.createArrayBuilder();
                _log.trace("Loop through ancestors... size {}", ancestorsMap.size() );
                // Each entry maps ancestor id to its semantic; array order follows the map's
                // iteration order.
                for (Map.Entry<String,String> entry : ancestorsMap.entrySet()) {
                    JsonObjectBuilder ancestorBuilder = Json.createObjectBuilder();
                    // Get key : ancestor id
                    String id = entry.getKey();
                    // Get value : semantic
                    String semantic = entry.getValue();
                    ancestorBuilder.add(JSON_SEMANTIC,semantic);
                    ancestorBuilder.add(JSON_ID,marshallPid(id));
                    ancestorsBuilder.add(ancestorBuilder);
                }
                versionBuilder.add(JSON_ANCESTORS,ancestorsBuilder);
            }
            versionListBuilder.add(versionBuilder);
        }
        resultBuilder.add(JSON_VERSIONS,versionListBuilder);
        _log.trace("Json encoding is done...");
        JsonObject result = resultBuilder.build();
        String myStringResult = result.toString();

        _log.trace("Final json is : " + myStringResult);

        return myStringResult;
    }
}
