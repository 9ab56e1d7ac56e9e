/*
 * Exception type for the characteristic service whose text is normally a translated resource key.
 * The public constants are those keys. The first two constructors look a key up through one static
 * resource handler shared by all instances, while the third takes a ready-made message.
 * Construction can itself fail with ENOXException when that lookup fails.
 */
package com.lanvebex.enovia.xapps.dschar.V1.Exception;

import com.lanvebex.enovia.xapps.dschar.implementations.dscharResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import matrix.db.Context;

public class ENOXCharException extends ENOXException {
	private static final long serialVersionUID = 1L;
	
	//Messages
	public static final String Error_Invalid_Payload = "eno.dschar.error.invalid.payload";
	public static final String Error_Single_Item_Allowed = "eno.dschar.error.allowed.singleitem";
	public static final String Error_Locate_PerformanceSpecs = "eno.dschar.error.locate.performancespecs";
	public static final String Error_identifier_notfound = "eno.dschar.error.identifier.notvalid";
	public static final String Error_RefObj_notfound = "eno.dschar.error.ivalid.refobj";
	public static final String Error_Create_PerformanceSpecs = "eno.dschar.error.create.performancespecs";
	public static final String Error_Update_PerformanceSpecs = "eno.dschar.error.update.performancespecs";
	public static final String Error_Read_PerformanceSpecs = "eno.dschar.error.read.performancespecs";
	public static final String Error_Create_PerformanceChar = "eno.dschar.error.create.performancechar";
	public static final String Error_Update_PerformanceChar = "eno.dschar.error.update.performancechar";
	public static final String Error_Delete_PerformanceSpec = "eno.dschar.error.delete.performanceSpec";
	public static final String Error_Delete_PerformanceChar = "eno.dschar.error.delete.performancechar";
	
	/**
	 * Created once when the class loads and reused by every constructor that translates a key.
	 */
	static dscharResourceHandler _dscharResourceHandler = new dscharResourceHandler();
	
	public ENOXCharException(Context iContext , int arg0, String exceptionMessage) throws ENOXException {
		super(arg0, _dscharResourceHandler.getTranslation(iContext , exceptionMessage, new String[] {}));
	}
	/**
	 * Appends the caller's text after one space, so translated text "Cannot update" with actualmsg
	 * "locked" gives "Cannot update locked".
	 */
	public ENOXCharException(Context iContext, int arg0, String exceptionMessage, String actualmsg) throws ENOXException {
		super(arg0,_dscharResourceHandler.getTranslation(iContext , exceptionMessage, new String[]{}).concat(" ").concat(actualmsg));
	}
	/**
	 * No translation happens here, and the message comes before the code, the reverse of the other
	 * two constructors.
	 */
	public ENOXCharException(Context iContext, String arg0, int arg1) throws ENOXException {
		super(arg1,arg0);
	}
}
