package com.lanvebex.enovia.bps.widget;

import com.lanvebex.enovia.bps.widget.jaxb.BaseData;
import com.lanvebex.enovia.bps.widget.jaxb.BpsContainerJpo;
import com.lanvebex.enovia.bps.widget.jaxb.BpsExpandJpo;
import com.lanvebex.enovia.bps.widget.jaxb.BpsFieldJpo;
import com.lanvebex.enovia.bps.widget.jaxb.BpsGetInfoJpo;
import com.lanvebex.enovia.bps.widget.jaxb.BpsQueryJpo;
import com.lanvebex.enovia.bps.widget.jaxb.BpsWidgetJpo;
import com.lanvebex.enovia.bps.widget.jaxb.Dataelement;
import com.lanvebex.enovia.bps.widget.jaxb.Datagroup;
import com.lanvebex.enovia.bps.widget.jaxb.ExpressionType;
import com.lanvebex.enovia.bps.widget.jaxb.Image;
import com.lanvebex.enovia.bps.widget.jaxb.ImageSize;
import com.lanvebex.enovia.bps.widget.jaxb.ReturnedData;
import com.lanvebex.enovia.bps.widget.jaxb.Selectable;
import com.lanvebex.enovia.bps.widget.jaxb.SortDirection;
import com.lanvebex.enovia.bps.widget.jaxb.SortType;
import com.lanvebex.enovia.bps.widget.jaxb.Value;
import com.lanvebex.enovia.bps.widget.jaxb.Widget;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.fcs.common.ImageRequestData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.Pattern;
import matrix.util.StringList;

/**
 * Interrogates context and returns widget data according to current configuration.
 * In summary, widget is a container for all data.  This contains datagroups, where each
 * datagroup is a collection of business objects.  Business objects are represented as a
 * collection of data value-objects called dataelements.
 */
public class UIWidgetData {

    protected static final String[] EMPTY_ARRAY = new String[0];

    /**
     * Top level api for retrieving the list of objects.
     *
     * @param context
     * @param jxbContainer
     * @param jxbWidget
     * @param jxbGroups
     * @param args
     * @param addTitle
     * @param asList
     * @param t0
     * @return
     * @throws Exception
     */
    protected static List<MapList> getObjects(Context context, BpsWidgetJpo jxbContainer, Widget jxbWidget, List<Datagroup> jxbGroups, Map<String, Object> args, boolean addTitle, boolean asList, long t0) throws Exception
    {
        Object jxbQuery = jxbContainer.getObjectJpo();
        if (jxbQuery == null)
            return null;
        short objLimit = 0;
        String sRange = UIWidget.getArgStr(args, "bps_objLimit");
        if (sRange != null && !"".equals(sRange))
        {
            // Short.valueOf throws NumberFormatException for non-numeric or out-of-range text,
            // such as values above 32767. A zero or negative value leaves objLimit at 0, which
            // means no cap.
            short limit = Short.valueOf(sRange);
            if (limit > 0)
                objLimit = limit;
        }

        // create BusSelect and RelSelect objects for doing data query: And collect field JPO definitions
        List<Dataelement> jxbFieldJpos = new ArrayList<Dataelement>(1);
        Map<String, String> fieldIcons = new HashMap<String, String> (1);
        StringList selectables0 = new StringList(5);   //bus
        StringList selectables1 = new StringList(5);   //rel
        // "id" and "physicalid" are always selected. Later steps read "id" to fetch data and image
        // ids.
        selectables0.addElement("id");
        selectables0.addElement("physicalid");
        getSelectables(jxbContainer, selectables0, selectables1, fieldIcons, jxbFieldJpos, (addTitle));
        // "id[connection]" is added only when some rel selectable exists. retrieveObjectData uses
        // it to look up relationship data.
        if (selectables1.size() > 0)
            selectables1.addElement("id[connection]");

        // check for "subaccess" for userRoles or userIC
        String userAccessName = (String) args.get("arg_obj_access");
        if (userAccessName != null)
            selectables0.addElement(userAccessName);

        List<MapList> mlObjects = new ArrayList<MapList>();
        if (jxbQuery instanceof BpsQueryJpo)
        {
            // determine query criteria:
            BpsQueryJpo jxbQuery2 = (BpsQueryJpo) jxbQuery;

            String sType = jxbQuery2.getTypePattern();
            String sName = jxbQuery2.getNamePattern();
            String sRev = jxbQuery2.getRevPattern();
            String sOwner = jxbQuery2.getOwnerPattern();
            String sVault = jxbQuery2.getVaultPattern();
            String sWhere = jxbQuery2.getWhereExpression();
            String sClause = null;
            boolean expand = jxbQuery2.isExpandType();
            short limit0 = (jxbQuery2.getLimit() != null)? jxbQuery2.getLimit().shortValue() : 0;
            /*
             * Limit the number of objects returned:
             *    The minimum of objLimit and this query limit:
             */
            limit0 = (short) ((limit0 < 0 || (objLimit != 0 && limit0 > objLimit))? objLimit : limit0);

            // retrieve all data for objects found in query:
            UIWidgetUtil.debug("..Start of Query: ", t0);
            MapList mlResults = DomainObject.findObjects(context, sType, sName, sRev, sOwner, sVault, sWhere, sClause, expand, selectables0, limit0);
            mlObjects.add(mlResults);
            UIWidgetUtil.debug("..End of Query- " + mlResults.size() + ": ", t0);
        }
        else if (jxbQuery instanceof BpsExpandJpo)
        {
            String[] objInput = getPassedObjectId(jxbGroups, ((BpsExpandJpo)jxbQuery).getIdField(), args);

            if (objInput.length == 0)
                UIWidgetUtil.debug("..No object id passed to expand function.", t0);
            else
            {
                // get expand parameters:
                BpsExpandJpo jxbExpand = (BpsExpandJpo) jxbQuery;
                String sRel = jxbExpand.getRelationshipPattern();
                String sType = (jxbExpand.getTypePattern() != null)? jxbExpand.getTypePattern() : "*";
                boolean to = jxbExpand.isGetTo();
                boolean from = jxbExpand.isGetFrom();
                short levels = (jxbExpand.getRecurseToLevel() != null)? jxbExpand.getRecurseToLevel().shortValue() : 1;
                String sWhere = jxbExpand.getObjectWhere();
                String sRelWhere = jxbExpand.getRelationshipWhere();
                short limit0 = (jxbExpand.getLimit() != null)? jxbExpand.getLimit().shortValue() : 0;
                /*
                 * Limit the number of objects returned:
                 *    The minimum of objLimit and this query limit:
                 */
                limit0 = (short) ((limit0 < 0 || (objLimit != 0 && limit0 > objLimit))? objLimit : limit0);

                // perform expand:
                if (selectables1.size() == 0)
                    selectables1.addElement("id[connection]");

                //get root object if 'levels' is not 1, unless this is an 'expand' action.
                Map mobj = null;
                // A root record at level 0 is added only for multi-level or all-level expands, and
                // only when the request is not itself an 'expand' action. That action expands
                // beneath a node the client already holds.
                if (levels != 1 && !"expand".equals(UIWidgetUtil.getArgStr(args, "bpsAction")))
                {
                    UIWidgetUtil.debug("..Start of Root info: ", t0);
                    // getInfo returns rows in input order, so get(0) is the first passed root.
                    // This throws if the passed ids produce no rows.
                    mobj = (Map) getInfo(context, objInput, args, selectables0).get(0);
                    mobj.put("level", "0");
                    UIWidgetUtil.debug("..End of Root info: ", t0);
                }

                //a single-direction expand selects whether each object has further relationships (leaf check);
                //an expand to all levels is flagged as fixed.
                if (levels != 0 && to != from && sRel != null)
                {
                    String dir = (to)? "to[" : "from[";
                    String leafCheck = dir + sRel + "]";
                    selectables0.addElement(leafCheck);
                    args.put("arg_leaf_check", leafCheck);
                }
                else if (levels == 0)
                    args.put("arg_fixed_levels", true);

                mlObjects = multiObjectExpand(context, objInput, sRel, sType, selectables0, selectables1, to, from, levels, sWhere, sRelWhere, limit0, t0);
                if (mobj != null)
                    mlObjects.get(0).add(0, mobj);
            }
        }
        else if (jxbQuery instanceof BpsContainerJpo)
        {
            int iSize = 0;
            UIWidgetUtil.debug("..Start of Custom JPO: ", t0);
            Object oCustomResults = invokeJPO(context, null, null, (BpsContainerJpo) jxbQuery, jxbGroups, args, selectables0, selectables1);
            if (oCustomResults instanceof MapList)
            {
                iSize = ((MapList)oCustomResults).size();
                // Only a single MapList result is truncated to objLimit. A List of MapLists
                // returned by the JPO is used as is.
                if (objLimit > 0 && iSize > objLimit)
                {
                    oCustomResults = new MapList(((MapList)oCustomResults).subList(0, objLimit));
                    UIWidgetUtil.debug("**** Too many objects returned; reduced size to "+objLimit+": ", t0);
                }

                mlObjects.add((MapList)oCustomResults);
            }
            else if (oCustomResults instanceof List)
            {
                mlObjects = (List<MapList>)oCustomResults;
            }
            else
                throw new Exception("Invalid data returned from custom JPO: MapList or Datarecord expected.");

            UIWidgetUtil.debug("..End of Custom JPO- " + iSize + ": ", t0);
            
            // Unless the JPO declares it already returns ids together with data, its records are
            // treated as carrying ids only and are filled with the selectables here.
            if (mlObjects.size() > 0 && !ReturnedData.IDS_AND_DATA.equals(((BpsContainerJpo)jxbQuery).getReturnedData()))
                retrieveObjectData(context, mlObjects, selectables0, selectables1);
            
        }
        else if (jxbQuery instanceof BpsGetInfoJpo)
        {
            mlObjects.add(getInfo(context, jxbGroups, ((BpsGetInfoJpo)jxbQuery).getIdField(), args, selectables0));
        }

        //-------------------------------------------------------------------------------
        // fetch image objects:
        if (mlObjects.size() > 0 && fieldIcons.size() > 0)
        {
            // collect image requests to retrieve image urls:
            ArrayList<Object> oImages = new ArrayList<Object>(5);
            MapList imageData = new MapList(5);
            ArrayList<String> imageFields = new ArrayList<String>(5);
            String sUri = UIWidgetUtil.getArgStr(args, "arg_uri");

            //map the image data to the server image result values:
            for (String imageField : fieldIcons.keySet())
            {
                String sId = null;
                String sSelect = null;
                int selectIndex = -1;
                int iconIndex = -1;

                //value of imageField contains: imgType:url or (icon:)?selectable:[id or typeSelect]:selectId:selectName:selectList
                StringList selectExps = FrameworkUtil.split(imageField, UIWidget._sValueSep);
                // The split expression shapes are: 2 parts for type:iconSelect, 4 parts for
                // type:selectId:selectName:selectList, and more parts for
                // type:iconSelect:selectId:selectName:selectList. selectIndex and iconIndex point
                // into these parts.
                if (selectExps.size() == 2)
                    iconIndex = 1;
                else if (selectExps.size() == 4)
                    selectIndex = 1;
                else
                {
                    selectIndex = 2;
                    iconIndex = 1;
                }

                String selectId = null;
                String selectName = null;
                String selectList = null;
                String imgType = null;
                if (selectIndex != -1)
                {
                    selectId = (String) selectExps.get(selectIndex);
                    selectName = (String) selectExps.get(selectIndex+1);
                    selectList = (String) selectExps.get(selectIndex+2);
                    imgType = (String) fieldIcons.get(imageField);
                }
                if (iconIndex != -1)
                    sSelect = (String) selectExps.get(iconIndex);

                for (int o = 0; o < mlObjects.size(); o++)
                {
                    MapList ml = mlObjects.get(o);
                    for (int n = 0; n < ml.size(); n++)
                    {
                        Map<String, Object> mobj = (Map<String, Object>) ml.get(n);
                        sId = (selectId != null)? (String) mobj.get(selectId) : null;
                        if (sId != null)
                        {
                            String selectedValue = (String) mobj.get(selectName);
                            List<?> selectVals = getSelectableValue(mobj.get(selectList));
                            int iIndex = selectVals.indexOf(selectedValue);
                            // When the selected value is not in the list, the first list entry is
                            // used. An empty list would throw here.
                            selectedValue = (String) ((iIndex == -1)? selectVals.get(0) : selectVals.get(iIndex));
                            if (!"".equals(selectedValue))
                            {
                                oImages.add(new BusinessObjectProxy(sId, imgType, selectedValue, false, false));
                                imageData.add(mobj);
                                imageFields.add(imageField);
                            }
                            else
                                sId = null;
                        }
                        // Objects without an image id get a URL to the type icon instead of an
                        // image server lookup.
                        if (sId == null && iconIndex != -1)
                        {
                            //get val of icon selectable
                            String selectedValue = (String) mobj.get(sSelect);
                            selectedValue = UIWidgetUtil.getTypeIcon(context, selectedValue);
                            // compose URL from the type icon
                            mobj.put(imageField, sUri+"common/images/"+selectedValue);
                            mobj.put("image_type_"+imageField, ImageSize.ICON);
                        }                        
                    }
                }
            }

            if (imageData.size() > 0)
            {
                //fetch images; returned array should have same size as imageFields.size().
                UIWidgetUtil.debug("..Retrieving images from FCS: ", t0);
                String[] sUrls = ImageRequestData.getImageURLS(context, sUri, oImages);
                UIWidgetUtil.debug("..Images from FCS - Done:     ", t0);

                // oImages, imageData and imageFields are appended together, so index i in the
                // returned URL array belongs to record i and field i.
                for (int i = 0; i < imageData.size(); i++)
                {
                    Map<String,Object> mobj = (Map<String,Object>) imageData.get(i);
                    mobj.put(imageFields.get(i), sUrls[i]);
                }
            }
        }

        //-------------------------------------------------------------------------------
        // invoke field jpos:
        if (mlObjects.size() > 0)
        {
            // When asList is false, only the first MapList goes to the field JPOs and is put back
            // at index 0. Otherwise the whole list is passed, and the JPO result replaces it.
            if (!asList)
                mlObjects.add(0, (MapList) invokeFieldJPOs(context, mlObjects.remove(0), jxbFieldJpos, jxbGroups, args));
            else
                mlObjects = (List<MapList>) invokeFieldJPOs(context, mlObjects, jxbFieldJpos, jxbGroups, args);
        }


        return mlObjects;

    }

    /**
     * Retrieves info on the objects identified by the passed datagroups or request args.
     *
     * @param context
     * @param jxbGroups
     * @param idSelectName
     * @param args
     * @param selectList
     * @return
     * @throws Exception
     */
    private static MapList getInfo(Context context, List<Datagroup> jxbGroups, String idSelectName, Map<String, Object> args, StringList selectList) throws Exception
    {
        String[] oids = getPassedObjectId(jxbGroups, idSelectName, args);
        MapList mapResults = new MapList(1);
        if (oids.length != 0)
            mapResults = DomainObject.getInfo(context, oids, selectList);
        else
            mapResults = new MapList(0);
        return mapResults;
    }

    /**
     * Retrieves info on object from Id or physicalid.
     *
     * @param context
     * @param oids
     * @param args
     * @param selectList
     * @return
     * @throws Exception
     */
    private static MapList getInfo(Context context, String[] oids, Map<String, Object> args, StringList selectList) throws Exception
    {
        MapList mapResults = new MapList(1);
        if (oids.length != 0)
            mapResults = DomainObject.getInfo(context, oids, selectList);
        else
            mapResults = new MapList(0);
        return mapResults;
    }

    /**
     * Retrieves 1 or more oids from data.  oids are found on datagroup object.  If 'idSelectName'
     * is set, that element is extracted from data and used as the 'id'.  As fall-back,
     * request parameters 'objectId' and 'physicalId' can be used if object was not found in data.
     *
     * @param datagroups
     * @param idSelectName
     * @param args
     * @return
     */
    private static String[] getPassedObjectId(List<Datagroup> datagroups, String idSelectName, Map<String, Object> args)
    {
        List<String> ret = new ArrayList<String>(1);

        // Ids come from the data groups except on an 'expand' action, which always falls back to
        // the objectId or physicalId request args.
        if (datagroups != null && !"expand".equals(UIWidgetUtil.getArgStr(args, "bpsAction")))
        {
            Iterator<Datagroup> it = datagroups.iterator();
            String oid, changedVal;
            while (it.hasNext())
            {
                oid = null;
                Datagroup jxbGroup = it.next();
                if (idSelectName != null)
                {
                    changedVal = UIWidgetSave.getUpdatedFieldValue(jxbGroup, idSelectName, true);
                    if (changedVal != null)
                        oid = changedVal;
                }
                else
                {
                    oid = jxbGroup.getObjectId();
                    if (oid == null)
                        oid = jxbGroup.getPhysicalId();
                }

                // When an id field is named, every group adds an entry, with "" when the value is
                // missing. This keeps ids positionally aligned with the groups.
                if (oid != null || idSelectName != null)
                    ret.add((oid != null)? oid : "");   //empty string stands in for a missing id
            }
        }

        //if no IDs found, then check for 'objectId' and/or 'physicalId' from URL:
        if (ret.size() == 0)
        {
            String oid = UIWidget.getArgStr(args, "objectId");
            // physicalId is consulted only when objectId is empty. This assumes getArgStr returns
            // "" rather than null for absent args.
            if ("".equals(oid))
                oid = UIWidget.getArgStr(args, "physicalId");

            if (!"".equals(oid))
                ret.add(oid);
        }

        return (String[]) ret.toArray(new String[0]);
    }
    
    /**
     * Sort by field order and direction (Ascending or Descending), children first.
     *
     * @param mapList
     * @param disp
     * @param sorter comparator to reuse; created from 'disp' when null
     */
   	protected static void sortWidgetRecords(List<Datagroup> mapList, List<BaseData> disp, WidgetComparator sorter) {
   		// Children are sorted before their parent list, so every level ends up in the same key
   		// order. One comparator is shared through the recursion.
   		if (mapList.size() > 0) {
			if(sorter == null){
				sorter = new WidgetComparator(disp);
			}

			for (Datagroup datagroup : mapList) {
				sortWidgetRecords(datagroup.getChildren(), disp, sorter);
			}
			Collections.sort(mapList, sorter);
		}
	}

    /**
     * As used to derive value field from a mql return in MapList, one of these will be found:
     * a List of possibly 1 or more, a Value, a 'single' value which might have a SEP, or none.
     * 
     * @param value either List, Value or String (of single or multi-SEP separated items)
     * @return the values, or null if value is null
     * @throws Exception
     */
    private static List<Object> getSelectableValue(Object value) throws Exception
    {
        List<Object> selectVals = null;
        // A List is returned as is, not copied. Callers that change it change the original map
        // value.
        if (value instanceof List<?>)
        {
            selectVals = (List<Object>) value;
        }
        else if (value instanceof Value)
        {
            selectVals = new ArrayList<Object>(1);
            selectVals.add(value);
        }
        else if (value != null)
        {
            //single value, but could be what appears to
            //be multi-SEP's.
            StringList sl = FrameworkUtil.splitString(value.toString(), UIWidget._sValueSep);
            selectVals = new ArrayList<Object>(sl.size());
            selectVals.addAll(sl);
        }
        return selectVals;
    }

    /**
     * Extract expressions from data objects.  'selectables' are added to
     * corresponding
     * selectable container.  imageSelects is a map of a select expression
     * bound to
     * an image type: this map is used to help parse image data from mql data
     * table.
     *
     * @param jxbContainer
     * @param selectables0 bus selectables
     * @param selectables1 rel selectables
     * @param imageSelects
     * @param fieldJpos collects data elements that have a field JPO
     * @param includeEditMaskSelect
     */
    private static void getSelectables(BpsWidgetJpo jxbContainer, StringList selectables0, StringList selectables1, Map<String, String> imageSelects, List<Dataelement> fieldJpos, boolean includeEditMaskSelect)
    throws Exception
    {
        if (jxbContainer.getDatarecords() != null)
        {
            // Selectables are taken only from the first data group, which acts as the record
            // template for all objects.
            Datagroup jxbRecord = (Datagroup) jxbContainer.getDatarecords().getDatagroups().get(0);
            Collection<Dataelement> jxbFields = jxbRecord.getDataelements().values();
            Iterator<Dataelement> it = jxbFields.iterator();
            while(it.hasNext())
            {
                Dataelement jxbRecord2 = (Dataelement) it.next();
                Selectable jxbSelectable = jxbRecord2.getSelectable();
                if (jxbSelectable != null)
                {
                    if (jxbSelectable.getExpression() != null)
                    {
                        if (ExpressionType.REL.equals(jxbSelectable.getType()))
                            selectables1.addElement(jxbSelectable.getExpression());
                        else if (ExpressionType.BUS.equals(jxbSelectable.getType()))
                            selectables0.addElement(jxbSelectable.getExpression());

                        if (includeEditMaskSelect && jxbSelectable.getEditMask() != null)
                        {
                            // value must be bus expression
                            selectables0.addElement(jxbSelectable.getEditMask());
                        }
                    }
                }
                Image jxbImage = jxbRecord2.getImage();
                if (jxbImage != null)
                {
                    String iExp = jxbImage.getExpression();
                    if (iExp != null)
                    {
                        //value of iExp contains: imgType:url or (icon:)?selectable:[id or typeSelect]:selectId:selectName:selectList
                        StringList selectExps = FrameworkUtil.split(iExp, UIWidget._sValueSep);
                        // The first part is the image type. The remaining parts are all selected
                        // as bus expressions, and the full expression is kept as the key.
                        String imgType = (String) selectExps.remove(0);
                        selectables0.addAll(selectExps);
                        imageSelects.put(iExp, imgType);
                    }
                }
                if (jxbRecord2.getFieldjpo() != null)
                    fieldJpos.add(jxbRecord2);
            }
        }
    }
    
    /**
     * Invoke field JPOs to resolve display values that need extra processing by program.
     * The JPO can return either 1 or a list of records.
     *
     * @param context
     * @param widgetObjectData
     * @param fieldJpos
     * @param widgetData
     * @param widgetArgs
     * @return
     * @throws Exception
     */
    private static Object invokeFieldJPOs(Context context, Object widgetObjectData, List<Dataelement> fieldJpos, List<Datagroup> widgetData, Map<String, Object> widgetArgs)
    throws Exception
    {
        // invoke any field JPOs:
        Object data = widgetObjectData;
        StringList busSelects = null;
        StringList relSelects = null;
        Iterator<Dataelement> it = fieldJpos.iterator();
        while (it.hasNext())
        {
            Dataelement jxbDataField = (Dataelement) it.next();
            // A failing field JPO is logged and skipped. Data keeps the value from the previous
            // JPO, so the remaining field JPOs still run.
            try {
                data = invokeJPO(context, data, jxbDataField, jxbDataField.getFieldjpo(), widgetData, widgetArgs, busSelects, relSelects);
			}
			catch (Exception e)
			{
				System.out.println("Error with field jpo: " + e.getMessage());
				System.out.println("field: " + jxbDataField.getName() + ":: jpo: " + jxbDataField.getFieldjpo().getClassname() + "." + jxbDataField.getFieldjpo().getFunction());
			}
        }

        return data;
    }

    /**
     * Packs args and invokes mql jpo, and retrieves data.
     *
     * @param context
     * @param widgetObjectData
     * @param jxbField
     * @param jxbJpo
     * @param widgetRecords
     * @param widgetArgs
     * @param busSelects
     * @param relSelects
     * @return
     * @throws Exception
     */
    protected static Object invokeJPO(Context context, Object widgetObjectData, Widget jxbField, BpsFieldJpo jxbJpo, Object widgetRecords, Map<String, Object> widgetArgs, StringList busSelects, StringList relSelects)
    throws Exception
    {
        // extract jpo arguments, and add additional:
        Map jpoArgMap = null;
        if (jxbJpo.getArg() != null)
        {
            jpoArgMap = new HashMap(jxbJpo.getArg().size());
            Iterator<BpsFieldJpo.Arg> arit = jxbJpo.getArg().iterator();
            while (arit.hasNext())
            {
                BpsFieldJpo.Arg arg = (BpsFieldJpo.Arg) arit.next();
                jpoArgMap.put(arg.getArgName(), arg.getArgValue());
            }
        }
        HashMap map = new HashMap(5);
        map.put("JPO_ARGS", jpoArgMap);
        map.put("JPO_OBJECT_MAP", widgetRecords);
        if (busSelects != null)
        {
            map.put("JPO_BUS_SELECTS", busSelects);
            map.put("JPO_REL_SELECTS", relSelects);
        }
        //add 'field' & 'field key' attributes:
        if (jxbField != null)
        {
            map.put("JPO_WIDGET_FIELD", jxbField.getName());
            if (jxbField instanceof Dataelement)
                map.put("JPO_WIDGET_FIELD_KEY", ((Dataelement) jxbField).getSelectable().getExpression());
        }

        // include widget passed in args:
        map.put("JPO_WIDGET_ARGS", widgetArgs);
        
        // add current object data, when applicable:
        if (widgetObjectData != null)
        	map.put("JPO_WIDGET_DATA", widgetObjectData);

        // pack args, and invoke jpo method:
        String[] jpoArgs = JPO.packArgs(map);

        // determine class and method to invoke:
        String className = jxbJpo.getClassname();
        String method = jxbJpo.getFunction();
        boolean invokeLocal = (jxbJpo.isLocalInvokation() != null)? jxbJpo.isLocalInvokation().booleanValue() : false;
        try {
            Object rtn = null;

                // execute jpo:
                if (invokeLocal)
                    rtn = JPO.invokeLocal(context, className, EMPTY_ARRAY, method, jpoArgs, Object.class);
                else
                {
                    rtn = JPO.invoke(context, className, EMPTY_ARRAY, method, jpoArgs, Object.class);
                }
            // A JPO that returns null leaves the passed data unchanged, so chained field JPOs keep
            // their input.
            if (rtn == null)
                rtn = widgetObjectData;
            return rtn;

        } catch (Throwable e)
        {
            // Any Throwable, including Errors, is wrapped. Only the message is kept, not the
            // cause.
            throw new Exception("JPO Execution: " + className + "." + method + " failed: " + e.getMessage());
        }
    }

    /**
     * Fills the records, which carry only object and connection ids, with the
     * bus and rel select data.
     *
     * @param context
     * @param mlObjects
     * @param busSelects
     * @param relSelects
     * @throws Exception
     */
    private static void retrieveObjectData(Context context, List<MapList> mlObjects, StringList busSelects, StringList relSelects)
    throws Exception
    {
        // This capacity is only a sizing hint based on the first list's size. Lists of different
        // sizes simply grow.
        int iCapacity = mlObjects.get(0).size() * mlObjects.size();
        List<String> busIds = null;
        List<String> relIds = null;
        MapList busRecords = null;
        MapList relRecords = null;
        if (busSelects.size() > 0)
        {
            busIds = new ArrayList<String>(iCapacity);
            busRecords = new MapList(iCapacity);
        }
        if (relSelects.size() > 0)
        {
            relIds = new ArrayList<String>(iCapacity);
            relRecords = new MapList(iCapacity);
        }

        // collect ids and the records they belong to:
        for (int i = 0; i < mlObjects.size(); i++)
        {
            MapList ml = mlObjects.get(i);
            for (int n = 0; n < ml.size(); n++)
            {
                Map mobj = (Map) ml.get(n);
                if (busIds != null)
                {
                    busIds.add((String) mobj.get("id"));
                    busRecords.add(mobj);
                }
                if (relIds != null)
                {
                    String rid = (String) mobj.get("id[connection]");
                    // Records without a connection id are skipped for rel data, so relRecords can
                    // be shorter than busRecords. That is why separate record lists are kept for
                    // each kind.
                    if (rid != null)
                    {
                        relIds.add(rid);
                        relRecords.add(mobj);
                    }
                }
            }
        }

        // getInfo returns values in same order as passed in:
        if (busIds != null && busIds.size() > 0)
        {
            MapList mlInfo = DomainObject.getInfo(context, (String[]) busIds.toArray(new String[0]), busSelects);
            for (int i = 0; i < mlInfo.size(); i++)
            {
                Map mInfo = (Map) mlInfo.get(i);
                ((Map) busRecords.get(i)).putAll(mInfo);
            }
        }
        if (relIds != null && relIds.size() > 0)
        {
            MapList mlInfo = DomainRelationship.getInfo(context, (String[]) relIds.toArray(new String[0]), relSelects);
            for (int i = 0; i < mlInfo.size(); i++)
            {
                Map mInfo = (Map) mlInfo.get(i);
                ((Map) relRecords.get(i)).putAll(mInfo);
            }
        }
    }

    /**
     * Utility data object for sorting data records according to designated
     * BaseData array/index.
     *
     */
    private static final class WidgetComparator implements Comparator<Datagroup> {

        private List<BaseData> _keys = null;

        private WidgetComparator(List<BaseData> datarecords) {
            this._keys = datarecords;
        }

        /**
         * Value passed in will have only one mapped value.
         *
         * @param element
         * @return
         */
        private static String getDataelmentValue(Dataelement element) {
            String str = "";
            // This reads only the first value. A missing element would throw NullPointerException
            // here, because the element is not checked.
            if (element.getValue().size() > 0) {
                str = ((Value) element.getValue().get(0)).getValue();
            }
            if (str == null) {
                str = "";
            }
            return str;
        }

        @Override
        public int compare(Datagroup dg1, Datagroup dg2) {
            int diff = 0;
            int mult = 0;
            for (BaseData bd : _keys)
            {
                String colName = bd.getName();
                Dataelement jxbField1 = (Dataelement) dg1.getDataelements().get(colName);
                Dataelement jxbField2 = (Dataelement) dg2.getDataelements().get(colName);

                String str1 = getDataelmentValue(jxbField1);
                String str2 = getDataelmentValue(jxbField2);

                mult = (SortDirection.DESCENDING.equals(bd.getSort().getDirection()))? -1 : 1;
                SortType sType = bd.getSort().getType();
                // Empty values sort before non-empty ones. When both are empty, the next key
                // decides. For a descending key the multiplier also flips the empty ordering.
                if (str1.equals("") && str2.equals(""))
                    continue;
                else if (str1.equals(""))
                    diff = -1;
                else if (str2.equals(""))
                    diff = 1;
                else if (SortType.STRING.equals(sType)) {
                    diff = str1.compareToIgnoreCase(str2);
                    if (diff == 0) {
                        // A case-sensitive tiebreak makes "a" and "A" compare as different values,
                        // which keeps the order deterministic.
                        diff = str1.compareTo(str2);
                    }
                } else if (SortType.STRINGPAD.equals(sType)) {
                    // STRINGPAD compares length first, so "9" sorts before "10" as if zero-padded.
                    // Equal lengths fall back to case-insensitive and then exact text.
                    diff = str1.length() - str2.length();
                    if (diff == 0) {
                        diff = str1.compareToIgnoreCase(str2);
                        if (diff == 0) {
                            diff = str1.compareTo(str2);
                        }
                    }
                }else
                {
					try {
						if (SortType.INTEGER.equals(sType)) {
							diff = Long.valueOf(str1).compareTo(Long.valueOf(str2));
						} else if (SortType.REAL.equals(sType)) {
							diff = Double.valueOf(str1).compareTo(Double.valueOf(str2));
						} else if (SortType.DATE.equals(sType)) {
							// Date fields have string value as well as actual value set and therefore
							// the sorting will be based on actual value field
							diff = Long.valueOf(((Value) jxbField1.getValue().get(0)).getActualValue())
									.compareTo(Long.valueOf(((Value) jxbField2.getValue().get(0)).getActualValue()));
						}
					}

					catch (NumberFormatException e) {
						// When values do not parse as numbers, the comparison falls back to
						// case-insensitive text. For DATE, this uses the display strings rather
						// than the actual values.
						diff = str1.compareToIgnoreCase(str2);
					}
				}
                if (diff != 0)
                    break;
            }

            // The multiplier of the last key examined is applied. That is the deciding key when
            // diff is not 0, so the sort direction follows that key.
            return diff * mult;
        }
    }

    /**
     * Perform expansion of multiple root objects (along common relationship, etc.).
     * If more than one root object is passed, the type pattern is '*', there are no where
     * clauses, and only 1 level is being queried, an efficient path is applied which
     * retrieves all data in 1 call.  An ordered list of records is always returned,
     * even if no items are found.
     *
     * @param context
     * @param inputObjectIds
     * @param relPattern
     * @param typePattern
     * @param selects
     * @param selects1
     * @param to
     * @param from
     * @param recurseToLevel
     * @param whereClause
     * @param relWhereClause
     * @param limit
     * @param t0  used to debug.  0: no debug
     * @return
     * @throws Exception
     */
    protected static List<MapList> multiObjectExpand(Context context, String[] inputObjectIds, String relPattern, String typePattern, StringList selects, StringList selects1, boolean to, boolean from, short recurseToLevel, String whereClause, String relWhereClause, int limit, long t0)
    throws Exception
    {
        Pattern typePatternObj=null, relPatternObj=null;
        Map objectSelects=null;
        List<MapList> ret = new ArrayList<MapList>();
        if (inputObjectIds.length > 0)
        {
            UIWidgetUtil.debug("..Start of Expand: ", t0);
            int iCount = 0;
            // The single getInfo path is taken only when all of these hold: more than one root,
            // one level, type '*', and no where clauses. Any other combination falls back to one
            // getRelatedObjects call per root.
            if (inputObjectIds.length != 1 && recurseToLevel == 1 && "*".equals(typePattern) && whereClause == null && relWhereClause == null)
            {
                MapList mlRelinfo = null;

                String toId = "to["+relPattern+"].id";
                String toOid = "to["+relPattern+"].from.id";
                String fromId = "from["+relPattern+"].id";
                String fromOid = "from["+relPattern+"].to.id";
                StringList expandSelect = new StringList(4);
                if (to)
                {
                    expandSelect.add(toOid);
                    expandSelect.add(toId);
                }
                if (from)
                {
                    expandSelect.add(fromOid);
                    expandSelect.add(fromId);
                }

                //eliminate blank id's from the getInfo call:
                List<String> rootIds = new ArrayList<String>(inputObjectIds.length);
                for (String rootId : inputObjectIds) if (!"".equals(rootId)) rootIds.add(rootId);
                
                mlRelinfo = DomainObject.getInfo(context, rootIds.toArray(new String[0]), expandSelect);

                // Each input id maps to exactly one output MapList in the same position, so data
                // groups stay aligned with their roots. A blank id produces an empty list and
                // takes nothing from mlRelinfo, because blank ids were left out of the getInfo
                // call.
                for (int i = 0; i < inputObjectIds.length; i++)
                {
                    if ("".equals(inputObjectIds[i]))
                        ret.add(UIWidget.EMPTY_MAPLIST);
                    else
                    {
                        MapList mlOut = new MapList();
                        ret.add(mlOut);           //add first, then amend as necessary to it.
                        // Removing the head of mlRelinfo works only because getInfo returns rows
                        // in input order and one row per non-blank id. For example, with inputs
                        // {a, "", b}, the rows for a and b are consumed at i=0 and i=2.
                        Map map0 = (Map) mlRelinfo.remove(0);
                        //Note: getInfo returned values in same order as passed in

                        if (to)
                        {
                            Object o1 = map0.get(toId);
                            if (o1 != null)   //rel found
                            {
                                List oList0 = getSelectableValue(o1);
                                List oList0Id = getSelectableValue(map0.get(toOid));                        
                                iCount += oList0.size();

                                for (int j = 0; j < oList0.size(); j++)
                                {
                                    // The connection ids and far-end object ids are two parallel
                                    // selectable lists read at the same index j. This assumes both
                                    // lists have the same length and order.
                                    String id = (String) oList0Id.get(j);
                                    String rid = (String) oList0.get(j);
                                    Map nmap = new HashMap(3);
                                    mlOut.add(nmap);
                                    nmap.put("id", id);
                                    nmap.put("id[connection]", rid);
                                    nmap.put("to.id[direction]", "to");
                                }
                            }
                        }
                        if (from)
                        {
                            Object o1 = map0.get(fromId);
                            // This continue skips only the rest of this root's from-side. The
                            // MapList was already added to ret, so the root keeps its slot even
                            // when it has no from relationships.
                            if (o1 == null)
                                continue;
                            List oList0 = getSelectableValue(o1);
                            List oList0Id = getSelectableValue(map0.get(fromOid));
                            iCount += oList0.size();

                            for (int j = 0; j < oList0.size(); j++)
                            {
                                String id = (String) oList0Id.get(j);
                                String rid = (String) oList0.get(j);
                                Map nmap = new HashMap(3);
                                mlOut.add(nmap);
                                nmap.put("id", id);
                                nmap.put("id[connection]", rid);
                                nmap.put("to.id[direction]", "from");
                            }
                        }
                    }
                }
                //make api call to fetch result data
                retrieveObjectData(context, ret, selects, selects1);
            }
            else
            {
                //perform expansion one root object at a time
                DomainObject obj = new DomainObject();
                if (inputObjectIds.length > 1)
                    UIWidgetUtil.debug("....Inefficient multi-object expansion: ", t0);

                for (String rootId : inputObjectIds) {
                    MapList mlrTemp = null;
                    if ("".equals(rootId))
                        mlrTemp = UIWidget.EMPTY_MAPLIST;
                    else
                    {
                        obj.setId(rootId);
                        mlrTemp = obj.getRelatedObjects(context,
                            relPattern,
                            typePattern,
                            selects,
                            selects1,
                            to,
                            from,
                            recurseToLevel,
                            whereClause,
                            relWhereClause,
                            limit,
                            typePatternObj,
                            relPatternObj,
                            objectSelects);
                    }

                    ret.add(mlrTemp);
                    iCount += mlrTemp.size(); 
                }
            }
            UIWidgetUtil.debug("..End of Expand- "+iCount+": ", t0);
        }

        return ret;
    }

}
