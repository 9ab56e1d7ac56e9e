package com.lanvebex.enovia.compare;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

/**
 * @summary Acknowledgement service: returns a short description of the authenticated Context, which serves as a
 * quick sanity check of the environment and configuration.
 *
 */
public class reqAckService extends cRestService
{
    public static final String QPARAM_ARGS = "args";



    @GET
    @Path("/reqAck")
    @Produces({"application/json", "application/ds-json"})
    public Response reqAck(
        @Context HttpServletRequest request,
        @Context HttpServletResponse response,
        @DefaultValue("") @QueryParam(QPARAM_ARGS) String args) throws Exception
    {
        initService("reqAck");
        _timer.startTimer("EXAMPLE_TIMER");
        Response resp = null;
        matrix.db.Context context = null;

        // The do/while(true) loop runs exactly once; every path ends in a break, so break acts as
        // an early exit to the single return below.
        do { // once

            try { // to get an authenticated Context
                // Failures here are only logged; a thrown exception and a null result both leave
                // context null and lead to the auth-failed response.
                context = getAuthenticatedContext(request, false);
            } catch (Exception e) {
                cs2Utils.dbgout("AUTH FAILUER");
            }
            if (context == null) {
                resp = buildResponse_authFailed();
                break;
            }
            _timer.markEndTime("EXAMPLE_TIMER", "Time to get auth context");


            /******************************************************************************
             *      now do your work until something breaks or you are done
             ******************************************************************************/
            String rspObject = null;
            String failureInfo = null;
            try
            {
                cs2Utils.dbgout("reqAck/Ack");
                // Any exception from the Context calls leaves rspObject null, so the
                // service-failed branch below reports it.
                rspObject = this.getContextMiscInfo(context);
                // The args query parameter defaults to the empty string, so it is never null here
                // and the suffix appears only when a value was supplied.
                if( ! args.isEmpty() )
                {
                    rspObject += " [args are '" + args + "']\n";
                }
            }
            catch (Exception e) 
            {
                failureInfo = "exception in reqAck/Ack" + e.getStackTrace().toString();
            }
            _timer.markEndTime("EXAMPLE_TIMER", "Time to just before end");
            /**
            ******************************************************************************
            *                          done with the work, so clean up 
            ******************************************************************************/
            endService();
            context = null;

            /******************************************************************************
             *                          all done, send back the outcome
             ******************************************************************************/
            if (rspObject == null) {
                // A null rspObject with no failureInfo is still reported as a failure, with a
                // generic message.
                if ( failureInfo == null) { // did not get back response object
                    failureInfo = "could not determine result";
                }
                resp = buildResponse_svcFailed(failureInfo);
                cs2Utils.errout(failureInfo);
                break;
            } // else
            resp = buildResponse_OKOBJ(rspObject);
            break;
        } while (true);

        return resp;
    }

    /**
     * @summary Builds and returns a string about the invoking Context and the server.
     * @parameter context Context to extract information from
     * @returns String with multiple lines describing various aspects of the supplied Context
     * @throws Exception Usual causes are failure of a matrixdb call
     */
    String getContextMiscInfo(matrix.db.Context context)
            throws Exception {
        // The null check only affects this first line; a null context still throws on the next
        // line.
        String s = "Authorization: " + (context == null ? "BAD\n" : "OK\n");
        s += ("    Server IP: " + context.getIPAddress() + "\n");
        String tn = "(none)";
        // getTenant() is called only for a tenant context; otherwise "(none)" is shown.
        if (context.isTenant()) {
            tn = context.getTenant();
        }
        s += ("       Tenant: " + tn + "\n");

        s += ("     UserName: " + context.getUser() + "\n");
        s += ("         Role: " + context.getRole() + "\n");

        s += ("  client host: " + context.getClientHost() + "\n");

        s += ("     timeZone: " + context.getTimezone() + "\n");
        s += ("       locale: " + context.getLocale().getDisplayName() + "\n");


        return s;
    }
}
