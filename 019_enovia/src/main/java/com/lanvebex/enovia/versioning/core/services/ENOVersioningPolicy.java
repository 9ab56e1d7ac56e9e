package com.lanvebex.enovia.versioning.core.services;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionGenerator;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequenceManager;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningDBException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningIllegalInputException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningIllegalOperationException;
import com.lanvebex.enovia.versioning.core.services.maturityGraph.MaturityGraph;
import com.lanvebex.enovia.versioning.core.services.maturityGraph.MaturityState;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningMQL;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.plmsolution.SolutionServices;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Class responsible to store the policy revision characteristics: <br/>
 * - The symbolic and the real name of the policy<br/>
 * - The compiled sequence for Major and Minor<br/>
 * - The mode of the policy (Minor Only, Major only, Major/Minor)<br/>
 */
public class ENOVersioningPolicy
{
	/**
	 * The mode decides which of the Major and Minor sequences act as primary and secondary.
	 */
	public enum Mode {
		/** The policy does not support Non Linear Versioning.<br> */
		undefined,
		/** The policy does not use R/R indexes.<br> */
		noRevisionIndex,
		/** Support Non Linear Versioning with only Minor revision sequence.<br> */
		singleIndexMinor,
		/** Support Non Linear Versioning with only Major revision sequence.<br> */
		singleIndexMajor,
		/** Support Non Linear Versioning with Minor & Major revision sequences.<br> */
		doubleIndex
	}
	
	private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

	/**
	 * The real name is used in database commands; the symbolic name is used to read the maturity
	 * states.
	 */
	private String						_sSymbolName				= null;
	private String						_sRealName					= null;
	private Mode						_nRevisionMode				= Mode.undefined;
	private String						_sMajorRevisionSequence		= null;
	private String						_sMinorRevisionSequence		= null;
	private String						_sDelimiter					= null;
	private String						_sModified					= null;
	private ENOVersioningRevisionSequence	_majorSequence				= null;
	private ENOVersioningRevisionSequence	_minorSequence				= null;
    private ENOVersioningRevisionGenerator	_codeGenerator				= null;

    private boolean isIterationPolicy = false;
    private String						_graphProperty				= null;
    private String _sPrimaryRevisionSequence	= null;
    private ENOVersioningRevisionSequence _primarySequence = null;

    private MaturityGraph _maturityGraph = null;
    
    private Map<String, String> aliasMaturityState = new HashMap<>();

	
	public static final String PRIVATE	= "PRIVATE";
	public static final String IN_WORK	= "IN_WORK";
	public static final String FROZEN	= "FROZEN";
	public static final String RELEASED	= "RELEASED";
	public static final String OBSOLETE	= "OBSOLETE";
	
	
	/**
	 * Default constructor
	 * 
	 * @param sSymbolName : the symbolic name of the policy
	 * @param sRealName : the real name of the policy
	 * @param nMode : the Major/Minor mode of the policy @see Mode
	 * @param sMajor : the revision sequence to be used for Major
	 * @param sMinor : the revision sequence to be used for Minor
	 * @param sDelimiter : the optional delimiter to be used between Major & Minor
	 */
	public ENOVersioningPolicy(String  sSymbolName,
						String  sRealName,
						Mode    nMode,
						String  sMajor,
						String  sMinor,
						String  sDelimiter)
	{
		_sSymbolName			= sSymbolName;
		_sRealName				= sRealName;
		_sModified				= "";
		_nRevisionMode			= nMode;
		_sMajorRevisionSequence	= sMajor;
		_sMinorRevisionSequence	= sMinor;
		_sDelimiter				= sDelimiter;
	}
	
	/**
	 * Constructor with the last modified stamp of the policy definition
	 * 
	 * @param sSymbolName : the symbolic name of the policy
	 * @param sRealName : the real name of the policy
	 * @param sModified : the last modified stamp of the policy definition
	 * @param nMode : the Major/Minor mode of the policy @see Mode
	 * @param sMajor : the revision sequence to be used for Major
	 * @param sMinor : the revision sequence to be used for Minor
	 * @param sDelimiter : the optional delimiter to be used between Major & Minor
	 */
	public ENOVersioningPolicy(String  sSymbolName,
						String  sRealName,
						String	sModified,
						Mode    nMode,
						String  sMajor,
						String  sMinor,
						String  sDelimiter)
	{
		_sSymbolName			= sSymbolName;
		_sRealName				= sRealName;
		_sModified				= sModified;
		_nRevisionMode			= nMode;
		_sMajorRevisionSequence	= sMajor;
		_sMinorRevisionSequence	= sMinor;
		_sDelimiter				= sDelimiter;
	}
	
	/**
	 * Provide a String representation of the Policy <br/>
	 * Policy named "<Real Name>" (Symbolic name: "<Symblic Name>") last modified "<sModified>" <Mode: [No revision support|single Minor|single Major|double Index]><br/>[ for iteration context][ Authorized intent: <Property name>]<br/>
	 * * Major revision sequence: "<sMajor>"]<br/>
	 * [* Minor revision sequence: "<sMinor>"]<br/>
	 * [* Minor revision string compile form: <sMinor>]<br/>
	 * ...<br/>
	 */
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append("Policy named \"").append(_sRealName).append("\" (Symbolic name: \"").append(_sSymbolName).append("\") last modified \"").append(_sModified).append("\" ");

		switch (_nRevisionMode)
		{
			case noRevisionIndex:
				sb.append("No revision support");
				break;
			case singleIndexMinor:
				sb.append("single Minor mode");
				break;
			case singleIndexMajor:
				sb.append("single Major mode");
				break;
			case doubleIndex:
				sb.append("double Index mode");
				break;
			default:
				sb.append("undefined mode");
				break;
		};
		
		if(isIterationPolicy())
		{
			sb.append(" for iteration context");			
		}		
		if(_graphProperty !=null)
		{
			sb.append(" Authorized intent: ").append(_graphProperty);
		}
		
		if (hasMajorSequence())
		{
			sb.append("\n * Major revision sequence: \"").append(_sMajorRevisionSequence).append("\"");
		}
		if (hasMinorSequence())
		{
			sb.append("\n * Minor revision sequence: \"").append(_sMinorRevisionSequence).append("\"");
		}
		if (hasPrimarySequence())
		{
			// This line prints the primary sequence under the "Minor" label.
			sb.append("\n * Minor revision sequence: \"").append(_sPrimaryRevisionSequence).append("\"");
		}
		if (_sDelimiter != null && !_sDelimiter.isEmpty())
		{
			sb.append("\n * Delimiter to be used between Major & Minor revision: \"").append(_sDelimiter).append("\"");
		}
		
		if (_majorSequence != null)
		{
			sb.append("\n * Major revision string compile form: <").append(_majorSequence.toString()).append(">");
		}
		if (_minorSequence != null)
		{
			sb.append("\n * Minor revision string compile form: <").append(_minorSequence.toString()).append(">");
		}
		if (_primarySequence != null)
		{
			sb.append("\n * Primary Extended Revision Sequence: <").append(_primarySequence.toString()).append(">");
		}
		
		if (_codeGenerator == null)
		{
			sb.append("\n * No override of version # generator set");
		}
		else
		{
			sb.append("\n").append(_codeGenerator.toString());
		}
		
		for(Map.Entry<String, String> entry : getAliasMaturityState().entrySet())
		{
			sb.append("\n * ")
				.append(entry.getKey())
				.append(" maturity state is associated to <")
				.append(entry.getValue())
				.append(">");			
		}

		return sb.toString();
	}
	
	
	/**
	 * @return the symbolic name
	 */
	public String getSymbolName()
	{
		return _sSymbolName;
	}
	
	/**
	 * @return the real name
	 */
	public String getRealName()
	{
		return _sRealName;
	}
	
	/**
	 * @return the Major/Minor mode for the policy
	 */
	public Mode getMode()
	{
		return _nRevisionMode;
	}
	
	public String getLastModifiedStamp(){
		return _sModified;
	}
	
	/**
	 * @return the major revision sequence definition
	 */
	public String getMajorRevisionSequence()
	{
		return _sMajorRevisionSequence;
	}
	
	/**
	 * Set the major revision sequence and force the sequence to parse again by nullifying
	 * the current compile sequence
	 * 
	 * @param sequence : the renamed revision sequence (could be null)
	 */
	public void setMajorRevisionSequence(String sequence){
		// Null or empty input is ignored so an existing sequence is never cleared; a real change
		// also drops the compiled form so it is rebuilt on next use.
		if(sequence == null || sequence.isEmpty()){ // Skip
		}
		else{
			_sMajorRevisionSequence  = sequence;
			_majorSequence	= null;
		}
	}
		
	/**
	 * @return the minor revision sequence definition
	 */
	public String getMinorRevisionSequence()
	{
		return _sMinorRevisionSequence;
	}
	
	/**
	 * Set the minor revision sequence and force the sequence to parse again by nullifying
	 * the current compile sequence
	 * 
	 * @param sequence : the renamed revision sequence (could be null)
	 */
	public void setMinorRevisionSequence(String sequence){
		if(sequence == null || sequence.isEmpty()){ // Skip
		}
		else{
			_sMinorRevisionSequence  = sequence;
			_minorSequence	= null;
		}
	}
	
	public String getPrimaryRevisionSequence(){
		return _sPrimaryRevisionSequence;
	}
	
	/**
	 * Same rule as the Major and Minor setters: null or empty is ignored, otherwise the compiled
	 * template is dropped for lazy reloading.
	 */
	public void setPrimaryRevisionSequence(String sequence){
		if(sequence == null || sequence.isEmpty()){ // Skip
		}
		else{
			_sPrimaryRevisionSequence = sequence;
			_primarySequence = null;
		}
	}
	
	public boolean hasPrimarySequence(){
		return( _sPrimaryRevisionSequence != null && ! _sPrimaryRevisionSequence.isEmpty());
	}
	
	/**
	 * @return the delimiter which will be used between major & minor character string
	 */
	public String getDelimiter()
	{
		return _sDelimiter;
	}
	
	/**
	 * @return true if there is a defined minor revision sequence
	 */
	public boolean hasMinorSequence()
	{
		return (_sMinorRevisionSequence != null && !_sMinorRevisionSequence.isEmpty());
	}
	
	/**
	 * @return true if there is a defined major revision sequence
	 */
	public boolean hasMajorSequence()
	{
		return (_sMajorRevisionSequence != null && !_sMajorRevisionSequence.isEmpty());
	}
	
	/**
	 * @return the compiled Major revision sequence (will parse the sequence string on demand)
	 * @throws ENOVersioningException 
	 */
	public ENOVersioningRevisionSequence getCompileMajorRevisionSequence() throws ENOVersioningException
	{
		// Compiled lazily from the sequence string and kept until the string changes.
		if ((_majorSequence == null) && (_sMajorRevisionSequence != null))
		{
			_majorSequence = ENOVersioningRevisionSequence.getFromCacheCompileSequence(_sMajorRevisionSequence);
		}
		return _majorSequence;
	}
	
	/**
	 * @return the compiled Minor revision sequence (will parse the sequence string on demand)
	 * @throws ENOVersioningException 
	 */
	public ENOVersioningRevisionSequence getCompileMinorRevisionSequence() throws ENOVersioningException
	{
		if ((_minorSequence == null) && (_sMinorRevisionSequence != null))
		{
			_minorSequence = ENOVersioningRevisionSequence.getFromCacheCompileSequence(_sMinorRevisionSequence);
		}
		return _minorSequence;
	}
	
	public String getNonLinearVersionPropertyValue()
	{
		return _graphProperty;
	}
	
	public void setNonLinearVersionPropertyValue(String data)
	{
		_graphProperty = data;
	}
	
	public ENOVersioningRevisionSequence getCompilePrimaryRevisionSequence(Context context) throws ENOVersioningException {
		
		_log.trace("--> ENOVersioningPolicy::getCompilePrimaryRevisionSequence()");
		
		ENOVersioningRevisionSequence rpm = null;

		// The primary template is resolved by name through the sequence manager with the context,
		// unlike Major and Minor, which are compiled from their own strings.
		if ((_primarySequence == null) && (_sPrimaryRevisionSequence != null))
		{
			_primarySequence = ENOVersioningRevisionSequenceManager.getRevisionTemplateByName( context, _sPrimaryRevisionSequence);
		}
		
		// Mode decides which sequence stands as primary: a declared primary template wins in
		// single or double index modes, otherwise Minor for singleIndexMinor and Major for the
		// others.
		switch( _nRevisionMode )
		{
			// Modes without an index rule (undefined, noRevisionIndex) ignore the primary template
			// and take Major, falling back to Minor.
			default:
				rpm = getCompileMajorRevisionSequence();
				if(rpm == null)
				{
					rpm = getCompileMinorRevisionSequence();
				}
				break;
			case singleIndexMinor:
				if(_primarySequence != null){
					rpm = _primarySequence;
				}
				else{
					rpm = getCompileMinorRevisionSequence();
				}
				break;
				
			case doubleIndex :
			case singleIndexMajor: 
				if(_primarySequence != null){
					rpm = _primarySequence;
				}
				else{
					rpm = getCompileMajorRevisionSequence();
				}
				break;
		}
		_log.trace("<-- ENOVersioningPolicy::getCompilePrimaryRevisionSequence()");
		return rpm;
	}


	public String getInheritedPrimaryRevisionSequence()
	{
		
		_log.trace("--> ENOVersioningPolicy::getInheritedPrimaryRevisionSequence({})",_sRealName);
		String primary_sequence = _sPrimaryRevisionSequence;
		
		// Only when no primary sequence is declared is one inherited from Major or Minor by mode;
		// the raw string is returned, not a compiled form.
		if (_sPrimaryRevisionSequence == null){

			_log.trace("+ No Primary Extended Revision Sequence declared");
			
			switch(_nRevisionMode){
				default:
					primary_sequence = this.getMajorRevisionSequence();
					if( primary_sequence == null){
						primary_sequence = this.getMinorRevisionSequence();
					}
					break;
		
				case doubleIndex:
				case singleIndexMajor:
					primary_sequence = this.getMajorRevisionSequence();
					break;
					
				case singleIndexMinor:
					primary_sequence = this.getMinorRevisionSequence();
					break;
			}
		}
		_log.trace("<-- ENOVersioningPolicy::getInheritedPrimaryRevisionSequence() ==> {}",primary_sequence);
		return primary_sequence;
	}
	
	/**
	 * If not on doubleIndex mode, return null<br/>
	 * If on doubleIndex mode, return the compiled minor revision sequence
	 * 
	 * @return the compiled minor sequence (null in case of single Revision mode)
	 * @throws ENOVersioningException 
	 */
	public ENOVersioningRevisionSequence getCompileSecondaryRevisionSequence() throws ENOVersioningException
	{
		ENOVersioningRevisionSequence rs = null;
			
		// Only doubleIndex has a secondary sequence; every other mode returns null even if a Minor
		// sequence is set.
		if (_nRevisionMode == Mode.doubleIndex)
		{
			rs = getCompileMinorRevisionSequence();
		}
		return rs;
	}
	
	/**
	 * @return the first valid entry string from the Minor revision sequence
	 * @throws ENOVersioningException 
	 */
	public String getFirstInMinorSequence() throws ENOVersioningException
	{
		String sValue = null;
		
		// Reuses the compiled sequence or compiles it on demand; with no Minor sequence string the
		// result is null.
		if (_minorSequence != null)
		{
			sValue = _minorSequence.getFirstInSequence();
		}
		else if (_sMinorRevisionSequence != null)
		{
			_minorSequence = ENOVersioningRevisionSequence.getFromCacheCompileSequence(_sMinorRevisionSequence);
			if (_minorSequence != null)
			{
				sValue = _minorSequence.getFirstInSequence();
			}
		}
		return sValue;
	}
	
	/**
	 * @return the first valid entry string from the Major revision sequence
	 * @throws ENOVersioningException 
	 */
	public String getFirstInMajorSequence() throws ENOVersioningException
	{
		String sValue = null;
		
		if (_majorSequence != null)
		{
			sValue = _majorSequence.getFirstInSequence();
		}
		else if (_sMajorRevisionSequence != null)
		{
			_majorSequence = ENOVersioningRevisionSequence.getFromCacheCompileSequence(_sMajorRevisionSequence);
			if (_majorSequence != null)
			{
				sValue = _majorSequence.getFirstInSequence();
			}
		}
		return sValue;
	}

	/**
	 * @return the nth iteem valid entry string from the Minor revision sequence
	 * @throws ENOVersioningException 
	 */
	public String getNthInMinorSequence(int nth) throws ENOVersioningException
	{
		String sValue = null;
		
		if (_minorSequence != null)
		{
			sValue = _minorSequence.getNthInSequence(nth);
		}
		else if (_sMinorRevisionSequence != null)
		{
			_minorSequence = ENOVersioningRevisionSequence.getFromCacheCompileSequence(_sMinorRevisionSequence);
			if (_minorSequence != null)
			{
				sValue = _minorSequence.getNthInSequence(nth);
			}
		}
		return sValue;
	}
	
	/**
	 * @return the nth valid entry string from the Major revision sequence
	 * @throws ENOVersioningException 
	 */
	public String getNthInMajorSequence(int nth) throws ENOVersioningException
	{
		String sValue = null;
		
		if (_majorSequence != null)
		{
			sValue = _majorSequence.getNthInSequence(nth);
		}
		else if (_sMajorRevisionSequence != null)
		{
			_majorSequence = ENOVersioningRevisionSequence.getFromCacheCompileSequence(_sMajorRevisionSequence);
			if (_majorSequence != null)
			{
				sValue = _majorSequence.getNthInSequence(nth);
			}
		}
		return sValue;
	}
	
	/**
	 * Compute the next minor sequence by taking into account all the parameters present
	 * inside the Minor compile sequence
	 * 
	 * @param sCurrent : the current Minor revision
	 * @param bCycle : true (By contract) to expect a roll over from last back to first
	 * @return the next Minor revision after sCurrent
	 * @throws ENOVersioningException 
	 */
	public String getNextMinorRevision(String sCurrent, boolean bCycle) throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningPolicy::getNextMinorRevision(<{}>,{})",sCurrent,bCycle);
		String sValue = null;
		
		// The bCycle flag is passed straight to the compiled sequence, which decides the roll over
		// from last to first.
		if (_minorSequence != null)
		{
			sValue = _minorSequence.getNextInSequence(sCurrent, bCycle);
		}
		else if (_sMinorRevisionSequence != null)
		{
			_minorSequence = ENOVersioningRevisionSequence.getFromCacheCompileSequence(_sMinorRevisionSequence);
			if (_minorSequence != null)
			{
				sValue = _minorSequence.getNextInSequence(sCurrent, bCycle);
			}
		}
		_log.trace("<-- ENOVersioningPolicy::getNextMinorRevision(<{}>) ==> Next: {}",sCurrent,sValue);
		return sValue;
	}
	
	/**
	 * Compute the next major sequence by taking into account all the parameters present
	 * inside the Major compile sequence
	 * 
	 * @param sCurrent : the current Major revision
	 * @param bCycle : true (By contract) to expect a roll over from last back to first
	 * @return the next Major revision after sCurrent
	 * @throws ENOVersioningException 
	 */
	public String getNextMajorRevision(String sCurrent, boolean bCycle) throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningPolicy::getNextMajorRevision(<{}>,{})",sCurrent,bCycle);
		String sValue = null;
		
		if (_majorSequence != null)
		{
			sValue = _majorSequence.getNextInSequence(sCurrent, bCycle);
		}
		else if (_sMajorRevisionSequence != null)
		{
			_majorSequence = ENOVersioningRevisionSequence.getFromCacheCompileSequence(_sMajorRevisionSequence);
			if (_majorSequence != null)
			{
				sValue = _majorSequence.getNextInSequence(sCurrent, bCycle);
			}
		}
		_log.trace("<-- ENOVersioningPolicy::getNextMajorRevision(<{}>) ==> Next: {}",sCurrent,sValue);
		return sValue;
	}

	/**
	 * Compute the first revision number according to the revision generator mode
	 * and the primary/secondary revision sequences
	 * 
	 * @param context
	 * @param type : the type whose primary revision sequence takes precedence (could be null)
	 * @param cache
	 * @return the first revision number, "-" if no usable primary sequence
	 * @throws ENOVersioningException 
	 */
	public String getFirstRevisionNumber(Context context, ENOVersioningType type, ENOVersioningCache cache) throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningPolicy::getFirstRevisionNumber()");
		String sFirstRevision = null;		
		
		ENOVersioningRevisionGenerator computer = ENOVersioningRevisionGenerator.getComputedRevisionGenerator(context, this, null);
		ENOVersioningRevisionSequence primary_compile = null;
		ENOVersioningRevisionSequence secondary_compile = null;
		
		ENOVersioningRevisionSequence extended_primary = null;
		String delimiter = null;

		/* Delegation to a JPO or Native code */
		switch(computer.getGeneratorMode()){
			
			// Generator mode 3 delegates the whole computation to the generator; type and cache
			// are passed through unchanged.
			case 3:
				sFirstRevision = computer.computeFirstRevisionNumber(context, cache, type, this);
				break;
			case 2:

				// A primary sequence on the type takes precedence; the policy's own primary
				// sequence is only the fallback when the type is null or has none.
				if(type != null){
					primary_compile = type.getCompilePrimaryRevisionSequence(context);
				}
				if(primary_compile == null){
					primary_compile = this.getCompilePrimaryRevisionSequence(context);
				}
				secondary_compile = getCompileSecondaryRevisionSequence();
				extended_primary = ENOVersioningRevisionSequence.getFromCacheCompileSequence("(1-9)");
				delimiter = ENOVersioningRevisionGenerator.computeBlockDelimiter(context, null, null, this);
				
				if(_log.isTraceEnabled()){
					if(secondary_compile == null){
						_log.trace(" * Primary revision sequence: {} ",primary_compile);
					}
					else{
						_log.trace(" * Primary revision sequence: {} / Secondary revision sequence: {} / Delimiter: {} ", primary_compile, secondary_compile, _sDelimiter);
					}
					_log.trace(" * Block delimiter: {} ", delimiter);					
				}

				// A mode of 0 on the compiled primary sequence, or no sequence at all, gives the
				// placeholder "-" and no concatenation.
				if( primary_compile == null || primary_compile.getMode()  == 0){
					sFirstRevision = "-";
				}
				else if(secondary_compile !=null){
					// Generator mode 2 prefixes the revision with a block taken from the fixed
					// "(1-9)" sequence and a block delimiter, then primary, the policy delimiter
					// and secondary.
					sFirstRevision = extended_primary.getFirstInSequence() + delimiter + primary_compile.getFirstInSequence() + _sDelimiter + secondary_compile.getFirstInSequence();
				}
				else{
					sFirstRevision = extended_primary.getFirstInSequence() + delimiter + primary_compile.getFirstInSequence();
				}
				break;
				
			default:
			
				if(type != null){
					primary_compile = type.getCompilePrimaryRevisionSequence(context);
				}
				if(primary_compile == null){
					primary_compile = this.getCompilePrimaryRevisionSequence(context);
				}
				secondary_compile = getCompileSecondaryRevisionSequence();

				if( primary_compile == null || primary_compile.getMode()  == 0){
					sFirstRevision = "-";
				}
				else if(secondary_compile !=null){
					// With a secondary sequence, _sDelimiter is concatenated as is, so a null
					// delimiter shows up as the text "null" in the revision.
					sFirstRevision = primary_compile.getFirstInSequence() + _sDelimiter + secondary_compile.getFirstInSequence();
				}
				else{
					sFirstRevision = primary_compile.getFirstInSequence();
				}
				break;
		}

		_log.trace("<-- ENOVersioningPolicy::getFirstRevisionNumber() ==> {}",sFirstRevision);
		return sFirstRevision;
	}

	/**
	 * Store the revision sequence on the policy in the database
	 * 
	 * @param context
	 * @param primary : true to update the primary sequence, false for the secondary one
	 * @param revisionSequence : the revision sequence to store
	 * @throws ENOVersioningException 
	 */
	public void saveRevisionSequenceOnPolicy(Context context, boolean primary, String revisionSequence) throws ENOVersioningException{
		_log.trace("--> ENOVersioningPolicy::saveRevisionSequenceOnPolicy(sequence: <{}> as primary: {} on Policy: {})", revisionSequence, primary, _sRealName);

		if(_log.isTraceEnabled()){
			_log.trace("INFO: Transaction in saveRevisionSequenceOnPolicy (0): {}", ENOVersioningItemVersionServices.DisplayTransactionState(context));
		}

		boolean isMajor = true;
		String actual_sequence = null;
		boolean bOk;

		MQLCommand mqlCmd = new MQLCommand();
		try{
			// Only the sequence matching the mode and the primary flag is updated; every other
			// combination leaves actual_sequence null and runs no command.
			switch(_nRevisionMode){
				default :
					break;
				case singleIndexMinor:
					if( primary ){						
						isMajor = false;
						actual_sequence = revisionSequence;
						// The in-memory sequence is set before the database update, so a failed
						// update leaves this object ahead of the stored policy.
						this.setMinorRevisionSequence(revisionSequence);
					}
					break;
					
				case singleIndexMajor:
					if( primary ){						
						isMajor = true;
						actual_sequence = revisionSequence;
						this.setMajorRevisionSequence(revisionSequence);
					}
					break;
					
				case doubleIndex:
					if( primary ){						
						isMajor = true;
						actual_sequence = revisionSequence;
						this.setMajorRevisionSequence(revisionSequence);
					}
					else{
						isMajor = false;
						actual_sequence = revisionSequence;
						this.setMinorRevisionSequence(revisionSequence);
					}
			}
			if(actual_sequence != null){
				if( isMajor ){
					// The sequence is passed as a command argument, not spliced into the command
					// text.
					bOk = mqlCmd.executeCommand(context, "modify policy $1 majorsequence $2",
							new String[] {_sRealName, actual_sequence});
				}
				else{
					bOk = mqlCmd.executeCommand(context, "modify policy $1 minorsequence $2",
							new String[] {_sRealName, actual_sequence});
				}
	
				// A false result from the command is turned into a check exception; a
				// MatrixException instead becomes a database exception below.
				if (!bOk)
				{
					_log.trace("ERROR: Update Revision sequence {} on Policy {} (Major: {}) failed with error: {}", actual_sequence, _sRealName, isMajor, mqlCmd.getError() );
					throw new ENOVersioningCheckException(context,"NonLinearVersioning.Error.UpdateRevisionSequence", "policy", _sRealName);
				}
				else{
					_log.trace("INFO: Update Revision sequence {} on Policy {} (Major: {}) ", actual_sequence, _sRealName, isMajor);
					if(_log.isTraceEnabled()){
						_log.trace("INFO: Transaction in saveRevisionSequenceOnPolicy (1): {}", ENOVersioningItemVersionServices.DisplayTransactionState(context));
					}					
				}
			}
	
		}
		catch (MatrixException bypass) {
			throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.UpdateRevisionSequence", bypass, "policy", _sRealName);
		}
		_log.trace("<-- ENOVersioningPolicy::saveRevisionSequenceOnPolicy() with DB update");
	}
	
	public boolean getIterationMode(){
		return this.isIterationPolicy();
	}

	public String getMaturityStateAlias(String state){
		return getAliasMaturityState().get(state);
	}

	public ENOVersioningRevisionGenerator getRevisionGenerator(){
		return _codeGenerator;
	}
	
	/**
	 * 
	 * @return the name of the Revision Generator set on the Policy, null if none is set
	 */
	public String getRevisionGeneratorName(){
		String sName = null;
		if(_codeGenerator != null){
			sName = _codeGenerator.getName();
		}
		return sName;
	}
	
	public String getRevisionGeneratorId(){
		String sId = null;
		if(_codeGenerator != null){
			sId = _codeGenerator.getScriptId();
		}
		return sId;
	}
	
	/**
	 * Set the Revision Generator in memory only
	 * 
	 * @param generator : the generator selected at Policy level, null to reset
	 * 
	 * @see setRevisionGenerator(Context, ENOVersioningRevisionGenerator) if the Policy is to be updated in the database
	 */
	public void setRevisionGenerator( ENOVersioningRevisionGenerator generator ){
		
		if(_log.isTraceEnabled()){
			if(generator == null){
				_log.trace(" -- ENOVersioningPolicy::setRevisionGenerator(reset)");
			}
			else{
				_log.trace(" -- ENOVersioningPolicy::setRevisionGenerator({})",generator.getScriptId());
			}
		}
		_codeGenerator = generator;
	}
	
	/**
	 * Store the Revision Generator on the Policy, removing the generator property if null
	 * 
	 * @param context
	 * @param generator : the generator to be used, null to switch back to default
	 * @throws ENOVersioningException 
	 * 
	 * @see getRevisionGeneratorName()
	 */
	public void setRevisionGenerator(Context context, ENOVersioningRevisionGenerator generator ) throws ENOVersioningException
	{
		MQLCommand mqlCmd = new MQLCommand();
		int nMode = 0;
		
		if (generator != null)
		{
			_log.trace("--> ENOVersioningPolicy::setRevisionGenerator({}) with DB update",generator.getScriptId());
			nMode = generator.getGeneratorMode();
		}
		else{
			_log.trace("--> ENOVersioningPolicy::setRevisionGenerator(reset) with DB update");
		}

		// Mode 0 means no generator: the property is removed and the in-memory generator reset;
		// modes 1 to 3 store the generator's script id; any other mode is rejected.
		switch(nMode)
		{
			case 0:
				try
				{
					// The boolean result of the command is not checked here, so only a thrown
					// MatrixException reports a failure.
					mqlCmd.executeCommand(context, "modify policy $1 remove property $2",
							new String[] {_sRealName, "IPML.VersionBranchGeneratorMode" });
				}
				catch(MatrixException bypass)
				{
					throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AccessVersionNumberGenerator", "Failed to reset Generator mode on Policy");
				}
				
				this.setRevisionGenerator(null);
				
				break;
			
			case 1:
			case 2:
			case 3:
				try
				{
					mqlCmd.executeCommand(context, "modify policy $1 add    property $2 value $3",
							new String[] {_sRealName, "IPML.VersionBranchGeneratorMode", generator.getScriptId() });
				}
				catch (MatrixException bypass)
				{
					throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.AccessVersionNumberGenerator", bypass, "Failed to set Generator mode on Policy");
				}
				
				this.setRevisionGenerator(generator);
				
				break;
			default:
				throw new ENOVersioningIllegalInputException(context, "NonLinearVersioning.Error.AccessVersionNumberGenerator", "Invalid mode");
		}
		_log.trace("<-- ENOVersioningPolicy::setRevisionGenerator() with DB update");

	}
	
	public static boolean isAutoPromoteNeeded(Context ctx) throws ENOVersioningException{
		
		_log.trace("--> ENOVersioningPolicy::isAutoPromoteNeeded()");
		boolean bAutoPromote = false;
		
		try
		{
			// Auto-promotion requires the expression to read TRUE, a user without System
			// privileges, and the login solution to be "Team"; any one failing gives false.
			String property = MqlUtil.mqlCommand(ctx, "print  expression $1 select $2 dump", new String[] {"VPLMAutoPromoteFirstMinorRev", "value"} );

			if("TRUE".equalsIgnoreCase(property.trim()))
			{
				bAutoPromote = true;

				String sSystem = MqlUtil.mqlCommand(ctx, "print person $1 select $2 dump;", new String[] {ctx.getUser(), "system"} );
				
				// Users with System privileges are not auto promoted
				if("TRUE".equalsIgnoreCase(sSystem.trim())){
					
					_log.debug("WARNING : Current user has System privileges");
					bAutoPromote = false;
				}
				else{
					String sSolution = (SolutionServices.getService(ctx)).getSolutionAndFamilyFromContext(ctx).getSolutionName();
					if( ! ("Team".equalsIgnoreCase(sSolution))){
						_log.debug("WARNING : Login solution == {}", sSolution);
						bAutoPromote = false;
					}
				}
			}
		}
		catch(FrameworkException bypass)
		{
			throw new ENOVersioningDBException(ctx, "NonLinearVersioning.Error.Query", bypass);
		}
		catch(Exception e){
			throw new ENOVersioningIllegalOperationException(ctx, "NonLinearVersioning.Error.Query", e);			
		}
		
		_log.trace("--> ENOVersioningPolicy::isAutoPromoteNeeded() --> {}",bAutoPromote);
		return bAutoPromote;
	}
	

	public MaturityGraph getMaturityGraph(Context ctx) throws ENOVersioningException{
		
		String policyName = this._sRealName;
		String results = null;

		_log.trace("--> ENOVersioningPolicy::getMaturityGraph({})", policyName);

		// Returns the cached graph when there is one, but nothing in this method ever stores the
		// graph it builds, so every call queries the database again.
		if(_maturityGraph != null){
			return _maturityGraph;
		}
		
		MaturityGraph graph = new MaturityGraph(policyName);
		
		// The policy is queried by its real name, and the state names come back as one string
		// joined by "#", which the next lines split apart.
		String command = "print policy '$1' select '$2' dump '$3'";
		results = ENOVersioningMQL.run(ctx, command, new String[] {policyName, "state", "#"});
		
		String [] tokens = results.split("#");
		
		for( String state : tokens ){
			graph.addMaturityState(new MaturityState(state));
		}
		// Transitions are computed only after every state has been added, so a transition may
		// point to any state of the policy.
		graph.computeTransitionsForEachState(ctx);
		
		_log.trace("<-- ENOVersioningPolicy::getMaturityGraph()");
		return graph;
	}

	/**
	 * Returns the live map, so callers' changes show up in this policy and in toString.
	 */
	public Map<String, String> getAliasMaturityState() {
		return aliasMaturityState;
	}

	public boolean isIterationPolicy() {
		return isIterationPolicy;
	}

	public void setIterationPolicy(boolean isIterationPolicy) {
		this.isIterationPolicy = isIterationPolicy;
	}
}
