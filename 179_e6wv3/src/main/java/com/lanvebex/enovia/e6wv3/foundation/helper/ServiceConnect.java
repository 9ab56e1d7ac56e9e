/*
 * Walks every dataobject in the service parameters' collection and applies its update action to
 * one relationship between it and its parent: an add connects, a modify updates relationship
 * attributes, and a remove disconnects. The ConnectData supplies the relationship name, which end
 * the parent sits on, and optional operation flags that can suppress any of the three actions.
 * Each dataobject's temporary id is resolved to its actual id before the relationship call and
 * written back onto the dataobject. After the loop, ServiceSave.getUpdatedObjects runs once for
 * the service reference name, and the same collection is returned.
 */
package com.lanvebex.enovia.e6wv3.foundation.helper;

import com.lanvebex.enovia.e6wv3.foundation.FoundationException;
import com.lanvebex.enovia.e6wv3.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv3.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv3.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv3.foundation.data.Datacollection;
import com.lanvebex.enovia.e6wv3.foundation.data.Dataobject;
import com.lanvebex.enovia.e6wv3.foundation.data.ServiceParameters;
import com.lanvebex.enovia.e6wv3.foundation.data.UpdateActions;
import com.lanvebex.enovia.e6wv3.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ConnectData;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

public class ServiceConnect implements ServiceConstants{

    
    public static Datacollection connectData(Context context, ServiceParameters serviceParameters,
            ConnectData connectData) throws FoundationException {

        Datacollection datacollection = serviceParameters.getDatacollection();
        Map<String, String> attributeMap = new HashMap<String, String>();
        String relationship = connectData.getRelationship();

        for (Dataobject dataobject : datacollection) {
            // attributeMap is reused across iterations, so it must be emptied first or one
            // object's relationship attributes would be applied to the next.
            attributeMap.clear();
            ServiceDataFunctions.fillRelUpdates(context, dataobject, serviceParameters, attributeMap);

            UpdateActions updateAction = dataobject.getUpdateAction();

            // since we also support the "from" object being new, get the actual id for the "dataobject"
            String relParentId = null;
            String relChildId = null;
            String dataobjectId = dataobject.getId();

            // When the parent is the "from" end, the dataobject is the "to" end, and the reverse
            // otherwise; either way only the dataobject's own id goes through temp-id resolution.
            if (connectData.isFromParent()) {
                relParentId = dataobject.getParent().getId();
                relChildId = ServiceSave.getActualIdForTempId(context, dataobjectId);
                dataobject.setId(relChildId);
            }
            else {
                relParentId = ServiceSave.getActualIdForTempId(context, dataobjectId);
                relChildId = dataobject.getParent().getId();
                dataobject.setId(relParentId);
            }

            if (UpdateActions.ADD.equals(updateAction)) {
                // A null operations object allows all three actions; otherwise each action runs
                // only if its flag is set.
                if ((connectData.getOperations() == null ||
                     connectData.getOperations().isAdd())) {
                    String relId = ObjectEditUtil.connect(context, relParentId, relationship, relChildId, attributeMap, false);
                    // After an add the dataobject carries its own end's id, whichever end the
                    // parent is, so its id matches the one set above.
                    dataobject.setId(connectData.isFromParent() ? relChildId : relParentId);
                    dataobject.setRelId(relId);
                }
            }
            else if (UpdateActions.MODIFY.equals(updateAction)) {
                if ((connectData.getOperations() == null ||
                     connectData.getOperations().isModify())) {
                    String relId = dataobject.getRelId();
                    // With a known relationship id the connection is modified directly; otherwise
                    // it is located by its two ends and relationship name, and the id it returns
                    // is stored on the dataobject.
                    if (relId != null) {
                        ObjectEditUtil.modifyConnection(context, relId, attributeMap, false);
                    }
                    else 
                        dataobject.setRelId(ObjectEditUtil.modifyConnection(context, relParentId, relationship, relChildId, attributeMap, false, "physicalid"));
                }
            }
            else if (UpdateActions.REMOVE.equals(updateAction)) {
                if ((connectData.getOperations() == null ||
                     connectData.getOperations().isRemove())) {
                    ObjectEditUtil.disconnect(context, relParentId, relationship, relChildId);
                }
            }

        }
        // Runs after every connection change, so it sees the final state of the whole collection.
        ServiceSave.getUpdatedObjects(context, serviceParameters.getServiceReferenceName(), serviceParameters);

        return datacollection;
    }

}
