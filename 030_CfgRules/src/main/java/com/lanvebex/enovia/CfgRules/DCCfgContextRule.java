/*
 * Checks that each PLMReference's V_hasConfigContext attribute matches whether the reference owns
 * a VPMCfgContext child, and reports each mismatch. check runs one query over all references,
 * reads the selectables for each row and compares the attribute against the child types reached
 * through V_Owner connections. Each mismatch goes to writeError, which writes an error entry with
 * the expected value into the writer shared with the DCRule base class. When the DC_ODT_TNR
 * environment variable is set, the query can be narrowed to references whose ExternalID contains
 * that value. The rule reports only: fix does nothing.
 */
package com.lanvebex.enovia.CfgRules;

import com.calnera.vplm.dataChecker.DCError;
import com.calnera.vplm.dataChecker.DCRule;
import com.calnera.vplm.dataChecker.IDCRule;
import com.calnera.vplm.dataChecker.VPMDataChecker;
import com.calnera.vplm.dataChecker.VPMDataCheckerException;

import java.io.BufferedWriter;
import java.io.IOException;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.StringList;

public class DCCfgContextRule extends DCRule implements IDCRule {

	private static final String REF_TYPE = "PLMReference";

	private static final String HASCFGCTX_ATT_NAME = "attribute[PLMReference.V_hasConfigContext]";
	private static final String EXTID_ATT = "attribute[PLMEntity.PLM_ExternalID]";
	private static final String TARGET_ATT = "paths[SemanticRelation].path.element.physicalid";
	public static final String Mx_RefChildType_SELECTABLE = "from["
			+ "VPLMrel/PLMConnection/V_Owner" + "]" + ".to." + "type";
	//
	private static final String CTX_TYPE = "VPMCfgContext";
	private static final String PID = "physicalid";
	private static final String LID = "logicalid";
	
	private static final short NB_OBJECTS = 1200;
	
	private static final String MX_PID_SELECTABLE = "physicalid";
	private static final String MX_LID_SELECTABLE = "logicalid";
	private static final String MX_MID_SELECTABLE = "majorid";	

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

		printTime(writer, "Configuration Context check starts");

		// bulk only for ODT-TNR
		String wherclause = "";
		// A non-empty DC_ODT_TNR value becomes a wildcard match on PLM_ExternalID, limiting the
		// query to matching references. When it is unset or empty, every PLMReference in every
		// vault is scanned.
		String poidsel = System.getenv("DC_ODT_TNR");
		String he_kosh = getTypeName();
		if ((null != poidsel) && (poidsel.length() > 0)) {
			// indexOf returns -1 when the configured type name does not occur in "PLMReference"
			// and 0 when it starts it, so the filter is added only in those two cases; a type name
			// found further inside, at index 1 or more, leaves the query unfiltered.
			if (0 >= REF_TYPE.indexOf(he_kosh))
				wherclause = " " + EXTID_ATT + " ~~  " + "'*" + poidsel + "*'   ";
		}
		//
		StringList selQueryList = new StringList();
		StringList selectables = new StringList();
		selectables.add(PID); // pid
		selectables.add(LID); // lid

		selectables.add(HASCFGCTX_ATT_NAME); // attribute[V_hasConfigContext]
		selectables.add(EXTID_ATT); // PLM_ExternalID

		// Returns one entry per owned child, so a reference with several V_Owner connections
		// yields a list that is searched for VPMCfgContext below.
		selectables.add(Mx_RefChildType_SELECTABLE); // child type
		selectables.add("type"); // own type

		startReadTransaction(context);
		QueryIterator objectList = null;

		try {

			// search all Ref
			Query refquery = new Query();

			refquery.setBusinessObjectType(REF_TYPE);
			if (null != wherclause && wherclause.length() > 0)
				refquery.setWhereExpression(wherclause);
			refquery.setVaultPattern("*");

			int iCount = 1;
			//
			if(true == VPMDataChecker.getVerboseMode())
				printTime(writer, " start check");
			//
			if(true == VPMDataChecker.getVerboseMode()) printTime(writer, "TYPE ="+REF_TYPE+ " wherclause =>" + wherclause + "<=");
			// Rows are fetched in pages of NB_OBJECTS but checked one at a time as the iterator
			// delivers them.
			objectList = refquery.getIterator(context, selectables, NB_OBJECTS);
			
			while (objectList.hasNext()) {
				BusinessObjectWithSelect bws = (BusinessObjectWithSelect) objectList.next();
				String curPID = bws.getSelectData(PID);
				String curHasCfgCtxt = bws.getSelectData(HASCFGCTX_ATT_NAME);
				StringList listChildType = bws.getSelectDataList(Mx_RefChildType_SELECTABLE);

				// a configuration context child exists: the attribute is expected to be TRUE
				if (listChildType != null && listChildType.size() != 0 && listChildType.contains(CTX_TYPE)) {
					// Only the literal values FALSE here and TRUE below, compared without case,
					// raise an error; an empty or other attribute value passes in both branches.
					if (curHasCfgCtxt.equalsIgnoreCase("FALSE")) {
						printTime(writer, "check failed : listChildType == null || listChildType.length() == 0 || !listChildType.contains(CTX_TYPE): with curHasCfgCtxt = FALSE ... PID: "+ curPID+"<<", 3);
						this.writeError(bws, writer, true);
					}
				}
				// no configuration context child: the attribute is expected to be FALSE
				else if (curHasCfgCtxt.equalsIgnoreCase("TRUE")) {
					printTime(writer, "check failed : listChildType == null || listChildType.length() == 0 || !listChildType.contains(CTX_TYPE): with curHasCfgCtxt = TRUE ... PID: "+ curPID+"<<", 3);
					this.writeError(bws, writer, false);
				}
			} // while

			// clear
			if (objectList != null) {
				// Closing and nulling here keeps the finally block from closing the same iterator
				// a second time.
				objectList.close();
				objectList = null;
			}

		} catch (Throwable exInner) {
			// unexpected error, out
			if (0 == VPMDataChecker.getGlobalRc()) {
				// Exit code 28 is recorded only if no earlier failure set one, so the first code
				// wins. The exception is printed and not rethrown, so check returns normally.
				VPMDataChecker.setGlobalRc(28);
			}
			StringBuffer sbwarning = new StringBuffer("Error during CFG consistency check\n");
			sbwarning.append(exInner.getMessage());
			sbwarning.append("\n");
			System.err.println(sbwarning.toString());
			exInner.printStackTrace();
		
		} finally {
			if(true == VPMDataChecker.getVerboseMode())
				printTime(writer, " end check");
			if (objectList != null) {
				objectList.close();
				objectList = null;
			}
		}

	}

	@Override
	public void fix(Context context, DCError error) throws VPMDataCheckerException {

	}

	
	
	/**
	 * Writes one error entry for a reference: ExpectedValue is TRUE when a context child exists
	 * but the attribute is FALSE, and FALSE in the reverse case. It also writes the type and
	 * ExternalID between startWriteError and endWriteError.
	 */
	protected void writeError(BusinessObjectWithSelect getbws, BufferedWriter writer, boolean expectedtrue) throws VPMDataCheckerException {
		try {
			BufferedWriter buff = null;

			String curPID = getbws.getSelectData(PID);
			String curLID = getbws.getSelectData(LID);
			String curMID = getbws.getSelectData(MX_MID_SELECTABLE);

			String curEXT_ID = getbws.getSelectData(EXTID_ATT);

			// remove useless pid
			if (curPID.length() <= 0 || curLID.length() <= 0) {
				this.printTime(writer, "Physicalid, LogicalID or MajorID not valuated.... Check the user privileges !!!", 1);
				return;
			}
			String curType = getbws.getSelectData("type");
			// The error count is incremented before anything is written, so an IOException below
			// still leaves the error counted.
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
			// I/O failures set exit code 20 when none is set yet and are rethrown. Because check
			// catches Throwable, the rethrown exception ends the scan there.
			if (0 == VPMDataChecker.getGlobalRc())
				VPMDataChecker.setGlobalRc(20);
			ioe.printStackTrace(System.err);
			throw new VPMDataCheckerException(ioe.getMessage());
		}
	}

	
} // end class
