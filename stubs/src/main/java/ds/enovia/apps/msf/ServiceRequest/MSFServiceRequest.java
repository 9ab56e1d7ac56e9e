/*
 * Stand-in for the office integration client's request channel to the platform's integration engine. No engine
 * stands behind the stand-in: a request sent fails, as it does where the platform has no integration engine.
 */
package ds.enovia.apps.msf.ServiceRequest;

import java.util.Map;

import ds.enovia.apps.msf.BusinessObjects.DataContractEnum;
import ds.enovia.apps.msf.BusinessObjects.Login.LoginRequest;

import matrix.db.Context;
import matrix.util.MatrixException;

public class MSFServiceRequest {

    public static MSFServiceRequest GetMSFServiceRequest(jakarta.servlet.http.HttpServletRequest request) {
        return new MSFServiceRequest();
    }

    /** The request of the kind built from the details: a login request for its UserName. */
    public Object GenerateRequest(DataContractEnum kind, Map details) {
        return new LoginRequest((String) details.get("UserName"));
    }

    public String SendRequestV1(Context context, LoginRequest request, String language) throws MatrixException {
        throw new MatrixException("No integration engine: the login request of " + request.getUserName() + " is not sent");
    }

    public String SendRequestV2(Context context, String requestXml) throws MatrixException {
        throw new MatrixException("No integration engine: the request is not sent: " + requestXml);
    }
}
