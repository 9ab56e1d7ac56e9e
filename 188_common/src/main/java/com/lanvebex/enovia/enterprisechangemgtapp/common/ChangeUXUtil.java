/*
 * Turns table row selection strings into object and relationship id lists, and builds small XML
 * and text fragments for the change management UI. Each selected entry is split on "|" and its
 * fields are picked by count: three fields put the object id first, while four or more put a
 * relationship id first and the object id second. getAffectedItemsIds delegates to
 * getObjectIdsRelIdsMapFromTableRowID and keeps only its ObjId list.
 */
package com.lanvebex.enovia.enterprisechangemgtapp.common;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.factory.ChangeActionFactory;
import com.lanvebex.enovia.changeaction.interfaces.IECMConfigurationDataSchema;
import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class ChangeUXUtil extends ChangeCommon{

    private static final long serialVersionUID = 416966990956014028L;

    public ChangeUXUtil() throws Exception 
    {
    	super();
    }
    
    public ChangeUXUtil(String objectId) throws Exception
    {
    	super(objectId);
    }

    /**
     * Returns the ObjId list from getObjectIdsRelIdsMapFromTableRowID, keeping duplicates and
     * input order; any failure is printed and rethrown unchanged.
     */
    public StringList getAffectedItemsIds(Context context,String[] selectedItems) throws Exception
    {
    	StringList objectIds = new StringList();
    	try{
    		Map objectIdsRelIdsMap =getObjectIdsRelIdsMapFromTableRowID(selectedItems);
    		objectIds = (StringList)objectIdsRelIdsMap.get("ObjId");
    	} catch (Exception e){
    		e.printStackTrace();
    		throw e;
    	}
    	return objectIds;
    }

    /**
     * Returns three lists under ObjId, RelId and RowId. A three-field entry such as "o1|p1|0,1"
     * adds o1 and row 0,1 but no relId, so RelId can be shorter than the other two and is not
     * index-aligned with them. "r1|o1|p1|0,2" adds r1, o1 and 0,2. A null array yields three empty
     * lists.
     */
    public static Map getObjRelRowIdsMapFromTableRowID(String[] selectedItems){
        Map rlt = new HashMap();
        int i = 0;
        StringList objectIds = new StringList();
        StringList relIds = new StringList();
        StringList rowIds = new StringList();
      
        StringList objectIdsList = new StringList();
        if (selectedItems != null)
        {
           for (String selectedItem : selectedItems)
           {
              StringList strListBusTypeRelId = FrameworkUtil.split(selectedItem, "|");
              // Entries that do not have exactly three fields must carry at least four, because
              // the fourth field is read as the row id.
              if (strListBusTypeRelId.size() == 3){
                objectIds.addElement((String)strListBusTypeRelId.get(0));
                rowIds.addElement((String)strListBusTypeRelId.get(2));
              }
              else {
                  relIds.addElement((String)strListBusTypeRelId.get(0));
                  objectIds.addElement((String)strListBusTypeRelId.get(1));
                  rowIds.addElement((String)strListBusTypeRelId.get(3));
              }
           }
        } 
        rlt.put("ObjId", objectIds);
        rlt.put("RelId", relIds);
        rlt.put("RowId", rowIds);
        return rlt;
     }
    
    /**
     * Uses the same split as getObjRelRowIdsMapFromTableRowID but skips row ids. Entries that do
     * not have three fields need at least two.
     */
    public static Map getObjectIdsRelIdsMapFromTableRowID(String[] selectedItems){

        Map rlt = new HashMap();
        int i = 0;
        StringList objectIds = new StringList();
        StringList relIds = new StringList();
        StringList objectIdsList = new StringList();
        if (selectedItems != null)
        {
           for (String selectedItem : selectedItems)
           {
              StringList strListBusTypeRelId = FrameworkUtil.split(selectedItem, "|");
              if (strListBusTypeRelId.size() == 3){
                objectIds.addElement((String)strListBusTypeRelId.get(0));
              }
              else {
                  relIds.addElement((String)strListBusTypeRelId.get(0));
                  objectIds.addElement((String)strListBusTypeRelId.get(1));
              }
           }
        } 
        rlt.put("ObjId", objectIds);
        rlt.put("RelId", relIds);
        return rlt;
     }

    /**
     * Collects distinct object ids. One field is the id itself, three fields take the first, and
     * any other count takes the second, so "r1|o1" and "r1|o1|p1|0" both give o1. The HashSet
     * drops duplicates, so the returned order follows the set's iteration, not the input.
     */
    public StringList getObjectIdsFromTableRowID(String[] selectedItems)
    {
       int itemsLength = selectedItems == null ? 0 :selectedItems.length ;
       StringList objectIds = new StringList();    
       HashSet hsObjId = new HashSet();
       for (int j=0; j<itemsLength;j++) 
       {
          StringList dataList =  FrameworkUtil.split(selectedItems[j], "|");
          if (dataList.size() == 1)
          {
                 
              hsObjId.add((String)dataList.get(0));
          }
          else if (dataList.size() == 3){
              hsObjId.add((String)dataList.get(0));
          }
          else
          {
             hsObjId.add((String)dataList.get(1));
          } 
       }     
              
       objectIds.addAll(hsObjId);
       return objectIds;
    }
    
    /**
     * Concatenates one item element per entry with no enclosing root, so [a, b] gives <item
     * id='a'/><item id='b'/>.
     */
    public String getItemXMLFromList(StringList stringList){
        StringBuffer xml = null;
        if(stringList != null){
            xml = new StringBuffer(1024);
            for (Iterator itrTableRows = stringList.iterator(); itrTableRows.hasNext();) {
                String objectId = (String) itrTableRows.next();
                xml.append("<item id='" + objectId + "'/>");
            }
        }
        return xml.toString();
    }
    
    /**
     * Builds an mxRoot "add" document with one committed item. Its oid is the map's newObjectId,
     * pid is objectId and relType is the given type, while relId and direction stay empty. The
     * assert on objectId is checked only when assertions are enabled.
     */
    public static String getXMLForSB(Context context, Map inputMap , String type) throws Exception
        {
        
        String objectId = (String)inputMap.get("objectId");  
        String ParentObjectId = (String)inputMap.get("newObjectId"); 
        assert objectId != null ;
        StringBuffer strCompleteXML =  new StringBuffer();
            
            strCompleteXML.append("<mxRoot>");
                strCompleteXML.append("<action>add</action>");
                strCompleteXML.append("<data status='committed'>");
                    strCompleteXML.append("<item oid='");
                    strCompleteXML.append(ParentObjectId);
                    strCompleteXML.append("' relId='");
                    strCompleteXML.append("' relType='");
                    strCompleteXML.append(""+type);
                    strCompleteXML.append("' pid='");
                    strCompleteXML.append(objectId);
                    strCompleteXML.append("' direction=''>");
                    strCompleteXML.append("</item>");
                strCompleteXML.append("</data>");
            strCompleteXML.append("</mxRoot>");
            return strCompleteXML.toString();
        }

    /**
     * Only the REFERENTIAL category, matched ignoring case, fetches types from the data schema;
     * any other category returns "". Types are joined with ", ", so [A, B] gives "A, B". An
     * exception is printed and swallowed, and because the result is assigned only after the loop,
     * the method then returns "".
     */
    public static String getListOfForbiddenTypesForGivenCategory(Context context, String category) throws ChangeActionException
       {
           StringList forbiddenTypes = new StringList();
           String forbiddenTypesString = "";
           
           
           try{
               
               IECMConfigurationDataSchema iDataSchema =  ChangeActionFactory.CreateChangeActionFactory().getDataSchemaInterface();
             if("REFERENTIAL".equalsIgnoreCase(category))
             {
               forbiddenTypes = iDataSchema.getForbiddenTypesForReferential(context);
             }
           
           StringBuilder sb = new StringBuilder();

           String joiningChar = ", ";

           for (int i = 0; i < forbiddenTypes.size(); ++i) {

               String val = (String)forbiddenTypes.get(i);

                   if (i != 0)
                  {
                    sb.append(joiningChar);
                  }

                   sb.append(val);
           }
           forbiddenTypesString = sb.toString();
           }
           catch(Exception e)
           {
               e.printStackTrace();
           }
         return forbiddenTypesString;
       }
    
    /**
     * Returns "" for a null array, otherwise the element at index, which may itself be null. An
     * out-of-range index throws.
     */
    public static String getStringFromArr(String arr[], int index){
    	String returnStr = "";
    	if(arr != null){
    		returnStr = arr[index];
    	}
    	return returnStr;
    }
    
}
