/*
 * Reads a policy's revision settings from the database over MQL, caches them per symbolic policy
 * name, and computes first, n-th and next revision strings from the policy's major and minor
 * sequence definitions. getPolicyInformation checks a cached entry against the policy's modified
 * stamp, re-queries and rebuilds the entry when the stamp differs, and derives one of four
 * revision modes from the revisionable flags and sequences. The nested ENOVersioningPolicySequence
 * parses a definition such as "A,B,C,...", "A,B,(0-9)" or "[A-F,X-Z]" into an enumerated prefix, a
 * continuation mode, an alphabet and an index shift. The instance accessors compile that object on
 * first use and keep it in the wrapper, while the static helpers compile a fresh one on each call.
 * All of them share the alphabetic increment and index-to-letters routines at the end.
 */
package com.lanvebex.enovia.versioning.core.services;

import com.lanvebex.enovia.versioning.util.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.util.ENOVersioningDBException;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSequenceException;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOVersioningPolicyInformation
{

	/**
	 * Revision modes stored in _nRevisionMode by getPolicyInformation: 0 when neither index is
	 * usable, 1 for minor only, 2 for major only and 3 when both major and minor apply.
	 */
	public static final int noRevisionIndex  = 0 ;
	public static final int singleIndexMinor = 1 ;
	public static final int singleIndexMajor = 2 ;
	public static final int doubleIndex      = 3 ;

	private static final XLogger _log = XLoggerFactory.getXLogger ("ENOVersioning");

	/**
	 * _sSymbolName is the name callers pass in and the cache key; _sRealName is the schema name
	 * resolved from it, which is the name used in the MQL queries.
	 */
	protected String _sSymbolName = null ;
	protected String _sRealName   = null ;
	protected int    _nRevisionMode = -1 ;

	/**
	 * Raw definitions taken from the text after " = " in the MQL output; they are compiled into
	 * _majorSequence and _minorSequence only when a sequence accessor first needs them.
	 */
	protected String _sMajorRevisionSequence = null ;
	protected String _sMinorRevisionSequence = null ;

	protected String _sDelimiter = null ;

	/**
	 * Policy modified stamp that getPolicyInformation compares with a fresh query to decide
	 * whether a cached entry is still current.
	 */
	protected String _sModified = null ;

	/**
	 * Compiled forms, null until a getFirst, getNth or getNext accessor builds them; a wrapper
	 * that replaces a stale cache entry starts without them.
	 */
	protected ENOVersioningPolicySequence _majorSequence = null ;
	protected ENOVersioningPolicySequence _minorSequence = null ;

	/**
	 * Shared map keyed by symbolic policy name; an entry is overwritten when the modified stamp
	 * changes and the map is emptied only by ResetVersioningPolicyInformationCache.
	 */
	private static Map <String, ENOVersioningPolicyInformation> _cacheVersioningPolicyInformation = new ConcurrentHashMap<>(100) ;

	/**
	 * Alphabets for the a-z and A-Z modes; positions in these arrays are what the shift
	 * computation and getNthInAlphabeticSequence count with.
	 */
	public static final char[] LATIN_UPPERCASE_LETTERS = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };
	public static final char[] LATIN_LOWERCASE_LETTERS = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z' };

	/**
	 * Of these markers, the parser searches for ',' between enumerated entries, '...' to make the
	 * list open-ended, and '[' and ']' around an alphabet.
	 */
	protected static final String REVISION_STRING_SEPARATOR        = "," ;
	protected static final String REVISION_STRING_UNLIMITED        = "..." ;
	protected static final String REVISION_STRING_DIGIT_START      = "(" ;
	protected static final String REVISION_STRING_DIGIT_END        = ")" ;
	protected static final String REVISION_STRING_CHAR_START       = "[" ;
	protected static final String REVISION_STRING_CHAR_END         = "]" ;
	protected static final String REVISION_STRING_REPEAT_SEPARATOR = "-" ;

	/**
	 * Exact text that switches a definition to numeric continuation; "a-z" and "A-Z" between
	 * brackets select the built-in alphabets, and any other bracket content is parsed by
	 * getAlphabetFromSequence.
	 */
	protected static final String REVISION_DIGIT_PATTERN = "(0-9)" ;
	protected static final String REVISION_LOWER_CASE    ="a-z" ;
	protected static final String REVISION_UPPER_CASE    ="A-Z" ;

	/**
	 * Separators used by getAlphabetFromSequence between single letters and inside a letter range.
	 */
	protected static final char REVISION_BLOCK_SEPARATOR = ',' ;
	protected static final char REVISION_RANGE_SEPARATOR = '-' ;

	/**
	 * MQL templates: the first selects six properties of the named policy in one call, the second
	 * only the modified stamp in dump form for the cache freshness check.
	 */
	protected static final String POLICY_MQL_REVISION_INFO = "print policy $1 select $2 $3 $4 $5 $6 $7" ;
	protected static final String POLICY_MQL_LAST_MODIFIED = "print policy $1 select $2 dump" ;

	/*
	**  Versioning Sequence mode definition
	*/
	public static final int UNKNOWN = -1 ;
	/**
	 * Sequence modes held in ENOVersioningPolicySequence._nMode: SEQUENCE for a plain comma list,
	 * DIGIT for numeric continuation, then three alphabetic continuations; UNKNOWN remains when
	 * the parser recognises no form.
	 */
	public static final int SEQUENCE = 0 ;
	public static final int DIGIT = 1 ;

	public static final int LOWER_CHAR = 2 ;

	public static final int UPPER_CHAR = LOWER_CHAR + 1 ;

	public static final int DEDICATED_CHAR = UPPER_CHAR + 1 ;

	/**
	 * Compiled sequence definition: indexes below _nSequenceSize map straight into the enumerated
	 * prefix, and higher indexes are shifted by _nDelta into the continuation mode unless the
	 * sequence is limited.
	 */
	public static class ENOVersioningPolicySequence
	{
		/**
		 * Cleared by '...', the digit pattern or a recognised bracket; a plain comma list keeps it
		 * true unless '...' follows the list.
		 */
		protected boolean _isLimited = true ;

		protected int _nMode = -1 ;

		/**
		 * Letters used by alphabetic continuation; a SEQUENCE whose last entry starts with a
		 * letter also gets an alphabet of that letter's case.
		 */
		protected char []_alphabet = null  ;

		protected int _nSequenceSize = 0 ;
		protected String []_sequence = null ;

		/**
		 * Added to an index past the prefix to get the continuation value; "A,B,(0-9)" gives -2,
		 * so index 2 maps to 0 and index 3 to 1.
		 */
		protected int _nDelta = 0 ;


		/**
		 * Parses in a fixed order: strip everything from '...', look for '(0-9)', then for '[',
		 * and otherwise treat the text as a plain list. Any enumerated prefix is then split on ','
		 * and the shift is computed from its size and its last entry. An empty definition leaves
		 * the mode UNKNOWN and no prefix.
		 */
		public ENOVersioningPolicySequence(String sequence) throws ENOVersioningSequenceException
		{
			_log.trace("--> ENOVersioningPolicySequence::ENOVersioningPolicySequence(<{}>)", sequence);

			String sAnalyze = sequence ;

			if (sAnalyze.length() > 0 )
			{
				String sSequenceElement = null ;
				char cInit = ' ' ;
				int nFound = sAnalyze.indexOf(REVISION_STRING_UNLIMITED) ;

				// Text after '...' is ignored and the text before it becomes the prefix, e.g.
				// "1,2,3,..." keeps "1,2,3,".
				if ( nFound >= 0 )
				{
					sAnalyze = sAnalyze.substring(0, nFound) ;
					sSequenceElement = sAnalyze ;
					_isLimited = false ;
				}

				// '(0-9)' at position 0 means pure digits with no prefix; further in, everything
				// before it is the prefix, e.g. "A,B,(0-9)" keeps "A,B," whose trailing empty
				// entry split later drops.
				nFound = sAnalyze.indexOf(REVISION_DIGIT_PATTERN) ;
				if ( nFound == 0 )
				{
					_isLimited = false ;
					_nMode = DIGIT ;
					_log.trace(" * Pure digit sequence") ;
				}
				else if (nFound > 0 )
				{
					sSequenceElement = sAnalyze.substring(0, nFound) ;
					_isLimited = false ;
					_nMode = DIGIT ;
					_log.trace(" * Digit sequence with an initial sequence {}", sSequenceElement) ;
				}
				else
				{
					nFound = sAnalyze.indexOf(REVISION_STRING_CHAR_START) ;

					// A bracket at the start means no prefix; with a closing bracket its content
					// picks the alphabet, without one the case of the character right after '['
					// picks lower or upper case letters.
					if (nFound == 0 )
					{
						int nFoundEnd = sAnalyze.indexOf(REVISION_STRING_CHAR_END) ;

						if (nFoundEnd >= 0 )
						{
							_isLimited = false ;
							String sAlphabet = sAnalyze.substring(1, nFoundEnd) ;

							if ( sAlphabet.equals(REVISION_LOWER_CASE))
							{
								_nMode = LOWER_CHAR ;
								_alphabet = LATIN_LOWERCASE_LETTERS ;
							}
							else if ( sAlphabet.equals(REVISION_UPPER_CASE))
							{
								_nMode = UPPER_CHAR ;
								_alphabet = LATIN_UPPERCASE_LETTERS ;
							}
							else
							{
								_nMode = DEDICATED_CHAR ;
								_alphabet = getAlphabetFromSequence(sAlphabet) ;
							}
							_log.trace(" * Pure _alphabetic sequence {} ({})", _nMode, sAlphabet) ;
						}
						else
						{
							_isLimited = false ;
							if (Character.isLowerCase(sAnalyze.charAt(1)))
							{
								_nMode = LOWER_CHAR ;
								_alphabet = LATIN_LOWERCASE_LETTERS ;
							}
							else
							{
								_nMode = UPPER_CHAR ;
								_alphabet = LATIN_UPPERCASE_LETTERS ;
							}
							_log.trace(" * Force alphabetic sequence {}", _nMode) ;
						}
					}
					else if (nFound > 0)
					{
						// A later bracket counts only when a ',' directly precedes it, and the
						// prefix is the text before that comma; otherwise no branch sets a mode
						// and it stays UNKNOWN.
						if (REVISION_STRING_SEPARATOR.equals(sAnalyze.substring(nFound - 1, nFound)))
						{
							_isLimited = false ;
							sSequenceElement = sAnalyze.substring(0, nFound - 1) ;

							int nFoundEnd = sAnalyze.indexOf(REVISION_STRING_CHAR_END, nFound) ;
							if (nFoundEnd >= 0)
							{
								String sAlphabet = sAnalyze.substring(nFound+1, nFoundEnd) ;
								if ( sAlphabet.equals(REVISION_LOWER_CASE))
								{
									_nMode = LOWER_CHAR ;
									_alphabet = LATIN_LOWERCASE_LETTERS ;
								}
								else if ( sAlphabet.equals(REVISION_UPPER_CASE))
								{
									_nMode = UPPER_CHAR ;
									_alphabet = LATIN_UPPERCASE_LETTERS ;
								}
								else
								{
									_nMode = DEDICATED_CHAR ;
									_alphabet = getAlphabetFromSequence(sAlphabet) ;
								}
								_log.trace(" * Alphabetic sequence {} (mode {}) starting with enumerated sequence {}", sAlphabet, _nMode, sSequenceElement) ;
							}
							else
							{
								if (Character.isLowerCase(sAnalyze.charAt(nFound+1)))
								{
									_nMode = LOWER_CHAR ;
									_alphabet = LATIN_LOWERCASE_LETTERS ;
								}
								else
								{
									_nMode = UPPER_CHAR ;
									_alphabet = LATIN_UPPERCASE_LETTERS ;
								}
								_log.trace(" * Force Alphabetic sequence (mode {}) starting with enumerated sequence {} (case defined by {}", _nMode, sSequenceElement, sAnalyze.charAt(nFound+1)) ;
							}
						}
					}
					else
					{
						// No digit pattern and no bracket: the whole text is an enumerated list,
						// limited unless '...' was seen.
						sSequenceElement = sAnalyze ;
						_nMode = SEQUENCE ;

						_log.trace(" * Enumerated sequence {} (limited: {})", sSequenceElement, _isLimited) ;
					}
				}

				// String.split drops trailing empty entries, so a prefix ending in ',' yields no
				// blank element; the last remaining entry then drives the shift.
				if ((sSequenceElement != null) && (!sSequenceElement.isEmpty()))
				{
					_sequence = sSequenceElement.split(REVISION_STRING_SEPARATOR) ;
					_nSequenceSize = _sequence.length ;

					sSequenceElement = _sequence[_nSequenceSize - 1] ;

					switch (_nMode)
					{
						// A plain list continues from its last entry. Digit case: "0,1,2,..." has
						// size 3 and last entry 2, so delta = 2 - 3 + 1 = 0 and index 5 maps to
						// "5".
						case SEQUENCE :
							cInit = sSequenceElement.charAt(0) ;
							if (Character.isDigit(cInit))
							{
								_nDelta = Integer.valueOf(sSequenceElement) - _nSequenceSize + 1 ;

								_log.trace(" * SEQUENCE ended with digit with delta set to {}", _nDelta) ;
							}
							else if (Character.isAlphabetic(cInit))
							{
								if (Character.isLowerCase(cInit))
								{
									_alphabet = LATIN_LOWERCASE_LETTERS ;
								}
								else
								{
									_alphabet = LATIN_UPPERCASE_LETTERS ;
								}
								_nDelta = 0 ;

								int length = _alphabet.length ;
								for ( int i = 0 ; i < length ; i++ )
								{
									if ( _alphabet[i] == cInit )
									{
										_nDelta += i - _nSequenceSize + 1 ;

										_log.trace(" * Shift for alphabetical sequence is {}", _nDelta) ;
										break ;
									}
								}
								_log.trace(" * SEQUENCE ended with alphabetic with delta set to {}", _nDelta);
							}
							break ;

						// A numeric last prefix entry makes numbering continue after it:
						// "1,2,(0-9)" gives 2 - 2 + 1 = 1, so index 2 maps to 3. A non-numeric one
						// restarts at 0 through delta = -size.
						case DIGIT :
							try {
								_nDelta = Integer.valueOf(sSequenceElement) - _nSequenceSize + 1 ;

								_log.trace(" * Shift for digit is {}", _nDelta) ;
							}
							catch (Exception e)
							{
								_nDelta = - _nSequenceSize  ;
								_log.trace(" * Last enumerated sequence is not an integer number {} ==> Shift for digit is {}", sSequenceElement , _nDelta) ;
							}
							break ;

						// Alphabetic continuation restarts at the first letter: index
						// _nSequenceSize maps to alphabet position 0.
						case LOWER_CHAR :
						case UPPER_CHAR :
						case DEDICATED_CHAR :
							_nDelta = - _nSequenceSize ;
							break ;
					}
					_log.trace(" * Enumerated sequence with {} patterns" , _nSequenceSize);
				}
			}

			if (_log.isTraceEnabled())
				_log.trace("<-- ENOVersioningPolicySequence::ENOVersioningPolicySequence()");
		}

		public int getMode ()
		{
			return _nMode ;
		}

		public boolean isLimited()
		{
			return _isLimited ;
		}

		/**
		 * Builds a readable description: the mode name, then each prefix entry in angle brackets
		 * and the shift when it is not zero.
		 */
		public String toString()
		{
			String sAccept = "Revision Sequence of type: " ;

			switch (_nMode)
			{
				case SEQUENCE:
					if (_isLimited)
					{
						sAccept += "Enumerated SEQUENCE";
					}
					else
					{
						sAccept += "Infinite SEQUENCE";
					}
					break;

				case DIGIT:
					sAccept += "Repeated numeric sequence";
					break;

				case LOWER_CHAR:
					sAccept += "Repeated alphabetic sequence in lower case";
					break;

				case UPPER_CHAR:
					sAccept += "Repeated alphabetic sequence in upper case";
					break;

				case DEDICATED_CHAR:
					sAccept += "Repeated alphabetic sequence with dedicated set of authorized characters: ";
					break;

				default:
					sAccept += "Invalid revision sequence";
					break;
			}
			if (_sequence != null)
			{
				if (_nMode == SEQUENCE)
				{
					sAccept += " (" + _sequence.length + "):";
				}
				else
				{
					sAccept += " starting with an enumerated sequence (" + _sequence.length + "):";
				}
				for (String sEntry : _sequence)
				{
					sAccept += " <" + sEntry + ">" ;
				}
				if (_nDelta != 0)
				{
					sAccept += " / shift is set to " + _nDelta ;
				}
			}
			return sAccept ;
		}

		/**
		 * Returns the first prefix entry when there is one; otherwise "0" for digits, the first
		 * alphabet letter for the other known modes, and null for UNKNOWN.
		 */
		public String getFirstInSequence()
		{
			_log.trace("--> ENOVersioningPolicySequence::getFirstInSequence()");

			String sRevision = null ;

			if (_nSequenceSize > 0)
			{
				sRevision = _sequence[0] ;
				_log.trace(" * In Enumerated sequence {}", sRevision) ;
			}
			else
			{
				if (_nMode == DIGIT)
				{
					sRevision = Long.toString(0L) ;
					_log.trace(" * Digit sequence {}", sRevision) ;
				}
				else if (_nMode != UNKNOWN)
				{
					sRevision = getNthInAlphabeticSequence(_alphabet, 0) ;
				}
				else
				{
					_log.trace(" * No pattern define for revision # at this stage") ;
				}
			}

			_log.trace ("<-- ENOVersioningPolicySequence::getFirstInSequence() ==> <{}>", sRevision);

			return sRevision ;
		}

		/**
		 * Maps a zero-based index to a revision: a negative index gives null, 0 delegates to
		 * getFirstInSequence, indexes inside the prefix read _sequence, and higher ones are
		 * computed from the continuation mode plus _nDelta. A limited sequence returns null past
		 * its prefix.
		 */
		public String getNthInSequence (int previous)
		{
			_log.trace("--> ENOVersioningPolicySequence::getNthInSequence({})", previous);
			/*
			 * Simple inputs
			 */
			String sRevision = null ;
			if ( previous <= 0 )
			{
				if  ( previous == 0 )
					sRevision = getFirstInSequence() ;
			}
			else if (previous < _nSequenceSize)
			{
				sRevision = _sequence[previous] ;
				_log.trace(" * In Enumerated sequence {}", sRevision) ;
			}
			else
			{
				if (_isLimited)
				{
					_log.trace(" * Above Enumerated sequence and definition of authorized sequence") ;
				}
				else
				{
					char cLast ;

					switch (_nMode)
					{
						case SEQUENCE :
							// The continuation of a plain list is chosen again from the first
							// character of its last entry, matching the choice the constructor
							// made when computing _nDelta.
							cLast = _sequence[_nSequenceSize - 1].charAt(0) ;
							if (Character.isDigit(cLast))
							{
								sRevision = Long.toString(previous + _nDelta) ;

								_log.trace(" * SEQUENCE following in numerical {}", sRevision) ;
							}
							else if (Character.isAlphabetic(cLast))
							{
								sRevision = getNthInAlphabeticSequence(_alphabet, previous + _nDelta);

								_log.trace(" * SEQUENCE following in alphabetical {}", sRevision) ;
							}
							break ;

						case DIGIT :
							sRevision = Long.toString(previous + _nDelta);

							_log.trace(" * Digit sequence {}", sRevision) ;
							break ;

						case LOWER_CHAR :
						case UPPER_CHAR :
						case DEDICATED_CHAR :
							sRevision = getNthInAlphabeticSequence(_alphabet, previous + _nDelta) ;
							break ;

						default:
							_log.trace(" * No pattern define for revision # at this stage") ;
							break ;
					}
				}
			}
			_log.trace ("<-- ENOVersioningPolicySequence::getNthInSequence({}) ==> <{}>", previous, sRevision);

			return sRevision ;
		}

		/**
		 * Computes the revision after a given one. Prefix entries are tried in order as suffixes
		 * of previous, and the first that matches is replaced by the entry at the next index. When
		 * no entry gives a result, the tail of previous is incremented as digits, letters or a
		 * next code point, chosen from its last character. Empty input returns the first revision.
		 */
		public String getNextInSequence(String previous)
		{
			_log.trace("--> ENOVersioningPolicySequence::getNextInSequence(<{}>)", previous);

			String sRevision = null ;
			char cLast ;

			if (previous.length() <= 0)
			{
				sRevision = getFirstInSequence();

				_log.trace(" * Empty input previous revision # ==> First in Sequence: {}", sRevision) ;
			}
			else
			{
				int nPreviousMode = -1 ;

				int nIndex = 0 ;
				int nRevisionSize = previous.length() ;

				nPreviousMode = _nMode ;

				// The prefix scan advances nIndex on every pass that finds no result, so after at
				// most _nSequenceSize passes control reaches the increment branch below, which
				// computes the result.
				while ( sRevision == null )
				{
					/*
					**  Process revision sequence
					*/
					if ( nIndex < _nSequenceSize )
					{
						String sSequence = _sequence[nIndex] ;
						_log.trace("   * Scan enumerated sequence {} at position {} ", sSequence, nIndex);

						// lastIndexOf plus the length check makes this a suffix test: with
						// "A,B,..." and previous "AB", "A" is not a suffix but "B" is, index 2
						// maps to "C" and the result is "AC".
						int nFoundRev = previous.lastIndexOf(sSequence) ;
						if ((nFoundRev >= 0) && ((nFoundRev + sSequence.length()) == previous.length()))
						{
							nIndex++ ;
							String sPossibleRevision = getNthInSequence(nIndex) ;

							if ( sPossibleRevision != null )
							{
								// Everything before the matched suffix is kept, so a revision
								// carrying extra leading text keeps that text unchanged.
								sRevision = previous.substring(0, nFoundRev) + sPossibleRevision ;
							}
							else if ((nIndex >= _nSequenceSize) && (_nMode == SEQUENCE))
							{
								cLast = _sequence[_nSequenceSize - 1].charAt(0) ;
								if (Character.isDigit(cLast))
								{
									nPreviousMode = DIGIT ;
								}
								else if (Character.isLowerCase(cLast))
								{
									nPreviousMode = LOWER_CHAR ;
								}
								else if (Character.isUpperCase(cLast))
								{
									nPreviousMode = UPPER_CHAR ;
								}

								_log.trace (" * Case of limited sequence, we force to mode {}" , nPreviousMode) ;
							}
						}
						else
						{
							nIndex++ ;
							if ((nIndex >= _nSequenceSize) && (_nMode == SEQUENCE))
							{
								cLast = _sequence[_nSequenceSize - 1].charAt(0) ;
								if (Character.isDigit(cLast))
								{
									nPreviousMode = DIGIT ;
								}
								else if (Character.isLowerCase(cLast))
								{
									nPreviousMode = LOWER_CHAR ;
								}
								else if (Character.isUpperCase(cLast))
								{
									nPreviousMode = UPPER_CHAR ;
								}
								_log.trace (" * Case of limited sequence, we force to mode {}" , nPreviousMode) ;
							}
						}
					}
					else
					{

						// Past the prefix the mode is refined from the last character of previous:
						// a digit selects DIGIT and a lower or upper case letter the matching
						// alphabet, whatever the stored mode. DEDICATED keeps its own alphabet
						// first; a character of none of these classes leaves the mode unchanged.
						cLast = previous.charAt(nRevisionSize - 1) ;
						switch (nPreviousMode)
						{
							case DIGIT :
								if (Character.isDigit(cLast))
								{
									nPreviousMode = DIGIT ;
								}
								else if (Character.isLowerCase(cLast))
								{
									nPreviousMode = LOWER_CHAR ;
								}
								else if (Character.isUpperCase(cLast))
								{
									nPreviousMode = UPPER_CHAR ;
								}
								break ;

							case LOWER_CHAR :
								if (Character.isDigit(cLast))
								{
									nPreviousMode = DIGIT ;
								}
								else if (Character.isLowerCase(cLast))
								{
									nPreviousMode = LOWER_CHAR ;
								}
								else if (Character.isUpperCase(cLast))
								{
									nPreviousMode = UPPER_CHAR ;
								}
								break ;

							case UPPER_CHAR :
								if (Character.isDigit(cLast))
								{
									nPreviousMode = DIGIT ;
								}
								else if (Character.isLowerCase(cLast))
								{
									nPreviousMode = LOWER_CHAR ;
								}
								else if (Character.isUpperCase(cLast))
								{
									nPreviousMode = UPPER_CHAR ;
								}
								break ;

							case DEDICATED_CHAR :
								if (isInAlphabet(_alphabet, cLast))
								{
									nPreviousMode = DEDICATED_CHAR ;
								}
								else if (Character.isDigit(cLast))
								{
									nPreviousMode = DIGIT ;
								}
								else if (Character.isLowerCase(cLast))
								{
									nPreviousMode = LOWER_CHAR ;
								}
								else if (Character.isUpperCase(cLast))
								{
									nPreviousMode = UPPER_CHAR ;
								}
								break ;

							default:
								/*
								**  if sequence was limited we may have no pre-defined format
								**  at this stage
								*/
								if (Character.isDigit(cLast))
								{
									nPreviousMode = DIGIT ;
								}
								else if (Character.isLowerCase(cLast))
								{
									nPreviousMode = LOWER_CHAR ;
								}
								else if (Character.isUpperCase(cLast))
								{
									nPreviousMode = UPPER_CHAR ;
								}
								break ;
						}

						switch (nPreviousMode)
						{
							case DIGIT :
								// Increments the run of trailing digits: "41" becomes "42", "A-"
								// with no trailing digit becomes "A-1", and "A09" becomes "A10".
								// Leading zeros of the run are not kept, so "A009" also becomes
								// "A10".
								char []revision = previous.toCharArray() ;
								int nRevisionIndex = revision.length - 1 ;
								int nLastToIntegerIndex = nRevisionIndex  ;

					        	// Skip all digit characters from the end
					        	while((nRevisionIndex >= 0) && (Character.isDigit(revision[nRevisionIndex])))
								{
									nRevisionIndex-- ;
								}

								if (nRevisionIndex < 0 )
								{
									long intValue = Long.valueOf(previous) ;
									intValue++ ;
									sRevision = Long.toString(intValue) ;

									_log.trace(" * Digit sequence with input representing only an integer value ({}) ==> Next: {}", intValue, sRevision) ;
								}
								else if (nRevisionIndex == nLastToIntegerIndex)
								{
									sRevision = previous + "1" ;
									_log.trace(" * Digit sequence with input with no integer value at left side ==> Next: {}", sRevision) ;
								}
								else
								{
									long intValue = Long.valueOf(previous.substring(nRevisionIndex + 1)) ;

									intValue++ ;

									sRevision = previous.substring(0, nRevisionIndex + 1) + Long.toString(intValue) ;

									_log.trace(" * Digit sequence with input representing mixed of non and integer value: {} / Next: {} / Last digit index: {}", intValue, sRevision, nRevisionIndex) ;
								}
	  							break ;

							case LOWER_CHAR :
								// Letters are compared ignoring case, and the characters that
								// change take the case of the alphabet passed in.
								sRevision = getNextInAlphabeticSequence(LATIN_LOWERCASE_LETTERS, previous, false);
								break ;

							case UPPER_CHAR :
								sRevision = getNextInAlphabeticSequence(LATIN_UPPERCASE_LETTERS, previous, false);
								break ;

							case DEDICATED_CHAR :
								sRevision = getNextInAlphabeticSequence(_alphabet, previous, false);
								break ;

							default:
								/*
								**  if sequence was limited we may have no pre-defined format
								**  at this stage: replace the last character by the next defined one
								*/
								// Get current Character
								char[] chars = previous.toCharArray ();
								int nCodePoint = Character.codePointAt(chars, chars.length - 1) ;
								nCodePoint++ ;
								// Skips unassigned code points so the new last character is a
								// defined one, e.g. '-' becomes '.'.
								while ( ! Character.isDefined(nCodePoint) )
									nCodePoint++ ;

								String sNext = new String(Character.toChars (nCodePoint)) ;

								sRevision = previous.substring(0 , previous.length() - 1) + sNext ;
								_log.trace(" * Not alphabetic sequence / Current Character: {} / Next: {} / CodePoint: {}", chars [chars.length - 1], sRevision, nCodePoint);
								break ;
						}
					}
				}
			}
			_log.trace ("<-- ENOVersioningPolicySequence::getNextInSequence(<{}>) ==> Next: <{}>", previous, sRevision);

			return sRevision ;
		}
	}

    /**
     * Builds a wrapper with an empty modified stamp; the compiled sequences stay null until first
     * use.
     */
    public ENOVersioningPolicyInformation (String sName, String sRealName, int nRevisionMode, String sMajorRevisionSequence, String sMinorRevisionSequence, String sDelimiter)
    {
    	_sSymbolName = sName ;
    	_sRealName   = sRealName ;
    	_sModified   = "" ;

    	_nRevisionMode = nRevisionMode ;
    	_sMajorRevisionSequence = sMajorRevisionSequence ;
    	_sMinorRevisionSequence = sMinorRevisionSequence ;
    	_sDelimiter = sDelimiter ;
    }

    /**
     * Same as above but keeps the modified stamp that getPolicyInformation later compares with the
     * database value.
     */
    public ENOVersioningPolicyInformation (String sName, String sRealName, String sModified, int nRevisionMode, String sMajorRevisionSequence, String sMinorRevisionSequence, String sDelimiter)
    {
    	_sSymbolName = sName ;
    	_sRealName   = sRealName ;
    	_sModified   = sModified ;

    	_nRevisionMode = nRevisionMode ;
    	_sMajorRevisionSequence = sMajorRevisionSequence ;
    	_sMinorRevisionSequence = sMinorRevisionSequence ;
    	_sDelimiter = sDelimiter ;
    }

    /**
     * Describes the policy, its revision mode, each non-empty sequence and the delimiter, plus the
     * compiled forms when they have already been built.
     */
    public String toString()
    {
    	StringBuilder sStringBuilder = new StringBuilder(100) ;

    	sStringBuilder.append("Policy named \"").append(_sRealName).append("\" (Symbolic name: \"").append(_sSymbolName).append("\") last modified \"").append(_sModified).append("\" ") ;

    	switch (_nRevisionMode)
    	{
    		default :
    			sStringBuilder.append("undefined mode") ;
    			break ;

    		case noRevisionIndex:
    			sStringBuilder.append("No revision support") ;
    			break ;

    		case singleIndexMinor:
    			sStringBuilder.append("single Minor mode") ;
    			break ;

    		case singleIndexMajor:
    			sStringBuilder.append("single Major mode") ;
    			break ;

    		case doubleIndex:
    			sStringBuilder.append("double Index mode") ;
    			break ;
    	}

    	if (hasMajorSequence ())
    		sStringBuilder.append("\n * Major revision sequence: \"").append(_sMajorRevisionSequence).append("\"") ;

    	if (hasMinorSequence ())
    		sStringBuilder.append("\n * Minor revision sequence: \"").append(_sMinorRevisionSequence).append("\"") ;

    	if ( (_sDelimiter != null) && (! _sDelimiter.isEmpty()))
    	{
    		sStringBuilder.append("\n * Delimiter to be used between Major & Minor revision: \"").append(_sDelimiter).append("\"") ;
    	}

    	if (_majorSequence != null)
    		sStringBuilder.append("\n * Major revision string compile form: <").append(_majorSequence.toString()).append(">") ;

    	if (_minorSequence != null)
    		sStringBuilder.append("\n * Minor revision string compile form: <").append(_minorSequence.toString()).append(">") ;

    	return sStringBuilder.toString() ;
    }

	/**
	 * Reset all attributes used to store in cache information relative to Policy
	 *
	 */
	public static void ResetVersioningPolicyInformationCache()
	{
		_log.trace("--> ENOVersioningPolicyInformation::ResetVersioningPolicyInformationCache() ==> {}",_cacheVersioningPolicyInformation.size());

		_cacheVersioningPolicyInformation.clear() ;

		_log.trace("<-- ENOVersioningPolicyInformation::ResetNonLinearVersioningStatusCache()");
	}

	/**
	 * Return Versioning sequence information about a policy in
	 * an wrapper object {@link ENOVersioningPolicyInformation}
	 *
	 * @param oContext the matrix context
	 * @param sSymbolicName symbolic name of the policy
	 * @return policy information in an instance
	 *         of {@link ENOVersioningPolicyInformation}
	 * @throws ENOVersioningException in case of DB error or empty policy name
	 */
	public static ENOVersioningPolicyInformation getPolicyInformation (Context oContext, String sSymbolicName) throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningPolicyInformation::getPolicyInformation({})", sSymbolicName);

		ENOVersioningPolicyInformation oWrapper = null ;

        if ( sSymbolicName != null && !sSymbolicName.isEmpty())
        {
			// The symbolic name is resolved to the schema name, and when no mapping exists the
			// symbolic name itself is used in MQL; the cache stays keyed by the symbolic name
			// either way.
			String sPolicyName = PropertyUtil.getSchemaProperty(oContext, sSymbolicName)  ;
			if ((sPolicyName == null) || sPolicyName.isEmpty())
			{
				sPolicyName = sSymbolicName ;
			}

			_log.trace("Get policy real name in DB: " + sPolicyName);

	        MQLCommand oMQL = new MQLCommand() ;

	        String sLastModified = null ;

	        if (_cacheVersioningPolicyInformation != null)
	        {
	        	oWrapper = _cacheVersioningPolicyInformation.get(sSymbolicName) ;

	        	if (oWrapper != null)
	        	{
		        	/*
		        	**  Verify here if the policy has be updated
		        	*/
		        	try
		        	{
		        		// A cache hit costs one MQL query for the modified stamp; only if it
		        		// differs is the full policy query run again.
		        		if (oMQL.executeCommand(oContext, ENOVersioningPolicyInformation.POLICY_MQL_LAST_MODIFIED, new String [] {sPolicyName, "modified"}))
			        	{
		        			// trim drops surrounding whitespace so the dump value can be compared
		        			// with the stamp trimmed from the full query.
		        			sLastModified = oMQL.getResult().trim() ;
			        	}
		        	}
		        	catch (MatrixException mxe)
		        	{
		        		throw new ENOVersioningDBException (oContext, "NonLinearVersioning.Error.QueryIndexPolicy", mxe) ;
		        	}
		        	_log.trace (" + Found in cache with last modified stamp: <{}>", sLastModified);

		        	// sLastModified stays null if the MQL command returned false, and the cache
		        	// entry is then refreshed.
		        	if ((sLastModified == null) || ! sLastModified.equals(oWrapper.getLastModifiedStamp()))
		        	{
		        		_log.trace(" + Policy updated since last access");
		        		oWrapper = null ;
		        	}
				}
	        }
	        if ( oWrapper == null)
	        {
	        	/*
	        	**  Use MQL access on Policy object
	        	*/

				boolean  isMinorRevisionable = false ;
				boolean isMajorRevisionable = false ;
				// Held as 0 or 1 while scanning; it turns into isMinorRevisionable below only if a
				// usable minor sequence was also found.
				int minorRevisionable = 0 ;

				int nOverMode = ENOVersioningPolicyInformation.UNKNOWN ;
				String oMajorSeq = null ;
				String oMinorSeq = null ;
				String oDelimiter = null ;
				sLastModified = null ;

				try
				{
					/*
					**  Access Policy attributes only if they may be queried
					**  minorrevisionable / majorrevisionable / majorsequence
					**  minorsequence / (for information : delimiter)
					*/
					if (oMQL.executeCommand(oContext,ENOVersioningPolicyInformation.POLICY_MQL_REVISION_INFO, new String [] {sPolicyName, "modified", "state.minorrevisionable", "minorsequence", "state.majorrevisionable", "majorsequence", "delimiter"}))
					{
						String minorRevisionKeyword = "minorrevisionable" ;
						String majorRevisionKeyword = "majorrevisionable" ;
						String majorSequenceKeyword = "majorsequence" ;
						String minorSequenceKeyword = "minorsequence" ;
						String delimiterKeyword     = "delimiter" ;


						// Each output line is read as "key = value", the value being the text
						// after " = ". The else-if order matters: a line containing "modified" is
						// taken as the stamp before any other keyword is tested.
						String[] sRevisionInfo = oMQL.getResult().split("\n") ;

						int length = sRevisionInfo.length ;
						for (int i = 0 ; i < length ; i++)
						{
							if (sRevisionInfo[i].contains("modified"))
							{
								// Trimmed the same way as the dump result read on later cache
								// hits, so unchanged policies compare equal.
								sLastModified = sRevisionInfo[i].substring(sRevisionInfo[i].indexOf(" = ")+3).trim() ;
							}
							else if (sRevisionInfo[i].contains(minorRevisionKeyword))
							{
								// State lines repeat once per state; once one reports TRUE the
								// flag stays set, so the policy is minor revisionable if any state
								// is.
								if ( minorRevisionable == 0)
								{
									minorRevisionable = sRevisionInfo[i].contains("TRUE") ? 1 : 0 ;
								}
							}
							else if (sRevisionInfo[i].contains(majorRevisionKeyword))
							{
								// Same rule for the major flag: any state reporting TRUE sets it.
								if ( ! isMajorRevisionable )
								{
									if (sRevisionInfo[i].contains("TRUE"))
									{
										isMajorRevisionable = true ;
									}
								}
							}
							else if (sRevisionInfo[i].contains(majorSequenceKeyword))
							{
								oMajorSeq = sRevisionInfo[i].substring(sRevisionInfo[i].indexOf(" = ")+3) ;
							}
							else if (sRevisionInfo[i].contains(minorSequenceKeyword))
							{
								oMinorSeq = sRevisionInfo[i].substring(sRevisionInfo[i].indexOf(" = ")+3) ;
							}
							else if (sRevisionInfo[i].contains(delimiterKeyword))
							{
								oDelimiter = sRevisionInfo[i].substring(sRevisionInfo[i].indexOf(" = ")+3) ;
							}
						}

						_log.trace(" + modified: <{}> / isMinorRev: {} / isMajorRev: {} : / oMinorRevisionSequence: {} / oMajorRevisionSequence: {} / oDelimiter {}", sLastModified, minorRevisionable == 1, isMajorRevisionable, oMinorSeq, oMajorSeq, oDelimiter);
					}

					// A flag counts only together with a sequence that is non-empty and not just a
					// line break, so a revisionable policy without a sequence is treated as not
					// revisionable on that index.
					if ((minorRevisionable == 1) &&
					    (oMinorSeq != null) && (! oMinorSeq.isEmpty()) && (! oMinorSeq.equals("\n")))
					{
						isMinorRevisionable = true ;
						_log.trace (" + Minor sequence defines");
					}

					if ((isMajorRevisionable) &&
					    (oMajorSeq != null) && (! oMajorSeq.isEmpty()) && (! oMajorSeq.equals("\n")))
					{
						isMajorRevisionable = true ;
						_log.trace(" + Major sequence defined");
					}
					else
					{
						isMajorRevisionable = false ;
					}
				}
				catch (MatrixException mxe)
				{
					throw new ENOVersioningDBException (oContext, "NonLinearVersioning.Error.QueryIndexPolicy", mxe) ;
				}

				// Both indexes give doubleIndex (3), major only singleIndexMajor (2), minor only
				// singleIndexMinor (1), and neither noRevisionIndex (0).
				if (isMajorRevisionable)
				{
					if (isMinorRevisionable)
					{
						nOverMode = ENOVersioningPolicyInformation.doubleIndex ;
					}
					else
					{
						nOverMode = ENOVersioningPolicyInformation.singleIndexMajor ;
					}
				}
				else if (isMinorRevisionable)
				{
					nOverMode = ENOVersioningPolicyInformation.singleIndexMinor ;
				}
				else
				{
					nOverMode = ENOVersioningPolicyInformation.noRevisionIndex;
				}
				// The sequence texts are stored even when their index is not revisionable. The new
				// wrapper replaces any stale entry, so compiled sequences of the old one are
				// dropped and rebuilt on next use.
				oWrapper = new ENOVersioningPolicyInformation(sSymbolicName, sPolicyName, sLastModified, nOverMode, oMajorSeq, oMinorSeq, oDelimiter) ;

				if (_cacheVersioningPolicyInformation != null)
				{
					_cacheVersioningPolicyInformation.put(sSymbolicName, oWrapper);
				}
	        }
        }
        else
        {
        	// A null or empty name raises a check exception before any cache or database access.
        	throw new ENOVersioningCheckException(oContext, "NonLinearVersioning.Error.HandlerEmptyPolicy") ;
        }
		_log.trace("<-- ENOVersioningPolicyInformation::getPolicyInformation({}) ==> {}", sSymbolicName, oWrapper._nRevisionMode);

        return oWrapper ;
	}

	/**
	 * Prints the description of each cached policy to standard output, framed by trace lines.
	 */
	public static void DisplayVersioningPolicyInformationCache ()
	{
		_log.trace("--> ENOVersioningPolicyInformation::DisplayVersioningPolicyInformationCache() ==> {}",_cacheVersioningPolicyInformation.size());

		for (Map.Entry<String, ENOVersioningPolicyInformation> entry : _cacheVersioningPolicyInformation.entrySet())
		{
			ENOVersioningPolicyInformation oWrapper = entry.getValue() ;
	    	if (oWrapper != null)
	    	{
				System.out.println(oWrapper.toString ());
	    	}
		}
		_log.trace("<-- ENOVersioningPolicyInformation::DisplayVersioningPolicyInformationCache()");
	}

	/*
	**  Access to information
	*/
	public int getMode ()
	{
		return _nRevisionMode ;
	}

	public String getLastModifiedStamp ()
	{
		return _sModified ;
	}

	public String getMajorRevisionSequence ()
	{
		return _sMajorRevisionSequence ;
	}

	public String getMinorRevisionSequence ()
	{
		return _sMinorRevisionSequence ;
	}

	public String getDelimiter ()
	{
		return _sDelimiter ;
	}

	/**
	 * True only for a non-null, non-empty definition, independent of whether the index is
	 * revisionable.
	 */
	public boolean hasMinorSequence ()
	{
		return (_sMinorRevisionSequence != null) && (! _sMinorRevisionSequence.isEmpty()) ;
	}

	public boolean hasMajorSequence ()
	{
		return (_sMajorRevisionSequence != null) && (! _sMajorRevisionSequence.isEmpty()) ;
	}

	public ENOVersioningPolicySequence getCompileMajorRevisionSequence ()
	{
		return _majorSequence ;
	}

	public ENOVersioningPolicySequence getCompileMinorRevisionSequence ()
	{
		return _minorSequence ;
	}


	/**
	 * Compiles the minor definition on the first call and reuses it afterwards; with no definition
	 * it returns null. The other minor and major accessors below follow this same lazy pattern.
	 */
	public String getFirstInMinorSequence () throws ENOVersioningSequenceException
	{
		String sRevision = null ;

		if ( _minorSequence != null)
		{
			sRevision = _minorSequence.getFirstInSequence() ;
		}
		else if ( _sMinorRevisionSequence != null)
		{
			_minorSequence = new ENOVersioningPolicySequence(_sMinorRevisionSequence) ;
			sRevision = _minorSequence.getFirstInSequence() ;
		}
        return sRevision ;
	}

	public String getFirstInMajorSequence () throws ENOVersioningSequenceException
	{
		String sRevision = null ;

		if ( _majorSequence != null)
		{
			sRevision = _majorSequence.getFirstInSequence() ;
		}
		else if ( _sMajorRevisionSequence != null)
		{
			_majorSequence = new ENOVersioningPolicySequence(_sMajorRevisionSequence) ;
			sRevision = _majorSequence.getFirstInSequence() ;
		}

        return sRevision ;
	}

	public String getNthInMinorSequence (int previous) throws ENOVersioningSequenceException
	{
		String sRevision = null ;

		if ( _minorSequence != null)
		{
			sRevision = _minorSequence.getNthInSequence(previous) ;
		}
		else if ( _sMinorRevisionSequence != null)
		{
			_minorSequence = new ENOVersioningPolicySequence(_sMinorRevisionSequence) ;
			sRevision = _minorSequence.getNthInSequence(previous) ;
		}
        return sRevision ;
	}

	public String getNthInMajorSequence (int previous) throws ENOVersioningSequenceException
	{
		String sRevision = null ;

		if ( _majorSequence != null)
		{
			sRevision = _majorSequence.getNthInSequence(previous) ;
		}
		else if ( _sMajorRevisionSequence != null)
		{
			_majorSequence = new ENOVersioningPolicySequence(_sMajorRevisionSequence) ;
			sRevision = _majorSequence.getNthInSequence(previous) ;
		}
        return sRevision ;
	}

	/**
	 * Delegates to getNextInSequence of the compiled minor sequence, so a revision that no prefix
	 * entry ends with is incremented from its last character.
	 */
	public String getNextMinorRevision (String previous) throws ENOVersioningSequenceException
	{
		_log.trace ("--> ENOVersioningPolicyInformation::getNextMinorRevision(<{}>)", previous);
		String sRevision = null ;

		if ( _minorSequence != null)
		{
			sRevision = _minorSequence.getNextInSequence(previous) ;
		}
		else if ( _sMinorRevisionSequence != null)
		{
			_minorSequence = new ENOVersioningPolicySequence(_sMinorRevisionSequence) ;
			sRevision = _minorSequence.getNextInSequence(previous) ;
		}

		_log.trace ("<-- ENOVersioningPolicyInformation::getNextMinorRevision(<{}>) ==> Next: {}", previous, sRevision);
        return sRevision ;
	}

	public String getNextMajorRevision (String previous) throws ENOVersioningSequenceException
	{
		_log.trace ("--> ENOVersioningPolicyInformation::getNextMajorRevision(<{}>)", previous);
		String sRevision = null ;

		if ( _majorSequence != null)
		{
			sRevision = _majorSequence.getNextInSequence(previous) ;
		}
		else if ( _sMajorRevisionSequence != null)
		{
			_majorSequence = new ENOVersioningPolicySequence(_sMajorRevisionSequence) ;
			sRevision = _majorSequence.getNextInSequence(previous) ;
		}

		_log.trace ("<-- ENOVersioningPolicyInformation::getNextMajorRevision(<{}>) ==> Next: {}", previous, sRevision);
        return sRevision ;
	}


	/**
	 * Compiles the definition on every call, with no caching, and returns its first revision.
	 */
	public static String getFirstInSequence (String sequence) throws ENOVersioningSequenceException
	{
		_log.trace("--> ENOVersioningPolicyInformation::getFirstInSequence(<{}>)", sequence);

		ENOVersioningPolicySequence oFinder = null ;
        String sRevision = null ;

		oFinder = new ENOVersioningPolicySequence(sequence) ;
		sRevision = oFinder.getFirstInSequence() ;

        _log.trace ("<-- ENOVersioningPolicyInformation::getFirstInSequence() ==> {}", sRevision);

        return sRevision ;

	}

	/**
	 * Compiles the definition on every call and returns the revision following previous.
	 */
	public static String getNextInSequence (String sequence, String previous) throws ENOVersioningSequenceException
	{
		_log.trace ("--> ENOVersioningPolicyInformation::getNextInSequence(<{}>,<{}>)", sequence, previous);

		ENOVersioningPolicySequence oFinder = null ;
        String sRevision = null ;

		oFinder = new ENOVersioningPolicySequence(sequence) ;
		sRevision = oFinder.getNextInSequence(previous) ;

        _log.trace ("<-- ENOVersioningPolicyInformation::getNextInSequence(<{}>,<{}>) ==> Next: {}", sequence, previous, sRevision);

        return sRevision ;

	}

	/**
	 * Handles index 0 and negatives before compiling, and returns null for an empty definition
	 * with a positive index.
	 */
	public static String getNthInSequence (String sequence, int previous) throws ENOVersioningSequenceException
	{
		_log.trace("--> ENOVersioningPolicyInformation::getNthInSequence(<{}>,{})", sequence, previous);
		/*
		 *  Simple Inputs
		 */
		String sRevision = null ;
		if ( previous <= 0 )
		{
			if ( previous == 0 )
				sRevision = getFirstInSequence(sequence) ;

			_log.trace(" * Empty input revision String: {} / First in Sequence: {}", sequence, sRevision) ;
		}
		else
		{
			if (sequence.length() > 0)
			{
				ENOVersioningPolicySequence oFinder = null ;

				oFinder = new ENOVersioningPolicySequence(sequence) ;
				sRevision = oFinder.getNthInSequence(previous) ;
			}
		}
        _log.trace ("<-- ENOVersioningPolicyInformation::getNthInSequence(<{}>,<{}>) ==> {}", sequence, previous, sRevision);

        return sRevision ;
	}


	/**
	 * Exact, case-sensitive linear search; getNextInSequence uses it to keep DEDICATED mode when
	 * the last character belongs to the custom alphabet.
	 */
	public static boolean isInAlphabet (char[] oAlphabet, char letter)
	{
    	boolean isInAlphabet = false ;

    	_log.trace("--> ENOVersioningPolicyInformation::isInAlphabet('{}')", letter);

		for ( char cAlpha : oAlphabet)
		{
			if (letter == cAlpha )
    		{
    			isInAlphabet = true ;
    			break ;
    		}
		}
    	_log.trace("<-- ENOVersioningPolicyInformation::isInAlphabet('{}') ==> {}", letter, isInAlphabet);
		return isInAlphabet ;
	}

	/**
     * Compute the next String in alphabetical sequence order
     * Sequences are cycling with respect to the provided alphabet
     *
     * E.g. with the Latin upper case letters as alphabet:
     * getNextInAlphabeticSequence(alphabet, "ABC", false) returns "ABD"
     * getNextInAlphabeticSequence(alphabet, "AZ", false) returns "BA"
     * getNextInAlphabeticSequence(alphabet, "Z", false) returns "AA"
     * getNextInAlphabeticSequence(alphabet, "ZZ", false) returns "AAA"
     *
     * @param alphabet Sequence of authorized Characters
     * @param revision the String to be incremented. May be of arbitrary length.
     * @param isCaseSensitive true if characters must match the alphabet
     *            exactly, false if characters are compared case-insensitive.
     * @return The next String in alphabetical sequence for revision
     * @throws NullPointerException if the input String revision is null
     */
	public static String getNextInAlphabeticSequence (char [] alphabet, String revision, boolean isCaseSensitive)
    {
    	String sRevision = null ;
		boolean isCaseMatching = false ;
		String sToAppend = "" ;
		int nAuthorizedLength = alphabet.length ;
		int nAuthorizedElementIndex = nAuthorizedLength - 1 ;

		_log.trace("--> ENOVersioningPolicyInformation::getNextInAlphabeticSequence(<{}>,<{}>)", revision, isCaseSensitive);

		// Scan input revision from its last character
		char [] cList = revision.toCharArray() ;
		// Walks right to left, carrying like an odometer: sToAppend collects the already
		// rolled-over suffix, and setting nIndex to -1 ends the scan once a result is built. An
		// empty revision never enters the loop and returns null.
		int nIndex = cList.length - 1 ;
		while ( nIndex >= 0 )
		{
			char cAnalyze = cList[nIndex] ;

			_log.trace(" ==> {} / current index: {} / Suffix: {}", cAnalyze, nIndex, sToAppend) ;

			int nCharIndex = 0 ;
			// Finds the position of cAnalyze in the alphabet, either by exact char or by comparing
			// both sides in upper case.
			while (nCharIndex <= nAuthorizedElementIndex )
			{
				if ( isCaseSensitive )
				{
					isCaseMatching = ( cAnalyze == alphabet[nCharIndex]) ;
				}
				else
				{
					isCaseMatching = (Character.toUpperCase(cAnalyze) == Character.toUpperCase(alphabet[nCharIndex])) ;
				}
				if ( ! isCaseMatching )
					nCharIndex++  ;
				else
				{
					// A letter before the last alphabet position is replaced by the next one and
					// the prefix before it is kept; "abc" with the upper case alphabet and case
					// ignored gives "abD".
					if ( nCharIndex < nAuthorizedElementIndex )
					{
						nCharIndex++ ;
						sToAppend = alphabet[nCharIndex] + sToAppend ;
						if (nIndex <= 0)
			    		{
			    			sRevision = sToAppend ;

			    			// Final Exit no more token to be scanned
			    			nIndex = -1 ;
			    		}
						else
			    		{
			    			sRevision = revision.substring(0, nIndex) + sToAppend ;

			    			// Final Exit no more token to be scanned
			    			nIndex = -1 ;
			    		}
						_log.trace (" ==> Revision string {} / letter: {}", sRevision, nCharIndex) ;
					}
					else
					{
						// The last letter rolls over to the first and the carry moves left; at the
						// leftmost position one more first letter is prepended, so "ZZ" gives
						// "AAA".
						sToAppend = alphabet[0] + sToAppend ;
						if (nIndex <= 0)
			    		{
			    			sRevision = alphabet[0] + sToAppend ;

			    			// Final Exit no more token to be scanned
			    			nIndex = -1  ;

			    			_log.trace (" ==> Last character in alphabet & in input revision string: output: {} / Suffix: {}", sRevision, sToAppend);
			    		}
						else
						{
							nIndex-- ;
			    			_log.trace (" ==> Last character in alphabet & remaining characters in input revision string: position: {} / Suffix: {}", nIndex, sToAppend);
						}
					}
					break ;
				}
			}
			// No alphabet match was found. An empty sToAppend means the failing character is the
			// last one, which gets the next defined code point; otherwise the carry stops at this
			// foreign character and a first letter is inserted after it, so "1Z" with upper case
			// letters gives "1AA".
			if ( nCharIndex > nAuthorizedElementIndex )
			{

				if ( sToAppend.isEmpty())
	    		{
	    			int nCodePoint = Character.codePointAt(cList, cList.length - 1) ;
					nCodePoint++ ;
					while ( ! Character.isDefined(nCodePoint) )
						nCodePoint++ ;

					sToAppend = new String(Character.toChars (nCodePoint)) ;

	    			sRevision = revision.substring(0, cList.length - 1) + sToAppend ;
	    		}
	    		else
	    		{
	    			sRevision = revision.substring(0, nIndex + 1) + alphabet[0] + sToAppend ;
	    		}

	    		// Final Exit no more token to be scanned
				nIndex = -1 ;
				_log.trace (" ==> Last character not in alphabet: position: {} / Suffix: {}", sRevision, sToAppend);
			}
		}
		_log.trace("<-- ENOVersioningPolicyInformation::getNextInAlphabeticSequence(<{}>,<{}>) ==> Next: {}", revision, isCaseSensitive, sRevision);

		return sRevision;
    }

	/**
	 * Converts a zero-based index to letters in bijective base-n: with A-Z, 0 gives "A", 25 "Z",
	 * 26 "AA" and 27 "AB". Letters are appended least significant first and reversed at the end;
	 * an empty alphabet returns null.
	 */
	public static String getNthInAlphabeticSequence (char[] oAlphabet, int revision)
    {
    	String sRevision = null ;

    	_log.trace("--> ENOVersioningPolicyInformation::getNthInInAlphabeticSequence(<{}>)", revision);

        int length = oAlphabet.length;
        if ( length > 0 )
        {
        	StringBuilder oStringBuilder = new StringBuilder () ;
        	int intRevision = revision ;

        	do {
	            oStringBuilder.append(oAlphabet[intRevision % length]);
	            // Subtracting 1 after dividing makes the numbering bijective: 26 gives 26 % 26 = 0
	            // ("A"), then 26 / 26 - 1 = 0 gives another "A", then -1 stops the loop.
	            intRevision = intRevision / length - 1;
            } while (intRevision >= 0);
            oStringBuilder.reverse();

            sRevision = oStringBuilder.toString() ;
        }
        _log.trace("<-- ENOVersioningPolicyInformation::getNthInInAlphabeticSequence() ==> {}", sRevision);

        return sRevision;
	}

	/**
	 * Parses a list such as "A-C, F, x-z" into its characters in the order written, skipping
	 * whitespace, with no sorting or removal of repeats. Single entries must be letters, range
	 * bounds must share a case and be ascending, and other characters raise
	 * ENOVersioningSequenceException with the position reached. A null, empty or letterless input
	 * returns null.
	 */
	public static char[] getAlphabetFromSequence (String sequence) throws ENOVersioningSequenceException
	{
		_log.trace("--> ENOVersioningPolicyInformation::getAlphabetFromSequence(<{}>)", sequence) ;

		char[] oAlphabet = null;

		if ((sequence != null) && (! sequence.isEmpty()) )
		{
			List <Character> oAcceptedCharacters = new ArrayList <>(26) ;

	        char[] oChar = sequence.toCharArray() ;
	        int length = oChar.length;
			int nPosition = 0;
			char cMin = ' ' ;

	        /*
			** Parse comma separated letters and letter ranges, skipping white spaces
			*/
			for (nPosition = 0 ; nPosition < length ; nPosition++)
			{
	        	// detect min bound
	        	if (Character.isWhitespace(oChar[nPosition]))
        			continue ;

        		// cMin is the candidate single letter or range start; when it is the last
        		// character of the input it must be a letter and is added directly.
        		cMin = oChar[nPosition];

        		nPosition++ ;
        		if (nPosition == length)
			    {
        			if (Character.isLetter(cMin))
        			{
			        	// only allowed to have simple letter
			        	oAcceptedCharacters.add(Character.valueOf(cMin)) ;
			            break ;
        			}
        			else
        			{
    		        	// only allowed to have simple letter only
    					throw new ENOVersioningSequenceException("ENOVersioningPolicyInformation::getPolicyInformation", sequence, nPosition) ;
        			}
			    }

				char cMax = ' ' ;
				int nState = 0 ;

				while ((nPosition < length) && (nState == 0))
				{
		        	// Search next list element min bound
		        	if (Character.isWhitespace(oChar[nPosition]))
		        	{
		        		nPosition++ ;
		        		continue ;
		        	}

					// A ',' closes a single-letter entry; nState = 1 ends the inner loop and the
					// for-loop increment steps over the comma.
					if (oChar[nPosition] == REVISION_BLOCK_SEPARATOR)
		            {
			        	if (Character.isLetter(cMin) )
			        	{
			        		// only allowed to have simple letter only
			            	oAcceptedCharacters.add(Character.valueOf(cMin)) ;

			            	nState = 1 ;
			        	}
			        	else
			        	{
	    		        	// only allowed to have simple letter only
	    					throw new ENOVersioningSequenceException("NonLinearVersioning.Error.RevisionSequence.onlyLetterInSequence", sequence, nPosition) ;
			        	}
		            }
		            else if (oChar[nPosition] == REVISION_RANGE_SEPARATOR)
		            {
		            	// A range: the next non-blank character is the upper bound, checked for
		            	// order and same case, and each char from cMin to cMax inclusive is added,
		            	// so "A-C" gives A, B and C.
		            	nPosition++ ;

		    			// Search Max bound
		    			while( nPosition < length )
		    			{
		    				// Search next list element Max bound
				        	if (Character.isWhitespace(oChar[nPosition]))
				        	{
				        		nPosition++ ;
				        		continue ;
				        	}

				        	// detect Max bound
		    				cMax = oChar[nPosition] ;

			    			if (cMin > cMax)
			    			{
	    			        	// bounds must be in ascending order
	    						throw new ENOVersioningSequenceException("NonLinearVersioning.Error.RevisionSequence.LettersInRangeAreNotOdered", sequence, nPosition) ;
			    			}

			            	if (Character.isLowerCase(cMin) && Character.isLowerCase(cMax))
			            	{
			            	}
			            	else if (Character.isUpperCase(cMin) && Character.isUpperCase(cMax))
			            	{
			            	}
			            	else
			            	{
	    			        	// Cannot have two different case in a single range
	    						throw new ENOVersioningSequenceException("NonLinearVersioning.Error.RevisionSequence.LettersInRangeWithSameCase", sequence, nPosition) ;
			            	}

			            	for ( char letter = cMin ; letter <= cMax ; letter++ )
			            		oAcceptedCharacters.add(Character.valueOf(letter)) ;

			            	break ;
		    			}

		    			// Max bound was found now look for next separator
		    			nPosition++ ;

	    				// After a range only blanks and a ',' may follow; after the comma the next
	    				// non-blank character becomes the new cMin, and the enclosing loop resumes
	    				// and treats it as a fresh entry.
	    				while (nPosition < length)
		    			{
		    				// Search ',' blocks separator
				        	if (Character.isWhitespace(oChar[nPosition]))
				        	{
				        		nPosition++ ;
				        		continue ;

				        	}

				        	if (oChar[nPosition] == REVISION_BLOCK_SEPARATOR )
				        	{
				        		// ',' separator found, search for next element min bound
				        		nPosition++ ;
			    				while(nPosition < length)
				            	{
				            		if (Character.isWhitespace(oChar[nPosition]))
					        		{
				            			nPosition++ ;
				            			continue ;
					        		}


				            		// detect Min bound
					        		cMin = oChar[nPosition] ;
					        		nPosition++ ;
					        		if (nPosition == length)
					        		{
					        			if (! Character.isLetter(cMin))
					        			{
					        				throw new ENOVersioningSequenceException("NonLinearVersioning.Error.RevisionSequence.onlyLetterInSequence", sequence, nPosition) ;
					        			}
					        			oAcceptedCharacters.add(Character.valueOf(cMin)) ;
					        		}
					        		break ;
				            	}
				            	break ;
				        	}

				        	// Any non-blank character after a range bound other than ',' is
				        	// rejected with its position.
				        	throw new ENOVersioningSequenceException("NonLinearVersioning.Error.RevisionSequence.InvalidSequenceDefinition", sequence, nPosition) ;
		    			}

		            }
		            else
		            {
		            	// a letter must be followed by a ',' or a '-'
		            	throw new ENOVersioningSequenceException("NonLinearVersioning.Error.RevisionSequence.InvalidSequenceDefinition", sequence, nPosition) ;
		            }
				}
			}

			// Copies the collected characters into a plain array; when none were collected the
			// result stays null.
			int lengthAlphabet = oAcceptedCharacters.size () ;

			if ( lengthAlphabet > 0 )
			{
				oAlphabet = new char[lengthAlphabet] ;
				for (nPosition = 0 ; nPosition < lengthAlphabet ; nPosition++)
				{
					oAlphabet[nPosition] = oAcceptedCharacters.get(nPosition) ;
				}
			}
		}
        // The bracketed dump of the alphabet is built only when trace logging is enabled.
        if ( _log.isTraceEnabled())
        {
    		StringBuilder oBuilder = new StringBuilder() ;

    		if ( oAlphabet != null)
    		{
        		oBuilder.append('<').append(oAlphabet[0]) ;
        		for (int nIndex = 1  ; nIndex < oAlphabet.length ; nIndex++ )
        		{
        			oBuilder.append(',').append(oAlphabet[nIndex]) ;
        		}
        		oBuilder.append('>') ;
    		}
        	_log.trace("<-- ENOVersioningPolicyInformation::getAlphabetFromSequence({}) ==> {}", sequence, oBuilder.toString());
        }
		return oAlphabet ;
	}
}
