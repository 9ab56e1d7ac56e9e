/*
 * Shared authoring logic for ER and IRPC add-version requests. addVersionPreProcess validates the
 * request, records any error on _AddRequest and sets _isMinorRequest and _lReviseIntoFamily, which
 * getDuplicationMode and getEventOperation later read. getPrimaryVersionForAutonaming resolves
 * _BaseVersionId and _BaseVersionIntent, rewriting LAST as EVOLUTION of the newest version and
 * LAST_SECONDARY as SECONDARY of the last minor, and checks revise access.
 * computeCodeWithPathGenerator reads those two fields to build the next code from the policy's
 * major and minor sequences, so the base version must be resolved before the code is computed.
 * _Item is built lazily and reused across calls.
 */
package com.lanvebex.enovia.versioning.core.handler.authoring;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionGenerator;
import com.lanvebex.enovia.versioning.core.datagen.DataGenStack;
import com.lanvebex.enovia.versioning.core.env.Flags;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCoreException;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraph;
import com.lanvebex.enovia.versioning.core.intent.AvailableIntents;
import com.lanvebex.enovia.versioning.core.kernel.ContentBO;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningContext;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningPolicy;
import com.lanvebex.enovia.versioning.core.requests.CommonVersionRequest;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningItemVersionServices;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningType;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningConfigServices;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningMQL;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningQueryBuilder;
import com.lanvebex.enovia.versioning.core.util.Trace;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemMajorAndMinor;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.calnera.apps.domain.util.FrameworkException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Common features for Authoring Versioning mode (ER or IRPC)
 *
 */
public abstract class ENOVersioningItemVersionHandlerAuthoringCommon extends ENOVersioningItemVersionHandlerAuthoring {

	/**
	 * Constructor
	 * @param myFactory : Main Factory
	 * @param strFamilyId : for Item
	 */
	public ENOVersioningItemVersionHandlerAuthoringCommon(ENOVersioningItemVersionHandlerFactory myFactory, String strFamilyId) {
		super(myFactory, strFamilyId);
	}

	/**
	 * Check whether the given version is the last one of its item
	 */
	@Override
	public boolean isLastVersion(Context context, String strId) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoringNLV::isLastVersion({})", strId);
		ENOVersioningVersionImpl version = _myFactory.createVersion(strId);
		// _Item is created only once per handler and then reused, so every later call loads
		// versions of the item built from the first version seen here.
		if (_Item == null) {
			_Item = _myFactory.createItem(context, version);
		}
		// For IRPC the requested version object is attached to the item before the load with
		// ancestors, so the flag read below comes from the same instance the item loaded.
		if (_Item.isIRPC()) {
			ENOVersioningItemMajorAndMinor irpc = (ENOVersioningItemMajorAndMinor) _Item;
			irpc.addVersionToItem(version);
			irpc.loadItemVersionsWithAncestors(context, true);
		}else _Item.loadItemVersionsWithAncestors(context);
		boolean result = version.getIsLastVersion();
		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoringNLV::isLastVersion({})", result);
		return result;
	}
	
	/**
	 * Utility based on ID Computation through query and subsequent sort (Trunk, Linear)
	 * @param context
	 * @param strId
	 * @return
	 */
	@Override
	protected String getLastEvolution(Context context, String strId) throws ENOVersioningException {
		_log.trace(" --> ENOVersioningItemVersionHandlerAuthoringCommon::getLastEvolution({})", strId);
		// The fallback result is the id as passed in, captured before strId is replaced by the
		// loaded version id below; it is returned unchanged when the query yields no row or no
		// iterator.
		String lastEvolutionId = strId;
		ENOVersioningVersionImpl persistentVersion = _myFactory.createVersion(strId);
		persistentVersion.load(context);
		strId = persistentVersion.getVersionId();
		QueryIterator objectsIterator = null;
		try {
			// Super-user rights are pushed only when the cache is not already in admin context,
			// and the finally block pops under the same test, so push and pop stay paired.
			boolean isContextPushed = _cache.isAdminContext();
			if ( ! isContextPushed)
				ENOVersioningContext.pushSuperUser(context);
			
			// select physicalid where id == strId
			StringList objectSelects = new StringList("physicalid");
			ENOVersioningQueryBuilder query = new ENOVersioningQueryBuilder(strId);
		   
		    // Rows come back sorted by major order, then minor order, so the last row read has the
		    // highest major and, within it, the highest minor. Example: rows (1,0), (1,1), (2,0)
		    // leave (2,0) as the result.
		    StringList sortList = new StringList();	
		    sortList.add("majororder");
		    sortList.add("minororder");
		 
		    objectsIterator = query.getIterator(context, objectSelects, (short)0, sortList);
		    if(null != objectsIterator){
				BusinessObjectWithSelect bows = null;
				// Only the final row matters, so the loop just keeps overwriting bows until the
				// iterator is exhausted.
				while (objectsIterator.hasNext()) {
					bows = (BusinessObjectWithSelect) objectsIterator.next();
				}
				if (bows!=null) {
					lastEvolutionId = bows.getSelectData("physicalid");
					_log.trace("* Found one object with max major & minor order: {}", lastEvolutionId);
				}
		   }
		}catch(FrameworkException f) {
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.PushContext", f);
		} catch (MatrixException mex) {
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.Query", mex);
		} finally {
			if ( ! _cache.isAdminContext())
				ENOVersioningContext.popSuperUser(context);			
			// The iterator is closed in finally so it is released even when the query or the
			// context switch throws.
			if(null != objectsIterator) {
				objectsIterator.close();
			}
		}
		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoringCommon::getLastEvolution() --> {}", lastEvolutionId);
		return lastEvolutionId;
	}
	
	/**
	 * Find the BO to be used for autonaming purpose. It's either the one of the main ancestor or the last primary of it
	 * @param context
	 * @param isMQLQueryNeeded 
	 * @return the BaseVersionId
	 * @throws ENOVersioningCheckException 
	 */
	@Override
	public String  getPrimaryVersionForAutonaming (Context context, boolean isMQLQueryNeeded) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoringCommon::getPrimaryVersionForAutonaming({})", _SourceVersionId, isMQLQueryNeeded);
		// Defaults: with no add request or no intents, the source version is the base with intent
		// NONE, and no access check runs.
		_BaseVersionId     = _SourceVersionId;
		_BaseVersionIntent = ENOVersioningSemanticRelationType.NONE;
		String strLog = null;
		String strOriginalBaseId = _SourceVersionId;
		// semVerIntent keeps the intent as the caller asked for it (LAST, LAST_SECONDARY, or the
		// main intent unchanged), while _BaseVersionIntent holds the rewritten one; the access
		// checks below switch on semVerIntent.
		ENOVersioningSemanticRelationType semVerIntent = ENOVersioningSemanticRelationType.NONE;
		if (_AddRequest != null && ! _AddRequest.getVersionIntents().isEmpty()) {
			_BaseVersionId = _AddRequest.getMainAddVersionId();
			_BaseVersionIntent= _AddRequest.getMainAddVersionIntent();
			strOriginalBaseId = _BaseVersionId;
			semVerIntent = _BaseVersionIntent;
			ENOVersioningVersionImpl mainAncestorVersion = _myFactory.createVersion(_BaseVersionId);
			mainAncestorVersion.load(context);
			// LAST is replaced in the request by an EVOLUTION ancestor on the newest version found
			// by getLastEvolution. Example: LAST on a version whose family ends at major 2 minor 0
			// becomes EVOLUTION of that 2.0 version.
			if (_BaseVersionIntent == ENOVersioningSemanticRelationType.LAST) {
				// Before computing the new Code, need to transform LAST as EVOLUTION version of last Id
				_AddRequest.removeOneAncestorVersion(_BaseVersionId);
				String lastEvolutionId = getLastEvolution(context, _BaseVersionId);
				ENOVersioningVersionImpl lastEvolutionVersion =  _myFactory.createVersion(lastEvolutionId);
				lastEvolutionVersion.load(context);
				strOriginalBaseId = lastEvolutionId;
				semVerIntent = ENOVersioningSemanticRelationType.LAST;
				_BaseVersionIntent = ENOVersioningSemanticRelationType.EVOLUTION;
				_BaseVersionId = lastEvolutionId;
				_AddRequest.addOneAncestorVersion(_BaseVersionId, _BaseVersionIntent);
				_log.trace("  --> AddVersion request after removing LAST: {}", _AddRequest.toString());
			}else if(_BaseVersionIntent == ENOVersioningSemanticRelationType.LAST_SECONDARY) {
				// Before computing the new Code, need to transform LAST_SECONDARY as SECONDARY version of the current id
				_AddRequest.removeOneAncestorVersion(_BaseVersionId);
				_BaseVersionIntent= ENOVersioningSemanticRelationType.SECONDARY;
				mainAncestorVersion = _myFactory.createVersion(_BaseVersionId);
				mainAncestorVersion.load(context);
				// Looking for the Last Secondary version of this last major version
				if(null == _Item) {
					_Item = _myFactory.createItem(context, this.getOriginVersion());
				}
				_Item.loadItemVersionsWithAncestors(context);
				ENOVersioningVersionImpl lastSecondaryVersion = mainAncestorVersion.getLastSecondaryVersion(context, _Item.getItemVersions());
				// If no later secondary version exists, the base stays on the main ancestor, so
				// the new minor is derived from that version itself.
				if (lastSecondaryVersion != null) {
					_BaseVersionId = lastSecondaryVersion.getPhysicalId();
					if (_log.isTraceEnabled()) _log.trace("  + Last minor version is: {}", _BaseVersionId);		
				}
				mainAncestorVersion = _myFactory.createVersion(_BaseVersionId);
				mainAncestorVersion.load(context);
				strOriginalBaseId = _BaseVersionId;
				semVerIntent= ENOVersioningSemanticRelationType.LAST_SECONDARY;
				_AddRequest.addOneAncestorVersion(_BaseVersionId, _BaseVersionIntent);
				_log.trace("  --> AddVersion request after removing LAST_SECONDARY: {}", _AddRequest.toString());
			}
			if (isMQLQueryNeeded) {
				// Evolution-type intents need majorrevise access on the base, except that
				// minor-only policies or minor requests only need revise access; the expression
				// result must be exactly TRUE.
				if (semVerIntent == ENOVersioningSemanticRelationType.LAST || semVerIntent == ENOVersioningSemanticRelationType.EVOLUTION) {
					if (_isMinorOnly || _isMinorRequest)
						strLog = ENOVersioningMQL.run(context, "eval expression $1 on bus $2", new String[]{"\"current.access[revise]\"", _BaseVersionId});
					else  strLog = ENOVersioningMQL.run(context, "eval expression $1 on bus $2", new String[]{"\"current.access[majorrevise]\"", _BaseVersionId});
					// When access is refused the error is recorded on the request and an exception
					// is also thrown, so both the request status and the caller see the failure.
					if (! "TRUE".equals(strLog)) {
						_log.trace("ERROR: {} revise is not authorized on BO: {}", semVerIntent.toString(), strOriginalBaseId);
						_AddRequest.setError(context, "NonLinearVersioning.Error.NoReviseAccess");
						throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.NoReviseAccess");
					}else _log.trace("INFO: {} revise is authorized on BO: {}", semVerIntent.toString(), strOriginalBaseId);
				}else if(semVerIntent == ENOVersioningSemanticRelationType.LAST_SECONDARY || semVerIntent == ENOVersioningSemanticRelationType.SECONDARY) {
					strLog = ENOVersioningMQL.run(context, "eval expression $1 on bus $2", new String[]{"\"current.access[revise]\"", _BaseVersionId});
					if (! strLog.equals("TRUE")) {
						_log.trace("ERROR: {} revise (minor) is not authorized on BO: {}", semVerIntent.toString(), strOriginalBaseId);
						_AddRequest.setError(context, "NonLinearVersioning.Error.NoReviseAccess");
						throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.NoReviseAccess");
					}else {
						_log.trace("INFO: {} revise (minor) is authorized on BO: {}", semVerIntent.toString(), strOriginalBaseId);
						_AddRequest.addOneAncestorVersion(_BaseVersionId, _BaseVersionIntent);
						_log.trace("  --> AddVersion request after removing LAST_SECONDARY: {}", _AddRequest.toString());
					}
				}
			}
		}
		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoringCommon::getPrimaryVersionForAutonaming() - {} / {}", _BaseVersionId, _BaseVersionIntent);
		return _BaseVersionId;
	}

	
	/**
	 * For Linear Versioning as well as Non-Linear Integration and Spin off.
	 * If no base version set, the first from the value is used.
	 * Otherwise it is using the BASE VERSION ID (computed before), which becomes the Ancestor.
	 * The next code is then proposed according to the semantic intent.
	 */
	@Override
	public String computeCodeWithPathGenerator(Context context, ENOVersioningType versioningType, ENOVersioningPolicy policy, ENOVersioningRevisionGenerator pathGenerator) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoringCommon::computeCodeWithPathGenerator()");
		String revision = "A";
		// Without a request or a policy, the code is the customized form of A, plus .1 when double
		// indexing is on.
		if (_AddRequest == null || policy == null) {		
			String strOut = computeCustomizeVersionCode(context, revision);
			if (_isDoubleIndex) strOut += ".1";
			_log.trace("<-- ENOVersioningItemVersionHandlerAuthoringCommon::computeCodeWithPathGenerator() --> <{}> No Policy defined or no request", strOut);
			return strOut;
		}
		try {
			// With no base version, the code is the first major value (A if the policy has no
			// major sequence), customized, followed by the delimiter and the first minor value
			// when the policy has a minor sequence.
			if (_BaseVersionId == null) {
				if (policy.hasMajorSequence()) 
					revision = policy.getFirstInMajorSequence();
				else revision = "A";
				revision = computeCustomizeVersionCode(context, revision);
				if (policy.hasMinorSequence()) {
					String delimiter = policy.getDelimiter();
					revision += delimiter +policy.getFirstInMinorSequence();
				}
				_log.trace("<-- ENOVersioningItemVersionHandlerAuthoringCommon::computeCodeWithPathGenerator() --> <{}> no base version", revision);
				return revision;
			}
			_log.trace(" ==> Base Ancestor Version Id: {} and Semantic Version intent {}", _BaseVersionId, _BaseVersionIntent);
			// strFirstSequence is used only in the trace output below; the code itself is built
			// from the policy calls that follow.
			String strFirstSequence = (_isMinorOnly ? policy.getFirstInMinorSequence() : policy.getFirstInMajorSequence());
			if (_log.isTraceEnabled()) 
				if (_isMinorOnly)
					_log.trace(" ==> Minor revision sequence: {} and first minor revision #: {}", policy.getMinorRevisionSequence(), strFirstSequence);
				else if (_isDoubleIndex)
					_log.trace(" ==> Minor revision sequence: {} with delimiter: {} and first major revision #: {}", policy.getMinorRevisionSequence(), policy.getDelimiter(), strFirstSequence);
				else _log.trace(" ==> Major revision with delimiter: {} and first revision #: {}", policy.getDelimiter(), strFirstSequence);
			ENOVersioningVersionImpl oAncestorVersion = _myFactory.createVersion(_BaseVersionId);
			String delimiter = policy.getDelimiter();
			// NEW and DUPLICATE start a new family, so the code restarts at the first values of
			// the sequences instead of following the ancestor.
			if (_BaseVersionIntent == ENOVersioningSemanticRelationType.NEW || _BaseVersionIntent == ENOVersioningSemanticRelationType.DUPLICATE) {
				// Code will be proposed according to policy and defined Major & Minor sequences
				if (policy.hasMajorSequence()) 
					revision = policy.getFirstInMajorSequence();
				else revision = "A";
				revision = computeCustomizeVersionCode(context, revision);
				if (policy.hasMinorSequence()) {
					revision += delimiter + policy.getFirstInMinorSequence();
				}
				_log.trace(" ==> Revision number proposed {} first in sequence as for {} it is first version of the family", ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(_BaseVersionIntent), revision);
			}else { // For all other types of evolution revision, we will next in sequence from the ancestor's version number
				// Need to extract major & minor info from Ancestor version
				String strAncestorCode = oAncestorVersion.getCode();
				// The ancestor is loaded only when its code is not already known, which avoids a
				// database read when the object is already filled.
				if (null == strAncestorCode) {
					oAncestorVersion.load(context);
					strAncestorCode = oAncestorVersion.getCode();
				}
				_log.trace(" ==> version # of ancestor version: {}", strAncestorCode);
				String strBaseCode = strAncestorCode;
				// Everything after the last delimiter is the minor part and is dropped. Example:
				// B.2 with delimiter . gives position 1, so the base is B. A code with no
				// delimiter gives -1 and stays whole, and a delimiter at position 0 is also left
				// in place.
				int dotPosition = strBaseCode.lastIndexOf(delimiter);
				if (dotPosition > 0) strBaseCode = strAncestorCode.substring(0,dotPosition);
				_log.trace(" ==> version # base name: {} / Delimiter: {} / previous major revision: {}", strAncestorCode, delimiter, strBaseCode);
				// SECONDARY keeps the major base and takes the minor value one past the ancestor's
				// minor order. Example: ancestor B.2 with minor order 2 gives B, the delimiter,
				// then the minor sequence value at order 3.
				if (_BaseVersionIntent == ENOVersioningSemanticRelationType.SECONDARY) {
					// always increment the minor order with new Code
					int nextMinorOrder = oAncestorVersion.getMinorOrder() + 1; 
					revision = strBaseCode + delimiter + policy.getNthInMinorSequence(nextMinorOrder);
					_log.trace(" ==> Revision number proposed {} as for new MINOR version with minor order set to {}", revision, nextMinorOrder);
				}else {
					// The flag chooses which variant of getNextMajorRevision runs; only the
					// variant used when the flag is off falls back to the major sequence value at
					// the ancestor's major order plus one when no next revision is returned.
					if (Flags.NLV_ACTIVATE_COMPUTE_CODE_FOR_LINEAR_AS_NEXT)
						revision = policy.getNextMajorRevision(strBaseCode, true);
					else {
						revision = policy.getNextMajorRevision(strBaseCode, false);
						if (revision == null ) 
							revision = policy.getNthInMajorSequence(oAncestorVersion.getMajorOrder() +1);
					}
					// After a major step the minor part restarts at the first minor value, so a
					// new major never carries over the ancestor's minor.
					revision = computeCustomizeVersionCode(context, revision);
					if (policy.hasMinorSequence()) {
						revision = revision + delimiter +policy.getFirstInMinorSequence();
					}
					if (_log.isTraceEnabled()) _log.trace(" ==> Code: {} / previous Minor order: {} / previous code: {}", 
							revision, oAncestorVersion.getMajorOrder(), oAncestorVersion.getCode());
				}
			}
		}catch (ENOVersioningCoreException ce) {
			_AddRequest.setError(context, ce);
		}
		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoringCommon::computeCodeWithPathGenerator() --> <{}>", revision);
		return revision;
	}
	
	/**
	 * 	Specific Pre-Checks of the add version request:
	 * 		- source version is set
	 * 		- main intent is allowed for the source version
	 * 		- intents of the ancestors are valid for this mode, with at most one evolution
	 * 		- revise into family keeps the same policy
	 * 		- legacy business logic pre-checks
	 */
	@Override
	public void addVersionPreProcess(Context context, ENOVersioningOptions options) {
		try {
			Trace.methodIn(this, "addVersionPreProcess common", _AddRequest);
			// Errors in this method are recorded on _AddRequest and followed by an early return
			// rather than thrown; callers read the outcome from the request status.
			if (_SourceVersionId == null || _SourceVersionId.isEmpty()) {
				_AddRequest.setError(context, "NonLinearVersioning.Error.VersionNull");
				return;
			}
			
			ContentBO contentBO = _cache.getContentBO(_SourceVersionId);
			AvailableIntents availableIntents = new AvailableIntents(contentBO, true, true);
			
			Trace.print ("INTENTS: {}",availableIntents.decodedProperty.intents);
			
			// First Validate that the AS is allowed
			ENOVersioningSemanticRelationType mainAddVersionIntent = _AddRequest.getMainAddVersionIntent();
			// The main intent is checked against the intents available on the source content only
			// when the request reason is R. PSTUDY is accepted when STUDY is available, and FIRST,
			// SECONDARY, LAST_SECONDARY and FORE are never checked here.
			switch(mainAddVersionIntent) {
			case FIRST:
			case SECONDARY:
			case LAST_SECONDARY:
			case FORE:
				// Nothing to Check
				break;
			case PSTUDY:
				if (_AddRequest.getReason() == 'R' && !availableIntents.decodedProperty.intents.contains(ENOVersioningSemanticRelationType.STUDY) ) {
					_AddRequest.setError(context, "NonLinearVersioning.Error.InvalidIntent", mainAddVersionIntent.toString());
					return;
				}
				break;
			default:
				if (_AddRequest.getReason() == 'R' && !availableIntents.decodedProperty.intents.contains(mainAddVersionIntent) ) {
					_AddRequest.setError(context, "NonLinearVersioning.Error.InvalidIntent", mainAddVersionIntent.toString());
					return;
				}
				break;
			}
			
			// IRPC and hybrid objects are forced to linear mode only
			if (_isIRPC || availableIntents.decodedProperty.isHybrid) {
				_AddRequest.transformToLinearMode();
			}

			Map<String, ENOVersioningSemanticRelationType> versionIntents = _AddRequest.getVersionIntents();
			if (null != versionIntents && ! versionIntents.isEmpty()) {	
				int occurence = 0;
				boolean hasSpinOff = false;
				boolean hasNew = false;
				for (Map.Entry<String, ENOVersioningSemanticRelationType> entry : versionIntents.entrySet()) {
					ENOVersioningSemanticRelationType versionIntent = entry.getValue();
					String strVersion = entry.getKey();
					// Each intent is added back as an ancestor before any check; hybrid objects
					// then skip every remaining check, including the count used for the
					// one-evolution limit.
					_AddRequest.addOneAncestorVersion(strVersion, versionIntent);
					if(availableIntents.decodedProperty.isHybrid) continue;
					if( ENOVersioningSemanticRelationType.SPINOFF == versionIntent	) hasSpinOff  = true;
					else if( ENOVersioningSemanticRelationType.NEW == versionIntent) hasNew = true;

					// Minor revision requested
					if(versionIntent == ENOVersioningSemanticRelationType.SECONDARY || versionIntent == ENOVersioningSemanticRelationType.LAST_SECONDARY) {
						_isMinorRequest = true;
						if ( ! _isDoubleIndex) {
							_AddRequest.setError(context, "NonLinearVersioning.Error.AddVersionRequestMinorForbidden");
							return;
						}
					}else if (versionIntent !=  ENOVersioningSemanticRelationType.INTEGRATE &&
							versionIntent !=  ENOVersioningSemanticRelationType.SPINOFF) {
						// Pre-Validation of valid semantic to be done
						if (_isIRPC) {
							if (versionIntent == ENOVersioningSemanticRelationType.NEW || 
									versionIntent ==  ENOVersioningSemanticRelationType.DUPLICATE ||
									versionIntent == ENOVersioningSemanticRelationType.IMPORT ||
									versionIntent == ENOVersioningSemanticRelationType.EVOLUTION || 
									versionIntent == ENOVersioningSemanticRelationType.STUDY || 
									versionIntent == ENOVersioningSemanticRelationType.PSTUDY || 
									versionIntent == ENOVersioningSemanticRelationType.LAST) {
								if (versionIntent ==  ENOVersioningSemanticRelationType.NEW)
									_breaksDerivedFrom = true;
							}else {
								_AddRequest.setError(context, "NonLinearVersioning.Error.AddVersionRequestEvolutionOnly", versionIntent.toString());
								return;
							}
						}else {
							if (versionIntent !=  ENOVersioningSemanticRelationType.NEW && versionIntent !=  ENOVersioningSemanticRelationType.DUPLICATE && versionIntent !=  ENOVersioningSemanticRelationType.LAST && versionIntent !=  ENOVersioningSemanticRelationType.EVOLUTION) {
								// ER in Non-Linear mode
								_AddRequest.setError(context, "NonLinearVersioning.Error.AddVersionRequestEvolutionOnly", versionIntent.toString());
								return;
							}
						}
					}
					// EVOLUTION must start from the last version of its item. The main add
					// version, not necessarily this entry's version, is checked for a reference
					// configuration, and the first name returned by that check goes into the
					// error.
					if( versionIntent ==  ENOVersioningSemanticRelationType.EVOLUTION) {
						if (! isLastVersion(context, strVersion)) {
							/* revise is only allowed from the last version */
							String strName = ENOVersioningItemVersionServices.getNameFromM1Id(context, strVersion);		
							_AddRequest.setError(context, "NonLinearVersioning.Error.ReviseFromNotLast", strName);
							return;
						}
						// Revising a reference configured object is not authorized
						ENOVersioningConfigServices service = new ENOVersioningConfigServices();
						Set<String> referenceSet = new HashSet<String>();
						referenceSet.add(_AddRequest.getMainAddVersionId());
						List<String> errorList = service.isReferenceConfigured(context, referenceSet);
						if(! errorList.isEmpty()) {
							_AddRequest.setError(context, "NonLinearVersioning.Error.ConfiguredRevisionNotAuthorized", errorList.get(0));
							return;
						}
					}
					// Every intent other than INTEGRATE and SPINOFF counts, minor intents
					// included.
					if (versionIntent !=  ENOVersioningSemanticRelationType.INTEGRATE &&
							versionIntent !=  ENOVersioningSemanticRelationType.SPINOFF) occurence++;
				
				}
				
				// More than one counted intent is refused, and so is SPINOFF together with NEW.
				// Example: EVOLUTION plus two INTEGRATE gives a count of 1 and passes; NEW plus
				// SPINOFF also counts 1 but fails the second test.
				if ((occurence > 1)) {
					_AddRequest.setError(context, "NonLinearVersioning.Error.AddVersionRequestEvolutionOneMax");
					return;
				}else if (hasSpinOff && hasNew) {
					_AddRequest.setError(context, "NonLinearVersioning.Error.AddVersionRequestSpinOffNew");
					return;
				}
			}
			_lReviseIntoFamily = _AddRequest.isReviseIntoFamily();
			// For revise into family, the copied-from object and the main version must share the
			// same policy.
			if (_lReviseIntoFamily) {
				Trace.print("   * Case of 'Revise Into family'");
				String strImportObjectId = _AddRequest.getCopyFromId();
				String strMainVersion = _AddRequest.getMainAddVersionId();
				ENOVersioningVersionImpl fromPhyObject = _cache.getVersionFromCache(strImportObjectId);
				ENOVersioningVersionImpl toPhyObject = _cache.getVersionFromCache(strMainVersion);
				if ( ! fromPhyObject.getPolicy().equals(toPhyObject.getPolicy())) {			
					_AddRequest.setError(context, "NonLinearVersioning.Error.AddVersionNewReviseFromPolicyMissmatch");
					return;
				}
				
			}
			
			// Legacy business-logic pre-checks run only for native requests. They run once per
			// intent entry, using the clone check for DUPLICATE and the new-version check for
			// every other intent.
			if (Flags.LEGACYBL_ENABLED(context, _cache) && _AddRequest.isNative() ) {
				Map<String, ENOVersioningSemanticRelationType> versionIntentList = _AddRequest.getVersionIntents();
				if (null != versionIntentList && ! versionIntentList.isEmpty()) {	
					for (Map.Entry<String, ENOVersioningSemanticRelationType> entry : versionIntentList.entrySet()) {
						ENOVersioningSemanticRelationType versionIntent = entry.getValue();
						Trace.print("[DEBUG] Intent :: ({})", versionIntent);
						if( ENOVersioningSemanticRelationType.DUPLICATE == versionIntent	) {
							invokeNewVersionCloneBL(context, _SourceVersionId, _AddRequest, "PLMPreCheckClone", options);  							
						}else {
							invokeNewVersionCloneBL(context, _SourceVersionId, _AddRequest, "PLMPreCheckNewVersion", options);
						}
					}
				}		
			}
		}catch (ENOVersioningException e) {
			_AddRequest.setError(context, e);
		}finally {
			Trace.methodOut(this, "addVersionPreProcess", _AddRequest.isOKStatus());
		}
		return;
	}
	/**
	 * Duplication Mode => map to the right mechanism
	 */
	@Override
	public DataGenStack getDuplicationMode() {
		// The mode depends on flags set by addVersionPreProcess. For IRPC, revise into family wins
		// over new, then minor, then major. ER has no revise-into-family mode and falls through to
		// clone, minor or major.
		if (_isIRPC) {
			if (_lReviseIntoFamily)
				return DataGenStack.ReviseIntoMajorIRPC;
			else if (this.isNewRequest()) return DataGenStack.CloneIRPC;
			else if (_isMinorRequest)
				 return DataGenStack.ReviseMinorIRPC;
			else return DataGenStack.ReviseMajorIRPC;
		}else if (this.isNewRequest())
			 return DataGenStack.CloneER;
		else if (_isMinorRequest)
			 return DataGenStack.ReviseMinorER;
		else return DataGenStack.ReviseMajorER;
	}

	/**
	 * Event operation according to the kind of request (new, minor or major revise)
	 * @throws ENOVersioningException 
	 */
	@Override
	public CommonVersionRequest.EventOperation getEventOperation() throws ENOVersioningException {
		// A new request maps to Duplicate whatever the minor flag says; otherwise _isMinorRequest
		// chooses between a minor and a major revise. IRPC and ER are treated alike here.
		if (this.isNewRequest()) return CommonVersionRequest.EventOperation.Duplicate;
		if (_isMinorRequest)
			 return CommonVersionRequest.EventOperation.ReviseMinor;
		else return CommonVersionRequest.EventOperation.ReviseMajor;
	}

	/**
	 * Lists the intents allowed from fromVersion. NEW and DUPLICATE are always allowed. IRPC adds
	 * STUDY and, for local data only, LAST when authorized, EVOLUTION on the last version, and
	 * under double indexing LAST_SECONDARY plus SECONDARY on the last minor. ER builds the version
	 * graph from the version's physical id and tests LAST, EVOLUTION and the minor intents against
	 * it.
	 */
	@Override
	public List<ENOVersioningSemanticRelationType> getAuthorizedSemanticVersionIntent(Context context, ENOVersioningVersionImpl fromVersion, Set<ENOVersioningSemanticRelationType> fromAvailableIntents) throws ENOVersioningException  {
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoringCommon::getAuthorizedSemanticVersionIntent()");
		// Will return the semantic version that are accepted from the type of version
 	 	List<ENOVersioningSemanticRelationType> list = new ArrayList<ENOVersioningSemanticRelationType>();
 	 	
 	 	// always authorized
 	 	list.add(ENOVersioningSemanticRelationType.NEW);
 	 	list.add(ENOVersioningSemanticRelationType.DUPLICATE);
 	 	fromVersion.load(context);
 	
 	 	if (_isIRPC) {
 			list.add(ENOVersioningSemanticRelationType.STUDY);
 			if ( ! fromVersion.isDistantData()) {
 				if (fromVersion.isLastAuthorized(context)) list.add(ENOVersioningSemanticRelationType.LAST);
 				if (fromVersion.getIsLastVersion()) list.add(ENOVersioningSemanticRelationType.EVOLUTION);
 	 		 	if (_isDoubleIndex) {
 	 		 		list.add(ENOVersioningSemanticRelationType.LAST_SECONDARY);
 	 				if (fromVersion.getIsLastMinorVersion()) 
 	 					list.add(ENOVersioningSemanticRelationType.SECONDARY);
 	 			}
 			}
 	 	}else {
 		 	ENOVersioningItemVersionHandlerGraph handler = _myFactory.createGraphHandler();
 	   		handler.makeGraph(context, fromVersion.getPhysicalId(), true);
 	   		List nodeList = handler.getVersionItemList(context, false);
 	   		
	 	 	if (fromVersion.isLastAuthorized(context)) {
		 		list.add(ENOVersioningSemanticRelationType.LAST);	   			
	 	 	}
	 	 	// EVOLUTION is offered in ER only when no later evolution versions are found from this
	 	 	// node, meaning the input ends its evolution branch.
	 	 	Set<?> lastEvolutionVersion = fromVersion.getLastVersions(context, nodeList, ENOVersioningSemanticRelationType.InitSemanticIntentMask(ENOVersioningSemanticRelationType.EVOLUTION));
  			if (lastEvolutionVersion.isEmpty()) {
  				list.add(ENOVersioningSemanticRelationType.EVOLUTION);
  				_log.trace("  + Input version is considered as last of the EVOLUTION BRANCH");
  			}else _log.trace("  + Input version is not considered as last of the EVOLUTION BRANCH, we have {} last version(s)", lastEvolutionVersion.size());
  			// SECONDARY is offered only when no later secondary version exists; LAST_SECONDARY is
  			// offered whenever double indexing applies and the data is local.
  			if (_isDoubleIndex && ! fromVersion.isDistantData()) {
  	 			ENOVersioningVersionImpl lastMinorVersion = fromVersion.getLastSecondaryVersion(context, nodeList);
  	 			if (lastMinorVersion == null) list.add(ENOVersioningSemanticRelationType.SECONDARY);
  	 			else _log.trace("  + Input version is not considered as last of the minor version, we have {} as last minor version", lastMinorVersion);
  	 			list.add(ENOVersioningSemanticRelationType.LAST_SECONDARY);
  	 		}
 	 	}

 	 	// Sorting with a null comparator uses the enum's natural order, which is declaration
 	 	// order, so the result order does not depend on the order of the tests above.
 	 	list.sort(null);
 	 	
 	 	_log.trace("<-- ENOVersioningItemVersionHandlerAuthoringCommon::getAuthorizedSemanticVersionIntent({})", list);
		return list;
	}

	/**
	 * Compute the Semantic Version path from the version object, based on the version Major & Minor Order
	 * 	Utility Method
	 * @throws ENOVersioningException 
	 */
	@Override
	public String computeSemanticVersionPath(Context context, ENOVersioningVersionImpl version) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoringCommon::computeSemanticVersionPath");
		// A null version gives an empty path and nothing is stored.
		String currentPath = "";
		if (version != null) {
			version.load(context);
			// The path is the major order, a dot, then the minor order. Example: major 3 and minor
			// 1 give 3.1, which is also stored on the version.
			currentPath = version.getMajorOrder() + "." + version.getMinorOrder();
			version.setSemanticVersionPath(currentPath);
		}		
		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoringCommon::computeSemanticVersionPath() --> {}", currentPath);
		return currentPath;
	}


}
