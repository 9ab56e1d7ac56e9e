/*
 * Stand-in for the PLM platform's program emxCommonDocumentUI (the document table's cells): getVersionStatus takes
 * the packed argument map's "objectList" (maps with each object's "id") and answers, for each object in turn, its
 * version status from the store: its revision, and where it is locked " (locked by LOCKER)". An object the store
 * does not hold is an error.
 */
import java.util.List;
import java.util.Map;
import java.util.Vector;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

public class emxCommonDocumentUI_mxJPO {

    public emxCommonDocumentUI_mxJPO(Context context, String[] args) {
    }

    public Vector<String> getVersionStatus(Context context, String[] args) throws Exception {
        List<?> objects = (List<?>) ((Map<?, ?>) JPO.unpackArgs(args)).get("objectList");
        Vector<String> statuses = new Vector<>();
        StringList selects = new StringList(new String[] {"revision", "locked", "locker"});
        for (Object row : objects) {
            BusinessObjectWithSelect object = new BusinessObject((String) ((Map<?, ?>) row).get("id")).select(context, selects);
            String status = object.getSelectData("revision");
            if ("TRUE".equalsIgnoreCase(object.getSelectData("locked"))) {
                status += " (locked by " + object.getSelectData("locker") + ")";
            }
            statuses.add(status);
        }
        return statuses;
    }
}
