/*
 * Finds document connections that link the same product and document more than once and, when
 * deletion is switched on, removes the extra copies. check takes the changed connection ids from
 * the shared checker service and keeps those of a PLMDocConnection kind that pass the stable-id
 * filter. For each one it queries every connection with the same product and document physical
 * ids, and when more than one is found it declares a group of errors, one per copy. startGroup,
 * fix and endGroup then handle such a group through shared fields, and close attaches the
 * correction notes to the treated errors.
 */
package com.lanvebex.enovia.XPGRules;

import com.lanvebex.enovia.XPGServices.XPGCheckerServices;
import com.lanvebex.enovia.XPGServices.XPGQueryCheckerServices;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.vplm.dataChecker.DCError;
import com.calnera.vplm.dataChecker.DCGroup;
import com.calnera.vplm.dataChecker.DCRuleIRPC;
import com.calnera.vplm.dataChecker.IDCRule2;
import com.calnera.vplm.dataChecker.IDCWriter;
import com.calnera.vplm.dataChecker.VPMDataCheckerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One instance keeps state across calls: the ids already counted in check and the duplicate lists
 * built while a group is handled.
 */
public class XPGDocConnectionRule extends DCRuleIRPC implements IDCRule2 {
	
	private final Logger _log = LoggerFactory.getLogger(this.getClass());
	XPGCheckerServices _service;
	String _DedicatedRuleType;
	/**
	 * Physical ids of connections already counted in a duplicate search; it is reset only in init,
	 * so within a run each connection is counted in at most one group.
	 */
	private StringList _PhysicalIdAlreadyChecked;

	
	public XPGDocConnectionRule() {
	 	super();
	 	_service = XPGCheckerServices.GetSingleton();
	 	
	 	_log.trace(" Const de XPGCheckerRule");
	 
	}

	@Override
	public void init(String ruleId, String ruleType, Hashtable configuration)
	throws VPMDataCheckerException {

		super.init();
		super.setErrorName(ruleId);
		super.setTypeName(ruleType);
		_log.trace(" init methode de XPGCheckerRule");
		_DedicatedRuleType =ruleType;
		_PhysicalIdAlreadyChecked = new StringList();
		
		// Any non-empty value of this running option turns on real removal in endGroup; otherwise
		// endGroup only records correction notes.
		String isCleanScript = _service.GetRunningOption("XPDM_DELETE_DOCCONNECTION_DUPLICATED");
		if (isCleanScript !=null && isCleanScript.length() > 0 )
			_IsDeleteConnectionActivated = true;
		
	}
	public void check(Context context, IDCWriter writer) {

		_service.SetContext(context);
		_log.trace("DEBUT CHECK");
		// Find the Physical ID that has been created or modified
		XPGCheckerServices.PhysicalAndType[] physicalPid = _service.GetSpecificPhysicalIDModifiedForRule(XPGCheckerServices.PhysicalTypeForRules.Connection, super.getErrorName());
		if (physicalPid != null && physicalPid.length > 0) {
			XPGQueryCheckerServices qs = _service.GetQueryServices();
			_log.debug("Type de la rule getTypeName[" + this.getTypeName() + "]");
			
			StringList physicalIdList = new StringList();
			
			StringList stableIdList = _service.GetStableIDListforWhereClause();
			for (int i = 0; i < physicalPid.length; i++) {
				// Stable id of the mapping object tied to this V6 object, used by the filter
				// below.
				String mpgObjsid = _service.GetMpgObjAttributesFromV6PhysicalID(physicalPid[i].physicalid).StableID;
				// The type must be a kind of PLMDocConnection; a null or empty stable-id list lets
				// every such connection through, while a non-empty list keeps only ids whose
				// mapping stable id is in it.
				if ( qs.BO_T1IsaKindOfT2(context, physicalPid[i].V6Type,  "PLMDocConnection") 
					&& ((stableIdList == null)||(stableIdList != null)&& (stableIdList.size() == 0)
					|| ((stableIdList != null)&&(stableIdList.size() > 0)) && (stableIdList.contains(mpgObjsid)) ) ) {
					
					physicalIdList.add(physicalPid[i].physicalid);
				}
			}
			
			// Build the list of select statements
			StringList selectStatements = new StringList();
			selectStatements.add( "id" ) ; //$NON-NLS-1$
			selectStatements.add( "physicalid" ) ; //$NON-NLS-1$
			selectStatements.add( "logicalid" ) ; //$NON-NLS-1$
			selectStatements.add( "majorid" ) ; //$NON-NLS-1$
			selectStatements.add( "name" ) ; //$NON-NLS-1$
			selectStatements.add( "type" ) ; //$NON-NLS-1$
			selectStatements.add( "to.businessobject.type" ) ;
			selectStatements.add("to.businessobject.name");
			selectStatements.add("to.businessobject.physicalid") ;
			selectStatements.add("relationship.businessobject.paths.path.element[0].type");
			selectStatements.add("relationship.businessobject.paths.path.element[0].name");
			selectStatements.add("relationship.businessobject.paths.path.element[0].physicalid");

			// Loads the filtered connections in one query, with the selects listed above.
			List<BusinessObjectWithSelect> connectionsfound = qs.FetchQueryBOsFromPhysicalIDList (context, physicalIdList, selectStatements);
			try{
			for (int i=0;i<connectionsfound.size();i++)
			{
				BusinessObjectWithSelect connection =connectionsfound.get(i);
				_log.debug("LOOP i="+i+"   physicalid["+connection.getSelectData("physicalid")+"]");
				
				// Skips a connection already counted in an earlier duplicate set, so the same
				// group is not declared twice.
				if ((_PhysicalIdAlreadyChecked.indexOf(connection.getSelectData("physicalid"))>=0) || connectionsfound == null)
				{
					_log.error("Error already raised for this Connection");
					continue;
				}
				// Keyed by physical id, so each copy is stored once.
				HashMap<String, PLMID> duplicateConnectionPLMID = new HashMap<String, PLMID>();
				_log.trace("We found the Connection");
				
				String refPartName = connection.getSelectData("to[VPLMrel/PLMConnection/V_Owner].businessobject.name") ;
				String refPartV6Type = connection.getSelectData("to[VPLMrel/PLMConnection/V_Owner].businessobject.type") ;
				String refPartphysicalid = connection.getSelectData("to[VPLMrel/PLMConnection/V_Owner].businessobject.physicalid");
				
				String docName = connection.getSelectData("relationship[VPLMrel/PLMConnection/V_Owner].businessobject.paths[SemanticRelation].path.element[0].name") ;
				String docV6Type = connection.getSelectData("relationship[VPLMrel/PLMConnection/V_Owner].businessobject.paths[SemanticRelation].path.element[0].type") ;
				String docphysicalid = connection.getSelectData("relationship[VPLMrel/PLMConnection/V_Owner].businessobject.paths[SemanticRelation].path.element[0].physicalid");	

				// Matches every doc connection with the same product and the same document,
				// including the current connection itself.
				String whereclauseMpgObjForGhostLink = "to.businessobject.physicalid=='"+refPartphysicalid+"' and relationship.businessobject.paths.path.element[0].physicalid=='"+docphysicalid+"'";
				StringList selectidForConnection = new StringList();
				selectidForConnection.add("id");
				selectidForConnection.add("physicalid");
				selectidForConnection.add( "logicalid" ) ; 
				selectidForConnection.add( "majorid" ) ; 
				selectidForConnection.add( "name" ) ;
				selectidForConnection.add( "type" ) ;
				
				QueryIterator it = qs.FetchQueryWithWhereClause(context, qs.GetM1TypeName(context, "PLMDocConnection"), 
						whereclauseMpgObjForGhostLink, selectidForConnection, (short)6000);
				int countConnection=0;
				if(it!=null)
				{
				while (it.hasNext())
				{
					BusinessObjectWithSelect connectionTmp = (BusinessObjectWithSelect) it.next();
					
					String id = connectionTmp.getSelectData("id");
					_log.debug("Connection id=" + id);
					String pid = connectionTmp.getSelectData("physicalid");
					_log.debug("Connection physical id=" + pid);
					String lid = connectionTmp.getSelectData("logicalid");
					_log.debug("Connection logical id=" + lid);
					String mid = connectionTmp.getSelectData("majorid");
					_log.debug("Connection major id=" + mid);
					String name = connectionTmp.getSelectData("name");
					_log.debug("Connection name=" + name);
					String type = connectionTmp.getSelectData("type");
					_log.debug("Connection type=" + type);
					// Only copies not seen before are counted and marked, so a connection already
					// claimed by an earlier group is left out of this count.
					if (_PhysicalIdAlreadyChecked.indexOf(pid) < 0 )
					{
						
						_log.debug("Ref physicalid ["+refPartphysicalid+"], Doc physicalid["+docphysicalid+"] :countConnection="+countConnection);
						countConnection+=1;
						duplicateConnectionPLMID.put(pid, new PLMID(type, pid, lid, mid));
						_PhysicalIdAlreadyChecked.add(pid);
					}
				}
				}
				if(it!=null)
					it.close();
				_log.debug("Ref physicalid=='"+refPartphysicalid+"' and Doc physicalid=='"+docphysicalid+"' we found"+countConnection+" connections");
				// Example: three connections for one product-document pair give countConnection 3,
				// so one group of three errors is declared with NumberConnection "3"; a single
				// match is the normal case and declares nothing.
				if (countConnection > 1)
				{// correct duplication
					List<XPGCheckerServices.ErrorFound> errorsToCorrect = new ArrayList<XPGCheckerServices.ErrorFound>();
					Set<String> allPLMIDStringKeySet = duplicateConnectionPLMID.keySet();
					HashMap<String,String> _groupAttributes_Ghost = new HashMap<String,String>();
					_groupAttributes_Ghost.put("ProductPhysicalID", refPartphysicalid);
					_groupAttributes_Ghost.put("DocumentPhysicalID", docphysicalid);
					_groupAttributes_Ghost.put("NumberConnection",new Integer(countConnection).toString() );
			
					for (int j = 0; j < allPLMIDStringKeySet.size(); j++) {
						String pidToRemove = (String) allPLMIDStringKeySet.toArray()[j];
						PLMID currentPlmId = duplicateConnectionPLMID.get(pidToRemove);
						_log.trace("CREATE ERROR:phy="+(String) allPLMIDStringKeySet.toArray()[j]);
						HashMap<String, String> attr =new HashMap<String, String>();
															
						// Each error carries the physical id of its mapping object, which endGroup
						// removes together with the connection.
						attr.put("MappingObjectPhysicalID", _service.GetMpgObjPhysicalIdFromV6PhysicalID((String) allPLMIDStringKeySet.toArray()[j]));
						XPGCheckerServices.ErrorFound dcError = _service.CreateErrorFound (super.getErrorName(), currentPlmId, "More than one connection Found", attr);
						errorsToCorrect.add(dcError);
					}					
					// The group attributes travel with the errors; startGroup reads
					// NumberConnection back from them.
					_service.DeclareGroupErrorToFix(this, writer, errorsToCorrect, _groupAttributes_Ghost);
				}				    
			}			
			}
			catch (Exception e)
			{
				// A failure ends the loop for the remaining connections but still reaches the
				// context resume below.
				_log.error("Oups error", e);
			}
			// resume is attempted whether or not the loop failed; a MatrixException here returns
			// before CheckEnd is called.
			try {
				if (context != null)
				{
					context.resume();
					_log.error("Context resume done");
				}
			} catch (MatrixException e) {
				_log.error("MatrixException error");
				return;
			}
		}
		_log.trace("Fin CHECK");
		_service.CheckEnd( super.getErrorName() );
	}
	
	/**
	 * Expected number of copies in the current group, taken from NumberConnection.
	 */
	private int _ConnectionDuplicatesExpectedNumber = 0;
	/**
	 * Parallel lists filled by fix: index j of each holds one connection and its mapping object
	 * id.
	 */
	private List<PLMID> _Duplicates;
	private List<String> _DuplicatesMpgObj;
	/**
	 * Every error handed to fix during the run; close gives them the correction notes.
	 */
	private List<DCError> _ErrorToTreat = new ArrayList<DCError>();
	private StringList _CorrectionMade = new StringList() ;
	
	/**
	 * Reads NumberConnection case-insensitively and creates fresh duplicate lists only when the
	 * value is above zero; fix and endGroup use these lists, so they depend on this call having
	 * run first.
	 */
	public void startGroup(Context context, DCGroup group)
	throws VPMDataCheckerException {
		_log.trace("Start Group");
		String groupName = group.getName();
		Hashtable chTable = group.getHashtable();

		_log.trace("Group: name[" + groupName + "]");
		Set<String> groupAttributesKeySet = chTable.keySet();
		if (groupAttributesKeySet != null && groupAttributesKeySet.size() > 0) {
			for (String key : groupAttributesKeySet) {
				String value = (String) chTable.get(key);
				_log.trace("Group attribute: name[" + key + "] value["
						+ value + "]");
				if (key.compareToIgnoreCase("NumberConnection") == 0)
				{
					_ConnectionDuplicatesExpectedNumber = new Integer(value).intValue();
					if (_ConnectionDuplicatesExpectedNumber > 0 )
					{
						_Duplicates = new ArrayList<PLMID>();
						_DuplicatesMpgObj = new ArrayList<String>();
					}
				}
			}
		}
	}
	
	/**
	 * Appends the connection and its mapping object id at the same position in the two lists and
	 * keeps the error for close; no data is changed here.
	 */
	public void fix(Context context, DCError error) {
		_log.trace("fix: error name[" + error.Name + "]");
		_log.trace("fix: error PLMID[" + error.PLMID + "]");
		_Duplicates.add(PLMID.buildFromString(error.PLMID));
		_ErrorToTreat.add(error);
		String associatedMpgObjPhyId =(String) error.getHashtableError().get("MappingObjectPhysicalID");
		_DuplicatesMpgObj.add(associatedMpgObjPhyId);
	
		_log.trace("fix: MpgObjPhy associated[" + associatedMpgObjPhyId + "]");
		
	}
	
	private boolean _IsDeleteConnectionActivated = false;
	public void endGroup(Context context, DCGroup group)
	throws VPMDataCheckerException {
		_log.trace("End Group");
		// Acts only when fix received exactly as many errors as the group declared, for example 3
		// declared and 3 fixed; otherwise nothing is touched.
		if (_Duplicates.size() == _ConnectionDuplicatesExpectedNumber )
		{
			_CorrectionMade.add("First duplicated object not deleted");
			
			
			for (int j = 1;j<_Duplicates.size();j++) // the first duplicate is kept
			{
				BusinessObject bo = null;
				BusinessObject mapp = null;
				try
				{
					// The connection and its mapping object are opened by id; both are removed
					// only when deletion was switched on in init.
					bo = new BusinessObject(_Duplicates.get(j).getPid());
					mapp = new BusinessObject(_DuplicatesMpgObj.get(j));
					if (bo == null )
					{
						_log.trace("Object to delete not found");
					}
					
					if (bo != null && _IsDeleteConnectionActivated)
					{
						bo.remove(context);
						mapp.remove(context);
					}
					_CorrectionMade.add("Object deleted");
				}
				catch (MatrixException e)
				{
					_log.error("Exception occured when correcting V6 data model error");
					e.printStackTrace();
				}
			}
		}
		else
			_log.trace ("Nothing Done: Number of Declared error is different from the number of duplicated Connection");
	}

	@Override
	public void close(Context context) throws VPMDataCheckerException {
		// Nothing is written when fix received no error during the run.
		if (_ErrorToTreat != null && _ErrorToTreat.size()>0)
			_service.SetCorrectionDescByList(_ErrorToTreat, _CorrectionMade );
		_log.trace("close");
	}
	
}
