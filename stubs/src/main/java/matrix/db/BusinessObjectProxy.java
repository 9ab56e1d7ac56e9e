/* Stand-in for the PLM platform's BusinessObjectProxy: names a file (object, format, file name) for a file server operation. */
package matrix.db;

public class BusinessObjectProxy {

    private final String objectId;
    private final String format;
    private final String fileName;

    /** A file of the object's format. */
    public BusinessObjectProxy(String objectId, String format, String fileName, boolean lock, boolean append) {
        // Lock and append are ignored in this stub, unlike the platform, whose proxy uses them.
        this.objectId = objectId;
        this.format = format;
        this.fileName = fileName;
    }

    /** The file of the object, in no format given. */
    public BusinessObjectProxy(String objectId, String fileName, String format) {
        this(objectId, format, fileName, false, false);
    }

    /** A file of the object's format, saved under another name. */
    public BusinessObjectProxy(String objectId, String format, String fileName, String saveAs, boolean lock, boolean append) {
        this(objectId, format, fileName, lock, append);
    }

    /** All the files of the object's format. */
    public BusinessObjectProxy(String objectId, String format, boolean lock, boolean append) {
        this(objectId, format, null, lock, append);
    }

    public String getObjectId() {
        return objectId;
    }

    public String getFormat() {
        return format;
    }

    public String getFileName() {
        return fileName;
    }

    /** The id of the object the file belongs to. */
    public String getOID() {
        return objectId;
    }
}
