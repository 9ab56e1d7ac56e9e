/*
 * Stand-in for the PLM platform's program jpo.plmprovider.NavRep, the URLs of the navigation representations of
 * objects (022's /resources/plmprovider/navrep): a representation is a file of the object, and the store keeps
 * no files, so getUrls and getStaticUrls answer each object of the request (its packed argument map's "request")
 * with no URL; an object the store does not hold is an error.
 */
package jpo.plmprovider;

import java.util.Map;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.plmprovider.NavRepRequest;
import com.calnera.apps.plmprovider.NavRepResponse;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;

public class NavRep_mxJPO {

    public NavRep_mxJPO(Context context, String[] args) {
    }

    public NavRepResponse getUrls(Context context, String[] args) throws Exception {
        NavRepRequest request = (NavRepRequest) ((Map<?, ?>) JPO.unpackArgs(args)).get("request");
        if (request == null || request.objectId.isEmpty()) {
            throw new MatrixException("The request names no object (objectId)");
        }
        NavRepResponse response = new NavRepResponse();
        for (String objectId : request.objectId) {
            if (!new DomainObject(objectId).exists(context)) {
                throw new MatrixException("No object with id '" + objectId + "'");
            }
            NavRepResponse.Representation representation = new NavRepResponse.Representation();
            representation.objectId = objectId;
            response.representation.add(representation);
        }
        return response;
    }

    public NavRepResponse getStaticUrls(Context context, String[] args) throws Exception {
        return getUrls(context, args);
    }
}
