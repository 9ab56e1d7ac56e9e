/*
 * Stand-in for the PLM platform's program jpo.plmprovider.NavRep, the URLs of the navigation representations of
 * objects (022's /resources/plmprovider/navrep): a representation is a file of the object, so getUrls and
 * getStaticUrls answer each object of the request (its packed argument map's "request") with the download URLs of
 * its files as checked in through the file server (see com.calnera.fcs.mcs.FileURL), none where it has no file; an
 * object the store does not hold is an error.
 */
package jpo.plmprovider;

import java.util.List;
import java.util.Map;

import com.calnera.apps.plmprovider.NavRepRequest;
import com.calnera.apps.plmprovider.NavRepResponse;
import com.calnera.fcs.mcs.FileURL;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.File;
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
            BusinessObject object = new BusinessObject(objectId);
            if (!object.exists(context)) {
                throw new MatrixException("No object with id '" + objectId + "'");
            }
            NavRepResponse.Representation representation = new NavRepResponse.Representation();
            representation.objectId = objectId;
            for (File file : object.getFiles(context)) {
                representation.url.add(FileURL.getFileURLs(context, "",
                        List.of(new BusinessObjectProxy(objectId, file.getFormat(), file.getName(), false, false)))[0]);
            }
            response.representation.add(representation);
        }
        return response;
    }

    public NavRepResponse getStaticUrls(Context context, String[] args) throws Exception {
        return getUrls(context, args);
    }
}
