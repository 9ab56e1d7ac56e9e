/*
 * Turns a MatrixException into a localization key and an ENOVersioningCheckException, and keeps
 * the raw message. When that message mentions "to business object", it also looks up the object's
 * physical id. The constructor does all of this and the getters only expose the results. The
 * static decodeEKLProgramMessage splits EKL precommit error text into event, type, id and message
 * parts. MQLRequest calls it for error code 1900000.
 */
package com.lanvebex.enovia.versioning.core.kernel;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.util.Trace;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import matrix.db.Context;
import matrix.util.ErrorMessage;
import matrix.util.MatrixException;

public class MatrixExceptionUtils
{
	/**
	 * Tokens of the EKL error text parsed by decodeEKLProgramMessage; each includes the blank that
	 * follows it, so "type " is not matched inside a longer word such as "types".
	 */
	private static final String ERROR_EKL_HEADER      = "EKLProgramJPO ";
    private static final String ERROR_PRECOMMIT       = "precommit ";
    private static final String ERROR_TYPE            = "type ";
    private static final String ERROR_BLANK           = " ";
    private static final String ERROR_DELIMITER       = ":";
    private static final char   ERROR_BLANK_CHAR      = ' ';
	private static final String TO_BUSINESS_OBJECT    = "to business object";
    
    /**
     * Stays null when the only recognized message carries code 5000001, because that case sets no
     * key.
     */
    private String _nlsKey;
    private String _meMessage;
    private String _objectPid;

    /**
     * Built from the last error message in the exception, since each loop pass overwrites it.
     */
    private ENOVersioningCheckException _ENOException;

    /**
	 * Constructor.
	 * @param	context	the user context
	 * @param	me	the exception to analyse
	 */
    public MatrixExceptionUtils(Context context,MatrixException me)
    {
		// The message must be non-null because contains() is called on it below.
		_meMessage = me.getMessage();
		Trace.print("- input message : {}", me.getMessage());
    	computeException(context, me);
    	//If "to business object" detected then retrieve Physical id
    	if (_meMessage.contains(TO_BUSINESS_OBJECT))
    	{
    		String[] parts = _meMessage.split("'");
    		// Three parts means one quoted segment with text on both sides. For example "x 'Part
    		// P1 A' y" gives parts[1] = "Part P1 A". A quote that ends the message gives only two
    		// parts, because split drops trailing empty strings.
    		if (parts.length==3)
    		{
    			// Split on single blanks into type, name and revision, so the quoted text needs at
    			// least three blank-separated tokens.
    			String[] tnr=parts[1].split(" ");
    			MQLRequest req = new ENOVersioningDataAccessBO(null).printBusTNRSelectDump(context,null,tnr[0],tnr[1],tnr[2],List.of("physicalid"));
    			req.run();
    			// If the query fails, run() leaves its result null, so _objectPid stays null.
    			_objectPid=req.getResult();
    		}
    	}
    }

	private void computeException(Context context,
								MatrixException e)
	{
		Trace.methodIn(this, "computeException");
		// there may be several messages in the same MQL error
		// only the last error message that we convert to NLS is kept
		Vector<ErrorMessage> errorMessages = e.getMessages();
        for (ErrorMessage errorMessage : errorMessages)
        {
            int errorCode = errorMessage.getErrorCode();
			Trace.print("error code = {}", errorCode);

			switch (errorCode)
			{
				case 1500028:
					String theMessage = errorMessage.getMessage();
					
					int theIndex1 = theMessage.indexOf("'");
					int theIndex2 = theMessage.indexOf(
						"'",
						theIndex1 + 1);
					String meObjectTNR = theMessage.substring(theIndex1 + 1, theIndex2);

					_nlsKey = "NonLinearVersioning.Error.MakeCloneAccess";
					_ENOException = new ENOVersioningCheckException(context,
							_nlsKey);
					break;
					
				case 1500178: // Policy doesn't exist
					_nlsKey = "NonLinearVersioning.Error.PolicyDontExist";
					_ENOException = new ENOVersioningCheckException(context,
							_nlsKey);
					break;
					
				case 1500182: // The policy is not MIB governed.
				case 1500818:
					_nlsKey = "NonLinearVersioning.Error.NonMIBPolicy";
					_ENOException = new ENOVersioningCheckException(context,
							_nlsKey);
					break;
					
				case 1500836:
					_nlsKey = "NonLinearVersioning.Error.MakeCloneRevisionFormat";
					// The full exception message is passed as a parameter, to be substituted into
					// the localized text.
					_ENOException = new ENOVersioningCheckException(context,
							_nlsKey,
							new String[] { e.getMessage() });
					break;
					
				case 1502131: // The specified revision iteration is not found.
					_nlsKey = "NonLinearVersioning.Error.RestoreIterationOutOfRange";
					_ENOException = new ENOVersioningCheckException(context,
							_nlsKey);
					break;
				
				case 1502132: // Resulting iteration and iteration to restore is the same.
					_nlsKey = "NonLinearVersioning.Error.RestoreSameResultingIteration";
					_ENOException = new ENOVersioningCheckException(context,
							_nlsKey);
					break;

				case 1502169:
					_nlsKey = "NonLinearVersioning.Error.DontExist";
					_ENOException = new ENOVersioningCheckException(context,
							_nlsKey);
					break;

				case 1900000: // generic business error : EKLProgramJPO precommit <event> type <type> <ID> : <msg>
					_nlsKey = "NonLinearVersioning.Error.BusinessLogic";
					_ENOException = new ENOVersioningCheckException(context,
							_nlsKey);
					break;

				// Builds the exception from this message's text plus the cause, without a
				// localization key.
				case 5000001:
					{
						theMessage = errorMessage.getMessage();
						_ENOException = new ENOVersioningCheckException(theMessage, e);
					}
					break;

				// Any unlisted code gets the generic clone key and keeps the exception as the
				// cause.
				default:
					_nlsKey = "NonLinearVersioning.Error.MakeClone";
					_ENOException = new ENOVersioningCheckException(context,
							_nlsKey,
							e);
			}

        }
        Trace.methodOut(this, "computeException", "nlsKey: "+_nlsKey, "message : "+_ENOException.getMessage());
	}

	/**
	 * Example: "EKLProgramJPO precommit create type Part 123 : bad name" gives event "create",
	 * type "Part", id "123" and msg "bad name". Without the header, only "msg" is put, holding the
	 * text unchanged. The returned map always has "msg". The input must be non-null.
	 */
	public static Map<String,String> decodeEKLProgramMessage(String msg)
	{
		Trace.methodIn(MatrixExceptionUtils.class, "decodeEKLProgramMessage", msg);
		String event = null;
		String type  = null;
		String id    = null;
		Object msgDetails = null;
		int i = 0;
		
		Map<String,String> result = new HashMap<>();
		int length = msg.length();
		int pEKLHeader = msg.indexOf(ERROR_EKL_HEADER);  
		if (pEKLHeader >= 0)
		{
		    // The search starts after the header, so a "precommit " that comes before it is
		    // ignored.
		    int pEvent = msg.indexOf(ERROR_PRECOMMIT, pEKLHeader + ERROR_EKL_HEADER.length()); 
		    if (pEvent >= 0)
		    {
		    	pEvent += ERROR_PRECOMMIT.length();
		    	i = pEvent;
		        // Skips any extra blanks so the event word begins at its first non-blank
		        // character.
		        while (i < length && msg.charAt(i) == ERROR_BLANK_CHAR)
		            i++;
		        pEvent = i;
		        int eventEnd = msg.indexOf(ERROR_BLANK,
		                            pEvent);
		        // With no blank after the event, event stays null and pEvent still points at the
		        // event text.
		        if (eventEnd > -1)
		        {
		            event = msg.substring(pEvent,
		                                    eventEnd);
		            pEvent = eventEnd;
		        }
		    }
		
		    // If "precommit " was missing, pEvent is -1, and indexOf treats a negative start as 0,
		    // so "type " is searched from the header onward.
		    int pType = msg.indexOf(ERROR_TYPE,
		                pEvent);
		    if (pType >= 0)
		    { 
		        int pTypeVal = pType + ERROR_TYPE.length();
		        i = pTypeVal;
		        while (i < length && msg.charAt(i) == ERROR_BLANK_CHAR)
		            i++;
		        pTypeVal = i;
		        int typeEnd = msg.indexOf(ERROR_BLANK,
		                                pTypeVal);
		        if (typeEnd > -1)
		        {
		            type = msg.substring(pTypeVal,
		                                    typeEnd);
		            pTypeVal = typeEnd;
		            // The id is the text between the end of the type and the next ':', trimmed.
		            int idEnd = msg.indexOf(ERROR_DELIMITER,
		                                pTypeVal);
		            if (idEnd >= 0)
		            {
		                id = msg.substring(pTypeVal,
		                                        idEnd).trim();
		                pTypeVal = idEnd + ERROR_DELIMITER.length();
		            }
		
		        }
		        // Without a delimiter, msg keeps everything from the end of the type. Without a
		        // blank after the type, it keeps the type value onward.
		        msg = msg.substring(pTypeVal).trim();
		    }
		    Trace.print("EKL decoding ==> action: {} / type: {} / id: {} / msg: {}", event,type,id,msg);
		    if (event != null) result.put("event", event);
		    if (type  != null) result.put("type", type);
		    if (id    != null) result.put("id", id);
		}
		result.put("msg", msg);
		Trace.methodOut(MatrixExceptionUtils.class, "decodeEKLProgramMessage", result);
		return result;
	}

	public String getNlsKey()
	{
		return _nlsKey;
	}
	
	public String getMeErrorMessage()
	{
		return _meMessage;
	}

	public String getObjectPid()
	{
		return _objectPid;
	}

	public ENOVersioningCheckException getENOVersioningException()
	{
		return _ENOException;
	}
}
