package com.lanvebex.enovia.versioning.core.kernel;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionGenerator;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequenceManager;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCoreException;
import com.lanvebex.enovia.versioning.core.intent.NLVPropReader;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningItemVersionServices;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningType;
import com.lanvebex.enovia.versioning.core.services.maturityGraph.MaturityGraph;
import com.lanvebex.enovia.versioning.core.services.maturityGraph.MaturityState;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningMQL;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.plmsolution.SolutionServices;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/* *****************************************************************************
 * Class ENOVersioningPolicy
 * *****************************************************************************
 * A class to handle both the policies for Version and Revision of a given Business Object
 */
public class ENOVersioningPolicy {
	// A policy can be associated to one of the following modes
	public enum Mode {undefined,noRevisionIndex,singleIndexMinor,singleIndexMajor, doubleIndex};

	private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");
	private static final XLogger _logType = XLoggerFactory.getXLogger("ENOVersioningType");

	// Load status of the policy
	private LoadStatus _status = LoadStatus.UNLOADED;

	// Property
	private String  _sSymbolName = null;	// Symbolic name of the policy to be used in Properties
	private String  _sRealName = null;	// Real name of the policy 
	private Mode    _nRevisionMode = Mode.undefined;	// Revision mode
	private String _sMajorRevisionSequence = null;	// String containing the 3DSeq to use for Major revision(s)
	private String _sMinorRevisionSequence = null;		// String containing the 3DSeq to use for Minor revision(s)
	private String _sDelimiter = null;		// When policy supports 2 indexes default separator to be used
	private String _sModified = null;		// Time stamp of the Last Modified value

	private ENOVersioningRevisionSequence _majorSequence = null;
	private ENOVersioningRevisionSequence _minorSequence = null;
	private ENOVersioningRevisionGenerator _codeGenerator = null;
	private boolean _isIterationPolicy = false;
	private String _graphProperty = null;
	private NLVPropReader _operators = null;

	private String _sPrimaryRevisionSequence = null;	// Primary Extended Revision Sequence read from the numbering template of the policy
	private ENOVersioningRevisionSequence _primarySequence =null;
	
	private MaturityGraph _maturityGraph = null; // Cached maturity graph

	private Map<String, String> aliasMaturityState = new HashMap<String, String>();
	
	/* ***********************************************************************
	 * Constructor 
	 */
	public ENOVersioningPolicy(final String sSymbolName, final String sRealName, final Mode nMode, final String sMajorSequence, final String sMinorSequence, final String sDelimiter) {
		// Save arguments
		_sSymbolName = sSymbolName;
		_sRealName = sRealName;

		// Run-time properties
		_sModified = "";
		_nRevisionMode = nMode;
		_sMajorRevisionSequence = sMajorSequence;
		_sMinorRevisionSequence = sMinorSequence;
		_sDelimiter = sDelimiter;
	}

	/* ***********************************************************************
	 * Constructor 
	 */
	public ENOVersioningPolicy(final Context context, final String sSymbolName) {
		_sSymbolName = sSymbolName;
		_nRevisionMode = Mode.undefined;
		_isIterationPolicy = false;
		boolean isMinorRev = false;
		boolean isMajorRev = false;
		String  oBaselineMappedPrivateState = null;
		String  oBaselineMappedInWorkState = null;
		String  oBaselineMappedFrozenState = null;
		String  oBaselineMappedReleasedState = null;
		String  oBaselineMappedObsoleteState = null;
		String  oVersionMode = null;
		String  oRevisionParams = null;
		String  oMIBstatus = null;
		String oPrivateRelState = null;
		String sPrimarySequence = null;

		// Get the Policy Real Name 
		_sRealName = PropertyUtil.getSchemaProperty(context, _sSymbolName);
		if (_sRealName == null || _sRealName.isEmpty()) {
			_sRealName = _sSymbolName;
		}
		_logType.trace("Get policy real name in DB: "+_sRealName);

		// Obtain information linked to the Policy on DB
		try{
			// Initialize fields with default values
			isMinorRev = false;
			isMajorRev = false;
			String sData = null;
			MQLCommand oCommand = new MQLCommand();

			// Run MQL yielding a bunch of information about the Policy
			if( oCommand.executeCommand(context, POLICY_MQL_REVISION_INFO, new String[] {_sRealName, 
					"modified", "state.minorrevisionable", "minorsequence", 
					"state.majorrevisionable", "majorsequence",
					"property[BaselineMappedPrivateState].value",
					"property[BaselineMappedInWorkState].value", 
					"property[BaselineMappedFrozenState].value", 
					"property[BaselineMappedReleasedState].value", 
					"property[BaselineMappedObsoleteState].value",
					"property[IPML.VersionBranchGeneratorMode].value", "property[numberingTemplate].value","mibpolicy","property[IPML.NonLinearVersioningAvailability].value","delimiter"}) == false) {
				_log.trace("ERROR: Not able to access to Policy {}", _sSymbolName);
				return;
			}

			// Collect outputs
			sData = oCommand.getResult();
			String []sLines = sData.split("\n");
			for ( String sLine : sLines) {
				// Lines are matched by substring in this order, so the order of the else-if chain
				// matters. For instance "majorrevisionable" must be tested before "majorsequence"
				// can be reached, and a property value that happens to contain "modified" would be
				// caught by the first branch.
				if( sLine.contains("modified")) {
					// Everything after the first " = " is the value, so values containing " = "
					// stay intact. A line without " = " gives indexOf -1, so substring(2) keeps
					// the line minus its first two characters.
					_sModified = sLine.substring( sLine.indexOf( " = ") + 3).trim();	// First " = " in line implies everything until end of line
				} else if( sLine.contains("minorrevisionable")) {
					// The state.* selectables print one line per state; any single state flagged
					// TRUE is enough to make the policy revisionable.
					if( isMinorRev == false && sLine.contains("TRUE")) {
						isMinorRev = true;	//  isMinorRev set if policy supports minor revision
					}	
				}else if (sLine.contains("majorrevisionable")) {
					if (isMajorRev == false && sLine.contains("TRUE")) {
						isMajorRev = true;	//  isMajorRev set if policy supports major revision
					}
				} else if( sLine.contains("majorsequence")) {
					_sMajorRevisionSequence = sLine.substring( sLine.indexOf( " = ") + 3).trim();	// First " = " in line implies everything until end of line
				} else if( sLine.contains("minorsequence")) {
					_sMinorRevisionSequence = sLine.substring( sLine.indexOf( " = ") + 3).trim();	// First " = " in line implies everything until end of line
				} else if( sLine.contains("delimiter")) {
					_sDelimiter = sLine.substring( sLine.indexOf( " = ") + 3).trim();	// First " = " in line implies everything until end of line
				}
				else if( sLine.contains("property[BaselineMappedPrivateState].value")) {
					oBaselineMappedPrivateState = sLine.substring( sLine.indexOf( " = ") + 3).trim();	// First " = " in line implies everything until end of line
				} else if( sLine.contains("property[BaselineMappedInWorkState].value")) {
					oBaselineMappedInWorkState = sLine.substring( sLine.indexOf( " = ") + 3).trim();	// First " = " in line implies everything until end of line
				} else if( sLine.contains("property[BaselineMappedFrozenState].value")) {
					oBaselineMappedFrozenState = sLine.substring( sLine.indexOf( " = ") + 3).trim();	// First " = " in line implies everything until end of line
				} else if( sLine.contains("property[BaselineMappedReleasedState].value")) {
					oBaselineMappedReleasedState = sLine.substring( sLine.indexOf( " = ") + 3).trim();	// First " = " in line implies everything until end of line
				} else if( sLine.contains("property[BaselineMappedObsoleteState].value")) {
					oBaselineMappedObsoleteState = sLine.substring( sLine.indexOf( " = ") + 3).trim();	// First " = " in line implies everything until end of line
				} else if( sLine.contains("property[IPML.VersionBranchGeneratorMode].value")) {
					oVersionMode = sLine.substring( sLine.indexOf( " = ") + 3).trim();	// First " = " in line implies everything until end of line
				} else if( sLine.contains("mibpolicy")) {
					oMIBstatus = sLine.substring( sLine.indexOf( " = ") + 3).trim();	// First " = " in line implies everything until end of line
				} else if( sLine.contains("property[numberingTemplate].value")) {
					oRevisionParams = sLine.substring( sLine.indexOf( " = ") + 3).trim();	// First " = " in line implies everything until end of line
				}else if( sLine.contains("property[IPML.NonLinearVersioningAvailability].value")) {
					oPrivateRelState = sLine.substring( sLine.indexOf( " = ") + 3).trim();	// First " = " in line implies everything until end of line
				}
			} // End of for loop

			// Trace for debug
			if( _logType.isTraceEnabled() == true) {
				_logType.trace(" + modified: <{}> / isMinorRev: {} / isMajorRev: {} / Minor Sequence: <{}> / Major Sequence: <{}> / oDelimiter <{}> / generator {}", 
						_sModified, isMinorRev, isMajorRev, _sMinorRevisionSequence, _sMajorRevisionSequence,_sDelimiter, oVersionMode);
			}
			if( _logType.isTraceEnabled() == true) {
				_logType.trace(" + Maturity state alias: Private: <{}> / In Work: {} / Frozen: {} / Released: {} / Obsolete: {}",
						oBaselineMappedPrivateState, oBaselineMappedInWorkState,oBaselineMappedFrozenState,oBaselineMappedReleasedState,oBaselineMappedObsoleteState);
			}
			if( _logType.isTraceEnabled() == true) {
				_logType.trace(" + MIB policy status: {} / Revision arguments: <{}>", oMIBstatus, oRevisionParams);
			}

			// Verify we are not dealing with empty strings for sequences
			if (_sMinorRevisionSequence != null && (_sMinorRevisionSequence.isEmpty() || _sMinorRevisionSequence.equals("\n"))) {
				_sMinorRevisionSequence = null;
			}
			if (_sMajorRevisionSequence != null && (_sMajorRevisionSequence.isEmpty() || _sMajorRevisionSequence.equals("\n"))) {
				_sMajorRevisionSequence = null;
			}

			// Check if policy is a MIB Policy
			if("TRUE".equals(oMIBstatus)) {
				_isIterationPolicy = true;
			}

			// If Minor Revision is needed and Sequence not properly defined ==> No Revision
			boolean      bMinor      = isMinorRev && _sMinorRevisionSequence != null;
			_logType.trace (" + Minor sequence defined as {}", bMinor);

			// If Major Revision is needed and Sequence not properly defined ==> No Revision
			boolean      bMajor      = isMajorRev && _sMajorRevisionSequence != null;
			_logType.trace(" + Major sequence defined as {}", bMajor);

			// The numbering template is JSON; only its "primarySequence" key is read here. A parse
			// failure returns with PARTIAL before the mode is computed, so _nRevisionMode stays
			// undefined and the aliases, operators and generator are never set.
			if (oRevisionParams != null && !oRevisionParams.isEmpty()) {
				try {
					final JsonReader oReader = Json.createReader(new StringReader(oRevisionParams));
					final JsonObject	oCfg 			 = oReader.readObject();

					if (oCfg.containsKey("primarySequence") == true) {
						sPrimarySequence = oCfg.getString("primarySequence");
					}
				} catch( Exception e) {
					// Set status to PARTIAL level
					_status = LoadStatus.PARTIAL;
					return;
				}	}

			// Compute the revision mode for the policy
			if( _isIterationPolicy == true) {
				_sMajorRevisionSequence = "A,B,C,...";	// By definition we fall-back to major policy if not present
				_sMinorRevisionSequence = null;
				_nRevisionMode = Mode.singleIndexMajor;
				if (sPrimarySequence == null) {
					_sMajorRevisionSequence = "A,B,C,...";	// By definition we fall-back to major policy if not present
				}
				else {
					_sMajorRevisionSequence = sPrimarySequence;
				}
				_log.trace (" + MIB policy type with primary sequence defined as {}",_sMajorRevisionSequence);
			}else if( bMajor == true) {
				if( bMinor == true) {
					_nRevisionMode = Mode.doubleIndex;
				} else {
					_nRevisionMode = Mode.singleIndexMajor;
				}
			} else {
				if( bMinor == true) {
					_nRevisionMode = Mode.singleIndexMinor;
				} else {
					_nRevisionMode = Mode.noRevisionIndex;
				}
			}
		} catch ( MatrixException e) {
			// Policy not found in the PLM database. 
			_log.trace("ERROR: Not able to access to Policy {}", _sSymbolName);		
			return;
		} // End of try/catch

		// These steps run only when the MQL read and the template parse succeeded. Alias values
		// may be null when the policy lacks the matching property.
		_operators = new NLVPropReader(oPrivateRelState);
		getAliasMaturityState().put(PRIVATE, oBaselineMappedPrivateState);
		getAliasMaturityState().put(IN_WORK, oBaselineMappedInWorkState);
		getAliasMaturityState().put(FROZEN, oBaselineMappedFrozenState);
		getAliasMaturityState().put(RELEASED, oBaselineMappedReleasedState);
		getAliasMaturityState().put(OBSOLETE, oBaselineMappedObsoleteState);

		// Check if we have a primary revision sequence
		setPrimaryRevisionSequence( sPrimarySequence);

		// Check if we have a generator mode
		if(oVersionMode != null && oVersionMode.isEmpty() == false) {
			try {									
				setRevisionGenerator( ENOVersioningRevisionGenerator.getFromCacheRevisionGenerator(oVersionMode));
			} catch (ENOVersioningException e) {
				// Set status to PARTIAL level
				_status = LoadStatus.PARTIAL;
				return;
			}
		}

		// If we reach this point the state is LOADED
		_status = LoadStatus.LOADED;
	} // End of Constructor


	/* ***********************************************************************
	 * getLoadStatus method
	 */
	public LoadStatus getLoadStatus() {
		return( _status);
	} // End of getLoadStatus method


	/**
	 * Sixteen placeholders: $1 is the policy real name and $2..$16 are the fifteen selectables
	 * passed by the constructor, in that order. Adding a selectable needs a new placeholder here
	 * as well.
	 */
	private static final String POLICY_MQL_REVISION_INFO = "print policy $1 select $2 $3 $4 $5 $6 $7 $8 $9 $10 $11 $12 $13 $14 $15 $16";


	/* ***********************************************************************
	 * toString method
	 */
	public String toString() {
		StringBuilder oRes = new StringBuilder();
		oRes.append("Policy named \"");
		oRes.append(_sRealName);
		oRes.append("\" (Symbolic name: \"");
		oRes.append(_sSymbolName);
		oRes.append("\") last modified \"");
		oRes.append(_sModified);
		oRes.append("\" ");

		// default falls through to undefined, so any unmapped mode prints as "undefined mode".
		switch( _nRevisionMode) {
		default:
		case undefined:
			oRes.append("undefined mode");
			break;
		case singleIndexMinor:
			oRes.append("single Minor mode");
			break;
		case singleIndexMajor:
			oRes.append("single Major mode");
			break;
		case doubleIndex:
			oRes.append("double Index mode");
			break;
		case noRevisionIndex:
			oRes.append("No revision support");
			break;
		} // End of switch

		// In case of override currently in place we just trace it
		if( _isIterationPolicy == true) {
			oRes.append(" for iteration context");
		}
		
		// Add Property intents information
		if(_operators != null ) {
			oRes.append(" property intents: ").append(_operators.intents);
		}

		// Dump info about the Major Revision Sequence
		if(hasMajorSequence()) {
			oRes.append("\n * Major revision sequence: \"");
			oRes.append(_sMajorRevisionSequence);
			oRes.append("\"");
		} // End of " hasMajorSequence()
		if(hasMinorSequence() ) {
			oRes.append("\n * Minor revision sequence: \"");
			oRes.append(_sMinorRevisionSequence);
			oRes.append("\"");
		} // End of " hasMinorSequence()
		if(hasPrimarySequence() ) {
			oRes.append("\n * Minor revision sequence: \"");
			oRes.append(_sPrimaryRevisionSequence);
			oRes.append("\"");
		} // End of " hasPrimarySequence()
		if(_sDelimiter != null && _sDelimiter.isEmpty() == false) {
			oRes.append("\n * Delimiter to be used between Major & Minor revision: \"");
			oRes.append( _sDelimiter);
			oRes.append("\"");
		} // End of "_sDelimiter != null"
		if(_majorSequence != null) {
			oRes.append("\n * Major revision string compile form: <");
			oRes.append(_majorSequence.toString());
			oRes.append(">");
		}
		if(_minorSequence != null) {
			oRes.append("\n * Minor revision string compile form: <");
			oRes.append(_minorSequence.toString());
			oRes.append(">");
		}
		if(_primarySequence != null) {
			oRes.append("\n * Primary Extended Revision Sequence: <");
			oRes.append(_primarySequence.toString());
			oRes.append(">");
		}
		if(_codeGenerator == null) {
			oRes.append("\n * No override of version # generator set");
		} else {
			oRes.append("\n").append(_codeGenerator.toString());
		}

		Iterator<Entry<String, String>> i = getAliasMaturityState().entrySet().iterator();
		while(i.hasNext()) {
			Entry<String, String> e = (Entry<String, String>) i.next();
			oRes.append("\n * "+e.getKey()+" maturity state is associated to <");
			oRes.append(e.getValue());
			oRes.append(">");
		}

		// All done we can provide the result
		return oRes.toString();
	} // End of toString method


	/**
	 * 
	 * Symbolic name associated with the Policy. Note that the real Policy name is available in getRealName
	 * @return Policy symbolic name to be used in Properties & code
	 */
	public String getSymbolName() {
		return( _sSymbolName);
	} // End of getSymbolName method


	/**
	 * Returns the Policy real name (in DB) associated with the symbolic name passed in the constructor method
	 * @return
	 */
	public String getRealName() {
		return( _sRealName);
	} // End of getRealname method


	/**
	 * Returns the revision mode associated with the Policy
	 * @return	Enum containing the policy symbolic representation
	 */
	public Mode getMode() {
		return( _nRevisionMode);
	} // End of getMode method


	/**
	 * Returns the last modification time stamp for the underlying Policy
	 * @return Last modification time stamp as a string
	 */
	public String getLastModifiedStamp() {
		return( _sModified);
	} // End of getLastModifiedStamp method


	/**
	 * Returns the Major revision sequence string as defined in the Policy on no cache mode
	 * @return Major sequence as a string as found in the Policy as uncompiled string
	 */
	public String getMajorRevisionSequence() {
		return _sMajorRevisionSequence;
	}


	/**
	 * Set the Major revision sequence string by updating the policy cache 
	 */
	public void setMajorRevisionSequence(String _sMajorRevisionSequence) {
		// Null or empty input is ignored so a set sequence is never cleared. On a real change the
		// compiled form is dropped and recompiled lazily on the next access.
		if(( _sMajorRevisionSequence != null) && ( !_sMajorRevisionSequence.isEmpty())) {
			this._sMajorRevisionSequence = _sMajorRevisionSequence;
			_majorSequence = null;
		}
	}


	/**
	 * Returns the Minor revision sequence string as defined in the Policy on no cache mode
	 * @return Minor sequence as a string as found in the Policy as uncompiled string
	 */
	public String getMinorRevisionSequence() {
		return _sMinorRevisionSequence;
	}


	/**
	 * Set the Minor revision sequence string by updating the policy cache
	 */
	public void setMinorRevisionSequence(String _sMinorRevisionSequence) {
		// Same rule as the major setter: null or empty is ignored, and a change discards the
		// cached compiled minor sequence.
		if(( _sMinorRevisionSequence != null) && ( !_sMinorRevisionSequence.isEmpty())) {
			this._sMinorRevisionSequence = _sMinorRevisionSequence;
			_minorSequence = null;
		}
	}


	/**
	 * Returns the primary Extended Revision sequence string as defined in the Policy on no cache mode
	 * @return Primary sequence as a string as found in the Policy as uncompiled string
	 */
	public String getPrimaryRevisionSequence() {
		return _sPrimaryRevisionSequence;
	}


	/**
	 * Set the primary Extended Revision sequence string by updating the policy cache
	 */
	public void setPrimaryRevisionSequence(String _sPrimaryRevisionSequence) {
		// Same rule: null or empty is ignored, and a change discards the compiled primary
		// sequence. The primary sequence is compiled through the sequence manager, not through the
		// string cache.
		if(( _sPrimaryRevisionSequence != null) && ( !_sPrimaryRevisionSequence.isEmpty())) {
			this._sPrimaryRevisionSequence = _sPrimaryRevisionSequence;
			_primarySequence = null;
		}
	}


	/**
	 * Does the policy has a Primary Extended Revision sequence string as defined in the Policy on no cache mode
	 * @return TRUE if Primary Extended Revision is defined on policy
	 */
	public boolean hasPrimarySequence() {
		return( (_sPrimaryRevisionSequence != null) && ( _sPrimaryRevisionSequence.isEmpty() == false));
	}


	/**
	 * Returns the revision delimiter defined for the Policy
	 * @return string containing the the revision delimiter defined for the Policy
	 */
	public String getDelimiter() {
		return( _sDelimiter);
	}


	/**
	 * Returns true if the policy possess a minor sequence
	 * @return TRUE if the policy possess minor sequence
	 */
	public boolean hasMinorSequence() {
		return( (_sMinorRevisionSequence != null) && ( _sMinorRevisionSequence.isEmpty() == false));
	} // End of hasminorSequence method


	/**
	 * Returns true if the policy possess a major sequence
	 * @return TRUE if the policy possess major sequence
	 */
	public boolean hasMajorSequence() {
		return( (_sMajorRevisionSequence != null) && ( _sMajorRevisionSequence.isEmpty() == false));
	} // End of hasMajorSequence method


	/**
	 * Returns the Major revision sequence in compile mode
	 * @return Major revision sequence
	 */
	public ENOVersioningRevisionSequence getCompileMajorRevisionSequence() throws ENOVersioningException {
		// Compiled lazily once. It returns null when no major sequence string is set, and it stays
		// null after compiling if the cache returns null, so the next call retries.
		if( (_majorSequence == null) && ( _sMajorRevisionSequence != null)) {
			// We need to compile the sequence to be able to use it
			_majorSequence = ENOVersioningRevisionSequence.getFromCacheCompileSequence(_sMajorRevisionSequence);
		} // End of " _majorSequence == null"
		return( _majorSequence);
	} // End of getCompileMajorRevisionSequence


	/**
	 * Returns the Minor revision sequence in compile mode
	 * @return Minor revision sequence
	 */
	public ENOVersioningRevisionSequence getCompileMinorRevisionSequence() throws ENOVersioningException {
		if( (_minorSequence == null) && ( _sMinorRevisionSequence != null)) {
			// We need to compile the sequence to be able to use it
			_minorSequence = ENOVersioningRevisionSequence.getFromCacheCompileSequence(_sMinorRevisionSequence);
		} // End of " _minorSequence == null"
		return( _minorSequence);
	} // End of getCompileMinorRevisionSequence

	// Access to graph property
	private String getNonLinearVersionPropertyValue() {
		return( _graphProperty);
	} // End of getNonLinearVersionPropertyValue method


	/**
	 * Returns the Object operators associated to the policy
	 * @return Non Linear Versioning operator if any defined, else null
	 */
	public NLVPropReader getTypeOperators() {
		return( _operators);
	} // End of getTypeOperators method


	/**
	 * Returns the Compiled primary Extended Revision sequence 
	 * @return Compiled primary sequence, falling back to the major or minor sequence according to the mode
	 */
	public ENOVersioningRevisionSequence getCompilePrimaryRevisionSequence(Context context) throws ENOVersioningException {
		_log.trace("--> ENOVersioningPolicy::getCompilePrimaryRevisionSequence()");		
		ENOVersioningRevisionSequence oResVRS = null;
		// The primary string names a revision template resolved through the manager, unlike the
		// major and minor strings, which are compiled as literal sequences.
		if( (_primarySequence == null) && ( _sPrimaryRevisionSequence != null)) {
			 this._primarySequence = ENOVersioningRevisionSequenceManager.getRevisionTemplateByName(context,_sPrimaryRevisionSequence);
		}

		// Return the primary sequence if any, else the sequence matching the mode
		switch( _nRevisionMode) {
		default:
		case undefined:
			// No one pass primary down return major if defined else minor
			oResVRS = getCompileMajorRevisionSequence();
			if( oResVRS == null) {
				oResVRS = getCompileMinorRevisionSequence();
			}
			break;
		case singleIndexMinor:
			oResVRS = ( _primarySequence != null) ? _primarySequence : getCompileMinorRevisionSequence();
			break;
		case singleIndexMajor:
		case doubleIndex:
			oResVRS = ( _primarySequence != null) ? _primarySequence : getCompileMajorRevisionSequence();
			break;
		} // End of switch on setMode

		_log.trace("<-- ENOVersioningPolicy::getCompilePrimaryRevisionSequence()");
		return( oResVRS);
	} // End of getCompilePrimaryRevisionSequence method


	/**
	 * Returns the primary revision sequence defined for the policy. If not we use the corresponding minor or major sequence
	 * @return
	 */
	public String getInheritedPrimaryRevisionSequence() {
		_log.trace("--> ENOVersioningPolicy::getInheritedPrimaryRevisionSequence({})", _sRealName);
		String sPolRes = _sPrimaryRevisionSequence;	// Assume something is define in the policy

		// If nothing defined in policy fall back to the major or minor sequence
		if( _sPrimaryRevisionSequence == null) {
			_log.trace("+ No Primary Extended Revision Sequence declared");

			// Pick the sequence matching the mode
			switch( _nRevisionMode) {
			default:
			case undefined:
				// No one pass primary down return major if defined else minor
				sPolRes = getMajorRevisionSequence();
				if( sPolRes == null) {
					sPolRes = getMinorRevisionSequence();
				}
				break;
			case singleIndexMinor:
				sPolRes = getMinorRevisionSequence();
				break;
			case singleIndexMajor:
			case doubleIndex:
				sPolRes = getMajorRevisionSequence();
				break;
			} // End of switch on setMode
		} // End of "_sPrimaryRevisionSequence == null"

		_log.trace("<-- ENOVersioningPolicy::getInheritedPrimaryRevisionSequence() ==> {}", sPolRes);
		return( sPolRes);
	} // End of getInheritedPrimaryRevisionSequence method


	/**
	 * Returns the Compiled secondary revision sequence (the minor sequence in double index mode)
	 * @return Compiled secondary sequence, or null if the policy is not in double index mode
	 */
	public ENOVersioningRevisionSequence getCompileSecondaryRevisionSequence() throws ENOVersioningException {
		ENOVersioningRevisionSequence oResVRS = null;
		// Only doubleIndex has a secondary index; every other mode returns null, which
		// first-revision building relies on to omit the delimiter.
		if( _nRevisionMode == Mode.doubleIndex) {
			oResVRS = getCompileMinorRevisionSequence();
		} // End of "_nRevisionMode == doubleIndex"

		return( oResVRS);
	} // End of getCompileSecondaryRevisionSequence method


	/**
	 * Returns the first sequence ID in the associated minor sequence
	 * @return String containing the first sequence ID.
	 */
	public String getFirstInMinorSequence() throws ENOVersioningException {
		String sData = null;
		// Reuses the compiled sequence, else compiles and caches it. It returns null when no minor
		// sequence string exists.
		if( _minorSequence != null) {
			sData = _minorSequence.getFirstInSequence();
		} else {
			// We have not yet compiled the sequence
			if( _sMinorRevisionSequence != null) {
				// Compile the sequence as requested
				_minorSequence = ENOVersioningRevisionSequence.getFromCacheCompileSequence(_sMinorRevisionSequence);
				if( _minorSequence != null) {
					sData = _minorSequence.getFirstInSequence();
				}
			}
		} // End of " _minorSequence == null"

		return( sData);
	} // End of  getFirstInMinorSequence method


	/**
	 * Returns the first sequence ID in the associated major sequence
	 * @return String containing the first sequence ID.
	 */
	public String getFirstInMajorSequence() throws ENOVersioningException {
		String sData = null;
		if( _majorSequence != null) {
			sData = _majorSequence.getFirstInSequence();
		} else {
			// We have not yet compiled the sequence
			if( _sMajorRevisionSequence != null) {
				// Compile the sequence as requested
				_majorSequence = ENOVersioningRevisionSequence.getFromCacheCompileSequence(_sMajorRevisionSequence);
				if( _majorSequence != null) {
					sData = _majorSequence.getFirstInSequence();
				}
			}
		} // End of " _majorSequence == null"

		return( sData);
	} // End of  getFirstInMajorSequence method


	/**
	 * Return the (nTH-1) resolved Minor sequence
	 * 
	 * @param nTH                  - Position of the minor revision in the list according to the policy sequence
	 * @return                     - String containing the nth minor revision string or null if not resolved.
	 */
	public String getNthInMinorSequence(int nTH) throws ENOVersioningException {
		// nTH is passed straight to the compiled sequence; its range and its base are the
		// sequence's own.
		String sData = null;
		if( _minorSequence != null) {	// Compiled sequence exists use it
			sData = _minorSequence.getNthInSequence(nTH);
		} else {	// No compiled sequence check we have one
			// We have not yet compiled the sequence
			if( _sMinorRevisionSequence != null) {
				// Compile the sequence as requested
				_minorSequence = ENOVersioningRevisionSequence.getFromCacheCompileSequence(_sMinorRevisionSequence);
				if( _minorSequence != null) {
					sData = _minorSequence.getNthInSequence(nTH);
				}
			} // End of "_sMinorRevisionSequence != null"
		} // End of " _minorSequence == null"

		return( sData);
	} // End of getNthInMinorSequence method


	/**
	 * Return the (nTH-1) resolved Major sequence
	 * 
	 * @param nTH                  - Position of the major revision in the list according to the policy sequence
	 * @return                     - String containing the nth major revision string or null if not resolved.
	 */
	public String getNthInMajorSequence(int nTH) throws ENOVersioningException {
		String sData = null;
		if( _majorSequence != null) {	// Compiled sequence exists use it
			sData = _majorSequence.getNthInSequence(nTH);
		} else {	// No compiled sequence check we have one
			// We have not yet compiled the sequence
			if( _sMajorRevisionSequence != null) {
				// Compile the sequence as requested
				_majorSequence = ENOVersioningRevisionSequence.getFromCacheCompileSequence(_sMajorRevisionSequence);
				if( _majorSequence != null) {
					sData = _majorSequence.getNthInSequence(nTH);
				}
			} // End of "_sMajorRevisionSequence != null"
		} // End of " _majorSequence == null"

		return( sData);
	} // End of getNthInMajorSequence method


	/**
	 * method getNextMinorRevision
	 * 
	 * @param sCurMinor            - String containing current minor revision associated with the object
	 * @return                     - Next minor revision as a string
	 * @throws ENOVersioningCoreException 
	 */
	public String getNextMinorRevision(String sCurMinor, boolean bIncludeCurrent) throws ENOVersioningCoreException, ENOVersioningException {
		_log.trace("--> ENOVersioningPolicy::getNextMinorRevision(<{}>,{})", sCurMinor, bIncludeCurrent);
		String oRes = null;
		// It returns null when the policy has no minor sequence; callers must handle that rather
		// than expect an exception.
		if( _minorSequence != null) {
			oRes = _minorSequence.getNextInSequence(sCurMinor,bIncludeCurrent);
		} else {
			if( _sMinorRevisionSequence != null) {
				// Compile the sequence as requested
				_minorSequence = ENOVersioningRevisionSequence.getFromCacheCompileSequence(_sMinorRevisionSequence);
				if( _minorSequence != null) {
					oRes = _minorSequence.getNextInSequence(sCurMinor,bIncludeCurrent);
				}
			} 
		} 
		_log.trace("<-- ENOVersioningPolicy::getNextMinorRevision(<{}>) ==> Next: {}", sCurMinor, oRes);
		return( oRes);
	} // End of getNextMinorRevision method


	/**
	 * method getNextMajorRevision
	 * 
	 * @param sCurMajor            - String containing current major revision associated with the object
	 * @return                     - Next major revision as a string
	 */
	public String getNextMajorRevision(String sCurMajor, boolean bIncludeCurrent) throws ENOVersioningCoreException, ENOVersioningException {
		_log.trace("--> ENOVersioningPolicy::getNextMajorRevision(<{}>,{})", sCurMajor, bIncludeCurrent);
		String oRes = null;
		if( _majorSequence != null) {
			oRes = _majorSequence.getNextInSequence(sCurMajor, bIncludeCurrent);
		} else {
			if( _sMajorRevisionSequence != null) {
				// Compile the sequence as requested
				_majorSequence = ENOVersioningRevisionSequence.getFromCacheCompileSequence(_sMajorRevisionSequence);
				if( _majorSequence != null) {
					oRes = _majorSequence.getNextInSequence(sCurMajor, bIncludeCurrent);
				}
			}
		} // End of " _majorSequence == null"
		_log.trace("<-- ENOVersioningPolicy::getNextMajorRevision(<{}>) ==> Next: {}", sCurMajor, oRes);
		return( oRes);
	} // End of getNextMajorRevision method


	/**
	 * Returns the first revision in keeping with the policy sequence for a standard revision element
	 * @param context - Clearance associated with a MQL connection to the business object backbone
	 * @param pType - Instance of ENOVersioningType defined for that object
	 * @param cache - cache parameter for external resource (SQL / REST ...)
	 * @return String containing the first revision allowed for the object according to the underlying type
	 * @throws ENOVersioningException - Exception resulting from the usage of the revision generator function
	 */
	public String getFirstRevisionNumber(Context context,ENOVersioningType pType, ENOVersioningCache cache ) throws ENOVersioningException {
		_log.trace("--> ENOVersioningPolicy::getFirstRevisionNumber()");
		String sRes = null;
		ENOVersioningRevisionGenerator pLocalGenerator = null;
		ENOVersioningRevisionSequence pPrimary = null;
		ENOVersioningRevisionSequence pSecond = null;
		// The generator is computed per call, so the policy's stored generator may be overridden
		// by the computed one.
		pLocalGenerator = ENOVersioningRevisionGenerator.getComputedRevisionGenerator(context, this, null);

		// Check if the sequence needs to go to external world to get revisions
		switch( pLocalGenerator.getGeneratorMode()) {
		// Periodic result shape: first block index, block delimiter, primary first, then the
		// policy delimiter and the secondary first when in double index. For example "1" +
		// blockDelim + "A" + delim + "1".
		case 2 : 	// Periodic mode
			// In this mode the first revision is prefixed by the first block index and the block delimiter
			ENOVersioningRevisionSequence vrsp = null;
			ENOVersioningRevisionSequence vrsm = null;
			if( pType != null ) {
				// A primary sequence from the type takes precedence over the policy's own.
				vrsp = pType.getCompilePrimaryRevisionSequence(context);
			} // End of " pType != null"
			if( vrsp == null ) {
				vrsp = getCompilePrimaryRevisionSequence(context);
			}
			vrsm = getCompileSecondaryRevisionSequence();
			// The block index always runs over the sequence "(1-9)", independent of the policy.
			ENOVersioningRevisionSequence vrsBlock = ENOVersioningRevisionSequence.getFromCacheCompileSequence("(1-9)");
			String sBlockDelimiter = ENOVersioningRevisionGenerator.computeBlockDelimiter(context,this,pType);

			if( _log.isTraceEnabled() == true) {
				if( vrsm == null ) {
					_log.trace(" * Primary revision sequence: {} ", vrsp);
				}
				else {
					_log.trace(" * Primary revision sequence: {} / Secondary revision sequence: {} / Delimiter: {} ", vrsp,vrsm, _sDelimiter);
				}
				_log.trace(" * Block delimiter: {} ",sBlockDelimiter);
			}

			// A missing primary or a sequence in mode 0 gives the fixed revision "-".
			if( vrsp == null || vrsp.getMode() == 0) {
				sRes = "-";
			} else {
				if( vrsm != null) {
					// _sDelimiter is concatenated as is; if it is null, the text "null" ends up in
					// the revision.
					sRes = vrsBlock.getFirstInSequence()+sBlockDelimiter+vrsp.getFirstInSequence()+_sDelimiter+vrsm.getFirstInSequence();
				} else {
					sRes = vrsBlock.getFirstInSequence()+sBlockDelimiter+vrsp.getFirstInSequence();
				}
			} // End of " vrsp == null"
			break;
		case 3 :	// External coordinator of Major/Minor revision index 
			// The generator computes the first revision
			sRes = pLocalGenerator.computeFirstRevisionNumber(context, cache, pType, this);
			break;
		// Modes other than 2 and 3 (including simple mode 1) build primary first plus optional
		// delimiter and secondary, with no block prefix.
		default:
			pPrimary = null;
			if( pType != null) {
				pPrimary = pType.getCompilePrimaryRevisionSequence(context);
			} 
			if( pPrimary == null) {
				pPrimary = getCompilePrimaryRevisionSequence(context);
			}
			pSecond = getCompileSecondaryRevisionSequence();

			if( pPrimary == null || pPrimary.getMode() == 0) {
				sRes = "-";
			} else {
				if( pSecond != null) {
					sRes = pPrimary.getFirstInSequence()+_sDelimiter+pSecond.getFirstInSequence();
				} else {
					sRes = pPrimary.getFirstInSequence();
				}
			} // End of " pPrimary == null"
		} // End of switch


		_log.trace("<-- ENOVersioningPolicy::getFirstRevisionNumber() ==> {}", sRes);
		return( sRes);
	} // End of getFirstRevisionNumber method


	/**
	 * Method to save on the DB the new revision sequence defined during the revision process
	 * @param context - Clearance associated with a MQL connection to the business object backbone
	 * @param bPrimary - TRUE if setting primary sequence
	 * @param sSequence - Compiled revision sequence to be saved in the DB
	 * @throws ENOVersioningException Thrown if problem raised in the MQL callout layer
	 */
	public void saveRevisionSequenceOnPolicy(Context context, boolean bPrimary, String sSequence) throws ENOVersioningException {
		_log.trace("--> ENOVersioningPolicy::saveRevisionSequenceOnPolicy(sequence: <{}> as primary: {} on Policy: {})", sSequence, bPrimary,_sRealName);
		if( _log.isTraceEnabled() == true) {
			_log.trace("INFO: Transaction in saveRevisionSequenceOnPolicy (0): {}","" + ENOVersioningItemVersionServices.DisplayTransactionState(context));
		}
		MQLCommand	oMQLC = new MQLCommand();
		try {
			// The defaults mean undefined mode writes the major sequence, but only if sMinOrMaj is
			// set; it never is in that branch, so nothing is written.
			boolean 		bMajor = true;
			boolean 		bUpdate = true;
			String sMinOrMaj = null;
			// The in-memory sequence is updated before the DB write. If the MQL command fails, the
			// object already holds the new sequence while the policy in the DB does not.
			switch( _nRevisionMode) {
			default:
			case undefined:
				break;
			case noRevisionIndex:
				bUpdate = false;
				break;
			case singleIndexMinor:
				if( bPrimary == true) {
					// Minor mode and primary save results in minor sequence update
					bMajor = false;
					sMinOrMaj = sSequence;
					// Let's update the object internal 
					setMinorRevisionSequence(sSequence);
				} else {
					bUpdate = false; // If secondary do nothing
				}
				break;
			case singleIndexMajor:
				if( bPrimary == true) {
					// Major mode and primary save results in major sequence update
					bMajor = true;
					sMinOrMaj = sSequence;
					// Let's update the object internal representation
					setMajorRevisionSequence(sSequence);
				} else {
					bUpdate = false; // If secondary do nothing
				}
				break;
			case doubleIndex:
				if( bPrimary == true) {
					// Primary always goes to major
					bMajor = true;
					sMinOrMaj = sSequence;
					// Let's update the object internal representation
					setMajorRevisionSequence(sSequence);
				} else {
					bMajor = false;
					sMinOrMaj = sSequence;
					// Let's update the object internal representation
					setMinorRevisionSequence(sSequence);
				}
				break;
			} // end of clause on revision code


			// A null sequence skips the DB write; an empty string passes this test and is sent to
			// MQL, although the setter above ignored it.
			if( bUpdate == true && sMinOrMaj != null) {
				boolean 	   bMQLStatus = false;
				int		      nMQLStatus = 0;
				if( bMajor) {
					bMQLStatus = oMQLC.executeCommand(context, "modify policy $1 majorsequence $2", new String[] {_sRealName, sMinOrMaj });
				} else {
					bMQLStatus = oMQLC.executeCommand(context, "modify policy $1 minorsequence $2", new String[] {_sRealName, sMinOrMaj });
				}
				if( bMQLStatus == false) { 	
					// Error cannot update policy throw an exception
					_log.trace("ERROR: Update Revision sequence {} on Policy {} (Major: {}) failed with error: {}", sMinOrMaj, _sRealName, bMajor, oMQLC.getError());
					throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.UpdateRevisionSequence","policy",_sRealName);
				} else {
					// Runtime Trace Statement
					_log.trace("INFO: Update Revision sequence {} on Policy {} (Major: {}) ", sMinOrMaj, _sRealName, bMajor);
					if( _log.isTraceEnabled() == true) {
						_log.trace("INFO: Transaction in saveRevisionSequenceOnPolicy (1): {}","" + ENOVersioningItemVersionServices.DisplayTransactionState(context));
					}
				} // End of "bMQLStatus == false" 
			} 
		} catch (MatrixException e) {
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.UpdateRevisionSequence",e,new String[] { "policy", _sRealName});
		}
		_log.trace("<-- ENOVersioningPolicy::saveRevisionSequenceOnPolicy() with DB update");
	} // End of saveRevisionSequenceOnPolicy method



	/**
	 * Method to return alias of specific maturity state
	 * @return Alias of state
	 */
	public String getMaturityStateAlias(String stateName) {
		return getAliasMaturityState().get(stateName);
	}

	/**
	 * Method to return the revision generator associated with the policy
	 * @return Revision generator associated with the policy
	 */
	public ENOVersioningRevisionGenerator getRevisionGenerator() {
		return( _codeGenerator);
	} // End of getRevisionGenerator method


	/**
	 * Method to return the revision generator name associated with the policy
	 * @return Revision generator name associated with the policy
	 */
	public String getRevisionGeneratorName() {
		String sRes = null;
		if( _codeGenerator != null) {
			sRes = _codeGenerator.getName();
		}
		return( sRes);
	} // End of getRevisionGeneratorName method


	/**
	 * Method to return the revision generator ID associated with the policy
	 * @return Revision generator ID associated with the policy
	 */
	public String getRevisionGeneratorId() {
		String sRes = null;
		if( _codeGenerator != null) {
			sRes = _codeGenerator.getScriptId();
		}
		return( sRes);
	} // End of getRevisionGeneratorId method


	/**
	 * Method to set the revision generator associated with the policy
	 * 
	 * @param pGenerator		Generator to be associated with the policy
	 */
	public void setRevisionGenerator(ENOVersioningRevisionGenerator pGenerator) {
		if( _log.isTraceEnabled()) {
			if( pGenerator == null) {
				_log.trace(" -- ENOVersioningPolicy::setRevisionGenerator(reset)");
			} else {
				_log.trace(" -- ENOVersioningPolicy::setRevisionGenerator({})", pGenerator.getScriptId());
			}
		}
		_codeGenerator = pGenerator;
	} // End of setRevisionGenerator method


	/**
	 * Method to set the revision generator associated with the policy.
	 * In addition to setting the policy mode this method perform a DB update to preserve these info on the Policy
	 * 
	 * @param context  Clearance associated with a MQL connection to the business object backbone
	 * @param pGenerator		Generator to be associated with the policy
	 * 
	 * @throws ENOVersioningException
	 */
	public void setRevisionGenerator(Context context, ENOVersioningRevisionGenerator pGenerator) throws ENOVersioningException {
		// The generator can be null
		int nGeneratorMode = 0;
		if( pGenerator != null) {
			nGeneratorMode = pGenerator.getGeneratorMode();
			_log.trace("--> ENOVersioningPolicy::setRevisionGenerator({}) with DB update", pGenerator.getScriptId());
		} else {
			_log.trace("--> ENOVersioningPolicy::setRevisionGenerator(reset) with DB update");
		}
		MQLCommand	oMQLC = new MQLCommand();

		// A null generator yields mode 0 and removes the property. Modes 1 to 3 store the
		// generator's script id, which the loading constructor later reads back as the generator
		// mode key.
		switch( nGeneratorMode ) {
		case 0 : 	// No generator: remove the generator property from the policy
			try {
				// The return status of executeCommand is not checked here, so only a thrown
				// MatrixException reports a failure.
				oMQLC.executeCommand(context, "modify policy $1 remove property $2", new String[] {_sRealName, "IPML.VersionBranchGeneratorMode"});
			} catch (MatrixException e) {
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AccessVersionNumberGenerator", new String[] { "Failed to reset Generator mode on Policy" });
			}
			// Update policy cache
			setRevisionGenerator(null);
			break;
		case 1 : 	// Simple mode
		case 2 : 	// Periodic mode
		case 3 :	// External coordinator of Major/Minor revision index
			try {
				oMQLC.executeCommand(context, "modify policy $1 add    property $2 value $3", new String[] {_sRealName, "IPML.VersionBranchGeneratorMode", pGenerator.getScriptId()});
			} catch (MatrixException e) {
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AccessVersionNumberGenerator", e,new String[] { "Failed to set Generator mode on Policy" });
			}
			// Update policy cache
			setRevisionGenerator(pGenerator);
			break;
		default:
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AccessVersionNumberGenerator", new String[] { "Invalid mode" });
		} // End of switch on getGeneratorMode

		// Runtime trace display
		_log.trace("<-- ENOVersioningPolicy::setRevisionGenerator() with DB update");
	} // End of setRevisionGenerator method


	/**
	 * Method to retrieve isAutoPromoteNeeded Policy Constant from the MQL property
	 * @return	TRUE   if we need to auto promote first minor if not revised during Revise process.
	 * @throws ENOVersioningException 
	 */
	public static boolean isAutoPromoteNeeded(Context context) throws ENOVersioningException {
		_log.trace("--> ENOVersioningPolicy::isAutoPromoteNeeded()");
		boolean     bRes = false;
		try {
			// Auto promote needs the expression to be TRUE, a user who is not a system user, and
			// the login solution "Team"; any other case returns false.
			String sPromProp = ENOVersioningMQL.run(context,"print  expression $1 select $2 dump", new String[] {"VPLMAutoPromoteFirstMinorRev", "value" }).trim();
			if( "TRUE".equalsIgnoreCase( sPromProp ) == true) {
				bRes = true;
				String sUserLogin   = context.getUser();
				String sIsSystem = ENOVersioningMQL.run(context,"print person $1 select $2 dump;", new String[] {	sUserLogin, "system" }).trim();
				if( "TRUE".equalsIgnoreCase( sIsSystem ) == true) {
					_log.debug("WARNING : Current user has System privileges");    // The current user has system privileges
					bRes = false;
				} else {
					String sCurrentSolution = SolutionServices.getService(context).getSolutionAndFamilyFromContext(context).getSolutionName();
					if(	"Team".equalsIgnoreCase(sCurrentSolution) == false) {
						_log.debug("WARNING : Login solution == {}",sCurrentSolution);
						bRes = false;
					}
				}
			}
		} catch (FrameworkException e) {
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.Query",e);
		} catch ( Exception e) {
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.Query",e);
		} // End of try/catch

		_log.trace("--> ENOVersioningPolicy::isAutoPromoteNeeded() --> {}", bRes);
		return( bRes);
	} // End of isAutoPromoteNeeded method

	/**
	 * Builds the maturity graph of the policy from its states
	 * @param context Clearance associated with a MQL connection to the business object backbone
	 * @return Maturity graph of the policy
	 */
	public MaturityGraph getMaturityGraph(Context context) throws ENOVersioningException {		 
			String policyName = _sRealName;
			_log.trace("--> ENOVersioningPolicy::getMaturityGraph({})", policyName);
			// The built graph is never assigned to _maturityGraph, so each call past this check
			// queries the states again.
			if( _maturityGraph != null ) {
				return( _maturityGraph);
			} else {
				// The graph is named after the real name, so its states and transitions are queried by
				// real name, like the other MQL calls in this class.
				final String POLICY_QUERY = "print policy '$1' select '$2' dump '$3'";

				MaturityGraph oMatG = new MaturityGraph(policyName);
				
				String maturityState 	= ENOVersioningMQL.run( context, POLICY_QUERY, new String[] { policyName, "state","#" });
				// States are split on "#", the dump separator passed as $3; an empty result still
				// yields one state built from the empty string.
				String[] sStates = maturityState.split("#");

				for (String state : sStates) {
					MaturityState oMatS  = new MaturityState(state);
					oMatG.addMaturityState(oMatS);
				}

				oMatG.computeTransitionsForEachState(context);

				_log.trace("<-- ENOVersioningPolicy::getMaturityGraph()");
				return( oMatG);
			}
	}


	/**
	 * It returns the live map, not a copy; callers writing to it change the aliases for every user
	 * of this policy.
	 */
	public Map<String, String> getAliasMaturityState() {
		return this.aliasMaturityState;
	}

	/**
	 * 
	 * @return TRUE if policy is an iteration policy
	 */
	public boolean isIterationPolicy() {
		return( _isIterationPolicy);
	} // End of isIterationPolicy method


	// Keys of the maturity state aliases
	public static final String   	PRIVATE = "PRIVATE";					
	public static final String   	IN_WORK = "IN_WORK";										
	public static final String   	FROZEN  = "FROZEN";											
	public static final String   	RELEASED = "RELEASED";											
	public static final String   	OBSOLETE = "OBSOLETE";										


} // End of ENOVersioningPolicy class
