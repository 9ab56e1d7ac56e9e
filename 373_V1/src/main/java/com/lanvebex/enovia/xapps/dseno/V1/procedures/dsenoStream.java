/*
 * Exposes four stream operations as annotated procedures: image upload, FCS ticket retrieval,
 * check-in with an FCS receipt, and check-in of a file by name from a directory. Each method asks
 * dsenoFactory for the stream services bound to the supplied context, hands its arguments to the
 * method of the same name, and returns that result unchanged. The class keeps no state of its own,
 * so the methods can be called in any order.
 */
package com.lanvebex.enovia.xapps.dseno.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.param;
import com.lanvebex.enovia.xapps.annotations.params;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dseno.interfaces.dsenoFactory;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import java.util.List;

import matrix.db.Context;

import org.apache.commons.fileupload.FileItem;

/**
 * Has no fields; two methods are instance methods and two are static, but none reads shared data.
 */
public class dsenoStream {

	/**
	 * The annotation declares the inputs "pid" and "files", while the Java parameters are payload
	 * and files; both reach the service unchanged.
	 */
	@cobot(operation = "dseno:uploadImage")
	@params( {@param(name = "pid"), @param(name = "files")} )
	@openAPIProcedure (
			summary = "Uploads images to any object id."
			, description = "Through Image / Image Holder relationship the object will be connected to the image."
			, bodyTemplate = openAPIProcedure.BodyTemplate.FORM_DATA
			, response = "dseno:EnoItemVersion"
			, exposition = ENOXCommonConstants.Visibility.PROTECTED
			, tag = "Stream"
	)
	public String uploadImage(@context Context context, String payload, List<FileItem> files) 
	throws ENOXException {
		// Services are fetched anew from the factory on every call with this context, so nothing
		// is cached between requests.
		return dsenoFactory.getStreamServices(context).uploadImage(context, payload, files);
	}
	
	/**
	 * Unlike the other three operations, this one returns a JSON builder rather than a String.
	 */
	@cobot(operation = "dseno:getFCSTicket")
	@param(name = "streamID")
	@openAPIProcedure(
			summary = "Gets FCS ticket for file check in."
			, description = "StreamID refers to the Document/Representation or any ID for which images/files going to be checked in."
			, bodyTemplate = openAPIProcedure.BodyTemplate.PARAMETERS
			, response = "com.lanvebex.enovia.xapps.dseno.implementations.dsenoOpenAPIImpl.getFCSTicket"
			, exposition = ENOXCommonConstants.Visibility.PROTECTED
			, tag = "Stream"
			, bodyExample = {"Stream ID"}
	)
	public ENOXJsonObjectBuilder getFCSTicket(@context Context context, String streamID) 
	throws ENOXException {
		return dsenoFactory.getStreamServices(context).getFCSTicket(context, streamID);
	}
	
	/**
	 * Declared parameter names follow the same order as the Java parameters, so the receipt
	 * obtained after a getFCSTicket call is passed as fcsReceipt.
	 */
	@cobot(operation = "dseno:checkinFCSStream")
	@params({@param(name = "streamID"), @param(name = "fcsReceipt"), @param(name = "fileName"), @param(name = "fileFormat")})
	@openAPIProcedure(
			summary = "Checkin."
			, description = "Checkin file to ID using fcs receipt."
			, bodyTemplate = openAPIProcedure.BodyTemplate.PARAMETERS
			, response = "dseno:EnoItemVersion"
			, exposition = ENOXCommonConstants.Visibility.PROTECTED
			, tag = "Stream"
			, bodyExample= {"5C232907015EE88C136E0A581070AA77", "EE5211D2015FF9F94F940A513C63AA77", "Tiger.jpg", "generic"}
	)
	public static String checkinFCSStream(@context Context context, String streamID, String fcsReceipt, String fileName, String fileFormat)
			throws ENOXException {
		
		return dsenoFactory.getStreamServices(context).checkinFCSStream(context, streamID, fcsReceipt, fileName, fileFormat);
	}
	
	/**
	 * Only a file name and format are sent; the file itself is expected to already sit in a folder
	 * on the server.
	 */
	@cobot(operation = "dseno:checkinFileUsingDirectory")
	@params({@param(name = "streamID"), @param(name = "fileName"), @param(name = "fileFormat")})
	@openAPIProcedure(
			summary = "Checks in images to any object id."
			, description = "Those images must be available either in the matrix installation folder > distrib > enovia/3DSpace > common > imagesor ODT input folder ADL_ODT_IN path."
			+ " ID refers to the Document/Representation or any ID for which images/files going to be checked in."
			, bodyTemplate = openAPIProcedure.BodyTemplate.PARAMETERS
			, response = "dseno:EnoItemVersion"
			, exposition = ENOXCommonConstants.Visibility.PROTECTED
			, tag = "Stream"
			, bodyExample= {"5C232907015EE88C136E0A581070AA77", "Tiger.jpg", "generic"}
	)
	public static String checkinFileUsingDirectory(@context Context context, String streamID, String fileName, String fileFormat)
			throws ENOXException {
		
		// The argument order differs from this method's own signature: streamID moves from first
		// to last, so swapping it back would pass the wrong values.
		return dsenoFactory.getStreamServices(context).checkinFileUsingDirectory(context, fileName, fileFormat, streamID);
	}
}
