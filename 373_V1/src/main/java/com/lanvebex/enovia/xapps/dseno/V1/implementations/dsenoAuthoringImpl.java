/*
 * Checks a map of enterprise attribute names against the database and writes the accepted values
 * onto a business object or a relationship. setEnterpriseAttributes first gathers interface names
 * through the recursive getEnterpriseAttributes walk. It then checks each requested name with a
 * list attribute query. Rejected names are collected, and the whole write is refused with a 400
 * error, so nothing is written unless every name passes. Values are stored in their toString form.
 */
package com.lanvebex.enovia.xapps.dseno.V1.implementations;

import com.lanvebex.enovia.xapps.dseno.implementations.dsenoResourceHandler;
import com.lanvebex.enovia.xapps.dseno.interfaces.IdsenoAuthoring;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXERKernelTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

public class dsenoAuthoringImpl implements IdsenoAuthoring {

    static ENOInternalResourceHandler _internalResourceBundle = new ENOInternalResourceHandler();

    @Override
    public String setEnterpriseAttributes(Context i_context, String i_PId,String i_revisionPId, Map<String,Object> i_enAttrsMap) throws ENOXException {

        try {
            // A null or empty map skips all work and just returns i_revisionPId.
            if (null != i_enAttrsMap && !i_enAttrsMap.isEmpty()) {

                Map<String,Object> finalEnAttrMap = new HashMap<String,Object>();

                StringList NON_FOUND_ATTR_LIST = new StringList();

                List<String> list_EnterpriseAttributes = new ArrayList<String>();
                getEnterpriseAttributes(i_context, i_PId, list_EnterpriseAttributes);

                Set<Entry<String,Object>> enAttrsEntrySet = i_enAttrsMap.entrySet();
                for(Entry<String,Object> enAttrEntry : enAttrsEntrySet){
                  String attrName = enAttrEntry.getKey();
                  // list attribute answers with matching names, one per line; an empty answer
                  // means the name is unknown and it goes straight to the rejected list.
                  String listAttr = MqlUtil.mqlCommand(i_context, "list attribute $1", new String[]{attrName});
                  if(ENOXMiscTools.isNullOrEmpty(listAttr)){
                    NON_FOUND_ATTR_LIST.add(attrName);
                    continue;
                  }
                  List<String> listAttrSL = ENOXMiscTools.splitString(listAttr, "\n");
                  boolean is_ActualAttrFound = false;
                  // Acceptance needs at least one collected interface to loop over: with an empty
                  // interface list, every name lands in NON_FOUND_ATTR_LIST.
                  for(String enAttr : list_EnterpriseAttributes){
                      if(listAttrSL.contains(attrName)){
                        is_ActualAttrFound = true;
                        // A null value in the map throws NullPointerException here.
                        finalEnAttrMap.put(attrName, enAttrEntry.getValue().toString());
                        break;
                      }
                  }
                  if(!is_ActualAttrFound){
                    NON_FOUND_ATTR_LIST.add(attrName);
                  }
                }

                dsenoResourceHandler dsenoTrRes = new dsenoResourceHandler();
                // Example: with A and B requested and B unknown, one 400 error lists "B"; with
                // both unknown it lists "A,B", in map iteration order.
                if (NON_FOUND_ATTR_LIST.size() > 0) {
                    throw new ENOXException(400,dsenoTrRes.getTranslation(i_context,
                            "dseno.EnterpriseAttributes.NonFoundAttrErrorList",new String[]{FrameworkUtil.join(NON_FOUND_ATTR_LIST,",")}));
                }

                // isBusOrRel chooses the target: true writes through DomainObject, false through
                // DomainRelationship, each in a single setAttributeValues call.
                if (ENOXERKernelTools.isBusOrRel(i_context, i_revisionPId)) {

                    DomainObject dobj = DomainObject.newInstance(i_context, i_revisionPId);
                    dobj.setAttributeValues(i_context, finalEnAttrMap);


                } else {

                    DomainRelationship drelobj = DomainRelationship.newInstance(i_context, i_revisionPId);
                    drelobj.setAttributeValues(i_context, finalEnAttrMap);
                }
            }
        } catch (FrameworkException e) {
            throw new ENOXExceptionER(i_context,e);
        }
        // The revision id is returned whether or not anything was written.
        return i_revisionPId;
    }

    /**
     * Appends to the caller's list instead of returning one. Each call adds Name if it is an
     * interface, then recurses on the value selected as derived, until that value comes back
     * empty. For C derived from B derived from A, the interfaces among them are added in C, B, A
     * order.
     */
    public static void getEnterpriseAttributes(Context context, String Name, List<String> list_interfaceAttribute) throws ENOXException{
        try{

            String strlistInterfaceName = Name;
            String list_Interface = MqlUtil.mqlCommand(context, "list interface $1", new String[]{strlistInterfaceName});

            // list interface echoes the name only when such an interface exists; the
            // case-insensitive match adds the caller's spelling.
            if (strlistInterfaceName.equalsIgnoreCase(list_Interface)) {
                list_interfaceAttribute.add(strlistInterfaceName);
            }

            String listDrvType = MqlUtil.mqlCommand(context, "list type $1 select derived dump $2", new String[]{Name,"|"});

            if (!ENOXMiscTools.isNullOrEmpty(listDrvType)) {
              getEnterpriseAttributes(context, listDrvType, list_interfaceAttribute);
            }

        }catch(Exception e){
            throw new ENOXExceptionER(context,e);
        }
    }
}
