/*
 * Checks VPMReference objects and their 3DShape representations for 3DPart consistency, and
 * repairs the attribute values it reports. check stores the context and writer in fields, asks the
 * shared service for the modified references, keeps those whose stable ID passes the where-clause
 * filter, and loads selected attributes for each. Isa3DPartRef then takes one of two paths: the
 * single-representation path in CheckRepReferenceAttributes, or the multi-instantiation path in
 * CheckMultiInstantiatedReferenceFor3DPartIntegrity. Both report problems through
 * DeclareErrorToFix as an error code plus a context map. The helpers share the _V6ObjInTest,
 * _MyRuleContext, _writer and two reference flag fields, so they only work after check or a fix
 * method has set them. fix reads the Description and FixTo3DPartOnly entries of a declared error
 * and calls FixTo3DPart, FixToRegularProduct or FixMultiInstantiatedReference, which write
 * attribute values directly on the business objects.
 */
package com.lanvebex.enovia.Checker3DPart;

import com.lanvebex.enovia.XPGServices.XPGCheckerServices;
import com.lanvebex.enovia.XPGServices.XPGQueryCheckerServices;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.vplm.dataChecker.DCError;
import com.calnera.vplm.dataChecker.DCRuleIRPC;
import com.calnera.vplm.dataChecker.IDCRule2;
import com.calnera.vplm.dataChecker.IDCWriter;
import com.calnera.vplm.dataChecker.VPMDataCheckerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipList;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements the data checker rule contract: init registers the rule's error and type names, check
 * scans the modified references, and fix applies a correction for one declared error.
 */
public class XPG3DPartRulesChecker extends DCRuleIRPC implements IDCRule2 {

	private final Logger					_log				= LoggerFactory.getLogger(this.getClass());
	
	/**
	 * Singleton from XPGCheckerServices, taken once in the constructor. It supplies the modified
	 * object list, the query services used to resolve attribute names, the stable ID filter and
	 * the DeclareErrorToFix call for every rule helper.
	 */
	XPGCheckerServices        _service;
	
	String                    _DedicatedRuleType;
	
	/**
	 * Context used by every query and attribute write in this class. check sets it, and each Fix
	 * method overwrites it with the context it receives, so a fix run does not depend on an
	 * earlier check run.
	 */
	Context				      _MyRuleContext;	

	/**
	 * Object currently under test. The loops in the rule methods assign it before calling
	 * Isa3DPartRef or Isa3DPartRepRef. The helpers read its getSelectData values, so they can only
	 * see the selectables added to the select list in the calling method.
	 */
	BusinessObjectWithSelect  _V6ObjInTest             = null;
	
	/**
	 * Writer passed to DeclareErrorToFix for every reported error; it is set by check before any
	 * helper runs.
	 */
	IDCWriter                 _writer                  = null;
	
	/**
	 * Reference status flags. Isa3DPartRef resets both to false for each reference, then
	 * CheckIfRefIs3DPart sets them from V_usage and V_isTerminal, and they are passed on to the
	 * representation checks.
	 */
	boolean                   Is_Ref_V_usage_3DPart    = false;
	boolean                   Ref_V_isTerminal         = false;
	
	public  XPG3DPartRulesChecker()
	{
		_service = XPGCheckerServices.GetSingleton();
		_log.trace(" Const de XPG_3DPart_RulesChecker");
	}
	
	/**
	 * Passes name and type to the base class; getErrorName() later returns this name when check
	 * asks the service for objects and closes the run with CheckEnd.
	 */
	@Override
	public void init(String name, String type, Hashtable options) throws VPMDataCheckerException
	{		
		super.init();
		super.setErrorName(name);
	    super.setTypeName(type);	     
	    _log.trace(" init methode de XPG_3DPart_RulesChecker");
	    
	    _DedicatedRuleType = type;

	}
	
	@Override
	public void check(Context context, IDCWriter writer)
    {	
		_log.trace("DEBUT CHECK");
		
		_MyRuleContext = context;
		
		// The service receives the context before any of its query methods are called, because
		// GetSpecificPhysicalIDModifiedForRule and the helpers rely on it.
		_service.SetContext(context);
		
		_writer = writer;
		
		// Get List of Modified Reference
		XPGCheckerServices.PhysicalAndType[] RefListToCheck = _service.GetSpecificPhysicalIDModifiedForRule(XPGCheckerServices.PhysicalTypeForRules.Reference, getErrorName());
		// A null or empty array skips the reference checks. CheckReferenceBasedRule reads element
		// 0 to resolve attribute names, so it must not receive an empty array.
		if(RefListToCheck != null && RefListToCheck.length > 0)
		{
		  CheckReferenceBasedRule(RefListToCheck);
		}else{
			_log.trace("No Reference to check");
		}
		
		// CheckEnd is called for this error name whether or not any reference was checked.
		_service.CheckEnd(getErrorName());
		
		_log.trace("Fin CHECK");

	}

	/**
	 * Builds one select list, filters the entries by stable ID, fetches the business objects in a
	 * single query, and runs Isa3DPartRef on each object through the shared _V6ObjInTest field.
	 */
	private void CheckReferenceBasedRule(XPGCheckerServices.PhysicalAndType[] pPhysicalIDListToCheck)
	{
		XPGQueryCheckerServices  lServ             = _service.GetQueryServices();
		StringList refPhysicalIDList               = new StringList();
		StringList lObjSelectList                  = new StringList();

		// Define all data to return
		lObjSelectList.add("id");
		lObjSelectList.add("physicalid");
		lObjSelectList.add("logicalid");
		lObjSelectList.add("majorid");
		lObjSelectList.add("name");
		lObjSelectList.add("type");
		
		// The V_usage and V_isTerminal attribute names are resolved once, from the type of the
		// first entry, and that single pair of names is used in the select list for every entry.
		String vUsageAttributeName = lServ.GetM1AttributeName(_MyRuleContext, pPhysicalIDListToCheck[0].V6Type, "V_usage");
		String vIsTerminal         = lServ.GetM1AttributeName(_MyRuleContext, pPhysicalIDListToCheck[0].V6Type, "V_isTerminal");
		
		// The selectable key "attribute[<name>]" must match the string that CheckIfRefIs3DPart
		// later passes to getSelectData. If the two strings differ, the lookup finds no value.
		lObjSelectList.add("attribute[" + vUsageAttributeName + "]");
		
		lObjSelectList.add("attribute[" + vIsTerminal + "]");
		
		StringList VaultList = _service.GetStableIDListforWhereClause();
		
		// Keep only references whose stable ID is in the where-clause list (all of them when the list is empty)
		for (int i = 0; i < pPhysicalIDListToCheck.length; i++)
		{
			// Each entry's stable ID is looked up individually from its physical ID, for the
			// membership test below.
			String currentObjVault = _service.GetMpgObjAttributesFromV6PhysicalID(pPhysicalIDListToCheck[i].physicalid).StableID;
			// A null or empty filter list accepts every entry. Otherwise, only entries whose
			// stable ID appears in the list are kept. For example, with a list of two IDs, an
			// entry whose stable ID is in neither is dropped and never queried.
			if( VaultList == null || VaultList.size() == 0 || (VaultList != null && VaultList.size() > 0 && VaultList.contains(currentObjVault))  ) 
			{	
			  refPhysicalIDList.add(pPhysicalIDListToCheck[i].physicalid);
			}
		}
		
		List refObjectList = new ArrayList();
		
		// The freshly built ArrayList is replaced by the query result. Its elements are cast to
		// BusinessObjectWithSelect below, so they carry the selectables requested above.
		refObjectList = lServ.FetchQueryBOsFromPhysicalIDList(_MyRuleContext, refPhysicalIDList, lObjSelectList);
		
		// Now for each Reference BO, Check Rules
		for (int i = 0; i < refObjectList.size() ; i++)
		{
			BusinessObjectWithSelect localV6Object  = (BusinessObjectWithSelect) refObjectList.get(i);
			
			// The field must be set before the call, because Isa3DPartRef and the methods it calls
			// take the object from _V6ObjInTest rather than from a parameter.
			_V6ObjInTest = localV6Object;
			
			// Isa3DPartRef declares any errors itself. The returned flag is only logged here: true
			// means the type was VPMReference, not that the reference passed the checks.
			boolean isRefPartOf3DPart = Isa3DPartRef();	
			
			_log.trace("The Ref [" + _V6ObjInTest.getSelectData("physicalid") + "] is part of a 3DPart=" + isRefPartOf3DPart);	

		}
		
	}
	
	/**
	 * Same filtering and fetch pattern as CheckReferenceBasedRule, applied to representations.
	 * Each one is first tested by Isa3DPartRepRef, and only those accepted as 3DPart
	 * representations go on to the instantiation count check.
	 */
	private void CheckRepReferenceBasedRule(XPGCheckerServices.PhysicalAndType[] pPhysicalIDListToCheck)
	{
		XPGQueryCheckerServices  lServ             = _service.GetQueryServices();
		StringList refPhysicalIDList               = new StringList();
		StringList lObjSelectList                  = new StringList();

		// Define all data to return
		lObjSelectList.add("id");
		lObjSelectList.add("physicalid");
		lObjSelectList.add("logicalid");
		lObjSelectList.add("majorid");
		lObjSelectList.add("name");
		lObjSelectList.add("type");
		
		// V_usage, V_isMandatory and V_discipline names come from the first entry's type.
		// Isa3DPartRepRef re-resolves them from each object's own type and reads the values with
		// those names.
		String vUsageAttributeName      = lServ.GetM1AttributeName(_MyRuleContext, pPhysicalIDListToCheck[0].V6Type, "V_usage");
		String vIsMandatoryName         = lServ.GetM1AttributeName(_MyRuleContext, pPhysicalIDListToCheck[0].V6Type, "V_isMandatory");
		String vDisciplineName          = lServ.GetM1AttributeName(_MyRuleContext, pPhysicalIDListToCheck[0].V6Type, "V_discipline");
		
		lObjSelectList.add("attribute[" + vIsMandatoryName + "]");
		lObjSelectList.add("attribute[" + vDisciplineName + "]");
		lObjSelectList.add("attribute[" + vUsageAttributeName + "]");
		
		StringList VaultList = _service.GetStableIDListforWhereClause();
		
		// Keep only representations whose stable ID is in the where-clause list (all of them when the list is empty)
		for (int i = 0; i < pPhysicalIDListToCheck.length; i++)
		{
			String currentObjVault = _service.GetMpgObjAttributesFromV6PhysicalID(pPhysicalIDListToCheck[i].physicalid).StableID;
			if( VaultList == null || VaultList.size() == 0 || (VaultList != null && VaultList.size() > 0 && VaultList.contains(currentObjVault))  ) 
			{	
			  refPhysicalIDList.add(pPhysicalIDListToCheck[i].physicalid);
			}
		}
		
		List refObjectList = new ArrayList();
		
		refObjectList = lServ.FetchQueryBOsFromPhysicalIDList(_MyRuleContext, refPhysicalIDList, lObjSelectList);
		
		// Now for each Representation BO, Check Rules
		for (int i = 0; i < refObjectList.size() ; i++)
		{
			BusinessObjectWithSelect localV6Object  = (BusinessObjectWithSelect) refObjectList.get(i);
			
			_V6ObjInTest = localV6Object;
			
			boolean isRefRepPartOf3DPart = Isa3DPartRepRef();	
			
			_log.trace("The RepRef [" + _V6ObjInTest.getSelectData("physicalid") + "] is part of a 3DPart=" + isRefRepPartOf3DPart);	
			// Representations that fail Isa3DPartRepRef have already had their error declared
			// there, or are not 3DPart at all, so the RepInstance count is checked only for
			// accepted ones.
			if(isRefRepPartOf3DPart)		
			{
			  boolean isValid = CheckRepIsOnceInstantiated();
			  _log.trace("Validity is " + isValid);	
			}

		}
		
	}

	
	// A 3DPart representation shall be aggregated by exactly one RepInstance
	private boolean CheckRepIsOnceInstantiated()
	{	
		// A null object under test returns false without declaring anything.
		if(_V6ObjInTest != null)
		{
			String repPhysicalID = _V6ObjInTest.getSelectData("physicalid");
			String repLogicalID  = _V6ObjInTest.getSelectData("logicalid");
			String repMajorID    = _V6ObjInTest.getSelectData("majorid");
			String repType       = _V6ObjInTest.getSelectData("type");
			// The PLMID built from type, physical, logical and major IDs identifies this object in
			// the declared error.
			PLMID  lPLMCurretObj = new PLMID(repType,repPhysicalID,repLogicalID,repMajorID);	
			
			try{
				// getToRelationship lists the relationships that end at this representation, which
				// is where its aggregating RepInstance would appear.
				RelationshipList repList = _V6ObjInTest.getToRelationship(_MyRuleContext);
				BusinessObject   RefBO   = null;
				
				String              discrAttName      = null;
						
				int                    relCount = 0;			
				XPGQueryCheckerServices      lServ             = _service.GetQueryServices();
				
				if( repList != null && repList.size() > 0 )
				{
					_log.trace(repList.size() + " relationships Found");
					
					for (int j = 0; j < repList.size() ; j++)
					{
						Relationship CurrentRel = (Relationship)repList.get(j); 
						String       relTypeName = CurrentRel.getTypeName();
						
						_log.trace("relationships [" + j + "] type=" + relTypeName);
						
						// Only relationship types that the query service reports as kinds of
						// VPMRepInstance are counted; other relationships are logged and ignored.
						if(lServ.Rel_T1IsaKindOfT2(_MyRuleContext, relTypeName, "VPMRepInstance"))
						{
							_log.trace("RepInstance found");
							relCount++;		
						}

					}
						
					// Example: two RepInstances give relCount 2, and the declared message reads
					// "2:RepInstance of the Rep found". Zero produces "0:RepInstance of the Rep
					// found".
					if(relCount > 1 || relCount == 0 )
					{
						_service.DeclareErrorToFix(this,lPLMCurretObj,_writer, relCount+":RepInstance of the Rep found", null);
						_log.error("Invalid number of RepInstance found ==" + relCount );
						
						return false;
					}
					
					_log.trace("Integrity rules are OK");
					return true;
					

				}else{
					// A representation with no relationship at all is reported with its own
					// message rather than through the count test.
					_service.DeclareErrorToFix(this,lPLMCurretObj,_writer,"No relationship Found", null);
					_log.error("No relationship Found" );
					return false;
				}

			} catch (MatrixException e) {
				e.printStackTrace();
				return false;
			}

		}
		
		return false;
	}

	// Exactly one aggregated representation of Design discipline is expected, and no aggregated Instance
	private boolean CheckOnlyOne3DShapeAggregatedExist()
	{
		if(_V6ObjInTest != null)
		{	
			String repPhysicalID = _V6ObjInTest.getSelectData("physicalid");
			String repLogicalID  = _V6ObjInTest.getSelectData("logicalid");
			String repMajorID    = _V6ObjInTest.getSelectData("majorid");
			String repType       = _V6ObjInTest.getSelectData("type");
			PLMID  lPLMCurretObj = new PLMID(repType,repPhysicalID,repLogicalID,repMajorID);
			
			try{
				XPGQueryCheckerServices  lServ        = _service.GetQueryServices();
				
				RelationshipList repList = _V6ObjInTest.getFromRelationship(_MyRuleContext);
				BusinessObject   RefBO   = null;
				
				String              discrAttName      = null;
				String              discrAttStringValue  = null;
				
				int                    relCount = 0;
				
				if( repList != null && repList.size() > 0 )
				{
					_log.trace(repList.size() + " relationships Found");
					
					for (int j = 0; j < repList.size() ; j++)
					{
						Relationship CurrentRel = (Relationship)repList.get(j); 
						String       relTypeName = CurrentRel.getTypeName();
						CurrentRel.getRelationshipType();
						
						_log.trace("relationships [" + j + "] type=" + relTypeName);
						
						// The V_discipline name is resolved from each target's own type. A null
						// name means that target is not counted, even though it is a RepInstance.
						if(lServ.Rel_T1IsaKindOfT2(_MyRuleContext, relTypeName, "VPMRepInstance"))
						{
							RefBO        = CurrentRel.getTo();
							_log.trace("BO found ==[" + RefBO.getTypeName() + "]");
							discrAttName = lServ.GetM1AttributeName(_MyRuleContext, RefBO.getTypeName(), "V_discipline");
							_log.trace("V_discipline ==[" + discrAttName + "]");
							
							if(discrAttName != null)
							{
							  Attribute listAttr  = RefBO.getAttributeValues(_MyRuleContext, discrAttName);
							  discrAttStringValue       = listAttr.getValue();
							  
							  // compareToIgnoreCase accepts "design" or "DESIGN" as well as
							  // "Design".
							  if(discrAttStringValue.compareToIgnoreCase("Design") == 0)
							  {	
					            relCount++;
							  }	
							}
										
						}
						// This test runs for every relationship, including ones already counted
						// above, so an instance seen after a Design representation still makes the
						// method return false.
						if(lServ.Rel_T1IsaKindOfT2(_MyRuleContext, relTypeName, "VPMInstance")){
							_log.error("Instance Found");
							_service.DeclareErrorToFix(this,lPLMCurretObj,_writer, "An Instance aggregated to this Reference has been found", null);
							return false;
						}							
					}
					
					// Exactly one Design representation is expected
					if(relCount > 1 || relCount == 0 )
					{
						_log.error("Invalid number of Design found ==" + relCount );
						_service.DeclareErrorToFix(this,lPLMCurretObj,_writer, relCount+" RepInstance(s) of Design Representation found", null);
						return false;
					}
					
					_log.trace("Integrity rules are OK");
					return true;
					

				}else{
					// Unlike CheckRepIsOnceInstantiated, an object with no relationships is only
					// logged here and no error is declared.
					_log.error("No relationship Found" );
					return false;
				}

			} catch (MatrixException e) {
				_log.error("ERROR MatrixException Found");
				e.printStackTrace();
				return false;
			}

		}
		return false;
	}
	
	/**
	 * Used when a reference has more than one RepInstance. It classifies each 3DShape target as
	 * valid 3DPart, regular, or invalid, records every classified PID under numbered keys, and
	 * declares one error for the reference when the mix does not fit its status. It returns true
	 * on every path; problems are reported only through DeclareErrorToFix.
	 */
	private boolean CheckMultiInstantiatedReferenceFor3DPartIntegrity(boolean pIsRef_V_usage_3DPart, boolean Ref_V_isTer)
	{
		if(_V6ObjInTest != null)
		{	
			String repPhysicalID = _V6ObjInTest.getSelectData("physicalid");
			String repLogicalID  = _V6ObjInTest.getSelectData("logicalid");
			String repMajorID    = _V6ObjInTest.getSelectData("majorid");
			String repType       = _V6ObjInTest.getSelectData("type");
			PLMID  lPLMCurretObj = new PLMID(repType,repPhysicalID,repLogicalID,repMajorID);
			
			// The FixTo3DPartOnly setting is captured now and stored in the error context, because
			// fix reads it back from the declared error rather than from the service.
			String FixTo3DPartOnly = _service.IsFixTo3DPartOnly();
	
			try{
				XPGQueryCheckerServices  lServ        = _service.GetQueryServices();
				
				RelationshipList repList = _V6ObjInTest.getFromRelationship(_MyRuleContext);
				BusinessObject   RefBO   = null;
				
				String              discrAttName      = null;
				
				String erc = "";
				
				StringList          AllSharedRep2StatusRegularValid    = new StringList();
				StringList          AllSharedRep2StatusRegular         = new StringList();
				StringList          AllSharedRep2StatusRegularInvalid  = new StringList();
				
				HashMap  AllRep2PID                                    = new HashMap();
						
				// Map keys are 1-based, "VPMRepresentation PID1", "PID2" and so on.
				// FixMultiInstantiatedReference reads keys 1 through RepCount, so every classified
				// representation must increment this counter exactly once.
				int                 pidMapKey = 1;

				if( repList != null && repList.size() > 0 )
				{
					_log.trace(repList.size() + " relationships Found");
					// repInstanceCount includes every RepInstance, including non-3DShape targets
					// and targets whose attribute names are unknown. The three classification
					// lists can therefore add up to less than this count.
					int repInstanceCount = 0;
					for (int j = 0; j < repList.size() ; j++)
					{
						Relationship CurrentRel = (Relationship)repList.get(j); 
						String       relTypeName = CurrentRel.getTypeName();
						
						_log.trace("relationships [" + j + "] type=" + relTypeName);
						
						if(lServ.Rel_T1IsaKindOfT2(_MyRuleContext, relTypeName, "VPMRepInstance"))
						{
							repInstanceCount += 1; 
							RefBO          = CurrentRel.getTo();
							String RepPID  = RefBO.getPhysicalId(_MyRuleContext);
							_log.trace("BO Type found ==[" + RefBO.getTypeName() + "]");	
							
							// --- Classify each 3DShape representation:
							//     valid 3DPart (V_isMandatory == True, V_isOnceInstantiable == True, V_usage == 3DPart, V_discipline == Design),
							//     regular (V_isMandatory != True, V_usage != 3DPart, V_discipline == Design),
							//     or invalid

							String usage_3DPart_AttName       = lServ.GetM1AttributeName(_MyRuleContext, RefBO.getTypeName(), "V_isMandatory");
							String once_inst_able_AttName     = lServ.GetM1AttributeName(_MyRuleContext, RefBO.getTypeName(), "V_isOnceInstantiable");
							String usage_AttName              = lServ.GetM1AttributeName(_MyRuleContext, RefBO.getTypeName(), "V_usage");
							discrAttName                      = lServ.GetM1AttributeName(_MyRuleContext, RefBO.getTypeName(), "V_discipline");
							
							// Classification needs all four attribute names. If any is null, the
							// representation is counted in repInstanceCount but placed in no list.
							if( usage_3DPart_AttName != null && once_inst_able_AttName != null && usage_AttName != null && discrAttName != null )
							{
								Attribute  isMandatoryFlag               = null;
								Attribute  isOnceInstantiableFlag        = null;
								Attribute  VUsage                        = null;
								Attribute  VDiscipline                   = null;
								
								// Only a target whose type name equals 3DShape, ignoring case, is
								// classified.
								if(RefBO.getTypeName().compareToIgnoreCase("3DShape") == 0)
								{
								    isMandatoryFlag        = RefBO.getAttributeValues(_MyRuleContext, usage_3DPart_AttName,true);
								    isOnceInstantiableFlag = RefBO.getAttributeValues(_MyRuleContext, once_inst_able_AttName,true);
								    VUsage                 = RefBO.getAttributeValues(_MyRuleContext, usage_AttName,true);
								    VDiscipline            = RefBO.getAttributeValues(_MyRuleContext, discrAttName,true);
								    
								    // The key is built before the branch and each branch
								    // increments pidMapKey, which keeps the numbering gapless for
								    // the fix loop.
								    String RepPIDKey = "VPMRepresentation PID" + pidMapKey;
									if (
										isMandatoryFlag.getValue().compareToIgnoreCase("TRUE") == 0 &&
										isOnceInstantiableFlag.getValue().compareToIgnoreCase("TRUE") == 0 &&
										VUsage.getValue().compareToIgnoreCase("3DPart")      == 0 &&
										VDiscipline.getValue().compareToIgnoreCase("Design")  == 0
									  ){
								    	AllSharedRep2StatusRegularValid.add(RepPID);
								    	AllRep2PID.put(RepPIDKey, RepPID);										
										pidMapKey++;
									} else if (
										isMandatoryFlag.getValue().compareToIgnoreCase("TRUE") != 0 &&
										VUsage.getValue().compareToIgnoreCase("3DPart")      != 0 &&
										VDiscipline.getValue().compareToIgnoreCase("Design")  == 0
									  ){
								    	AllSharedRep2StatusRegular.add(RepPID);		
								    	AllRep2PID.put(RepPIDKey, RepPID);
										pidMapKey++;
									} else {
								    	AllSharedRep2StatusRegularInvalid.add(RepPID);	
								    	AllRep2PID.put(RepPIDKey, RepPID);
										pidMapKey++;
									}
										
								}
							}		
						}				
						
					} // End FOR

					// The number of classified representations. Example: three 3DShapes classified
					// leave pidMapKey at 4, so "3" is stored as "Incorrect RepCount".
					String maxRepFound = String.valueOf(pidMapKey-1);
					// 3DPart reference whose representations are all regular: fix to regular product
					if( pIsRef_V_usage_3DPart && AllSharedRep2StatusRegular.size() == repInstanceCount)
					{	
						erc = "ERROR_INCORRECT_MULTIINSTANTIATED_REFERENCE_HAVING_ALL_VALID_3DSHAPE_FIXTOREGULARPRODUCT";
				        AllRep2PID.put("Incorrect RepCount", maxRepFound);
				        AllRep2PID.put("FixTo3DPartOnly", FixTo3DPartOnly);
						_service.DeclareErrorToFix(this,lPLMCurretObj,_writer, erc, AllRep2PID);
						
					} // Terminal 3DPart reference with a single valid 3DPart representation, or regular reference with only regular representations
					else if(
							(pIsRef_V_usage_3DPart && Ref_V_isTer && AllSharedRep2StatusRegularValid.size() == 1 && AllSharedRep2StatusRegularInvalid.size() == 0)
							|| ( !pIsRef_V_usage_3DPart && AllSharedRep2StatusRegular.size() == repInstanceCount)
						   )
					{
						_log.trace("Valid MultiInstantiated Reference found with PLMID : [" + lPLMCurretObj + "]");
					}
					else							
					{
						// Any other mix is reported with the INVALID code. Example: a terminal
						// 3DPart reference with two valid 3DPart representations has a valid-list
						// size of 2, so it lands here.
						erc = "ERROR_INCORRECT_MULTIINSTANTIATED_REFERENCE_HAVING_INVALID_3DSHAPE_FIXTOREGULARPRODUCT";
				        AllRep2PID.put("Incorrect RepCount", maxRepFound);
				        AllRep2PID.put("FixTo3DPartOnly", FixTo3DPartOnly);
						_service.DeclareErrorToFix(this,lPLMCurretObj,_writer,erc,AllRep2PID);
					}
				}
				else
				{
					_log.error("No relationship Found" );
				}
			} catch (MatrixException e) {
				_log.error("ERROR: MatrixException Found");
				e.printStackTrace();

			}
		}
		return true;
	}
	
	/**
	 * Counts the outgoing relationships of _V6ObjInTest that are VPMRepInstance kinds. If the
	 * relationship query throws, the trace is printed, the list stays null and the result is 0.
	 */
	private int GetVPMRepInstanceCount()
	{
		XPGQueryCheckerServices  lServ        = _service.GetQueryServices();
		int                      repInstanceCount = 0;
		
		RelationshipList repList           = null;
		
		try {
		     repList                = _V6ObjInTest.getFromRelationship(_MyRuleContext);
		} catch (MatrixException e1) {
			e1.printStackTrace();
		}
		
		if( repList != null && repList.size() > 0 )
		{
			for (int j = 0; j < repList.size() ; j++)
			{
			    Relationship CurrentRel = (Relationship)repList.get(j); 
			    String       relTypeName = CurrentRel.getTypeName();
			    
			    if(lServ.Rel_T1IsaKindOfT2(_MyRuleContext, relTypeName, "VPMRepInstance"))
			    {
			    	repInstanceCount++;
			    }
			}
		}
		
		return repInstanceCount;
	}
	
	// Check if Reference is a 3DPart to know which rules need to be applied;
	// updates the reference status flags and appends the matching suffix to the error code
	private String CheckIfRefIs3DPart( String errorCodeToAdd)
	{
		XPGQueryCheckerServices       lServ        = _service.GetQueryServices();
		
		// The names are resolved from the object's own type and read back through the
		// "attribute[...]" selectables, so they must have been included in the select list used by
		// the fetch.
		String V_usageAttName       = lServ.GetM1AttributeName(_MyRuleContext, _V6ObjInTest.getSelectData("type"), "V_usage");
		String V_isTerminalAttName  = lServ.GetM1AttributeName(_MyRuleContext, _V6ObjInTest.getSelectData("type"), "V_isTerminal");

		
		if( V_usageAttName != null && V_isTerminalAttName != null )
		{
			
			// Usage 3DPart with V_isTerminal True is the consistent 3DPart case: both flags become
			// true and no suffix is added.
			if(	_V6ObjInTest.getSelectData("attribute[" + V_usageAttName + "]").compareToIgnoreCase("3DPart")  == 0 &&
				_V6ObjInTest.getSelectData("attribute[" + V_isTerminalAttName + "]").compareToIgnoreCase("True") == 0
			  )
			{
				Is_Ref_V_usage_3DPart = true;
				Ref_V_isTerminal  = true;
			}else if (
					 _V6ObjInTest.getSelectData("attribute[" + V_usageAttName + "]").compareToIgnoreCase("3DPart")  == 0 &&
					 _V6ObjInTest.getSelectData("attribute[" + V_isTerminalAttName + "]").compareToIgnoreCase("True") != 0
					)
			{
				Is_Ref_V_usage_3DPart = true;
				Ref_V_isTerminal  = false;
				// A 3DPart reference that is not terminal gets "_TERMINAL", marking the terminal
				// flag as the inconsistency.
				errorCodeToAdd = errorCodeToAdd + "_TERMINAL";
			}else if (
					 _V6ObjInTest.getSelectData("attribute[" + V_usageAttName + "]").compareToIgnoreCase("3DPart")  != 0 &&
					 _V6ObjInTest.getSelectData("attribute[" + V_isTerminalAttName + "]").compareToIgnoreCase("True") == 0
					)
			{
				Is_Ref_V_usage_3DPart = false;
				Ref_V_isTerminal  = true;
				// A terminal reference whose usage is not 3DPart gets "_REFUSAGE".
				errorCodeToAdd = errorCodeToAdd + "_REFUSAGE";
			}else if (
				 _V6ObjInTest.getSelectData("attribute[" + V_usageAttName + "]").compareToIgnoreCase("3DPart")  != 0 &&
				 _V6ObjInTest.getSelectData("attribute[" + V_isTerminalAttName + "]").compareToIgnoreCase("True") != 0
				)
			{
				Is_Ref_V_usage_3DPart = false;
				Ref_V_isTerminal  = false;
				// Neither condition holds: both flags are false and "_REFUSAGE_TERMINAL" is
				// appended. The four branches together cover every pair of values.
				errorCodeToAdd = errorCodeToAdd + "_REFUSAGE_TERMINAL";
			}			
		}
		
		return errorCodeToAdd;		
		
	}
	
	/**
	 * Returns true only when the type is exactly "VPMReference". Other types return false without
	 * any check. For a reference, the method first derives the status flags and code prefix, then
	 * takes the multi-instantiation path when there is more than one RepInstance, or checks the
	 * single representation otherwise.
	 */
	private boolean Isa3DPartRef()
	{
		XPGQueryCheckerServices  lServ        = _service.GetQueryServices();
		
		String repPhysicalID = _V6ObjInTest.getSelectData("physicalid");
		String repLogicalID  = _V6ObjInTest.getSelectData("logicalid");
		String repMajorID    = _V6ObjInTest.getSelectData("majorid");
		String repType       = _V6ObjInTest.getSelectData("type");
		
		PLMID  lPLMCurretObj = new PLMID(repType,repPhysicalID,repLogicalID,repMajorID);
		
		String this3DPartType = repType;
		
		String FixTo3DPartOnly = _service.IsFixTo3DPartOnly();
		
		// Init variable indicating Reference status
		Is_Ref_V_usage_3DPart = false;
		Ref_V_isTerminal  = false;
		
		String main_error_code = "ERR_INCORRECT";
		
		// equals is case-sensitive here, unlike the compareToIgnoreCase tests used elsewhere.
		if(this3DPartType.equals("VPMReference"))
		{
			// First we check and update Ref_V_usage_3DPart & Ref_V_isTerminal
			main_error_code = CheckIfRefIs3DPart(main_error_code);

			try{			
				RelationshipList repList = _V6ObjInTest.getFromRelationship(_MyRuleContext);
				BusinessObject   RefBO   = null;

	            // GetVPMRepInstanceCount queries the relationships again. The repList fetched
	            // above is only used when the count is 0 or 1, so the loop below handles at most
	            // one representation.
	            if (GetVPMRepInstanceCount() > 1) {
		            CheckMultiInstantiatedReferenceFor3DPartIntegrity( Is_Ref_V_usage_3DPart, Ref_V_isTerminal);
				} else if( repList != null && repList.size() > 0 )
				{
					_log.trace(repList.size() + " relationships Found");	
					
					for (int j = 0; j < repList.size() ; j++)
					{
						Relationship CurrentRel = (Relationship)repList.get(j); 
						String       relTypeName = CurrentRel.getTypeName();
						
						_log.trace("relationships [" + j + "] type=" + relTypeName);
						
						if(lServ.Rel_T1IsaKindOfT2(_MyRuleContext, relTypeName, "VPMRepInstance"))
						{
							RefBO = CurrentRel.getTo();
							
							String RepPID = RefBO.getPhysicalId(_MyRuleContext);
							
							_log.trace("BO found ==[" + RefBO.getTypeName() + "]");				
							
							// Example: a non-terminal 3DPart reference has the prefix
							// "ERR_INCORRECT_TERMINAL". With a fully valid 3DPart representation,
							// the fourth branch appends "_FIXTOREGULARPRODUCT", giving a code that
							// fix maps to FixToRegularProduct.
							main_error_code = CheckRepReferenceAttributes(RefBO, Is_Ref_V_usage_3DPart, Ref_V_isTerminal, main_error_code);

							// CheckRepReferenceAttributes returns the literal "" for the valid
							// cases; any other result is declared together with the representation
							// PID.
							if(main_error_code != "")
							{	
								// the representation PID is stored so that the fix can also update the representation
								HashMap errorContext = new HashMap();
								errorContext.put("VPMRepresentation PID", RepPID);
								errorContext.put("FixTo3DPartOnly", FixTo3DPartOnly);

								_service.DeclareErrorToFix(this, lPLMCurretObj, _writer, main_error_code, errorContext);
								
								// Reset error code after declaring new
								main_error_code = "";
							}							
						}
					}	
				}
			} catch (MatrixException e) {
				e.printStackTrace();
			}
					
		  // A VPMReference returns true even when a MatrixException was caught and only printed.
		  return true;
		}
		
		return false;
	}
	
	// Test that Rep is aggregated by Reference with correct rules here
	private boolean Isa3DPartRepRef()
	{
		XPGQueryCheckerServices  lServ        = _service.GetQueryServices();
		
		
		/* *********************************** Check Attribute Value ******************************** */
		// On a 3DShape, property V_usage=3DPart implies property V_isMandatory=True
		// and property V_discipline=Design
		//IsMandatory       ======> V_isMandatory
		//Attribute Usage   ======> V_usage  ======> 3DPart
		//Attribute Discp   ======> V_discipline ======> Design
		
		String usage_AttName               = lServ.GetM1AttributeName(_MyRuleContext, _V6ObjInTest.getSelectData("type"), "V_usage");
		String usage_mandatory_AttName     = lServ.GetM1AttributeName(_MyRuleContext, _V6ObjInTest.getSelectData("type"), "V_isMandatory");
		String discr_AttName               = lServ.GetM1AttributeName(_MyRuleContext, _V6ObjInTest.getSelectData("type"), "V_discipline");
		
		String repPhysicalID = _V6ObjInTest.getSelectData("physicalid");
		String repLogicalID  = _V6ObjInTest.getSelectData("logicalid");
		String repMajorID    = _V6ObjInTest.getSelectData("majorid");
		String repType       = _V6ObjInTest.getSelectData("type");
		
		PLMID  lPLMCurretObj = new PLMID(repType,repPhysicalID,repLogicalID,repMajorID);
		
		if( usage_AttName != null && usage_mandatory_AttName != null && discr_AttName != null )
		{
		  // Only representations whose usage is 3DPart are examined further; the others are not
		  // 3DPart representations and return false below.
		  if(	_V6ObjInTest.getSelectData("attribute[" + usage_AttName + "]").compareToIgnoreCase("3DPart")  == 0 )
		  {	
		    if(!(_V6ObjInTest.getSelectData("attribute[" + usage_mandatory_AttName + "]").compareToIgnoreCase("True") == 0 &&
			     _V6ObjInTest.getSelectData("attribute[" + discr_AttName + "]").compareToIgnoreCase("Design") == 0
		      )
			  )
		    {
			  // The message embeds the resolved attribute names. It is declared without a context
			  // map, so fix finds no representation PID for it.
			  _service.DeclareErrorToFix(this,lPLMCurretObj, _writer, usage_AttName + " set to 3DPart but " + usage_mandatory_AttName + " and/or " + discr_AttName + " have invalid values", null);
			  return false;
		    }else if(repType.compareToIgnoreCase("3DShape") != 0){
			  _service.DeclareErrorToFix(this,lPLMCurretObj, _writer, "Invalid type[" + repType + "] for this 3DPart Representation", null);
			  return false;
		    }
		    else{
			  return true;
		    }
		  }			
		  return false;
		}
		
		return false;
	}	
	
	/**
	 * Uses error.objectId as the reference PID and reads the representation PID, the Description
	 * code and the FixTo3DPartOnly flag from the error's hashtable, then routes the error to a fix
	 * method. When FixTo3DPartOnly is Yes, every code is repaired toward 3DPart; otherwise the
	 * code selects the repair.
	 */
	public void fix(Context context, DCError error)
	{

		this._log.trace(getClass().getSimpleName(), "fix: error name[" + 
				error.Name + "]");
		this._log.trace(getClass().getSimpleName(), "fix: error PLMID[" + error.PLMID + "]");
		this._log.trace(getClass().getSimpleName(), "fix: error expected value[" + error.getExpectedValue() + "]");		
		
		String WorkObj3DPart = error.objectId;  
		
		Hashtable h = error.getHashtableError();
		
		// This key is the one Isa3DPartRef puts in its error context. Multi-instantiation errors
		// store numbered keys instead, and FixMultiInstantiatedReference reads those itself.
		String this3DPartPID = (String)h.get("VPMRepresentation PID");
		String ErrDetected   = (String)h.get("Description");
		String FixTo3DPartOnly = (String)h.get("FixTo3DPartOnly"); // Find specific property indicating that reference can only be fix to 3D part 
		String Impacted3DShapePID =  "";
		
		// compareToIgnoreCase accepts "yes" or "YES" as well. For a single-representation code,
		// both the reference and the representation are converted to 3DPart.
		if(FixTo3DPartOnly.compareToIgnoreCase("Yes") == 0)
		{
			// Both multi-instantiation codes go to FixMultiInstantiatedReference in "FixTo3DPart"
			// mode, which converts only the first numbered representation to 3DPart.
			if(ErrDetected.equals("ERROR_INCORRECT_MULTIINSTANTIATED_REFERENCE_HAVING_ALL_VALID_3DSHAPE_FIXTOREGULARPRODUCT") || ErrDetected.equals("ERROR_INCORRECT_MULTIINSTANTIATED_REFERENCE_HAVING_INVALID_3DSHAPE_FIXTOREGULARPRODUCT"))
			{
	            FixMultiInstantiatedReference( context,  WorkObj3DPart, error,"FixTo3DPart");
			}
			else
			    FixTo3DPart( context, WorkObj3DPart, this3DPartPID);
		}else{
			
			switch(ErrDetected)
			{
				// Codes ending in FIXTOREGULARPRODUCT for a single representation reset both the
				// reference and its representation to regular product values.
				case "ERR_INCORRECT_TERMINAL_FIXTOREGULARPRODUCT":
				case "ERR_INCORRECT_REFUSAGE_FIXTOREGULARPRODUCT":
				case "ERR_INCORRECT_MANDATORY_FIXTOREGULARPRODUCT":
				case "ERR_INCORRECT_ONCEINSTANTIABLE_FIXTOREGULARPRODUCT":
				case "ERR_INCORRECT_REFUSAGE_TERMINAL_FIXTOREGULARPRODUCT":
				case "ERR_INCORRECT_REFUSAGE_ONCEINSTANTIABLE_FIXTOREGULARPRODUCT":
				case "ERR_INCORRECT_REFUSAGE_3DSHAPEUSAGE_DISCIPLINE_FIXTOREGULARPRODUCT":
				case "ERR_INCORRECT_TERMINAL_ONCEINSTANTIABLE_FIXTOREGULARPRODUCT":
				case "ERR_INCORRECT_REFUSAGE_MANDATORY_FIXTOREGULARPRODUCT":
				case "ERR_INCORRECT_TERMINAL_MANDATORY_FIXTOREGULARPRODUCT": 
				case "ERR_INCORRECT_REFUSAGE_TERMINAL_MANDATORY_FIXTOREGULARPRODUCT":
				case "ERR_INCORRECT_REFUSAGE_TERMINAL_ONCEINSTANTIABLE_FIXTOREGULARPRODUCT":
					FixToRegularProduct( context, WorkObj3DPart, this3DPartPID);
					break;
					
				// Only the reference usage is wrong here, so the representation PID is passed as
				// null and the representation is left unchanged.
				case "ERR_INCORRECT_REFUSAGE_FIXTO3DPART":
					FixTo3DPart( context, WorkObj3DPart, null);
					break;
				
				// Only the representation is wrong, so a null reference PID leaves the reference
				// unchanged.
				case "ERR_INCORRECT_DISCIPLINE_FIXTO3DPART":
				case "ERR_INCORRECT_3DSHAPEUSAGE_FIXTO3DPART":
				case "ERR_INCORRECT_3DSHAPEUSAGE_DISCIPLINE_FIXTO3DPART":
			    	FixTo3DPart( context, null, this3DPartPID);
					break;
					
				// Both the reference usage and a representation attribute are wrong, so both
				// objects are converted.
				case "ERR_INCORRECT_REFUSAGE_DISCIPLINE_FIXTO3DPART":
				case "ERR_INCORRECT_REFUSAGE_3DSHAPEUSAGE_FIXTO3DPART":
					FixTo3DPart( context, WorkObj3DPart, this3DPartPID);
					break;
					
				// Every representation is already regular, so only the reference usage is cleared.
				case "ERROR_INCORRECT_MULTIINSTANTIATED_REFERENCE_HAVING_ALL_VALID_3DSHAPE_FIXTOREGULARPRODUCT":
					FixToRegularProduct( context, WorkObj3DPart, null);
					break;
					
				case "ERROR_INCORRECT_MULTIINSTANTIATED_REFERENCE_HAVING_INVALID_3DSHAPE_FIXTOREGULARPRODUCT":
					FixMultiInstantiatedReference( context,  WorkObj3DPart, error,"FixToRegularProduct");
					break;
					
				// Any Description not listed above leaves the objects unchanged; only the trace
				// line is written.
				default:
					_log.trace("Due to un-identified error, fix cannot be performed further..");
					break;
			
	
			}
		}
	}
		
	
	/********************************************* Error Fix Area************************************************/
	
	public void FixTo3DPart(final Context context, final String RefPID, final String RepPID)
	{
		
		try{
			
			XPGQueryCheckerServices  lServ             = _service.GetQueryServices();
			  
			// The shared context field is replaced, so later checks in the same instance use this
			// context.
			_MyRuleContext = context;
			

			String IMPACTEDATTRIBUTE1 = null;
			String IMPACTEDATTRIBUTE2 = null;
			String IMPACTEDATTRIBUTE3 = null;
			String IMPACTEDATTRIBUTE4 = null;
			String ATTRIBUTEMODIFICATIONVALUE1 = null;
			String ATTRIBUTEMODIFICATIONVALUE2 = null;
		

			if(RefPID != null)
			{
				BusinessObject refBO = new BusinessObject(RefPID);
				
				// fix VPMReference if RefPID not null
				IMPACTEDATTRIBUTE3         = lServ.GetM1AttributeName(_MyRuleContext, "VPMReference", "V_isTerminal");
				IMPACTEDATTRIBUTE4         = lServ.GetM1AttributeName(_MyRuleContext, "VPMReference", "V_usage");
				ATTRIBUTEMODIFICATIONVALUE1 = "TRUE";
				ATTRIBUTEMODIFICATIONVALUE2 = "3DPart";

				refBO.setAttributeValue(_MyRuleContext, IMPACTEDATTRIBUTE4, ATTRIBUTEMODIFICATIONVALUE2);
				refBO.setAttributeValue(_MyRuleContext, IMPACTEDATTRIBUTE3, ATTRIBUTEMODIFICATIONVALUE1);	
			}
			
			if(RepPID != null)
			{
				// fix VPMRepresentation if RepPID not null
				IMPACTEDATTRIBUTE1          = lServ.GetM1AttributeName(_MyRuleContext, "3DShape", "V_usage");
				IMPACTEDATTRIBUTE2          = lServ.GetM1AttributeName(_MyRuleContext, "3DShape", "V_isMandatory");
				String IMPACTEDATTRIBUTE3_2 = lServ.GetM1AttributeName(_MyRuleContext, "3DShape", "V_isOnceInstantiable");
				String IMPACTEDATTRIBUTE4_2 = lServ.GetM1AttributeName(_MyRuleContext, "3DShape", "V_discipline");
				ATTRIBUTEMODIFICATIONVALUE1 = "3DPart";
				ATTRIBUTEMODIFICATIONVALUE2 = "Design";
				String ATTRIBUTEMODIFICATIONVALUE3 = "TRUE";
				String ATTRIBUTEMODIFICATIONVALUE4 = "TRUE";
				
				BusinessObject repBO = new BusinessObject(RepPID);
				
				repBO.setAttributeValue(_MyRuleContext, IMPACTEDATTRIBUTE1, ATTRIBUTEMODIFICATIONVALUE1);
				repBO.setAttributeValue(_MyRuleContext, IMPACTEDATTRIBUTE4_2, ATTRIBUTEMODIFICATIONVALUE2);
				repBO.setAttributeValue(_MyRuleContext, IMPACTEDATTRIBUTE2, ATTRIBUTEMODIFICATIONVALUE3);			
				repBO.setAttributeValue(_MyRuleContext, IMPACTEDATTRIBUTE3_2, ATTRIBUTEMODIFICATIONVALUE4);
			}

		} catch (MatrixException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Clears the reference's V_usage by writing an empty string. On the representation it writes
	 * V_usage 3DShape, V_isMandatory FALSE and V_discipline Design, which matches the regular
	 * classification used in the checks (mandatory not TRUE, usage not 3DPart, Design).
	 * V_isTerminal and V_isOnceInstantiable keep their current values.
	 */
	public void FixToRegularProduct(final Context context, final String RefPID, final String RepPID) {
		try {
			XPGQueryCheckerServices lServ = this._service.GetQueryServices();

			this._MyRuleContext = context;

			String IMPACTEDATTRIBUTE1 = null;
			String IMPACTEDATTRIBUTE2 = null;

			String IMPACTEDATTRIBUTE4 = null;
			
			String IMPACTEDATTRIBUTE6 = null;

			String ATTRIBUTEMODIFICATIONVALUE2 = null;

			if(RefPID != null) {
				BusinessObject refBO = new BusinessObject(RefPID);

				String IMPACTEDATTRIBUTE3 = lServ.GetM1AttributeName(this._MyRuleContext, "VPMReference", "V_isTerminal");
				IMPACTEDATTRIBUTE4 = lServ.GetM1AttributeName(this._MyRuleContext, "VPMReference", "V_usage");

				ATTRIBUTEMODIFICATIONVALUE2 = "";

				refBO.setAttributeValue(this._MyRuleContext, IMPACTEDATTRIBUTE4, ATTRIBUTEMODIFICATIONVALUE2);
			}

			if (RepPID != null) {
				IMPACTEDATTRIBUTE1 = lServ.GetM1AttributeName(this._MyRuleContext, "3DShape", "V_usage");
				IMPACTEDATTRIBUTE2 = lServ.GetM1AttributeName(this._MyRuleContext, "3DShape", "V_isMandatory");
				lServ.GetM1AttributeName(this._MyRuleContext, "3DShape", "V_isOnceInstantiable");
				IMPACTEDATTRIBUTE6 = lServ.GetM1AttributeName(this._MyRuleContext, "3DShape", "V_discipline");
				String ATTRIBUTEMODIFICATIONVALUE1 = "3DShape";
				String ATTRIBUTEMODIFICATIONVALUE2becarefull = "FALSE";
				String ATTRIBUTEMODIFICATIONVALUE6 = "Design";

				BusinessObject repBO = new BusinessObject(RepPID);

				repBO.setAttributeValue(this._MyRuleContext, IMPACTEDATTRIBUTE1, ATTRIBUTEMODIFICATIONVALUE1);

				repBO.setAttributeValue(this._MyRuleContext, IMPACTEDATTRIBUTE2, ATTRIBUTEMODIFICATIONVALUE2becarefull);

				repBO.setAttributeValue(this._MyRuleContext, IMPACTEDATTRIBUTE6, ATTRIBUTEMODIFICATIONVALUE6);
			}
		} catch (MatrixException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Updates the reference according to Method, then walks the numbered representation keys 1
	 * through "Incorrect RepCount" from the error hashtable. In FixTo3DPart mode with
	 * FixTo3DPartOnly Yes, only the first representation becomes 3DPart and the rest become
	 * regular. fix passes "FixToRegularProduct" only when FixTo3DPartOnly is not Yes, so in that
	 * mode every representation becomes regular.
	 */
	public void FixMultiInstantiatedReference(final Context context, final String RefPID, final DCError error, final String Method)
	{	
		try{
			XPGQueryCheckerServices  lServ             = _service.GetQueryServices();	  
			
			_MyRuleContext = context;	
			
			String RepPID;
			BusinessObject refBO = null;
			BusinessObject repBO = null;
			Integer RepCount;
			Hashtable h = error.getHashtableError();
			String FixTo3DPartOnly = (String)h.get("FixTo3DPartOnly");
			String IMPACTEDATTRIBUTE1 = null;
			String IMPACTEDATTRIBUTE2 = null;
			String IMPACTEDATTRIBUTE3 = null;
			String IMPACTEDATTRIBUTE4 = null;
			String ATTRIBUTEMODIFICATIONVALUE1 = null;
			String ATTRIBUTEMODIFICATIONVALUE2 = null;
			String ATTRIBUTEMODIFICATIONVALUE4 = null;
			
			if(RefPID != null)
			{
				refBO = new BusinessObject(RefPID);
				
				IMPACTEDATTRIBUTE3 = lServ.GetM1AttributeName(_MyRuleContext, "VPMReference", "V_isTerminal");
				IMPACTEDATTRIBUTE4 = lServ.GetM1AttributeName(_MyRuleContext, "VPMReference", "V_usage");
				
				Attribute listAttr  = refBO.getAttributeValues(_MyRuleContext, IMPACTEDATTRIBUTE3,true);
				Attribute listAttr4  = refBO.getAttributeValues(_MyRuleContext, IMPACTEDATTRIBUTE4,true);
				
				// The reference values match FixTo3DPart and FixToRegularProduct respectively; any
				// other Method string leaves the reference unchanged.
				if(Method.equals("FixTo3DPart"))
				{
			      ATTRIBUTEMODIFICATIONVALUE2 = "3DPart";
			      ATTRIBUTEMODIFICATIONVALUE1 = "TRUE";

			      refBO.setAttributeValue(_MyRuleContext, IMPACTEDATTRIBUTE4, ATTRIBUTEMODIFICATIONVALUE2);
			      refBO.setAttributeValue(_MyRuleContext, IMPACTEDATTRIBUTE3, ATTRIBUTEMODIFICATIONVALUE1);	
				}
				else if(Method.equals("FixToRegularProduct"))
				{
				  ATTRIBUTEMODIFICATIONVALUE2 = "";	
				  refBO.setAttributeValue(_MyRuleContext, IMPACTEDATTRIBUTE4, ATTRIBUTEMODIFICATIONVALUE2);
				}

				
			}
			// The count was stored as a decimal string by the check. Example: "3" leads to reads
			// of "VPMRepresentation PID1" through "VPMRepresentation PID3".
			RepCount = Integer.valueOf((String)h.get("Incorrect RepCount"));
			
			int FixOnceIn3DPartOnly = 0;

			if(RepCount > 0)
			{
				for(int i = 1 ; i<= RepCount.intValue(); i++)
				{
					RepPID = (String)h.get("VPMRepresentation PID" + i);
					
					repBO = new BusinessObject(RepPID);
					
					IMPACTEDATTRIBUTE1 = lServ.GetM1AttributeName(_MyRuleContext, "3DShape", "V_usage");
					IMPACTEDATTRIBUTE2 = lServ.GetM1AttributeName(_MyRuleContext, "3DShape", "V_isMandatory");
					IMPACTEDATTRIBUTE3 = lServ.GetM1AttributeName(_MyRuleContext, "3DShape", "V_isOnceInstantiable");
					IMPACTEDATTRIBUTE4 = lServ.GetM1AttributeName(_MyRuleContext, "3DShape", "V_discipline");						
					
					// When only a 3DPart fix is allowed, the first representation is converted to a 3DPart; the others become regular 3DShapes
					if(FixTo3DPartOnly.compareToIgnoreCase("Yes") == 0 && FixOnceIn3DPartOnly == 0)
					{
						FixTo3DPart(context,null,RepPID);
						FixOnceIn3DPartOnly = 1;
					}
					else if(IMPACTEDATTRIBUTE1 != null && IMPACTEDATTRIBUTE2 != null && IMPACTEDATTRIBUTE3 != null && IMPACTEDATTRIBUTE4 != null)
					{
						Attribute  VUsage                 = repBO.getAttributeValues(_MyRuleContext, IMPACTEDATTRIBUTE1,true);
						Attribute  isMandatoryFlag        = repBO.getAttributeValues(_MyRuleContext, IMPACTEDATTRIBUTE2,true);
						Attribute  isOnceInstantiableFlag = repBO.getAttributeValues(_MyRuleContext, IMPACTEDATTRIBUTE3,true);
						Attribute  VDiscipline            =	repBO.getAttributeValues(_MyRuleContext, IMPACTEDATTRIBUTE4,true);

						ATTRIBUTEMODIFICATIONVALUE1 = "3DShape";
						ATTRIBUTEMODIFICATIONVALUE2 = "FALSE";
						ATTRIBUTEMODIFICATIONVALUE4 = "Design";

						repBO.setAttributeValue(_MyRuleContext, IMPACTEDATTRIBUTE1, ATTRIBUTEMODIFICATIONVALUE1);
						repBO.setAttributeValue(_MyRuleContext, IMPACTEDATTRIBUTE2, ATTRIBUTEMODIFICATIONVALUE2);
						repBO.setAttributeValue(_MyRuleContext, IMPACTEDATTRIBUTE4, ATTRIBUTEMODIFICATIONVALUE4);					
					}
				}
			}   
			
		} catch (MatrixException e) {
			e.printStackTrace();
		}		
	}	
	
	/**
	 * Combines the reference flags with the four 3DShape values of RefBO and returns either "" or
	 * an error code. The first matching branch wins, so the order of the branches below decides
	 * the result. Most branches append a suffix to the prefix built by CheckIfRefIs3DPart.
	 * Example: a terminal reference with non-3DPart usage has the prefix "ERR_INCORRECT_REFUSAGE";
	 * with a fully valid 3DPart shape the fifth branch yields
	 * "ERR_INCORRECT_REFUSAGE_FIXTO3DPART", which fix repairs on the reference only.
	 */
	public String CheckRepReferenceAttributes(BusinessObject RefBO, boolean Ref_V_usage_3DPart, boolean Ref_V_isTer, String erc)
	{
		boolean RepRepIsValid = false;
		
		try{
			XPGQueryCheckerServices  lServ             = _service.GetQueryServices();
	
			String usage_3DPart_AttName       = lServ.GetM1AttributeName(_MyRuleContext, RefBO.getTypeName(), "V_isMandatory");
			String once_inst_able_AttName     = lServ.GetM1AttributeName(_MyRuleContext, RefBO.getTypeName(), "V_isOnceInstantiable");
			String usage_AttName              = lServ.GetM1AttributeName(_MyRuleContext, RefBO.getTypeName(), "V_usage");
			String discrAttName               = lServ.GetM1AttributeName(_MyRuleContext, RefBO.getTypeName(), "V_discipline");
			
			// Only a 3DShape with all four attribute names resolved is evaluated. For anything
			// else, RepRepIsValid stays false and the result is forced to "" below.
			if(usage_3DPart_AttName != null && once_inst_able_AttName != null && usage_AttName != null && discrAttName != null
					&& RefBO.getTypeName().compareToIgnoreCase("3DShape") == 0)
			{
				RepRepIsValid = true;
				Attribute  isMandatoryFlag        = RefBO.getAttributeValues(_MyRuleContext, usage_3DPart_AttName,true);
				Attribute  isOnceInstantiableFlag = RefBO.getAttributeValues(_MyRuleContext, once_inst_able_AttName,true);
				Attribute  VUsage                 = RefBO.getAttributeValues(_MyRuleContext, usage_AttName,true);
				Attribute  VDiscipline            = RefBO.getAttributeValues(_MyRuleContext, discrAttName,true);

				// Derive the error code suffix from the reference status and the 3DShape attributes
				if (
					  Ref_V_usage_3DPart && 
					  Ref_V_isTer &&
					  VDiscipline.getValue().compareToIgnoreCase("Design")  == 0 &&
					  VUsage.getValue().compareToIgnoreCase("3DPart")       == 0 &&
					  isMandatoryFlag.getValue().compareToIgnoreCase("TRUE")  == 0 &&
					  isOnceInstantiableFlag.getValue().compareToIgnoreCase("TRUE") == 0
					)
				{					
					// A terminal 3DPart reference with a fully valid 3DPart shape is consistent,
					// so the prefix is discarded.
					erc = "";
					_log.trace("Valid 3DPart Scenario Found");					
				} 				
				else if(
					   Ref_V_usage_3DPart &&
					   VUsage.getValue().compareToIgnoreCase("3DPart")       != 0 &&
	                   isMandatoryFlag.getValue().compareToIgnoreCase("TRUE")  != 0 &&
	                   VDiscipline.getValue().compareToIgnoreCase("Design")  == 0
					) 
				{
					// This branch replaces the prefix entirely instead of appending to it, so a
					// 3DPart reference with a regular shape always gets
					// "ERR_INCORRECT_REFUSAGE_FIXTOREGULARPRODUCT", whatever the terminal flag is.
					erc = "ERR_INCORRECT_REFUSAGE_FIXTOREGULARPRODUCT";
				} 					
				else if (
				      !Ref_V_usage_3DPart &&						  
					  VDiscipline.getValue().compareToIgnoreCase("Design")  == 0 &&
					  VUsage.getValue().compareToIgnoreCase("3DPart")       != 0 &&
					  isMandatoryFlag.getValue().compareToIgnoreCase("TRUE")  != 0
					)
				{						  	  					
					// A non-3DPart reference with a regular Design shape is a valid regular
					// product, whatever the terminal flag is.
					erc = "";
					_log.trace("Valid Regular Product Scenario Found");
				} 					
				else if (
					  Ref_V_usage_3DPart && !Ref_V_isTer &&
					  VDiscipline.getValue().compareToIgnoreCase("Design")  == 0 &&
					  VUsage.getValue().compareToIgnoreCase("3DPart")       == 0 &&
					  isMandatoryFlag.getValue().compareToIgnoreCase("TRUE")  == 0 &&
					  isOnceInstantiableFlag.getValue().compareToIgnoreCase("TRUE") == 0
					)
				{
					erc = erc + "_FIXTOREGULARPRODUCT";
				}
				else if(
					  !Ref_V_usage_3DPart && Ref_V_isTer && 
					  VDiscipline.getValue().compareToIgnoreCase("Design")     == 0 &&
					  VUsage.getValue().compareToIgnoreCase("3DPart")       == 0 &&
					  isMandatoryFlag.getValue().compareToIgnoreCase("TRUE")  == 0 &&
					  isOnceInstantiableFlag.getValue().compareToIgnoreCase("TRUE") == 0
				    )
				{					
					erc = erc + "_FIXTO3DPART";
				}
				else if(
				      Ref_V_usage_3DPart && Ref_V_isTer && 
					  VDiscipline.getValue().compareToIgnoreCase("Design")     != 0 &&
					  VUsage.getValue().compareToIgnoreCase("3DPart")       == 0 &&
					  isMandatoryFlag.getValue().compareToIgnoreCase("TRUE")  == 0 &&
					  isOnceInstantiableFlag.getValue().compareToIgnoreCase("TRUE") == 0
				   )
				{
					// Example: a terminal 3DPart reference whose shape is valid except for its
					// discipline gets "ERR_INCORRECT_DISCIPLINE_FIXTO3DPART", and fix updates only
					// the representation.
					erc = erc + "_DISCIPLINE_FIXTO3DPART";
				}
				else if(
				      Ref_V_usage_3DPart && Ref_V_isTer && 
					  VDiscipline.getValue().compareToIgnoreCase("Design")     == 0 &&
					  VUsage.getValue().compareToIgnoreCase("3DPart")       != 0 &&
					  isMandatoryFlag.getValue().compareToIgnoreCase("TRUE")  == 0 &&
					  isOnceInstantiableFlag.getValue().compareToIgnoreCase("TRUE") == 0
				   )
				{
					erc = erc + "_3DSHAPEUSAGE_FIXTO3DPART";
				}	
				else if(
				      Ref_V_usage_3DPart && Ref_V_isTer && 
					  VDiscipline.getValue().compareToIgnoreCase("Design")     == 0 &&
					  VUsage.getValue().compareToIgnoreCase("3DPart")       == 0 &&
					  isMandatoryFlag.getValue().compareToIgnoreCase("TRUE")  == 0 &&
					  isOnceInstantiableFlag.getValue().compareToIgnoreCase("TRUE") != 0
				   )
				{
					// Shapes flagged mandatory but not once-instantiable are sent to the
					// regular-product fix, which leaves V_isOnceInstantiable unchanged.
					erc = erc + "_ONCEINSTANTIABLE_FIXTOREGULARPRODUCT";
				}	
				else if(
					 !Ref_V_usage_3DPart && Ref_V_isTer && 
					  VDiscipline.getValue().compareToIgnoreCase("Design")     != 0 &&
					  VUsage.getValue().compareToIgnoreCase("3DPart")       == 0 &&
					  isMandatoryFlag.getValue().compareToIgnoreCase("TRUE")  == 0 &&
					  isOnceInstantiableFlag.getValue().compareToIgnoreCase("TRUE") == 0
				    )
				{
					erc = erc + "_DISCIPLINE_FIXTO3DPART";
				}
				else if(
					 !Ref_V_usage_3DPart && Ref_V_isTer && 
					  VDiscipline.getValue().compareToIgnoreCase("Design")     == 0 &&
					  VUsage.getValue().compareToIgnoreCase("3DPart")       != 0 &&
					  isMandatoryFlag.getValue().compareToIgnoreCase("TRUE")  == 0 &&
					  isOnceInstantiableFlag.getValue().compareToIgnoreCase("TRUE") == 0
				   )
				{
					erc = erc + "_3DSHAPEUSAGE_FIXTO3DPART";
				}	
				else if(
				     !Ref_V_usage_3DPart && Ref_V_isTer && 
					  VDiscipline.getValue().compareToIgnoreCase("Design")     == 0 &&
					  VUsage.getValue().compareToIgnoreCase("3DPart")       == 0 &&
					  isMandatoryFlag.getValue().compareToIgnoreCase("TRUE")  == 0 &&
					  isOnceInstantiableFlag.getValue().compareToIgnoreCase("TRUE") != 0
				   )
				{
					erc = erc + "_ONCEINSTANTIABLE_FIXTOREGULARPRODUCT";
				}					
				else if(
				      Ref_V_usage_3DPart && !Ref_V_isTer && 
					  VDiscipline.getValue().compareToIgnoreCase("Design")     != 0 &&
					  VUsage.getValue().compareToIgnoreCase("3DPart")       == 0 &&
					  isMandatoryFlag.getValue().compareToIgnoreCase("TRUE")  == 0 &&
					  isOnceInstantiableFlag.getValue().compareToIgnoreCase("TRUE") == 0
				   )
				{
					erc = erc + "_FIXTOREGULARPRODUCT";
				}
				else if(
				      Ref_V_usage_3DPart && !Ref_V_isTer && 
					  VDiscipline.getValue().compareToIgnoreCase("Design")     == 0 &&
					  VUsage.getValue().compareToIgnoreCase("3DPart")       != 0 &&
					  isMandatoryFlag.getValue().compareToIgnoreCase("TRUE")  == 0 &&
					  isOnceInstantiableFlag.getValue().compareToIgnoreCase("TRUE") == 0
				   )
				{
					erc = erc + "_FIXTOREGULARPRODUCT";
				}
				else if(
				      Ref_V_usage_3DPart && Ref_V_isTer && 
					  VDiscipline.getValue().compareToIgnoreCase("Design")     == 0 &&
					  VUsage.getValue().compareToIgnoreCase("3DPart")       != 0 &&
					  isMandatoryFlag.getValue().compareToIgnoreCase("TRUE")  == 0 &&
					  isOnceInstantiableFlag.getValue().compareToIgnoreCase("TRUE") != 0
				   )
				{
					erc = erc + "_ONCEINSTANTIABLE_FIXTOREGULARPRODUCT";
				}
				else if(
					 !Ref_V_usage_3DPart && !Ref_V_isTer &&
					  isMandatoryFlag.getValue().compareToIgnoreCase("TRUE")  == 0 &&
					  isOnceInstantiableFlag.getValue().compareToIgnoreCase("TRUE") != 0
				   )
				{
					// With both reference flags false, the prefix is
					// "ERR_INCORRECT_REFUSAGE_TERMINAL", so this becomes
					// "ERR_INCORRECT_REFUSAGE_TERMINAL_ONCEINSTANTIABLE_FIXTOREGULARPRODUCT".
					erc = erc + "_ONCEINSTANTIABLE_FIXTOREGULARPRODUCT";
				}
				else if(
					 !Ref_V_usage_3DPart && !Ref_V_isTer &&
					  isMandatoryFlag.getValue().compareToIgnoreCase("TRUE")  == 0 &&
					  isOnceInstantiableFlag.getValue().compareToIgnoreCase("TRUE") == 0
				   )
				{
					erc = erc + "_FIXTOREGULARPRODUCT";
				}
				else if(
					 !Ref_V_usage_3DPart && Ref_V_isTer && 
					  VDiscipline.getValue().compareToIgnoreCase("Design")     != 0 &&
					  VUsage.getValue().compareToIgnoreCase("3DPart")       != 0 &&
					  isMandatoryFlag.getValue().compareToIgnoreCase("TRUE")  == 0 &&
					  isOnceInstantiableFlag.getValue().compareToIgnoreCase("TRUE") == 0
				   )
				{
					erc = erc + "_3DSHAPEUSAGE_DISCIPLINE_FIXTOREGULARPRODUCT";
				}
				else if(
					 !Ref_V_usage_3DPart && !Ref_V_isTer && 
					  VDiscipline.getValue().compareToIgnoreCase("Design")     != 0 &&
					  VUsage.getValue().compareToIgnoreCase("3DPart")       != 0 &&
					  isMandatoryFlag.getValue().compareToIgnoreCase("TRUE")  == 0 &&
					  isOnceInstantiableFlag.getValue().compareToIgnoreCase("TRUE") == 0
				   )
				{
					erc = erc + "_FIXTOREGULARPRODUCT";
				}
				else if(
					 !Ref_V_usage_3DPart &&
					  VDiscipline.getValue().compareToIgnoreCase("Design")     != 0 &&
					  VUsage.getValue().compareToIgnoreCase("3DPart")       != 0 &&
					  isMandatoryFlag.getValue().compareToIgnoreCase("TRUE")  == 0 &&
					  isOnceInstantiableFlag.getValue().compareToIgnoreCase("TRUE") != 0
				   )
				{
					erc = erc + "_ONCEINSTANTIABLE_FIXTOREGULARPRODUCT";
				}
				else if(
					 !Ref_V_usage_3DPart &&
					  VDiscipline.getValue().compareToIgnoreCase("Design")     != 0 &&
					  VUsage.getValue().compareToIgnoreCase("3DPart")       == 0 &&
					  isMandatoryFlag.getValue().compareToIgnoreCase("TRUE")  == 0 &&
					  isOnceInstantiableFlag.getValue().compareToIgnoreCase("TRUE") != 0
				   )
				{
					erc = erc + "_ONCEINSTANTIABLE_FIXTOREGULARPRODUCT";
				}
				else if(
				      Ref_V_usage_3DPart && !Ref_V_isTer &&
					  isMandatoryFlag.getValue().compareToIgnoreCase("TRUE")  == 0 &&
					  isOnceInstantiableFlag.getValue().compareToIgnoreCase("TRUE") != 0
				   )
				{
					erc = erc + "_ONCEINSTANTIABLE_FIXTOREGULARPRODUCT";
				}
				else if(
				      Ref_V_usage_3DPart && Ref_V_isTer && 
					  VDiscipline.getValue().compareToIgnoreCase("Design")     != 0 &&
					  VUsage.getValue().compareToIgnoreCase("3DPart")       != 0 &&
					  isMandatoryFlag.getValue().compareToIgnoreCase("TRUE")  == 0 &&
					  isOnceInstantiableFlag.getValue().compareToIgnoreCase("TRUE") == 0
				   )
				{
					erc = erc + "_3DSHAPEUSAGE_DISCIPLINE_FIXTO3DPART";
				}
				else if(
				      Ref_V_usage_3DPart && Ref_V_isTer && 
					  VDiscipline.getValue().compareToIgnoreCase("Design")     != 0 &&
					  VUsage.getValue().compareToIgnoreCase("3DPart")       != 0 &&
					  isMandatoryFlag.getValue().compareToIgnoreCase("TRUE")  == 0 &&
					  isOnceInstantiableFlag.getValue().compareToIgnoreCase("TRUE") != 0
				   )
				{
					erc = erc + "_ONCEINSTANTIABLE_FIXTOREGULARPRODUCT";
				}
				else if(
				      Ref_V_usage_3DPart && Ref_V_isTer && 
					  VDiscipline.getValue().compareToIgnoreCase("Design")     != 0 &&
					  VUsage.getValue().compareToIgnoreCase("3DPart")       == 0 &&
					  isMandatoryFlag.getValue().compareToIgnoreCase("TRUE")  == 0 &&
					  isOnceInstantiableFlag.getValue().compareToIgnoreCase("TRUE") != 0
				   )
				{
					erc = erc + "_ONCEINSTANTIABLE_FIXTOREGULARPRODUCT";
				}
				else if(
				      Ref_V_usage_3DPart && !Ref_V_isTer && 
					  VDiscipline.getValue().compareToIgnoreCase("Design")     != 0 &&
					  VUsage.getValue().compareToIgnoreCase("3DPart")       != 0 &&
					  isMandatoryFlag.getValue().compareToIgnoreCase("TRUE")  == 0 &&
					  isOnceInstantiableFlag.getValue().compareToIgnoreCase("TRUE") == 0
				   )
				{
					erc = erc + "_FIXTOREGULARPRODUCT";
				}
				else if(
					 !Ref_V_usage_3DPart && Ref_V_isTer && 
					  VDiscipline.getValue().compareToIgnoreCase("Design")     == 0 &&
					  VUsage.getValue().compareToIgnoreCase("3DPart")       != 0 &&
					  isMandatoryFlag.getValue().compareToIgnoreCase("TRUE")  == 0 &&
					  isOnceInstantiableFlag.getValue().compareToIgnoreCase("TRUE") != 0
				   )
				{
					erc = erc + "_ONCEINSTANTIABLE_FIXTOREGULARPRODUCT";
				}
				else if(
					  isMandatoryFlag.getValue().compareToIgnoreCase("TRUE") != 0 &&
					  ( Ref_V_usage_3DPart ||
					    VDiscipline.getValue().compareToIgnoreCase("Design")  != 0 ||
					    VUsage.getValue().compareToIgnoreCase("3DPart")       == 0 )
				   )
				{
					erc = erc + "_MANDATORY_FIXTOREGULARPRODUCT";
				}
				else
				{
					// Combinations matched by no branch are not reported.
					erc = "";
				}
			}

			// Not a 3DShape (or attributes unknown): nothing to report
			if(RepRepIsValid == false)
			{
				erc = "";
			}
		
		} catch (MatrixException e) {
			e.printStackTrace();
			
		}
		return erc;
		
	}	
	
}
