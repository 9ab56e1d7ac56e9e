package com.lanvebex.enovia.versioning.core.requests;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningIllegalInputException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.interfaces.extendedRevisionsRequests.IRequestAssociateRevisionSequences;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;

import java.io.StringReader;
import java.util.List;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;

import matrix.db.Context;

public class AssociateRevisionSequencesRequest extends CommonVersionRequest implements IRequestAssociateRevisionSequences {

	protected int								      _oper = 0 ; 				// Operation to perform
	protected short                       _mode = 0 ;				// Association mode       
	protected String                      _name = null ;    // Name of the sequence ...     
	protected String                      _target = null ;  // policy / type on which we perform the operation
	
	protected ENOVersioningRevisionSequence    _seq = null ;   /// Revision sequence        
	
	/**
	 * Building a request for the provided object
	 * 
	 * @param iOper
	 *            operation to perform
	 * @param iName
	 *            name of the sequence
	 * @param iMode
	 *            association mode (policy or type)
	 * @param iTarget
	 *            policy / type on which the operation is performed
	 */
	public AssociateRevisionSequencesRequest(int iOper, String iName, short iMode, String iTarget) {
		// Mode 1 means the target is a policy and mode 2 a type; the target getters return null
		// for the other mode.
		_log.trace("<--> AssociateRevisionSequencesRequest::AssociateRevisionSequencesRequest( {}, {}, {}, {})",getOperatorName(iOper), iName, iMode, iTarget);
		
		_oper = iOper ;
		_target = iTarget ;
		_mode = iMode ;
		_name = iName ;
		// Name is optional: an empty name is handled as not given
		if ((_name != null) && (_name.isEmpty()))
		  _name = null ;
	}

	/**
	 * Retrieve the expected service name for this request
	 * 
	 * @param iContext - User mql context
	 * @return the service name (string)
	 * @throws ENOVersioningException in case of problem at database level
	 */
	@Override
	public String getRequestName() {
		return "associateRevisionSequencesRequests";
	}
	
	public int getOperation() {
		return _oper ;
	}
	
	/**
	 * Returns the target only in mode 1 (policy), otherwise null.
	 */
	public String getTargetPolicy() {
		String sResult = null ;
		if (_mode == 1)
			sResult = _target ;
		_log.trace("<--> AssociateRevisionSequencesRequest::getTargetPolicy( {} )",sResult);
		return sResult ;
	}
	
	/**
	 * Returns the target only in mode 2 (type), otherwise null.
	 */
	public String getTargetType() {
		String sResult = null ;
		if (_mode == 2)
			sResult = _target ;		
		_log.trace("<--> AssociateRevisionSequencesRequest::getTargetType( {} )",sResult);
		return sResult ;
	}
	
	public short getMode() {
		return _mode ;
	}
	
	public String getName() {
		return _name ;
	}
	
	public void setName(String iName) {
		_name = iName ;
	}

	/**
	 * Nothing is checked on the request itself: its status as it stands.
	 */
	@Override
	public Status validate(Context iCtx) {
		return _status;
	}

	/**
	 * Reset the request
	 **/
	@Override
	public void reset() {
		_log.trace("<--> AssociateRevisionSequencesRequest::reset()") ;
		super.reset() ;
		
		// Only the resolved sequence is cleared; operation, mode, name and target survive a reset.
		_seq = null ;
	}
		
	public void setRevisionSequence(ENOVersioningRevisionSequence iSeq) {
		_log.trace("<--> AssociateRevisionSequencesRequest::setRevisionSequence( {} )",iSeq) ;
		_seq = iSeq ;
	}
		
	public ENOVersioningRevisionSequence getRevisionSequence() {
		return _seq ;
	}
	
	/**
	 * Decode JSON side and fill the given list of requests from the json string
	 *
	 * @param iCtx
	 *            User mql context
	 * @param iForInput
	 *            we are on the input side (true), or on the output side (false)
	 * @param iJsonInputList
	 *            JSon input string
	 * @param iOptions
	 *            global options applicable to all requests
	 * @param oRequestList
	 *            List of requests
	 * @return the global status
	 * @throws ENOVersioningException
	 */
	public static ENOVersioningGlobalStatus decodeAssociateRevisionSequenceJson(Context iCtx, boolean iForInput, final String iJsonInputList,
			ENOVersioningOptions iOptions, List<IRequestAssociateRevisionSequences> oRequestList) throws ENOVersioningException {
                                                                            
		_log.trace("--> AssociateRevisionSequencesRequest::decodeAssociateRevisionSequenceJson");

		ENOVersioningGlobalStatus oStatus = null;
		if ((oRequestList == null) || (oRequestList == null))
			throw new ENOVersioningIllegalInputException(iCtx, "NonLinearVersioning.Error.AddVersionRequestNull");

		// The caller's list is emptied before parsing, so it is left empty or partly filled when
		// decoding fails.
		oRequestList.clear() ;

		// Fill the specific request part
		JsonObject jsonObject = null ;
		JsonArray jsonList = null ;
		try {
			jsonObject = Json.createReader(new StringReader(iJsonInputList)).readObject();
			jsonList = jsonObject.getJsonArray("sequences");
		} catch (Exception ei) {
			throw new ENOVersioningJsonException(iCtx);
		}
		if (jsonList == null)
			throw new ENOVersioningJsonException(iCtx,		"NonLinearVersioning.Error.JSONMissingKey","sequences");
		if (jsonList.isEmpty())
			throw new ENOVersioningJsonException(iCtx,		"NonLinearVersioning.Error.JSONNoRequestDefined","sequences");

		if (iForInput)
			oStatus = ENOVersioningGlobalStatus.decodeGlobalError(iCtx, jsonObject) ;

		for (JsonValue jsNextEntry : jsonList) {
			if (jsNextEntry.getValueType() != JsonValue.ValueType.OBJECT)		
				throw new ENOVersioningJsonException(iCtx);
			
			JsonObject oNextEntry = (JsonObject)jsNextEntry ;

			int iOper = 0 ;
			short iMode = 0 ;
			String sName = null ;
			String sTarget = null ;

			// Retrieve the policy / type
			String sPolicy ;
			String sType ;
			// "policy" wins when both keys are present; when neither is present the error names
			// only "policy".
			if (oNextEntry.containsKey("policy")) {
				_log.trace("--> Case Policy:") ;
				sPolicy = oNextEntry.getString("policy") ;
				iMode = 1 ;
				sTarget = sPolicy ;
			} else if (oNextEntry.containsKey("type")) {
				_log.trace("--> Case Type:") ;
				sType = oNextEntry.getString("type") ;
				iMode = 2 ;
				sTarget = sType ;
			} else {
				throw new ENOVersioningJsonException(iCtx, "NonLinearVersioning.Error.JSONMissingKey","policy") ;
			}
			
			if (oNextEntry.containsKey("operator")) {
				// The operator is trimmed and upper-cased, so " set " is accepted; SET maps to 6,
				// RESET to 7 and GET to 8, and only SET requires "name".
				String sOper = oNextEntry.getString("operator").trim().toUpperCase() ;
				
				switch (sOper) {
				case "SET":
					iOper = 6 ;
					if (oNextEntry.containsKey("name")) {
						// An empty "name" reaches the constructor and is turned into null there.
						sName = oNextEntry.getString("name") ;
					} else {
						throw new ENOVersioningJsonException(iCtx, "NonLinearVersioning.Error.JSONMissingKey","name") ;
					}							
					break ;
				case "RESET":
					iOper = 7 ;
					break ;
				case "GET":
					iOper = 8 ;
					break ;
				default:	                                	                                
					throw new ENOVersioningJsonException(iCtx, "NonLinearVersioning.Error.JSONInvalidValue","operator",sOper) ;
				}
			} else {
				throw new ENOVersioningJsonException(iCtx, "NonLinearVersioning.Error.JSONMissingKey","operator") ;
			}
			
			// Create the request
			AssociateRevisionSequencesRequest oRsReq = new AssociateRevisionSequencesRequest(iOper, sName, iMode, sTarget) ;
			oRequestList.add(oRsReq) ;
		}

		_log.trace("<-- AssociateRevisionSequencesRequest::decodeAssociateRevisionSequenceJson()");
		return oStatus;
	}

	/**
	 * Generate Json output for a list of requests
	 *
	 * @param iCtx
	 *            User mql context
	 * @param iGlobalStatus
	 *            global status if any (only on input)
	 * @param iRequestList
	 *            List of requests
	 * @param iOptions
	 *            global options
	 * @param isForInput
	 *            are we on input (true) or on output (false) side
	 * @param isForLegacyMode
	 *            legacy mode flag (not used by this request)
	 * @return a String representing the Json
	 * @throws ENOVersioningException
	 */
	public static String buildJsonFromAssociatetRevisionSequences(Context iCtx, ENOVersioningGlobalStatus iGlobalStatus,
			List<IRequestAssociateRevisionSequences> iRequestList, ENOVersioningOptions iOptions, boolean isForInput, boolean isForLegacyMode) throws ENOVersioningException {

		_log.trace("--> AssociateRevisionSequencesRequest::buildJsonFromAssociatetRevisionSequences()");
		
		JsonWriter oVersioningJsonGenerator = new JsonWriter();

		if (iGlobalStatus != null) 
			iGlobalStatus.addGlobalServiceResultJson(oVersioningJsonGenerator) ;
	
		oVersioningJsonGenerator.openArray("sequences");
		// Every element must be an AssociateRevisionSequencesRequest or the cast fails; no cache
		// is passed to writeJson.
		for (IRequestAssociateRevisionSequences oRsReq : iRequestList) {
			((AssociateRevisionSequencesRequest)oRsReq).writeJson(iCtx, oVersioningJsonGenerator, iOptions, null, isForInput) ;						
		}		
		oVersioningJsonGenerator.closeArray();

		oVersioningJsonGenerator.complete();
		
		_log.trace("<-- AssociateRevisionSequencesRequest::buildJsonFromAssociatetRevisionSequences");		
		return oVersioningJsonGenerator.toString();
	}	
	
	
	/**
	 * Generate Json Output for a request 
	 *
	 * @param iCtx
	 *            User mql context
	 * @param oVersioningJsonGenerator
	 *            the Json formatter
	 * @param iOptions
	 *            the global options
	 * @param iVersionCache
	 *            previous version cache if any
	 * @param iForInput
	 *            we are on the input side (true), or on the output side (false)
	 * @throws ENOVersioningException
	 **/
	@Override
	public void writeJson(Context iCtx, JsonWriter oVersioningJsonGenerator, ENOVersioningOptions iOptions,
		ENOVersioningCache  iVersionCache, boolean iForInput)
				throws ENOVersioningException {
		
		_log.trace("--> AssociateRevisionSequencesRequest::writeJson(For input: {})", iForInput);
		
		ENOVersioningOptions oOptions = this.getCurrentOptions() ;
		if (oOptions == null)
			oOptions = iOptions ;
		
		oVersioningJsonGenerator.openObject();
		
		// Any mode other than 1 or 2 writes no target key, and an operation other than 6, 7 or 8
		// writes no "operator".
		switch(_mode) {
		case 1:
			oVersioningJsonGenerator.addVal("policy",getTargetPolicy()) ;
		  break ;
		case 2:
			oVersioningJsonGenerator.addVal("type",getTargetType()) ;
			break ;
		}
		
		switch(_oper) {
		case 6 :
			oVersioningJsonGenerator.addVal("operator","SET") ;
			break ;
		case 7 :
			oVersioningJsonGenerator.addVal("operator","RESET") ;
			break ;
		case 8 :
			oVersioningJsonGenerator.addVal("operator","GET") ;
			break ;
		}
		
		// Add Name
		_log.trace("Name : {} ",_name) ;
		// "name" is always written, including when it is null for RESET and GET.
		oVersioningJsonGenerator.addVal("name",_name) ;
		
		if (!iForInput) {
			// The resolved sequence appears only in output JSON and only when one was set.
			if (_seq != null) {
				oVersioningJsonGenerator.openObject("sequence") ;
				_seq.writeJson(iCtx, oVersioningJsonGenerator, null, null, iForInput, false) ;
				oVersioningJsonGenerator.closeObject() ;
			}
		}

		appendNotificationsAndErrors(iCtx, oVersioningJsonGenerator) ;
				
		oVersioningJsonGenerator.closeObject();

		_log.trace("<-- AssociateRevisionSequencesRequest::writeJson()");
	}
}
