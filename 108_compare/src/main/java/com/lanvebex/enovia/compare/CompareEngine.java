/*
 * Builds a flat, level-tagged list describing one object and what it connects to, for use in
 * comparisons. getObjAndRelated puts the object's own selected values first at level "0" and then
 * adds expanded related rows, dropping any whose relationship modification status attribute reads
 * "deleted". Drawing-kind objects also pull in their associated drawings and each drawing's own
 * related objects. The depth of expansion comes from the options stored by setOption, so setOption
 * must be called before getObj for "depthOne" to take effect.
 */
package com.lanvebex.enovia.compare;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.util.StringList;

public class CompareEngine
{
  private static final String COMPARE_DEPTH_ONE = "depthOne";
  public static final String SELECT_TO_PHYSICALID = "to.physicalid"; 
  public static final String SELECT_CNXN_PHYSID = "physicalid[connection]";
  
  /**
   * Holds a private copy of the caller's option names; stays null until setOption receives a
   * non-null array.
   */
  String[] _CompareOption = null;

  
  
  /**
   * Any exception thrown while gathering data is caught here, and the caller then receives null
   * rather than a partial list.
   */
  public MapList getObj(Context context, DomainObject objRef, StringList objectSelects, StringList relSelect, String preflevelRelPatern, boolean justHeader)
    throws Exception
  {
    MapList objFullList = null;
    try
    {
      objFullList = getObjAndRelated(context, objRef, objectSelects, relSelect, preflevelRelPatern, justHeader);
    }
    catch (Exception ex) {}
    return objFullList;
  }
  
  private MapList getObjAndRelated(Context context, DomainObject objRef, StringList objectSelects, StringList relSelect, String removedStatusPatern, boolean justHeader)
    throws Exception
  {
    MapList objFullList = new MapList();
    
    Map objMap = new HashMap();
    
    // Both schema names are resolved on every call; the attribute name is wrapped as
    // "attribute[...]" so it can serve as a select key and as a map key in the result rows.
    String TYPE_CADDRAWING = PropertyUtil.getSchemaProperty(context, "type_CADDrawing");
    
    String ATT_RELMODIFSTATUSINMATRIX = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_RelationshipModificationStatusinMatrix") + "]";
    
    for (Iterator objSelItr = objectSelects.iterator(); objSelItr.hasNext();)
    {
      String item = (String)objSelItr.next();
      objMap.put(item, objRef.getInfo(context, item));
    }
    objMap.put("level", "0");
    objFullList.add(objMap);
    // With justHeader set, the result holds exactly one map: the object's own values.
    if (justHeader) {
      return objFullList;
    }
    boolean getTo = false;
    boolean getFrom = true;
    
    int tempExpandLevel = 0;
    // With "depthOne" set, 1 is passed as the expansion level; without it, 0 is passed.
    tempExpandLevel = hasOption("depthOne") ? 1 : 0;
    
    short iExpandLevel_Short = (short)tempExpandLevel;
    
    String busWhereClauseBuf = "";
    String relWhereClauseBuf = "";
    MapList drwList = new MapList();
    if (objRef.isKindOf(context, TYPE_CADDRAWING))
    {
      String relPattern = "Associated Drawing";
      
      StringList busObjSelect = new StringList();
      busObjSelect.add(SELECT_TO_PHYSICALID);
      busObjSelect.add(SELECT_CNXN_PHYSID);
      busObjSelect.add(ATT_RELMODIFSTATUSINMATRIX);
      
      MapList drwRelatedObjects = new MapList();
      // Unlike the main expansion further down, this call asks for the "to" side only and limits
      // it to one level.
      drwRelatedObjects.addAll(objRef.getRelatedObjects(context, relPattern, "*", objectSelects, busObjSelect, true, false, (short)1, busWhereClauseBuf, relWhereClauseBuf, 0));
      
      int iListSize = drwRelatedObjects.size();
      for (int j = 0; j < iListSize; j++)
      {
        Map dwg = (Map)drwRelatedObjects.get(j);
        
        String connectionStatus = (String)dwg.get(ATT_RELMODIFSTATUSINMATRIX);
        if ((connectionStatus == null) || (!connectionStatus.equals("deleted")))
        {
          objFullList.add(dwg);
          
          String drwPhysId = (String)dwg.get("physicalid");
          
          // The drawing is reopened by its "physicalid" value, so objectSelects must include that
          // select or the id will be null.
          DomainObject drwObj = new DomainObject(drwPhysId);
          
          MapList drwRelatedObjectsSub = new MapList();
          MapList drwRelatedObjectsSubTemp = new MapList();
          drwRelatedObjectsSub.addAll(drwObj.getRelatedObjects(context, removedStatusPatern, "*", objectSelects, relSelect, getTo, getFrom, iExpandLevel_Short, busWhereClauseBuf, relWhereClauseBuf, 0));
          
          int drwRelatedObjectsSubSize = drwRelatedObjectsSub.size();
          for (int k = 0; k < drwRelatedObjectsSubSize; k++)
          {
            Map subConnectedObj = (Map)drwRelatedObjectsSub.get(k);
            
            connectionStatus = (String)subConnectedObj.get(ATT_RELMODIFSTATUSINMATRIX);
            if ((connectionStatus == null) || (!connectionStatus.equals("deleted")))
            {
              // Levels are shifted by one so that rows found under a drawing sit below it, e.g. a
              // child returned at level "1" is stored as "2". A missing or non-numeric level
              // throws NumberFormatException.
              String levelTemp = String.valueOf(Integer.parseInt((String)subConnectedObj.get("level")) + 1);
              
              subConnectedObj.put("level", levelTemp);
              drwRelatedObjectsSubTemp.add(subConnectedObj);
            }
          }
          // Drawing subtrees are collected in drwList and are not interleaved with their drawings.
          // The drawings themselves were already appended to objFullList.
          drwList.addAll(drwRelatedObjectsSubTemp);
        }
      }
    }
    MapList relatedObjectsTemp = new MapList();
    MapList relatedObjects = new MapList();
    relatedObjects.addAll(objRef.getRelatedObjects(context, removedStatusPatern, "*", objectSelects, relSelect, getTo, getFrom, iExpandLevel_Short, busWhereClauseBuf, relWhereClauseBuf, 0));
    
    int iListSize = relatedObjects.size();
    for (int j = 0; j < iListSize; j++)
    {
      Map connectedObj = (Map)relatedObjects.get(j);
      String typeName = (String)connectedObj.get("type");
      boolean isVPLM_PRIVATE = false;
      // Builds a BusinessType from each row's type name and reads its policy names, which costs
      // one lookup per related row.
      BusinessType mytype = new BusinessType(typeName, context.getVault());
      String[] list = mytype.getPolicies(context).getNames();
      int listSize = list.length;
      // Objects whose type allows the VPLM_PRIVATE policy are left out
      for (int m = 0; m < listSize; m++)
      {
        String state = list[m];
        if (state.equals("VPLM_PRIVATE"))
        {
          isVPLM_PRIVATE = true;
          break;
        }
      }
      if (!isVPLM_PRIVATE)
      {
        String connectionStatus = (String)connectedObj.get(ATT_RELMODIFSTATUSINMATRIX);
        if ((connectionStatus == null) || (!connectionStatus.equals("deleted")))
        {
          // Same +1 shift as for drawing subtrees, so a direct child at level "1" becomes "2".
          String levelTemp = String.valueOf(Integer.parseInt((String)connectedObj.get("level")) + 1);
          
          connectedObj.put("level", levelTemp);
          relatedObjectsTemp.add(connectedObj);
        }
      }
    }
    // Final order is header, drawings, drawing subtrees, then the object's own related rows.
    drwList.addAll(relatedObjectsTemp);
    objFullList.addAll(drwList);
    return objFullList;
  }
  
  public void setOption(String[] options)
  {
    _CompareOption = null;
    if (options != null) {
      // Cloning keeps later edits to the caller's array from changing the stored options. Passing
      // null clears them.
      _CompareOption = options.clone();
    }
  }
  
  private boolean hasOption(String optionName)
  {
    boolean found = false;
    // A null name, or no options set, yields false. Matching is exact and case-sensitive.
    if ((optionName != null) && (_CompareOption != null))
    {
      for (int i = 0; (i < _CompareOption.length) && (!found); i++) {
        if (optionName.equals(_CompareOption[i])) {
          found = true;
        }
      }
      return found;
    }
    return found;
  }
}
