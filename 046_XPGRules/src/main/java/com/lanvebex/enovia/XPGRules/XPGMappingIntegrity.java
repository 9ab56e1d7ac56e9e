/*
 * Checks mapping objects for three problems and declares one fixable error per affected mapping
 * object through the shared checker service. Old mapping objects are dumped by the service itself.
 * Each mapping object in a group of two or more that share one V6 object is flagged as a
 * duplicate, and each obsolete one is flagged with its unique id in the message. fix rewrites a
 * target identifier attribute, but only when a one-character correction applies.
 */
package com.lanvebex.enovia.XPGRules;

import com.lanvebex.enovia.XPGServices.XPGCheckerServices;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.vplm.dataChecker.DCError;
import com.calnera.vplm.dataChecker.DCRuleIRPC;
import com.calnera.vplm.dataChecker.IDCRule2;
import com.calnera.vplm.dataChecker.IDCWriter;
import com.calnera.vplm.dataChecker.VPMDataCheckerException;

import java.util.Hashtable;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XPGMappingIntegrity extends DCRuleIRPC implements IDCRule2 {
	
	private final Logger _log = LoggerFactory.getLogger(this.getClass());
	
	XPGCheckerServices _service;
	
	public XPGMappingIntegrity() {
	 	super();
	 	_service = XPGCheckerServices.GetSingleton();
	 	_log.trace(" Const de XPGMappingIntegrity");
	 
	}

	@Override
	public void init(String ruleId, String ruleType, Hashtable configuration)
	throws VPMDataCheckerException {

		super.init();
		super.setErrorName(ruleId);
		super.setTypeName(ruleType);
		_log.trace(" init methode de XPGMappingIntegrity");

	}
	
	public void check(Context context, IDCWriter writer) { 	
		// The service context must be set before any of its lookups below.
		_service.SetContext(context);
		_log.trace("DEBUT CHECK");

		/******************************************************************************************************************************/
		// 1 Identify and dump old Mapping Objects
		/******************************************************************************************************************************/
		_service.IdentifyAndDumpOldMappingObjects( this, writer );
		/******************************************************************************************************************************/
		// 2 Check Duplication for the same V6 object id
		/******************************************************************************************************************************/

		String[] allObjectsWithDuplicateMappingsObjs = _service.GetV6PhysicalIDWithDuplicateMappingObj();		
		if (allObjectsWithDuplicateMappingsObjs != null && allObjectsWithDuplicateMappingsObjs.length > 0) {
			
			for (int i = 0; i < allObjectsWithDuplicateMappingsObjs.length; i++) {
				StringList afectedMpgPhysicalIds = _service.GetMappingObjPhysicalIDDuplicateListForV6PhysicalID(allObjectsWithDuplicateMappingsObjs[i]);
				
				// A group of one is not a duplication; with two or more, every member is declared.
				if (afectedMpgPhysicalIds != null && afectedMpgPhysicalIds.size() > 1) {
					for (int j = 0; j < afectedMpgPhysicalIds.size(); j++) {
						// The mapping physical id fills all three id fields of the PLMID.
						PLMID plmid = new PLMID("CATMpgReference", (String) afectedMpgPhysicalIds.get(j),
								(String) afectedMpgPhysicalIds.get(j), (String) afectedMpgPhysicalIds.get(j));
						_service.DeclareErrorToFix(this, plmid, writer, "Mapping Object duplication issue", null);
						_log.trace("error declared :Mapping Object duplication issue");
					}
				}
			}
		}
		/******************************************************************************************************************************/
		// 3 Obsolete Mapping Object
		/******************************************************************************************************************************/		
		String[] allObsolete_MappingObj_Physicalid = _service.GetObsoleteMappingPhysicalID();
		if (allObsolete_MappingObj_Physicalid != null && allObsolete_MappingObj_Physicalid.length > 0) {
			for( int i=0; i<allObsolete_MappingObj_Physicalid.length; i++ ) {
				// The unique id is looked up only for the message text.
				String obsoletexPDMXMLUniqueID = _service.GetObsoletexPDMXMLUniqueIDforMpgPhysicalId(allObsolete_MappingObj_Physicalid[i]);
				PLMID plmid = new PLMID("CATMpgReference", allObsolete_MappingObj_Physicalid[i],
						allObsolete_MappingObj_Physicalid[i], allObsolete_MappingObj_Physicalid[i]);
				_service.DeclareErrorToFix(this, plmid, writer, "Obsolete Mapping object found for UniqueId ["+obsoletexPDMXMLUniqueID+"]", null);
				_log.trace("error declared :Obsolete Mapping object found for UniqueId ["+obsoletexPDMXMLUniqueID+"]");
			}
		}

		_service.CheckEnd( super.getErrorName() );
	}
	

	public void fix(Context context, DCError error) {
		_log.trace("XPGMappingIntegrity: error name[" + error.Name + "]");
		_log.trace("XPGMappingIntegrity: error PLMID[" + error.PLMID + "]");
		// Stays empty unless the correction below applies, and an empty value skips the write.
		String correctedString = "";
		// The error's objectId names the business object whose attribute is updated.
		String senario_code = error.objectId;
		Hashtable error_info = error.getHashtableError();
				
		String _MappingID_05 = (String) error_info.get("Mapping Object TargetID");
		if (!error_info.isEmpty() && _MappingID_05 != null)
		{
			// Example: target "x1abP" with instance pid "P" gives index 4; the character three
			// places before it, at index 1, is '1', so the result is "x2abP". A pid that is not
			// found (index -1) or starts before index 3 leaves the string unchanged.
			int instance_inf = _MappingID_05.indexOf((String) error_info.get("Instance Object PID"));
			char[] charSet = _MappingID_05.toCharArray();
			if(instance_inf>=3 && charSet[instance_inf-3] == '1')
			{
				charSet[instance_inf-3] = '2';
				correctedString = String.copyValueOf(charSet);
			}

			
			try{
				String fullyQualifiedAttributeName = "CATMpgReference.V_TargetIdentifier";
				_service.GetQueryServices();
				// Only write the target identifier when it was actually corrected
				if (!correctedString.isEmpty())
				{
					BusinessObject bo = new BusinessObject(senario_code);
					// Stores the corrected value in CATMpgReference.V_TargetIdentifier on that
					// object.
					bo.setAttributeValue(context, fullyQualifiedAttributeName, correctedString);
				}
			}
			catch (MatrixException e)
			{
				// A write failure is only printed; the error is not retried.
				e.printStackTrace();
			}
		}
	}

	

}
