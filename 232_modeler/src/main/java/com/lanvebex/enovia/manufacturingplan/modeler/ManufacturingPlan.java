/*
 * Manages manufacturing plan objects as derivation nodes. A plan is created fresh or cloned from a
 * parent plan, attached to a master object that groups a model's plans, and linked to a context
 * product. It can be walked along its main derivation chain, deleted, and it keeps a precomputed
 * filter compiled binary. Creation runs through the short createManufacturingPlanDerivation
 * overload, which picks a derivation level, into the long overload. That overload builds the
 * object and calls setId. Only after that does it connect the master, link the product, write
 * attributes and record the derivation. It ends with initializePrecomputedFilterBinary, which
 * reads the product link made earlier in the same call. Deletion drops the product link first,
 * then deletes the object inside one transaction.
 */
package com.lanvebex.enovia.manufacturingplan.modeler;

import com.lanvebex.enovia.governance.modeler.DerivationCommon;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.services.ConfigFilterBinaryServices;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ManufacturingPlan extends DerivationCommon
{
	private static final long serialVersionUID = 1L;
	
    /**
     * Per-instance logger; in the shown code it is used only when delete finds no object id.
     */
    private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());
    /**
     * Trace category passed to every ConfigTrace call in this class, including the literal copy of
     * the same text in the long creation overload.
     */
    public static final String CFGMDLMFGPLAN = "com.lanvebex.enovia.manufacturingplan.modeler.ManufacturingPlan";
    
    /**
     * @param bo
     * @throws Exception
     */
    public ManufacturingPlan(BusinessObject bo) throws Exception
    {
        // Each of the four constructors only forwards its argument to the matching superclass
        // constructor.
        super(bo);
    }    
    
    /**
     * @throws Exception
     */
    public ManufacturingPlan() throws Exception
    {
        super();
    }

    /**
     * @param id
     * @throws Exception
     */
    public ManufacturingPlan(String id) throws Exception
    {
        super(id);
    }
    
    /**
     * Constructor
     * @param doi
     */
    public ManufacturingPlan(DecoratedOid doi) 
       throws Exception {
        super(doi);
     }
   
/**
 * This method insert a manufacturing plan derivation. 
 * It inserts a derivation link with a specific rel type between a derivedFrom and the current derivation. This method should be called on the manufacturing plan derivation after creating it. 
 * @param context The context user.
 * @param relType relationship_MainDerived or relationship_AlternateDerived econnection
 * @param derivedFromName the name of the derivedFrom manufacturing plan
 * @return boolean. true if the derivation has been inserted successfully.
 * @throws Exception when an error occurs during derivation creation
 */
  public boolean insertMPDerivation(Context context, String relType,String derivedFromName) throws Exception{
  	
  	ConfigTrace.TraceIn(CFGMDLMFGPLAN,"insertMPDerivation");
  	boolean bInserted = insertDerivation(context,relType,derivedFromName);
  	ConfigTrace.Trace(CFGMDLMFGPLAN,"bInserted="+bInserted);
  	// The filter binary is recomputed only when the derivation link was actually inserted; a false
  	// result leaves the object untouched and is returned as is.
  	if(bInserted)
  		initializePrecomputedFilterBinary(context);

  	ConfigTrace.TraceOut(CFGMDLMFGPLAN);
  	return bInserted;
  }  
  
  /**
   * This method returns the root node of series for MFP plan.
   * @param context
   * @return String
   * @throws FrameworkException
   */
  public String getRootNode(Context context) throws FrameworkException {
	  ConfigTrace.TraceIn(CFGMDLMFGPLAN,"getRootNode");
	  String strRoodNode=null;
	  try{
		  DomainObject dmoMFP=DomainObject.newInstance(context,getId(context));
		  // The select walks backward along ManagedSeries to the master object, then forward along
		  // ManagedRoot to the master's root plan, and returns that root's id.
		  StringBuilder rootNodeSelect = new StringBuilder()
		  .append("to[")
		  .append(PropertyUtil.getSchemaProperty(context,"relationship_ManagedSeries"))
		  .append("].from.from[")
		  .append(PropertyUtil.getSchemaProperty(context,"relationship_ManagedRoot"))
		  .append("].to.id");
		  strRoodNode = dmoMFP.getInfo(context, rootNodeSelect.toString());
	  }catch(Exception ex){
		  // Only the message of the original exception is carried into the FrameworkException.
		  throw new FrameworkException(ex.getMessage());
	  }
	  ConfigTrace.Trace(CFGMDLMFGPLAN,"strRoodNode="+strRoodNode);
	  ConfigTrace.TraceOut(CFGMDLMFGPLAN);
	  return strRoodNode;
  }
  
  
  /**
   * @param context
   * @return id of previous revision object
   * @throws Exception
   */
  public String getPrevious(Context context) throws Exception
  {
      // getPrevious, getNext, getFirst and getLast all delegate with the MainDerived relationship,
      // so they follow only the main derivation chain and never alternate derivations.
      return this.getPrevious(context, PropertyUtil.getSchemaProperty(context,"relationship_MainDerived"));
  }
  
  
  /**
   * @param context
   * @return id of next revision object
   * @throws Exception
   */
 
  public String getNext(Context context) throws Exception
  {
      return this.getNext(context, PropertyUtil.getSchemaProperty(context,"relationship_MainDerived"));
  }

  
  /**
   * @param context
   * @return id of First revision object
   * @throws Exception
   */
  public String getFirst(Context context) throws Exception
  {
      return this.getFirst(context, PropertyUtil.getSchemaProperty(context,"relationship_MainDerived"));
  }

  
  /**
   * @param context
   * @return id of last revision object
   * @throws Exception
   */
  public String getLast(Context context) throws Exception
  {
      return this.getLast(context, PropertyUtil.getSchemaProperty(context,"relationship_MainDerived"));
  }
  

  /**
   * Create ManufacturingPlan for Derivation.
   * Uses an empty derivation level when the attribute map already holds the derivation level,
   * node index and child node available index, otherwise "Level0".
   * @param context
   * @param strType
   * @param strName
   * @param strRevision
   * @param strPolicy
   * @param strVault
   * @param strOwner
   * @param strDescription
   * @param attributeMap 
   * @param strRelName
   * @param strFromObject
   * @param strContext
   * @return String
   * @throws FrameworkException
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
  public String createManufacturingPlanDerivation(
			Context context,
			String strType, 
			String strName, 
			String strRevision, 
			String strPolicy,
			String strVault,
			String strOwner,
			String strDescription,
			HashMap attributeMap,  
			String strRelName,
			String strFromObject,
			String strContext) 
			throws FrameworkException {
	  ConfigTrace.TraceIn(CFGMDLMFGPLAN,"createManufacturingPlanDerivation");

	  String strObjectId = "";
	  try{
		  // The level is chosen here. When the map already holds all three keys (derivation level,
		  // node index and child node available index), an empty level is passed. The long
		  // overload then skips createDerivedNode and keeps the caller's values. If the map is
		  // null or empty, or holds only two of the keys (say level and node index), "Level0" is
		  // passed. The generated node attributes are then merged over the caller's values.
		  if(attributeMap != null && attributeMap.size() > 0 && attributeMap.containsKey(ATTRIBUTE_DERIVATION_LEVEL) && attributeMap.containsKey(ATTRIBUTE_NODE_INDEX) && attributeMap.containsKey(ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX)){
				ConfigTrace.Trace(CFGMDLMFGPLAN,"createManufacturingPlanDerivation attributeMap--"+attributeMap);
				strObjectId = createManufacturingPlanDerivation(context, strType, strName, strRevision, strPolicy, strVault, strOwner, strDescription, attributeMap, strRelName, strFromObject, strContext,"");
		  }else{
			  strObjectId = createManufacturingPlanDerivation(context, strType, strName, strRevision, strPolicy, strVault, strOwner, strDescription, attributeMap, strRelName, strFromObject, strContext,"Level0");
		  }
      ConfigTrace.Trace(CFGMDLMFGPLAN,"createManufacturingPlanDerivation strObjectId--"+strObjectId);
	  }catch(Exception ex){
	      // Any failure from the long overload, including its own FrameworkException, is wrapped
	      // again here.
	      throw new FrameworkException(ex);
	  }
	  ConfigTrace.TraceOut(CFGMDLMFGPLAN);
	  return strObjectId;
  }
  
  
  /**
   * Create ManufacturingPlan for Derivation.
   * Note:
   * Context is added here to the MFP
   * In case MFP needs to be added in other models, then config context needs to be removed
   * accordingly.
   * @param context
   * @param strType
   * @param strName
   * @param strRevision
   * @param strPolicy
   * @param strVault
   * @param strOwner
   * @param strDescription
   * @param attributeMap 
   * @param strRelName
   * @param strFromObject
   * @param strContext
   * @param derivationLevel
   * @return String
   * @throws FrameworkException
   */
  public String createManufacturingPlanDerivation(
			Context context,
			String strType, 
			String strName, 
			String strRevision, 
			String strPolicy,
			String strVault,
			String strOwner,
			String strDescription,
			HashMap attributeMap,  
			String strRelName,
			String strFromObject,
			String strContext, 
			String derivationLevel) 
			throws FrameworkException {

      ConfigTrace.TraceIn(CFGMDLMFGPLAN,"createManufacturingPlanDerivation");
      ConfigTrace.Trace(CFGMDLMFGPLAN,"type="+strType+ ", name="+strName+", revision="+strRevision+ ", policy="+strPolicy+", owner="+strOwner+ 
      								", attr map="+attributeMap+ ", derivation type="+strRelName+", derived from="+strFromObject+ ", product id="+strContext+
      								", derivation level="+derivationLevel);
      String strObjectId = null;
      try{    
    	  // The context product is checked before anything is created, so a missing product leaves
    	  // no new object behind; the catch below rewraps this exception.
    	  if(isNullOrEmpty(strContext))
    		  throw new FrameworkException("Context Product is mandatory");

    	  // With a non-empty level, createDerivedNode computes the node attributes from the
    	  // parent, level, type and relationship. putAll lets these generated values replace any
    	  // caller value under the same key. A caller's non-null map is changed in place; a null
    	  // map is replaced by a new one.
    	  if(!isNullOrEmpty(derivationLevel)){
    		  HashMap<String, Object> generatedAttrDetails = createDerivedNode(context, strFromObject, derivationLevel, strType, strRelName);

    		  if(attributeMap == null)
    			  attributeMap = new HashMap();
    		  if(generatedAttrDetails != null && generatedAttrDetails.size() > 0)
    			  attributeMap.putAll(generatedAttrDetails);
    	  }

    	  // Relationship name that, compared ignoring case, also puts the new plan into the
    	  // revision sequence of its parent.
    	  String strRevisonSequence = "Revision";
    	  
    	  // An empty revision falls back to the default revision of the given policy.
    	  if(isNullOrEmpty(strRevision))
    		  strRevision = getDefaultRevision(context, strPolicy);
        	              
    	  // manage naming managed by the kernel series name can be empty
      	  if(isNullOrEmpty(strName))
      		  strName = FrameworkUtil.autoName(context,FrameworkUtil.getAliasForAdmin(context,"type",strType,true),"","","","",true,false);

      	  String defaultVault = getDefaultVault(context, null);
      	  ConfigTrace.Trace(CFGMDLMFGPLAN,"Default Vault but not passed in. Let's Kernel manage it="+defaultVault);

    	  // Without a parent the type/name/revision triple is checked for uniqueness and a new
    	  // object is created. With a parent, cloneDerivation copies it under the given
    	  // relationship and returns the new id.
    	  if(isNullOrEmpty(strFromObject)){    		  
    		  // Check naming uniqueness of configuration master
    		  checkCfgTNRUniqueness(context, strType, strName, strRevision, true);
    		  
    		  //create the new object
    		  createObject(context, strType, strName, strRevision, strPolicy, strVault);
    		  strObjectId = getId(context);
    	  }else{
    		  strObjectId = cloneDerivation(context, strRelName, strFromObject, null, strType, strName, strRevision, strVault);
    	  }
    	  ConfigTrace.Trace(CFGMDLMFGPLAN,"objectid="+strObjectId);
    	  // The id must be set before the steps below, because connectManufacturingPlanMaster and
    	  // setContext look the plan up through getId.
    	  setId(strObjectId);
    	 
    	  // Connect Manufacturing plan to its master
    	  connectManufacturingPlanMaster(context,strContext);
    	 
    	  // Links the context product to the plan; initializePrecomputedFilterBinary later reads
    	  // the model through this link.
    	  setContext(context,strContext); 

          //add the remaining attributes
          if(attributeMap != null && !attributeMap.isEmpty())
              setAttributeValues(context, attributeMap);     

          //set the description; it is an OOTB attribute
          if(!isNullOrEmpty(strDescription))
              setDescription(context, strDescription); 

          //set the owner
          if(!isNullOrEmpty(strOwner))
              setOwner(context,strOwner);

          //set the derivation
          if(!isNullOrEmpty(strFromObject)){
    		  // The derivation is recorded only when a parent was given. In that case strRelName
    		  // must be non-null, since equalsIgnoreCase is called on it.
    		  setDerived(context, strObjectId, strFromObject, strRelName);
    		  if(strRelName.equalsIgnoreCase(strRevisonSequence))
    			  addToRevisionSequence(context, strObjectId, strFromObject);				  	
    	  }
          ConfigTrace.Trace(CFGMDLMFGPLAN,"createManufacturingPlanDerivation strObjectId--"+strObjectId);
          
          // Pre-calculate the Filter Compiled Binary of the new MFP
          initializePrecomputedFilterBinary(context);
      }catch(Exception ex){
          throw new FrameworkException(ex);
      }

      ConfigTrace.TraceOut("com.lanvebex.enovia.manufacturingplan.modeler.ManufacturingPlan");
      return strObjectId;
  }
  
  /**
   * Create Model Instance Connection to Master for Manufacturing
   * @param context
   * @param strContext
   * @throws Exception
   */
  private void connectManufacturingPlanMaster(Context context,String strContext) throws Exception{
	  // Finds the master object for the model of the context product and connects this plan to it,
	  // creating the master on first use.
	  ConfigTrace.TraceIn(CFGMDLMFGPLAN,"connectWithSeriesMaster");
	  
      
      try{
          DomainObject domMPObject = DomainObject.newInstance(context, getId(context));
          String strMPMType = PropertyUtil.getSchemaProperty(context,"type_ManufacturingPlanMaster");
          String strMangeSeriesRel = PropertyUtil.getSchemaProperty(context,"relationship_ManagedSeries");
    	  
    	  //To get modelid by passing modelinstance
    	  DerivationCommon derCommon = new DerivationCommon();
          derCommon.setId(strContext);
          String strModelId = derCommon.getModelId(context);
          
          DomainObject domModel = DomainObject.newInstance(context,strModelId);
          // The model's type and name are read only to build the name of a new master.
          StringList slModelSelect= new StringList(2);
          slModelSelect.add(SELECT_TYPE);
          slModelSelect.add(SELECT_NAME);
          
          Map mapModel = domModel.getInfo(context, slModelSelect);
          
          //Connect model with exiting series master via series master
          String strMPM = getMPMFromModel(context, strModelId);
          ConfigTrace.Trace(CFGMDLMFGPLAN,"Before - strMPM="+strMPM);
          if(!isNullOrEmpty(strMPM))
          {
        	  DomainRelationship.connect(context,new DomainObject(strMPM), strMangeSeriesRel, domMPObject);
          }else
          {
        	  //Create new Series master and connect to model 
        	  String strMPMPrefix = "";
        	  try{
        		  // Any failure reading the prefix from the resource bundle falls back to the
        		  // MPMPrefixPattern system property. If that is also unset, StringBuffer.append
        		  // writes the null prefix as the text "null".
        		  strMPMPrefix = EnoviaResourceBundle.getProperty(context,"DMCPLanning.ManufacturingPlanMaster.PrefixPattern");
              }catch(Exception ex1){
                  strMPMPrefix = System.getProperty("MPMPrefixPattern");
              }
        	  
        	  // The master name is prefix + model type + model name; for example prefix "MPM-",
        	  // type "Model" and name "X1" give "MPM-ModelX1", created with an empty revision.
        	  StringBuffer sbSeriesName = new StringBuffer();
        	  sbSeriesName.append(strMPMPrefix);
        	  sbSeriesName.append(mapModel.get(SELECT_TYPE));
       	      sbSeriesName.append(mapModel.get(SELECT_NAME));
       	      
       	      //Create ManufacturingPlan Master
       	      DomainObject domMPM = DomainObject.newInstance(context);
       	      domMPM.createObject(context, strMPMType, sbSeriesName.toString(), "", null, null);
       	      strMPM = domMPM.getId(context);
       	      
       	      //Series Master Connect to Manufacturing Plan
       	      DomainRelationship.connect(context, DomainObject.newInstance(context, strMPM), PropertyUtil.getSchemaProperty(context,"relationship_ManagedRoot"), domMPObject);
       	      
       	      // Linking the new master to the model is what lets the next creation for the same
       	      // model find it through getMPMFromModel.
       	      connectWithSeriesMaster(context,strMPM,strModelId);
          }
          
          ConfigTrace.Trace(CFGMDLMFGPLAN,"After - strMPM="+strMPM);
      }catch(Exception ex){
    	  // The trace is printed and the exception is rewrapped with its message only.
    	  ex.printStackTrace();
          throw new FrameworkException(ex.getMessage());
      }
	  ConfigTrace.TraceOut(CFGMDLMFGPLAN);
  }
  
  /**
   * To getSeries Master from Model.
   * @param context
   * @param strContext
   * @return String
   * @throws Exception
   */
  private String getMPMFromModel(Context context,String strContext) throws Exception
  {
	  // Returns the id of the object on the from side of the SeriesMaster link pointing at the
	  // given model.
	  ConfigTrace.TraceIn(CFGMDLMFGPLAN,"connectWithSeriesMaster");

	  String strMPM = null;
      try{
    	  DomainObject domMPObject = DomainObject.newInstance(context, strContext);
          String strRelSeriesMaster = PropertyUtil.getSchemaProperty(context,"relationship_SeriesMaster");

          // Follows SeriesMaster backward from the model to its master, matching the direction
          // used by connectWithSeriesMaster.
          StringBuilder maxVersionSelect = new StringBuilder()
          .append("to[")
          .append(strRelSeriesMaster)
          .append("].from.id");
          strMPM = domMPObject.getInfo(context, maxVersionSelect.toString());
      }catch(Exception ex){
    	  // Exceptions are printed and not rethrown, so a failed lookup returns null and the
    	  // caller goes on to create a new master.
    	  ex.printStackTrace();
      }
      ConfigTrace.Trace(CFGMDLMFGPLAN,"strMPM="+strMPM);
	  ConfigTrace.TraceOut(CFGMDLMFGPLAN);
	  return strMPM;
  }
  
  /**
   * To Connect the Series master with Model instance.
   * @param context
   * @param strMPM
   * @param strContext
   * @return DomainRelationship
   * @throws Exception
   */
  private DomainRelationship connectWithSeriesMaster(Context context,String strMPM,String strContext) throws Exception
  {
	  ConfigTrace.TraceIn(CFGMDLMFGPLAN,"connectWithSeriesMaster");
	  DomainRelationship relGMM = null;
	  try
	  {
	    // Both objects are built before the id check. An empty model id makes no connection and
	    // the method returns null.
	    DomainObject domModel = DomainObject.newInstance(context,strContext);
	    DomainObject domMPM = DomainObject.newInstance(context,strMPM);
	    if(!isNullOrEmpty(strContext))
	    	relGMM = DomainRelationship.connect(context, domMPM,PropertyUtil.getSchemaProperty(context,"relationship_SeriesMaster"), domModel);
	  }
	  catch(Exception ex)
	  {
		  throw new FrameworkException(ex); 
	  }
	  
	  ConfigTrace.Trace(CFGMDLMFGPLAN,"relAMP="+relGMM);
	  ConfigTrace.TraceOut(CFGMDLMFGPLAN);
	  return relGMM;
  }
  
  /**
   * Connects the context product to the Manufacturing Plan.
   * The context is pushed to the user agent if the context product is in released state.
   * @param context
   * @param ctxProduct
   * @return DomainRelationship
   * @throws Exception
   */  
  public DomainRelationship setContext(Context context,String ctxProduct) throws Exception
  {
	  // Connects the context product to this plan, switching to the user agent while the product
	  // is released.
	  ConfigTrace.TraceIn(CFGMDLMFGPLAN,"setContext");
	  DomainRelationship relAMP = null;
	  boolean bPushContext = false;
	  try
	  {
		 String strManufPlan = getId(context);
		 
		 // When either the product id or this plan's id is empty, nothing is connected and null is
		 // returned.
		 if(!isNullOrEmpty(ctxProduct) && !isNullOrEmpty(strManufPlan))
		 {
	          DomainObject domProductInstance = new DomainObject(ctxProduct);
	          DomainObject domObject = new DomainObject(strManufPlan);
	          
	          String strProdCurrent = domProductInstance.getInfo(context,"current");
			  
			  ConfigTrace.Trace(CFGMDLMFGPLAN,"parent context state="+strProdCurrent);
			  
			  // Only the exact state name "Release" triggers the switch; the connect then runs as
			  // the user agent.
			  if("Release".equals(strProdCurrent))
			  {
				  ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context,"person_UserAgent"), "", "");
				  bPushContext = true;
				  ConfigTrace.Trace(CFGMDLMFGPLAN,"context pushed...");
			  }
			  
	          // The product is on the from side, which is the direction that delete,
	          // getModelDetails and initializePrecomputedFilterBinary read with to[...].from.
	          relAMP = DomainRelationship.connect(context, domProductInstance,PropertyUtil.getSchemaProperty(context,"relationship_AssociatedManufacturingPlans"), domObject);
		 }
	  }
	  catch(Exception ex)
	  {
	    throw new FrameworkException(ex);
	  }
	  finally
	  {
		// The pop happens only after a successful push, keeping push and pop paired even when the
		// connect throws.
		if(bPushContext)
		  ContextUtil.popContext(context);		  
	  }

	  ConfigTrace.TraceOut(CFGMDLMFGPLAN);
	  return relAMP;
  }
  
  /**
   * 
   * Added context pushing while deleting MFP if parent object is in relesed state.
   * @param context
   * @throws FrameworkException
   */
  
  public void delete(Context context)throws FrameworkException{

	  // Disconnects this plan from its context product and then deletes it, all in one
	  // transaction.
	  ConfigTrace.TraceIn(CFGMDLMFGPLAN,"delete");
	  
	  boolean bPushContext = false;
      try{
    	  // The transaction is started before the id check, so an empty id returns from inside the
    	  // opened transaction.
    	  ContextUtil.startTransaction(context,true);

          String strId = getObjectId(context);

          if(isNullOrEmpty(strId)){
              _log.trace("No object to delete");
              return;
          }

          //Call standard bo baseClass delete method
          String[] oids = new String[1];
          oids[0] = strId;
          
          ConfigTrace.Trace(CFGMDLMFGPLAN,"deleting Mfg Plan...."+Arrays.asList(oids));
          String strRelName = PropertyUtil.getSchemaProperty(context,"relationship_AssociatedManufacturingPlans");
          
          StringList selectList = new StringList(3);
          // All three selects go through the same AssociatedManufacturingPlans link: the parent's
          // state, the link id and the parent's physical id.
          selectList.add("to["+strRelName+"].from.current");
          selectList.add("to["+strRelName+"].id");
          selectList.add("to["+strRelName+"].from.physicalid");
          
          DomainObject newObj=DomainObject.newInstance(context,strId);
          Map mapInfo = newObj.getInfo(context,selectList);

          String strCurrent =  (String)mapInfo.get("to["+strRelName+"].from.current");
          ConfigTrace.Trace(CFGMDLMFGPLAN,"parent's state="+strCurrent);
          
          // When the parent is in "Release", the disconnect runs as the user agent.
          if("Release".equals(strCurrent))
          {
        	  ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context,"person_UserAgent"), "", "");
        	  bPushContext = true;
          }
          
          ConfigTrace.Trace(CFGMDLMFGPLAN,"Context Pushed="+bPushContext);
          
          String strRelId = (String)mapInfo.get("to["+strRelName+"].id");

          String strPID =  (String)mapInfo.get("to["+strRelName+"].from.physicalid");
          ConfigTrace.Trace(CFGMDLMFGPLAN,"parent PID="+strPID);
          
 	      String[] rels = new String[1];
 	      rels[0]=strRelId;
          ConfigTrace.Trace(CFGMDLMFGPLAN,"disconnecting rels="+Arrays.asList(rels));

          // The link is removed before the object deletion.
          DomainRelationship.disconnect(context, rels);
          ConfigTrace.Trace(CFGMDLMFGPLAN,"disconnection is complete");
          
          ConfigTrace.Trace(CFGMDLMFGPLAN,"resetting context="+bPushContext);
          
          // The context is popped right after the disconnect, so the object delete runs as the
          // original user. The flag is cleared so the finally block does not pop a second time.
          if(bPushContext){
        	  ContextUtil.popContext(context);
        	  bPushContext = false;
          }
     
          //finally delete the object
          delete(context,oids);
          
          ContextUtil.commitTransaction(context);

      }catch(Exception ex){
    	  // Any failure aborts the transaction before it is rethrown; the finally block still pops
    	  // a context pushed before the failure.
    	  ContextUtil.abortTransaction(context);
    	  throw new FrameworkException(ex);
      }
      finally{
    	  if(bPushContext) 
    		  ContextUtil.popContext(context);
      }
      
      ConfigTrace.TraceOut(CFGMDLMFGPLAN);
	}

	  /**
	   * Returns name, physicalid, precomputed interface and frozen FCB attribute of the model
	   * attached to the Manufacturing Plan, falling back to the main product.
	   * @param context
	   * @return model details
	   * @throws FrameworkException
	   */

	  public Map<String,String> getModelDetails(Context context) throws FrameworkException {
	    // Reads the model for this plan through its context product, first along Products and then
	    // along MainProduct.
	    ConfigTrace.TraceIn(CFGMDLMFGPLAN,"getModelDetails");
	    Map<String,String> mapMFPMDetails = new HashMap<>();
	    
	    StringList selectList;
	    QueryParams queryParams;

	    String strPrecompInterface = PropertyUtil.getSchemaProperty(context,"interface_CfgPreComputedInformation");
	    String strForzenAttribute =  PropertyUtil.getSchemaProperty(context,"attribute_CfgPreComputedInformation.FrozenManufacturingPlanFCB");
	    
	    // Two select prefixes start from the context product: one goes to the model through
	    // Products, the other through MainProduct.
	    StringBuilder baseQuery = new StringBuilder(100);
	    baseQuery.append("to[").append(PropertyUtil.getSchemaProperty(context,"relationship_AssociatedManufacturingPlans")).append("].from.to[").append(PropertyUtil.getSchemaProperty(context,"relationship_Products")).append("].from.");
	    
	    StringBuilder mainProductQuery = new StringBuilder();
	    mainProductQuery.append("to[").append(PropertyUtil.getSchemaProperty(context,"relationship_AssociatedManufacturingPlans")).append("].from.to[").append(PropertyUtil.getSchemaProperty(context,"relationship_MainProduct")).append("].from.");

	    String SELECT_MODEL_NAME = baseQuery.toString()+"name";
        String SELECT_MODEL_PID = baseQuery.toString()+"physicalid";
        String SELECT_MODEL_INTERFACE = baseQuery.toString()+"interface["+strPrecompInterface+"]";
        String SELECT_FORZEN_FCB = baseQuery.toString()+"attribute["+strForzenAttribute+"]";
        
	    selectList = new StringList();
	    selectList.add(SELECT_MODEL_NAME);
	    selectList.add(SELECT_MODEL_PID);
	    selectList.add(SELECT_MODEL_INTERFACE);	    
	    selectList.add(SELECT_FORZEN_FCB);	    
	    selectList.add(mainProductQuery.toString()+"name");
	    selectList.add(mainProductQuery.toString()+"physicalid");
	    selectList.add(mainProductQuery.toString()+"interface["+strPrecompInterface+"]");
	    selectList.add(mainProductQuery.toString()+"attribute["+strForzenAttribute+"]");
	    ConfigTrace.Trace(CFGMDLMFGPLAN,"selects="+selectList);

	    // The query is limited to this plan's own id, so at most one row is expected.
	    queryParams = QueryParams.getParams().setIds(new String[]{this.getObjectId(context)}).setSelectStatements(selectList);
	    int bosNumber = 0;
	    // try-with-resources closes the query iterator even when an exception is thrown inside the
	    // loop.
	    try (QueryIterator qiObject = queryParams.exec(context)) {
	        for (Iterator it = qiObject.iterator(); it.hasNext();) {
	        	BusinessObjectWithSelect bo = (BusinessObjectWithSelect) it.next();
	            // A second row raises an error. With no row at all, an empty map is returned.
	            if(bosNumber > 0){
	            	throw new FrameworkException("There is more than one Model attached");
	            }
	            ConfigTrace.Trace(CFGMDLMFGPLAN,"bo="+bo.toString());
	            // An empty model name on the Products path switches all four values to the
	            // MainProduct path. The keys are the same in both branches: name, physicalid,
	            // interface[...] and attribute[...].
	            if(isNullOrEmpty(bo.getSelectData(SELECT_MODEL_NAME))) {
	                StringBuilder contextedProductQuery = new StringBuilder();
	            	contextedProductQuery.append(mainProductQuery.toString()).append("name");
	                mapMFPMDetails.put("name", bo.getSelectData(contextedProductQuery.toString()));
	                
	            	contextedProductQuery = new StringBuilder();
	                contextedProductQuery.append(mainProductQuery.toString()).append("physicalid");
	                mapMFPMDetails.put("physicalid", bo.getSelectData(contextedProductQuery.toString()));

	            	contextedProductQuery = new StringBuilder();
	                contextedProductQuery.append(mainProductQuery.toString()).append("interface[").append(strPrecompInterface).append("]");
	                mapMFPMDetails.put("interface["+strPrecompInterface+"]", bo.getSelectData(contextedProductQuery.toString()));
	                
	            	contextedProductQuery = new StringBuilder();
	                contextedProductQuery.append(mainProductQuery.toString()).append("attribute[").append(strForzenAttribute).append("]");
	                mapMFPMDetails.put("attribute["+strForzenAttribute+"]", bo.getSelectData(contextedProductQuery.toString()));
	            } else {
	                mapMFPMDetails.put("name", bo.getSelectData(SELECT_MODEL_NAME));
	                mapMFPMDetails.put("physicalid", bo.getSelectData(SELECT_MODEL_PID));
	                mapMFPMDetails.put("interface["+strPrecompInterface+"]", bo.getSelectData(SELECT_MODEL_INTERFACE));
	                mapMFPMDetails.put("attribute["+strForzenAttribute+"]", bo.getSelectData(SELECT_FORZEN_FCB));	                
	            } 
	            ConfigTrace.Trace(CFGMDLMFGPLAN,"Model Details="+mapMFPMDetails);
	        	bosNumber++;
	        }
	    } catch (Exception err){
	        // Any failure, including the more-than-one-row error, is rewrapped.
	        throw new FrameworkException(err); 
	    }
	    
	    ConfigTrace.TraceOut(CFGMDLMFGPLAN);
	    return mapMFPMDetails;
	  }
	  

  /**
  * Computes the filter compiled binary of the Manufacturing Plan and stores it
  * on the precomputed filter interface.
  * @param context
  * @throws FrameworkException
  */
  public void initializePrecomputedFilterBinary(Context context) throws FrameworkException {
    // Computes this plan's filter compiled binary and stores it on the plan.
    ConfigTrace.TraceIn(CFGMDLMFGPLAN,"initializePrecomputedFilterBinary");
     String manufacturingPlanId = null;
     String modelPid         = null ;
     String modelName        = null;
     String modelVersionPid  = null;
     String isInterfacePrecomputedCfgFilter  = null;
     String precomputedFilterBinaryData = null;

    try {   
    	String ctxRel_MFP2ModelVersion = PropertyUtil.getSchemaProperty(context,"relationship_AssociatedManufacturingPlans");
    	String ctxRel_MFP2Model = PropertyUtil.getSchemaProperty(context,"relationship_MainProduct");
    	String ctxRel_Model2Product = PropertyUtil.getSchemaProperty(context,"relationship_Products");
      // The interface and attribute selects read whether the interface is present and what binary
      // is stored now.
      String modelVersionInterface = "interface["+ PropertyUtil.getSchemaProperty(context,"interface_PrecomputedCfgFilter") +"]";
      String filterCompiledFormAttribute = "attribute[" + PropertyUtil.getSchemaProperty(context,"attribute_FilterCompiledForm") + "]";
      String mfgPlanId = "to["+ ctxRel_MFP2ModelVersion +"].from.physicalid";
      // The model-version selects go from the context product to a model through MainProduct; the
      // product selects go through Products.
      String modelVersionId = "to["+ ctxRel_MFP2ModelVersion +"].from.to["+ ctxRel_MFP2Model +"].from.physicalid";
      String modelVersionName = "to["+ ctxRel_MFP2ModelVersion +"].from.to["+ ctxRel_MFP2Model +"].from.name";
      String productId = "to["+ ctxRel_MFP2ModelVersion +"].from.to["+ ctxRel_Model2Product +"].from.physicalid";
      String productName = "to["+ ctxRel_MFP2ModelVersion +"].from.to["+ ctxRel_Model2Product +"].from.name";
      StringList selectList = new StringList();
      selectList.addElement("physicalid");
      selectList.addElement(mfgPlanId);
      selectList.addElement(modelVersionId);
      selectList.addElement(modelVersionName);
      selectList.addElement(productId);
      selectList.addElement(productName);
      selectList.addElement(filterCompiledFormAttribute);
      selectList.addElement(modelVersionInterface);
      Map collectionData = this.getInfo(context, selectList);
    
      manufacturingPlanId = (String)collectionData.get("physicalid");
      // The ModelVersionPid passed to the service is the physical id of the context product
      // itself, taken from the mfgPlanId select.
      modelVersionPid     = (String)collectionData.get(mfgPlanId);
      // Pid and name each prefer the Products path and fall back to the MainProduct path
      // independently. A Products id with an empty Products name therefore pairs that id with the
      // MainProduct name.
      modelPid = isNullOrEmpty(((String)collectionData.get(productId)))?(String)collectionData.get(modelVersionId):(String)collectionData.get(productId);
      modelName = isNullOrEmpty(((String)collectionData.get(productName)))?(String)collectionData.get(modelVersionName):(String)collectionData.get(productName);
      precomputedFilterBinaryData = (String)collectionData.get(filterCompiledFormAttribute);
      isInterfacePrecomputedCfgFilter     = (String)collectionData.get(modelVersionInterface);
  
      ConfigTrace.Trace(CFGMDLMFGPLAN,"Query result : ManufPlanPid - " + manufacturingPlanId + " , ModelVersionPid - " + modelVersionPid + " , ModelPid - "+ modelPid + " , ModelName - "+ modelName + " , PreComputedFCB - "+ precomputedFilterBinaryData + " , itfPrecomputedCfgFilterExists - "+ isInterfacePrecomputedCfgFilter);

      // A missing model id or name stops here with a localized message, before any binary is
      // computed or written.
      if(isNullOrEmpty(modelPid) || (isNullOrEmpty(modelName))){
          String message = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdlStringResource", context.getLocale(), "CfgDictionaryMdl.Error.NoModelAttachedToManufacturingPlan");
          throw new FrameworkException(message);      
      }
      ConfigFilterBinaryServices config = new ConfigFilterBinaryServices(); 
      // The freshly computed binary replaces the value read above; the stored value is only
      // traced.
      precomputedFilterBinaryData = config.getManufacturingPlanFilterBinaries(context,modelName,modelPid,manufacturingPlanId,modelVersionPid,true);
      ConfigTrace.Trace(CFGMDLMFGPLAN,"Filter Compiled Binary - " + precomputedFilterBinaryData);  
      // The interface is added only when the select did not report "TRUE", so adding it a second
      // time is avoided; the attribute is written after this step.
      if(!"TRUE".equalsIgnoreCase(isInterfacePrecomputedCfgFilter)){
        addBusinessInterface(context, new BusinessInterface( PropertyUtil.getSchemaProperty(context,"interface_PrecomputedCfgFilter") , null));
      }
      setAttributeValue(context, PropertyUtil.getSchemaProperty(context,"attribute_FilterCompiledForm") ,precomputedFilterBinaryData);
    }catch(Exception e){    
        // The trace is closed on the error path too, keeping TraceIn and TraceOut balanced before
        // the exception is rethrown.
        ConfigTrace.Trace(CFGMDLMFGPLAN,"ERROR - "+ e.getMessage());
        ConfigTrace.TraceOut(CFGMDLMFGPLAN);
        throw new FrameworkException(e);
    }
    ConfigTrace.TraceOut(CFGMDLMFGPLAN);
  }
  
  
  
}
