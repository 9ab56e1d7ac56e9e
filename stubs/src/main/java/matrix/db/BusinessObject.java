/* Stand-in for the PLM platform's BusinessObject: a handle on one object of the in-memory Store. */
package matrix.db;

import matrix.util.MatrixException;

public class BusinessObject {

    protected String objectId;

    public BusinessObject() {
    }

    public BusinessObject(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectId() {
        return objectId;
    }

    /** The stored object behind this handle; throws where there is none. */
    protected Store.Obj stored() throws MatrixException {
        Store.Obj obj = Store.get().object(objectId);
        if (obj == null) {
            throw new MatrixException("No business object with id '" + objectId + "'");
        }
        return obj;
    }

    public boolean isLocked(Context context) throws MatrixException {
        return !stored().locker.isEmpty();
    }

    public void lock(Context context) throws MatrixException {
        Store.Obj obj = stored();
        synchronized (obj) {
            if (!obj.locker.isEmpty() && !obj.locker.equals(context.getUser())) {
                throw new MatrixException("Object is locked by " + obj.locker);
            }
            obj.locker = context.getUser();
        }
    }

    public void unlock(Context context) throws MatrixException {
        stored().locker = "";
    }

    public void setAttributeValue(Context context, String attribute, String value) throws MatrixException {
        Store.Obj obj = stored();
        obj.attributes.put(attribute, value);
        obj.modified = new java.util.Date();
    }
}
