package com.calnera.jdl;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Serves XML requests by decoding the in parameters, calling the target object and writing the
 * reply through the serializer. Each dispatch method handles one interface, and an operation
 * number picks the case.
 */
public class MatrixXMLDispatch extends MatrixDispatch
{
	/**
	 * Dispatches one bosResourceObject call. The numbers 0 to 9 are this interface's own numbering
	 * and must match what the client sends; the bosPageObject numbers differ. The method returns
	 * null in every case because bc is never assigned.
	 */
	private static bosContext dispatch_bosResourceObject(MatrixSession session, BufferedWriter wr, ByteArrayOutputStream boas, Map<String, Object> operations, MatrixXMLSerializable ser, bosResourceObject so, int op, String soe, String operationName, int version) throws Exception
	{
		bosContext bc = null;
		String stackTrace = "";
		
		// Every case follows the same order: decode the in parameters, decode the stack trace,
		// call the target, clear the session XML state, then reset the serializer and write the
		// reply. The reply is written only after the call returns, so a call that throws writes no
		// reply.
		switch (op)
		{
			case 0:  //bosResourceObject:::open
				
				//Parse the in parameters
				String resattrName = ser.decodeString("name", version);
				// The location is read from the "lang" element and the service from "content".
				// These element names are part of the wire format, so they must stay as they are
				// even though they differ from the parameter names.
				String resattrLocation = ser.decodeString("lang", version);
				String resattrService = ser.decodeString("content", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					// XML mode and the client stack trace are set on the session and the target
					// object only when a trace was sent.
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				// The open result is encoded only after the session XML state has been cleared
				// below.
				bosResourceObjectAttrbSt st_bosResourceObjectAttrbSt1 = so.open(session, resattrName, resattrLocation, resattrService);
				
				// The session flag and trace are cleared whether or not they were set, so the next
				// request on this session does not inherit them.
				session.setXML(false);
				session.setXMLStackTrace("");
				
				// Only the XML flag of the target object is cleared, and only when it was set
				// above.
				if (stackTrace != "")				
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				// The reply element is started even for void operations, so the client always gets
				// a reply element back.
				ser.encodeStart(soe, null, 0);
	
				//return value of type bosResourceObjectAttrbSt
				st_bosResourceObjectAttrbSt1.encode(ser, "returnVal", 1);
				break;
			case 1:  //bosResourceObject:::update
				// The whole attribute struct is decoded from the "resattr" element, so update
				// takes no separate name parameter.
				bosResourceObjectAttrbSt st_bosResourceObjectAttrbSt2 = new bosResourceObjectAttrbSt(ser, "resattr", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				so.update(session, st_bosResourceObjectAttrbSt2);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);
					

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//Return value has type void
				break;
			case 2:  //bosResourceObject:::list
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				// The array is written by bosArrays.bosStringArray under "returnVal", like every
				// other return value here.
				String[] list = so.list(session);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);
					

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//return value of type string[]
				bosArrays.bosStringArray(ser, "returnVal", 1, list);
				break;
			case 3:  //bosResourceObject:::Remove
				
				//Parse the in parameters
				String resobjName = ser.decodeString("dbName", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				// Remove and the getters and setters below name the target through the "dbName"
				// element, not "name" as open does.
				so.Remove(session, resobjName);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//Return value has type void
				break;
			case 4:  //bosResourceObject:::getModificationTime
				
				//Parse the in parameters
				resobjName = ser.decodeString("dbName", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				int modificationTime = so.getModificationTime(session, resobjName);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//return value of type integer
				ser.encodeInteger("returnVal", 1, modificationTime);
				break;
			case 5:  //bosResourceObject:::getCreationTime
				
				//Parse the in parameters
				resobjName = ser.decodeString("dbName", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				int creationTime = so.getCreationTime(session, resobjName);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//return value of type integer
				ser.encodeInteger("returnVal", 1, creationTime);
				break;
			case 6:  //bosResourceObject:::getMimeType
				
				//Parse the in parameters
				resobjName = ser.decodeString("dbName", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				String mimeType = so.getMimeType(session, resobjName);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//return value of type string
				ser.encodeString("returnVal", 1, mimeType);
				break;
			case 7:  //bosResourceObject:::setMimeType
				
				//Parse the in parameters
				String webType = ser.decodeString("mimeType", version);
				// The mime type is read before dbName and passed to setMimeType as (mimeType,
				// name), in that order.
				resobjName = ser.decodeString("dbName", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				so.setMimeType(session, webType, resobjName);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//Return value has type void
				break;
			case 8:  //bosResourceObject:::getResourceObjectData
				
				//Parse the in parameters
				resobjName = ser.decodeString("dbName", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				// For resource objects the data travels as a byte array, while page objects use a
				// string.
				byte[] resobjData = so.getResourceObjectData(session, resobjName);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//return value of type byte[]
				ser.encodeByteArray("returnVal", 1, resobjData);
				break;
			case 9:  //bosResourceObject:::setResourceObjectData
				
				//Parse the in parameters
				byte[] data = ser.decodeByteArray("data", version);
				resobjName = ser.decodeString("dbName", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				so.setResourceObjectData(session, data, resobjName);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//Return value has type void
				break;	
			// An unknown operation number decodes nothing and writes no reply, because the
			// serializer is never reset or started.
			default:
				break;
		}

		return bc;
	}	
	
	/**
	 * Dispatches one bosPageObject call. Here exists takes number 0, so every operation after it
	 * is one higher than its bosResourceObject counterpart; for example, open is 1 here and 0
	 * there. The method returns null in every case.
	 */
	private static bosContext dispatch_bosPageObject(MatrixSession session, BufferedWriter wr, ByteArrayOutputStream boas, Map<String, Object> operations, MatrixXMLSerializable ser, bosPageObject so, int op, String soe, String operationName, int version) throws Exception
	{
		bosContext bc = null;
		String stackTrace = "";
		
		switch (op)
		{
			// exists reads the name from "name". Remove and the calls after it read it from
			// "dbName".
			case 0: //bosPageObject:::exists
				
				//Parse the in parameters
				String soName = ser.decodeString("name", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				boolean ret_bosPageObject1 = so.exists(session, soName);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//return value of type boolean
				ser.encodeBoolean("returnVal", 1, ret_bosPageObject1);
				break;
			case 1: //bosPageObject:::open
				
				//Parse the in parameters
				String pageattrName = ser.decodeString("name", version);
				String pageattrPara = ser.decodeString("lang", version);
				// content is declared in this case and reused by the get and set page-data cases
				// below.
				String content = ser.decodeString("content", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				bosPageObjectAttrbSt st_bosPageObjectAttrbSt1 = so.open(session, pageattrName, pageattrPara, content);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//return value of type bosPageObjectAttrbSt
				st_bosPageObjectAttrbSt1.encode(ser, "returnVal", 1);
				break;
			case 2: //bosPageObject:::update			
				// The whole attribute struct is decoded from the "pageattr" element.
				bosPageObjectAttrbSt st_bosPageObjectAttrbSt2 = new bosPageObjectAttrbSt(ser, "pageattr", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				so.update(session, st_bosPageObjectAttrbSt2);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//Return value has type void
				break;				
			case 3: //bosPageObject:::list
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				String[] list = so.list(session);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//return value of type string[]
				bosArrays.bosStringArray(ser, "returnVal", 1, list);
				break;
			case 4: //bosPageObject:::Remove
				
				//Parse the in parameters
				soName = ser.decodeString("dbName", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				so.Remove(session, soName);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//Return value has type void
				break;		
			case 5: //bosPageObject:::getModificationTime
				
				//Parse the in parameters
				soName = ser.decodeString("dbName", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				int modificationTime = so.getModificationTime(session, soName);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//return value of type integer
				ser.encodeInteger("returnVal", 1, modificationTime);
				break;					
			case 6: //bosPageObject:::getCreationTime
				
				//Parse the in parameters
				soName = ser.decodeString("dbName", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				int creationTime = so.getCreationTime(session, soName);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//return value of type integer
				ser.encodeInteger("returnVal", 1, creationTime);
				break;					
			case 7: //bosPageObject:::getMimeType
				
				//Parse the in parameters
				soName = ser.decodeString("dbName", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				String mimeType = so.getMimeType(session, soName);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//return value of type string
				ser.encodeString("returnVal", 1, mimeType);
				break;					
			case 8: //bosPageObject:::setMimeType
				
				//Parse the in parameters
				String webType = ser.decodeString("mimeType", version);
				soName = ser.decodeString("dbName", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				so.setMimeType(session, webType, soName);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//Return value has type void
				break;					
			case 9: //bosPageObject:::getPageObjectData
				
				//Parse the in parameters
				soName = ser.decodeString("dbName", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				// The page data is returned as a string and encoded with encodeString.
				content = so.getPageObjectData(session, soName);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//return value of type string
				ser.encodeString("returnVal", 1, content);
				break;					
			case 10: //bosPageObject:::setPageObjectData
				
				//Parse the in parameters
				content = ser.decodeString("data", version);
				soName = ser.decodeString("dbName", version);				
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				so.setPageObjectData(session, content, soName);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//Return value has type void
				break;					
			// An unknown operation number writes no reply.
			default:
				break;
		}
		
		return bc;
	}

	/**
	 * Dispatches one bosTransport call: numbers 0 to 2 cover upload and 3 to 5 cover download. The
	 * method returns null in every case.
	 */
	private static bosContext dispatch_bosTransport(MatrixSession session, BufferedWriter wr, ByteArrayOutputStream boas, Map<String, Object> operations, MatrixXMLSerializable ser, bosTransport so, int op, String soe, String operationName, int version) throws Exception
	{
		bosContext bc = null;
		String stackTrace = "";
		
		switch (op)
		{
			// startUpload returns a bosTransportInfoSt. putNextBlock and endUpload take a value of
			// that same type, decoded from the "info" element.
			case 0:  // bosTransport::startUpload
				
				//Parse the in parameters 
				String filename = ser.decodeString("relativeFileNameAndPath", version);
				// The overwrite flag is read from "overWriteDestination" after the path.
				boolean overwrite = ser.decodeBoolean("overWriteDestination", version); 
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				bosTransportInfoSt sti = so.startUpload(session, filename, overwrite);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//Return value of type bosTransportInfoSt
				sti.encode(ser, "returnVal", 1);
				break;
			case 1:  // bosTransport::putNextBlock
									
				//Parse the in parameters
				bosTransportInfoSt info = new bosTransportInfoSt(ser, "info", version);
				bosFileTransportSt bfts = new bosFileTransportSt(ser, "data", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				so.putNextBlock(session, info, bfts);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//No return value; return type is void
				break;
			case 2:  // bosTransport::endUpload
									
				//Parse the in parameters
				info = new bosTransportInfoSt(ser, "info", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				// endUpload returns an array of client tasks, written through
				// bosArrays.bosClientTaskStArray.
				bosClientTaskSt[] returnVal = so.endUpload(session, info);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//return value of type arrays of bos clients tasks returned from the call to endUpload
				bosArrays.bosClientTaskStArray(ser, "returnVal", 1, returnVal);
				break;
			case 3:  // bosTransport::startDownload
									
				//Parse the in parameters
				filename = ser.decodeString("relativeFileNameAndPath", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				// startDownload returns the bosTransportInfoSt that getNextBlock and endDownload
				// take back as their "info" element.
				bosTransportInfoSt ti = so.startDownload(session, filename);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//Return value of type bosTransportInfoSt
				ti.encode(ser, "returnVal", 1);
				break;
			case 4:  // bosTransport::getNextBlock
									
				//Parse the in parameters
				info = new bosTransportInfoSt(ser, "info", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				// Each getNextBlock call returns one bosFileTransportSt, encoded under
				// "returnVal".
				bosFileTransportSt returnVal1 = so.getNextBlock(session, info);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//Return value of type bosFileTransportSt
				returnVal1.encode(ser, "returnVal", 1);
				break;
			case 5:  // bosTransport::endDownload
									
				//Parse the in parameters
				info = new bosTransportInfoSt(ser, "info", version);
				// deleteSource is read after the info struct and passed straight to endDownload.
				boolean deleteSource = ser.decodeBoolean("deleteSource", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				bosClientTaskSt[] returnVal2 = so.endDownload(session, info, deleteSource);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//return value of type arrays of bos clients tasks
				bosArrays.bosClientTaskStArray(ser, "returnVal", 1, returnVal2);
				break;
			// An unknown operation number writes no reply.
			default:
				break;					
		}
		
		return bc;
	}
}
