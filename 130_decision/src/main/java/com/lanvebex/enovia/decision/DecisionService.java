/*
 * Decides how to read and write decision objects by unpacking the JPO argument array into
 * ServiceParameters and walking its Datacollection. The read path either lists decisions under a
 * parent or fetches details for objects already named in the request. Each write method loops over
 * the data objects and branches on their update action: create or attach, modify, delete or
 * detach, connect or disconnect related objects, or revise. The methods set or clear ids on those
 * objects as they go. Each write method then passes the same parameters to
 * ServiceSave.getUpdatedObjects and returns the collection it was given.
 */
package com.lanvebex.enovia.decision;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class DecisionService implements ServiceConstants {

    /**
     * The shape of the request picks the query: an empty collection means list the decisions under
     * the "parentID" service argument, and a non-empty one means look up the given objects, in
     * which case parentId is read but unused.
     */
    public static Datacollection getDecisions(Context ctx, String[] args) throws FoundationException, FrameworkException {

        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);

        List<Selectable> selects = serviceParameters.getSelects();
        Datacollection data = serviceParameters.getDatacollection();
        String parentId = (String)serviceParameters.getServiceArgs().get("parentID");

        Datacollection result;
        if (data.getDataobjects().isEmpty()) {
            result = Decision.getDecisions(ctx, selects, parentId);
        } else {
            result = Decision.getDecisionInfoByID(ctx, data, selects);
        }
        return result;
    }

    public static Datacollection updateDecisions(Context ctx, String[] args) throws FoundationException, FrameworkException {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);

        Datacollection data = serviceParameters.getDatacollection();
        // One map is shared across all loop iterations, so the create and modify branches clear it
        // first; otherwise values gathered for one object would be written to the next. The delete
        // branch never uses it.
        Map updates = new HashMap();
        // The relationship's schema name is resolved once, before the loop, rather than once per
        // object.
        String relDecision = PropertyUtil.getSchemaName(ctx, "relationship_Decision");

        String id, parentId;

        for (Dataobject dataobject : (List<Dataobject>) (List) data.getDataobjects()) {

            UpdateActions updateAction = dataobject.getUpdateAction();

            if (UpdateActions.CREATE.equals(updateAction)) {

                updates.clear();
                parentId = DataelementMapAdapter.getDataelementValue(dataobject, "parentID");

                // A non-empty "add" element means an existing decision, named by its "id" element,
                // is linked to the parent instead of a new one being built.
                if (UIUtil.isNotNullAndNotEmpty(DataelementMapAdapter.getDataelementValue(dataobject, "add"))) {
                    id = DataelementMapAdapter.getDataelementValue(dataobject, "id");
                    ObjectEditUtil.connect(ctx, id, relDecision, parentId, null, false);
                    // Storing the id on the data object lets the returned collection and the later
                    // save step see which object this row now refers to.
                    dataobject.setId(id);
                } else {

                    // fillUpdates collects the autosave field values into the cleared map, which
                    // createDecision then receives alongside the name.
                    ServiceDataFunctions.fillUpdates(ctx, dataobject, serviceParameters.getAutosaveFields(), updates);
                    id = Decision.createDecision(ctx, dataobject, parentId,
                            DataelementMapAdapter.getDataelementValue(dataobject, "name"), updates);
                    dataobject.setId(id);
                }

            } else if (UpdateActions.MODIFY.equals(updateAction)) {

                updates.clear();
                // The name goes in only when the request supplies it, so a missing name adds no
                // entry; fillUpdates may then add further fields.
                addToMap(updates, "name", DataelementMapAdapter.getDataelementValue(dataobject, "name"));

                ServiceDataFunctions.fillUpdates(ctx, dataobject, serviceParameters.getAutosaveFields(), updates);

                Decision.modifyDecision(ctx, dataobject, updates);

                String state = DataelementMapAdapter.getDataelementValue(dataobject, "state");

                // The lifecycle state is changed only when a "state" element is present, and only
                // after the attribute changes have been applied.
                if (state != null) {
                    ObjectEditUtil.setState(ctx, dataobject.getId(), state);
                }

            } else if (UpdateActions.DELETE.equals(updateAction)) {

                String remove = DataelementMapAdapter.getDataelementValue(dataobject, "remove");
                parentId = DataelementMapAdapter.getDataelementValue(dataobject, "parentID");
                id = DataelementMapAdapter.getDataelementValue(dataobject, "id");

                // A non-empty "remove" element detaches the decision from the parent by the "id"
                // element, while the other path deletes using the data object's own id.
                if (UIUtil.isNotNullAndNotEmpty(remove)) {
                    Decision.removeDecision(ctx, parentId, id);
                } else {
                    Decision.deleteDecision(ctx, dataobject.getId());
                }
                // Both delete paths clear the id, so the returned object no longer points at the
                // removed link or object.
                dataobject.setId(null);
            }
        }
        // This method and reviseDecision pass a fixed service name, while the connect methods
        // below pass the request's own service name.
        ServiceSave.getUpdatedObjects(ctx, "bps.decision/", serviceParameters);
        return data;
    }

    public static Datacollection updateDecisionReferenceDocument(Context ctx , String[] args) throws FoundationException,  FoundationUserException {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        Datacollection data = serviceParameters.getDatacollection();

        for (Dataobject dataObject : (List<Dataobject>) (List) data.getDataobjects()) {
            UpdateActions updateAction = dataObject.getUpdateAction();
            // The parent data object supplies the from side and this object the to side, so every
            // object in the collection must have a parent.
            String fromObjectId = dataObject.getParent().getId();
            String toObjectId = dataObject.getId();

            // Connect, create and modify are all handled the same way here: each one just adds the
            // reference-document link.
            if (UpdateActions.CONNECT.equals(updateAction) || UpdateActions.CREATE.equals(updateAction) || UpdateActions.MODIFY.equals(updateAction)) {
                //connect
                boolean fromSideConnect = !ServiceSave.isObjectNew(ctx, fromObjectId);
                // fromSideConnect is true only when ServiceSave.isObjectNew reports the parent as
                // not new.
                ObjectEditUtil.connect(ctx, fromObjectId, Decision.RELATIONSHIP_DECISION_REFERENCE_DOCUMENT, toObjectId, null, false, false, fromSideConnect);
            } else if (UpdateActions.DISCONNECT.equals(updateAction) || UpdateActions.DELETE.equals(updateAction)) {
                //Disconnect
                ObjectEditUtil.disconnect(ctx, fromObjectId, Decision.RELATIONSHIP_DECISION_REFERENCE_DOCUMENT, toObjectId);
                // The id is cleared after disconnecting so the returned row no longer names the
                // unlinked document.
                dataObject.setId(null);
            }
        }
        ServiceSave.getUpdatedObjects(ctx, serviceParameters.getServiceName(), serviceParameters);
        return data;
    }

    /**
     * Uses the same connect and disconnect pattern as updateDecisionReferenceDocument, but with
     * the applies-to relationship.
     */
    public static Datacollection updateAppliesTo(Context ctx , String[] args) throws FoundationException, FoundationUserException {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        Datacollection data = serviceParameters.getDatacollection();

        for (Dataobject dataObject : (List<Dataobject>) (List) data.getDataobjects()) {
            UpdateActions updateAction = dataObject.getUpdateAction();
            String fromObjectId = dataObject.getParent().getId();
            String toObjectId = dataObject.getId();

            if (UpdateActions.CONNECT.equals(updateAction) || UpdateActions.CREATE.equals(updateAction) || UpdateActions.MODIFY.equals(updateAction)) {

                boolean fromSideConnect = !ServiceSave.isObjectNew(ctx, fromObjectId);
                ObjectEditUtil.connect(ctx, fromObjectId, Decision.RELATIONSHIP_DECISION_APPLIES_TO, toObjectId, null, false, false, fromSideConnect);

            } else if (UpdateActions.DISCONNECT.equals(updateAction) || UpdateActions.DELETE.equals(updateAction)) {

                ObjectEditUtil.disconnect(ctx, fromObjectId, Decision.RELATIONSHIP_DECISION_APPLIES_TO, toObjectId);
                dataObject.setId(null);
            }
        }
        ServiceSave.getUpdatedObjects(ctx, serviceParameters.getServiceName(), serviceParameters);
        return data;
    }

    /**
     * Only entries marked CREATE produce a revision, made from their parent's id, and the new
     * revision's id is written back. The parent is read before the action check, so every entry
     * needs one.
     */
    public static Datacollection reviseDecision(Context ctx , String[] args) throws FoundationException {

        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        Datacollection dataCol = serviceParameters.getDatacollection();

        for (Dataobject dataobject : (List<Dataobject>) (List) dataCol.getDataobjects()) {
            UpdateActions updateAction = dataobject.getUpdateAction();
            String parentId = dataobject.getParent().getId();
            if (UpdateActions.CREATE.equals(updateAction)) {
                String id = Decision.reviseDecision(ctx, parentId, dataobject);
                dataobject.setId(id);
            }
        }
        ServiceSave.getUpdatedObjects(ctx, "bps.decision/", serviceParameters);
        return dataCol;
    }

    /**
     * A null value is skipped, so the map never holds a key mapped to null.
     */
    private static void addToMap(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
