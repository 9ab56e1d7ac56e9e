/*
 * Stand-in for the PLM platform's program emxImageManager: getImageURLs answers, for each object of the packed
 * argument map's "objectList" (maps with its "id"), a map of its image's URL in the "format" asked ("ImageURL"): an
 * image is a file of the object's image holder, and the store keeps no files, so each URL is empty. An object the
 * store does not hold is an error.
 */
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;
import standin.programs.Notices;

public class emxImageManager_mxJPO {

    public emxImageManager_mxJPO(Context context, String[] args) {
    }

    public Vector<HashMap<String, String>> getImageURLs(Context context, String[] args) throws Exception {
        List<?> objects = (List<?>) Notices.unpacked(args).get("objectList");
        if (objects == null) {
            throw new IllegalArgumentException("getImageURLs takes the objects (objectList)");
        }
        Vector<HashMap<String, String>> images = new Vector<>();
        for (Object row : objects) {
            String id = (String) ((Map<?, ?>) row).get("id");
            if (id == null || !new BusinessObject(id).exists(context)) {
                throw new MatrixException("No object with id '" + id + "'");
            }
            HashMap<String, String> image = new HashMap<>();
            image.put("ImageURL", "");
            images.add(image);
        }
        return images;
    }
}
