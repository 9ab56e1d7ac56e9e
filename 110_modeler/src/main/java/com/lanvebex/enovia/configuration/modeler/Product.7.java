package com.lanvebex.enovia.configuration.modeler;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.jdom.Namespace;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

public class Product
  extends com.lanvebex.enovia.productline.modeler.Product
{
  private final String CFGMDLPRODUCT = this.getClass().getName();  
   
  /**
   * Sets attributes on the variant parameter connections named by the map keys, limited to
   * parameters visible under the product's effectivity filter, inside a single transaction that
   * aborts on any error.
   */
  public void updateVariantParameterCriteria(Context context,Map<String,Map<String,String>> mpRelIdAndAttrValues) 
    throws FrameworkException
  {
    ConfigTrace.TraceIn(CFGMDLPRODUCT, "updateVariantParameterCriteria");
    boolean trigerr = false;   
    try
    {
      ContextUtil.startTransaction(context, false);
      FrameworkLicenseUtil.checkLicenseReserved(context, new String[]{"ENO_FTR_TP"});
      StringList objectSelects = this.getBasicObjectSelects(context);
      StringList relSelects = this.getBasicRelSelects(context);
      String rel = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFeatures");
      String type = PropertyUtil.getSchemaProperty(context, "type_VariantParameter");
      
      String productPhyId = this.getInfo(context, "physicalid");
      
      Map prod = this.getModelDetails(context,new StringList());
      BusinessObject engChangeBO = null;
      String prodId = (String)prod.get("id");
      String physicalId = (String)prod.get("physicalid");
      Model model = new Model(prodId);
      
      String contextValuesJson = new EffectivityService().buildXMLFilterExpression(context, prodId, productPhyId);
      String cfgFilterEffBinary = new ConfigurationGovernanceCommon().getFilterCompiledBinary(context, contextValuesJson, physicalId, new StringList("ProductRevision"));
      
      Set setId = mpRelIdAndAttrValues.keySet();
      
      StringBuffer sbWhere = new StringBuffer();
      // Builds an OR of id==key clauses, for example two keys a and b give "id==a || id==b"; an
      // empty map gives an empty where clause.
      for (Iterator iterator = setId.iterator(); iterator.hasNext();) 
      {
        String relId = (String) iterator.next();
        if(sbWhere.toString().length()>0)
        {
          sbWhere.append(" || ");
        }
        sbWhere.append("id");
        sbWhere.append("==");
        sbWhere.append(relId);
      }
      
      MapList mlVariantParam = model.getRelatedObjects(context, rel, type, objectSelects, relSelects, false, true,
          (short)1, sbWhere.toString(), "", (short)0, true, false, (short)1000, null,
          null, null, "", cfgFilterEffBinary, (short) 0);
      
      ConfigTrace.Trace(CFGMDLPRODUCT, "updateVariantParameterCriteria strWhere-->"+sbWhere.toString());
      ConfigTrace.Trace(CFGMDLPRODUCT, "updateVariantParameterCriteria mlVariantParameter-->"+mlVariantParam);
      
      for (Iterator iterator = setId.iterator(); iterator.hasNext();) 
      {
        String relId = (String) iterator.next();
        for(int i=0;i<mlVariantParam.size();i++) 
        {
          Map mapVariantParam = (Map)mlVariantParam.get(i);

          String relIdFromData =(String) mapVariantParam.get("id[connection]");
          // The map key is matched against the object id, but the attributes are written on the
          // connection id taken from the same row.
          if(relId.equals((String)mapVariantParam.get("id")))
          {
            Map attrMap = mpRelIdAndAttrValues.get(relId);
            
            DomainRelationship domRel = DomainRelationship.newInstance(context, relIdFromData);
            
            domRel.setAttributeValues(context, attrMap);
          }        
        }
      }
      ContextUtil.commitTransaction(context);
    } 
    catch (Exception e) 
    {
      ContextUtil.abortTransaction(context);
      throw new FrameworkException(e);
    }
    ConfigTrace.TraceOut(CFGMDLPRODUCT);    
  }    	
  private boolean _includeProductStates = true;
  private String FEATURE_ALLOCATION_TYPE_STANDARD = "Standard";
  private static final Map<String, String> EFF_TYPE_MAP;
  private static final String XML_ROOT_ELEM_RULE = "<CfgRuleExpression></CfgRuleExpression>";
  private static final String XML_DEFAULT_NAMESPACE = "urn:com:lanvebex:config";
  private static final String XML_XSI_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";
  private static final String XML_LOCATION_NAMESPACE = String.format("%s CfgRuleExpression.xsd", new Object[] { "urn:com:lanvebex:config" });
  private static final Namespace DEFAULT_NAMESPACE = Namespace.getNamespace("Cfg", "urn:com:lanvebex:config");
  private static final String XML_IF_ELEM = "IF";
  private static final String XML_THEN_ELEM = "THEN";
  private static final String XML_DICTIONARY_ROOT_ELEM = "<CfgDictionary/>";
  private static final String XML_DICTIONARY_DEFAULT_NAMESPACE = "urn:com:lanvebex:config:dictionary";
  private static final String XML_DICTIONARY_LOCATION_NAMESPACE = String.format("%s CfgDictionaryDefinition.xsd", new Object[] { "urn:com:lanvebex:config:dictionary" });
  private static final Namespace DICTIONARY_DEFAULT_NAMESPACE = Namespace.getNamespace("Cfg", "urn:com:lanvebex:config:dictionary");
  private static final String XML_EXPRESSION = "xmlExpression";
  private static final String XML_DICTIONARY = "xmlDictionary";
  private static final String XML_CFGKEY_ATTRIBUTE = "Uuid";
  private static final String XML_CONTEXT_ELEM = "Context";
  private static final String XML_MULTICONTEXTVIEW_ELEM = "MultiContextView";
  private static final String XML_TREESERIES_ELEM = "TreeSeries";
  private static final String XML_TREE_ELEM = "Tree";
  private static final String XML_HOLDERTYPE_ATTRIBUTE = "HolderType";
  private static final String XML_HOLDERNAME_ATTRIBUTE = "HolderName";
  private static final String XML_NAME_ATTRIBUTE = "Name";
  private static final String XML_REVISION_ATTRIBUTE = "Revision";
  private static final String XML_TYPE_ATTRIBUTE = "Type";
  private static final String XML_VALUE_ATTRIBUTE = "Value";
  private static final String XML_SINGLE_ELEM = "Single";
  private static final String XML_STATE_ELEM = "State";
  private static final String XML_SERIESOBJECT_ELEM = "SeriesObject";
  private static final String XML_SEQUENCENUMBER_ELEM = "SequenceNumber";
  private static final String XML_SEQUENCE_ELEM = "Series";
  private static final String XML_SINGLEVALUE_ELEM = "SingleValue";
  private static final String XML_TREESERIES_TYPE_PRODUCT = "ProductState";
  private static final String KEY_EFFECTIVITY_MATRIX = "EffectivityMatrix";

  /**
   * The type key is mapped to "series"; the map is read-only after class load.
   */
  static
  {
    Map typemap = new HashMap();
    typemap.put("type_Products", "series");
    EFF_TYPE_MAP = Collections.unmodifiableMap(typemap);
  }
  
  /**
   * Returns the physical id of the child composition binary relationship whose key attribute
   * equals EffectivityMatrix, or null or empty when the product has none.
   */
  private String getChildCompositionBinaryRelPID(Context context) throws FrameworkException
  {
    ConfigTrace.TraceIn(CFGMDLPRODUCT, "getChildCompositionBinaryRelPID"); 
    String relChildCompositionBinary = PropertyUtil.getSchemaProperty(context, "relationship_ChildCompositionBinary");
    String compositionBinaryKey = PropertyUtil.getSchemaProperty(context, "attribute_CompositionBinaryKey");
    StringBuilder select = new StringBuilder(100);
    select.append("from[");
    select.append(relChildCompositionBinary);
    select.append("|attribute[");
    select.append(compositionBinaryKey);
    select.append("]=='");
    select.append(KEY_EFFECTIVITY_MATRIX);
    select.append("']");
    select.append(".physicalid");
    String strChildCompositionBinaryRelPID = null;
    try
    {
      ConfigTrace.Trace(CFGMDLPRODUCT, "select="+select.toString());
      StringList objectSelects = new StringList();
      objectSelects.add(select.toString());
      BusinessObjectWithSelect bows = (BusinessObjectWithSelect)BusinessObject.getSelectBusinessObjectData(context, new String[]{
                                                this.getObjectId(context)}, objectSelects, true).get(0);
      // The value is read by a plain from[...] key although the query used a filtered select, so
      // the result depends on how the returned select data is keyed.
      strChildCompositionBinaryRelPID = bows.getSelectData("from["+relChildCompositionBinary+"].physicalid");
    }catch (Exception e)
    {
      throw new FrameworkException(e);
    }
    ConfigTrace.Trace(CFGMDLPRODUCT, "composition binary RELPID for context MV="+strChildCompositionBinaryRelPID);
    ConfigTrace.TraceOut(CFGMDLPRODUCT); 
    return strChildCompositionBinaryRelPID;
  }
  
  /**
   * Disconnects the product's standard Logical Features links to products with triggers off. When
   * kepChildCompositionBinary is true, components listed in the replace map are kept and their
   * relationship ids are placed in compToProductRelsOfReplacedComps; that map must then be
   * non-null.
   */
  private void deleteCompositionMatrix(Context context,boolean kepChildCompositionBinary,Map<String,String> replaceCompMXCompToNewCompMap,Map<String,String> compToProductRelsOfReplacedComps) throws FrameworkException
  {
    ConfigTrace.TraceIn(CFGMDLPRODUCT, "deleteCompositionMatrix"); 
    ConfigTrace.Trace(CFGMDLPRODUCT, "kep Child Composition Binary="+kepChildCompositionBinary);
    String relLogicalFeatures = PropertyUtil.getSchemaProperty(context, "relationship_LogicalFeatures");
    String typeProducts = PropertyUtil.getSchemaProperty(context, "type_Products");
    String attrFeatureAllocationType = PropertyUtil.getSchemaProperty(context, "attribute_FeatureAllocationType");
    String featureAllocationType =  "Standard";
    boolean trigertobeTurnedOff =true;
    try
    {
      String strChildCompositionBinaryRelPID = getChildCompositionBinaryRelPID(context);
      ConfigTrace.Trace(CFGMDLPRODUCT, "composition binary rel="+strChildCompositionBinaryRelPID);
      StringBuilder select = new StringBuilder(100);
      select.append("from[");
      select.append(relLogicalFeatures);
      select.append("|to.type.kindof[");
      select.append(typeProducts);
      select.append("]==true&&tomid.attribute[");
      select.append(attrFeatureAllocationType);
      select.append("]==\"");
      select.append(featureAllocationType);
      select.append("\"]");
      StringList objectList = new StringList();
      objectList.add(select.toString()+".to.physicalid");
      objectList.add(select.toString()+".physicalid");
      ConfigTrace.Trace(CFGMDLPRODUCT, "selects="+objectList);
      BusinessObjectWithSelect bows = (BusinessObjectWithSelect)BusinessObject.getSelectBusinessObjectData(context, new String[]{
                                                this.getObjectId(context)}, objectList, true).get(0);  
      List<String> composedByPIDList = bows.getSelectDataList("from["+relLogicalFeatures+"].physicalid");
      // The composition binary relationship is added to the delete list only when the caller does
      // not ask to keep it; the overwrite path keeps it so its binary attribute can be rewritten
      // in place.
      if(null != strChildCompositionBinaryRelPID && !"".equals(strChildCompositionBinaryRelPID) && !kepChildCompositionBinary)
      {
        if (null == composedByPIDList)
        {
          composedByPIDList = new ArrayList<String>();
        }
        composedByPIDList.add(strChildCompositionBinaryRelPID);
      }
      if(kepChildCompositionBinary)
      {
        List<String> composedByLFList = bows.getSelectDataList("from["+relLogicalFeatures+"].to.physicalid");
        if(null != replaceCompMXCompToNewCompMap && replaceCompMXCompToNewCompMap.size()>0)
        {
          Set compsOfComposition = replaceCompMXCompToNewCompMap.keySet();
          // composedByLFList comes from the same select set as composedByPIDList; index i in one
          // must match index i in the other.
          for(int i=0;i<composedByLFList.size();i++)
          {
            if(compsOfComposition.contains(composedByLFList.get(i)))
            {
              // Records which existing product relationship pointed at a component being replaced,
              // so the caller can repoint that relationship instead of deleting and recreating it.
              compToProductRelsOfReplacedComps.put(composedByLFList.get(i), composedByPIDList.get(i));
              // Removing at i and then decrementing i keeps the two lists in step, since both were
              // read from the same relationship set in the same order; removing from only one
              // would pair the wrong product relationship with the next component.
              composedByLFList.remove(i);
              composedByPIDList.remove(i);
              i--;
            }
          }
          
        }
        
      }
      ConfigTrace.Trace(CFGMDLPRODUCT, "composition binary to be deleted (composed by) rels="+composedByPIDList);
      if (null != composedByPIDList && composedByPIDList.size()>0)
      {
        // Triggers are switched under the user agent context and the original user is restored at
        // once, so only the trigger command itself runs with elevated rights.
        ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
        MqlUtil.mqlCommand(context,"trigger $1",new String[]{"off"});
        trigertobeTurnedOff = false;
        ContextUtil.popContext(context);
        DomainRelationship.disconnect(context,(String[])composedByPIDList.toArray(new String[composedByPIDList.size()]));
        ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
        MqlUtil.mqlCommand(context,"trigger $1",new String[]{"on"});
        trigertobeTurnedOff =true;
        ContextUtil.popContext(context);
      }

    } catch(Exception e) 
    {
      throw new FrameworkException(e);
    }
    finally
    {
      // The flag is false only between turning triggers off and back on, so this restores triggers
      // if the disconnect failed midway; otherwise triggers would stay off for the rest of the
      // session.
      if(!trigertobeTurnedOff)
      {
        ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
        MqlUtil.mqlCommand(context,"trigger $1",new String[]{"on"});
        ContextUtil.popContext(context);
      }
    }
    ConfigTrace.Trace(CFGMDLPRODUCT, "PID to replace map="+compToProductRelsOfReplacedComps);
    ConfigTrace.TraceOut(CFGMDLPRODUCT); 
  }
  /**
	 * Delete the Composition Matrix  
	 * @param context
	 * @throws FrameworkException
	 */
  public void deleteCompositionMatrix(Context context) throws FrameworkException
	{
	    ConfigTrace.TraceIn(CFGMDLPRODUCT, "deleteCompositionMatrix"); 
	  	try 
	  	{
        deleteCompositionMatrix(context,false,null,null);
	            
	  	} 
	  	catch (Exception e) 
	  	{
	  		throw new FrameworkException(e);
	  	}
	    ConfigTrace.TraceOut(CFGMDLPRODUCT); 
	}
  
  /**
   * Connects the product to each given id through Logical Features, then adds a Product Feature
   * List connection from the product to each new Logical Features relationship with allocation
   * type Standard. An empty or null list is a no-op.
   */
  private void createCompMXLink(Context context,List<String> newComposedByPIDList) throws FrameworkException
  {
    ConfigTrace.TraceIn(CFGMDLPRODUCT, "createCompMXLink"); 
    if(null == newComposedByPIDList || newComposedByPIDList.size() < 1) 
    {
      ConfigTrace.Trace(CFGMDLPRODUCT, "Composed By list is empty."); 
      ConfigTrace.TraceOut(CFGMDLPRODUCT); 
      return;
    }
    try 
    {
      String relLogicalFeatures = PropertyUtil.getSchemaProperty(context, "relationship_LogicalFeatures");
      String relProductFeatureList = PropertyUtil.getSchemaProperty(context, "relationship_ProductFeatureList");
      String attrFeatureAllocationType = PropertyUtil.getSchemaProperty(context, "attribute_FeatureAllocationType");
      String featureAllocationType =  "Standard";
      ConfigTrace.Trace(CFGMDLPRODUCT, "has LF connection="+this.getInfo(context, "from[Logical Features]"));
      Map<String,String> LFRelIdsWithComposedByPIDMap = DomainRelationship.connect(context, this,  relLogicalFeatures, true, (String[])newComposedByPIDList.toArray(new String[newComposedByPIDList.size()]));
      ConfigTrace.Trace(CFGMDLPRODUCT, "Map of Composed By list and new LF connections="+LFRelIdsWithComposedByPIDMap);
      if (LFRelIdsWithComposedByPIDMap != null && LFRelIdsWithComposedByPIDMap.size() > 0)
      {
        String prodId = this.getObjectId(context);
       String mqlCommand = "add connection $1 $2 $3 $4 $5 $6 $7 select $8 dump;";
        List result = new ArrayList(LFRelIdsWithComposedByPIDMap.size());
        for (Iterator it = LFRelIdsWithComposedByPIDMap.entrySet().iterator(); it.hasNext();)
        {
          Map.Entry<String, String> entry = (Map.Entry)it.next();
          String LFId = (String)entry.getValue();
          // The new connection points to the relationship rather than to an object, which is why
          // the relationship ids returned by connect are used here.
          String physicalid = MqlUtil.mqlCommand(context, mqlCommand, new String[] { relProductFeatureList, "from", prodId, "torel", LFId, attrFeatureAllocationType, this.FEATURE_ALLOCATION_TYPE_STANDARD, "physicalid" });
          result.add(physicalid);
        }
        ConfigTrace.Trace(CFGMDLPRODUCT, "New PFL connections=" + result);
      }
    } catch (Exception e)
    {
      throw new FrameworkException(e);
    }
    ConfigTrace.TraceOut(CFGMDLPRODUCT);
  }
  /**
	 * Update the Composition Matrix  
	 * @param context
	 * @param newComposedByPIDList
	 * @param isOverwritePeriorInfo
	 * @param replacedPIDsAndPreviousLFToIDMap
	 * @throws FrameworkException
	 */
  public void updateCompositionMatrix(Context context,List<String> newComposedByPIDList,boolean isOverwritePeriorInfo,Map<String,String> replacedPIDsAndPreviousLFToIDMap) throws FrameworkException
  {
    ConfigTrace.TraceIn(CFGMDLPRODUCT, "updateCompositionMatrix"); 
    ConfigTrace.Trace(CFGMDLPRODUCT, "newComposedByPIDList="+newComposedByPIDList+";overwrite operation="+isOverwritePeriorInfo);
    // Execution continues even for an empty list; createCompMXLink then returns early and the
    // binary is still regenerated from the current composition.
    if(null == newComposedByPIDList || newComposedByPIDList.size() < 1) 
    {
      ConfigTrace.Trace(CFGMDLPRODUCT, "Composed By list is empty."); 
      ConfigTrace.TraceOut(CFGMDLPRODUCT); 
    }
    String relLogicalFeatures = null;
    String relChildCompositionBinary  = null ;
    String attrCompositionBinary  =  null;
    String attrCompositionBinaryKey = null;
    String compositionMatrixType =KEY_EFFECTIVITY_MATRIX;
    boolean trigertobeTurnedOff =true;
    try
    {
      relLogicalFeatures = PropertyUtil.getSchemaProperty(context,"relationship_LogicalFeatures");
      relChildCompositionBinary = PropertyUtil.getSchemaProperty(context,"relationship_ChildCompositionBinary");
      attrCompositionBinary = PropertyUtil.getSchemaProperty(context,"attribute_CompositionBinary");
      attrCompositionBinaryKey = PropertyUtil.getSchemaProperty(context,"attribute_CompositionBinaryKey");
      /*
       * Delete the existing entries of particular MV from composition matrix
       * and then again add LF connection to Products, set Feature Allocation type Standard
       * and also update composition matrix binary
       */
      if(isOverwritePeriorInfo)
      {
        ConfigTrace.Trace(CFGMDLPRODUCT, "Delete comosition matrix links but keep child composition binary link....");
        
        ConfigTrace.Trace(CFGMDLPRODUCT, "MV Replace Map="+replacedPIDsAndPreviousLFToIDMap);
        
        Map compToProductRelsOfReplaceCompToPID = new HashMap();
        
        deleteCompositionMatrix(context,true,replacedPIDsAndPreviousLFToIDMap,compToProductRelsOfReplaceCompToPID);
        
        ConfigTrace.Trace(CFGMDLPRODUCT, "Existing ProductRelMap="+compToProductRelsOfReplaceCompToPID);
        
        if(compToProductRelsOfReplaceCompToPID.size() > 0)
        {
          ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
          MqlUtil.mqlCommand(context,"trigger $1",new String[]{"off"});
          trigertobeTurnedOff =false;
          ContextUtil.popContext(context);
          
          Iterator<Entry<String, String>> itr = compToProductRelsOfReplaceCompToPID.entrySet().iterator();
          
          while (itr.hasNext()) 
          {
            Entry<String, String> entry = itr.next();
            String replacedId = entry.getKey();
            String productRel = entry.getValue();
            // The replace map is keyed by the old component, so its value is the new target for
            // the product relationship being reused.
            String compid = replacedPIDsAndPreviousLFToIDMap.get(replacedId);
            ConfigTrace.Trace(CFGMDLPRODUCT, "Replacing component="+replacedId+" with="+compid+" on="+productRel);
            DomainRelationship.setToObject(context, productRel, new DomainObject(compid));
          }
          
        }
      }
      // Read after any deletion. In overwrite mode the binary relationship was kept, so it is
      // updated rather than duplicated.
      String changedRelPIDCompositionMatrixBinary = getChildCompositionBinaryRelPID(context);
      ConfigTrace.Trace(CFGMDLPRODUCT, "Comp Matrix Binary RelPID before update="+changedRelPIDCompositionMatrixBinary);
      
      // Ids that replaced an existing component already have a repointed relationship, so they are
      // dropped from the list to avoid a second link. This mutates the caller's list.
      if(null !=  replacedPIDsAndPreviousLFToIDMap && replacedPIDsAndPreviousLFToIDMap.size()>0)
      {
        for(Entry<String, String> replacedPIDMapEntry : replacedPIDsAndPreviousLFToIDMap.entrySet()) 
        {
          if(newComposedByPIDList.contains(replacedPIDMapEntry.getValue()))
          {
            newComposedByPIDList.remove(replacedPIDMapEntry.getValue());
          }
        }
      }
      // Skipped when the replace step already turned triggers off, so they are not turned off
      // twice.
      if(trigertobeTurnedOff)
      {
        ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
        MqlUtil.mqlCommand(context,"trigger $1",new String[]{"off"});
        trigertobeTurnedOff = false;
        ContextUtil.popContext(context);
      }
      ConfigTrace.Trace(CFGMDLPRODUCT, "Create composition matrix links for new ComposedByPIDList....="+newComposedByPIDList);
      createCompMXLink(context,newComposedByPIDList);
      
      ConfigTrace.Trace(CFGMDLPRODUCT, "Generate xml representation of composition matrix...."); 
      MapList prodCompDetailMap = this.getProductComposition(context);
      Map xmlExpressionMap = this.getXML(context, prodCompDetailMap);
      ConfigTrace.Trace(CFGMDLPRODUCT, "xml representation of composition matrix="+(String) xmlExpressionMap.get(XML_EXPRESSION)); 
      
      String [] xmlExpressions = {(String) xmlExpressionMap.get(XML_EXPRESSION)};
      List<String> modelIdList = (List<String>)xmlExpressionMap.get("modelIds");
       List<String> compositionExprBinaries = new EffectivityService().generateCompositionBinaryExpr(context, xmlExpressions, modelIdList);

      Map attr_cmp = new HashMap();
      DomainRelationship rel_comp = null;
      // The key attribute is set only on a newly made relationship, because
      // getChildCompositionBinaryRelPID finds the relationship by that key.
      if(null != changedRelPIDCompositionMatrixBinary && !changedRelPIDCompositionMatrixBinary.isEmpty())
      {
        rel_comp = new DomainRelationship(changedRelPIDCompositionMatrixBinary);
        ConfigTrace.Trace(CFGMDLPRODUCT, "current Composition Matrix Binary="+rel_comp.getAttributeValue(context,attrCompositionBinary));
      }
      else
      {
        rel_comp = DomainRelationship.connect(context, this, relChildCompositionBinary, this);
      // Add Key
        attr_cmp.put(attrCompositionBinaryKey, compositionMatrixType);
      }
      // Only the first generated binary is used, matching the single expression passed in.
      attr_cmp.put(attrCompositionBinary, compositionExprBinaries.get(0));
      ConfigTrace.Trace(CFGMDLPRODUCT, "composition matrix binary="+compositionExprBinaries.get(0));
      
      rel_comp.setAttributeValues(context, attr_cmp);
      
      String changedChangedRelPIDCompositionMatrixBinary = getChildCompositionBinaryRelPID(context);
      ConfigTrace.Trace(CFGMDLPRODUCT, "Comp Matrix Binary RelPID after update"+changedChangedRelPIDCompositionMatrixBinary);
    } 
    catch (Exception e) 
    {
      throw new FrameworkException(e);
    }
    finally
    {
      // Triggers are always turned back on here once this method has turned them off, including on
      // failure.
      if(!trigertobeTurnedOff)
      {
        ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
        MqlUtil.mqlCommand(context,"trigger $1",new String[]{"on"});
        ContextUtil.popContext(context);
      }
      
    }

    ConfigTrace.TraceOut(CFGMDLPRODUCT); 
  }
}
