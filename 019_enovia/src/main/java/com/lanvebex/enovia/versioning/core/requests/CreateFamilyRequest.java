/*
 * Carries one call that creates a version family: the input name, policy, type, first version code
 * and first branch description, and, once the call has run, the ids of the new family and of its
 * first version. Static helpers turn a JSON document holding a "createRequests" array into a list
 * of such requests, and turn such a list back into JSON, either as an input request or as an
 * output result. Decoding runs through decodeCreateFamilyJson, which parses the root and reads the
 * global status and format options, then through decodeCreateFamilyRequests for each entry.
 * Encoding runs through buildJsonFromCreateFamily, which calls writeJson on each request. validate
 * checks the policy before the request is run.
 */
package com.lanvebex.enovia.versioning.core.requests;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningPolicy;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningAttributeRequest;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningConversionServices;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningItemVersionServices;
import com.lanvebex.enovia.versioning.interfaces.IRequestCreateFamily;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;
import jakarta.json.JsonValue.ValueType;

import java.io.StringReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.Context;

/**
 * Request to create a version family.
 */
public class CreateFamilyRequest extends CommonVersionRequest implements IRequestCreateFamily
{
	/*
	 * Input information
	 */
	private String _iItemName = null;
	/**
	 * Every input field holds either a non-empty string or null, because the constructor and
	 * setters turn an empty string into null, so readers only need to test for null.
	 */
	private String _iPolicy = null;
	private String _iType = null;
	private String _iFirstVersionCode = null;
	private String _iFirstBranchDescription = null;
	/*
	 * Output information.
	 */
	private String _oFamilyId = null;

	/**
	 * Set after the call runs, or read from the "id" key when output JSON is decoded. reset clears
	 * it together with the family id.
	 */
	private String _oFirstVersionId = null;


	/**
	 * All three arguments follow the same empty-to-null rule as the setters, so new
	 * CreateFamilyRequest("", "P", null) leaves the name and type null and the policy "P". The
	 * first version code and the branch description start null and are set separately.
	 */
	public CreateFamilyRequest(String familyName, String policy, String type)
	{
		super();
		_iItemName = (familyName != null && !familyName.isEmpty()) ? familyName : null;
		_iPolicy = (policy != null && !policy.isEmpty()) ? policy : null;
		_iType = (type != null && !type.isEmpty()) ? type : null;
	}

	public void setPolicy(String policy)
	{
		_iPolicy = (policy != null && !policy.isEmpty()) ? policy : null;
	}

	public void setFamilyName(String familyName)
	{
		_iItemName = (familyName != null && !familyName.isEmpty()) ? familyName : null;
	}

	
	public void setFirstVersionCode(String code)
	{
		_iFirstVersionCode = (code != null && !code.isEmpty()) ? code : null;
	}	
	public void setFirstBranchDescription(String description)
	{
		_iFirstBranchDescription = (description != null && !description.isEmpty()) ? description : null;
	}
		
	public void setFamilyType(String type)
	{
		_iType = (type != null && !type.isEmpty()) ? type : null;
	}

	public String getPolicy()
	{
		return _iPolicy;
	}
	public String getFamilyId()
	{
		return _oFamilyId;
	}

	/**
	 * Unlike the input setters, the output ids are stored exactly as given, so an empty string
	 * stays empty; toString skips empty ids as well as null ones.
	 */
	public void setFamilyId(String id)
	{
		_oFamilyId = id;
	}

	public String getFamilyName()
	{
		return _iItemName;
	}
	
	public String getFirstVersionCode()
	{
		return _iFirstVersionCode;
	}
	public String getFirstBranchDescription()
	{
		return _iFirstBranchDescription;
	}

	public String getFirstVersionId()
	{
		return _oFirstVersionId;
	}
	public void setFirstVersionId(String id)
	{
		_oFirstVersionId = id;
	}

	public String getFamilyType()
	{
		return _iType;
	}

	@Override
	public String getRequestName()
	{
		// This name is the same key under which decodeCreateFamilyJson looks for the request array
		// and buildJsonFromCreateFamily writes it.
		return "createRequests";
	}

	@Override
	public void reset()
	{
		_log.trace("<--> CreateFamilyRequest::reset({},{},{},{})",_iItemName,_iPolicy,_iType,_iFirstVersionCode);
		// Apart from the base reset, only the output ids are cleared. The input name, policy,
		// type, code and description stay, so the same request can be run again.
		super.reset();
		_oFamilyId = null;
		_oFirstVersionId = null;
	}

	/**
	 * Validation check.
	 */
	public Status validate(Context iContext)
	{
		_log.trace("--> CreateFamilyRequest::validate()");
		// The type code is set before any check, so it is in place even when validation returns an
		// error.
		setType('M');						/* version of M,I,B */
		// A missing policy is reported before the policy cache is consulted.
		if(_iPolicy == null || _iPolicy.isEmpty() )
		{
			return setError(iContext, "NonLinearVersioning.Error.IncompleteObjectCreationDefinition", "policy");
		}
		ENOVersioningPolicy	pol = null;
		try {
			// If the cache lookup throws, the exception is only printed and pol stays null. That
			// leads to the NonMIBPolicy error below, not to an exception for the caller.
			pol = ENOVersioningCache.getStaticPolicyInformation(iContext, _iPolicy, false);
		} catch (ENOVersioningException e) 
		{
			e.printStackTrace();
		}
		// Only a policy that the cached information marks as an iteration policy passes; any other
		// case puts the policy name into the error.
		if( pol == null || !pol.isIterationPolicy() ) {
		return setError(iContext, "NonLinearVersioning.Error.NonMIBPolicy",_iPolicy);
		}
		
		// On success this method sets no status of its own, so it returns whatever status the base
		// request already holds.
		_log.trace("<-- CreateFamilyRequest::validate() --> {}",_status);
		return _status;
	}

	/*
	 * Static Helper methods
	 */
	
	/**
	 * Read the JSON object holding the array of create requests.
	 * @param iContext
	 * @param iServices
	 * @param iOutput
	 * @param iInputJson The JSON input with the creation calls. Format of one entry is
	 *    {
				"label": "B-CLASS",
				"policy": " ",
				"type": "VPLMCreate",
				attributes
				...
		    }
	    
		 A version description is returned with:
		"fid": "247AA57F0000013E63A4540100003E39",
		"id": "247AA57F00000137EA422B0100003E39",

	 * @param decodeFormatOption
	 * @param oCreateFamilyRequests
	 * 
	 * @return In case of JSON output (iOutput=true), the global result (error, warning) that forms this output, otherwise null
	 */
	public static ENOVersioningGlobalStatus decodeCreateFamilyJson(Context iContext, ENOVersioningConversionServices iServices,
			boolean iOutput, String iInputJson,
    		ENOVersioningOptions decodeFormatOption, List<IRequestCreateFamily> oCreateFamilyRequests)
    throws ENOVersioningException
	{
		_log.trace("--> CreateFamilyRequest::decodeCreateFamilyJson(For output: {})",iOutput);
		// The caller must supply the output list. It is cleared first, so requests from an earlier
		// decode never mix with these.
		if(oCreateFamilyRequests==null)
		{
			throw new ENOVersioningCheckException(iContext,"NonLinearVersioning.Error.AddVersionRequestNull");
		}
		oCreateFamilyRequests.clear();
		JsonArray	theCreateRequestsArray = null;

		// Read the JSON root object, which holds the create requests array
		JsonObject	theRootObject = null;
		// Any parsing failure is wrapped as a JSONFormatUnexpected error. This covers a null input
		// string, text that is not a JSON object, and a "createRequests" value that is not an
		// array.
		try
		{
			
			//Reads the JSON object
			JsonReader inputJsonReader = Json.createReader(new StringReader(iInputJson));
			
			theRootObject = inputJsonReader.readObject();
			//Reads the array of create requests
			theCreateRequestsArray = theRootObject.getJsonArray("createRequests");
			
		} catch (Exception e)
		{
				throw new ENOVersioningJsonException(iContext,"NonLinearVersioning.Error.JSONFormatUnexpected", e);
		}
		
		// A missing key and an empty array are two separate errors: getJsonArray returns null when
		// the key is absent, while [] reaches the second check.
		if(theCreateRequestsArray == null)
		{
			throw new ENOVersioningJsonException(iContext,"NonLinearVersioning.Error.JSONMissingKey", "createRequests");
		}
		
		if(theCreateRequestsArray.isEmpty())
		{
			throw new ENOVersioningJsonException(iContext,"NonLinearVersioning.Error.JSONNoRequestDefined", "createRequests");
		}
		ENOVersioningGlobalStatus	gblResult = null;
		// Global error and warning information is read from the root only when an output document
		// is decoded; for input, null is returned.
		if( iOutput)
		{
			gblResult = ENOVersioningGlobalStatus.decodeGlobalError(iContext, theRootObject);
		}
		// Format options are read from the root before the entries are decoded, because the
		// per-entry loop reads WITH_UPDATE_INPUT_ATTRIBUTES from them.
		updateFormatOptionsFromJson(iContext, theRootObject, decodeFormatOption);
		decodeCreateFamilyRequests(iContext, iOutput,  iServices, theCreateRequestsArray, decodeFormatOption,oCreateFamilyRequests);

		_log.trace("<-- CreateFamilyRequest::decodeCreateFamilyJson()");
		return gblResult;		
	}

	/**
	 * Builds one CreateFamilyRequest per array entry, in array order, and appends each to the
	 * caller's list; this method does not clear the list. The first bad entry throws, leaving the
	 * list with the entries decoded before it.
	 */
	public static void decodeCreateFamilyRequests(Context iContext,boolean iOutput,ENOVersioningConversionServices iServices, JsonArray theCreateRequestsArray,ENOVersioningOptions decodeFormatOption, List<IRequestCreateFamily> oCreateFamilyRequests) throws ENOVersioningException
	{


		_log.trace(" --> CreateFamilyRequest::decodeCreateFamilyRequests()");

		// The emptiness check is repeated here because this public method can be called without
		// decodeCreateFamilyJson.
		if(theCreateRequestsArray == null || theCreateRequestsArray.isEmpty())
		{
			throw new ENOVersioningJsonException(iContext,"NonLinearVersioning.Error.JSONMissingKey", "createRequests");
		}
		


		for(JsonValue oneJsonCreateRequest : theCreateRequestsArray)
		{
			// Each entry must be a JSON object; a string or number entry fails with an exception
			// that carries no message key.
			if(oneJsonCreateRequest.getValueType() != ValueType.OBJECT)
			{
				throw new ENOVersioningJsonException(iContext);
			}
			JsonObject oneCreateRequest = (JsonObject) oneJsonCreateRequest;
			
			
			// "policy" is the only key every entry must carry. label, type, code and
			// branchDescription are optional and stay null when absent.
			if(!oneCreateRequest.containsKey("policy"))
			{
				throw new ENOVersioningJsonException(iContext,"NonLinearVersioning.Error.JSONMissingKey", "policy");
			}
			
			// getString throws ClassCastException when policy is not a JSON string, and that
			// exception is not wrapped here.
			String thePolicyName = oneCreateRequest.getString("policy");
						
			/*
    			{
    				"policy": "Version",
    				"label": "Integ Test-1370856517785-08___V-A",
    				"type": "VPLMIntegTestVersionedTypeA",
    				"code": "generate",
    				"attributes": 
    				[
    					{
    						"name": "TestASTaggedString",
    						"value": "Tag-ASString"
    					},
    					{
    						"name": "TestASTaggedReal",
    						"value": 71.5
    					},
    					{
    						"name": "TestASTaggedInteger",
    						"value": 795
    					},
    					{
    						"name": "TestASTaggedDate",
    						"value": "06/10/2013 12:35:25 PM"
    					},
    					{
    						"name": "TestASTaggedBoolean",
    						"value": true
    					},
    					{
    						"name": "TestASTaggedUpper",
    						"value": "BW"
    					}
    				],
    				"select": 
    				[
    					"TestASTaggedString",
    					"TestASTaggedBoolean",
    					"TestASTaggedInteger",
    					"TestASTaggedReal",
    					"TestASTaggedUpper",
    					"TestASTaggedDate"
    				]
    			}
			 */
			String theItemName = null;
			if(oneCreateRequest.containsKey("label"))
			{
				theItemName = oneCreateRequest.getString("label");
			}
			String theType = null;
			if(oneCreateRequest.containsKey("type"))
			{
				theType = oneCreateRequest.getString("type");
			}
			String firstVersionCode = null;
			if(oneCreateRequest.containsKey("code"))
			{
				firstVersionCode = oneCreateRequest.getString("code");
			}
			String branchDescription = null;
			if(oneCreateRequest.containsKey("branchDescription"))
			{
				branchDescription = oneCreateRequest.getString("branchDescription");
			}

			String oneFamilyId = null;
			String oneVersionId = null;
			Map<String,ENOVersioningAttribute> theInputAttributes = null;
			
			
			// The shape of "attributes" depends on the mode: output JSON stores it as an object
			// keyed by attribute name, input JSON as an array of name/value objects.
			if( iOutput )
			{
				if(oneCreateRequest.containsKey("fid"))
				{
					oneFamilyId = oneCreateRequest.getString("fid");
				}
				if(oneCreateRequest.containsKey("id"))
				{
					oneVersionId = oneCreateRequest.getString("id");
				}
				// getJsonObject throws ClassCastException if "attributes" is present but is an
				// array, so an input-style document decoded with iOutput true fails here.
				JsonObject theRequestedAttributes = oneCreateRequest.getJsonObject("attributes");
				if(theRequestedAttributes != null && !(theRequestedAttributes.isEmpty()))
				{
					// The map is created only when at least one attribute is present. A request
					// with no attributes, or an empty set of them, keeps a null map, and
					// putAttributeValues is skipped below.
					theInputAttributes = new HashMap<String,ENOVersioningAttribute>();
					Set<Entry<String, JsonValue>> jEntries = theRequestedAttributes.entrySet();
				
					for( Entry<String, JsonValue> oneEntry : jEntries)
					{
						String attrName = oneEntry.getKey();
							decodeAttributeValue(iContext,attrName,oneEntry.getValue(),theInputAttributes, iServices);
					}
				}

			} else
			{
				JsonArray theRequestedAttributes = oneCreateRequest.getJsonArray("attributes");
				if(theRequestedAttributes != null && !(theRequestedAttributes.isEmpty()))
				{	
					theInputAttributes = new HashMap<String,ENOVersioningAttribute>();
					for(JsonValue oneAttr : theRequestedAttributes)
					{
						// Unlike the output branch, each element is checked in turn: a non-object
						// element, a missing name or a missing value throws and abandons the whole
						// decode.
						if(oneAttr.getValueType() != ValueType.OBJECT)
						{
							throw new ENOVersioningCheckException(iContext,"NonLinearVersioning.Error.JSONFormatUnexpected");
						}
						JsonObject oneAttribute = (JsonObject)oneAttr;
						String attrName = null;
						if(!oneAttribute.containsKey("name"))
						{
							throw new ENOVersioningJsonException(iContext,"NonLinearVersioning.Error.JSONMissingKey","name");
						}
						if(!oneAttribute.containsKey("value"))
						{
							throw new ENOVersioningJsonException(iContext,"NonLinearVersioning.Error.JSONMissingKey", "value");
						}
						attrName = oneAttribute.getString("name");
					
						_log.trace("==> Decode attribute named {} ",attrName);
						// The value goes on as a raw JsonValue, so strings, numbers and booleans
						// all reach decodeAttributeValue, as with 71.5, 795 and true in the sample
						// above.
						decodeAttributeValue(iContext,attrName,oneAttribute.get("value"),theInputAttributes, iServices);
					}
				}
			}

			/*
			 * SPECIFIC to CreateFamilyRequest:select clause can declare attribute or interface to be read in KERNEL of in NLS
			 */
			Set<String> theToBeSearchedAttributes = null;
			boolean oInterfaceSearch = false;
			// select lists the names to return after creation. The entry "interface" is a flag,
			// not a name, so ["A","interface"] gives the set {A} with oInterfaceSearch true.
			JsonArray theToSearchedAttributes = oneCreateRequest.getJsonArray("select");
			
			if(theToSearchedAttributes != null && !(theToSearchedAttributes.isEmpty()))
			{	
				// Because this is a set, a name repeated in select is published only once.
				theToBeSearchedAttributes = new HashSet<String>();
				for(JsonValue oneAttr : theToSearchedAttributes)
				{
					// Every select element must be a string; any other element fails the whole
					// decode.
					if(oneAttr.getValueType() != ValueType.STRING)
					{
						throw new ENOVersioningCheckException(iContext,"NonLinearVersioning.Error.JSONFormatUnexpected");
					}
					String aligneName = ((JsonString)oneAttr).getString();
								
					if(aligneName.equals("interface"))
						oInterfaceSearch = true;
					else
						theToBeSearchedAttributes.add(aligneName);
				}
				_log.trace("--> Attribute(s) declare in select clause: {} / Interfaces to be searched: {}",theToBeSearchedAttributes,oInterfaceSearch);
				
			}

			
			//build the request
			CreateFamilyRequest oneRequest = new CreateFamilyRequest(theItemName,thePolicyName,theType);
			// The constructor applies the empty-to-null rule to label, policy and type, and these
			// setters do the same for code and description, so "" in the JSON becomes null.
			oneRequest.setFirstVersionCode(firstVersionCode);
			oneRequest.setFamilyId(oneFamilyId); // set also for Output mode
			// In input mode both ids are still null here, so the output ids stay unset.
			oneRequest.setFirstVersionId(oneVersionId);
			oneRequest.setFirstBranchDescription(branchDescription);
			_log.trace("Branch description :: {}",branchDescription);
			if( iOutput )
			{
				oneRequest.setFamilyId(oneFamilyId);
			}
			//set the attribute input values
			if( theInputAttributes != null )
			{
				oneRequest.putAttributeValues(theInputAttributes);
				
				// With WITH_UPDATE_INPUT_ATTRIBUTES on, every attribute given as input is also
				// published back, on top of the names listed in select.
				if(decodeFormatOption.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_UPDATE_INPUT_ATTRIBUTES))
				{
				for( Entry<String, ENOVersioningAttribute> oneEntry : theInputAttributes.entrySet())
				{
					oneRequest.addAttributeToPublish(oneEntry.getKey());
				}
				}
				
			}
			//SPECIFIC to CreateFamilyRequest:select clause can declare attribute or interface to be read in KERNEL of in NLS
			if(theToBeSearchedAttributes != null )
			{
				for( String oneAtt : theToBeSearchedAttributes)
				{
					oneRequest.addAttributeToPublish(oneAtt);

				}
				// The set is non-null whenever select was non-empty, even when "interface" was its
				// only element, so that case still publishes interfaces.
				if(oInterfaceSearch)
					oneRequest.addInterfacesToPublish(null);
			}
			if( iOutput )
			{
				// Per-request notifications and errors exist only in output JSON, so they are
				// decoded only in that mode.
				oneRequest.decodeNotificationsAndErrors(iContext, oneCreateRequest);
			}
			// The guard avoids building the long toString text when tracing is off.
			if(_log.isTraceEnabled())
			{
				_log.trace("   . {}",oneRequest.toString());
			}
			oCreateFamilyRequests.add(oneRequest);
		}

		_log.trace(" <-- CreateFamilyRequest::decodeCreateFamilyRequests()");
		return;

	}


	/**
	 * Complete a JSON building, used as an output for Create request, to represent all the result of the input.
	 * 
	 * @param iContext
	 * @param iGlobalResult The result of the request to be as a JSON "result" object
	 * @param iRequests The collection of create request with their result
	 * @param iFormatOption Format options
	 * @param iServices
	 * @param iIntents The intents of the request to compute them as JSON for example in case of error.
	 * @param iForInput when true, generate Json input request for a create version request, when false generate Json output 
	 * @param onUpdate true for update (generate only delta information to be updated)
	 * @return The JSON String
	 */
	public static String buildJsonFromCreateFamily(Context iContext,ENOVersioningGlobalStatus iGlobalResult,
			List<IRequestCreateFamily> iRequests,
			ENOVersioningOptions iFormatOption, ENOVersioningItemVersionServices iServices,
			int iIntents,boolean iForInput,boolean onUpdate)
	{
		_log.trace("--> CreateFamilyRequest::buildJsonFromCreateFamily(For input: {} / On update: {} )",iForInput,onUpdate);
		// Kernel format is read once from the passed options for the updated-objects section;
		// writeJson reads it again for each request.
		boolean forKernelFormat = iFormatOption.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_KERNEL_FORMAT);

		JsonWriter oJson = new JsonWriter();
		if(iGlobalResult != null)
		{
			// When a global result is given, it is written before the array, so it leads the
			// document.
			iGlobalResult.addGlobalServiceResultJson(oJson);
		}
		
		// Without services there is no cache, and in output mode writeJson then builds new
		// conversion services for each request.
		ENOVersioningCache iCache = (iServices != null )?iServices.getCache():null;
		
		oJson.openArray("createRequests");

		final Iterator<IRequestCreateFamily>   rIterator =  iRequests.iterator();
		while (rIterator.hasNext())
		{
			IRequestCreateFamily iRequest = rIterator.next();
			// Because of this cast, every element of iRequests must be a CreateFamilyRequest; any
			// other IRequestCreateFamily implementation throws ClassCastException.
			CreateFamilyRequest oneRequest = (CreateFamilyRequest)iRequest;
	            oneRequest.writeJson(iContext, oJson,iFormatOption, iCache,iForInput);
	    }
		oJson.closeArray();
		
		// Input JSON carries the format options at root level after the array. Output JSON instead
		// gets the optional updated-objects and intents sections.
		if( iForInput )
		{
			CommonVersionRequest.appendFormatOptions(iContext, iFormatOption, oJson);
		} else
		{
			if(iFormatOption.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_UPDATED_OBJECTS))
			{
				_log.trace("WITH_UPDATED_OBJECTS: true");
				// The null second argument and onUpdate are passed straight through; this method
				// makes no other use of onUpdate.
				CommonVersionRequest.appendUpdatedObjectInJson(iContext, null,oJson,forKernelFormat, onUpdate);
			}
			else
			{
				_log.trace("WITH_UPDATED_OBJECTS: false");
			}

			if(iFormatOption.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_NLS_INFOS))
			{
				// Intents are written only when WITH_NLS_INFOS is on; otherwise iIntents is
				// ignored.
				CommonVersionRequest.computeIntentsJson(iContext, oJson, iIntents);
			}
			
		}

		// complete has to come after every section has been added, since the returned string is
		// taken once it has run.
		oJson.complete();
		_log.trace("<-- CreateFamilyRequest::buildJsonFromCreateFamily");
		return oJson.toString();
	}


	/**
	 * Complete a JSON building, on a request basis
	 * 
	 * @param iContext
	 * @param ioJson The JSON built
	 * @param iFormatOption The current option
	 * @param iForInput when true, generate Json input request for a create version request, when false generate Json output 
	 */
	@Override
	public void writeJson(Context iContext, JsonWriter ioJson,
			ENOVersioningOptions iFormatOption, ENOVersioningCache iCache,boolean iForInput)
	{
		_log.trace(" -- CreateFamilyRequest::writeJson(For input: {} )",iForInput);
		ENOVersioningOptions toUseOption = (getCurrentOptions() == null) ? iFormatOption : this.getCurrentOptions();
		
		// Kernel format follows the options passed in by the caller.
		boolean forKernelFormat = iFormatOption.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_KERNEL_FORMAT);
		
		ioJson.openObject();
		// These four input values are written in both modes, so an output entry still repeats
		// label, policy, type and code.
		ioJson.addVal("label",this.getFamilyName());
		ioJson.addVal("policy",this.getPolicy());
		ioJson.addVal("type",this.getFamilyType());
		ioJson.addVal("code",this.getFirstVersionCode());

		if( iForInput )
		{
			/*
  		"label": "Integ Test-1370856517785-08___V-A",
		"policy": "Version",
		"type": "VPLMIntegTestVersionedTypeA",
		"code": "generate",
		"attributes": 
		[
			{
				"name": "TestASTaggedString",
				"value": "Tag-ASString"
			},
			...
		"select": 
		[
			"TestASTaggedString",...
		 */
			appendSelectAttributeInJson(iContext, ioJson);
			// Input mode adds the select list and the authoring options, but no ids and no
			// attribute results.
			CommonVersionRequest.appendAuthoringOptions(iContext,_options, ioJson);
		} else
		{
			/*
						"fid": "247AA57F0000013E63A4540100003E39",
				"id": "247AA57F00000137EA422B0100003E39",
			 */
			ioJson.addVal("id",this.getFirstVersionId());
			ioJson.addVal("fid",this.getFamilyId());
			
			ENOVersioningConversionServices iServices = null;
			// With no cache, a new conversion service is built for this one request; with a cache,
			// its convertor is taken from the cache instead.
			if(iCache == null )
			{
				iServices = new ENOVersioningConversionServices(iContext);
			}
			else
			{
				iServices =  iCache.getFormatConvertor(iContext);
			}
			// Basic attributes, attribute results and the executed operation appear only in output
			// mode, after the ids.
			appendBasicAttributeInJson(iContext,ioJson,forKernelFormat,iServices);
			appendAttributeResultInJson(iContext, ioJson, forKernelFormat, iServices);
			appendExecutedOperation(ioJson);

		
		}
		
		// Notifications and errors close the entry in both modes.
		appendNotificationsAndErrors(iContext, ioJson);
		ioJson.closeObject();
		_log.trace("<-- CreateFamilyRequest::writeJson()");
		return;
	}





	@Override
	public String toString()
	{
		// Writes the request over several lines for trace output. Each optional part appears only
		// when set, and empty output ids are skipped just like null ones.
		StringBuilder oStr = new StringBuilder(1000);
		oStr.append("createFamilyRequest-->");
		oStr.append(System.lineSeparator()).append("FamilyName: ").append(_iItemName).append(System.lineSeparator());
		if(_iPolicy  != null)
		{
			oStr.append("Policy: ").append(_iPolicy).append(System.lineSeparator());
		}
		if(_iType  != null)
		{
			oStr.append("Family Type: ").append(_iType).append(System.lineSeparator());
		}
		if(_iFirstVersionCode  != null)
		{
			oStr.append("First version code: ").append(_iFirstVersionCode).append(System.lineSeparator());
		}
		
		if(_oFamilyId  != null && !_oFamilyId.isEmpty())
		{
			oStr.append("Created Family id: ").append(_oFamilyId).append(System.lineSeparator());
		}
		if(_oFirstVersionId != null && !_oFirstVersionId.isEmpty())
		{
			oStr.append("Created First version id: ").append(_oFirstVersionId).append(System.lineSeparator());
		}
		if(_options != null)
		{
			_options.toStringAuthoringOptions(oStr);
			oStr.append(System.lineSeparator());
		}
		
		if(_attributesSet != null )
		{
			if(!_attributesSet.isEmpty())
			{
				oStr.append(" Select clause: ").append(_attributesSet).append(System.lineSeparator());
			}
		}
		final Map<String,ENOVersioningAttribute> refAttributes = this.getAttributeValues();
		
		if( refAttributes !=	 null && !refAttributes.isEmpty())
		{
			oStr.append(System.lineSeparator()).append(" Attribute list:").append(System.lineSeparator());
			final Iterator<Entry<String,ENOVersioningAttribute>>   rIterator =  refAttributes.entrySet().iterator();
			while (rIterator.hasNext())
			{
				final Map.Entry<String, ENOVersioningAttribute>  pairs = rIterator.next();
				final String attrName = pairs.getKey();
				if( attrName != null)
				{
					final List<String> someValues = ((ENOVersioningAttribute) pairs.getValue())._values;
					// An attribute with a null value list prints as unset. A single value prints
					// bare and several print as a list, for example "A"="x" against "A"="[x, y]".
					if( someValues == null )
					{
						oStr.append(" . \"").append(attrName).append("\" unset").append(System.lineSeparator());
					} else
					{
						if( someValues.size() == 1)
						{
							oStr.append(" . \"").append(attrName).append("\"=\"").append(someValues.get(0)).append("\"").append(System.lineSeparator());
						}
						else
						{
							oStr.append(" . \"").append(attrName).append("\"=\"").append(someValues).append("\"").append(System.lineSeparator());
						}
					}
				}
			}
		}
		
		if(_attributesRequest != null && !_attributesRequest.isEmpty())
		{
			// Attribute requests and pending database updates are each headed by their count, for
			// example "2 attribute request(s):".
			oStr.append(System.lineSeparator()).append(_attributesRequest.size()).append(" attribute request(s):").append(System.lineSeparator());
		
			final Iterator<Entry<String,ENOVersioningAttributeRequest>>   rIterator =  _attributesRequest.entrySet().iterator();
			while (rIterator.hasNext())
			{
				final Map.Entry<String, ENOVersioningAttributeRequest>  pairs = rIterator.next();
				final String attrName = pairs.getKey();
				if( attrName != null)
				{
					final ENOVersioningAttributeRequest someValues = ((ENOVersioningAttributeRequest) pairs.getValue());
					oStr.append(someValues.toString()).append(System.lineSeparator());
				}
			}
		}
		
		if(_attributesForUpdate != null && !_attributesForUpdate.isEmpty())
		{
			oStr.append(System.lineSeparator()).append(_attributesForUpdate.size()).append(" DB attribute update(s):").append(System.lineSeparator());
		
			final Iterator<Attribute>   rIteratorUpd =  _attributesForUpdate.iterator();
			while (rIteratorUpd.hasNext())
			{
				Attribute someToUpdate = rIteratorUpd.next();
				final String attrName = someToUpdate.getName();
				if( attrName != null)
				{
					oStr.append(" . \"").append(attrName).append("\"=\"").append(someToUpdate.getValueList().toString()).append("\"").append(System.lineSeparator());
				}
			}
		}
		// Notifications and errors are appended last.
		_addNotificationsAndErrors(oStr);
		return oStr.toString();
	}


}
