/*
 * Lists the person ids offered when changing a risk's owner, namely the members connected to the
 * object that holds the risk, minus the risk's current owner. Any failure is rethrown as
 * RiskMgmtException.
 */
package com.lanvebex.enovia.riskmgmt;

import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.PersonUtil;

import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.StringList;

public abstract class RiskMgmtAdaptor implements RiskMgmtSymNames, DomainConstants {

    public StringList getPersonsForChangeOwner(Context context, String objectId) throws RiskMgmtException {
        String relName = SYM_REL_MEMBERS.get(context);
        // The select walks from the risk back along the risk relationship to its holding object,
        // then out along the members relationship to each person, and the id select is appended at
        // the end.
        String personsPattern = RiskMgmtUtil.concat("to[", SYM_REL_RISK.get(context), "].from.from[", relName, "].to.");
        try {
            StringList slSelect = new StringList();
            slSelect.addElement(RiskMgmtUtil.concat(personsPattern, SELECT_ID));
            BusinessObjectWithSelectList busSelectList = BusinessObject.getSelectBusinessObjectData(context, new String[]{objectId}, slSelect);
            // An empty select result gives null rather than an empty list, so callers must handle
            // both.
            if (busSelectList == null || busSelectList.isEmpty()) {
                return null;
            }
            StringList owners = new StringList(busSelectList.size());
            // Person ids are copied as returned, duplicates included.
            for (int i = 0; i < busSelectList.size(); i++) {
                BusinessObjectWithSelect boWithSelect = (BusinessObjectWithSelect) busSelectList.elementAt(i);
                StringList personIds = boWithSelect.getSelectDataList(RiskMgmtUtil.concat(personsPattern, SELECT_ID));
                if (!RiskMgmtUtil.isNullOrEmpty(personIds)) {
                    for (int j = 0; j < personIds.size(); j++) {
                        owners.add((String) personIds.elementAt(j));
                    }
                }
            }

            // the current owner is not offered as a new owner
            if (!RiskMgmtUtil.isNullOrEmpty(objectId)) {
                List<Map<?, ?>> infoList = DomainObject.getInfo(context, new String[]{objectId}, new StringList(SELECT_OWNER));
                if (!RiskMgmtUtil.isNullOrEmpty(infoList)) {
                    String owner = (String) infoList.get(0).get(SELECT_OWNER);
                    if (!RiskMgmtUtil.isNullOrEmpty(owner)) {
                        // The owner is stored as a name, so it is converted to a person id before
                        // it is compared with the collected ids.
                        String personId = PersonUtil.getPersonObjectID(context, owner);
                        if (!RiskMgmtUtil.isNullOrEmpty(owners) && !RiskMgmtUtil.isNullOrEmpty(personId) && owners.contains(personId)) {
                            owners.remove(personId);
                        }
                    }
                }
            }
            return owners;
        } catch (Exception exp) {
            throw new RiskMgmtException(exp);
        }
    }
}
