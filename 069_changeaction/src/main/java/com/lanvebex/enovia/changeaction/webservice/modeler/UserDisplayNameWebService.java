/*
 * Maps a pipe-separated list of user names to each user's display name and person pid. The query
 * string is split with StringTokenizer and each name is looked up through PersonUtil. The results
 * are gathered in a JSON object keyed by user name and wrapped with a fixed version field. Unlike
 * the other handlers, this one authenticates with authenticate(request) and opens no transaction.
 */
package com.lanvebex.enovia.changeaction.webservice.modeler;

import com.lanvebex.enovia.changeaction.webservice.jsonutilsto.JsonResponseOutput;
import com.lanvebex.enovia.changeaction.webservice.services.ChangeActionResponses;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.util.PersonUtil;

import jakarta.json.Json;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import java.util.StringTokenizer;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Path("/userdisplayname")
public class UserDisplayNameWebService extends RestService {

    private static final XLogger _log = XLoggerFactory.getXLogger(ChangeActionWebServiceModeler.class);

    static final String PIPE_CHARACTER = "|";

    @GET
    @Produces("application/json")
    public Response getUserDisplayName(@Context HttpServletRequest request,
            @DefaultValue("") @QueryParam("userNames") String userNames) throws Exception {

        matrix.db.Context context = null;

        try {
            context = authenticate(request);

            JsonResponseOutput.setContextLocaleFromRequest(context, request);

            JsonObjectBuilder parentObject = Json.createObjectBuilder();
            JsonObjectBuilder userInfoObject = Json.createObjectBuilder();

            // First extract individual userNames from pipe separated values
            StringTokenizer stk = new StringTokenizer(userNames, PIPE_CHARACTER);

            while (stk.hasMoreTokens()) {

                String username = stk.nextToken();
                String userDisplayName = PersonUtil.getFullName(context, username);

                String physicalID = PersonUtil.getPersonObjectPhysicalID(context, username);

                JsonObjectBuilder nestedJsonObject = Json.createObjectBuilder();
                nestedJsonObject.add("userDisplayName", userDisplayName);
                nestedJsonObject.add("id", "pid:" + physicalID);

                // Entries are keyed by the name as written in the query. A repeated name replaces
                // its earlier entry, because JsonObjectBuilder.add overwrites an existing key.
                userInfoObject.add(username, nestedJsonObject);
            }

            parentObject.add("userInfo", userInfoObject);
            parentObject.add("version", "0.0.0.0");

            return Response.status(200).entity(parentObject.build().toString()).build();

        } catch (Exception e) {
            _log.catching(e);
            return ChangeActionResponses.buildKoResponseFromException(context, e);
        }
    }

}
