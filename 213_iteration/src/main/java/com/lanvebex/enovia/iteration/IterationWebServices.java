/*
 * Serves two JSON endpoints over the iterations of an object. listIterations either expands the
 * VersionOf connections of a CAD model or queries the vplm_archive vault for snapshots whose
 * original physical id matches. It parses each pipe-delimited MQL line into a map with id, date,
 * millisecond date, title and a CGR image link from cgrUrl, and returns them as {"results":[...]}.
 * makeIterationManual reads a JSON body with objectid and a millisecond date and runs the same
 * archive query. It passes each line to processRowForManual, which sets the iteration reason to
 * Manual on the first snapshot whose stored date lies within one second. Both endpoints reject ids
 * containing a quote before placing them in a where clause.
 */
package com.lanvebex.enovia.iteration;

import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.fcs.common.ImageRequestData;
import com.calnera.json.JSONArray;
import com.calnera.json.JSONObject;
import com.calnera.servlet.Framework;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectProxy;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Combined with the application path, the endpoints resolve to
 * /resources/iteration/list/iterationlist and /resources/iteration/list/makeManual.
 */
@Path("/list")
public class IterationWebServices extends RestService {

    /**
     * Key for the raw date string exactly as MQL returned it.
     */
    private static final String _DATE_    = "date";
    /**
     * Key for the same date converted to epoch milliseconds, present only when the date parses.
     */
    private static final String _DATE_MS_ = "date_ms";
    private static final String _CGR_  = "cgr";
    /**
     * Vault searched for snapshot objects in the PLM branch and in makeManual.
     */
    private static final String _VPLM_ARCHIVE_  = "vplm_archive";
    /**
     * Wildcard used for type, name and revision so the archive query matches on the where clause
     * alone.
     */
    private static final String _STAR_ = "*";


    // schema items
    private static final String _VIEWABLE_    = "Viewable";
    private static final String _CGRVIEWABLE_ = "CgrViewable";
    private static final String _V_ORIGINALPHYSICALID_ = "attribute[ItfSnapshotOfIteration.V_originalPhysicalid]";
    private static final String _V_ORIGINALITERATIONDATE_ = "attribute[ItfSnapshotOfIteration.V_originalIterationDate]";
    /**
     * Dump separator for every MQL command here and the delimiter used to split output lines;
     * split escapes it because "|" is a regex metacharacter.
     */
    private static final String _SLASH_ = "|";
    private static final String _VERSIONOF_ = "VersionOf";
    /**
     * JSON key under which the revision parsed from a CAD title is returned; the PLM branch stores
     * an empty string under it.
     */
    private static final String _REVISION_ = "title";

    /**
     * This REST service is responsible for listing all iterations of a given object.
     *
     * @param request  - Service request object
     * @param response - Service response object
     * @param objectId - Object ID
     */

    @GET
    @Path("/iterationlist")
    @Produces({MediaType.APPLICATION_JSON, "application/ds-json"})
    public Response listIterations(@Context HttpServletRequest request,
                                 @Context HttpServletResponse response,
                                 @DefaultValue("") @QueryParam("objectId") String objectId) throws Exception {
        // Stays null until authenticate succeeds; any failure returns 401 before the database is
        // touched.
        matrix.db.Context context = null;
        try {
            // The Context returned by authenticate is used for all database operations.
            context = authenticate(request);
        } catch (Exception e) {
            // Only errors that are thrown by 'authenticate' should be handled in this catch block.
            return Response.status(HttpServletResponse.SC_UNAUTHORIZED).entity("Unauthorised Access").build();
        }

       // Base URL of the client-facing server, passed to cgrUrl so the image links it builds are
       // absolute.
       String cgr_base_url = Framework.getFullClientSideURL(request, response, "");
        // request params
        System.out.print("listIterations ");
        System.out.println(objectId);

        // objectId defaults to "" when the query parameter is absent, so a missing id also gets
        // 400.
        if(objectId==null || objectId.length()<=0)
            return Response.status(HttpServletResponse.SC_BAD_REQUEST).entity("Bad Request").build();

        DomainObject doObjectId = new DomainObject(objectId);

        String sourceType = "type_MCADModel";
        MapList mListIteration = new MapList();

        // The symbolic name type_MCADModel is resolved to the real type name through PropertyUtil;
        // subtypes of that type also take the CAD branch.
        if(doObjectId.isKindOf(context, PropertyUtil.getSchemaProperty(context, sourceType))) {
            // CAD

            String cmd = "expand bus $1 rel $2 select bus originated revision $3 dump $4 terse;";
            // Select expression giving the id of the CgrViewable object reached through a Viewable
            // connection, which becomes the optional seventh field of each line.
            String where = String.format("from[%s].to[%s].id", _VIEWABLE_, _CGRVIEWABLE_);
            System.out.println("cmd:" + cmd);
            String mqlResult = "";
            try {
                // Placeholders are filled in order: $1 the object, $2 the VersionOf relationship,
                // $3 the viewable select, $4 the "|" separator.
                mqlResult = MqlUtil.mqlCommand(context, cmd, new String[]{objectId, _VERSIONOF_, where, _SLASH_});
            } catch (FrameworkException e) {
                e.printStackTrace();
            }
            System.out.println("mqlResult:" + mqlResult);
            if (null != mqlResult && mqlResult.length() > 0) { // object id, originated date, revision, cgr viewable id
                // Each output line describes one object connected through VersionOf.
                StringTokenizer stringLineTK = new StringTokenizer(mqlResult, "\n");
                while (stringLineTK.hasMoreTokens()) {
                    String line = stringLineTK.nextToken();

                    Map mIteration = new HashMap();
                    // Example: "a|b|c|id1|date1|x.2|cgr1" gives seven fields: fields 3 to 5 are
                    // required, and field 6 supplies the CGR viewable id.
                    String strs[] = line.split("\\" + _SLASH_);
                    int iLen = strs.length;
                    // Lines with fewer than six fields are skipped rather than reported.
                    if (iLen >= 6) {
                        mIteration.put("id", strs[3]); // object id
                        String dt = strs[4];
                        mIteration.put(_DATE_, dt); //Date
                        String cfgTitle = strs[5];
                        String cfgRevision = "";
                        // keep the token following the last skipped one
                        StringTokenizer st = new StringTokenizer(cfgTitle, ".");
                        // Tokens are consumed in pairs, so "x.2" yields "2", "a.b.c.4" yields "4",
                        // and a title with an odd number of parts, such as "a.b.c", yields "".
                        while (st.hasMoreElements()) {
                            st.nextToken();
                            cfgRevision = "";
                            if(st.hasMoreTokens()) {
                                cfgRevision = st.nextToken();
                            }
                        }
                        mIteration.put(_REVISION_, cfgRevision);

                        Date dbDate = null;
                        try {
                            // A date that cannot be parsed is only logged; the entry is kept, but
                            // date_ms is left out.
                            dbDate = eMatrixDateFormat.getJavaDate(dt);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (dbDate != null)
                            mIteration.put(_DATE_MS_, Long.toString(dbDate.getTime()));
                        // Without a seventh field there is no CGR viewable, so an empty cgr string
                        // keeps the key present.
                        if (iLen >= 7) {
                            // The link is built from the viewable object's files in format "CGR",
                            // not from the iteration itself.
                            mIteration.put(_CGR_, cgrUrl(context, strs[6], cgr_base_url, "CGR"));
                        } else mIteration.put(_CGR_, "");
                        mListIteration.add(mIteration);
                    }
                }
            }
        } else {
            // PLM

            String cmd = "temp query bus $1 $2 $3 vault $4 where $5 select $6 $7 dump $8;";
            System.out.println("cmd:" + cmd);
            String mqlResult = "";
            // a quote would end the literal in the where clause
            if (objectId.contains("'"))
                return Response.status(HttpServletResponse.SC_BAD_REQUEST).entity("Bad Request").build();
            // The id is placed inside single quotes in the where clause, which is why the quote
            // check above must run first.
            String where = String.format("%s == '%s'", _V_ORIGINALPHYSICALID_, objectId);
            try {
                // Selects id and the original iteration date, so each dump line reads
                // type|name|revision|id|date.
                mqlResult = MqlUtil.mqlCommand(context, cmd, new String[]{_STAR_, _STAR_, _STAR_, _VPLM_ARCHIVE_, where, "id",  _V_ORIGINALITERATIONDATE_, _SLASH_});
            } catch (FrameworkException e) {
                e.printStackTrace();
            }
            System.out.println("mqlResult:" + mqlResult);
            if (null != mqlResult && mqlResult.length() > 0) { // type, name, revision, object id, iteration date
                StringTokenizer stringLineTK = new StringTokenizer(mqlResult, "\n");
                while (stringLineTK.hasMoreTokens()) {
                    String line = stringLineTK.nextToken();

                    Map mIteration = new HashMap();
                    String strs[] = line.split("\\" + _SLASH_);
                    // Five fields are needed to reach the date at index 4; shorter lines are
                    // dropped.
                    if (strs.length >= 5) {
                        String newObjectId = strs[3];
                        mIteration.put("id", newObjectId); // object id
                        String dt = strs[4];
                        mIteration.put(_DATE_, dt); //Date
                        // Archive snapshots carry no revision here, so title is always empty in
                        // this branch.
                        mIteration.put(_REVISION_, "");

                        Date dbDate = null;
                        try {
                             dbDate = eMatrixDateFormat.getJavaDate(dt);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(dbDate != null)
                            mIteration.put(_DATE_MS_,    Long.toString(dbDate.getTime()));
                        // Here the image comes from the archive object's own files in format "2".
                        mIteration.put(_CGR_,cgrUrl(context, newObjectId , cgr_base_url, "2"));
                        mListIteration.add(mIteration);
                    }
                }
            }
        }

        // convert arraylist to jsonlist
        JSONArray jArray = new JSONArray();
        // Every collected map becomes one JSON object in the order the MQL lines arrived.
        for (Iterator iteratorName = mListIteration.iterator(); iteratorName.hasNext(); ) {
            Map object = (Map) iteratorName.next();

            //  initializing Name json object with each value for each Object
            JSONObject JSONObjectName = new JSONObject(object);
            JSONObjectName.put("id", (String) object.get("id"));
            JSONObjectName.put(_DATE_,   (String) object.get(_DATE_));
            JSONObjectName.put(_DATE_MS_,(String) object.get(_DATE_MS_));
            JSONObjectName.put(_CGR_,    (String) object.get(_CGR_));

            // assigning JsonObjectName to jArray
            jArray.put(JSONObjectName);
        }
        JSONObject listObject = new JSONObject();
        // Response shape is {"results":[...]}, with an empty array when nothing matched or the
        // query failed.
        listObject.put("results", jArray);

        // Then to return data
        return Response.ok(listObject.toString(), MediaType.APPLICATION_JSON_TYPE).build();
    }

    /**
     * This REST service is responsible for changing an iteration of a given object to manual.
     *
     * @param request  - Service request object
     * @param response - Service response object
     * @param      inputStream
     *  {
     *      "objectid": "<Object ID>",
     *      "date": "<Date as ms>"
     *  }
     */

    @POST
    @Path("/makeManual")
    @Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
    public Response makeIterationManual(@Context HttpServletRequest request,
                                 @Context HttpServletResponse response,
                                 InputStream inputStream) throws MatrixException {
        matrix.db.Context context = null;
        try {
            // The Context returned by authenticate is used for all database operations.
            context = authenticate(request);
        } catch (Exception e) {
            // Only errors that are thrown by 'authenticate' should be handled in this catch block.
            return Response.status(HttpServletResponse.SC_UNAUTHORIZED).entity("Unauthorised Access").build();
        }

        // Lines are joined without newlines, which JSON parsing does not need; a read error is
        // logged and whatever was read so far is parsed.
        StringBuilder dataString = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            while ((line = reader.readLine()) != null) {
                dataString.append(line);
            }
        } catch (Exception e) {
            System.out.println("Error Parsing: - ");
        }
        System.out.println("Data Received: " + dataString.toString());
        JSONObject body = new JSONObject(dataString.toString());
        String objectId="";
        // Both objectid and date must be present and non-empty, otherwise 400 names the missing
        // field.
        if (body.contains("objectid")) {
            objectId = body.getString("objectid");
        }
        if(objectId.isEmpty())
            return Response.status(HttpServletResponse.SC_BAD_REQUEST).entity("Bad Request: Object id is missing").build();
        String dateStr="";
        if (body.contains("date")) {
            dateStr = body.getString("date");
        }
        if(dateStr.isEmpty())
            return Response.status(HttpServletResponse.SC_BAD_REQUEST).entity("Bad Request: date is missing").build();

        // Long.decode also accepts 0x hexadecimal and leading-zero octal, so "010" is read as 8,
        // not 10.
        Long dateML = Long.decode(dateStr);
        // a quote would end the literal in the where clause
        if (objectId.contains("'"))
            return Response.status(HttpServletResponse.SC_BAD_REQUEST).entity("Bad Request: Object cannot be found or changed").build();
        // Pull list of VplmArchive objects that match object id
        String where = String.format("%s == '%s'", _V_ORIGINALPHYSICALID_, objectId);

        // Selects physicalid and the original iteration date, giving lines of the form
        // type|name|revision|physicalid|date for processRowForManual.
        String cmd = "temp query bus $1 $2 $3 vault $4 where $5 select physicalid $6 dump $7;";
        System.out.println("cmd:" + cmd);
        String mqlResult = "";
        try {
            // A failed query leaves mqlResult empty and falls through to the 400 at the end.
            mqlResult = MqlUtil.mqlCommand(context, cmd, new String[]{_STAR_, _STAR_, _STAR_, _VPLM_ARCHIVE_, where, _V_ORIGINALITERATIONDATE_, _SLASH_});
        } catch (FrameworkException e) {
            e.printStackTrace();
        }
        System.out.println("mqlResult:" + mqlResult);
        if (null != mqlResult && mqlResult.length() > 0) { // type, name, revision, physicalID, iteration date
            StringTokenizer stringLineTK = new StringTokenizer(mqlResult, "\n");
            while (stringLineTK.hasMoreTokens()) {
                String line = stringLineTK.nextToken();

                // The first row that is actually changed ends the request with 200; later matching
                // rows are left untouched.
                if(processRowForManual(context, dateML, line))
                    return Response.status(HttpServletResponse.SC_OK).entity("Success: Iteration changed from Automatic to Manual").build();
            }
        }

        // Reached when no row matched the date, no row could be updated, or the query returned
        // nothing.
        return Response.status(HttpServletResponse.SC_BAD_REQUEST).entity("Bad Request: Object cannot be found or changed").build();
    }

    /**
     * Returns true only when a snapshot's date matches within one second and its reason attribute
     * was updated and committed.
     */
    private boolean processRowForManual(matrix.db.Context context, Long dateML, String line)
        throws MatrixException
    {
        boolean ret = false;

        // StringTokenizer merges adjacent "|" characters, so an empty field shifts later ones; a
        // line with fewer than five tokens throws NoSuchElementException out of the method.
        StringTokenizer st = new StringTokenizer(line, _SLASH_);
        st.nextToken(); // type
        st.nextToken(); // name
        st.nextToken(); // revision
        String physicalid = st.nextToken();
        String d = st.nextToken();

        Date dbDate = null;
        try {
            dbDate = eMatrixDateFormat.getJavaDate(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(dbDate!=null) {
            // Example: a stored date of 1000000 ms accepts any requested value from 999000 to
            // 1001000, both ends included.
            Long lDate = dbDate.getTime();
            // accept dates within one second of the stored iteration date
            long start = lDate - 1000;
            long end = lDate + 1000;
            if (start <= dateML && dateML <= end) {
                boolean bBegunTransaction = false;
                // When the caller already has an active transaction, nothing is written and the
                // method returns false.
                if (!context.isTransactionActive()) bBegunTransaction = true;
                // the change is only made within a transaction started here
                if (bBegunTransaction) {
                    // start(true) begins the transaction that the commit or abort below closes, so
                    // the attribute change is applied as one unit.
                    context.start(true);

                    BusinessObject businessObject = new BusinessObject(physicalid);

                    if (null != businessObject) {
                        try {
                            businessObject.open(context);
                            // Only the iteration reason attribute is changed, and it is always set
                            // to the literal "Manual".
                            businessObject.setAttributeValue(context,"ItfSnapshotOfIteration.V_iterationReason", "Manual");
                            businessObject.update(context);
                            if (bBegunTransaction) context.commit();
                            // ret becomes true only after a successful commit, which tells the
                            // caller to stop scanning rows.
                            ret = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure while opening, setting or updating rolls back the
                            // transaction and leaves ret false.
                            if (bBegunTransaction) context.abort();
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Utility to get CgrLink from Frm File object
     *
     * @param context        matrix context
     * @param objectId       Plm Document object id
     * @param cgr_base_url   String
     * @param format         String
     * @return cgrURL
     * @throws Exception
     */

    private String cgrUrl(matrix.db.Context context, String objectId, String cgr_base_url, String format) throws Exception{
        String cgrUrl = "";

        DomainObject dObject =  new DomainObject(objectId);
        // Lists the names of files checked into the object under the given format; no files means
        // no link.
        StringList sList = dObject.getInfoList(context, "format[" + format +"].file.name");

        if(sList.size() > 0) {
            ArrayList arlObjList = new ArrayList();
            // Only the first file in that format is used for the image request.
            arlObjList.add(new BusinessObjectProxy(objectId, format, (String)sList.getElement(0), false, false));

            // cgr render info
            String[] arrCgrUrl = ImageRequestData.getImageURLS(context, cgr_base_url, arlObjList);
            // The first returned URL is taken; an empty array leaves the result "".
            if(arrCgrUrl.length > 0)
                cgrUrl = arrCgrUrl[0];
        }
        System.out.println("cgrUrl:" + cgrUrl);

        return cgrUrl;
    }

}
