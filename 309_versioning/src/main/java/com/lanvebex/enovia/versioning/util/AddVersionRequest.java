package com.lanvebex.enovia.versioning.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

/**
 * Carries both the input and the output of one add-version operation. Callers fill the inputs, the
 * services fill the new version id, status and error, and the same object is read back.
 */
public class AddVersionRequest {


	/**
	 * BY_REQUEST and TYPE_REL are both 'R', so a reason and a type can only be told apart by which
	 * field holds them.
	 */
	public static final char BY_REQUEST = 'R';
	public static final char BY_COMPLETION = 'C';
	public static final char TYPE_REL = 'R';
	public static final char TYPE_BO = 'B';
	public static final char TYPE_PATH = 'P';
	public static final char TYPE_UNKNOWN = '?';
	public static final String S_TYPE_REL = "R";

	/**
	 * These are the only values setInitMode keeps; any other short is stored as INIT_NO.
	 */
	public static final short INIT_NO  = 0;
	public static final short INIT_NEW   = 1;
	public static final short INIT_DUP   = 2;

	
	
	/**
	 * Inner class for cestamp precondition internal usage
	 *
	 */
	public   class CestampPreCondition {
		public String _phyId = null;
		public String _cestamp = null;
		public char _type = TYPE_BO;
	}


	/*
	 * INPUT DATA
	 */
	private String _iOldVersionId = null;

	private String _iNewVersionLabel = null;
	private String _iNewVersionCode = null;
	private List<String> _iInstances = null;

	private Map<String,ENOVersioningSemanticRelationType> _iVersionIntents = null; // Potential semantic versioning operation
	private String _iDupString = null; // Optional explicit string to represent the duplication

	private String _oNewVersionId = null ; // new version created


	/*
	 * INPUT AND OUTPUT DATA
	 */
	private Map<String, ENOVersioningAttribute> _attributesValues = null; // attribute values of the new version
	private ENOVersioningSemanticRelationType _mainVersionIntent= ENOVersioningSemanticRelationType.NONE ;
	private String _mainVersionId = null;

	private String _completionOfId = null ;

	private char _oReason = BY_REQUEST;
	private char _oType  = TYPE_BO;
	private short _initMode = INIT_NO ;


	private boolean _isReviseIntoFamily  = false;
	private boolean _breaksDerivedFrom = false;
	/**
	 * Makes computeMainIntent run only once, so later changes to the intents map are not picked
	 * up.
	 */
	private boolean _isValidated = false; // internal flag used to indicate checking step is already done


	/*
	 * INPUT DATA internal or VT update usage
	 */
	private Map<String, Map<String, ENOVersioningAttribute>> _inputAttributesValues = null; // Forcing of attributes
	private Map<String, CestampPreCondition> _cestampToBeChecked = null; // internal usage or VT
	private Map<String, ENOVersioningSemanticRelationType> _ancestors = null; // Ancestral versions
	private Map<String, ENOVersioningSemanticRelationType> _successors = null; // Successor to reconnect



	/**
	 * Status management
	 */
	private boolean _isOKStatus  = true;
	private String _Error = null;

	
	


	/**
	 * Constructor
	 */
	public AddVersionRequest(String sNewVersionName, Map<String,ENOVersioningSemanticRelationType> iVersionIntents) {
		// An empty name is stored as null, so getNewVersionName never returns "".
		_iOldVersionId = null ; // Not used
		if( null ==  sNewVersionName || sNewVersionName.isEmpty())
			_iNewVersionCode = null ;
		else
			_iNewVersionCode = sNewVersionName ;
		_iVersionIntents = iVersionIntents ;
	}

	
	public AddVersionRequest(String sSource, String sNewVersionName, Map<String,ENOVersioningSemanticRelationType> iVersionIntents) {
		_iOldVersionId = sSource;
		if( null ==  sNewVersionName || sNewVersionName.isEmpty())
			_iNewVersionCode = null ;
		else
			_iNewVersionCode = sNewVersionName ;
		_iVersionIntents = iVersionIntents ;
	}
	
	/**
	 * This constructor leaves the intents map null, so computeMainIntent keeps NONE as the main
	 * intent and takes the main id from the source.
	 */
	public AddVersionRequest(String sSource, String sDestination,  char iReason, char iType) {
		_iOldVersionId = sSource ;
		_oNewVersionId = sDestination ;
		_oReason = iReason ;
		_oType = iType ;
		
	}


	/**
	 * Register a preferred list of instances for a BOM add version operation
	 */
	public void onlyInstances(List<String> iInstanceList) {
		_iInstances = iInstanceList ;
		}
	
	public List<String> getOnlyInstances(){
		return _iInstances;
	}

	public void computeMainIntent(Context context) throws ENOVersioningException {
		
		// The flag is set before any check, so a call that throws still counts as done, and a
		// second call returns without throwing.
		if( ! _isValidated){
			_isValidated = true; //set flag to do validation one time

			_mainVersionIntent= ENOVersioningSemanticRelationType.NONE; // Used as default value
	
			if ((_iVersionIntents == null)){
				return;
			}
	
			/*
			 * We switch invalid intents into valid ones
			 */
			for (Map.Entry<String,ENOVersioningSemanticRelationType> intent : _iVersionIntents.entrySet()) {
				ENOVersioningSemanticRelationType versionIntent = intent.getValue();
				switch (versionIntent) {
				case MINOR:
					intent.setValue(ENOVersioningSemanticRelationType.SECONDARY) ;
					break;
				case SPLIT:
					intent.setValue(ENOVersioningSemanticRelationType.DERIVATIVE) ;
					break;
				default:
					break;
				}
			}
	
			ENOVersioningSemanticRelationType versionIntent = null;
			String phyId = null;
			/*
			 * We choose one unique main version intent
			 */
			for (Map.Entry<String,ENOVersioningSemanticRelationType> intent : _iVersionIntents.entrySet()) {
				versionIntent = intent.getValue();
				phyId = intent.getKey();
				switch (versionIntent) {
				default:
					{
					// Any other intent only replaces a NONE or SPINOFF main intent
					if( _mainVersionIntent == ENOVersioningSemanticRelationType.NONE  ||  _mainVersionIntent == ENOVersioningSemanticRelationType.SPINOFF  ){
						_mainVersionId = phyId ;
						// This resets the main intent to NONE rather than to the entry's value, so
						// an unlisted intent only ever sets the main id.
						_mainVersionIntent = ENOVersioningSemanticRelationType.NONE ;
					}
					}
					break;
	
				case LAST:
					{
					_mainVersionId = phyId ;
					_mainVersionIntent = versionIntent ;
					}
					break;
	
				case SECONDARY:
				case EVOLUTION:
					_mainVersionId = phyId ;
					_mainVersionIntent = versionIntent ;
					break;
	
					
				case FIX:
					{
					/*
					 * We check if the current main version intent is strong enough
					 */
					if ((_mainVersionId == null) || (_mainVersionIntent == null) || ((_mainVersionIntent != ENOVersioningSemanticRelationType.EVOLUTION)
							&& (_mainVersionIntent != ENOVersioningSemanticRelationType.LAST) && (_mainVersionIntent != ENOVersioningSemanticRelationType.STUDY))) {
						_mainVersionId = phyId ;
						_mainVersionIntent = versionIntent ;
					}
					}
					break;
	
				case STUDY:
					{
					/*
					 * We check if the current main version intent is strong enough
					 */
					if ((_mainVersionId == null) || (_mainVersionIntent == null) || ((_mainVersionIntent != ENOVersioningSemanticRelationType.EVOLUTION)
							&& (_mainVersionIntent != ENOVersioningSemanticRelationType.LAST))) {
						_mainVersionId = phyId ;
						_mainVersionIntent = versionIntent ;
					}
					}
					break;
	
				case FORE:
					_mainVersionId = phyId ;
					_mainVersionIntent = versionIntent ;
					break;
	
				case DERIVATIVE:
					{
					/*
					 * We check if the current main version intent is strong enough
					 */
					if ((_mainVersionId == null) || (_mainVersionIntent == null) || ((_mainVersionIntent != ENOVersioningSemanticRelationType.EVOLUTION)
							&& (_mainVersionIntent != ENOVersioningSemanticRelationType.LAST) && (_mainVersionIntent != ENOVersioningSemanticRelationType.STUDY)
							&& (_mainVersionIntent != ENOVersioningSemanticRelationType.FIX))) {
						_mainVersionId = phyId ;
						_mainVersionIntent = versionIntent ;
					}
					}
					break;
					
				// NEW and DUPLICATE change the init mode and intent but leave the main id alone.
				// The first such entry becomes the source only if none was given.
				case NEW:
					_initMode = INIT_NEW;
					_mainVersionIntent = versionIntent ;
						if( _iOldVersionId ==null)
							_iOldVersionId = phyId ;  // Source object
					break;
	
				case DUPLICATE:
					_initMode = INIT_DUP;
					_mainVersionIntent = versionIntent ;
					if( _iOldVersionId ==null)
						_iOldVersionId = phyId ;  // Source object
					break;

					
					
				// INTEGRATE becomes the main intent only while nothing has picked a main id. If it
				// is still the main intent at the end, the request is rejected below.
				case INTEGRATE:
					{
						/*
						 * We check if an intent is already selected because
						 * of it's unique behavior INTEGRATE part of a multi-version operation,
						 * this intent is by default always ignored
						 * except if it's a single operation
						 */
						if( _mainVersionId  ==null || _mainVersionIntent == null ){
							_mainVersionIntent = versionIntent ;
						}
					}
					break;
	
				case SPINOFF:
					{
					/*
					 * We check if the current main version intent is strong enough
					 */
						if ((_mainVersionIntent == ENOVersioningSemanticRelationType.NEW) || (_mainVersionIntent == ENOVersioningSemanticRelationType.DUPLICATE) ) {
							_mainVersionId = phyId ;
						}
						else if ((_mainVersionId == null) || (_mainVersionIntent == null) ){
							_mainVersionIntent = versionIntent ;
						}
						
						if( _iOldVersionId ==null)
							_iOldVersionId = phyId ;  // Source object
					}
				}
			}
			// Management of the old version Id
			if(_iOldVersionId==null) {
				_iOldVersionId = _mainVersionId ;
			}
			if(_mainVersionId==null) {
				_mainVersionId= _iOldVersionId ;
			}
	
			if(_mainVersionIntent == ENOVersioningSemanticRelationType.INTEGRATE){
				throw new ENOVersioningIllegalOperationException(context, "NonLinearVersioning.Error.AddVersionRequestSingleIntegrate");
			}
	
			if(_mainVersionIntent == ENOVersioningSemanticRelationType.SPINOFF){
				throw new ENOVersioningIllegalOperationException(context, "NonLinearVersioning.Error.AddVersionRequestSingleSpinoff");
			}
	
	
			// A request is marked as revising into a family when the main version differs from the
			// source. For example, with source A and a LAST intent on B, the flag becomes true.
			if( _iOldVersionId == null || _mainVersionId == null)
				_isReviseIntoFamily= false;
			else
				_isReviseIntoFamily= ! _iOldVersionId.equals(_mainVersionId);
		}
	}


	/**
	 * Call this after computeMainIntent: it only acts on the computed main intent, turning STUDY
	 * into a NEW evolution.
	 */
	public void transformToLinearMode() throws ENOVersioningException{
		// 3DSpace mode, manage Study versions... 
		if (_mainVersionIntent == ENOVersioningSemanticRelationType.STUDY) {
			_initMode = INIT_NEW;
			_mainVersionIntent = ENOVersioningSemanticRelationType.NEW; //change to new	
	
			if( _iOldVersionId == null )
				_iOldVersionId = _mainVersionId ; //could be null else
		}
	}


	
	public String getMainAddVersionId()
	{
		return _mainVersionId ;
	}

	public ENOVersioningSemanticRelationType getMainAddVersionIntent()
	{
		return  _mainVersionIntent;
	}
	
	/**
	 * You must call this function only if _matrix_completion_of != null Then result might be "" Can be used for BOM
	 * completion (VPM interactive)
	 */
	public String getForCompletionOf()
	{
		return _completionOfId ;
	}

	/**
	 *  Can be used for BOM completion (VPM interactive)
	 * @param sCompletionOf
	 */
	public void  setForCompletionOf(String sCompletionOf)
	{
		_completionOfId = sCompletionOf ;
	}

	/**
	 * Full initialization at the source level
	 * @return
	 */
	public short getInitMode(){
		return _initMode ;
	}
	/**
	 * Values outside INIT_NEW and INIT_DUP are normalized to INIT_NO.
	 */
	public void setInitMode(short iInitMode){
		switch(iInitMode){
		case INIT_NEW:
				_initMode = INIT_NEW;;
				break;
		case INIT_DUP:
			_initMode = INIT_DUP;;
				break;
		default:
			_initMode = INIT_NO;;
			break;
		}
	}

	/**
	 * _matrix_is_revise_into_family is used when multiple add versions are requested
	 * Warning: it's possible to have a _matrix_is_revise_into_family true even if the intent is equal to LAST
	 * for example, we add two EVOL successors in two independent families
	 * one intent is equal to EVOL in his family, the other is LAST in anoter family
	 * The _matrix_versionTypeId will be EVOL, this is to do not confuse internal SDX attributes by a second LAST version
	 */

	public boolean isReviseIntoFamily() {
		return _isReviseIntoFamily ;
	}

	public void  setIsReviseIntoFamily(boolean iFlag) {
		_isReviseIntoFamily = iFlag ;
	}
	public boolean breaksDerivedFrom() {
		return _breaksDerivedFrom ;
	}
	public void  setDerivedFromBreak() {
		_breaksDerivedFrom = true ;
	}

	/**
	 * Last version is not known yet
	 * @return
	 */
	public boolean isNewVersionUnset() {
		return (_oNewVersionId == null || _oNewVersionId.isEmpty())  ;
	}
	
	public String getOldVersionId() {
		return _iOldVersionId;
	}

	public void setOldVersionId(String sOldVersionId) {
		_iOldVersionId = sOldVersionId;
	}

	public String getNewVersionId() {
		return _oNewVersionId;
	}

	public void setNewVersionId(String sNewVersionId) {
		_oNewVersionId = sNewVersionId;
	}
	public char getReason() {
		return _oReason;
	}
	
	/**
	 * Passing a null Character throws here on unboxing.
	 */
	public void setReason(Character iReason) {
		_oReason = iReason;
	}
	public char getType() {
		return _oType;
	}

	public void setType(Character iType) {
		_oType = iType;
	}
	public String getNewVersionName() {
		return _iNewVersionCode;
	}

	public void setNewVersionName(String sName) {
		if( null == sName)
			_iNewVersionCode = null ;
		else if(sName.isEmpty())
			_iNewVersionCode = null ;
		else
			_iNewVersionCode = sName ;
	}

	
	public String getNewVersionLabel() {
		return _iNewVersionLabel ;
	}

	public void setNewVersionLabel(String sLabel) {
		if( null == sLabel)
			_iNewVersionLabel = null ;
		else if(sLabel.isEmpty())
			_iNewVersionLabel = null ;
		else
			_iNewVersionLabel = sLabel ;
	}

	
	/**
	 * DDuplication sring to explicitly describe the "DUPLICATE" operation
	 */
	public String getDuplicationString() {
		return _iDupString;
	}

	public void setDuplicationString(String sDupString) {
		_iDupString = sDupString ;
	}

	/*Potential semantic versioning operation*/
	public int getVersionIntentSize() {
		int iSize = 0 ;
		if( _iVersionIntents != null)
			iSize = _iVersionIntents.size() ;
		return iSize;
	}
	/**
	 * Returns null rather than an empty set when no intents were given. It is a live view, so
	 * changes write through to the map.
	 */
	public Set<Map.Entry<String,ENOVersioningSemanticRelationType>> getVersionIntentSet() {
		Set<Map.Entry<String,ENOVersioningSemanticRelationType>> oSet = null;
		if( _iVersionIntents != null)
			oSet =_iVersionIntents.entrySet() ;
		return oSet;
	}
	public Map<String,ENOVersioningSemanticRelationType> getVersionIntents() {
		return _iVersionIntents;
	}

	/**
	 * This set is initialized from an existing object and allow to build the matrix_ht.For instance, we must add the
	 * "autoName" to the objectCopyAttributes to force the name given by the user Remember that you can use the
	 * ENOVersioningAttributesMap.ALL and/or ENOVersioningAttributesMap.EXCEPT strings
	 */
	public Map<String,ENOVersioningAttribute> getAttributeValues(){
		return _attributesValues ;
	}

	public void putAttributeValue(String sAttrKey, short iAttrModFlag, String sAttrValue){
		if(_attributesValues == null)
			_attributesValues = new HashMap<String,ENOVersioningAttribute>();
		_attributesValues.put(sAttrKey, new ENOVersioningAttribute(iAttrModFlag, sAttrValue));
	}

	/**
	 * Throws if iAttrList is null. Later keys overwrite earlier ones.
	 */
	public void putAttributeValues(Map<String,ENOVersioningAttribute> iAttrList){
		if(_attributesValues == null)
			_attributesValues = new HashMap<String,ENOVersioningAttribute>(iAttrList.size());
		_attributesValues.putAll(iAttrList);
	}

	/**
	 * This set is initialized from an existing object
	 *  It allows to build a different hashtable
	 *  when calling "AddInstance version" on some instance (with a "hook" to specify attributes as needed)
	 *  So far we must have useAttributesForInstances == false. Can be used for BOM completion (VPM interactive)
	 */
	public Map<String,Map<String, ENOVersioningAttribute>> getInputsAttributeValues(){
		return _inputAttributesValues ;
	}

	public void putInputsAttributeValues(String sPhyId, Map<String,ENOVersioningAttribute> iAttrList){
		if(_inputAttributesValues == null)
			_inputAttributesValues = new HashMap<String,Map<String, ENOVersioningAttribute>>();
		// Replaces any earlier map for the same id; maps for different ids are not merged.
		_inputAttributesValues.put(sPhyId, iAttrList);
	}


	public Map<String, CestampPreCondition> getInputPreCondition(){
		return _cestampToBeChecked ;
	}

	/**
	 * This set is initialized from an existing object We can optionally request an element who must not have been
	 * modified since this CESTAMP
	 * @param sPhyId
	 * @param sCestamp
	 * @param iType
	 */
	public void addPreCondition(String sPhyId, String sCestamp, char iType){
		if( _cestampToBeChecked == null)
			_cestampToBeChecked = new HashMap<String,CestampPreCondition>() ;
		CestampPreCondition newPrecondition = new CestampPreCondition() ;
		newPrecondition._phyId = sPhyId ;
		newPrecondition._cestamp = sCestamp ;
		// Any type other than TYPE_REL, including TYPE_PATH, is stored as TYPE_BO. One
		// precondition is kept per id, and a later call replaces the earlier one.
		if( iType == TYPE_REL)
			newPrecondition._type = iType ;
		else
			newPrecondition._type = TYPE_BO ;
		_cestampToBeChecked.put(sPhyId, newPrecondition) ;
	}


	/**
	 * This set is used to take into account all ancestor versions when computing the graph Can be used for BOM completion
	 */
	public Map<String, ENOVersioningSemanticRelationType> getAncestorVersions(){
		return _ancestors ;
	}
	
	public void addOneAncestorVersion(String sAncestorPhyId, ENOVersioningSemanticRelationType iIntent){
		if( _ancestors == null)
			_ancestors = new HashMap<String,ENOVersioningSemanticRelationType>() ;
		_ancestors.put(sAncestorPhyId, iIntent) ;
	}
	
	public void removeOneAncestorVersion(String sAncestorPhyId){
		if( _ancestors != null)
			_ancestors.remove(sAncestorPhyId) ;
	}

	/**
	 * This set is used to take into account all successors versions when computing the graph Can be used if some input
	 * successor (see _matrix_successors) have been deleted
	 */
	public Map<String, ENOVersioningSemanticRelationType> getSuccessorVersions(){
		return _successors ;
	}
	
	public void addOneSuccessorVersion(String sSuccesorPhyId, ENOVersioningSemanticRelationType iIntent){
		if( _successors == null)
			_successors = new HashMap<String,ENOVersioningSemanticRelationType>() ;
		_successors.put(sSuccesorPhyId, iIntent) ;
	}

	
	/**
	 * Error methods
	 * 
	 */	
	public void setError(String sError){
		_isOKStatus = false ;
		_Error = sError ;
	}
	
	public boolean isOKStatus() {
		return _isOKStatus ;
	}
	
	public String getErrorMessage() {
		return _Error ;
	}



	@Override
	public String toString()
	{
		StringBuilder strBuff = new StringBuilder(1000);
		
		strBuff.append("AddRequest--> From: ").append(_iOldVersionId) ;
		if(_iNewVersionLabel !=null) strBuff.append(" / Label: ").append(_iNewVersionLabel);
		if(_iNewVersionCode !=null) strBuff.append(" / Code: ").append(_iNewVersionCode);
		if(_iDupString !=null) strBuff.append(" / Duplication string: ").append(_iDupString);
		if(_oReason ==BY_COMPLETION )
		{
			if(_completionOfId !=null && !_completionOfId.isEmpty())
				strBuff.append(" / Type: ").append(_oType).append(" by completion of ").append(_completionOfId).append(System.lineSeparator());
			else
				strBuff.append(" / Type: ").append(_oType).append(" by completion").append(System.lineSeparator());
		}
		else
		{
			strBuff.append(" / Type: ").append(_oType).append(System.lineSeparator());
		}
		if(null != _iVersionIntents && !_iVersionIntents.isEmpty())
		{
			strBuff.append("Input operations:\n") ;
			
			for (Map.Entry<String, ENOVersioningSemanticRelationType> intent : _iVersionIntents.entrySet()) {
				strBuff.append(" + ").append(intent.getKey());
				strBuff.append(" -- ").append(ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(intent.getValue()));
				strBuff.append(System.lineSeparator());
			}
		}
		strBuff.append(" Main intent==> phyId: ").append(_mainVersionId).append(" / intent: ").append(ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(_mainVersionIntent));
		if( _isReviseIntoFamily)
			strBuff.append(" / Revise into family case");
		switch(_initMode){
		case INIT_NEW:
				strBuff.append(" / Clone as New evolution" );
				break;
		case INIT_DUP:
				strBuff.append(" / Clone without continuity") ;;
				break;
		default:
				break;
		}
		strBuff.append(System.lineSeparator());
		if(null != _oNewVersionId && !_oNewVersionId.isEmpty())
		{
			strBuff.append(" created: ").append( _oNewVersionId ).append(System.lineSeparator());
		}
		ENOVersioningAttribute attrValues = null;
		String sAttr =null;
		if(_attributesValues !=null && !_attributesValues.isEmpty()){
			strBuff.append(System.lineSeparator()).append(" Attribute list:").append(System.lineSeparator());
			for (Map.Entry<String, ENOVersioningAttribute> attr : _attributesValues.entrySet()) {
				sAttr = attr.getKey();
				if( null != sAttr) {
					attrValues = attr.getValue();
					// Assumes no attribute entry has a null value object; only its value list may
					// be null.
					if( null != attrValues.getValues()) {
						strBuff.append(" . \"").append(sAttr).append("\"=\"").append(attrValues.getValues()).append("\"").append(System.lineSeparator());;
					} else {
						strBuff.append(" . \"").append(sAttr).append("\" unset").append(System.lineSeparator());
					}
				}
			}
		}

		if(null != _cestampToBeChecked && !_cestampToBeChecked.isEmpty())
		{
			CestampPreCondition preCondition;
			strBuff.append(System.lineSeparator()).append("Input CESTAMP precondition:\n").append(System.lineSeparator()) ;
			
			for (Map.Entry<String, CestampPreCondition> abstractPreCondition : _cestampToBeChecked.entrySet()) {
				preCondition = abstractPreCondition.getValue();
				strBuff.append(" + ").append(abstractPreCondition.getKey());
				strBuff.append(" -- ").append(preCondition._cestamp);
				strBuff.append(" -- ").append(preCondition._type);
				strBuff.append(System.lineSeparator());
			}
		}
		if(null != _ancestors && !_ancestors.isEmpty())
		{
			strBuff.append(System.lineSeparator()).append("Ancestor versions:\n").append(System.lineSeparator()) ;
			
			for (Map.Entry<String, ENOVersioningSemanticRelationType> ancestor : _ancestors.entrySet()) {
				strBuff.append(" + ").append(ancestor.getKey());
				strBuff.append(" -- ").append(ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(ancestor.getValue()));
				strBuff.append(System.lineSeparator());
			}
		}
		
		if(null != _successors && !_successors.isEmpty())
		{
			strBuff.append(System.lineSeparator()).append("Successor versions:\n").append(System.lineSeparator()) ;
			
			for (Map.Entry<String, ENOVersioningSemanticRelationType> successor : _successors.entrySet()) {
				strBuff.append(" + ").append(successor.getKey());
				strBuff.append(" -- ").append(ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(successor.getValue()));
				strBuff.append(System.lineSeparator());
			}
		}

		
		if( !_isOKStatus)
			strBuff.append(System.lineSeparator()).append("ERROR: ").append(_Error).append(System.lineSeparator());;
		
		return strBuff.toString();
	}
}
