package com.lanvebex.enovia.versioning.core.requests;

import com.lanvebex.enovia.versioning.core.batch.ENOVersioningBatchRead;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.kernel.ContentBO;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningBO;
import com.lanvebex.enovia.versioning.core.kernel.LoadStatus;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningAttributeDefinition;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningConversionServices;
import com.lanvebex.enovia.versioning.core.services.Literals;
import com.lanvebex.enovia.versioning.core.transaction.ENOVersioningTransaction;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningConfigServices;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningMQL;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionBranch;
import com.lanvebex.enovia.versioning.interfaces.IRequestAddVersion;
import com.lanvebex.enovia.versioning.interfaces.IRequestReplaceObject;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions.ENOVersioningAuthoringOption;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions.ENOVersioningFormatOption;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;
import jakarta.json.JsonValue.ValueType;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Class use to define an addVersionRequest
 */
public class AddVersionRequest extends CommonVersionRequest implements IRequestAddVersion
{
	/**
	 * Class use within the {@link AddVersionRequest} to specify CESTAMP to check for any input element used within this AddVersion in order to verify that none of them has been modified since being loaded from the request perspective
	 */
	public class CestampPreCondition
	{
		public String _phyId = null;
		public String _cestamp = null;
		public char _type = 'B'; // Only 'B' and 'R' currently supported
	}	
	
	// input of versions
	private Map<String, ENOVersioningSemanticRelationType> _iVersionIntents = null;
	private String _iCopyFromId = null;
	private String _iNewVersionLabel = null;
	private String _iNewVersionTitle = null;
	private String _iNewVersionCode = null;

	// Non-Linear Specific
	private Set<String> _iRelsToDuplicate = null; // Relationship(s) to duplicate
	private Set<String> _iExcludedRels = null; // Relationship(s) not to duplicate on THIS node
	private Set<String> _iTypesOutSubclauses = null; // Unique relationship types to analyzed
	private Set<String> _iExcludedComposeeTypes = null; // Composee types to exclude

	// Input Pre-Condition
	private Map<String,CestampPreCondition> _iCestampToBeChecked = null;
	
	// Manufacturing Plan integration
	private String _iMPProductCreation = null;

	// Branch information
	private String _iBranchInfoTitle = null;	
	private String _iBranchInfoComments = null;
	private String _iBranchInfoFilter = null;
	
	// Computed operator
	private ENOVersioningSemanticRelationType _mainVersionIntent = ENOVersioningSemanticRelationType.NONE;
	private String _mainVersionId = null;
	private int _importToMajororder = -1;
	private int _importToMinororder = -1;
	private Map<String, List<String>> _iModifiedAttributesFromBL = null;
	
	// output of versions
	private String _oNewVersionId = null;
	private String _oNewVersionContentId = null;
	private char _oCreateMode = 0;
	public String versionType = null;
	private short _initMode = AddVersionRequest.INIT_NO;

	private boolean _isReviseIntoFamily = false;
	private boolean _isNewForStudy = false;

	private boolean _isTranslated = false; // To support reset situation
	private boolean _labelChanged = false;
	private boolean _isI3DX = false;
	private boolean _checkConf = true;
	private boolean _isNativeFlag = false;
	
	private Map<String, ENOVersioningSemanticRelationType> _ancestors = null;
	private Map<String, ENOVersioningSemanticRelationType> _successors = null;

	private BusinessObject _createdBusinessObject = null; // Identify the Businessobject produced when the request is used in an addRelationship
	private Relationship _createdRelationship = null; // Identify the relationship produced when the request is used in an addBusinessobject
	
	// Constants on the way the possibility to add the new version
	/**
	 *	Constant CIC - Target node is a root node
	 */
	public static final short AS_ORPHAN = 0 ;
	/**
	 *	Constant CIC - Target node has no successor inside the branch it belongs to
	 */
	public static final short AS_IN_BRANCH = 1 ;
	/**
	 *	Constant CIC - Target node has no successor but is a (primary) version
	 */		
	public static final short AS_NEW_BRANCH = 2 ;
	/**
	 *	Constant CIC - The new version must be created in a new family
	 */		
	public static final short AS_NEW_FAMILY = 3 ;
	
	// Constant on the way the new node is created 
	/**
	 *	Constant CID - Initialization of the node must be from scratch
	 */
	public static final short INIT_NO = 0 ; // Default value
	/**
	 *	Constant CID - Initialization of the node must be from a duplication but without continuity(clone and no duplicate)
	 */
	public static final short INIT_NEW = 1 ;
	/**
	 *	Constant CID - Initialization of the node must create a continuity
	 */	
	public static final short INIT_DUP = 2 ;
		
	/**
	 * AddVersionRequest constructor - Single New/Dup in given current indexed node
	 * @param iNewVersionCode
	 * @param iVersionIntents	
	 */
	public AddVersionRequest(String iNewVersionCode, Map<String, ENOVersioningSemanticRelationType> iVersionIntents)
	{
		this._iNewVersionCode = (iNewVersionCode == null || iNewVersionCode.isEmpty())? null : iNewVersionCode;
		setVersionIntents(iVersionIntents);
	}
	
	/**
	 * AddVersionRequest constructor
	 * @param iCopyFromId
	 * @param iNewVersionCode
	 * @param iVersionIntents
	 */
	public AddVersionRequest(String iCopyFromId, String iNewVersionCode, Map<String, ENOVersioningSemanticRelationType> iVersionIntents)
	{
		this._iNewVersionCode = (iNewVersionCode == null || iNewVersionCode.isEmpty())? null : iNewVersionCode;
		// bidToBranch normalizes the id before storage, as setCopyFromId also does; the
		// Character-based constructor stores ids unchanged.
		this._iCopyFromId = bidToBranch(iCopyFromId);
		setVersionIntents(iVersionIntents);
	}

	/**
	 * Initialization of the addVerionRequests for business object
	 * @param iVersionIntents
	 */
	public void setVersionIntents(Map<String, ENOVersioningSemanticRelationType> iVersionIntents)
	{
		if (null == iVersionIntents)
		{
			this._iVersionIntents = null ;
		}
		else
		{
			// transform iVersionIntents to branch if needed
			this._iVersionIntents = new HashMap<>();
			Iterator<Entry<String, ENOVersioningSemanticRelationType>> it = iVersionIntents.entrySet().iterator();
			while (it.hasNext()) 
			{
				Map.Entry<String, ENOVersioningSemanticRelationType> entry = it.next();
				String intentid = entry.getKey();
				ENOVersioningSemanticRelationType intent = entry.getValue();
				// Keys are normalized through bidToBranch; two inputs mapping to the same branch
				// keep only the last intent.
				this._iVersionIntents.put(bidToBranch(intentid),intent);
			}
		}
	}

	/**
	 * Constructor for Link Stream copyid to relaunch newversion
	 * @param iCopyFromId - Source ID
	 * @param iNewVersionCode - Name proposal
	 * @param iVersionIntents - Semantic links
	 * @param iType - Request created with this type
	 * @param iReason -  Reason why the request has been created
	 */
	public AddVersionRequest(String iCopyFromId, String iNewVersionCode, Map<String, ENOVersioningSemanticRelationType> iVersionIntents, Character iType, Character iReason)
	{
		// The intent map is stored by reference without branch normalization, unlike
		// setVersionIntents.
		this._iNewVersionCode = (iNewVersionCode == null || iNewVersionCode.isEmpty())? null : iNewVersionCode;
		this._iCopyFromId = iCopyFromId;
		this._iVersionIntents = iVersionIntents;
		this._oType = iType;
		this._oReason = iReason;
	}
	
	/**
	 * Constructor directly on Output
	 * @param iCopyFromId - Source ID
	 * @param iNewVersionId - Template to create the new ID
	 * @param iReason - Reason why the request has been created
	 * @param iType - Request created with this type
	 * @param iIntentType - Semantic intent
	 */
	public AddVersionRequest(String iCopyFromId, String iNewVersionId, char iReason, char iType, ENOVersioningSemanticRelationType iIntentType)
	{
		this._iCopyFromId = iCopyFromId;
		this._oNewVersionId = iNewVersionId;
		this._oReason = iReason;
		this._oType = iType;
		this._mainVersionIntent = iIntentType;
	}
	
	/**
	 * Set list of relationship and business object (types) to be duplicated
	 * @param iRelsToDuplicate - Identified instances of relationship
	 * @param iTypesOutSubclauses  - List of targeted out subclauses
	 */
	public void setRelsToDuplicate(Set<String> iRelsToDuplicate, Set<String> iTypesOutSubclauses)
	{
		// An empty type set clears both fields, so duplication is disabled entirely. A null type
		// set keeps the given instances.
		if ((null != iTypesOutSubclauses) && (iTypesOutSubclauses.isEmpty()))
		{
			this._iRelsToDuplicate = null ;
			this._iTypesOutSubclauses = null;
		}
		else 
		{
			this._iRelsToDuplicate = iRelsToDuplicate;
			this._iTypesOutSubclauses = iTypesOutSubclauses;
		}
	}
	
	/**
	 * Set list of relationship instance to not be duplicate when using the outsubclause
	 * @param iExcludedRels
	 */
	public void setExcludedRels(Set<String> iExcludedRels)
	{
		this._iExcludedRels = iExcludedRels;
	}
	
	/**
	 * Get list of relationship instance to not be duplicate when the duplication use the outsubclause
	 * @return Set<String>
	 */	
	public Set<String> getExcludedRels()
	{
		return this._iExcludedRels;
	}
	
	/**
	 * Set list of composee types to exclude from this new version
	 * @param iExcludedComposeeTypes
	 */
	public void setComposeeToExclude(Set<String> iExcludedComposeeTypes)
	{
		this._iExcludedComposeeTypes = iExcludedComposeeTypes;
	}
	
	/**
	 * Get list of composee types to exclude from this new version
	 */	
	public Set<String> getComposeeTypesToExclude()
	{
		return this._iExcludedComposeeTypes;
	}
	
	/**
	 * Get list of relationship and business object (types) to be duplicated
	 */	
	public Set<String> getRelsToDuplicate()
	{
		return this._iRelsToDuplicate;
	}
	
	/**
	 * Get list of relationship and business object (types) targeted by the out subclause
	 */	
	public Set<String> getTypesOutSubclauses()
	{
		return this._iTypesOutSubclauses;
	}
	
	/**
	 * Add only instance to duplicate instances of relationships when outsubclause is set
	 * @param iRelId - Relationship instance
	 */	
	public void addOnlyInstance(String iRelId)
	{
		if (this._iRelsToDuplicate == null)
		{
			this._iRelsToDuplicate = new HashSet<String>();
		}
		this._iRelsToDuplicate.add(iRelId);
	}
	
	/**
	 * Add flag to troubleshoot update coming from 3DEXPERIENCE usage
	 * @param iI3DXContent - Flag
	 */	
	public void setI3DX(boolean iI3DXContent)
	{
		_log.trace("setI3DX: {} for id {}", iI3DXContent, this._oNewVersionId);
		this._isI3DX = iI3DXContent;
	}
	public boolean isI3DX() {
		return this._isI3DX;
	}
	
	/**
	 * Sets a flag specifying if the request is native or not.
	 * @param isNative
	 */
	public void setIsNativeFlag(boolean isNative)
	{
		_log.trace("AddVersionRequest::setIsNativeFlag({} --> {})", this._isNativeFlag, isNative);
		this._isNativeFlag = isNative;
	}
	
	/**
	 * Check if the request is a native request or not
	 * @return boolean
	 */
	public boolean isNative()
	{
		return this._isNativeFlag;
	}
		
	/**
	 * Apply AttributeList from user request to given DB object
	 * @param iCtx - User context
	 * @param iConverter - Converter
	 * @throws ENOVersioningException
	 */
	public void toAttributeList(Context iCtx, ENOVersioningConversionServices iConverter) throws ENOVersioningException {
		AttributeList newAttributesAL = new AttributeList();
		Map<String, ENOVersioningAttribute> theAttributes = getAttributeValues();
		if (theAttributes != null && !theAttributes.isEmpty()) {
			Iterator<Entry<String, ENOVersioningAttribute>> it = theAttributes.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, ENOVersioningAttribute> entry = it.next();
				String key = entry.getKey();
				ENOVersioningAttribute attributeWithValues = entry.getValue();
				List<String> values = attributeWithValues.getValues();
				// Null or empty keys and value lists are skipped silently.
				if (key != null && !key.isEmpty() && values != null && !values.isEmpty()) {
					if (_log.isTraceEnabled())
					{
						_log.trace("+ {}->{}", key, values);
					}
					// security filter on key
					if (key.equals("majororder"))
					{
						// majororder is never written as a DB attribute; it is taken in
						// computeMainIntent as an import target.
						continue; // impossible to update majororder
					}
					// Basic attributes are only flagged here and are not added to the DB attribute
					// list.
					if (Literals.isBasicAttribute(key) == true) {
						attributeWithValues.setAsBasicAttribute(true);
						continue;
					}
					ENOVersioningAttributeDefinition attrDef = ENOVersioningAttributeDefinition.getAttributeDefinition(iCtx, key);
					Attribute newAttribute;
					if (attrDef.isMultipleValues()) {
						StringList newAttributeSL = new StringList();
						// A value type of 4 is handled as a date and converted from ISO 8601 to
						// the MQL date format.
						if (attrDef.getValueType() == 4) { // Date value type
							for (String val : values) {
								newAttributeSL.add(iConverter.TransformISO8601ToMqlDate(val));
							}	
						} else {
							newAttributeSL.addAll(values);
						}
						newAttribute = new Attribute(new AttributeType(key), newAttributeSL);
						// Force special flag then
						attributeWithValues.setSingleOrMultipleValues(true);
						if (_log.isTraceEnabled())
						{
							try {
								_log.trace(" . Force Multi-values attribute <{}> to value {} ({})", key, values, attrDef.getValueType());
							} catch (Exception e) {
								_log.trace(" . Force Multi-values attribute <{}> to value {} (NOT ACCESSIBLE: {})", key, values, e.getMessage());
							}
						}	
					} else {
						String val = attributeWithValues.getFirstValue();
						if (attrDef.getValueType() == 4) { // Date value type
							val = iConverter.TransformISO8601ToMqlDate(val);
						}
						newAttribute = new Attribute(new AttributeType(key), val);
						if (_log.isTraceEnabled())
						{
							try {
								_log.trace(" . Force attribute <{}> to value {} ({})", key, val, attrDef.getValueType());
							} catch (Exception e) {
								_log.trace(" . Force attribute <{}> to value {} (NOT ACCESSIBLE: {})", key, val, e.getMessage());
							}
						}	
					}
					newAttributesAL.add(newAttribute);
				}
			}
			
			// Update attributes (if any)
			addAttributes(newAttributesAL);
			
			// Check specificities for name/code
			if (theAttributes.containsKey("name") == true)
			{
				String nameVal = theAttributes.get("name").getFirstValue();
				if ((null != nameVal) && (!nameVal.isEmpty()))
				{
					setNewVersionLabel(nameVal);	
					_log.trace(" . Label set through AddVersionRequest NAME attribute : {}", nameVal);
				}
			}
		}
	}
	
	/**
	 * Convert the internal intent PSTUDY into a STUDY to allow the request to move forward without complex operation
	 */
	public void convertPSTUDY()
	{
		// This throws NullPointerException if no intents were set; the map is expected to be
		// non-null here.
		Iterator<Entry<String, ENOVersioningSemanticRelationType>> it = this._iVersionIntents.entrySet().iterator();
		while (it.hasNext()) 
		{
			Map.Entry<String, ENOVersioningSemanticRelationType> entry = it.next();
			switch(entry.getValue())
			{
				case PSTUDY -> 
				{
					// We create a new branch 
					entry.setValue(ENOVersioningSemanticRelationType.STUDY);
					// The configuration check in computeMainIntent is disabled for intents
					// converted from PSTUDY.
					_checkConf = false;
				}
				default -> {}
			}
		}
	}
	
	/**
	 * Compute main operator of this given addVersionRequest
	 * @param iCtx - User context
	 * @param iOptions - RCP Options managing the options
	 * @param iCache - Cache
	 */
	public void computeMainIntent(Context iCtx, ENOVersioningOptions iOptions, ENOVersioningCache iCache)
	{
		_log.trace("--> AddVersionRequest::computeMainIntent()");

		// Only a trace is written here; the method still recomputes everything below even when the
		// request was already translated.
		if (this._isTranslated)
		{
			_log.trace("<-- AddVersionRequest::computeMainIntent(already analyzed)");
		}

		// Initialization of internal values
		this._isTranslated = true;
		this._mainVersionIntent = ENOVersioningSemanticRelationType.ALL;
		this._mainVersionId = null;
		this._initMode = INIT_NO; 
		this._oCreateMode = 0; // As orphan
		// With no intents the copy source becomes the main id with NONE. The map is replaced by an
		// empty one, so the loops below run zero times.
		if ((this._iVersionIntents == null) || (this._iVersionIntents.isEmpty()))
		{
			_log.trace("no intents defined by user: fallback to NONE");
			this._mainVersionIntent = ENOVersioningSemanticRelationType.NONE;
			this._mainVersionId = this._iCopyFromId;
			// Empty operator map
			this._iVersionIntents = new HashMap<>();
		}
		
		// Basic converter to integrate the customer BL behavior within the new model used in the forward request
		Iterator<Entry<String, ENOVersioningSemanticRelationType>> it0 = this._iVersionIntents.entrySet().iterator();
		while (it0.hasNext()) {
			Map.Entry<String, ENOVersioningSemanticRelationType> entry = it0.next();
			switch(entry.getValue())
			{
				case MINOR -> 
				{
					entry.setValue(ENOVersioningSemanticRelationType.SECONDARY);
				}
				case SPLIT -> 
				{
					// SPLIT and DERIVATIVE are the same, we normalize to DERIVATIVE only
					entry.setValue(ENOVersioningSemanticRelationType.DERIVATIVE);
				}
				default -> {}

			}
		}

		// This part of the code is used to identify the best intent to be used in the branch creation
		int hasOptionSet = 0;
		int mutuallyExclusiveRequestMask = 0;
		_log.trace("number of itents: {}", this._iVersionIntents.size());
		// HashMap iteration order is unspecified. When several intents compete, the priority
		// checks in each case decide the winner, and the last same-rank entry seen overrides the
		// others.
		Iterator<Entry<String, ENOVersioningSemanticRelationType>> it = this._iVersionIntents.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String,  ENOVersioningSemanticRelationType> entry = it.next();
			ENOVersioningSemanticRelationType entry_operator_type = entry.getValue();
			String entry_revisionid = entry.getKey();
			_log.trace("  * intent: ({},{}) --> In Main intent ({},{})", entry_operator_type, entry_revisionid, this._mainVersionIntent, this._mainVersionId);
		    switch(entry_operator_type)
		    {    
				case PSTUDY ->
				{
					hasOptionSet += 1;
					mutuallyExclusiveRequestMask = ENOVersioningSemanticRelationType.UpdateSemanticIntentMask(mutuallyExclusiveRequestMask, entry_operator_type, false);
					
					// Revision-like intents (EVOLUTION, LAST, FORE, SECONDARY, LAST_SECONDARY)
					// keep priority over PSTUDY and STUDY.
					if (this._mainVersionId != null)
					{
						if ((this._mainVersionIntent == ENOVersioningSemanticRelationType.EVOLUTION) ||
						(this._mainVersionIntent == ENOVersioningSemanticRelationType.LAST) ||
						(this._mainVersionIntent == ENOVersioningSemanticRelationType.FORE) ||
						(this._mainVersionIntent == ENOVersioningSemanticRelationType.SECONDARY) ||
						(this._mainVersionIntent == ENOVersioningSemanticRelationType.LAST_SECONDARY))
						{
							;// Do nothing --> the revision intent has priority
						}
						else
						{
							this._mainVersionId = entry_revisionid;
							this._mainVersionIntent = entry_operator_type;
						}
					}
					else
					{
						this._mainVersionId = entry_revisionid;
						this._mainVersionIntent = entry_operator_type;
					}
				}
				case STUDY ->
				{
					hasOptionSet += 1;
					mutuallyExclusiveRequestMask = ENOVersioningSemanticRelationType.UpdateSemanticIntentMask(mutuallyExclusiveRequestMask, entry_operator_type, false);
					
					if (this._mainVersionId != null)
					{
						if ((this._mainVersionIntent == ENOVersioningSemanticRelationType.EVOLUTION) ||
						(this._mainVersionIntent == ENOVersioningSemanticRelationType.LAST) ||
						(this._mainVersionIntent == ENOVersioningSemanticRelationType.FORE) ||
						(this._mainVersionIntent == ENOVersioningSemanticRelationType.SECONDARY) ||
						(this._mainVersionIntent == ENOVersioningSemanticRelationType.LAST_SECONDARY))
						{
							;// Do nothing --> a partial STUDY when EVO asked must be de facto partial now (user chose to not have the full)
						}
						else
						{
							this._mainVersionId = entry_revisionid;
							this._mainVersionIntent = entry_operator_type;
						}
					}
					else
					{
						this._mainVersionId = entry_revisionid;
						this._mainVersionIntent = entry_operator_type;
					}
	    
				}
		        // These intents overwrite the main id and intent whatever was chosen before.
		        case FIRST, LAST, LAST_SECONDARY, SECONDARY, FORE, EVOLUTION ->
		        {
	   			  this._mainVersionId = entry_revisionid;
				  this._mainVersionIntent = entry_operator_type;
				  hasOptionSet += 1;
				  mutuallyExclusiveRequestMask = ENOVersioningSemanticRelationType.UpdateSemanticIntentMask(mutuallyExclusiveRequestMask, entry_operator_type, false);
		        }
		        case FIX -> 
		        {
					hasOptionSet += 1;
					mutuallyExclusiveRequestMask = ENOVersioningSemanticRelationType.UpdateSemanticIntentMask(mutuallyExclusiveRequestMask, entry_operator_type, false);
					
					if (this._mainVersionId != null)
					{
						// FIX yields only to the revision-like intents and to STUDY or PSTUDY.
						if (!((this._mainVersionIntent == ENOVersioningSemanticRelationType.EVOLUTION) ||
						(this._mainVersionIntent == ENOVersioningSemanticRelationType.LAST) ||
						(this._mainVersionIntent == ENOVersioningSemanticRelationType.FORE) ||
						(this._mainVersionIntent == ENOVersioningSemanticRelationType.SECONDARY) ||
						(this._mainVersionIntent == ENOVersioningSemanticRelationType.LAST_SECONDARY) ||
						(this._mainVersionIntent == ENOVersioningSemanticRelationType.PSTUDY) ||
						(this._mainVersionIntent == ENOVersioningSemanticRelationType.STUDY)))
						{
							this._mainVersionId = entry_revisionid;
							this._mainVersionIntent = entry_operator_type;
						}
					}
					else
					{
						this._mainVersionId = entry_revisionid;
						this._mainVersionIntent = entry_operator_type;
					}
					    
				}
		        case DERIVATIVE -> // DERIVATIVE has a lower priority than FIX
		        {
					hasOptionSet += 1;
					mutuallyExclusiveRequestMask = ENOVersioningSemanticRelationType.UpdateSemanticIntentMask(mutuallyExclusiveRequestMask, entry_operator_type, false);
					
					if (this._mainVersionId != null)
					{
						// DERIVATIVE yields additionally to FIX, so it has the lowest priority
						// among the branch intents.
						if (!((this._mainVersionIntent == ENOVersioningSemanticRelationType.EVOLUTION) ||
						(this._mainVersionIntent == ENOVersioningSemanticRelationType.LAST) ||
						(this._mainVersionIntent == ENOVersioningSemanticRelationType.FORE) ||
						(this._mainVersionIntent == ENOVersioningSemanticRelationType.SECONDARY) ||
						(this._mainVersionIntent == ENOVersioningSemanticRelationType.LAST_SECONDARY) ||
						(this._mainVersionIntent == ENOVersioningSemanticRelationType.STUDY) ||
						(this._mainVersionIntent == ENOVersioningSemanticRelationType.PSTUDY) ||
						(this._mainVersionIntent == ENOVersioningSemanticRelationType.FIX)))
						{
							this._mainVersionId = entry_revisionid;
							this._mainVersionIntent = entry_operator_type;
						}
					}
					else
					{
						this._mainVersionId = entry_revisionid;
						this._mainVersionIntent = entry_operator_type;
					}
				}
		        case INTEGRATE, SPINOFF ->
		        {
			  		// Only used as main intent when nothing else is set
					if (this._mainVersionIntent == ENOVersioningSemanticRelationType.ALL)
					{
						this._mainVersionIntent = entry_operator_type;
					}
				}
		        // DUPLICATE, NEW and IMPORT set the intent but not the main id, which later falls
		        // back to the copy source.
		        case DUPLICATE -> 
		        {
					hasOptionSet += 1;
					mutuallyExclusiveRequestMask = ENOVersioningSemanticRelationType.UpdateSemanticIntentMask(mutuallyExclusiveRequestMask, entry_operator_type, false);
					
					this._initMode = INIT_DUP;
					this._mainVersionIntent  = entry_operator_type;
				}
		        case NEW -> 
		        {
					hasOptionSet += 1;
					mutuallyExclusiveRequestMask = ENOVersioningSemanticRelationType.UpdateSemanticIntentMask(mutuallyExclusiveRequestMask, entry_operator_type, false);
					
					this._initMode = INIT_NEW;
					this._mainVersionIntent  = entry_operator_type;
				}
		        case IMPORT -> // Import allowed to be added without other intents
				{
					hasOptionSet += 1;
					mutuallyExclusiveRequestMask = ENOVersioningSemanticRelationType.UpdateSemanticIntentMask(mutuallyExclusiveRequestMask, entry_operator_type, false);
					
					this._mainVersionIntent = entry_operator_type;
				}
				default ->
				{
					// LINK/DEFAULT - In this case the INTENT should be none and the copyFromId is the main intent
					if ((this._mainVersionIntent == ENOVersioningSemanticRelationType.ALL) ||
					(this._mainVersionIntent == ENOVersioningSemanticRelationType.INTEGRATE) ||
					(this._mainVersionIntent == ENOVersioningSemanticRelationType.SPINOFF))
					{
						this._mainVersionId = entry_revisionid;
						this._mainVersionIntent = ENOVersioningSemanticRelationType.NONE;
					}
				}					
		    }		    	
		}
		
	    // NEW, DUPLICATE and IMPORT reach this point with a null main id.
	    if (this._mainVersionId == null)
	    {
	    	// Default when no intent is identified 
	    	this._mainVersionId = this._iCopyFromId;
	    }
	    
	    switch(this._mainVersionIntent)
	    {
	    	case PSTUDY -> // We create a new branch by duplication without continuity
			{
				// PSTUDY rejects instances without reltypes, because isPartialFull matches
				// instance counts against the subtypes of the out-subclause types; with neither
				// set, an empty type set means nothing is duplicated.
				if ((null != this._iRelsToDuplicate) && ((null == this._iTypesOutSubclauses) || (this._iTypesOutSubclauses.isEmpty())))
				{
					setError(iCtx, "NonLinearVersioning.Error.ReltypesMustBeSetWhenRelsAreSet");
					return;
				}
				else if ((null == this._iRelsToDuplicate) && (null == this._iTypesOutSubclauses))
				{
					// Set default value because absolutely not needed and duplicate nothing
					this._iTypesOutSubclauses = new HashSet<>();
				}
				// Check what is defined on this downstream branch
				try
				{
					// A configured target needs a filter that resolves to exactly one evolution;
					// an unconfigured target is instead tested for full duplication, and a full
					// one is demoted to a plain STUDY.
					boolean isTargetNodeConfigured = new ENOVersioningBO(this._mainVersionId).isConfigured(iCtx, true);
					boolean isTargetNodeFiltered = ((null != this._iBranchInfoFilter) && (!this._iBranchInfoFilter.isEmpty()));
					boolean isTargetNodeFilteredSingleEvo = (isTargetNodeFiltered)?ENOVersioningConfigServices.isSingleEvolution(iCtx, this._iBranchInfoFilter):false;
					// isPartialFull runs only for unconfigured targets; a configured node is never
					// treated as a full duplication.
					boolean isFullDuplication = (isTargetNodeConfigured)?false:isPartialFull(iCtx, iCache);
					_log.trace("isConfigured : {} isFiltered: {} isSingleEvo: {} isFull: {}", isTargetNodeConfigured, isTargetNodeFiltered, isTargetNodeFilteredSingleEvo, isFullDuplication);
					// Logic checking the algorithm for PSTUDY
					if (isTargetNodeConfigured == true)
					{
						// If the input node is configured, we must have a filter and this filter must identify one single evolution
						if (isTargetNodeFiltered == false)
						{
							setError(iCtx, "NonLinearVersioning.Error.FilterMustBeSetForPStudyOnConfiguredNode");
							return;
						}
						else if (isTargetNodeFilteredSingleEvo == false)
						{
							setError(iCtx, "NonLinearVersioning.Error.FilterMustBeSingleEvolution");
							return;
						}
					}
					// When every outgoing relationship of a tracked type is selected, the partial
					// study equals a full one, so the intent map is rewritten to STUDY for the
					// main id as well.
					if (isFullDuplication == true)
					{
						// Make the operator a simple STUDY
						this._mainVersionIntent = ENOVersioningSemanticRelationType.STUDY;
						this._iVersionIntents.put(this._mainVersionId, ENOVersioningSemanticRelationType.STUDY);
					}
				}
				catch (ENOVersioningException e)
				{
					setError(iCtx, "NonLinearVersioning.Error.UnableToAssessNodeConfiguration");
					return;
				}
				// Configuration option is switched off for this request and the global options
				setAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.WITH_CONFIGURATION, false);
				if (iOptions.isAuthoringOptionValueSet(ENOVersioningAuthoringOption.WITH_CONFIGURATION))
				{
					iOptions.setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_CONFIGURATION, false);
				}
				// PSTUDY falls through to no other case; the arrow switch has no fall-through, so
				// the create mode is set here explicitly.
				this._oCreateMode = AddVersionRequest.AS_NEW_BRANCH;
			}
	    		    	
	    	case FIRST, FIX, DERIVATIVE -> this._oCreateMode = AddVersionRequest.AS_NEW_BRANCH;

	    	case STUDY -> {
				// Only allowed if the target is not configured
				try
				{
					// The configuration check is skipped when a version branch already exists for
					// the target, or when _checkConf was cleared by convertPSTUDY.
					boolean isActive = new ENOVersioningVersionBranch(this._mainVersionId, null).getId() != null;
					if (isActive == false)
					{
						ENOVersioningBO targetBO = new ENOVersioningBO(this._mainVersionId);
						if ((this._checkConf == true) && targetBO.isConfigured(iCtx, true))
						{
							setError(iCtx, "NonLinearVersioning.Error.StudyNotAllowedOnConfiguredNode");
							// Return immediately -> No need to go further
							return;
						}
					}
					this._oCreateMode = AddVersionRequest.AS_NEW_BRANCH;
				}
				catch (ENOVersioningException e)
				{
					setError(iCtx, "NonLinearVersioning.Error.UnableToAssessNodeConfiguration");
					return;
				}
	    	}

	    	case INTEGRATE -> {
	    		setError(iCtx, "NonLinearVersioning.Error.AddVersionRequestSingleIntegrate");
	    		return;
	    	}
	    	
	    	case SPINOFF -> {
	    		setError(iCtx, "NonLinearVersioning.Error.AddVersionRequestSingleSpinoff");
	    		return;
	    	}
	    	
	    	case DUPLICATE, NEW, IMPORT -> {
	    		// Because we go through the intent computation, we consider all new request as a new family (There is no other possibility)
	    		this._oCreateMode = AddVersionRequest.AS_NEW_FAMILY;
	    	}
	    	
	    	case NONE -> { // Case of Link
	    		this._oCreateMode = 0; // As Orphan
	    	}
	    	
	    	default -> { // Successor Case
				this._oCreateMode = AddVersionRequest.AS_IN_BRANCH;
			}	    	
	    	
	    }

	    // Revise-into-family is true only when the main intent targets a node other than the copy
	    // source; for example copyId A with EVOLUTION on B gives true.
	    this._isReviseIntoFamily = (((this._iCopyFromId) != null && (this._mainVersionId != null)) && (!this._iCopyFromId.equals(this._mainVersionId)));

	    // Mutually exclusive intents are checked only after the main intent and create mode are
	    // set, so the error leaves those fields computed. INTEGRATE, SPINOFF and link intents do
	    // not count toward hasOptionSet.
	    if (hasOptionSet > 1)
		{
			setError(iCtx, "NonLinearVersioning.Error.RequestWithMutuallyExclusiveIntents", ENOVersioningSemanticRelationType.toStringIntentInMask(mutuallyExclusiveRequestMask));
			return; 
		}
    	
		// Check majororder for import
		Map<String, ENOVersioningAttribute> theAttributes = getAttributeValues();
		// The order attributes are read only once; after the first pass _importToMajororder is no
		// longer -1 and the attribute has been removed. A majororder wins over a minororder, and
		// either one is only legal with IMPORT.
		if ((null != theAttributes) && (-1 == this._importToMajororder))
		{
			ENOVersioningAttribute majorOrderAttr = theAttributes.get("majororder");
			ENOVersioningAttribute minorOrderAttr = theAttributes.get("minororder");
			_log.trace("attributesValues {}", (theAttributes).toString());
			if (null != majorOrderAttr)
			{
				// Integer.valueOf throws NumberFormatException on a non-numeric value; that
				// exception is not caught here.
				this._importToMajororder = Integer.valueOf(majorOrderAttr.getFirstValue());
				removeAttributeValue("majororder");
				if (ENOVersioningSemanticRelationType.IMPORT != this._mainVersionIntent)
				{
					setError(iCtx, "MajorOrderIsImportOnly");
					return;
				}
			}
			else if (null != minorOrderAttr)
			{
				this._importToMinororder = Integer.valueOf(minorOrderAttr.getFirstValue());
				removeAttributeValue("minororder");
				if (ENOVersioningSemanticRelationType.IMPORT != this._mainVersionIntent)
				{
					setError(iCtx, "MinorOrderIsImportOnly");
					return;
				}
			}
			else // controlling case when User attemps an import without a order defined
			{
				if (ENOVersioningSemanticRelationType.IMPORT == this._mainVersionIntent)
				{
					// This condition is always true in this branch, since both attributes were
					// found null above.
					if ((null == majorOrderAttr) && (null == minorOrderAttr))
					{
						setError(iCtx, "OrderMissingForImport");
						return;
					}
				}
			}		
		}
		
		_log.trace("<-- AddVersionRequest::computeMainIntent({},{})", this._mainVersionIntent, this._mainVersionId);		
	}
	
	/**
	 * Check validity of new version name and code for the given request
	 * @param iCtx - User context
	 * @param iOptions - RCP Options managing the options
	 */
	public void checkAttrNameCode(Context iCtx, ENOVersioningOptions iOptions)
	{
		// Check syntax for name and code
	    prepareAttributesAccess(iCtx, iOptions);
		
		if ((this._iNewVersionLabel != null) && (!this._iNewVersionLabel.isEmpty()))
		{
			if (!checkNameValidity(this._iNewVersionLabel))
			{
				setError(iCtx, "NonLinearVersioning.Error.AddVersionInvalidNameProposal", _iNewVersionLabel);
				return;
			}
		}
		if ((this._iNewVersionCode != null) && (!this._iNewVersionCode.isEmpty()))
		{ 
			if (!checkCodeValidity(this._iNewVersionCode))
			{
				setError(iCtx, "NonLinearVersioning.Error.AddVersionInvalidCodeProposal", _iNewVersionCode);
				return;
			}
		}
	}
	
	/**
	 * Checks if the request is a complete one for a partial Study request
	 * @param iCtx - User context
	 * @param iCache - Transaction cache
	 * @return true if the request it, false otherwise
	 * @throws ENOVersioningException
	 */
	private boolean isPartialFull(Context iCtx, ENOVersioningCache iCache) throws ENOVersioningException
	{
		// A null cache or no selected instances counts as a full duplication.
		if (iCache == null)
		{
			return true; // No request about it. We consider it is simple
		}
		if (this._iRelsToDuplicate == null)
		{
			return true; // No request about it. We consider it is simple 
		}
		
		Set<String> reltypesToCheck = null;
		String tocheckValue = null;
		try 
		{
			// The query runs under a pushed context and is always popped in finally. An exception
			// from pop replaces any exception thrown in the try block.
			ContextUtil.pushContext(iCtx, null, null, null);
			tocheckValue = ENOVersioningMQL.run(iCtx, "print bus $1 select $2 dump", new String[] {this._mainVersionId, "from.type"});
		}
		catch (FrameworkException e)
		{
			throw new ENOVersioningCheckException(iCtx, "NonLinearVersioning.Error.PushContext", e);
		}		
		finally
		{
			try
			{
				ContextUtil.popContext(iCtx);
			}
			catch (MatrixException e)
			{
				throw new ENOVersioningCheckException(iCtx, "NonLinearVersioning.Error.PopContext", e);
			}
		}
		// The list of from-relationship types is comma-split. Only the count of types matching the
		// out-subclause subtypes is compared with the instance count, so duplicates in the list
		// are counted each time.
		if ((tocheckValue != null) && (!tocheckValue.isEmpty()))
		{
			String[] tocheckReltypes = tocheckValue.split(",");			
			// Here we post process the input request types
			ENOVersioningBatchRead batchRead = new ENOVersioningBatchRead(iCache);						
			reltypesToCheck = batchRead.getRelSubtypes(iCtx, this._iTypesOutSubclauses);
			
			// Only the number of matching reltypes is compared, not the list itself
			int count = 0;
			for (int i=0; i<tocheckReltypes.length; i++)
			{
				if (reltypesToCheck.contains(tocheckReltypes[i]) == true)
				{
					count += 1;
				}
			}
			return (count == this._iRelsToDuplicate.size());
		}
		else if ((tocheckValue != null) && (tocheckValue.isEmpty()))
		{
			// With no outgoing relationships, the duplication is full only when no instances were
			// selected.
			return (0 == this._iRelsToDuplicate.size());
		}

		// This point is reached only when the MQL result is null.
		return true;
	}
	
	/**
	 * Check value of new version name
	 * @param iName New name
	 * @return boolean
	 */
	public boolean checkNameValidity(String iName)
	{
		// The loop does not stop at the first bad character; any forbidden one makes the result
		// false. Backslash is given as 92.
		boolean isValid = true;
		// Check the proposal is not containing any of the forbidden characters (MQL issue raised when this one is transmitted but not escaped)
		for(int index = 0,size = iName.length(); index < size; index++)
		{
			switch (iName.charAt(index))
			{
			case '\n':
			case '\r':
			case '?':
			case '"':
			case '\'':
			case ',':
			case ';':
			case 92:
			case '$':
			case '*':
				isValid = false;
				break;
			}
		}
		return isValid;
	}
	
	/**
	 * Check value of new version code
	 * @param iCode New code
	 * @return boolean
	 */
		public static boolean checkCodeValidity(String iCode)
	{
		// The same rules apply as for names, except that '$' is allowed in codes.
		boolean isValid = true;
		// Check the proposal is not containing any of the forbidden characters
		for(int index=0, size=iCode.length(); index<size; index++)
		{
			switch (iCode.charAt(index))
			{
			case '\n':
			case '\r':
			case '?':
			case '"':
			case '\'':
			case ',':
			case ';':
			case 92:
			case '*':
				isValid = false;
				break;
			}
		}
		return isValid;
	}
	
	/**
	 * Return request name
	 * @return String
	 */
	@Override
	public String getRequestName()
	{
		return "addRequests";
	}
	
	/**
	 * Cloning method that must be overloaded
	 */
	@Override
	public void reset()
	{
		_log.trace("<--> AddVersionRequest::reset({},{},{})", this._iCopyFromId, this._iNewVersionLabel, this._iNewVersionCode);
		super.reset();
		// The computed state is cleared so computeMainIntent recomputes it. Inputs, label, code
		// and order targets are kept.
		this._isTranslated = false;
		this._mainVersionIntent = ENOVersioningSemanticRelationType.NONE;
		this._mainVersionId = null;
		this._initMode = 0;
		this._oCreateMode = 0; // As orphan
		this._isReviseIntoFamily = false;
		this._oNewVersionId = null;
		this._ancestors = null;
		this._successors = null;
	}
	
	/**
	 * Validate the current setting of the request
	 * @param iCtx - User context
	 * @return Status - object
	 */
	@Override
	public Status validate(Context iCtx)
	{
		_log.trace("--> AddVersionRequest::validate()");		
		_checkObjectId(iCtx, this._iCopyFromId, "copyId");
		if (isOKStatus() == false) {
			return _status;
		}

		Map<String, ENOVersioningAttribute> theAttributes = getAttributeValues();
		if (theAttributes != null) {
			Iterator<Entry<String, ENOVersioningAttribute>> it = theAttributes.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, ENOVersioningAttribute> entry = it.next();
				String key = entry.getKey();
				ENOVersioningAttribute att = entry.getValue();
				if (Literals.isAttributeForbidInUpdatClause(key)) {
					return setError(iCtx, "NonLinearVersioning.Error.ForbiddenAttributeUpdate", key,
							att.getFirstValue());
				}
			}
		}

		// check relationship id
		if (this._iRelsToDuplicate != null) {
			Iterator<String> it = this._iRelsToDuplicate.iterator();
			while (it.hasNext()) {
				String id = it.next();
				_checkRelationshipId(iCtx, id, "instances");
			}
		}
		if (this._iVersionIntents != null) {
			Iterator<Entry<String, ENOVersioningSemanticRelationType>> it1 = this._iVersionIntents.entrySet().iterator();
			while (it1.hasNext()) {
				Map.Entry<String, ENOVersioningSemanticRelationType> entry = it1.next();
				// FIRST, NEW and DUPLICATE keys are not checked as object ids; decoding nulls the
				// key for NEW and DUPLICATE.
				switch (entry.getValue()) {
				case FIRST:
				case NEW:
				case DUPLICATE:
					break;
				default:
					_checkObjectId(iCtx, entry.getKey(), "semantic");
					break;
				}
			}
		}
		if (this._iCestampToBeChecked != null) {
			// For 'M' type requests the precondition ids are not length-checked; for the others
			// they must be 32 characters long.
			if ('M' != getType()) {
				Iterator<Entry<String, CestampPreCondition>> it3 = this._iCestampToBeChecked.entrySet().iterator();
				while (it3.hasNext()) {
					Map.Entry<String, CestampPreCondition> entry = it3.next();
					if ((entry.getKey().length()) != 32) {
						return setError(iCtx, "NonLinearVersioning.Error.PidFormat", entry.getKey(), "checks");
					}
				}
			}
		}

		// Remove authoring options not applicable to this request
		if (this._options != null) {
			if (_options.isAuthoringOptionValueSet(ENOVersioningAuthoringOption.WITH_CONFIGURATION)) {
				_options.unsetAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_CONFIGURATION);
			}
			if (_options.isAuthoringOptionValueSet(ENOVersioningAuthoringOption.WITH_INITIALIZATION_BL)) {
				_options.unsetAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_INITIALIZATION_BL);
			}
			// Enterprise number kept only for the revise cases (next in branch)
			if (_options.isAuthoringOptionValueSet(ENOVersioningAuthoringOption.WITH_ENTERPRISE_NUMBER)) {
				// The enterprise number is dropped only once intents have been translated and the
				// request is not a next-in-branch.
				if ((this._isTranslated == true) && (this._oCreateMode != AS_IN_BRANCH)) {
					_options.unsetAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_ENTERPRISE_NUMBER);
				}
			}
		}

		// Check business rules based on the input operators (last stage in order to read meaning clearly and not on the translation)
		if ((null != this._iVersionIntents) && (!this._iVersionIntents.isEmpty())) {
			EnumSet<ENOVersioningSemanticRelationType> setAlone = EnumSet
					.noneOf(ENOVersioningSemanticRelationType.class);
			EnumSet<ENOVersioningSemanticRelationType> setAll = EnumSet.noneOf(ENOVersioningSemanticRelationType.class);
			Iterator<Entry<String, ENOVersioningSemanticRelationType>> it = this._iVersionIntents.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, ENOVersioningSemanticRelationType> entry = it.next();
				ENOVersioningSemanticRelationType operator = entry.getValue();
				switch (operator) {
				// STUDY, SPLIT, FIX and DERIVATIVE all share the STUDY slot in setAlone, so only
				// one new-branch intent is allowed. setAll keeps the actual operator.
				case STUDY, SPLIT, FIX, DERIVATIVE: {
					// Constraint #1: One New Branch max
					if (setAlone.contains(ENOVersioningSemanticRelationType.STUDY)) {
						return setError(iCtx, "NonLinearVersioning.Error.AddVersionNewBranchOneMax", operator.toString());
					} else {
						setAlone.add(ENOVersioningSemanticRelationType.STUDY);
						setAll.add(operator);
					}
					break;
				}
				case FIRST: // Constraint #2: One first max
				{
					// FIRST is tracked in setAll only, so the combination checks below on
					// setAlone.contains(FIRST) never match.
					if (setAll.contains(ENOVersioningSemanticRelationType.FIRST)) {
						return setError(iCtx, "NonLinearVersioning.Error.AddVersionFirstRevisionOneMax", operator.toString());
					} else {
						setAll.add(operator);
					}
					break;
				}
				case EVOLUTION, LAST, FORE: {
					// Constraint #3: One revision max
					// We check the fact that only one evolution / last / fore should be passed as parameter
					if (setAlone.contains(ENOVersioningSemanticRelationType.EVOLUTION)) {
						return setError(iCtx, "NonLinearVersioning.Error.AddVersionNewRevisionOneMax", operator.toString());
					} else {
						setAlone.add(ENOVersioningSemanticRelationType.EVOLUTION);
						setAll.add(operator);
					}
					break;
				}
				case LAST_SECONDARY, SECONDARY: {
					// Constraint #4: One alone minor revision max
					if (setAlone.contains(ENOVersioningSemanticRelationType.SECONDARY)) {
						return setError(iCtx, "NonLinearVersioning.Error.AddVersionNewMinorRevisionOneMax",
								operator.toString());
					} else {
						setAlone.add(ENOVersioningSemanticRelationType.SECONDARY);
						setAll.add(operator);
					}
					break;
				}
				case INTEGRATE, SPINOFF: {
					setAll.add(operator);
					break;
				}
				case DUPLICATE, NEW: {
					// Constraint #5: Clone management
					if (setAlone.contains(ENOVersioningSemanticRelationType.DUPLICATE)) {
						return setError(iCtx, "NonLinearVersioning.Error.AddVersionDuplicateOneMax",
								operator.toString());
					} else {
						setAlone.add(ENOVersioningSemanticRelationType.DUPLICATE);
						setAll.add(operator);
					}
					break;
				}
				default: {
					// Nothing to compute
				}
				}
			}

			// Then check combination of informations
			if (setAlone.contains(ENOVersioningSemanticRelationType.EVOLUTION)) {
				// Within this block the inner STUDY test always matches, so the checks after it
				// are not reached.
				if (setAlone.contains(ENOVersioningSemanticRelationType.STUDY)) {
					// ADD + Continuity incompatible
					if (setAlone.contains(ENOVersioningSemanticRelationType.STUDY)) {
						return setError(iCtx,
								"NonLinearVersioning.Error.AddVersionNewRevisionAndNewBranchCompatibility");
					}
					// REVISE + Intent
					if (setAlone.contains(ENOVersioningSemanticRelationType.DUPLICATE)) {
						return setError(iCtx,
								"NonLinearVersioning.Error.AddVersionNewRevisionAndDuplicateCompatibility");
					}
					// REVISE + Major and Minor
					if (setAlone.contains(ENOVersioningSemanticRelationType.SECONDARY)) {
						return setError(iCtx,
								"NonLinearVersioning.Error.AddVersionNewRevisionAndNewMinorRevisionOneMax");
					}

					// REVISE + FIRST
					if (setAlone.contains(ENOVersioningSemanticRelationType.FIRST)) {
						return setError(iCtx, "NonLinearVersioning.Error.AddVersionNewRevisionAndFirstOneMax");
					}
				}
			} else {
				if (setAlone.contains(ENOVersioningSemanticRelationType.STUDY)) {
					// ADD + Intent
					if (setAlone.contains(ENOVersioningSemanticRelationType.DUPLICATE)) {
						return setError(iCtx,
								"NonLinearVersioning.Error.AddVersionNewBranchAndDuplicateCompatibility");
					}
					// ADD + Major and Minor
					if (setAlone.contains(ENOVersioningSemanticRelationType.SECONDARY)) {
						return setError(iCtx,
								"NonLinearVersioning.Error.AddVersionNewBranchAndNewMinorRevisionOneMax");
					}
					// ADD + FIRST
					if (setAlone.contains(ENOVersioningSemanticRelationType.FIRST)) {
						return setError(iCtx, "NonLinearVersioning.Error.AddVersionNewBranchAndFirstOneMax");
					}
				} else {
					// Intent + Major and Minor
					if (setAlone.contains(ENOVersioningSemanticRelationType.DUPLICATE)) {
						if (setAlone.contains(ENOVersioningSemanticRelationType.SECONDARY)) {
							return setError(iCtx,
									"NonLinearVersioning.Error.AddVersionDuplicateAndNewMinorRevisionOneMax");
						}
						// Intent + FIRST
						if (setAlone.contains(ENOVersioningSemanticRelationType.FIRST)) {
							return setError(iCtx, "NonLinearVersioning.Error.AddVersionDuplicateAndFirstOneMax");
						}
					} else {
						// MINOR + FIRST
						if ((setAlone.contains(ENOVersioningSemanticRelationType.SECONDARY)
								&& (setAlone.contains(ENOVersioningSemanticRelationType.FIRST)))) {
							return setError(iCtx, "NonLinearVersioning.Error.AddVersionSecondaryAndFirstOneMax");
						}
					}
				}
			}
		}

		_log.trace("<-- AddVersionRequest::validate() --> {}", this._status);
		return this._status;
	}
	
	/**
	 * Get naming prefix that will be used for this request (Important: for import create mode only)
	 * @return String
	 */
	public String getDuplicationString ()
	{
		String comments = null;
		if (this._options != null)
		{
			comments = this._options.getPrefix();
		}
		return comments;
	}
	
	/**
	 * Set naming prefix that will be used for this request (Important: for import create mode only)
	 * @param iPrefix
	 */
	public void setDuplicationString (String iPrefix)
	{
		if (this._options == null)
		{
			this._options = new ENOVersioningOptions();
		}
		this._options.setPrefix(iPrefix);
	}
	
	/**
	 * Unset specific authoring option (the ones attached to this given request if request by request)
	 * @param iAuthoringOption - Finder flag
	 */
	public void unsetAuthoringOptionValue(ENOVersioningAuthoringOption iAuthoringOption)
	{
		if (this._options == null)
		{
			this._options = new ENOVersioningOptions();
		}
		this._options.unsetAuthoringOptionValue(iAuthoringOption);
	}
	
	/**
	 * Get specific authoring option (the ones attached to this given request if request by request)
	 * @param iAuthoringOption - Finder flag
	 * @return boolean
	 */
	public boolean getAuthoringOptionValue(ENOVersioningAuthoringOption iAuthoringOption)
	{
		if (this._options == null)
		{
			this._options = new ENOVersioningOptions();
		}
		return this._options.getAuthoringOptionValue(iAuthoringOption);
	}
	
	/**
	 * Set specific authoring option (the ones attached to this given request if request by request)
	 * @param iAuthoringOption - Finder flag
	 * @param isOptionValueSet - Set to true flag
	 */
	public void setAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption iAuthoringOption, boolean isOptionValueSet)
	{
		if (this._options == null)
		{
			this._options = new ENOVersioningOptions();
		}
		this._options.setAuthoringOptionValue(iAuthoringOption, isOptionValueSet);
	}
	
	// Functions use to prepare the User Case to be processed in MULTI steps
	
	/**
	 * Transform the current request into a simple linear request by applying NEW on finding of STUDY or PSTUDY intent
	 */
	public void transformToLinearMode()
	{
		// The STUDY origin is recorded before the intent is rewritten, so isNewForStudy stays true
		// afterwards. PSTUDY does not set the flag.
		this._isNewForStudy = ENOVersioningSemanticRelationType.STUDY == this._mainVersionIntent; // properly store the fact it was a STUDY
	    if ((this._mainVersionIntent == ENOVersioningSemanticRelationType.STUDY) ||
	    (this._mainVersionIntent == ENOVersioningSemanticRelationType.PSTUDY))
	    {
			this._initMode = INIT_NEW;
			this._mainVersionIntent = ENOVersioningSemanticRelationType.NEW;
		}
	}
	
	/**
	 * Return true if a STUDY intent has become NEW
	 * @return boolean
	 */
	public boolean isNewForStudy() {
		return this._isNewForStudy;
	}
	
	/**
	 * Get the id attached to the main intent
	 * @return String
	 */
	public String getMainAddVersionId()
	{
		return this._mainVersionId;
	}
	
	/**
	 * Check whether the main intent is NEW, DUPLICATE or IMPORT
	 * @return boolean
	 */
	public boolean isNewOrDup()
	{
		return ((this._mainVersionIntent == ENOVersioningSemanticRelationType.NEW) || (this._mainVersionIntent == ENOVersioningSemanticRelationType.DUPLICATE) 
			|| (this._mainVersionIntent == ENOVersioningSemanticRelationType.IMPORT)); 
	}
	
	/**
	 * Get computed intent for this add version request
	 * @return ENOVersioningSemanticRelationType
	 */
	public ENOVersioningSemanticRelationType getMainAddVersionIntent()
	{
		return this._mainVersionIntent;
	}
	
	/**
	 * Set the intent can be use to reset the main intent if needed
	 * @param iIntent
	 */
	public void setMainAddVersionIntent(ENOVersioningSemanticRelationType iIntent)
	{
		this._mainVersionIntent = iIntent;
	}
	
	/**
	 * Get init mode
	 * @return short
	 */
	public short getInitMode ()
	{
		return this._initMode;
	}
	 
	/**
	 * Get if it belongs to a duplicate in family case or not
	 * @return boolean
	 */
	public boolean isReviseIntoFamily()
	{
		return this._isReviseIntoFamily;
	}
	
	/**
	 * Set the revise into family flag
	 * @param iReviseIntoFamily
	 */
	public void setIsReviseIntoFamily(boolean iReviseIntoFamily)
	{
		this._isReviseIntoFamily = iReviseIntoFamily;
	}
	
	
	// ------------------------------------------ GETTER/SETTER -------------------------------------------------- //
	
	/**
	 * Check whether the new version id is not set
	 * @return boolean
	 */
	public boolean isNewVersionUnset() 
	{
		return ((this._oNewVersionId == null) || (this._oNewVersionId.isEmpty()));
	}
		
	/**
	 * Get source id of the request
	 * @return String
	 */
	public String getCopyFromId()
	{
		return this._iCopyFromId;
	}
	
	/**
	 * Set source id of the request
	 * @param iCopyFromId
	 */
	public void setCopyFromId(String iCopyFromId)
	{
		this._iCopyFromId = bidToBranch(iCopyFromId);
	}
	
	/**
	 * Set manufacturing plan product when needed
	 * @param iMPProductId
	 */
	public void setManufacturingPlanProduct(String iMPProductId) 
	{
		this._iMPProductCreation = iMPProductId;
	}
	
	/**
	 * Get manufacturing plan product when needed
	 * @return String
	 */
	public String getManufacturingPlanProduct() 
	{
		return this._iMPProductCreation;
	}
	
	/**
	 * Get physical id of the new version
	 * @return String
	 */
	@Override
	public String getNewVersionId()
	{
		return this._oNewVersionId;
	}
	
	/**
	 * Set physical id of the new version
	 * @param iNewVersionId
	 */
	public void setNewVersionId(String iNewVersionId)
	{
		this._oNewVersionId = iNewVersionId;
	}
	
	/**
	 * Get the new version content ids
	 * @return List<String>
	 */
	public List<String> getNewVersionContentsId()
	{
		List<String> theContent = new ArrayList<>();
		if (null != this._oNewVersionContentId)
		{
			theContent.add(this._oNewVersionContentId);
		}
		return theContent;
	}
	
	/**
	 * Set id of the version content
	 * @param iNewVersionContentId
	 */
	public void setNewVersionContentId(String iNewVersionContentId)
	{
		this._oNewVersionContentId = iNewVersionContentId;
	}
	
	/**
	 * Get the way the new version is added (AS_* constants)
	 * @return char
	 */
	public char getCreateMode()
	{
		return this._oCreateMode;
	}
	
	/**
	 * Get custom code of the new version id
	 */
	@Override
	public String getNewVersionCode()
	{
		return this._iNewVersionCode;
	}
	
	/**
	 * Get custom name of the new version id
	 */
	public String getNewVersionName()
	{
		return getNewVersionCode();
	}
		
	/**
	 * Set code of the new version id
	 * @param iNewVersionCode
	 */
	public void setNewVersionCode(String iNewVersionCode)
	{
		this._iNewVersionCode = (iNewVersionCode == null || iNewVersionCode.isEmpty())? null : iNewVersionCode;
	}
	
	/**
	 * Set name as label changed flag
	 */
	public void setLabelChanged()
	{
		this._labelChanged = true;
	}
	
	/**
	 * Get name as label changed flag
	 * @return boolean
	 */
	public boolean isLabelChanged()
	{
		return this._labelChanged;
	}
	
	/**
	 * Get custom label of the new version id
	 * @return String
	 */
	public String getNewVersionLabel()
	{
		return this._iNewVersionLabel;
	}
	
	/**
	 * Set label of the new version id
	 * @param iNewVersionLabel
	 */
	public void setNewVersionLabel(String iNewVersionLabel)
	{
		this._iNewVersionLabel = (iNewVersionLabel == null || iNewVersionLabel.isEmpty())? null : iNewVersionLabel;
	}
	
	/**
	 * Get custom title of the new version id
	 * @return String
	 */
	public String getNewVersionTitle()
	{
		return this._iNewVersionTitle;
	}
	
	/**
	 * Set custom title of the new version id
	 * @param iNewVersionTitle
	 */
	public void setNewVersionTitle(String iNewVersionTitle)
	{
		this._iNewVersionTitle = iNewVersionTitle;
	}
	
	/**
	 * Get number of operator attached to this addversionrequest
	 * @return int
	 */
	public int getVersionIntentSize() 
	{
		return (this._iVersionIntents == null)?0:this._iVersionIntents.size();
	}
	
	/**
	 * Get branch information attached to this request (Title)
	 * @return String
	 */
	public String getBranchInfoTitle ()
	{
		return this._iBranchInfoTitle;
	}

	/**
	 * Get branch information attached to this request (Comment)
	 * @return String
	 */
	public String getBranchInfoComments ()
	{
		return this._iBranchInfoComments;
	}
	
	/**
	 * Get branch information attached to this request (Filter expression)
	 * @return String
	 */
	public String getBranchInfoFilter()
	{
		return this._iBranchInfoFilter;
	}
	
	/**
	 * Defined the branch information attached to this newly created branch
	 * @param iBranchInfoTitle
	 * @param iBranchInfoComments
	 * @param iBranchInfoFilter
	 */
	public void setBranchInfo(String iBranchInfoTitle, String iBranchInfoComments, String iBranchInfoFilter)
	{
		_log.trace("-- AddVersionRequest::setBranchInfo(Title : {}, Filter : {})", iBranchInfoTitle, iBranchInfoFilter);
		this._iBranchInfoTitle = iBranchInfoTitle;
		this._iBranchInfoComments = iBranchInfoComments;
		this._iBranchInfoFilter = iBranchInfoFilter;
	}
	
	/**
	 * Get list of intent operators entered by user
	 * @return Map<String, ENOVersioningSemanticRelationType>
	 */
	public Map<String, ENOVersioningSemanticRelationType> getVersionIntents() 
	{
		if (this._iVersionIntents == null)
		{
			this._iVersionIntents = new HashMap<>();
		}
		return this._iVersionIntents;
	}
	
	/**
	 * Get major order to be applied
	 * @return int
	 */	
	public int getMajorOrderTarget()
	{
		_log.trace("-- AddVersionRequest::getMajorOrderTarget({})", _importToMajororder);

		return this._importToMajororder;
	}
	
	/**
	 * Set the series order on which the version is imported: its major order
	 * @param order
	 */
	@Override
	public void setImportOrder(int order)
	{
		setMajorOrderTarget(order);
	}

	/**
	 * Set major order to be applied
	 * @param iMajorOrder
	 */
	public void setMajorOrderTarget(int iMajorOrder) 
	{
		_log.trace("-- AddVersionRequest::setMajorOrderTarget({})", iMajorOrder);

		this._importToMajororder = iMajorOrder;
	}
	
	/**
	 * Get minor order to be applied
	 * @return int
	 */	
	public int getMinorOrderTarget()
	{
		_log.trace("-- AddVersionRequest::getMinorOrderTarget({})", _importToMinororder);

		return this._importToMinororder;
	}
	
	/**
	 * Set minor order to be applied
	 * @param iMinorOrder
	 */
	public void setMinorOrderTarget(int iMinorOrder) 
	{
		_log.trace("-- AddVersionRequest::setMinorOrderTarget({})", iMinorOrder);

		this._importToMinororder = iMinorOrder;
	}
	
	/**
	 * Get list of pre-conditions of the current addVersionRequest
	 * @return Map<String, CestampPreCondition> - pre-conditions detail
	 */
	public Map<String,CestampPreCondition> getInputPreCondition ()
	{
		return this._iCestampToBeChecked;
	}

	/**
	 * Add one cestamp pre-condition to the current request (must be in this case bos physical id)
	 * @param iPhyId - Physical Identifier (at the time of the Check)
	 * @param iCestamp - Cestamp to be checked
	 * @param iCE - type
	 */
	public void addPreCondition(String iPhyId, String iCestamp, char iCE) 
	{
		if (this._iCestampToBeChecked == null)
		{
			this._iCestampToBeChecked = new HashMap<>();
		}
		CestampPreCondition precondition = new CestampPreCondition();
		precondition._phyId = iPhyId;
		precondition._cestamp = iCestamp;
		// Any type other than 'R' is stored as 'B'. The same physical id replaces an earlier
		// precondition.
		if (iCE == 'R')
		{
			precondition._type = iCE;
		}
		else
		{
			precondition._type = 'B';
		}
		this._iCestampToBeChecked.put(iPhyId, precondition);
	}
	
	/**
	 * Called when the internal mapping contains a linked Ancestor - Will be used for the JSON When Purpose = UPDATE
	 * @return Map<String, ENOVersioningSemanticRelationType> - list of Edges
	 */
	public Map<String, ENOVersioningSemanticRelationType> getAncestorVersions()
	{
		return this._ancestors;
	}
	
	/**
	 * Apply ancestor update
	 * @param iAncestorId
	 * @param iAnccestorIntent
	 */
	public void addOneAncestorVersion(String iAncestorId, ENOVersioningSemanticRelationType iAnccestorIntent)
	{
		if (this._ancestors == null)
		{
			this._ancestors = new HashMap<>();
		}
		this._ancestors.put(iAncestorId, iAnccestorIntent);
	}
	
	/**
	 * Update the ancestor list 
	 * @param iAncestorId
	 */	
	public void removeOneAncestorVersion(String iAncestorId)
	{
		if (this._ancestors != null)
		{
			this._ancestors.remove(iAncestorId);
		}
	}
	
	/**
	 * Called when the internal mapping contains a linked Successor - Will be used for the JSON When Purpose = UPDATE
	 * @return Map<String, ENOVersioningSemanticRelationType> - list of Edges
	 */	
	public Map<String, ENOVersioningSemanticRelationType> getSuccessorVersions()
	{
		return this._successors;
	}
	
	/**
	 *  Apply successor update
	 * @param iSuccessorId
	 * @param iSuccessorIntent
	 */
	public void addOneSuccessorVersion(String iSuccessorId, ENOVersioningSemanticRelationType iSuccessorIntent)
	{
		if (this._successors == null)
		{
			this._successors = new HashMap<>();
		}
		this._successors.put(iSuccessorId, iSuccessorIntent);
	}
	
	/**
	 * Get the newly created business object
	 * @return BusinessObject
	 */		
	public BusinessObject getCreatedBusinessObject()
	{
		return this._createdBusinessObject; 
	}
	
	/**
	 * Called to set the newly created business object
	 * @param iCreatedBusinessObject
	 */
	public void setCreatedBusinessObject(BusinessObject iCreatedBusinessObject)
	{
		this._createdBusinessObject = iCreatedBusinessObject; 
	}
	
	/**
	 * Get the newly created relationship
	 * @return Relationship
	 */		
	public Relationship getCreatedRelationship()
	{
		return this._createdRelationship; 
	}
	
	/**
	 * Set method to be called to register the newly created relationship
	 * @param iCreatedRelationship
	 */
	public void setCreatedRelationship(Relationship iCreatedRelationship)
	{
		this._createdRelationship = iCreatedRelationship; 
	}
	
	/**
	 * Check list of values provided by user in comparison of actual variant on database
	 * @param iCtx - User context
	 */
	public void checkPreConditions (Context iCtx)
	{
		Map<String,CestampPreCondition> precondition = this.getInputPreCondition();
		if ((null == precondition) || (precondition.isEmpty()))
		{
			return ; // Do nothing
		}
		
		_log.trace("--> AddVersionRequest::checkPreConditions()");
		Iterator<Entry<String, CestampPreCondition>> it = precondition.entrySet().iterator();
		while (it.hasNext())
		{
			// Each failure records an error and the loop goes on, so every precondition is
			// checked.
			boolean checkvalue = false;
			Map.Entry<String, CestampPreCondition> entry = it.next();
			String phyId = entry.getKey();
			CestampPreCondition precond = entry.getValue();
			switch(precond._type)
			{
				case 'B' -> // Regular bos
				{
					try 
					{
						checkvalue = BusinessObject.checkCEStamp(iCtx, phyId, precond._cestamp);
						if (!checkvalue)
						{
							setError(iCtx, "NonLinearVersioning.Error.CESTAMPCheck", phyId);
						}
					}
					catch (MatrixException e)
					{
						_log.trace(" . No access to CESTAMP of businessobject {}", phyId);
						setError(iCtx, "NonLinearVersioning.Error.CESTAMPCheck", phyId);
						// do not throw the error because other cases can pass
					}
				}
				case 'R' -> // Relationship case
				{
					try 
					{
						checkvalue = Relationship.checkCEStamp(iCtx, phyId, precond._cestamp);
						if (!checkvalue)
						{
							setError(iCtx, "NonLinearVersioning.Error.CESTAMPCheck", phyId);
						}
					}
					catch (MatrixException e)
					{
						_log.trace(" . No access to CESTAMP of relationship {}", phyId);
						setError(iCtx, "NonLinearVersioning.Error.CESTAMPCheck", phyId);
						// do not throw the error because other cases can pass
					}
				}
			} // switch()
		}
	
		_log.trace("<-- AddVersionRequest::checkPreConditions()");
	}
	
	/**
	 * Get modified attributes
	 * @return Map<String, List<String>> - Map of input attributes needed to be updated
	 */		
	Map<String, List<String>> getModifiedAttributesFromBL()
	{
		return this._iModifiedAttributesFromBL; 
	}
	
	/**
	 * Set modified attributes
	 * @param iModifiedAttributes
	 */
	public void setModifiedAttributesFromBL (Map<String, List<String>> iModifiedAttributes)
	{
		this._iModifiedAttributesFromBL = iModifiedAttributes;
	}
			
	// ------------------------------------------ JSON PROCESSING -------------------------------------------------- //

	/**
	 * Build the addVersionRequest from Json
	 * @param iCtx - User context
	 * @param iConverter - Converter
	 * @param iForInput - Flag managing the specific JSON parsing of input cases
	 * @param sJSon - JSON content
	 * @param ioOptions - RCP Options managing the options
	 * @param ioAddVersionRequests - List of add version requests (OUT)
	 * @param ioReplaceRequests - List of replace requests (OUT)
	 * @return ENOVersioningGlobalStatus
	 * @throws ENOVersioningException
	 */
	public static ENOVersioningGlobalStatus decodeAddVersionJson(Context iCtx, ENOVersioningConversionServices iConverter, boolean iForInput, String sJSon, ENOVersioningOptions ioOptions, 
			Map<String, IRequestAddVersion> ioAddVersionRequests, Map<String, IRequestReplaceObject> ioReplaceRequests) throws ENOVersioningException
	{	
		_log.trace("--> AddVersionRequest::decodeAddVersionJson()");
		// Both output maps are required, and they are cleared even when parsing fails afterwards.
		if ((null == ioAddVersionRequests) || (null == ioReplaceRequests))
		{
			throw new ENOVersioningCheckException(iCtx, "NonLinearVersioning.Error.AddVersionRequestNull");
		}

		// Clean lists
		ioAddVersionRequests.clear();
		ioReplaceRequests.clear();
		
		//Read JSON information
		JsonObject om = null;				
		JsonArray addRequests = null;
		JsonArray replaceRequests = null;
		
		try 
		{
			om = Json.createReader(new StringReader(sJSon)).readObject();
			addRequests = om.getJsonArray("addRequests");
			replaceRequests = om.getJsonArray("replaceRequests");
		}
		catch (Exception e)
		{
			throw new ENOVersioningJsonException(iCtx, "NonLinearVersioning.Error.JSONFormatUnexpected", e);
		}
		
		// Check if input contains addversionrequests (Important: This part of the code is very very basic, there is no parsing of non expected key in the JSON)
		if (null == addRequests)
		{
			throw new ENOVersioningJsonException(iCtx, "NonLinearVersioning.Error.JSONMissingKey", "addRequests");
		}
		if (addRequests.isEmpty())
		{
			throw new ENOVersioningJsonException(iCtx, "NonLinearVersioning.Error.JSONNoRequestDefined", "addRequests");
		}
		
		// For all addVersion tag, we must analyze the content as well
		ENOVersioningGlobalStatus oGlobalStatus = null;
		// The global status is decoded only for input; otherwise null is returned.
		if (iForInput == true)
		{
			oGlobalStatus = ENOVersioningGlobalStatus.decodeGlobalError(iCtx, om);
		}

		updateAuthoringOptionsFromJson(iCtx, om, ioOptions, true);
		updateFormatOptionsFromJson(iCtx, om, ioOptions);

		// Analyze now Add Version request(s)
		decodeAddVersionRequests(iCtx, iForInput, iConverter, addRequests, ioOptions, ioAddVersionRequests);

		// Analyze Replace requests(s) if needed
		ReplaceObjectRequest.decodeReplaceRequests(iCtx, iForInput, replaceRequests, ioOptions, ioReplaceRequests);
		
		_log.trace("<-- AddVersionRequest::decodeAddVersionJson()");
		
		return oGlobalStatus;
	}

	/**
	 * Build the addVersionRequest from Json. Important: the default purpose is UPDATE
	 * @param iCtx - User Context
	 * @param iForInput - Flag managing the specific JSON parsing of input cases
	 * @param iConverter - Value Convertor
	 * @param iJsonObject - Json array of add requests
	 * @param iOptions - List of input format and authoring options
	 * @param ioAddVersionRequests - List of Add version requests (IN/OUT)
	 * @throws ENOVersioningException
	 */
	public static void decodeAddVersionRequests(Context iCtx, boolean iForInput, ENOVersioningConversionServices iConverter, JsonArray iJsonObject, ENOVersioningOptions iOptions, 
			Map<String, IRequestAddVersion> ioAddVersionRequests) throws ENOVersioningException
	{
		_log.trace(" --> AddVersionRequest::decodeAddVersionRequests()");		

		if ((iJsonObject == null) || (iJsonObject.isEmpty()))
		{
			throw new ENOVersioningJsonException(iCtx, "NonLinearVersioning.Error.JSONMissingKey", "addRequests");
		}
		
		for (Iterator<JsonValue> iterator = iJsonObject.iterator(); iterator.hasNext();)
		{
			JsonValue arrayValue = iterator.next();
			if (arrayValue.getValueType() != ValueType.OBJECT) {
				throw new ENOVersioningJsonException(iCtx);
			}

			JsonObject versionToCreate = (JsonObject) arrayValue;

			// Extract information supported for source object
			if (!versionToCreate.containsKey("copyId"))
			{
				throw new ENOVersioningJsonException(iCtx, "NonLinearVersioning.Error.JSONMissingKey", "copyId");
			}
			String iCopyFromId = versionToCreate.getString("copyId");
			
			String iNewVersionCode = null;
			if (versionToCreate.containsKey("code"))
			{
				iNewVersionCode =versionToCreate.getString("code");
			}
			
			String iNewVersionLabel = null;
			if (versionToCreate.containsKey("label"))
			{
				iNewVersionLabel = versionToCreate.getString("label");
			}
			
			// Type ('?' when unknown)
			char iType = '?';
			if (versionToCreate.containsKey("t"))
			{
				char c = '?';
				String t = versionToCreate.getString("t");
				// Unknown type strings leave '?'. getString throws if "t" is not a string.
				switch(t)
				{
					case "B" -> c = 'B';					
					case "R" -> c = 'R';
					case "P" -> c = 'P';
					case "M" -> c = 'M';
				}
				
				iType = c;
			}

			// Extract below here information coming from the answer (may be complete or not)
			String iNewVersionId = null;
			char iReason = 'R';
			if (iForInput)
			{
				if (versionToCreate.containsKey("id"))
				{
					iNewVersionId = versionToCreate.getString("id");
				}
				// The completion flag changes the reason to 'C' only on input; otherwise the
				// reason stays 'R'.
				if ((versionToCreate.containsKey("completion")) && (versionToCreate.getBoolean("completion")))
				{
					iReason = 'C';
				}
			}
						
			// Analyze subscope objects for its own need - Will define then the resulting ENOVersioningOptions object attached to this one
			ENOVersioningOptions theAuthoringOptions = null;
			theAuthoringOptions = updateAuthoringOptionsFromJson(iCtx, versionToCreate, iOptions, false);
			
			if (null != theAuthoringOptions)
			{
				// To stay optimistic we keep the request as default. It it has been explicitly set to false, then we revert to false for authoring
				if (theAuthoringOptions.isAuthoringOptionValueSet(ENOVersioningAuthoringOption.WITH_CONFIGURATION))
				{
					// An explicit false at request level disables configuration globally for all
					// requests; post treatment works the other way, with true spreading globally.
					if (theAuthoringOptions.getAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_CONFIGURATION) == false)
					{
						// This flag is part of the global parameters
						iOptions.setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_CONFIGURATION, false);
					}
				}
				
				if (theAuthoringOptions.isAuthoringOptionValueSet(ENOVersioningAuthoringOption.WITH_POST_TREATMENT))
				{
					if (theAuthoringOptions.getAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_POST_TREATMENT))
					{
						// This flag is part of the global parameters
						iOptions.setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_POST_TREATMENT, true);
					}
				}

			}
			
			// User prefix setting comes from the prefix tag which overload the global tag
			if (versionToCreate.containsKey("prefix")) // Overwrite the options sent at global Level
			{
				String prefix = versionToCreate.getString("prefix");
				if (null == theAuthoringOptions)
				{
					theAuthoringOptions = new ENOVersioningOptions();
					theAuthoringOptions.updateOptions(iOptions); // Keep at least the global parameterization
				}
				theAuthoringOptions.setPrefix(prefix);
			}
			
			// Here we analyze the ancestors tags when defined managing a continuity system
			Map<String, ENOVersioningSemanticRelationType> iVersionIntents = new HashMap<>();
			JsonArray edgeDecoded = versionToCreate.getJsonArray("ancestors");
			if ((null != edgeDecoded) && (!edgeDecoded.isEmpty()))
			{
				_log.trace("total edges: {}", edgeDecoded.size());
				Iterator<JsonValue> itEdges = edgeDecoded.iterator();
				while (itEdges.hasNext())
				{
					JsonValue value = itEdges.next();
					if (value.getValueType() != ValueType.OBJECT)
					{
						throw new ENOVersioningCheckException(iCtx, "NonLinearVersioning.Error.JSONFormatUnexpected");
					}
					JsonObject edge = (JsonObject)value;
					if (!edge.containsKey("id"))
					{
						throw new ENOVersioningJsonException(iCtx, "NonLinearVersioning.Error.JSONMissingKey", "id");
					}
					if (!edge.containsKey("semantic"))
					{
						throw new ENOVersioningJsonException(iCtx, "NonLinearVersioning.Error.JSONMissingKey", "semantic");
					}

					// Retrieve intent
					String sSemantic = edge.getString("semantic");
					ENOVersioningSemanticRelationType iAncestorIntent = ENOVersioningSemanticRelationType.convertStringToSemanticVersionType(sSemantic);
					String iAncestorId = edge.getString("id");
					_log.trace("edge intent {} from {}", iAncestorIntent, iAncestorId);
					if (iAncestorIntent == ENOVersioningSemanticRelationType.UNKNOWN)
					{
						throw new ENOVersioningJsonException(iCtx, "NonLinearVersioning.Error.JSONInvalidValue", "semantic", sSemantic);
					}
					switch(iAncestorIntent)
					{
						// The id is nulled for NEW and DUPLICATE, so several such ancestors
						// collapse into one null key.
						case NEW, DUPLICATE -> iAncestorId = null; // We set it up to null because when searching on configured projects, the good values is the source one by defaut
					}
					iVersionIntents.put(iAncestorId, iAncestorIntent);
				}
			}

			Map<String, ENOVersioningAttribute> iAttributesValues = null;
			// On input, attributes are an object keyed by name; otherwise they are an array of
			// name/value objects.
			if (iForInput == true)
			{
				// In this direction we apply the ENOVersioningAttribute content directly to the building of Add continuity request object
				iAttributesValues = null;
				JsonObject attrInputs = versionToCreate.getJsonObject("attributes");
				if ((null != attrInputs) && (!attrInputs.isEmpty()))
				{
					iAttributesValues = new HashMap<>();
					
					// Loop on keys
					Iterator<Map.Entry<String, JsonValue>> itAttributes = attrInputs.entrySet().iterator();
					while (itAttributes.hasNext())
					{
						Map.Entry<String, JsonValue> current = itAttributes.next();
						decodeAttributeValue(iCtx, current.getKey(), current.getValue(), iAttributesValues, iConverter);
					}
				}
			}
			else
			{
				// In this direction we apply the attributes as an array of key/value in a standard way 
				JsonArray decoded = versionToCreate.getJsonArray("attributes");	
				iAttributesValues = null;
				if ((null != decoded) && (!decoded.isEmpty()))
		    	{
					iAttributesValues = new HashMap<>();
					Iterator<JsonValue> it = decoded.iterator();
					while (it.hasNext())
					{
						JsonValue value = it.next();
						if (value.getValueType() != ValueType.OBJECT)
						{
							throw new ENOVersioningCheckException(iCtx, "NonLinearVersioning.Error.JSONFormatUnexpected");
						}
						JsonObject kv = (JsonObject)value;
						if (!kv.containsKey("name"))
						{
							throw new ENOVersioningJsonException(iCtx, "NonLinearVersioning.Error.JSONMissingKey", "name");
						}
						if (!kv.containsKey("value"))
						{
							throw new ENOVersioningJsonException(iCtx, "NonLinearVersioning.Error.JSONMissingKey", "value");
						}
						String sName = kv.getString("name");
						_log.trace("==> Decode attribute named {} ", sName);
						decodeAttributeValue(iCtx, sName, kv.get("value"), iAttributesValues, iConverter);
					}
		    	}	
			}

			// Attributes requested in the select clause
			JsonArray decoded3 = versionToCreate.getJsonArray("select");	
			Set<String> attributesToPublish = null; // Default Value
			boolean hasInterfaceInScope = false;
			if ((null != decoded3) && (!decoded3.isEmpty()))
	    	{
				attributesToPublish = new HashSet<>();
				Iterator<JsonValue> it = decoded3.iterator();
				while (it.hasNext())
				{
					JsonValue value = it.next();
					if (value.getValueType() != ValueType.STRING)
					{
						throw new ENOVersioningCheckException(iCtx, "NonLinearVersioning.Error.JSONFormatUnexpected");
					}
					String select = ((JsonString)value).getString();
					// "interface" is a flag and is never published as an attribute name.
					if (select.equals("interface") == true) // Activate flag instead of adding it to the hash set
					{
						hasInterfaceInScope = true;
					}
					else
					{
						attributesToPublish.add(select);
					}
				}
				_log.trace("--> Attribute(s) declare in select clause: {} / Interfaces to be searched: {}", attributesToPublish, hasInterfaceInScope);
	    	}
			
			// Test if already in the list
			if (ioAddVersionRequests.containsKey(iCopyFromId) == true)
			{
				throw new ENOVersioningCheckException(iCtx, "NonLinearVersioning.Error.OneSourceAtOnce");
			}
			
			AddVersionRequest iRequest = new AddVersionRequest(iCopyFromId, iNewVersionCode, iVersionIntents, iType, 'R'); // Store in Revision fields the cic info
			if (iNewVersionLabel != null)
			{
				iRequest.setNewVersionLabel(iNewVersionLabel);
			}
			
			if (iForInput == true)
			{
				iRequest.setNewVersionId(iNewVersionId);
				iRequest.setReason(iReason);				
			}
			
			// Assign the attribute list if needed
			if (iAttributesValues != null)
			{
				iRequest.putAttributeValues(iAttributesValues);
				
				// Option to return updated input attributes
				if (iOptions.getFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATE_INPUT_ATTRIBUTES) == true)
				{
					Iterator<Entry<String, ENOVersioningAttribute>> it = iAttributesValues.entrySet().iterator();
					while (it.hasNext()) {
						Entry<String, ENOVersioningAttribute> entry = it.next();
						String key = entry.getKey();
						iRequest.addAttributeToPublish(key);
					}	
				}			
			}
			
			// Expose attributes in select tag to return appropriate value
			if (attributesToPublish != null)
			{
				Iterator<String> it = attributesToPublish.iterator();
				while (it.hasNext()) {
					String attr = it.next();
					iRequest.addAttributeToPublish(attr);
				}	
				if (hasInterfaceInScope == true)
				{
					iRequest.addInterfacesToPublish(null);
				}
				if (theAuthoringOptions == null)
				{
					theAuthoringOptions = new ENOVersioningOptions();
					theAuthoringOptions.updateOptions(iOptions); // Keep at least the global parameterization
				}
				// Activate the system property addition
				theAuthoringOptions.setFormatOptionValue(ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES, true);
			}
			
			// Attach the options to this AddVersionRequest
			iRequest.setOptions(theAuthoringOptions);
			
			// Supporting pre-condition analysis
			JsonArray arraycheck = versionToCreate.getJsonArray("checks");
			if ((null != arraycheck) && (!arraycheck.isEmpty()))
			{
				Iterator<JsonValue> it = arraycheck.iterator();
				while (it.hasNext()) {
					JsonValue value = it.next();
					if (value.getValueType() != ValueType.OBJECT)
					{
						throw new ENOVersioningCheckException(iCtx, "NonLinearVersioning.Error.JSONFormatUnexpected");
					}
					JsonObject theCheck = (JsonObject)value;
					if (!theCheck.containsKey("id"))
					{
						throw new ENOVersioningJsonException(iCtx, "NonLinearVersioning.Error.JSONMissingKey", "id");
					}
					if (!theCheck.containsKey("cestamp"))
					{
						throw new ENOVersioningJsonException(iCtx, "NonLinearVersioning.Error.JSONMissingKey", "cestamp");
					}
					String id = theCheck.getString("id");							
					String cestamp = theCheck.getString("cestamp");
					char t = 'B';
					if (theCheck.containsKey("t"))
					{
						if ("R".equals(theCheck.getString("t")))
						{
							t = 'R';
						}
					}
					iRequest.addPreCondition(id, cestamp, t);
				}
			}
			
			// Get list of instances selected by user
			Set<String> relsToDuplicate = null;
			JsonArray reldup = versionToCreate.getJsonArray("instances");
			if (null != reldup)
			{
				relsToDuplicate = new HashSet<> ();
				Iterator<JsonValue> it = reldup.iterator();
				while (it.hasNext())
				{
					JsonValue value = it.next();
					if (value.getValueType() != ValueType.OBJECT)
					{
						throw new ENOVersioningCheckException(iCtx, "NonLinearVersioning.Error.JSONFormatUnexpected");
					}
					JsonObject theInstance = (JsonObject)value;
					if (!theInstance.containsKey("id"))
					{
						throw new ENOVersioningJsonException(iCtx, "NonLinearVersioning.Error.JSONMissingKey", "id");
					}
					String id = theInstance.getString("id");							
					relsToDuplicate.add(id);
				}
			}
			JsonArray reldup2 = versionToCreate.getJsonArray("relstoduplicate");
			// "relstoduplicate" replaces any set built from "instances" rather than merging with
			// it.
			if (null != reldup2)
			{
				relsToDuplicate = new HashSet<> ();
				Iterator<JsonValue> it = reldup2.iterator();
				while (it.hasNext())
				{
					JsonValue value = it.next();
					if (value.getValueType() != ValueType.STRING)
					{
						throw new ENOVersioningCheckException(iCtx, "NonLinearVersioning.Error.JSONFormatUnexpected");
					}
					String id = ((JsonString)value).getString();
					relsToDuplicate.add(id);
				}
			}
			
			// Get list of rel types that must be taken into account to filter the duplication
			Set<String> reltypesToDuplicate = null;
			JsonArray relTypesdup = versionToCreate.getJsonArray("reltypes");
			if (null != relTypesdup)
			{
				reltypesToDuplicate = new HashSet<> ();
				Iterator<JsonValue> it = relTypesdup.iterator();
				while (it.hasNext())
				{
					JsonValue value = it.next();
					if (value.getValueType() != ValueType.STRING)
					{
						throw new ENOVersioningCheckException(iCtx, "NonLinearVersioning.Error.JSONFormatUnexpected");
					}
					String id = ((JsonString)value).getString();
					reltypesToDuplicate.add(id);
				}
			}
			// Set rel to duplicate and rels types mananged through the out subclause
			iRequest.setRelsToDuplicate(relsToDuplicate, reltypesToDuplicate);
			
			// Get list of composee types to exclude
			JsonArray composeeTypesArray = versionToCreate.getJsonArray("composeetypes");
			if (null != composeeTypesArray)
			{
				// Update request composees to exclude based on value set by the user
				Set<String> composeesType = new HashSet<> ();
				Iterator<JsonValue> it = composeeTypesArray.iterator();
				while (it.hasNext())
				{
					JsonValue value = it.next();
					if (value.getValueType() != ValueType.STRING)
					{
						throw new ENOVersioningCheckException(iCtx, "NonLinearVersioning.Error.JSONFormatUnexpected");
					}
					String idtype = ((JsonString)value).getString();
					composeesType.add(idtype);
				}
				// update the user request
				iRequest.setComposeeToExclude(composeesType);
			}

			// We define the branch info resources if any
			if (versionToCreate.containsKey("filter"))
			{
				JsonObject theFilter = versionToCreate.getJsonObject("filter");
				// The filter object is stored as its JSON text, keeping the current title and
				// comments.
				iRequest.setBranchInfo(iRequest.getBranchInfoTitle(), iRequest.getBranchInfoComments(), theFilter.toString());
			}
			
			// We define the branch info information when provided separately
			if (versionToCreate.containsKey("branchinfo"))
			{
				JsonValue branchFilter = versionToCreate.get("branchinfo");
				if (branchFilter.getValueType() != ValueType.OBJECT)
				{
					throw new ENOVersioningJsonException(iCtx, "NonLinearVersioning.Error.JSONInvalidType", "branchinfo", branchFilter.toString());
				}
				JsonObject theBranchInfoFilter = versionToCreate.getJsonObject("branchinfo");
				if (theBranchInfoFilter.containsKey("title"))
				{
					JsonValue branchTitle = theBranchInfoFilter.get("title");
					if (branchTitle.getValueType() != ValueType.STRING)
					{
						throw new ENOVersioningJsonException(iCtx, "NonLinearVersioning.Error.JSONInvalidType", "title", branchTitle.toString());
					}
					iRequest.setBranchInfo(theBranchInfoFilter.getString("title"), iRequest.getBranchInfoComments(), iRequest.getBranchInfoFilter());
				}
			}
			
			// Access only the rel id
			JsonArray relsname = versionToCreate.getJsonArray("excludedrels");
			if (null != relsname)
			{
				Set<String> excludedRels = new HashSet<> ();
				Iterator<JsonValue> it = relsname.iterator();
				while (it.hasNext())
				{
					JsonValue value = it.next();
					if (value.getValueType() != ValueType.STRING)
					{
						throw new ENOVersioningCheckException(iCtx, "NonLinearVersioning.Error.JSONFormatUnexpected");
					}
					String id = ((JsonString)value).getString();
					excludedRels.add(id);
				}
				iRequest.setExcludedRels(excludedRels);
			}
		
			if (iForInput == true)
			{
				// Decode and apply notifications and errors from the initial forward request (statuses pair key/value)
				iRequest.decodeNotificationsAndErrors(iCtx, versionToCreate);
				
				// Identify source information for LINK actions where PIDs are not generated yet
				iRequest.decodeSourceInformation(iCtx, versionToCreate);
			}
			
		    if (_log.isTraceEnabled())
		    {
		    	_log.trace("   . {}", iRequest.toString());
		    }
			ioAddVersionRequests.put(iCopyFromId, iRequest);		
		}
		
		_log.trace(" <-- AddVersionRequest::decodeAddVersionRequests()");
	}
		
	/**
	 * Build the addVersionRequest from Json
	 * @param iCtx - user context
	 * @param iGlobalStatus - Global status to pass any global service error (or warning needed to be displayed) comming from the lower level
	 * @param iAddRequests - Input List of Add version requests
	 * @param iReplaceRequests - Input list of Replace requests
	 * @param iOptions - Format options needed
	 * @param iTransaction - Used transaction
	 * @param iCache - RCP Cache
	 * @param iNLSIntentCount - Number of NEW/DUP at the top level
	 * @param iForInput - Switch allowing to stringify the input or not
	 * @param iOnUpdate - Flag indicating where this stringification is done (on update or not)
	 * @return String - JSON return 
	 * @throws ENOVersioningException
	 */
	public static String buildJsonFromAddVersion(Context iCtx, ENOVersioningGlobalStatus iGlobalStatus, Map<String, IRequestAddVersion> iAddRequests, Map<String, IRequestReplaceObject> iReplaceRequests, 
			ENOVersioningOptions iOptions, ENOVersioningTransaction iTransaction, ENOVersioningCache iCache, int iNLSIntentCount, boolean iForInput, boolean iOnUpdate) throws ENOVersioningException
	{
		_log.trace("--> AddVersionRequest::buildJsonFromAddVersion(For input: {} / On update: {} )", iForInput, iOnUpdate); 
		
		// First we must clean the iAddRequest from any element that are NOT created physically on the platform
		if (null != iTransaction)
		{
			// Get the new ids
			List<String> targetIds = new ArrayList<> ();
			// The new id maps back to the request key so that requests whose new object does not
			// exist in the transaction can be dropped. Requests with equal new ids, such as both
			// null, share one back reference.
			Map<String, String> backRefs = new HashMap<> ();
	        for (Entry<String, IRequestAddVersion> entry : iAddRequests.entrySet())
	        {
	        	String key = entry.getKey();
	        	String iNewVersionId = entry.getValue().getNewVersionId();
	        	backRefs.put(iNewVersionId, key);
	        	targetIds.add(iNewVersionId);
	        }
	        targetIds.removeAll(iTransaction.getExistingPids());	        
	        // We remove those that do not exist anymore
	        for (String removed : targetIds)
	        {
	        	String reqToRemove = backRefs.get(removed);
	        	iAddRequests.remove(reqToRemove);
	        }
		}
		
		boolean withKernelFormat = iOptions.getFormatOptionValue(ENOVersioningFormatOption.WITH_KERNEL_FORMAT);
		
		JsonWriter win = new JsonWriter();
		
		// Write global errors/infos only when comes from input
		if (iGlobalStatus != null)
		{
			iGlobalStatus.addGlobalServiceResultJson(win);
		}

		// Write number of versions if requested
		if ((iOptions.getFormatOptionValue(ENOVersioningFormatOption.WITH_COUNT) == true) && (null != iAddRequests))
		{
			win.addVal("count", iAddRequests.size());
		}
		
		// Always write the main add tag even if nothing to do
		win.openArray("addRequests");

		// Write data result attached to each new addversionrequests
		Iterator<Entry<String, IRequestAddVersion>> ita = iAddRequests.entrySet().iterator();
		while (ita.hasNext()) 
		{
			Map.Entry<String, IRequestAddVersion> entry = ita.next();
			AddVersionRequest arequest = (AddVersionRequest) entry.getValue();
			arequest.writeJson(iCtx, win, iOptions, iCache, iForInput);		
		}
		win.closeArray();
		
		// Write replace object request if required
		if (!iReplaceRequests.isEmpty())
		{
			win.openArray("replaceRequests");
			Iterator<Entry<String, IRequestReplaceObject>> it7 = iReplaceRequests.entrySet().iterator();
			while (it7.hasNext()) 
			{
				Map.Entry<String, IRequestReplaceObject> entry = it7.next();
				ReplaceObjectRequest rrequest = (ReplaceObjectRequest) entry.getValue();
				rrequest.writeJson(iCtx, win, iOptions, iCache, false);
			}
			win.closeArray();
		}
		
		// Write authoring option override on the upper level if it concerns this one (input)
		if (iForInput == true)
		{
			appendFormatOptions(iCtx, iOptions, win);
			appendAuthoringOptions(iCtx, iOptions, win);
		}
		
		int counter = 0;
		if (iForInput == false)
		{
			// Exposition only for the first add version request in the list if the flag is activated
			boolean showObjectDetail = iOptions.getFormatOptionValue(ENOVersioningFormatOption.WITH_OBJECT_DETAIL);
		
			// Manage UPDATED Tasks flag
			if (iOptions.getFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATED_TASKS))
			{
				// Only the first request of a non-empty map writes the client tasks.
				if ((null != iAddRequests) && (!iAddRequests.isEmpty()))
				{
					Entry<String, IRequestAddVersion> entry = iAddRequests.entrySet().iterator().next();
					((AddVersionRequest) entry.getValue()).appendClientTasks(iCtx, win, showObjectDetail, iCache);
				}
			}
			
			// Manage updated objects flag
			if (iOptions.getFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATED_OBJECTS))
			{
				// Add to current stream or create if it does not exist for each operation the list of created objects
				_log.trace("WITH_UPDATED_OBJECTS: true");
				CommonVersionRequest.appendUpdatedObjectInJson(iCtx, iTransaction, win, withKernelFormat, iOnUpdate);
			}
			else
			{
				_log.trace("WITH_UPDATED_OBJECTS: false");
			}
			
			// Specific case for addVersionRequest with branch counter needed for supporting orders compute at modeler level
			if (iOptions.getFormatOptionValue(ENOVersioningFormatOption.WITH_NLS_INFOS))
			{
				computeIntentsJson(iCtx, win, iNLSIntentCount);
			}
		}

		win.complete();
		
		_log.trace("<-- AddVersionRequest::buildJsonFromAddVersion");
		
		// Then finish the buffer and return to end user
		return win.toString();
	}
	
	/**
	 * Build Json response for given Addversion request only 
	 * @param iCtx - User context
	 * @param GlobalStatus - Global status to be injected
	 * @param iAddRequests - List of add version requests
	 * @param iOptions - List of input options
	 * @param iCache - RCP server cache
	 * @param iNLSIntentCount - Number of intents
	 * @param iForInput - Flag indicating current message is on Input or Output
	 * @param iOnUpdate - flag indicating if current JSON response is called when the update is occuring
	 * @return String - JSON coming from addversionrequest
	 * @throws ENOVersioningException
	 */
    public static String buildJsonForVersionNumberProposal(Context iCtx, ENOVersioningGlobalStatus GlobalStatus, Map<String, IRequestAddVersion> iAddRequests, ENOVersioningOptions iOptions, ENOVersioningCache iCache,
    		int iNLSIntentCount, boolean iForInput, boolean iOnUpdate) throws ENOVersioningException {
    	// The format has two placeholders but only one argument is passed.
    	_log.trace(" -- AddVersionRequest::buildJsonForVersionNumberProposal(On Request: {} / On update: {} )", iOnUpdate);
    	
		JsonWriter win = new JsonWriter();

		// Write global errors/infos only when comes from input
		if (GlobalStatus != null)
		{
			GlobalStatus.addGlobalServiceResultJson(win);
		}

		// Write result of new version computation
		win.openArray("addRequests");
		Iterator<Entry<String, IRequestAddVersion>> ita = iAddRequests.entrySet().iterator();
		while (ita.hasNext()) 
		{
			Map.Entry<String, IRequestAddVersion> entry = ita.next();
			AddVersionRequest arequest = (AddVersionRequest) entry.getValue();
			arequest.writeJson(iCtx, win, iOptions, iCache, iForInput);
		}
		win.closeArray();
				
		// Specific case for addVersionRequest with branch counter needed for supporting orders compute at modeler level
		if (iOptions.getFormatOptionValue(ENOVersioningFormatOption.WITH_NLS_INFOS))
		{
			computeIntentsJson(iCtx, win, iNLSIntentCount);
		}
		
		win.complete();
		return win.toString();
    }
    
    /**
     * Write this request in the JSON stream
     * @param iCtx - user context
     * @param jsonWriter - JSON stream used to write output
     * @param iOptions - Format options
     * @param iCache - RCP cache
     * @param iForAttributes - Stringification on input or output
     * @throws ENOVersioningException
     */
    @Override
	public void writeJson(Context iCtx, JsonWriter jsonWriter, ENOVersioningOptions iOptions, ENOVersioningCache iCache, boolean iForAttributes) throws ENOVersioningException
    {
    	_log.trace(" -- AddVersionRequest::writeJson(with attribute: {})", iForAttributes);
    	
		boolean withKernelFormat = iOptions.getFormatOptionValue(ENOVersioningFormatOption.WITH_KERNEL_FORMAT);
		boolean showObjectDetail = false;
		if (iForAttributes == false)
		{
			showObjectDetail = iOptions.getFormatOptionValue(ENOVersioningFormatOption.WITH_OBJECT_DETAIL);
		}
		
		// Per-request options override the global ones, but currentOptions is not read after this
		// point.
		ENOVersioningOptions currentOptions = this.getCurrentOptions();
		if (currentOptions == null)
		{
			currentOptions = iOptions;
		}
		
		// Open main object
    	jsonWriter.openObject();
    	
    	// Add always source id
		addObjectIdInJson(iCtx, iCache, showObjectDetail, jsonWriter, "copyId", getCopyFromId());
		jsonWriter.addVal("label", this.getNewVersionLabel());
		jsonWriter.addVal("code", this.getNewVersionCode());
		jsonWriter.addVal("prefix", this.getDuplicationString());
		
		// Restart on Input depending on the request
		if (iForAttributes)
		{
			if ((null != this._iCestampToBeChecked) && (!this._iCestampToBeChecked.isEmpty()))
			{
				jsonWriter.openArray("checks");

				Iterator<Entry<String, CestampPreCondition>> it = _iCestampToBeChecked.entrySet().iterator();
				while (it.hasNext()) 
				{
					Map.Entry<String, CestampPreCondition> entry = it.next();
					CestampPreCondition cond = entry.getValue();
					jsonWriter.openObject();
					addObjectIdInJson(iCtx, iCache, showObjectDetail, jsonWriter, "id", cond._phyId);
					jsonWriter.addVal("t", cond._type);
					jsonWriter.addVal("cestamp", cond._cestamp);
					jsonWriter.closeObject();
				}
				jsonWriter.closeArray();
			}
			
			// Add select tag if needed
			appendSelectAttributeInJson(iCtx, jsonWriter);

			// Manage authoring options
			appendAuthoringOptions(iCtx, this._options, jsonWriter);
			appendInputOperators(iCtx, jsonWriter, showObjectDetail, iCache);
		}
		else
		{
			// Opens target BO information (If target is known -> If not, keep empty for the moment)
			addObjectIdInJson(iCtx, iCache, showObjectDetail, jsonWriter, "id", getNewVersionId());

			// Add version contents
			addVersionContents(jsonWriter);

			// Adds request completion flag when the request was not created by the user request
			if (this.getReason() != 'R')
			{
				jsonWriter.addVal("completion", true);
			}
			
			// Manage the display of the input request id matching the current forward requests being managed
			if (iOptions.getFormatOptionValue(ENOVersioningFormatOption.WITH_REQUEST_INPUT) == true)
			{
				addObjectIdInJson(iCtx, iCache, showObjectDetail, jsonWriter, "input", this.getMainAddVersionId());
			}
			
			// Get type
			jsonWriter.addVal("t", String.valueOf(getType()));
			
			// Manage auth operation
			appendExecutedOperation(jsonWriter);
			
			// Attributes generated for the new object
			ENOVersioningConversionServices iConverter = null;
			if (iCache == null)
			{
				iConverter = new ENOVersioningConversionServices(iCtx);
			}
			else
			{
				iConverter = iCache.getFormatConvertor(iCtx);
			}
			
			// Apply all basics attributes of the new version
			appendBasicAttributeInJson(iCtx, jsonWriter, withKernelFormat, iConverter);
			// Expose attributes in select tag to return appropriate value 
			appendAttributeResultInJson(iCtx, jsonWriter, withKernelFormat, iConverter);
			
			// Check for errors only
			if (Status.ERROR.equals(_status))
			{
				// Check if there is one already input Object (no way to guess it reliably if not)
				ContentBO contentOnError = (null != iCache) ? iCache.getContentBO(this.getCopyFromId()) : null;
				if ((null != contentOnError) && (LoadStatus.LOADED == contentOnError.getStatus()))
				{
					appendInputObjectInformation(iCtx, jsonWriter, this.getCopyFromId(), iCache);
				}
								
				// Manage user options
				appendInputOperators(iCtx, jsonWriter, showObjectDetail, iCache);
			}
			else
			{
		    	// Append ancestors if any
				appendAncestorAndSuccessor(iCtx, jsonWriter, showObjectDetail, iCache);
			}
			
			// Add notifications and errors attached to this given object
			appendNotificationsAndErrors(iCtx, jsonWriter);	
		}
		
		jsonWriter.closeObject();
    	
    	_log.trace("<-- AddVersionRequest::writeJson()");
    }
	
	/**
	 * Write ancestor list in current json object
	 * @param iCtx - User context
	 * @param jsonWriter - JSON stream onto which we write more values
	 * @param withDetail - Detail activated or not
	 * @param iCache - RCP cache
	 * @throws ENOVersioningException
	 */
	protected void appendAncestorAndSuccessor(Context iCtx, JsonWriter jsonWriter, boolean withDetail,  ENOVersioningCache iCache) throws ENOVersioningException
	{
		// Add dependency ancestor if needed
		Map<String, ENOVersioningSemanticRelationType> ancestors = this.getAncestorVersions();
		if ((ancestors != null) && (!ancestors.isEmpty()))
		{
			jsonWriter.openArray("ancestors");
			for (Entry<String, ENOVersioningSemanticRelationType> entry : ancestors.entrySet()) 
			{
				String iAncestorId = entry.getKey();
				ENOVersioningSemanticRelationType iAncestorIntent = entry.getValue();
				// A null NEW/DUP ancestor id from decoding is reported as the copy source.
				if (((ENOVersioningSemanticRelationType.DUPLICATE == iAncestorIntent) || (ENOVersioningSemanticRelationType.NEW == iAncestorIntent)) && (null == iAncestorId))
				{
					iAncestorId = this.getCopyFromId(); // Special mapping to prevent from returning nothing when source id is already known in case of new/dup
				}
				_log.trace("+ For ancestor {} --> Semantic type: {}", iAncestorId, iAncestorIntent);
				jsonWriter.openObject();
				jsonWriter.addVal("semantic", ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(iAncestorIntent));
				addObjectIdInJson(iCtx, iCache, withDetail, jsonWriter, "id", iAncestorId);
				String iTitle = getBranchInfoTitle();
				if (null != iTitle)
				{
					jsonWriter.addVal("title", iTitle);
				}
				jsonWriter.closeObject();
			}
			jsonWriter.closeArray();
		}
		// Add dependency successors if needed
		Map<String, ENOVersioningSemanticRelationType> successors = this.getSuccessorVersions();
		if ((successors != null) && (!successors.isEmpty()))
		{
			jsonWriter.openArray("successors");
			for (Entry<String, ENOVersioningSemanticRelationType> entry : successors.entrySet()) 
			{
				jsonWriter.openObject();
				jsonWriter.addVal("semantic", ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(entry.getValue()));
				jsonWriter.addVal("id", entry.getKey());
				jsonWriter.closeObject();
			}
			jsonWriter.closeArray();
		}
	}
	
	/**
	 * Exposition contents list attached to this object
	 * @param jsonWriter - JSON stream onto which we write more values
	 * @throws ENOVersioningException
	 */
	protected void addVersionContents(JsonWriter jsonWriter) throws ENOVersioningException
	{
		jsonWriter.openArray("contents");		
		List<String> theContent = getNewVersionContentsId();
		for( String content : theContent)
		{
			jsonWriter.openObject();
			jsonWriter.addVal("id", content);
			jsonWriter.closeObject();
		}
		jsonWriter.closeArray();		
	}
	
	/**
	 * Write the input intent operators of the request as ancestors
	 * @param iCtx User Context
	 * @param jsonWriter - JSON stream onto which we write input fresh data coming from the call
	 * @param withDetail - exposition of custom IDs information
	 * @param iCache - RCP cache
	 * @throws ENOVersioningException
	 */
	protected void appendInputOperators(Context iCtx, JsonWriter jsonWriter, boolean withDetail, ENOVersioningCache iCache)throws ENOVersioningException {
		// Add dependency ancestor if needed if an intent is asked
		if (this._oType != 'R')
		{
			if ((null != this._iVersionIntents) && (!this._iVersionIntents.isEmpty()))
			{
				jsonWriter.openArray("ancestors");
				Iterator<Entry<String, ENOVersioningSemanticRelationType>> it = _iVersionIntents.entrySet().iterator();
				while (it.hasNext()) 
				{
					Map.Entry<String, ENOVersioningSemanticRelationType> entry = it.next();
					String iAncestorId = entry.getKey();
					ENOVersioningSemanticRelationType iAncestorIntent = entry.getValue();
					_log.trace("+ For ancestor {} --> Semantic type: {}", iAncestorId, iAncestorIntent);
					jsonWriter.openObject();
					addObjectIdInJson(iCtx, iCache, withDetail, jsonWriter, "id", iAncestorId);
					jsonWriter.addVal("semantic", ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(iAncestorIntent));
					jsonWriter.closeObject();
				}
				jsonWriter.closeArray();
			}
		}
	}
	
	/**
	 * ToString method
	 */
    @Override
	public String toString() 
	{
		StringBuilder strb = new StringBuilder();
		strb.append(System.lineSeparator());
		strb.append("AddVersionRequest ");
		strb.append("copyFrom: ").append(_iCopyFromId).append(" created ");
		switch(this._oType)
		{
			case 'B' -> {
				strb.append("BO: ");
			}
			case 'M' -> {
				strb.append("MIB: ");
			}
			case 'R' -> {
				strb.append("REL: ");
			}
			case '?' -> {
				strb.append("UNKNOWN: ");
			}
		}
		strb.append(this._oNewVersionId);
		switch(this._oReason)
		{
			case 'R' -> { // AS_REQUEST
				strb.append(" by REQUEST");
			}
			case 'C' -> { // AS_COMPLETION
				strb.append(" by MODELER completion of ").append(this._completionOfId);
			}
			case 'E' -> { // AS_COMPLETION
				strb.append(" by ENGINE completion of ").append(this._completionOfId);
			}
			case 'S' -> { // AS_COMPLETION
				strb.append(" by SYSTEM completion of ").append(this._completionOfId);
			}
		}
		if (this._oType != 'R')
		{
			strb.append(System.lineSeparator()).append("Intent operators:").append("\n");
			if ((null != this._iVersionIntents) && (!this._iVersionIntents.isEmpty()))
			{
				Iterator<Entry<String, ENOVersioningSemanticRelationType>> it = _iVersionIntents.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, ENOVersioningSemanticRelationType> entry = it.next();
					strb.append(" + ").append(entry.getValue()).append(" -- ").append(entry.getKey());
				}
			}
			strb.append(System.lineSeparator()).append("NewLabel: ").append(this._iNewVersionLabel).append(" / Code: ").append(this._iNewVersionCode);
			strb.append(" / ");
			strb.append("Duplication prefix: ").append(getDuplicationString()).append(" / ");
			strb.append("Type: ").append(this._oType).append(" / ");
			strb.append("Target Order: ").append(this._importToMajororder);
			if (this._oType != 'R')
			{
				switch(this._oCreateMode)
				{
					case 0 -> { // AS_ORPHAN
						strb.append(" / As orphan");
					}
					case 1 -> { // AS_IN_BRANCH
						strb.append(" / As next in branch");
					}
					case 2 -> { // AS_NEW_BRANCH
						strb.append(" / As a new branch");
					}
					case 3 -> { // AS_NEW_FAMILY
						strb.append(" / As a new family");
					}
				}
			}
			_addExecutedOperationToString(strb);		
			strb.append(System.lineSeparator());
			strb.append("main intent: ").append(this._mainVersionIntent).append(" -- ").append(this._mainVersionId);
			if (this._iRelsToDuplicate != null)
			{
				strb.append(System.lineSeparator()).append("relationship to duplicate :");
				Iterator<String> it = this._iRelsToDuplicate.iterator();
				while (it.hasNext()) 
				{
					strb.append(" ").append(it.next());
				}	
			}
			if (this._iTypesOutSubclauses != null)
			{
				strb.append(System.lineSeparator()).append("reltypes set to:");
				Iterator<String> it = this._iTypesOutSubclauses.iterator();
				while (it.hasNext()) 
				{
					strb.append(" ").append(it.next());
				}	
			}
			
			if (this._isReviseIntoFamily == true)
			{
				strb.append(" / Revise into family case");
			}
			switch (this._initMode) 
			{
				case AddVersionRequest.INIT_NEW -> 
					strb.append(" / Clone as New evolution");
					
				case AddVersionRequest.INIT_DUP ->	
				{
					strb.append(" / Clone without continuity");
				}
				default -> {}
			}
			strb.append(System.lineSeparator());
		}
		_attributeSelectToString(strb);
		_attributeValuesToString(strb);
		
		_attributeRequestToString(strb);
		
		if ((null != this._iCestampToBeChecked) && (!this._iCestampToBeChecked.isEmpty())) {
			strb.append(System.lineSeparator()).append("Input CESTAMP precondition:").append("\n");
			strb.append(System.lineSeparator());
			Iterator<Entry<String, CestampPreCondition>> it = _iCestampToBeChecked.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, CestampPreCondition> entry = it.next();
				CestampPreCondition precond = entry.getValue();
				strb.append(" + ").append(entry.getKey()).append(" -- ").append(precond._cestamp).append(" -- ")
						.append(precond._type).append(System.lineSeparator());
			}
		}
		
		// DB attributes to update
    	if ((this._attributesForUpdate != null) && (!_attributesForUpdate.isEmpty())) 
    	{		
    		strb.append(System.lineSeparator()).append(_attributesForUpdate.size()).append(" DB attribute update(s):").append(System.lineSeparator());
    		Iterator<?> it = _attributesForUpdate.iterator();
    		while (it.hasNext()) 
    		{
    			Attribute curatt = (Attribute)it.next();
    			String key = curatt.getName();
    			if (key != null)
    			{
    				strb.append(" . \"").append(key).append("\"=\"").append(curatt.getValueList().toString()).append("\"").append(System.lineSeparator());
    			}
    		}
    	}
    	
		_addNotificationsAndErrors(strb);
		
		_addSourceValues(strb);
		
		return strb.toString();
	}
}
