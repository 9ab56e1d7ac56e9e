/*
 * Stand-in for the PLM platform's program emxImageManager: getImageURLs answers, for each object of the packed
 * argument map's "objectList" (maps with its "id"), a map of its image's URL in the "format" asked (a symbolic name
 * of the schema; "ImageURL"): the image is the file of that format of the object's image holder whose base name is
 * the holder's primary image's (a converted image keeps its base name), as checked in through the file server, and
 * its URL the file server's download URL (see com.calnera.fcs.mcs.FileURL); "" where the object has no image holder
 * or the holder no such file. An object the store does not hold is an error.
 */
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.Image;
import com.calnera.fcs.mcs.FileURL;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.File;
import matrix.db.Store;
import matrix.util.MatrixException;
import standin.programs.Notices;

public class emxImageManager_mxJPO {

    public emxImageManager_mxJPO(Context context, String[] args) {
    }

    public Vector<HashMap<String, String>> getImageURLs(Context context, String[] args) throws Exception {
        Map<?, ?> arguments = Notices.unpacked(args);
        List<?> objects = (List<?>) arguments.get("objectList");
        if (objects == null) {
            throw new IllegalArgumentException("getImageURLs takes the objects (objectList)");
        }
        String format = Store.get().schemaName(String.valueOf(arguments.get("format")));
        Vector<HashMap<String, String>> images = new Vector<>();
        for (Object row : objects) {
            String id = (String) ((Map<?, ?>) row).get("id");
            if (id == null || !new BusinessObject(id).exists(context)) {
                throw new MatrixException("No object with id '" + id + "'");
            }
            HashMap<String, String> image = new HashMap<>();
            image.put("ImageURL", "");
            Image holder = new DomainObject(id).getImageObject(context);
            if (holder != null) {
                String primary = baseName(holder.getInfo(context, DomainObject.SELECT_PRIMARY_IMAGE));
                for (File file : new BusinessObject(holder.getObjectId()).getFiles(context)) {
                    if (file.getFormat().equals(format) && baseName(file.getName()).equals(primary)) {
                        image.put("ImageURL", FileURL.getFileURLs(context, "",
                                List.of(new BusinessObjectProxy(holder.getObjectId(), format, file.getName(), false, false)))[0]);
                        break;
                    }
                }
            }
            images.add(image);
        }
        return images;
    }

    /** The file name without its last extension. */
    private static String baseName(String fileName) {
        return fileName.lastIndexOf('.') < 0 ? fileName : fileName.substring(0, fileName.lastIndexOf('.'));
    }
}
