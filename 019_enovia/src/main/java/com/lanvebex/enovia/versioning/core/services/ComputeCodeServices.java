/*
 * Translates between revision codes and numeric major/minor orders for a given policy and type,
 * and fills requests with codes or orders. getCodeFromOrders and getOrderFromCode first require
 * the policy (and, where given, the type) to be loaded, then fetch the computed revision
 * generator. A script generator (mode 3) does the conversion; otherwise getOrderFromCode walks the
 * primary revision sequence itself. setMatchingCode and getOrderOrCode run these conversions over
 * request objects, and record the ENOVersioningException they catch on the request concerned.
 * Every instance method shares the cache given to the constructor, which the batch loader fills
 * and later steps read back.
 */
package com.lanvebex.enovia.versioning.core.services;

import com.lanvebex.enovia.versioning.core.batch.ENOVersioningBatchRead;
import com.lanvebex.enovia.versioning.core.batch.ENOVersioningRequestProcessor;
import com.lanvebex.enovia.versioning.core.codegen.CodeBlocks;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionGenerator;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCoreException;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.kernel.ContentBO;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningPolicy;
import com.lanvebex.enovia.versioning.core.kernel.LoadStatus;
import com.lanvebex.enovia.versioning.core.requests.CodeOrdersRequest;
import com.lanvebex.enovia.versioning.core.requests.MatchingCodeRequest;
import com.lanvebex.enovia.versioning.core.requests.Status;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningMQL;
import com.lanvebex.enovia.versioning.core.util.Trace;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionBase;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.interfaces.IRequestMatchingCode;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ComputeCodeServices {

    private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

    /**
     * Shared cache. setMatchingCode's batch reader fills it with loaded objects, it is handed to
     * script generators when they validate a code, and it tracks type/name/revision combinations
     * already handed out.
     */
    private ENOVersioningCache _cache = null;
    
    /**
     * Message key thrown when a revision code is null, longer than nine characters, or has an
     * underscore-separated part longer than three characters.
     */
    public static final String VERSIONING_EXCEPTION_INVALID_SEQUENCE = "NonLinearVersioning.Error.RevisionSequence.InvalidSequenceDefinition";
    /**
     * Message key thrown by getOrderFromCode when a major or minor order exceeds 65535, the
     * largest value that fits in the 16 bits it gets in the packed result.
     */
    public static final String TOO_LARGE_ORDER = "NonLinearVersioning.Error.TooLargeResultingOrder";

    public ComputeCodeServices(ENOVersioningCache cache) {
    	_cache = cache ;
    }


	/**
	 * Get the revision number for a MajorOrder/MinorOrder pair
	 * and a given policy
	 * 
	 * @param context
	 * @param typeName
	 * @param policyName
	 * @param majorOrder
	 * @param minorOrder
	 * 
	 * @return the revision number associated to these orders (majorOrder/minorOrder)
	 * 
	 * @throws ENOVersioningException
	 * 
	 */
	public String getCodeFromOrders(Context context, String typeName, String policyName, int majorOrder, int minorOrder) throws ENOVersioningException {
		_log.trace("--> ComputeCodeServices::getCodeFromOrders(Type : {} Policy : {} MajordOrder : {} MinorOrder : {})", typeName, policyName, majorOrder, minorOrder) ;

		String result = null ;

		ENOVersioningPolicy policyInfo = null ;
		ENOVersioningType typeInfo = null ;
		// Check the policy
        if (policyName != null && !policyName.isEmpty())
        {
        	// The policy is looked up only for a non-empty name. A null or empty name leaves
        	// policyInfo null and falls into the not-found error below.
        	policyInfo = ENOVersioningCache.getStaticPolicyInformation(context, policyName, true) ;
        }
        // A policy that exists but did not reach LOADED is rejected the same way as a missing one.
        if (policyInfo == null || policyInfo.getLoadStatus() != LoadStatus.LOADED)
        {
        	_log.trace(". Policy not found") ;
            throw new ENOVersioningException(context, "NonLinearVersioning.Error.PolicyDontExist", policyName) ;
        }

        // check the type
		if (null != typeName) {
			// A null type name skips the type check entirely and leaves typeInfo null for the
			// generator lookup. A named type must load, or the call fails.
			ENOVersioningCache.getTypeInfo(context, typeName) ;
			typeInfo = new ENOVersioningType(context, typeName) ;

			_log.trace(". typeInfo {}", typeInfo) ;
			if (typeInfo == null || (typeInfo != null && typeInfo.getLoadStatus() != LoadStatus.LOADED)) {
				_log.trace(". Type {} not loaded", typeInfo) ;
				throw new ENOVersioningException(context, "NonLinearVersioning.Error.TypeDontExist", typeName) ;
			}
		}

		// This type never gets a computed code: the method returns null once policy and type are
		// confirmed, before any generator is looked up.
		if ("PLMDerivedObjRepresentation".equals(typeName)) {
			return result ;
		}

		ENOVersioningRevisionGenerator generator = ENOVersioningRevisionGenerator.getComputedRevisionGenerator(context, policyInfo, typeInfo);

		if (null != generator && policyInfo != null) {
			_log.trace(" + Generator : {} / Script : {}", generator.getName(), generator.getScriptId()) ;

			// mode 3: script generator
			if (generator.getGeneratorMode() == 3) {
				// Orders 0/0 denote the very first revision, so the generator's first-revision
				// routine is used. Any other pair, such as 2/1, goes through the order-to-code
				// conversion.
				if (majorOrder == 0 && minorOrder == 0) {
					result = generator.computeFirstRevisionNumber(context, null, typeInfo, policyInfo) ;
				} else {
					result = generator.computeRevisionNumberFromOrder(context, typeInfo, policyInfo, majorOrder, minorOrder) ;
				}
			}
		}
		// result is still null when no generator was found or the generator is not a script
		// generator (mode 3).
		_log.trace("<-- ComputeCodeServices::getCodeFromOrders({})", result) ;
		return result ;
	}


	/**
	 * Gives each object the revision code derived from its stored major and minor orders, and
	 * renames it with that code. The work runs in phases: validate the requests, batch-load the
	 * objects, compute the codes, then apply them. A status check follows each phase, and
	 * checkStatusesFinal closes the run.
	 */
	public void setMatchingCode(Context context, List<IRequestMatchingCode> requestMatchingCodeList) throws ENOVersioningException {
		_log.trace("--> ComputeCodeServices::setMatchingCode()") ;

    	List<MatchingCodeRequest> requestForMatchingCode = new ArrayList<MatchingCodeRequest>() ;
    	StringList listId = new StringList() ;
    	for(IRequestMatchingCode iRequest : requestMatchingCodeList)
		{
    		// Every element must be a MatchingCodeRequest; any other implementation of the
    		// interface fails here with a ClassCastException.
    		MatchingCodeRequest requestIn = (MatchingCodeRequest)iRequest;
			requestForMatchingCode.add(requestIn) ;
			listId.add(requestIn.getId()) ;
			requestIn.validate(context);
		}

		ENOVersioningRequestProcessor.checkStatuses(requestForMatchingCode) ;


		// Only these attributes are loaded. The later steps read type, policy, name and both
		// orders from the cached content, so any value used below must appear in this list.
		StringList listSelects = new StringList() ;
		listSelects.add("physicalid") ;
		listSelects.add("type") ;
		listSelects.add("policy") ;
		listSelects.add("name") ;
		listSelects.add("majororder") ;
		listSelects.add("minororder") ;

        ENOVersioningBatchRead reader = new ENOVersioningBatchRead(_cache) ;

		// A single batch read loads all requested ids into the shared cache, so the loops below
		// read from the cache rather than querying each object.
		reader.loadBOs(context, listId, listSelects) ;

        for (MatchingCodeRequest request : requestForMatchingCode)
        {
			// Each request receives the cached content for its own id after the load and before
			// the status check that follows.
			request.checkOrSetError(context, _cache.getContentBO(request.getId())) ;
        }

		ENOVersioningRequestProcessor.checkStatuses(requestForMatchingCode) ;

		ContentBO bo = null ;
		String type, policy ;
		int major, minor ;

    	// process request now
	    for (MatchingCodeRequest requestIn : requestForMatchingCode)
	    {
	    	bo = _cache.getContentBO(requestIn.getId()) ;

	        type = bo.getSelectValue("type") ;
	        policy = bo.getSelectValue("policy") ;
	        // The stored orders are parsed as decimal integers. A missing or non-numeric value
	        // throws NumberFormatException, which this loop does not catch.
	        major = Integer.valueOf(bo.getSelectValue("majororder")).intValue() ;
	        minor = Integer.valueOf(bo.getSelectValue("minororder")).intValue() ;
	        try
	        {
	            // A failure to compute the code is recorded on that request only, so the loop
	            // continues with the other objects.
	            String revision = getCodeFromOrders(context, type, policy, major, minor) ;
	            requestIn.setCode(revision) ;
	        }
	        catch (ENOVersioningException e)
	        {
	        	requestIn.setError(context, e.getMessage()) ;
	        }
	    }

	    ENOVersioningRequestProcessor.checkStatuses(requestForMatchingCode) ;

		String name = null ;
		String revision = null ;
		String physicalId = null ;
		for (MatchingCodeRequest requestIn : requestForMatchingCode)
	    {
	    	name     = _cache.getContentBO(requestIn.getId()).getSelectValue("name") ;
	    	revision = requestIn.getCode() ;
	    	physicalId = requestIn.getId() ;
		    try
		    {
			    // Renames the object in place: it keeps its name and takes the computed revision.
			    // The object id, name and revision are bound to $1, $2 and $3.
			    ENOVersioningMQL.run(context, "mod bus $1 name $2 revision $3", physicalId, name, revision) ;
		    } catch (ENOVersioningException e)
		    {
            	requestIn.setError(context, e.getMessage()) ;
		    }
	    }

        ENOVersioningRequestProcessor.checkStatusesFinal(requestForMatchingCode) ;

		_log.trace("<-- ComputeCodeServices::setMatchingCode()") ;
	}


	/**
	 * Compute the order value from the revisionCode with the generator script
	 *
	 * @param revisionCode
	 *            to return the integer order
	 *
	 * @param primarySequence:
	 *            This is the sequence to order the revisionCode.
	 *
	 *
	 * @return major order value for the given revision code, -1 if not found
	 * @throws ENOVersioningCoreException
	 */
	private int computeOrderFromSequence(Context context, String revisionCode, ENOVersioningRevisionSequence primarySequence)
			throws ENOVersioningCoreException,ENOVersioningException {


		_log.trace("--> ComputeCodeServices::computeOrderFromSequence(<{}> - Primary Sequence <{}> )", revisionCode, primarySequence) ;


        // -1 is returned when the code is not reached within the walk below.
        int order = -1 ;

        if (revisionCode == null) {
            throw new ENOVersioningCoreException(VERSIONING_EXCEPTION_INVALID_SEQUENCE,
            		revisionCode);
        }

        // Codes longer than nine characters are rejected before the sequence is walked.
        if (revisionCode.length() > 9) {
            throw new ENOVersioningCoreException(VERSIONING_EXCEPTION_INVALID_SEQUENCE,
            		revisionCode);
        }

        String revision = primarySequence.getFirstInSequence() ;
        _log.trace("First Revision :: ({})", revision) ;

        // Steps through the sequence from its first value, counting the steps; the count at which
        // the current value equals the code is the order. Example: for a sequence A, B, C, code C
        // matches at i = 2, so the order is 2. After 100000 steps without a match the loop ends
        // and -1 is returned.
        for (int i = 0 ; i < 100000 ; i++) {
            if (revisionCode.equals(revision)) {
            	order = i ;
                break;
            } else {
            	revision = primarySequence.getNextInSequence(revision, false) ;
            }
        }

        _log.trace("<-- ComputeCodeServices::computeOrderFromSequence({}) ==> {}", revisionCode, order) ;

        return order;
	}


	/**
	 * Get the (major, minor) order value of an item for a given policy
	 * and a given code
	 * 
	 * @param context
	 * @param typeName
	 * @param policyName
	 * @param code
	 * 
	 * @return the two orders combined in one integer value (major order / minor order)
	 * 
	 * @throws ENOVersioningException
	 */
	public int getOrderFromCode(Context context, String typeName, String policyName, String code) throws ENOVersioningException, ENOVersioningCoreException {
		
		_log.trace("--> ComputeCodeServices::getOrderFromCode(<{} - {}>)", code, policyName) ;
        // cas only records which branch ran, for the exit trace; it does not affect the result.
        int orders = -1 ;
        int cas    = 0 ;

        ENOVersioningPolicy policyInfo = null ;
		ENOVersioningType typeInfo = null ;
        if (policyName != null && !policyName.isEmpty())
        {
        	policyInfo = ENOVersioningCache.getStaticPolicyInformation(context, policyName, true) ;
        }
		if (typeName != null && !typeName.isEmpty()) {
			// Type info comes from the non-linear versioning status lookup. A null or empty type
			// name leaves it null and fails the check below.
			typeInfo = ENOVersioningType.getNonLinearVersioningStatusFromType(context, typeName) ;
		}

        if (policyInfo == null || policyInfo.getLoadStatus() != LoadStatus.LOADED)
        {
        	_log.trace(". Policy not found") ;
            throw new ENOVersioningException(context, "NonLinearVersioning.Error.PolicyDontExist", policyName) ;
        }
		
		if (typeInfo == null || typeInfo.getLoadStatus() != LoadStatus.LOADED) {
			_log.trace(". Type not found") ;
			throw new ENOVersioningException(context, "NonLinearVersioning.Error.TypeDontExist", typeName) ;
		}
		
		ENOVersioningRevisionGenerator generator = ENOVersioningRevisionGenerator.getComputedRevisionGenerator(context, policyInfo, typeInfo);

		CodeBlocks blocks = null ;

        // The type's primary sequence takes precedence; the policy's is used only when the type
        // defines none.
        ENOVersioningRevisionSequence primarySequence   = typeInfo.getCompilePrimaryRevisionSequence(context) ;
        if (primarySequence==null)
        	primarySequence = policyInfo.getCompilePrimaryRevisionSequence(context) ;


		// mode 3: script generator
		if (generator != null && generator.getGeneratorMode() == 3) {
	        // The script generator checks the code and splits it into a primary block and an
	        // optional secondary block.
	        blocks = generator.validateRevisionNumber(context, code, _cache, policyInfo, typeInfo) ;
	        
			int major = 0 ;
			// The order of the primary block is its position in the primary sequence, or -1 if it
			// is not found there.
			major = computeOrderFromSequence(context, blocks.primary, primarySequence) ;
			_log.trace("primary int value: {}", major);

			if (65535 < major) {
		        throw new ENOVersioningCheckException(TOO_LARGE_ORDER, code) ;
			}

			int minor = 0 ;
			// Without a secondary block the result is the plain major order, for example 2.
			if (null == blocks.secondary) {
				_log.trace("sequence is null");
				orders = major ;
			} else {
				// The secondary block must be a decimal number; otherwise parseInt throws
				// NumberFormatException.
				minor = Integer.parseInt(blocks.secondary);
				// Tricky thing here... we need to stay in the same major 
				// and start at 0 for minor revisions
				minor = minor - 1 ;
				_log.trace("sequence int value: {}", minor);

				if (65535 < minor) {
			        throw new ENOVersioningCheckException(TOO_LARGE_ORDER, code) ;
				}

				// Packs the result with major+1 in the high 16 bits and minor in the low 16.
				// Example: primary at index 2 with secondary 3 gives minor 2 and (3 << 16) | 2 =
				// 196610. Because major+1 is at least 1, every packed value is at least 65536,
				// above any unpacked major order up to 65535.
				orders = ((major+1) << 16) | (minor) ;
			}
			_log.trace("<-- ComputeCodeServices::getOrderFromCode({})", orders) ;
			return orders ;

		}

		// On the non-script path the whole code is limited to nine characters before it is split.
		if (code.length() > 9) {
            throw new ENOVersioningCheckException(VERSIONING_EXCEPTION_INVALID_SEQUENCE, code) ;
        }

		int major = -1 ;

        // A code without a dot is a plain major code, and its sequence index is the result.
        if (!code.contains(".")) {
        	cas = 1 ;
		    major = computeOrderFromSequence(context, code, primarySequence) ;
	    }
	    else
	    {
	        // Only the text before the first dot is converted below. The text after it is read
	        // into minorOrderPart but does not enter the result.
	        String [] subs = code.split("\\.");
            String majorOrderPart = subs[0] ;
            String minorOrderPart = subs[1] ;

            _log.trace("  . majorOrderPart: {}  - minorOrderPart", majorOrderPart, minorOrderPart) ;

            // A major part without an underscore is converted directly to its sequence index.
            if (!majorOrderPart.contains("_") ) {
            	major = computeOrderFromSequence(context, majorOrderPart, primarySequence) ;
            } else {
            	// With an underscore, as in B_C.1, the part before it (at most three characters)
            	// and the part after it are each looked up in the primary sequence.
            	cas    = 4 ;
            	subs = majorOrderPart.split("_");
                String greaterPart = subs[0] ;
                String smallerPart = subs[1] ;

	            if (greaterPart.length() > 3) {
	                throw new ENOVersioningCheckException(VERSIONING_EXCEPTION_INVALID_SEQUENCE, greaterPart);
	            }
                int greaterOrder = computeOrderFromSequence(context, greaterPart, primarySequence) ;
                int smallerOrder = computeOrderFromSequence(context, smallerPart, primarySequence) ;

                // Packs both orders, with the greater one in the high 16 bits and the smaller in
                // the low 16. Example: B at index 1 and C at index 2 give (1 << 16) | 2 = 65538.
                major = greaterOrder << 16 | smallerOrder;

                _log.trace("[DEBUG] orders : {} / firstOrder : {} / secondOrder : {}", major, greaterOrder, smallerOrder) ;
                
            }
	    }
        orders = major ;
		_log.trace("<-- ComputeCodeServices::getOrderFromCode(<{}>) Order ==> {} | Mode : {}", code, orders, cas) ;
		return orders ;
	}
	
	  


	/**
	 *
	 * Check user input using the generator (script generator only)
	 * @param context : The current context
	 * @param revisionNumber : The code to check
	 * @param typeInfo : The type of the item
	 * @param policyInfo : The policy of the item
	 * @throws ENOVersioningException
	 * @throws ENOVersioningCoreException
	 */
	public void checkInputCode2(Context context, final String revisionNumber, ENOVersioningType typeInfo, ENOVersioningPolicy policyInfo) throws ENOVersioningException, ENOVersioningCoreException {

		// Only a script generator (mode 3) checks the code. With no generator, no policy or
		// another mode, the method returns without checking. The returned CodeBlocks is discarded,
		// so the call matters only for its effects and the exceptions it throws.
		ENOVersioningRevisionGenerator generator = ENOVersioningRevisionGenerator.getComputedRevisionGenerator(context, policyInfo, typeInfo);

		if (null != generator && policyInfo != null) {

			if (_log.isTraceEnabled())
			{
				_log.trace(" + Generator : {} / Script : {}", generator.getName(), generator.getScriptId()) ;
			}

			// mode 3: script generator
			if (generator.getGeneratorMode() == 3) {
					generator.validateRevisionNumber(context, revisionNumber, _cache, policyInfo, typeInfo) ;
			}
		}
	}

	/**
	 * Check the revisionNumber input according to the Policy values.
	 * @param revisionNumber
	 * @param policy
	 * @return the result of the sequence constraint check, true if nothing is checked
	 * @throws ENOVersioningException 
	 */
	public boolean checkInputCode(Context ctx, String revisionNumber, ENOVersioningPolicy policy) throws ENOVersioningException {
		_log.trace("--> ComputeCodeServices::checkInputCode({})", revisionNumber) ;

		// Starts true, so policies in modes not handled below, and sequences without consistency
		// enforcement, pass unchecked.
		boolean checkCodeNeeded = true;

		_log.trace("[DEBUG] Mode: <{}>", policy.getMode());

		switch (policy.getMode()) {
			case singleIndexMinor:
			{
				ENOVersioningRevisionSequence secondarySequence = policy.getCompileMinorRevisionSequence();
				// In singleIndexMinor mode nothing is checked unless the minor sequence enforces
				// consistency.
				if ((secondarySequence != null) && (secondarySequence.isConsistencyEnforced())) {
					// A dotted number is split at its last dot, and only the part before the dot
					// is checked, against the major sequence and only if that sequence enforces
					// consistency; for example A.2 checks A. A number without a dot is checked
					// whole against the minor sequence.
					if (revisionNumber.contains(".")) {
						String majOrderPart = null;

						String minOrderPart = null;

						int pos = revisionNumber.lastIndexOf(".");
						if (pos < 0)
							majOrderPart = revisionNumber;

						if (pos > 0) {
							majOrderPart = revisionNumber.substring(0, pos);
							minOrderPart = revisionNumber.substring(pos + 1);
						}

						ENOVersioningRevisionSequence primarySequence = policy.getCompileMajorRevisionSequence();

						if ((primarySequence != null) && (primarySequence.isConsistencyEnforced())){
							checkCodeNeeded =  primarySequence.checkConstraint(majOrderPart) ;
							_log.trace(" {} ==> Primary revision Part #: {} need to be checked: {}", policy.getRealName(), majOrderPart, checkCodeNeeded) ;
						}
					} else {
						checkCodeNeeded = secondarySequence.checkConstraint(revisionNumber);
					}  
					_log.trace(" {} ==> Primary revision Part #: {} need to be checked: {}", policy.getRealName(), revisionNumber, checkCodeNeeded) ;
				}
				break;
			}
			case singleIndexMajor:
			{
				ENOVersioningRevisionSequence primarySequence = policy.getCompileMajorRevisionSequence();
				// Same split as above, except that both dotted and plain numbers are checked
				// against the major sequence, and the enforcement of the major sequence is what
				// gates the check.
				if ((primarySequence != null) && (primarySequence.isConsistencyEnforced())) {
					if (revisionNumber.contains(".")) {
						String majOrderPart = null;

						String minOrderPart = null;

						int pos = revisionNumber.lastIndexOf(".");
						if (pos < 0)
							majOrderPart = revisionNumber;

						if (pos > 0) {
							majOrderPart = revisionNumber.substring(0, pos);
							minOrderPart = revisionNumber.substring(pos + 1);
						} 

						ENOVersioningRevisionSequence primaryRevisionSequence = policy.getCompileMajorRevisionSequence();

						if ((primaryRevisionSequence != null) && primaryRevisionSequence.isConsistencyEnforced()){
							checkCodeNeeded =  primaryRevisionSequence.checkConstraint(majOrderPart) ;
							_log.trace(" {} ==> Primary revision Part #: {} need to be checked: {}", policy.getRealName(), majOrderPart, checkCodeNeeded) ;
						}
					} else {
						checkCodeNeeded = primarySequence.checkConstraint(revisionNumber);
					} 
					_log.trace(" {}  ==> Primary revision Part #: {} need to be checked: {}", policy.getRealName(), revisionNumber, checkCodeNeeded) ;
				}
				break;
			}
			case doubleIndex:
			{
				String majOrderPart = null;

				String minOrderPart = null;

				String delimiter = policy.getDelimiter();

				// Splits at the last occurrence of the policy's delimiter; for example B.3 with
				// delimiter "." checks B. A number without the delimiter is checked whole. Only
				// the major part is ever checked in this mode.
				int pos = revisionNumber.lastIndexOf(delimiter);

				_log.trace("[DEBUG] Delimiter: <{}> / Position: <{}>", delimiter, pos);

				if (pos < 0)
					majOrderPart = revisionNumber;

				if (pos > 0) {
					majOrderPart = revisionNumber.substring(0, pos);
					minOrderPart = revisionNumber.substring(pos + 1);
				}

				ENOVersioningRevisionSequence primaryRevisionSequence = policy.getCompileMajorRevisionSequence();

				if ((primaryRevisionSequence != null) && (primaryRevisionSequence.isConsistencyEnforced())){
					checkCodeNeeded =  primaryRevisionSequence.checkConstraint(majOrderPart) ;
					_log.trace(" {} ==> Primary revision Part #: {} need to be checked: {}", policy.getRealName(), majOrderPart, checkCodeNeeded) ;
				}
				break;
			}
			default:
			{
				_log.trace(" ==> Nothing need to be checked for policy {} / Secondary revision #: {}", policy.getRealName()) ;
				break;
			}
		}

		_log.trace("<-- ComputeCodeServices::checkInputCode({})", checkCodeNeeded) ;
		return checkCodeNeeded;
	}





	/**
	 * Function to compute the first code for the type, name and policy of the request
	 * when counters are initialized using the request path, and to set it on the request.
	 * @param context the current Context.
	 * @param authorHandler the Authoring Handler defined for Type, Policy and Version Path if defined.
	 * @param requestToCompleteInput the request giving type, name, policy and path (initial value for counters,
	 * 	in the following format: major.minor(psa)-major.minor(psa)-...-major.minor(psa))
	 */
	public void computeVersionNumberFromSemanticVersionPath(Context context, ENOVersioningItemVersionHandlerAuthoring authorHandler, CodeOrdersRequest  requestToCompleteInput) throws ENOVersioningException {
		Trace.methodIn(this, "computeVersionNumberFromSemanticVersionPath");

		String type		= requestToCompleteInput.getTypeName() ;
		String name		= requestToCompleteInput.getName() ;
		String policy	= requestToCompleteInput.getPolicy() ;
		String path		= requestToCompleteInput.getPath() ;


	    // Stays empty when the policy or the type cannot be resolved. In that case the empty
	    // string still goes through the conflict checks below and is set on the request.
	    String defaultCode = "" ;

		Trace.print(" ... Default version number request ==> type: {}, name: {}, policy: {} & path: {}", type, name, policy, path);

		//decode path in terms of major/minor values and sequence.
		List<ENOVersioningSemanticRelationType> sequences = new ArrayList<ENOVersioningSemanticRelationType>();
		List<Integer> values   = new ArrayList<Integer>();
		// The decoder fills the two lists passed in and returns a length, which is handed
		// unchanged to the handler routine.
		int pathLength = ENOVersioningVersionImpl.decodeSemanticVersionPath(path, sequences, values);
		if (sequences.size() <= 0)
		{
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.OperationNotPossibleType");
		}

		ENOVersioningPolicy policyInfo = _cache.getOrCreatePolicy(context, policy);
		ENOVersioningType typeInfo = ENOVersioningType.getNonLinearVersioningStatusFromType(context, type);

		if ((policyInfo != null) && (typeInfo != null))
		{
			ENOVersioningRevisionGenerator generator = ENOVersioningRevisionGenerator.getComputedRevisionGenerator(context, policyInfo, typeInfo);
            String delimiter = ENOVersioningRevisionGenerator.computeBlockDelimiter(context, policyInfo, typeInfo);

			// The generator mode picks the handler routine that builds the code: 2 uses the prefix
			// routine, 3 the script routine, and any other mode the path routine. All three
			// receive the same delimiter and decoded path.
			switch(generator.getGeneratorMode()) {
				// prefix generator
				case 2 :
					defaultCode = authorHandler.computeCodeWithPrefixGeneratorForSemanticPath(context, delimiter, policyInfo, generator, type, name, sequences, values, pathLength);

	            	break ;

	            // script generator
	            case 3 :
					defaultCode = authorHandler.computeCodeWithScriptGeneratorForSemanticPath(context, delimiter, policyInfo, generator, type, name, sequences, values, pathLength);
            		break;

	            default	:
					defaultCode = authorHandler.computeCodeWithPathGeneratorForSemanticPath(context, delimiter, policyInfo, generator, type, name, sequences, values, pathLength);

				break;
			}
		}

		// If not empty (generic without naming), check for existing TNR
		if ((name != null) && !name.isEmpty())
		{
			// Only named items are checked for clashes; generic items without a name keep the
			// computed code. The code gets a conflict key and "$" prefixed when the cache already
			// holds this type/name/revision, and again when isUniqueTypeNameRevision returns true.
			if ((_cache != null) && (_cache.isTNRInCache(type, name, defaultCode)))
			{
				// Create the unique key for generic
				defaultCode = ENOVersioningItem.buildConflictKey() + "$" + defaultCode ;
			}
			if (ENOVersioningVersionBase.isUniqueTypeNameRevision(context, type, name, defaultCode))
			{
				// Create the unique key for generic
				defaultCode = ENOVersioningItem.buildConflictKey() + "$" + defaultCode ;
			}
			if (_cache != null)
			{
				// Records the final code, so that later requests using the same cache see it as
				// taken.
				_cache.putTNRInCache(type, name, defaultCode) ;
			}
        }

		requestToCompleteInput.setCode(defaultCode);

		Trace.methodOut(this, "computeVersionNumberFromSemanticVersionPath", defaultCode);
	}

	/**
	 * Get the Major or Minor Order from Code or Code from Orders
	 * 
	 * @param context
	 * @param handlersList
	 * @param requestToCompleteInput
	 * 
	 * @throws ENOVersioningException
	 */
	public void getOrderOrCode(Context context, Map<String, Map<String, ENOVersioningItemVersionHandlerAuthoring>> handlersList, CodeOrdersRequest requestToCompleteInput) throws ENOVersioningException {

		Trace.methodIn(this, "getOrderOrCode");

		String policy = requestToCompleteInput.getPolicy() ;
		String type   = requestToCompleteInput.getTypeName() ;

		switch (requestToCompleteInput.getRequestType()) {

		case GET_CODE_FROM_ORDERS :
		    try
		    {
		        // An order of -1 means unset and becomes 0, so a request with neither order set
		        // yields the first revision code.
		        String revision = getCodeFromOrders(context, type, policy, 
		                requestToCompleteInput.getMajorOrder()!=-1
		                ?requestToCompleteInput.getMajorOrder()
		                :0, 
		                requestToCompleteInput.getMinorOrder()!=-1
		                ?requestToCompleteInput.getMinorOrder()
		                :0
		        ) ;
		        requestToCompleteInput.setCode(revision) ;
		    }
		    catch (ENOVersioningException e)
		    {
		        requestToCompleteInput.setError(context, e) ;
		    }
		    break;


		case GET_ORDERS_FROM_CODE:
		    try
		    {
	            // The packed value from getOrderFromCode, which may hold both orders, is stored
	            // whole as the major order.
	            requestToCompleteInput.setMajorOrder(getOrderFromCode(context, type, policy, requestToCompleteInput.getCode())) ;
            }
		    catch (ENOVersioningCoreException e)
		    {
                requestToCompleteInput.setError(context, e) ;
            }
		    catch (ENOVersioningException e)
		    {
		        requestToCompleteInput.setError(context, e) ;
            }
		    break ;

	
		case GET_CODE_FROM_PATH :
			String name     = requestToCompleteInput.getName() ;
			String path     = requestToCompleteInput.getPath() ;

			// Handler
			ENOVersioningItemVersionHandlerAuthoring key = null ;
			Map<String, ENOVersioningItemVersionHandlerAuthoring> handlerMap =  null ;

			// Handlers are cached in the caller's map, by type and then by policy, so each pair's
			// handler is built once and reused by later requests that share the map.
			if (handlersList.containsKey(type))
			{
				handlerMap = handlersList.get(type) ;
				if ((handlerMap != null) && handlerMap.containsKey(policy))
				{
					key = handlerMap.get(policy) ;
				}
			}
			if (key == null)
			{
				Trace.print(" ... Search Handler for {} type", type) ;
				ENOVersioningItemVersionHandlerFactory factory = ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactoryByType(context, _cache, type, policy, null, false);
				if (factory == null)
				{
					// This exception is not caught here: it leaves getOrderOrCode instead of being
					// recorded on the request.
					throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.HandlerUndefined", type);
				}
				key = factory.createAuthoringHandler(null);
				if (handlerMap == null)
				{
					handlerMap = new HashMap<String, ENOVersioningItemVersionHandlerAuthoring>() ;
					handlersList.put(type, handlerMap) ;
				}
				handlerMap.put(policy, key) ;

			}

		    try
		    {
		           // Call
                   computeVersionNumberFromSemanticVersionPath(context, key, requestToCompleteInput) ;
                   Trace.print(" ... Default version number is {} for type: {}, name: {}, policy: {} & path: {}", requestToCompleteInput.getCode(), type, name, policy, path);
		    // The status is set to SUCCEEDED only when no error was recorded in the catch below.
		    requestToCompleteInput.setStatus(Status.SUCCEEDED);
	        }
		    catch (ENOVersioningException e)
		    {
		        requestToCompleteInput.setError(context, e) ;
	        }

		    break;



		// Requests of any other type are left unchanged.
		default:
			break;

		  
		}
		Trace.methodOut(this, "getOrderOrCode");
	}

}
