package com.lanvebex.enovia.enterprisechangemgt.common;

import com.calnera.apps.domain.DomainObject;

import matrix.db.Context;
import matrix.db.JPO;

/**
 * Exposes the services to generate change summary report
 *
 */
public class ChangeReport extends ChangeManagement {	
	
	public ChangeReport() throws Exception	{
	}
	
	public ChangeReport(String objectId) throws Exception
	{
		super(objectId);
	}

	/**
	 * get HTML report for Change Object.
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 * @param args the arguments, the first one being the change object id
	 * @return the report in HTML format
	 * @throws Exception if operation fails
	 */
	public String createHTMLReport(Context context,String[] args) throws Exception {
		String htmlreport = "";
		// args[0] must be the change object id; an empty args array throws before the try block.
		String objecID = args[0];
		DomainObject changeObject = new DomainObject(objecID);
		try {
			// Change orders and change requests share one HTML generator and change actions use
			// another; any other type returns an empty string.
			if (changeObject.isKindOf(context, ChangeConstants.TYPE_CHANGE_ORDER) || changeObject.isKindOf(context, ChangeConstants.TYPE_CHANGE_REQUEST)) {
				htmlreport = (String) JPO.invoke(context, "enoECMChangeReport", new String[] {}, "generateCOHtmlSummaryReport", args, String.class);
			} else if (changeObject.isKindOf(context, ChangeConstants.TYPE_CHANGE_ACTION)) {
				htmlreport = (String)JPO.invoke(context, "enoECMChangeReport", new String[] {}, "generateCAHtmlSummaryReport", args, String.class);
			}
		} catch (Exception ex) {
			//ignore
		}
		return htmlreport;
	}

	/**
	 * get PDF report for Change Object.
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 * @param args the arguments passed to the report generation
	 * @return the result code of the report generation, 1 if it failed
	 * 
	 * @throws Exception if operation fails
	 */
	public int createPDFReport(Context context,String[] args) throws Exception {
		int pdfreport = 0;
		try {
			pdfreport = JPO.invoke(context, "enoECMChangeReport", new String[] {}, "generatePDFSummaryReport", args);
		} catch (Exception ex) {
			// Failures are reported only through the return code 1, never thrown.
			pdfreport = 1;
		}
		return pdfreport;

	}

	
}
