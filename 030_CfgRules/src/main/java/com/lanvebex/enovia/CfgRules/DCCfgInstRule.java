/*
 * Checks that each PLMInstance relationship's V_hasConfigEffectivity attribute agrees with whether
 * any VPMCfgEffectivity object points at it through a semantic relation with role 334. check
 * queries all instance relationships, buffers them into lists of NB_OBJECTS and passes each full
 * list, then the remainder, to CheckCfgEff. On its first call CheckCfgEff runs ReadAllEffSRs,
 * which fills the ConfInstList set with the physical ids of instances that carry an effectivity.
 * Each instance is then checked against that set, and mismatches go to writeError. The set is
 * built once per rule instance and reused for every batch. The rule reports only: fix does
 * nothing.
 */
package com.lanvebex.enovia.CfgRules;

import com.calnera.vplm.dataChecker.DCError;
import com.calnera.vplm.dataChecker.DCRule;
import com.calnera.vplm.dataChecker.IDCRule;
import com.calnera.vplm.dataChecker.VPMDataChecker;
import com.calnera.vplm.dataChecker.VPMDataCheckerException;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectItr;
import matrix.db.RelationshipWithSelectList;
import matrix.util.StringList;

public class DCCfgInstRule extends DCRule implements  IDCRule {

	private static final String INST_TYPE = "PLMInstance";

	private static final String EFF_TYPE = "VPMCfgEffectivity";
	private static final String HASCFG_ATT = "attribute[PLMInstance.V_hasConfigEffectivity]";
	private static final String EXTID_ATT = "attribute[PLMEntity.PLM_ExternalID]";
	private static final String MX_ROLE_FromSR = "paths[SemanticRelation].path.attribute[Role]";
	private static final String MX_TargetPIDOF_FromSR = "paths[SemanticRelation].path.element.physicalid";
	
	private static final String TARGET_ATT = "paths[SemanticRelation].path.element.physicalid";
	public static final String MX_TargetPID0OF_FromSR = "paths[SemanticRelation].path.element[0].physicalid";
	
	private static final String HASCFG_ATT_NAME = "PLMInstance.V_hasConfigEffectivity";
	private static final String EXTID_ATT_NAME = "PLMEntity.PLM_ExternalID";

	//
	private static final short  NB_OBJECTS = 1200;
	private static final String MX_PID_SELECTABLE = "physicalid";
	private static final String MX_LID_SELECTABLE = "logicalid";
	private static final String MX_MID_SELECTABLE = "majorid";

	/**
	 * Physical ids of instances targeted by an effectivity. It stays null until the first
	 * CheckCfgEff call, and later batches reuse it without re-querying.
	 */
	private HashSet<String> ConfInstList = null;



	@Override
	public String getErrorName() {
		return null;
	}

	@Override
	public void init(String inErrorName, String inTypeName, boolean fullCheck) throws VPMDataCheckerException {
		super.setErrorName(inErrorName);
		super.setTypeName(inTypeName);
		super.setfullCheck(fullCheck);
	}

	@Override
	public void check(Context context, BufferedWriter writer) throws VPMDataCheckerException {
		// Registers the writer with the base class before any output, so base-class helpers write
		// to the same stream as this rule.
		super.setWriter(writer);

		// bulk only for ODT-TNR
		String wherclause = "";
		String poidsel = System.getenv("DC_ODT_TNR");
		String he_kosh = super.getTypeName();
		if ((null != poidsel) && (poidsel.length() > 0)) {
			// The filter is added only when the configured type name is absent from "PLMInstance"
			// (indexOf -1) or starts it (indexOf 0). Any other position leaves all instances in
			// scope.
			if(0 >= INST_TYPE.indexOf(he_kosh))
				wherclause = " " + EXTID_ATT + " ~~  " +  "'*"  + poidsel  + "*'   ";
		}
		//
		
		StringList nothing = new StringList();
		StringList selQueryList = new StringList();
		StringList selectables = selQueryList;
		selectables.add(MX_PID_SELECTABLE); // pid
		selectables.add(MX_LID_SELECTABLE); // lid
		
		selectables.add(HASCFG_ATT); // attribute[V_hasConfigEffectivity]
		selectables.add(EXTID_ATT); // PLM_ExternalID

		selectables.add("type"); // own type

		
		startReadTransaction(context);
	    RelationshipQueryIterator objectList = null;
	    
	    try {
	    	// search all Inst
	    	RelationshipQuery relquery = new RelationshipQuery();
	    	relquery.setRelationshipType(INST_TYPE);
	    	if (null!=wherclause && wherclause.length()>0)
	    		relquery.setWhereExpression(wherclause);
	    	relquery.setVaultPattern("*");
	    	
	    	// all index managed
		   	int iCount = 1;
		   	//
			if(true == VPMDataChecker.getVerboseMode()) printTime(writer, " start check");
			
			if(true == VPMDataChecker.getVerboseMode()) printTime(writer, "TYPE ="+INST_TYPE+ " wherclause =>" + wherclause + "<=");
		   	// Runs as a relationship query with the instance selectables and the empty "nothing"
		   	// list as the second selectable list, fetching NB_OBJECTS per page.
		   	objectList = relquery.getIterator(context,selectables, NB_OBJECTS, nothing);
		   	if(true == VPMDataChecker.getVerboseMode()) printTime(writer, "2");
			RelationshipWithSelectList selectListRels = new RelationshipWithSelectList();
			if(true == VPMDataChecker.getVerboseMode()) printTime(writer, "2bis");
		    
		   	// iCount starts at 1 and is tested before it is incremented, so a batch is checked at
		   	// every 1200th relationship. For example, 2500 relationships give two full batches of
		   	// 1200, and the remaining 100 are handled after the loop.
		   	while ( objectList.hasNext() ){
				RelationshipWithSelect rws = (RelationshipWithSelect) objectList.next();
				selectListRels.add(rws);
				if ((iCount % NB_OBJECTS) == 0){
				   if(true == VPMDataChecker.getVerboseMode()) printTime(writer, "check a bundle of NB_OBJECTS", 2);
				   CheckCfgEff( context, selectListRels, writer);
				   //
  				   selectListRels.clear();
				}
				iCount++;
			}
		   	// check last bulk not full
		   	if ( ! selectListRels.isEmpty() ) {
		   		if(true == VPMDataChecker.getVerboseMode()) printTime(writer, "check last bundle of objects",2);
	  		   	CheckCfgEff( context, selectListRels, writer);
		   	}
		   	// clear
			if (objectList != null){
				objectList.close();
				objectList = null;
			}
		  		
		} 
		catch (Throwable exInner) {
			// unexpected error, out
			if (0 == VPMDataChecker.getGlobalRc()) {
				// Records code 28 only if none is set yet, then prints the failure. The exception
				// is not propagated, so check returns normally.
				VPMDataChecker.setGlobalRc(28);
			}
			StringBuffer sbwarning = new StringBuffer("Error during CFG consistency check\n");
			sbwarning.append(exInner.getMessage());
			sbwarning.append("\n");
			System.err.println(sbwarning.toString());
			exInner.printStackTrace();
		} 
		finally {
			if(true == VPMDataChecker.getVerboseMode())
				printTime(writer, " end check");
			if (objectList != null){
				objectList.close();
				objectList = null;
			}
		}
	}

	@Override
	public void fix(Context context, DCError error) throws VPMDataCheckerException {

	}

	
	
	
	/**
	 * Compares each relationship in one batch with ConfInstList. Only the physical id and the
	 * attribute value are read from each row. Exceptions other than the IOException-derived one
	 * from writeError are caught here, so one failing batch does not stop the remaining batches.
	 */
	protected void CheckCfgEff( Context context, RelationshipWithSelectList selectListRels, BufferedWriter writer) throws VPMDataCheckerException {

		if(true == VPMDataChecker.getVerboseMode()) printTime(writer, "CheckCfgEff start",2);
		//
		RelationshipWithSelectItr relItr = new RelationshipWithSelectItr(selectListRels);
		if(true == VPMDataChecker.getVerboseMode()) printTime(writer, "CheckCfgEff: relIter created",3);

		int iIndex =0;
		int iIndexMax=0;
		
		// search caches
		HashMap<String,HashMap<String,String>> relIDEffRole = new HashMap<String,HashMap<String,String>>(selectListRels.size());
		HashMap<String,String> relIDEffRoleInner = new HashMap<String,String>(selectListRels.size());

		// pid
		String curPID = "";

		// define scope
		String curmatchScope = MX_TargetPIDOF_FromSR+" matchlist '";
		
		try {
		
		    // create clever vector for SR
	   		if (ConfInstList == null)
	   	 	{
	   			ReadAllEffSRs(context);
	   		}
		    
			    while (relItr.next()) {

					RelationshipWithSelect getrws = (RelationshipWithSelect) relItr.obj();
					curPID = getrws.getSelectData(MX_PID_SELECTABLE);

					String curHasCfgEff = getrws.getSelectData(HASCFG_ATT);
					// An empty or FALSE attribute is an error only when the instance is in the
					// set; the expected value is then TRUE.
					if(curHasCfgEff.length()==0 || curHasCfgEff.equalsIgnoreCase("FALSE") ){
						 if (ConfInstList!= null && ConfInstList.contains(curPID)){
							 // ERROR expected value= true
							printTime(writer, "CheckCfgEff: : ConfInstList!= null && ConfInstList.contains(curPID): curPID>>"+curPID+"<<", 3);
							 this.writeError(getrws, writer, true);
						 }//ConfInstList != null
					}
					else{
							// Any other attribute value, including TRUE, is an error when no
							// effectivity targets the instance; the expected value is then FALSE.
							if (ConfInstList == null || !ConfInstList.contains(curPID)){
								// attribute set but no effectivity : ERROR
								printTime(writer, "CheckCfgEff: : ConfInstList == null || !ConfInstList.contains(curPID): curPID>>"+curPID+"<<", 3);
								 this.writeError(getrws, writer, false);
							}//ConfInstList == null
						} // hasCfgAtt.length()
					//
			    } // while

		} 
		catch (Exception e2)
		{
			// unexpected error, out
			if (0 == VPMDataChecker.getGlobalRc()) {
				VPMDataChecker.setGlobalRc(28);
			}
			StringBuffer sbwarning = new StringBuffer("Error during CFG consistency check\n");
			sbwarning.append(e2.getMessage());
			sbwarning.append("\n");
			System.err.println(sbwarning.toString());
			e2.printStackTrace();
			
		} 
		
	} //checkCfgEff
		

/**
 * Writes one error entry for an instance, with ExpectedValue, type and ExternalID between
 * startWriteError and endWriteError. Rows whose physical or logical id is empty are logged at
 * level 1 and neither counted nor written.
 */
protected void writeError(RelationshipWithSelect getrws, BufferedWriter writer, boolean expectedtrue) throws VPMDataCheckerException {
			try {
				BufferedWriter buff = null;

				String curPID = getrws.getSelectData(MX_PID_SELECTABLE);
				String curLID = getrws.getSelectData(MX_LID_SELECTABLE);
				String curMID = getrws.getSelectData(MX_MID_SELECTABLE);
				
				String curEXT_ID = getrws.getSelectData(EXTID_ATT);

				// remove useless pid
				if (curPID.length() <= 0 || curLID.length() <= 0) {
					this.printTime(writer, "Physicalid, LogicalID or MajorID not valuated.... Check the user privileges !!!", 1);
					return;
				}
				String curType = getrws.getSelectData("type");
				this.oneMoreErrorFound();
				if(true == VPMDataChecker.getVerboseMode())
					this.printTime(writer, "writeError: rws: error found pid="+curPID,2);
	  //
				this.startWriteError(writer);
				writer.write("\tExpectedValue=\"");
				if (true == expectedtrue)
					writer.write("TRUE\"\n");
				else
					writer.write("FALSE\"\n");

				writer.write("\tTYPE=\"" + normalize(curType) + "\"\n");
				writer.write("\tPLM_ExternalID=\"" + normalize(curEXT_ID) + "\" > \n");
				//
				this.endWriteError(writer);
			} 
			catch (IOException ioe) { 
				// Sets exit code 20 when none is set yet and rethrows as VPMDataCheckerException.
				// CheckCfgEff catches Exception, so the next relationship is still checked.
				if (0 == VPMDataChecker.getGlobalRc())
					VPMDataChecker.setGlobalRc(20);
				ioe.printStackTrace(System.err);
				throw new VPMDataCheckerException(ioe.getMessage());
			}
		}

		
		
/**
 * Builds ConfInstList from every VPMCfgEffectivity object in all vaults. For each effectivity it
 * pairs the semantic-relation roles with the target physical ids by index, and it adds the target
 * of the first path whose role is 334.
 */
protected void ReadAllEffSRs(Context context) {
	
	QueryIterator objectList2 = null;
	    
    try {
        
			// search all effectivities
			String compor = " == " +"'" ; 
			
			Query selectQry = new Query();
			selectQry.setBusinessObjectType(EFF_TYPE);
			selectQry.setVaultPattern ("*");
			
			StringList selectables = new StringList();
			
	    	selectables.add(MX_ROLE_FromSR);
			selectables.add(MX_TargetPIDOF_FromSR);

			
	    	// The effectivity query fetches 5 objects per page, unlike the 1200 used for
	    	// instances.
	    	objectList2 = selectQry.getIterator(context, selectables, (short) 5);			
			// The set is assigned before iteration. If an exception occurs later, it keeps the ids
			// added so far, and because it is then non-null it is not re-read for later batches.
			ConfInstList = new HashSet<>();

			while ( objectList2.hasNext() ){
		    	BusinessObjectWithSelect bws = (BusinessObjectWithSelect) objectList2.next();
		    
		    	StringList listTargetPid = bws.getSelectDataList(MX_TargetPIDOF_FromSR);
		    	StringList listRole      = bws.getSelectDataList(MX_ROLE_FromSR);

		    	// Effectivities with no semantic-relation targets contribute nothing.
		    	if (listTargetPid == null)
		    		continue;
		    	for (int j=0; j<listTargetPid.size(); j++)
            	{
	    		// Role and target lists are read at the same index j, so path j's role must sit at
	    		// position j of the role list.
	    		String curRole = (String)listRole.get(j);
                // 334: enumerated value of the Used-ConfiguredObject role
                if (curRole.equals("334")){
            			String targetPIDroot = (String)listTargetPid.get(j);
        				ConfInstList.add(targetPIDroot);
                    	// Stops at the first role-334 path, so each effectivity adds at most one
                    	// instance id to the set.
                    	break;
                }
            	}

			}
			int iiSize = ConfInstList.size();
			String xhi = "ReadAllEffSRs: ConfInstList.size()=>>"+ConfInstList.size()+"<<";
			
		}
		catch (Exception e2)
		{
			// Failures are only printed here: no exit code is set and nothing is rethrown, so the
			// instance check goes on with whatever the set holds.
			e2.printStackTrace();
		}
		finally {
			if (objectList2 != null){
				objectList2.close();
				objectList2 = null;
			}
	
		}
	}

} // end class
