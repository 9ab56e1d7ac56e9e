/*
 * Collects the ids of objects reached from a change order through outgoing links of one
 * relationship type. It then reads a fixed set of fields for all of them in one batch select and
 * returns one result per id.
 */
package com.lanvebex.enovia.changeaction.servicesimpl;

import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;

import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class ChangeOrderServices {

  public static List<BusinessObjectWithSelect> getChangeActionConnectedToChangeOrder(Context context,String changeOrderId) throws MatrixException {

    BusinessObject changeOrder=new BusinessObject(changeOrderId);
    // Only relationships leaving the change order are scanned, so links pointing into it are never
    // considered.
    List<Relationship> instatiatedRel=changeOrder.getFromRelationship(context);

    List<String> listOfChangeActionId=new ArrayList<String>();

    String relId=ChangeActionUtil.getRel_ChangeOrder(context);

    for (Relationship relationship : instatiatedRel) {

      // The comparison is on the relationship type name against the looked-up change-order
      // relationship name; the far end of each match is kept. A target reached by two matching
      // links is listed twice.
      if(relationship.getTypeName().equals(relId)) {

        listOfChangeActionId.add(relationship.getTo().getObjectId());

      }
    }

    StringList busSelects = new StringList();
    busSelects.add("type");
    busSelects.add("name");
    busSelects.add("current");
    busSelects.add("policy");
    busSelects.add("id");
    busSelects.add("physicalid");
    // The key for this select is the bracketed string built here, so readers of the result must
    // use the same looked-up attribute name.
    busSelects.add("attribute["+  ChangeActionUtil.getAttribute_CACompletionException(context)+"]");
    busSelects.add("state");

    return BusinessObject.getSelectBusinessObjectData(context, listOfChangeActionId.toArray(new String[listOfChangeActionId.size()]), busSelects);
  }
}
