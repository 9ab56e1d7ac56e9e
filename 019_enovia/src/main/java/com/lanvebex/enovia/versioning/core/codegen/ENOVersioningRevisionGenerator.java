/*
 * Computes version codes for new, revised, promoted and first versions from rule scripts, and
 * keeps process-wide caches of generators, predicates, preconditions and block code generators. A
 * generator runs in path, prefix or script mode; script generators parse a JSON definition, either
 * a built-in text chosen by id or text supplied by the caller, into per-intent operators that hold
 * ordered rules. Each compute method resolves the primary and secondary sequences from type and
 * policy and sets the calling thread's block delimiter. It then splits the reference code into
 * group, primary, sequence and secondary blocks, applies the first matching rule, retries branch
 * conflicts and rebuilds the code.
 */
package com.lanvebex.enovia.versioning.core.codegen;

import com.lanvebex.enovia.versioning.core.codegen.iterator.ENOVersioningRevisionCodeGenerator;
import com.lanvebex.enovia.versioning.core.codegen.iterator.ENOVersioningRevisionCodeGeneratorInheritedFromAncestor;
import com.lanvebex.enovia.versioning.core.codegen.iterator.ENOVersioningRevisionCodeGeneratorInheritedFromSource;
import com.lanvebex.enovia.versioning.core.codegen.iterator.ENOVersioningRevisionCodeGeneratorNextInAlternateSequence;
import com.lanvebex.enovia.versioning.core.codegen.iterator.ENOVersioningRevisionCodeGeneratorNextInSequence;
import com.lanvebex.enovia.versioning.core.codegen.iterator.ENOVersioningRevisionCodeGeneratorNextInSequenceFromAncestor;
import com.lanvebex.enovia.versioning.core.codegen.iterator.ENOVersioningRevisionCodeGeneratorNextUniqueInSequence;
import com.lanvebex.enovia.versioning.core.codegen.iterator.ENOVersioningRevisionCodeGeneratorNextWithOrder;
import com.lanvebex.enovia.versioning.core.codegen.iterator.ENOVersioningRevisionCodeGeneratorNoneSequence;
import com.lanvebex.enovia.versioning.core.codegen.iterator.ENOVersioningRevisionCodeGeneratorPreservedOrNone;
import com.lanvebex.enovia.versioning.core.codegen.iterator.ENOVersioningRevisionCodeGeneratorResetOrNoneAlternativeSequence;
import com.lanvebex.enovia.versioning.core.codegen.iterator.ENOVersioningRevisionCodeGeneratorResetOrNoneSequence;
import com.lanvebex.enovia.versioning.core.codegen.iterator.ENOVersioningRevisionCodeGeneratorResetSequence;
import com.lanvebex.enovia.versioning.core.codegen.predicate.ENOVersioningRevisionPredicate;
import com.lanvebex.enovia.versioning.core.codegen.predicate.ENOVersioningRevisionPredicateDefault;
import com.lanvebex.enovia.versioning.core.codegen.predicate.ENOVersioningRevisionPredicateOnChangeControl;
import com.lanvebex.enovia.versioning.core.codegen.predicate.ENOVersioningRevisionPredicateOnMaturity;
import com.lanvebex.enovia.versioning.core.codegen.predicate.ENOVersioningRevisionPredicateOnRevisionSequence;
import com.lanvebex.enovia.versioning.core.codegen.predicate.ENOVersioningRevisionPredicateOnType;
import com.lanvebex.enovia.versioning.core.codegen.predicate.ENOVersioningRevisionPredicateOnTypeAndAttribute;
import com.lanvebex.enovia.versioning.core.codegen.predicate.ENOVersioningRevisionPredicateOnVersionGraphMode;
import com.lanvebex.enovia.versioning.core.codegen.predicate.ENOVersioningRevisionPredicateOnVersionLevel;
import com.lanvebex.enovia.versioning.core.env.Flags;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCoreException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraph;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningPolicy;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningItemVersionServices;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningType;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningMQL;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonNumber;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Class to compute Version #. <br>
 * Implementation hierarchy:<br>
 * - An Extensible set of Predicate (as Maturity, Type, ...) <br>
 * - An Extensible set of Pre-condition (ex. isLastVersion) <br>
 * - An Extensible set of Operator (Revise, Derived, ..) and for each a list of
 * Rules (If predicate(s) satisfy then [Group Op / Primary Op / Secondary Op]
 * <br>
 * - An Extensible set a Code generator used in the rules <br>
 * - Sequence <br>
 * - A preference logic per rule enabling to solve conflict (including if the
 * conflict is found at the group, primary or sequence elt)<br>
 *
 */
public class ENOVersioningRevisionGenerator {

	/**
	 * The sequence is not set, revision number is provided by the end user;<br>
	 * 
	 */
	public static final int RevisionGenerator_undefined = 0;
	/**
	 * The sequence is based on the sequence defined on the path<br>
	 * 
	 */
	public static final int RevisionGenerator_path = 1;
	/**
	 * The sequence is based on a prefix computed with a counter and used for all
	 * version #<br>
	 * 
	 */
	public static final int RevisionGenerator_prefix = 2;
	/**
	 * The revision number is fully managed by the script<br>
	 * 
	 */
	public static final int RevisionGenerator_script = 3;

	public static final String EMPTY_NUMBER = "";

	/**
	 * Name of the global code generator for path based revision number
	 * 
	 */
	public static final String PATH_MODE = "PATH_MODE";
	/**
	 * Name of the global code generator for prefix based revision number
	 * 
	 */
	public static final String PREFIX_MODE = "PREFIX_MODE";

	/**
	 * Revision sequence used when no sequence is provided
	 * 
	 */
	public static final String DEFAULT_REVISION_SEQUENCE = "(1-9)";

	/**
	 * Errors
	 * 
	 */
	public static final String VERSIONING_EXCEPTION_GENERATOR_INVALID_VERSION = "NonLinearVersioning.Error.JSONInvalidVersion";
	/**
	 * Each of these keys is raised from loadScriptDefinitionFromJSON or its helpers with the
	 * offending block, intent, predicate or generator name as argument; the format key marks a
	 * rule entry that is not a JSON object, and the invalid-version key carries the version value
	 * that was read, which may be null.
	 */
	public static final String VERSIONING_EXCEPTION_GENERATOR_UNKNOWN_BLOCK = "NonLinearVersioning.Error.JSONUnknownBlock";
	public static final String VERSIONING_EXCEPTION_GENERATOR_UNKNOWN_INTENT = "NonLinearVersioning.Error.JSONUnknownIntent";
	public static final String VERSIONING_EXCEPTION_GENERATOR_UNKNOWN_FORMAT = "NonLinearVersioning.Error.JSONFormatUnexpected";
	public static final String VERSIONING_EXCEPTION_GENERATOR_UNKNOWN_PREDICATE = "NonLinearVersioning.Error.UnknownPredicateName";
	public static final String VERSIONING_EXCEPTION_GENERATOR_UNKNOWN_NAME = "NonLinearVersioning.Error.UnknownGeneratorName";

	public static final String VERSIONING_EXCEPTION_GENERATOR_NOT_VALID_RULE = "NonLinearVersioning.Error.notValidVersionNumberRule";
	/**
	 * Raised by computeRevisionNumber and computeFirstRevisionNumber when the intent they select
	 * has no operator or has an operator with an empty rule list; the intent name is passed as the
	 * single argument.
	 */
	public static final String VERSIONING_EXCEPTION_GENERATOR_NOT_RULE = "NonLinearVersioning.Error.NotVersionNumberRules";

	/**
	 * Script id and description
	 * 
	 */
	protected boolean _isLoaded = false;
	/**
	 * Holds the trimmed script id; load uses it to choose the built-in definition, toString and
	 * writeJson print it, and pushGlobalRevisionGeneratorMode stores it in the database expression
	 * for the global generator.
	 */
	protected String _id = null;
	/**
	 * _name and _description come from the script's name and description keys and are reset to
	 * null at the start of every load; for path and prefix generators _name is set to the id by
	 * the constructor and the description stays null.
	 */
	protected String _name = null;
	protected String _description = null;

	/**
	 * Revision generator
	 */
	protected int _nMode = 0;

	/**
	 * Actual type of block on which the revision operation is operated.<br>
	 * Block type can be as follow: P, P\S, G\P, G\P\S<br>
	 * If no block is indicated, all blocks are assumed per default.<br>
	 * <br>
	 * Sometimes there is ambigious cases like for P\S it is not possible for the
	 * code generator to asser if it needs to change the PRIMARY or SEQUENCE block
	 * 
	 */
	public int _blockMask = 0xF;

	/**
	 * Delimiter for revision number, kept per thread: a cached generator serves concurrent computations
	 * 
	 */
	protected final ThreadLocal<String> _sBlockDelimiter = ThreadLocal.withInitial(() -> "_");
	/**
	 * Delimiter for policy
	 * 
	 */
	protected String _sPolicyDelimiter = ".";

	/**
	 * Global version number generator
	 * 
	 */
	protected static ENOVersioningRevisionGenerator _globalCodeGenerator = null;

	/**
	 * Read once from the environment when the class initialises and replaceable at run time
	 * through setDefaultBlockDelimiter; when the value is non-blank after trimming,
	 * computeDefaultBlockDelimiter returns it in place of the delimiter derived from the database
	 * expression, for every generator in the process.
	 */
	public static String ENOVERSIONING_REVISION_DELIMITER = System.getenv("ENOVERSIONING_REVISION_DELIMITER");

	/**
	 * Revision Sequence for the Group block definition
	 * 
	 */
	protected ENOVersioningRevisionSequence _groupSequence = null;

	/**
	 * Revision Sequence for the Sequence block definition
	 * 
	 */
	protected ENOVersioningRevisionSequence _sequenceSequence = null;

	/**
	 * Revision Sequence for the Primary alternate block definition
	 * 
	 */
	protected ENOVersioningRevisionSequence _alternatSequence = null;

	/**
	 * Script definition of the generator across intents
	 * 
	 */
	protected Map<ENOVersioningSemanticRelationType, ENOVersioningRevisionOperator> _intentSelector = new HashMap<ENOVersioningSemanticRelationType, ENOVersioningRevisionOperator>();

	/*****************************************************************/
	/** Cache Section **/
	private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

	/**
	 * Built generators keyed by the exact definition string passed to
	 * getFromCacheRevisionGenerator, untrimmed; no method in this class removes entries, so a
	 * generator and whatever script it has loaded stay for the life of the process and are shared
	 * by all threads.
	 */
	private static Map<String, ENOVersioningRevisionGenerator> _cacheRevisionGenerator = new ConcurrentHashMap<String, ENOVersioningRevisionGenerator>();

	/**
	 * Named predicates that scripts may reference at operator or rule level; names are resolved at
	 * load time, so a name added later does not affect scripts that were already parsed.
	 */
	private static Map<String, ENOVersioningRevisionPredicate> _cacheDeclaredPredicates = new ConcurrentHashMap<String, ENOVersioningRevisionPredicate>();

	/**
	 * Code generator singletons by script name; an empty map is the signal both
	 * getFromCacheRevisionGenerator overloads use to run _initializeRevisionGenerator, so it must
	 * be filled before any script is parsed.
	 */
	private static Map<String, ENOVersioningRevisionCodeGenerator> _cacheDeclaredGenerators = new ConcurrentHashMap<String, ENOVersioningRevisionCodeGenerator>();

	/**
	 * Preconditions usable through a rule's check key; only checkNewRevisionNumberAtPromote
	 * evaluates them, after the rule's predicates have matched.
	 */
	private static Map<String, ENOVersioningRevisionCondition> _cacheDeclaredCondition = new ConcurrentHashMap<String, ENOVersioningRevisionCondition>();

	/**
	 * JSON Schema: Sequence properties
	 * 
	 */
	protected final static String PROPERTY_NAME_TAG = "name";
	/**
	 * Only a version value equal to VERSION_INIT_TAG is accepted when a script is loaded; any
	 * other value, or no version key at all, aborts the load.
	 */
	protected final static String PROPERTY_VERSION_TAG = "version";
	protected final static String PROPERTY_DESCRIPTION_TAG = "description";

	/**
	 * Top-level key holding a list of objects, each pairing a block name (group, sequence or
	 * alternate) with a sequence definition string that is compiled after all operators are
	 * parsed.
	 */
	protected final static String PROPERTY_SEQUENCES_TAG = "sequences";
	protected final static String PROPERTY_BLOCK_TAG = "block";
	/**
	 * The word sequence is used twice: as a block name inside a sequences entry and as the rule
	 * key naming the generator for the sequence block.
	 */
	protected final static String PROPERTY_SEQUENCE_TAG = "sequence";

	/**
	 * Each operator object must carry intent and rules; a predicate key and any unrecognised key
	 * are also accepted at operator level and stored on the operator rather than on its rules.
	 */
	protected final static String PROPERTY_OPERATORS_TAG = "operators";
	protected final static String PROPERTY_INTENT_TAG = "intent";
	protected final static String PROPERTY_ON_CONFLICT_TAG = "onConflict";

	/**
	 * Rule objects must contain group, primary, sequence and secondary keys; predicate, onConflict
	 * and check are optional, and any other key is stored on the rule as an argument.
	 */
	protected final static String PROPERTY_RULES_TAG = "rules";
	protected final static String PROPERTY_PREDICATE_TAG = "predicate";
	protected final static String PROPERTY_GROUP_TAG = "group";
	protected final static String PROPERTY_PRIMARY_TAG = "primary";
	protected final static String PROPERTY_SECONDARY_TAG = "secondary";

	/**
	 * Names a precondition from _cacheDeclaredCondition; an empty or non-string value selects the
	 * default precondition instead.
	 */
	protected final static String PROPERTY_CHECK_TAG = "check";

	/**
	 * Block name in the sequences list for the alternate primary sequence; without such an entry
	 * _alternatSequence is set to null at the end of loading.
	 */
	protected final static String PROPERTY_ALTERNATE_TAG = "alternate";

	/******/

	protected final static String PROPERTY_BLOCKS_TAG = "blocks";

	/**
	 * The one script format version this parser accepts; it is compared with equals, so
	 * surrounding spaces or a different version string make the load fail.
	 */
	protected final static String VERSION_INIT_TAG = "1.0.0";

	/**
	 * onConflict values that map to the single-bit codes below; a rule holds exactly one of them,
	 * and the compute methods retry only the named block while the built code is already used in
	 * the branch.
	 */
	protected static final String CONFLICT_NO_TAG = "none";
	protected static final String CONFLICT_GROUP_TAG = "onGroup";
	protected static final String CONFLICT_PRIMARY_TAG = "onPrimary";
	protected static final String CONFLICT_SEQUENCE_TAG = "onSequence";
	protected static final String CONFLICT_SECONDARY_TAG = "onSecondary";

	/**
	 * Conflict codes stored on a rule; the compute methods compare them by exact value in a
	 * switch, so they are never combined even though they are distinct bits.
	 */
	public static final int NO_LOCAL_CONFLICT = 0x0;
	public static final int ON_GROUP_CONFLICT = 0x01;
	public static final int ON_PRIMARY_CONFLICT = 0x02;
	public static final int ON_SEQUENCE_CONFLICT = 0x04;
	public static final int ON_SECONDARY_CONFLICT = 0x08;

	/**
	 * Bits for the block layouts a script allows; loading ORs in PRIMARY_BLOCK whenever any layout
	 * is declared and uses ALL_BLOCKS when none is, so the Default script yields 0x1 and
	 * BranchPrimary yields 0x5.
	 */
	public static final int NO_BLOCK = 0x0;
	public static final int PRIMARY_BLOCK = 0x01;
	public static final int PRIMARY_SEQUENCE_BLOCK = 0x02;
	public static final int GROUP_PRIMARY_BLOCK = 0x04;
	public static final int GROUP_PRIMARY_SEQUENCE_BLOCK = 0x08;
	public static final int ALL_BLOCKS = 0xF;

	/**
	 * Accepted values of the blocks key, compared after the loader trims and lower-cases them;
	 * each maps to the bit declared in the same position in the block constants above.
	 */
	public static final String PRIMARY_TAG = "primary";
	public static final String PRIMARY_SEQUENCE_TAG = "primary.sequence";
	public static final String GROUP_PRIMARY_TAG = "group.primary";
	public static final String GROUP_PRIMARY_SEQUENCE_TAG = "group.primary.sequence";

	/**
	 * Positions in the list returned by splitRevisionNumber; FULL_PRIMARY_INDEX is the fifth
	 * entry, which holds the code left after removing the site prefix, the order suffix and the
	 * secondary.
	 */
	public static final int GROUP_INDEX = 0;
	public static final int PRIMARY_INDEX = 1;
	public static final int SEQUENCE_INDEX = 2;
	public static final int SECONDARY_INDEX = 3;
	public static final int FULL_PRIMARY_INDEX = 4;

	/****************************************************************************/
	/** Methodes Section **/

	public void addOperators(ENOVersioningSemanticRelationType iSemanticRelation, ENOVersioningRevisionOperator iOperator) {
		// Replaces any operator already stored for the intent; the loader calls this many times
		// with the same operator object, so one operator may serve several intents and later
		// changes to it are seen under all of them.
		_intentSelector.put(iSemanticRelation, iOperator);
	}

	/**
	 * Accessor for a numbering file. If not yet loaded in dictionary,then let's
	 * does it
	 * 
	 * @param iContext
	 * @param iRevisionDefinition
	 * @param iCanonicalDefinition
	 * @return
	 * @throws ENOVersioningException
	 */
	public static ENOVersioningRevisionGenerator getFromCacheRevisionGenerator(Context iContext, String iRevisionDefinition, String iCanonicalDefinition) throws ENOVersioningException {

		// An empty generator map marks an uninitialised process; initialisation also builds the
		// six built-in script generators through the one-argument overload before this lookup
		// runs.
		if (_cacheDeclaredGenerators.isEmpty()) {
			// Initialize Dictionary on first access
			_initializeRevisionGenerator();
		}

		// The cache key is the untrimmed definition id; on a hit the stored generator is returned
		// and iCanonicalDefinition is ignored, so changed JSON text for an id that is already
		// cached is not parsed again.
		ENOVersioningRevisionGenerator aGenerator = _cacheRevisionGenerator.get(iRevisionDefinition);
		if (aGenerator == null) {
			// A miss parses the JSON now through the protected constructor, which throws on empty
			// text or any parsing failure, so nothing is put in the cache in that case.
			aGenerator = new ENOVersioningRevisionGenerator(iContext, iRevisionDefinition, iCanonicalDefinition);
			_cacheRevisionGenerator.put(iRevisionDefinition, aGenerator);
			_log.trace("-- ENOVersioningRevisionGenerator::getFromCacheRevisionGenerator({}) added on {}", iRevisionDefinition, _cacheRevisionGenerator.size());
		}
		return aGenerator;
	}

	/**
	 * ACcessor for Version # Generator dictionary
	 * 
	 * @param iRevisionDefinition
	 * @return
	 * @throws ENOVersioningException
	 */
	public static ENOVersioningRevisionGenerator getFromCacheRevisionGenerator(String iRevisionDefinition) throws ENOVersioningException {

		// Same lazy initialisation as the JSON overload; it must run first so that script
		// generators built here can later resolve their predicate and generator names.
		if (_cacheDeclaredGenerators.isEmpty()) {
			// Initialize Dictionary on first access
			_initializeRevisionGenerator();
		}

		// Shares the cache with the JSON overload, so an id first built here from a built-in name
		// stays a lazily loaded script generator even if later requested with JSON text, and the
		// reverse also holds.
		ENOVersioningRevisionGenerator aGenerator = _cacheRevisionGenerator.get(iRevisionDefinition);
		if (aGenerator == null) {
			// The constructor accepts only ids starting with PATH_MODE or PREFIX_MODE, or one of
			// six built-in script names, and throws otherwise; script generators built here are
			// not parsed until load is called.
			aGenerator = new ENOVersioningRevisionGenerator(iRevisionDefinition);
			_cacheRevisionGenerator.put(iRevisionDefinition, aGenerator);
			if (_log.isTraceEnabled()) {
				_log.trace("-- ENOVersioningRevisionGenerator::getFromCacheRevisionGenerator({}) added on {}", iRevisionDefinition, _cacheRevisionGenerator.size());
			}
		}
		return aGenerator;
	}

	/**
	 * Compute the generator to manage version number assignment. Get the generator
	 * from
	 * <ul>
	 * <li>Type
	 * <li>Revision policy
	 * <li>Default global generator (from default global definition)
	 * </ul>
	 * 
	 * @param iContext
	 * @param iPolicy
	 * @param iType
	 * @return
	 * @throws ENOVersioningException
	 */
	public static ENOVersioningRevisionGenerator getComputedRevisionGenerator(Context iContext, ENOVersioningPolicy iPolicy, ENOVersioningType iType) throws ENOVersioningException {

		_log.trace("--> ENOVersioningRevisionGenerator::getComputedRevisionGenerator()");

		ENOVersioningRevisionGenerator aRevisionGenerator = null;

		// First check on Type
		if (iType != null) {
			// Precedence is type, then policy, then the global generator; each step runs only
			// while nothing has been found, so a generator declared on the type hides the one
			// declared on the policy.
			aRevisionGenerator = iType.getRevisionGenerator();
			_log.trace("from type");
		}

		if (aRevisionGenerator == null && iPolicy != null) {
			aRevisionGenerator = iPolicy.getRevisionGenerator();
			_log.trace("from policy");
		}

		if (aRevisionGenerator == null) {
			_log.trace("by default");
			// Reached also when both arguments are null, in which case the stored database
			// expression, or PATH_MODE when it is absent or empty, decides the generator.
			aRevisionGenerator = getGlobalRevisionGenerator(iContext);
		}

		_log.trace("<-- ENOVersioningRevisionGenerator::getComputedRevisionGenerator({})", aRevisionGenerator.getScriptId());
		return aRevisionGenerator;
	}

	/**
	 * Get global version number generator associated to the
	 * "VersionBranchGeneratorMode" expression.<br>
	 * Default assume "PATH"<br>
	 * 
	 * <DL>
	 * <DT>TO BE REVIEW: NOT OPTIMAL
	 * <DD>The context is not used to filter access
	 * </DL>
	 * 
	 * @return
	 * @throws ENOVersioningException
	 */
	public static synchronized ENOVersioningRevisionGenerator getGlobalRevisionGenerator(Context ctx) throws ENOVersioningException {
		_log.trace("--> ENOVersioningRevisionGenerator::getGlobalRevisionGenerator() - in {}", _globalCodeGenerator);

		// Resolved once per process under the class lock and reused afterwards; the database
		// expression is not read again, and only setGlobalRevisionGenerator replaces the field
		// once it is set.
		if (_globalCodeGenerator == null) {
			// 1> let check if there is something stored in database
			String aListResult = ENOVersioningMQL.run(ctx, "list expression $1", "VersionBranchGeneratorMode").trim();
			_log.trace("   . List {}: <{}>", "VersionBranchGeneratorMode", aListResult);

			// then check is there is something stored in DB from previous MQL Command
			if (!aListResult.isEmpty()) {
				// then get it
				String aGetResult = ENOVersioningMQL.run(ctx, "print  expression $1 select $2 dump", "VersionBranchGeneratorMode", "value").trim();
				_log.trace("   . Get {}: <{}>", "VersionBranchGeneratorMode", aGetResult);
				if (!aGetResult.isEmpty()) {
					// The stored value is used as a script id, so it must be an id the
					// one-argument constructor accepts, such as PATH_MODE, a PREFIX_MODE rule or a
					// built-in script name; any other value throws from here.
					_globalCodeGenerator = ENOVersioningRevisionGenerator.getFromCacheRevisionGenerator(aGetResult);
				}
			}

			// Also covers an expression whose value is empty, which is what
			// pushGlobalRevisionGeneratorMode writes when no global generator has been set.
			if (_globalCodeGenerator == null) {
				// by default: assume Version Path Mode
				_globalCodeGenerator = ENOVersioningRevisionGenerator.getFromCacheRevisionGenerator(PATH_MODE);
			}

		}

		_log.trace("<-- ENOVersioningRevisionGenerator::getGlobalRevisionGenerator() ==> {}", _globalCodeGenerator.getScriptId());
		return _globalCodeGenerator;
	}

	/**
	 * Set the global version number generator
	 * 
	 * @param iGenerator
	 */
	public static void setGlobalRevisionGenerator(ENOVersioningRevisionGenerator iGenerator) {
		_log.trace(" --  ENOVersioningRevisionGenerator::setGlobalRevisionGenerator({})", iGenerator);
		// Not synchronized with getGlobalRevisionGenerator; setting null makes the next get call
		// resolve the generator again from the database expression.
		_globalCodeGenerator = iGenerator;
	}

	/**
	 * Store the global version number generator id in the
	 * "VersionBranchGeneratorMode" expression
	 * 
	 * @throws ENOVersioningException
	 */
	public static void pushGlobalRevisionGeneratorMode(Context iContext) throws ENOVersioningException {
		_log.trace("--> ENOVersioningRevisionGenerator::pushGlobalRevisionGeneratorMode({},{})", _globalCodeGenerator);

		if (iContext == null) {
			// The context is needed for the MQL calls below, so a missing context is refused
			// before any database access.
			throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.AccessVersionNumberGenerator", "Context not set");
		} // end iContext access check

		// An unset global generator is stored as an empty value, which getGlobalRevisionGenerator
		// later treats like a missing expression and answers with PATH_MODE.
		String aScriptId = "";

		if (_globalCodeGenerator != null) {
			aScriptId = _globalCodeGenerator.getScriptId();
		} // end _globalCodeGenerator null check

		// Check if configuration fact exists
		String aListResult = ENOVersioningMQL.run(iContext, "list expression $1", "VersionBranchGeneratorMode").trim();
		_log.trace("   . List {}: <{}>", "VersionBranchGeneratorMode", aListResult);
		// add creates the expression on the first push; every later push modifies the existing
		// expression in place.
		if (aListResult.isEmpty()) {
			ENOVersioningMQL.run(iContext, "add    expression $1 value $2", "VersionBranchGeneratorMode", aScriptId);
		} else {
			ENOVersioningMQL.run(iContext, "modify expression $1 value $2", "VersionBranchGeneratorMode", aScriptId);
		}
		_log.trace("<-- ENOVersioningRevisionGenerator::pushGlobalRevisionGeneratorMode() --> {}", aScriptId);
	}

	/**
	 * Provided pre-defined predicates, pre-conditions, code generators and Version
	 * Number Generators.
	 *
	 * @throws ENOVersioningException
	 */
	private static synchronized void _initializeRevisionGenerator() throws ENOVersioningException {
		_log.trace("--> ENOVersioningRevisionGenerator::_initializeRevisionGenerator()");

		// Each of the three maps is filled only while empty, so a repeated call fills only what is
		// missing; the method is synchronized so that concurrent first callers run one after the
		// other and the second finds the maps already filled.
		if (_cacheDeclaredPredicates.isEmpty()) {
			// Predicate used in generation process (rule level)
			_cacheDeclaredPredicates.put("default", ENOVersioningRevisionPredicateDefault.SINGLE_INSTANCE);
			_cacheDeclaredPredicates.put("onMaturity", ENOVersioningRevisionPredicateOnMaturity.SINGLE_INSTANCE);
			_cacheDeclaredPredicates.put("onVersionGraphMode", ENOVersioningRevisionPredicateOnVersionGraphMode.SINGLE_INSTANCE);
			_cacheDeclaredPredicates.put("onType", ENOVersioningRevisionPredicateOnType.SINGLE_INSTANCE);
			_cacheDeclaredPredicates.put("onTypeAndAttribute", ENOVersioningRevisionPredicateOnTypeAndAttribute.SINGLE_INSTANCE);
			_cacheDeclaredPredicates.put("onChange", ENOVersioningRevisionPredicateOnChangeControl.SINGLE_INSTANCE);
			_cacheDeclaredPredicates.put("onRevisionSequence", ENOVersioningRevisionPredicateOnRevisionSequence.SINGLE_INSTANCE);
			_cacheDeclaredPredicates.put("onVersionLevel", ENOVersioningRevisionPredicateOnVersionLevel.SINGLE_INSTANCE);
		} // end cacheDeclaredPredicates empty check

		if (_cacheDeclaredCondition.isEmpty()) {
			// Pre-condition used in generation process (rule level)
			_cacheDeclaredCondition.put("default", ENOVersioningRevisionConditionDefault.SINGLE_INSTANCE);
			_cacheDeclaredCondition.put("isLastVersion", ENOVersioningRevisionConditionLastVersion.SINGLE_INSTANCE);
		} // end _cacheDeclaredCondition empty check

		if (_cacheDeclaredGenerators.isEmpty()) {
			// Code generator used in generation process (rule level)
			_cacheDeclaredGenerators.put("nextInSequence", ENOVersioningRevisionCodeGeneratorNextInSequence.SINGLE_INSTANCE);

			_cacheDeclaredGenerators.put("preservedOrNone", ENOVersioningRevisionCodeGeneratorPreservedOrNone.SINGLE_INSTANCE);

			_cacheDeclaredGenerators.put("nextUniqueInSequence", ENOVersioningRevisionCodeGeneratorNextUniqueInSequence.SINGLE_INSTANCE);

			_cacheDeclaredGenerators.put("inheritedFromAncestor", ENOVersioningRevisionCodeGeneratorInheritedFromAncestor.SINGLE_INSTANCE);

			_cacheDeclaredGenerators.put("resetOrNone", ENOVersioningRevisionCodeGeneratorResetOrNoneSequence.SINGLE_INSTANCE);

			_cacheDeclaredGenerators.put("none", ENOVersioningRevisionCodeGeneratorNoneSequence.SINGLE_INSTANCE);
			_cacheDeclaredGenerators.put("reset", ENOVersioningRevisionCodeGeneratorResetSequence.SINGLE_INSTANCE);

			_cacheDeclaredGenerators.put("nextWithOrder", ENOVersioningRevisionCodeGeneratorNextWithOrder.SINGLE_INSTANCE);

			_cacheDeclaredGenerators.put("inheritedFromSource", ENOVersioningRevisionCodeGeneratorInheritedFromSource.SINGLE_INSTANCE);

			_cacheDeclaredGenerators.put("nextInSequenceFromAncestor", ENOVersioningRevisionCodeGeneratorNextInSequenceFromAncestor.SINGLE_INSTANCE);

			_cacheDeclaredGenerators.put("nextInAlternateSequence", ENOVersioningRevisionCodeGeneratorNextInAlternateSequence.SINGLE_INSTANCE);
			_cacheDeclaredGenerators.put("resetOrNoneWithAlternateSequence", ENOVersioningRevisionCodeGeneratorResetOrNoneAlternativeSequence.SINGLE_INSTANCE);

			// Pre-builds the six built-in script generators; each is constructed in script mode
			// without parsing, so its JSON text is read only on the first load call.
			getFromCacheRevisionGenerator("Default");

			getFromCacheRevisionGenerator("BranchPrimarySequence");

			getFromCacheRevisionGenerator("BranchPrimary");

			getFromCacheRevisionGenerator("PrimarySequence");

			getFromCacheRevisionGenerator("PrimarySequenceSW");

			getFromCacheRevisionGenerator("BranchPrimaryChange");

		} // end _cacheDeclaredGenerators empty check

		_log.trace("<-- ENOVersioningRevisionGenerator::_initializeRevisionGenerator()");
	}

	/**
	 * Static accessor to the list of available revision generator
	 * 
	 * @return
	 */
	public static Map<String, ENOVersioningRevisionCodeGenerator> GetListOfGenerators() {
		// Returns the live cache map, not a copy, so entries the caller adds or removes change
		// what later script loads can resolve.
		return _cacheDeclaredGenerators;
	}

	/**
	 * Static accessor to the list of defined predicates
	 * 
	 * @return
	 */
	public static Map<String, ENOVersioningRevisionPredicate> GetListOfPredicates() {
		// Live predicate map; a name added here becomes usable in scripts loaded afterwards.
		return _cacheDeclaredPredicates;
	}

	public static Map<String, ENOVersioningRevisionCondition> GetListOfPreconditions() {
		// Live precondition map that backs the check key of rules.
		return _cacheDeclaredCondition;
	}

	/******************************************************************************/

	/**
	 * Dump the list of Generator Description objects dictionary<br>
	 * 
	 */
	public static String dumpVersionNumberGeneratorDictionary() {

		// Sections are written in the order predicates, code generators, version number generators
		// and preconditions, and the count restarts at zero in each section.
		StringBuilder aBuffer = new StringBuilder(200);

		// Display Predicates
		if (_cacheDeclaredPredicates.isEmpty()) {
			aBuffer.append("=== No Predicate registered ===\n");
		} else {
			aBuffer.append("=== Registered Predicates ===\n");
			int aCount = 0;
			for (Map.Entry<String, ENOVersioningRevisionPredicate> aEntry : _cacheDeclaredPredicates.entrySet()) {
				aBuffer.append("  ").append(aCount).append("--> ").append(aEntry.getKey()).append("\n");
				aCount++;
			}
		}

		// Display Code Generator
		if (_cacheDeclaredGenerators.isEmpty()) {
			aBuffer.append("=== No Code generator registered ===\n");
		} else {
			aBuffer.append("=== Registered Code generators ===\n");
			int aCount = 0;
			for (Map.Entry<String, ENOVersioningRevisionCodeGenerator> aEntry : _cacheDeclaredGenerators.entrySet()) {
				aBuffer.append("  ").append(aCount).append("--> ").append(aEntry.getKey()).append("\n");
				aCount++;
			}
		}

		// Display Version Number Generator
		if (_cacheRevisionGenerator.isEmpty()) {
			aBuffer.append("=== No Version number generator registered ===\n");
		} else {
			aBuffer.append("=== Registered Version number generators ===\n");
			int aCount = 0;
			for (Map.Entry<String, ENOVersioningRevisionGenerator> aEntry : _cacheRevisionGenerator.entrySet()) {
				// Generator lines carry no indent and no newline of their own; their line breaks
				// come only from each generator's toString output.
				aBuffer.append(aCount).append("--> ").append(aEntry.getValue().toString());
				aCount++;
			}
		}

		// Display precondition
		if (_cacheDeclaredCondition.isEmpty()) {
			aBuffer.append("=== No Precondition registered ===\n");
		} else {
			aBuffer.append("=== Registered Preconditions ===\n");
			int aCount = 0;
			for (Map.Entry<String, ENOVersioningRevisionCondition> aEntry : _cacheDeclaredCondition.entrySet()) {
				aBuffer.append("  ").append(aCount).append("--> ").append(aEntry.getKey()).append("\n");
				aCount++;
			}
		}

		return aBuffer.toString();
	}

	/************************************************************************/
	/** Constructor Section **/

	/**
	 * Constructor of predefined contextual generator used as fallback in the code
	 * <br>
	 * <ul>
	 * <Li>PATH_MODE: Global Path Generator to provide path based revision number
	 * from physical Id.
	 * <Li>PREFIX_MODE: Generator based on a global prefix
	 * <Li>Default, BranchPrimarySequence, ...: a script generator
	 * <Li>Otherwise raise an exception
	 * </ul>
	 * 
	 * @param iScriptId
	 * @throws ENOVersioningException
	 */
	public ENOVersioningRevisionGenerator(String iScriptId) throws ENOVersioningException {
		_log.trace(" -- ENOVersioningRevisionGenerator::ENOVersioningRevisionGenerator(<{}>)", iScriptId);

		// Null or empty ids are refused before trimming; an id made only of spaces passes this
		// check, trims to empty and then matches no mode, so it is rejected by the last branch
		// below.
		if (iScriptId == null || iScriptId.isEmpty()) {
			throw new ENOVersioningCheckException("ERROR: Version number generator script id not defined.");
		}

		_id = iScriptId.trim();

		// According to script Id then initialize correctly the different mode
		if (_id.startsWith(PATH_MODE)) {
			_nMode = RevisionGenerator_path;
			_name = _id;
			_isLoaded = true;
		} else if (_id.startsWith(PREFIX_MODE)) {
			_nMode = RevisionGenerator_prefix;
			_name = _id;
			_isLoaded = true;

			// Extract rule/prefix from script id (starts after PREFIX_MODE keyword)
			// Ex.: PREFIX_MODE BRANCH_<MM> --> prefixRule set to BRANCH_<MM>
			String aSymbolicPrefixRule = _id.substring(PREFIX_MODE.length()).trim();
			// An empty rule after the keyword falls back to DEFAULT_REVISION_SEQUENCE; the
			// compiled sequence becomes the group sequence of this prefix generator.
			if (aSymbolicPrefixRule == null || aSymbolicPrefixRule.isEmpty()) {
				aSymbolicPrefixRule = DEFAULT_REVISION_SEQUENCE;
			}
			_groupSequence = ENOVersioningRevisionSequence.getFromCacheCompileSequence(aSymbolicPrefixRule);
		} else if (_id.equals("BranchPrimarySequence") || _id.equals("PrimarySequence") || _id.equals("BranchPrimary") || _id.equals("PrimarySequenceSW") || _id.equals("BranchPrimaryChange") || _id.equals("Default")) {
			// Can be done a priori
			_nMode = RevisionGenerator_script;
		} else {
			// Unknown ids are refused, so only the six names listed above, which load knows how to
			// expand, can become script generators through this constructor.
			_nMode = RevisionGenerator_undefined;
			throw new ENOVersioningCheckException("ERROR: Version number generator " + _id + " is a not authorized script id.");
		}
		_log.trace("<-- ENOVersioningRevisionGenerator::ENOVersioningRevisionGenerator()");
	}

	/**
	 * Constructor used to build generators from JSON
	 * 
	 * @param iContext
	 * @param iScriptId
	 * @param iCanonicalJSonDefinition
	 * @throws ENOVersioningException
	 */
	protected ENOVersioningRevisionGenerator(Context iContext, String iScriptId, String iCanonicalJSonDefinition) throws ENOVersioningException {
		_log.trace(" -- ENOVersioningRevisionGenerator::ENOVersioningRevisionGenerator(<{}> with JSON definition)", iScriptId);

		if (iScriptId == null || iScriptId.isEmpty()) {
			throw new ENOVersioningCheckException("ERROR: Version number generator script id not defined.");
		}

		// Both inputs are required; the generator is fully parsed before the constructor returns,
		// and any parsing error propagates, so the caller caches nothing.
		if (iCanonicalJSonDefinition == null || iCanonicalJSonDefinition.isEmpty()) {
			throw new ENOVersioningCheckException("ERROR: Version number generator script id not defined.");
		}

		_id = iScriptId.trim();
		// Set before parsing so the generator is a script generator whatever the JSON contains.
		_nMode = RevisionGenerator_script;

		loadScriptDefinitionFromJSON(iContext, iCanonicalJSonDefinition);
		if (_log.isTraceEnabled()) {
			_log.trace("<-- ENOVersioningRevisionGenerator::ENOVersioningRevisionGenerator()");
		}
	}

	/************************************************************************/

	/**
	 * Script ID (or hard coded definition)
	 * 
	 * @return
	 */
	public String getScriptId() {
		// Returns the trimmed id, which may differ from the cache key when the id given to the
		// cache had surrounding spaces.
		return _id;
	}

	/**
	 * Script name
	 * 
	 * @return
	 */
	public String getName() {
		return _name;
	}

	/**
	 * Script description (i.e. Policy Style)
	 * 
	 * @return
	 */
	public String getDescription() {
		return _description;
	}

	/**
	 * Accessor to the kind of generator (Path, Prefix, Script)
	 * 
	 * @return
	 */
	public int getGeneratorMode() {
		return _nMode;
	}

	/**
	 * Accessor to automate definition
	 * 
	 * @return
	 */
	public Map<ENOVersioningSemanticRelationType, ENOVersioningRevisionOperator> getGeneratorAutomateDefinition() {
		// Returns the live intent map; one operator object can appear under several intents.
		return _intentSelector;
	}

	/**
	 * Check is there is script loaded
	 * 
	 * @return
	 */
	public boolean isLoaded() {
		return _isLoaded;
	}

	/**
	 * To load script if not yet done.
	 * 
	 * @param iContext
	 * @throws ENOVersioningException
	 */
	public void load(Context iContext) throws ENOVersioningException {
		_log.trace(" -- ENOVersioningRevisionGenerator::load({},{})", _id, _isLoaded);

		// Path and prefix generators are marked loaded at construction, so this returns at once
		// for them; a script generator whose earlier load failed stays unloaded and is parsed
		// again on each call.
		if (_isLoaded) {
			return;
		} // end true check

		String aDefinition = null;

		// Picks the built-in script text by id; ids not listed here fall through to the Default
		// script. Generators built from caller JSON are already loaded and return above.
		switch (_id) {
		case "BranchPrimarySequence":
			// Branch, primary and sequence blocks: the two layouts give a mask of 0x8|0x4 plus the
			// forced primary bit, 0xD. Rules are tried in order and the first whose predicates
			// hold wins, so each default rule comes last as fallback. This is the only built-in
			// script with a PROMOTE operator, guarded at operator level by onMaturity and using
			// isLastVersion as precondition.
			aDefinition = """
					{ "name" : "Branch, Primary and Secondary" , "version" : "1.0.0", \
					"description" : "Enable to provide a solution to identify branches and to use 2 counters logic within a branch.", \
					"blocks"      : [ "group.primary.sequence" , "group.primary" ], \
					"sequences" : [ { "block" : "group" , "sequence" : "(1-9)" } , { "block" : "sequence" , "sequence" : "(1-9)" } ], \
					"operators" : [ \
					{ "intent" : "SECONDARY"                     , "rules"  : \
					[ { "predicate" : "default"                                           , "group" : "preservedOrNone"      , "primary": "preservedOrNone"  , "sequence" : "preservedOrNone"    , "secondary" : "nextWithOrder"   } ] } \
					                 , \
					{ "intent" : "EVOLUTION"                     , "rules"  : \
					[ { "predicate" : "onRevisionSequence" , "free" : false             , "group" : "preservedOrNone"      , "primary": "nextInSequence"  , "sequence" : "none"                , "secondary" : "resetOrNone"     }                                   , \
					{ "predicate" : "onMaturity" , "maturity" : [ "RELEASED" , "OBSOLETE" , "RELEASE" ]                                                                                                             , "group" : "preservedOrNone"      , "primary": "nextInSequence"  , "sequence" : "reset"               , "secondary" : "resetOrNone"     }                                   , \
					{ "predicate" : "default"                                           , "group" : "preservedOrNone"      , "primary": "preservedOrNone" , "sequence" : "nextInSequence"      , "secondary" : "resetOrNone"     } ] } \
					                 , \
					{ "intent" : "FORE"                     , "rules"  : \
					[ { "predicate" : "default" , "onConflict" : "onSequence"         , "group" : "preservedOrNone"      , "primary": "preservedOrNone" , "sequence" : "inheritedFromSource" , "secondary" : "resetOrNone"     } ] } \
					                 , \
					{ "intent" : [ "FIX" , "STUDY" , "DERIVATIVE" ]                     , "rules"  : \
					[ { "predicate" : "onVersionGraphMode" , "onConflict" : "onGroup" , "group" : "nextUniqueInSequence" , "primary": "reset"           , "sequence" : "reset"               , "secondary" : "resetOrNone"     }                                   , \
					{ "predicate" : "onRevisionSequence" , "free" : false             , "group" : "none"                 , "primary": "reset"           , "sequence" : "none"                , "secondary" : "resetOrNone"     }                                   , \
					{ "predicate" : "default"            , "onConflict" : "onGroup" , "group" : "nextUniqueInSequence" , "primary": "reset"           , "sequence" : "reset"               , "secondary" : "resetOrNone"     } ] } \
					                 , \
					{ "intent" : [ "NEW" , "DUPLICATE" ]                     , "rules"  : \
					[ { "predicate" : "onRevisionSequence" , "free" : false             , "group" : "none"                 , "primary": "reset"           , "sequence" : "none"                , "secondary" : "resetOrNone"     }                                   , \
					{ "predicate" : "default"                                           , "group" : "reset"                , "primary": "reset"           , "sequence" : "reset"               , "secondary" : "resetOrNone"     } ] } \
					                 , \
					{ "intent" : "IMPORT"                      , "rules"  : \
					[ { "predicate" : "onVersionGraphMode"                                , "group" : "preservedOrNone"       , "primary" : "nextInSequence"             , "sequence" : "preservedOrNone" , "secondary" : "resetOrNone"    }                                    , \
					{ "predicate" : "default"                                           , "group" : "none"                  , "primary" : "nextWithOrder" , "sequence" : "none"            , "secondary" : "resetOrNone"    } ] } \
					                 , \
					{ "intent" : [ "CREATE" ]                     , "rules"  : \
					[ { "predicate" : "onRevisionSequence" , "free" : false             , "group" : "none"                 , "primary": "nextInSequence"  , "sequence" : "none"                , "secondary" : "nextInSequence"  }                                   , \
					{ "predicate" : "default"                                           , "group" : "reset"                , "primary": "nextInSequence"  , "sequence" : "reset"               , "secondary" : "nextInSequence"  } ] } \
					                 , \
					{ "intent" : [ "PROMOTE" ]                     , "predicate" : "onMaturity" , "maturity" : [ "RELEASED" , "OBSOLETE" , "RELEASE" ]                     , "rules"  : \
					[ { "predicate" : "onRevisionSequence" , "free" : false             , "group" : "none"                 , "primary": "none"            , "sequence" : "none"                , "secondary" : "none" }                                   , \
					{ "predicate" : "default" , "check" : "isLastVersion"           , "group" : "preservedOrNone"      , "primary": "preservedOrNone" , "sequence" : "none"                , "secondary" : "resetOrNone"     } ] } \
					] }""";
			// The text is only chosen here; parsing happens once after the switch for every case.
			break;

		case "PrimarySequence":

			// Primary and sequence blocks only, mask 0x3. Unlike the branch scripts, the FIX,
			// STUDY, DERIVATIVE, NEW and DUPLICATE default rules use the none generator for the
			// group block, and only the onVersionGraphMode rule asks for a unique group value.
			aDefinition = """
					{ "name"        : "Primary and Secondary" , "version" : "1.0.0", \
					"description" : "Enable to provide a solution to use 2 counters logic within a branch.", \
					"blocks"      : "primary.sequence", \
					"sequences" : [ { "block" : "group" , "sequence" : "(1-9)" } , { "block" : "sequence" , "sequence" : "(1-9)" } ], \
					"operators" : [ \
					{ "intent" : "SECONDARY"                     , "rules"  : \
					[ { "predicate" : "default"                                              , "group" : "preservedOrNone"      , "primary": "preservedOrNone" , "sequence" : "preservedOrNone"     , "secondary" : "nextWithOrder"  } ] } \
					                 , \
					{ "intent" : "EVOLUTION"                     , "rules"  : \
					[ { "predicate" : "onRevisionSequence" , "free" : false                , "group" : "preservedOrNone"      , "primary": "nextInSequence"  , "sequence" : "none"                , "secondary" : "resetOrNone"    }                                   , \
					{ "predicate" : "onMaturity"         , "maturity" : [ "RELEASED" , "OBSOLETE" , "RELEASE" ]                                                                                                                 , "group" : "preservedOrNone"      , "primary": "nextInSequence"  , "sequence" : "reset"               , "secondary" : "resetOrNone"    }                                   , \
					{ "predicate" : "default"                                              , "group" : "preservedOrNone"      , "primary": "preservedOrNone" , "sequence" : "nextInSequence"      , "secondary" : "resetOrNone"    } ] } \
					                 , \
					{ "intent" : "FORE"                     , "rules"  : \
					[ { "predicate" : "default"            , "onConflict" : "onSequence" , "group" : "preservedOrNone"      , "primary": "preservedOrNone" , "sequence" : "inheritedFromSource" , "secondary" : "resetOrNone"    } ] } \
					                 , \
					{ "intent" : [ "FIX" , "STUDY" , "DERIVATIVE" ]                     , "rules"  : \
					[ { "predicate" : "onVersionGraphMode" , "onConflict" : "onGroup"    , "group" : "nextUniqueInSequence" , "primary": "reset"           , "sequence" : "reset"               , "secondary" : "resetOrNone"    }                                   , \
					{ "predicate" : "onRevisionSequence" , "free" : false                , "group" : "none"                 , "primary": "reset"           , "sequence" : "none"                , "secondary" : "resetOrNone"    }                                   , \
					{ "predicate" : "default"                                              , "group" : "none"                 , "primary": "reset"           , "sequence" : "reset"               , "secondary" : "resetOrNone"    } ] } \
					                 , \
					{ "intent" : [ "NEW" , "DUPLICATE" ]                     , "rules"  : \
					[ { "predicate" : "onRevisionSequence" , "free" : false                , "group" : "none"                 , "primary": "reset"           , "sequence" : "none"                , "secondary" : "resetOrNone"    }                                   , \
					{ "predicate" : "default"                                              , "group" : "none"                 , "primary": "reset"           , "sequence" : "reset"               , "secondary" : "resetOrNone"    } ] } \
					                 , \
					{ "intent" : "IMPORT"                      , "rules"  : \
					[ { "predicate" : "onVersionGraphMode"                                , "group" : "preservedOrNone"       , "primary" : "nextInSequence"             , "sequence" : "preservedOrNone" , "secondary" : "resetOrNone"    }                                    , \
					{ "predicate" : "default"                                           , "group" : "none"                  , "primary" : "nextWithOrder" , "sequence" : "none"            , "secondary" : "resetOrNone"    } ] } \
					                 , \
					{ "intent" : "CREATE"                    , "rules"  : \
					[ { "predicate" : "onRevisionSequence" , "free" : false                , "group" : "none"                 , "primary": "nextInSequence"  , "sequence" : "none"                , "secondary" : "nextInSequence" }                                   , \
					{ "predicate" : "default"                                              , "group" : "none"                 , "primary": "nextInSequence"  , "sequence" : "reset"               , "secondary" : "nextInSequence" } ] } ] }""";
			break;

		case "BranchPrimary":

			// Branch and primary blocks, mask 0x5; every rule names the none generator for the
			// sequence block except the IMPORT onVersionGraphMode rule, which uses
			// preservedOrNone.
			aDefinition = """
					{ "name" : "Branch and Primary" , "version" : "1.0.0", \
					"description" : "Enable to provide a solution to identify branches and to use one counters logic within a branch.", \
					"blocks"      : "group.primary" , \
					"sequences" : [ { "block" : "group" , "sequence" : "(1-9)" } , { "block" : "sequence" , "sequence" : "(1-9)" } ], \
					"operators" : [ \
					{ "intent" : "SECONDARY"                     , "rules"  : \
					[ { "predicate" : "default"                                           , "group" : "preservedOrNone"      , "primary": "preservedOrNone"     , "sequence" : "none" , "secondary" : "nextWithOrder"  } ] } \
					                 , \
					{ "intent" : "EVOLUTION"                     , "rules"  : \
					[ { "predicate" : "default"                                           , "group" : "preservedOrNone"      , "primary": "nextInSequence"      , "sequence" : "none" , "secondary" : "resetOrNone"    } ] } \
					                 , \
					{ "intent" : "FORE"                     , "rules"  : \
					[ { "predicate" : "default" , "onConflict" : "onPrimary"          , "group" : "preservedOrNone"      , "primary": "inheritedFromSource" , "sequence" : "none" , "secondary" : "resetOrNone"    } ] } \
					                 , \
					{ "intent" : [ "FIX" , "STUDY" , "DERIVATIVE" ]                     , "rules"  : \
					[ { "predicate" : "onVersionGraphMode" , "onConflict" : "onGroup" , "group" : "nextUniqueInSequence" , "primary": "reset"               , "sequence" : "none" , "secondary" : "resetOrNone"    }                                   , \
					{ "predicate" : "onRevisionSequence" , "free" : false             , "group" : "none"                 , "primary": "reset"               , "sequence" : "none" , "secondary" : "resetOrNone"    }                                   , \
					{ "predicate" : "default"            , "onConflict" : "onGroup" , "group" : "nextUniqueInSequence" , "primary": "reset"               , "sequence" : "none"  , "secondary" : "resetOrNone"   } ] } \
					                 , \
					{ "intent" : [ "NEW" , "DUPLICATE" ]                     , "rules"  : \
					[ { "predicate" : "onRevisionSequence" , "free" : false             , "group" : "none"                 , "primary": "reset"               , "sequence" : "none" , "secondary" : "resetOrNone"    }                                   , \
					{ "predicate" : "default"                                           , "group" : "reset"                , "primary": "reset"               , "sequence" : "none" , "secondary" : "resetOrNone"    } ] } \
					                 , \
					{ "intent" : "IMPORT"                      , "rules"  : \
					[ { "predicate" : "onVersionGraphMode"                                , "group" : "preservedOrNone"       , "primary" : "nextInSequence"             , "sequence" : "preservedOrNone" , "secondary" : "resetOrNone"    }                                    , \
					{ "predicate" : "default"                                           , "group" : "none"                  , "primary" : "nextWithOrder" , "sequence" : "none"            , "secondary" : "resetOrNone"    } ] } \
					                 , \
					{ "intent" : "CREATE"                     , "rules"  : \
					[ { "predicate" : "onRevisionSequence" , "free" : false             , "group" : "none"                 , "primary": "nextInSequence"      , "sequence" : "none" , "secondary" : "resetOrNone"    }                                   , \
					{ "predicate" : "default"                                           , "group" : "reset"                , "primary": "nextInSequence"      , "sequence" : "none" , "secondary" : "nextInSequence" } ] } ] }""";

			break;

		case "PrimarySequenceSW":

			// Primary and sequence layout, mask 0x3, where onTypeAndAttribute rules receive a type
			// list as a rule argument; the EVOLUTION rule with a predicate array attaches both
			// onMaturity and onTypeAndAttribute to the same rule.
			aDefinition = """
					{ "name"        : "Primary and Secondary for SolidWorks" , "version" : "1.0.0", \
					"description" : "Enable to provide a solution to use 2 counters logic within a branch.", \
					"blocks"      : "primary.sequence", \
					"sequences" : [ { "block" : "group" , "sequence" : "(1-9)" } , { "block" : "sequence" , "sequence" : "(1-9)" } ], \
					"operators" : [ \
					{ "intent" : "SECONDARY"                     , "rules"  : \
					[ { "predicate" : "default"                                              , "group" : "preservedOrNone"      , "primary": "preservedOrNone"              , "sequence" : "preservedOrNone"      , "secondary" : "nextWithOrder"  } ] } \
					                 , \
					{ "intent" : "EVOLUTION"                     , "rules"  : \
					[ { "predicate" : "onRevisionSequence" , "free" : false                , "group" : "preservedOrNone"      , "primary": "nextInSequence"                , "sequence" : "none"                , "secondary" : "resetOrNone"    }                                   , \
					{ "predicate" : [ "onMaturity" , "onTypeAndAttribute" ] , "type" : [ "XCADModelRepReference(XCADRepExtension.V_CADFileOrigin=\\"SOLIDWORKS\\")" , "VPMReference(XCADExtension.V_CADOrigin=\\"SOLIDWORKS\\")" , "XCADTemplate(XCADRepExtension.V_CADFileOrigin=\\"SOLIDWORKS\\")" , "VPMRepReference(XCADRepExtension.V_CADFileOrigin=\\"SOLIDWORKS\\")" ] , "maturity" : [ "RELEASED" , "OBSOLETE" , "RELEASE" ]                                                                                                                 , "group" : "preservedOrNone"       , "primary" : "nextInSequence"              , "sequence" : "reset"               , "secondary" : "resetOrNone"    }                                   , \
					{ "predicate" : "onTypeAndAttribute"                      , "type" : [ "XCADModelRepReference(XCADRepExtension.V_CADFileOrigin=\\"SOLIDWORKS\\")" , "VPMReference(XCADExtension.V_CADOrigin=\\"SOLIDWORKS\\")" , "VPMRepReference(XCADRepExtension.V_CADFileOrigin=\\"SOLIDWORKS\\")" ]                                                                                                                 , "group" : "preservedOrNone"       , "primary" : "preservedOrNone"             , "sequence" : "nextInSequence"      , "secondary" : "resetOrNone"    }                                   , \
					{ "predicate" : "default"                                              , "group" : "none"                  , "primary" : "nextInSequenceFromAncestor"  , "sequence" : "none"                , "secondary" : "resetOrNone"    } ] } \
					                 , \
					{ "intent" : "FORE"                     , "rules"  : \
					[ { "predicate" : "default"            , "onConflict" : "onSequence" , "group" : "preservedOrNone"       , "primary": "preservedOrNone"              , "sequence" : "inheritedFromSource" , "secondary" : "resetOrNone"    } ] } \
					                 , \
					{ "intent" : [ "FIX" , "STUDY" , "DERIVATIVE" ]                     , "rules"  : \
					[ { "predicate" : "onVersionGraphMode" , "onConflict" : "onGroup"    , "group" : "inheritedFromAncestor" , "primary" : "resetOrNone"                 , "sequence" : "none"                , "secondary" : "resetOrNone"    }                                   , \
					{ "predicate" : "onRevisionSequence" , "free" : false                , "group" : "none"                  , "primary": "reset"                        , "sequence" : "none"                , "secondary" : "resetOrNone"    }                                   , \
					{ "predicate" : "onTypeAndAttribute"                      , "type" : [ "XCADModelRepReference(XCADRepExtension.V_CADFileOrigin=\\"SOLIDWORKS\\")" , "VPMReference(XCADExtension.V_CADOrigin=\\"SOLIDWORKS\\")" , "VPMRepReference(XCADRepExtension.V_CADFileOrigin=\\"SOLIDWORKS\\")" ]                                                                                                                 , "group" : "none"                  , "primary" : "resetOrNone"                 , "sequence" : "reset"               , "secondary" : "resetOrNone"    }                                   , \
					{ "predicate" : "default"                                              , "group" : "none"                  , "primary" : "reset"                       , "sequence" : "resetOrNone"         , "secondary" : "resetOrNone"    } ] } \
					                 , \
					{ "intent" : [ "NEW" , "DUPLICATE" ]                     , "rules"  : \
					[ { "predicate" : "onRevisionSequence" , "free" : false                , "group" : "none"                  , "primary": "reset"                        , "sequence" : "none"                , "secondary" : "resetOrNone"    }                                   , \
					{ "predicate" : "onTypeAndAttribute"                      , "type" : [ "XCADModelRepReference(XCADRepExtension.V_CADFileOrigin=\\"SOLIDWORKS\\")" , "VPMReference(XCADExtension.V_CADOrigin=\\"SOLIDWORKS\\")" , "VPMRepReference(XCADRepExtension.V_CADFileOrigin=\\"SOLIDWORKS\\")" ]                                                                                                                 , "group" : "none"                  , "primary" : "reset"                       , "sequence" : "reset"               , "secondary" : "resetOrNone"    }                                   , \
					{ "predicate" : "default"                                              , "group" : "none"                  , "primary" : "reset"                       , "sequence" : "none"                , "secondary" : "resetOrNone"    } ] } \
					                 , \
					{ "intent" : "IMPORT"                      , "rules"  : \
					[ { "predicate" : "onVersionGraphMode"                                , "group" : "preservedOrNone"       , "primary" : "nextInSequence"             , "sequence" : "preservedOrNone" , "secondary" : "resetOrNone"    }                                    , \
					{ "predicate" : "default"                                           , "group" : "none"                  , "primary" : "nextWithOrder" , "sequence" : "none"            , "secondary" : "resetOrNone"    } ] } \
					                 , \
					{ "intent" : "CREATE"                     , "rules"  : \
					[ { "predicate" : "default"                                              , "group" : "none"                  , "primary" : "nextInSequence"              , "sequence" : "none"                , "secondary" : "nextInSequence"  } ] } ] }""";

			break;

		case "BranchPrimaryChange":

			// Branch and primary layout, mask 0x5, with an alternate sequences entry, so
			// _alternatSequence is compiled; onChange rules select the alternate-sequence
			// generators for the primary block.
			aDefinition = """
					{ "name" : "Branch and Primary with Change management" , "version" : "1.0.0", \
					"description" : "Enable to provide a solution to identify branches and to use one counters logic within a branch and activate digit policy if object is under change control.", \
					"blocks"      : "group.primary" , \
					"sequences" : [ { "block" : "group" , "sequence" : "(1-9)" } , { "block" : "sequence" , "sequence" : "(1-9)" } , { "block" : "alternate" , "sequence" : "[A-Z]" }], \
					"operators" : [ \
					{ "intent" : "SECONDARY"                     , "rules"  : \
					[ { "predicate" : "default"                                  , "group" : "preservedOrNone"      , "primary": "preservedOrNone"                  , "sequence" : "preservedOrNone" , "secondary" : "nextWithOrder" } ] } \
					                 , \
					{ "intent" : "EVOLUTION"                     , "rules"  : \
					[ { "predicate" : "onChange"                                 , "group" : "preservedOrNone"      , "primary": "nextInAlternateSequence"          , "sequence" : "none"            , "secondary" : "resetOrNone"    }                                    , \
					{ "predicate" : "default"                                  , "group" : "preservedOrNone"      , "primary": "nextInSequence"                   , "sequence" : "none"            , "secondary" : "resetOrNone"    } ] } \
					                 , \
					{ "intent" : "FORE"                     , "rules"  : \
					[ { "predicate" : "default" , "onConflict" : "onPrimary" , "group" : "preservedOrNone"      , "primary": "inheritedFromSource"              , "sequence" : "none"            , "secondary" : "resetOrNone"    } ] } \
					                 , \
					{ "intent" : [ "FIX" , "STUDY" , "DERIVATIVE" ]                     , "rules"  : \
					[ { "predicate" : [ "onVersionGraphMode" , "onChange" ]    , "group" : "nextUniqueInSequence" , "primary": "resetOrNoneWithAlternateSequence" , "sequence" : "none"            , "secondary" : "resetOrNone"    }                                    , \
					{ "predicate" : "onVersionGraphMode"                       , "group" : "nextUniqueInSequence" , "primary": "reset"                            , "sequence" : "none"            , "secondary" : "resetOrNone"    }                                    , \
					{ "predicate" : "onChange"                                 , "group" : "none"                 , "primary": "resetOrNoneWithAlternateSequence" , "sequence" : "none"            , "secondary" : "resetOrNone"    }                                    , \
					{ "predicate" : "default"                                  , "group" : "none"                 , "primary": "reset"                            , "sequence" : "none"            , "secondary" : "resetOrNone"    } ] } \
					                 , \
					{ "intent" : [ "NEW" , "DUPLICATE" ]                     , "rules"  : \
					[ { "predicate" : "onChange"                                 , "group" : "none"                 , "primary": "resetOrNoneWithAlternateSequence" , "sequence" : "none"            , "secondary" : "resetOrNone"    }                                    , \
					{ "predicate" : "default"                                  , "group" : "none"                 , "primary": "reset"                            , "sequence" : "none"            , "secondary" : "resetOrNone"    } ] } \
					                 , \
					{ "intent" : "IMPORT"                      , "rules"  : \
					[ { "predicate" : "onVersionGraphMode"                                , "group" : "preservedOrNone"       , "primary" : "nextInSequence"             , "sequence" : "preservedOrNone" , "secondary" : "resetOrNone"    }                                    , \
					{ "predicate" : "default"                                           , "group" : "none"                  , "primary" : "nextWithOrder" , "sequence" : "none"            , "secondary" : "resetOrNone"    } ] } \
					                 , \
					{ "intent" : "CREATE"                     , "rules"  : \
					[ { "predicate" : "default"                                  , "group" : "none"                 , "primary": "nextInSequence"                   , "sequence" : "none"            , "secondary" : "nextInSequence" } ] } ] }""";

			break;

		case "Default":
		default:

			// Also used for any id not matched above. Single primary layout, mask 0x1, where the
			// sequence block is compiled from this script's own sequences entry rather than from
			// DEFAULT_REVISION_SEQUENCE.
			aDefinition = """
					{ "name" : "Default Version linear and Graph mode" , "version" : "1.0.0", \
					"description" : "Current default revision # generator for type in pure Linear mode.", \
					"blocks"      : "primary", \
					"sequences" : [ { "block" : "group" , "sequence" : "(1-9)" } , { "block" : "sequence"   , "sequence" : "[A-Z]" } ], \
					"operators" : [ \
					{ "intent" : "SECONDARY"                     , "rules"  : \
					[ { "predicate" : "default"                                           , "group" : "preservedOrNone"       , "primary": "preservedOrNone"             , "sequence" : "preservedOrNone" , "secondary" : "nextWithOrder"  } ] } \
					                 , \
					{ "intent" : "EVOLUTION"                      , "rules"  : \
					[ { "predicate" : "onVersionGraphMode"                                , "group" : "preservedOrNone"       , "primary" : "nextInSequence"             , "sequence" : "preservedOrNone" , "secondary" : "resetOrNone"    }                                    , \
					{ "predicate" : "default"                                           , "group" : "none"                  , "primary" : "nextInSequenceFromAncestor" , "sequence" : "none"            , "secondary" : "resetOrNone"    } ] } \
					                 , \
					{ "intent" : "FORE"                      , "rules"  : \
					[ { "predicate" : "default"          , "onConflict" : "onPrimary" , "group" : "preservedOrNone"       , "primary" : "inheritedFromSource"        , "sequence" : "preservedOrNone" , "secondary" : "resetOrNone"    } ] } \
					                 , \
					{ "intent" : [ "FIX" , "STUDY" , "DERIVATIVE" ]                     , "rules"  : \
					[ { "predicate" : "onVersionGraphMode" , "onConflict" : "onGroup" , "group" : "inheritedFromAncestor" , "primary" : "resetOrNone"                , "sequence" : "preservedOrNone" , "secondary" : "resetOrNone"    }                                   , \
					{ "predicate" : "default"                                           , "group" : "none"                  , "primary" : "resetOrNone"                , "sequence" : "none"            , "secondary" : "resetOrNone"    } ] } \
					                 , \
					{ "intent" : [ "NEW" , "DUPLICATE" ]                     , "rules"  : \
					[ { "predicate" : "default"                                           , "group" : "none"                  , "primary" : "resetOrNone"                , "sequence" : "none"            , "secondary" : "resetOrNone"    } ] } \
					                 , \
					{ "intent" : "IMPORT"                      , "rules"  : \
					[ { "predicate" : "onVersionGraphMode"                                , "group" : "preservedOrNone"       , "primary" : "nextInSequence"             , "sequence" : "preservedOrNone" , "secondary" : "resetOrNone"    }                                    , \
					{ "predicate" : "default"                                           , "group" : "none"                  , "primary" : "nextWithOrder" , "sequence" : "none"            , "secondary" : "resetOrNone"    } ] } \
					                 , \
					{ "intent" : "CREATE"                     , "rules"  : \
					[ { "predicate" : "default"                                           , "group" : "none"                  , "primary" : "nextInSequence"             , "sequence" : "none"            , "secondary" : "nextInSequence" } ] } ] }""";

			break;

		} // end _id switch

		// Parses whichever text was chosen; _isLoaded becomes true only when parsing succeeds, and
		// a failure is rethrown to the caller.
		loadScriptDefinitionFromJSON(iContext, aDefinition);

	}

	/***************************************************************************/

	/***************************************************************************/
	/* ACCESSOR SECTION */

	public String getPolicyDelimiter() {
		// Returns the field's value; the compute methods read the policy's own delimiter instead
		// of this field.
		return _sPolicyDelimiter;
	}

	/**
	 * Accessor to delimiter for Revision Number if not using the default
	 * 
	 * @return
	 */
	public String getBlockDelimiter() {
		// Returns the value for the calling thread; each compute method sets it before splitting
		// or rebuilding codes, so a thread that has not computed anything gets the initial value
		// '_'.
		return _sBlockDelimiter.get();
	}

	public ENOVersioningRevisionSequence getGroupCompileRevisionString() {
		// Set from the script's group entry, or from the rule of a PREFIX_MODE id; null for path
		// generators and for script generators not yet loaded.
		return _groupSequence;
	}

	/**
	 * Accessor to revision string to assign Alternate value
	 * 
	 * @param iSequence
	 * @return
	 * @throws ENOVersioningCheckException
	 */
	public ENOVersioningRevisionSequence getAlternateCompileRevisionString(ENOVersioningRevisionSequence iSequence) throws ENOVersioningCheckException {
		// Without an alternate sequence the given sequence is returned unchanged; otherwise the
		// choice is delegated to the alternate sequence's getDifferentCompileRevisionString with
		// the given sequence.
		return (_alternatSequence == null) ? iSequence : _alternatSequence.getDifferentCompileRevisionString(iSequence);
	}

	public ENOVersioningRevisionSequence getSequenceCompileRevisionString() {
		// Set only by loading a script, to the sequence entry or to DEFAULT_REVISION_SEQUENCE.
		return _sequenceSequence;
	}

	/***************************************************************************/
	@Override
	public String toString() {
		StringBuilder aBuffer = new StringBuilder(200);

		// Output depends on the mode; path mode and any unknown mode print one fixed line.
		switch (_nMode) {
		case RevisionGenerator_prefix:
			aBuffer.append("Version # Prefix Generator ");
			if (_groupSequence != null) {
				aBuffer.append("with Branch sequence ").append(_groupSequence.toString()).append("\n");
			} else {
				aBuffer.append("\n");
			}
			break;

		case RevisionGenerator_script:
			aBuffer.append("Version # Generator ").append(_id).append(" --> name: ").append(_name).append(" / description: ").append(_description);

			// Sequences, block mask and operators are printed only once the script is loaded; the
			// built-in script generators show 'script not loaded' until their first use.
			if (_isLoaded) {
				aBuffer.append(" / Script loaded").append("\n");

				if (_groupSequence != null) {
					aBuffer.append(" + Group block revision sequence:    ").append(_groupSequence.toString()).append("\n");
				}

				if (_sequenceSequence != null) {
					aBuffer.append(" + Sequence block revision sequence: ").append(_sequenceSequence.toString()).append("\n");
				}

				if (_alternatSequence != null) {
					aBuffer.append(" + Alternate revision sequence:      ").append(_alternatSequence.toString()).append("\n");
				}

				// Example: mask 0xD prints 'group.primary.sequence --> group.primary --> primary
				// expected.'
				aBuffer.append(" + ").append(displayBlockInMask(_blockMask)).append(" expected.").append("\n");

				// Understanding of the script definition
				for (Map.Entry<ENOVersioningSemanticRelationType, ENOVersioningRevisionOperator> aEntry : this._intentSelector.entrySet()) {
					ENOVersioningSemanticRelationType aKey = aEntry.getKey();
					ENOVersioningRevisionOperator aOperator = aEntry.getValue();

					aBuffer.append(" + For ").append(aKey.toString()).append("\n");
					aOperator.addToString(aBuffer);

				} // end map loop

			} else {
				aBuffer.append(" / script not loaded").append("\n");
			}

			break;

		case RevisionGenerator_path:
		default:
			aBuffer.append("Version # Path Generator\n");
			break;
		}

		return aBuffer.toString();
	}

	/**
	 * Add object block in Mask Object flag
	 * 
	 * @param iContext
	 * @param iMask
	 * @param iBlockName
	 * @return
	 * @throws ENOVersioningException
	 */
	private int addBlockInMask(Context iContext, int iMask, String iBlockName) throws ENOVersioningException {

		int aLocalMask = iMask;

		// Values are expected already trimmed and lower-cased by the caller; an unknown name
		// aborts the load with the unknown-block error, and a repeated name is harmless because OR
		// is idempotent.
		switch (iBlockName) {
		case PRIMARY_TAG:
			aLocalMask |= PRIMARY_BLOCK;
			break;

		case PRIMARY_SEQUENCE_TAG:
			aLocalMask |= PRIMARY_SEQUENCE_BLOCK;
			break;

		case GROUP_PRIMARY_TAG:
			aLocalMask |= GROUP_PRIMARY_BLOCK;
			break;

		case GROUP_PRIMARY_SEQUENCE_TAG:
			aLocalMask |= GROUP_PRIMARY_SEQUENCE_BLOCK;
			break;

		default:
			throw new ENOVersioningJsonException(iContext, VERSIONING_EXCEPTION_GENERATOR_UNKNOWN_BLOCK, iBlockName);
		} // end Intent switch

		return aLocalMask;
	}

	/**
	 * Renders a mask as its allowed layouts from widest to narrowest, for trace and toString only.
	 * Not every bit combination is spelled out: when both three-block layouts are set,
	 * group.primary is omitted, so 0xF prints 'group.primary.sequence --> primary.sequence -->
	 * primary'. A mask of 0 prints none.
	 */
	private static String displayBlockInMask(int iMask) {
		String aString = null;
		if ((iMask & GROUP_PRIMARY_SEQUENCE_BLOCK) != 0) {

			// No check about set of other not set,
			if ((iMask & PRIMARY_SEQUENCE_BLOCK) != 0) {
				if ((iMask & PRIMARY_BLOCK) != 0) {
					// Mask Fulfilled
					aString = "group.primary.sequence --> primary.sequence --> primary";
				} else {
					aString = "group.primary.sequence --> primary.sequence";
				}
			} else // end check on SEQUENCE higher level
			if ((iMask & GROUP_PRIMARY_BLOCK) != 0) {
				if ((iMask & PRIMARY_BLOCK) != 0) {
					aString = "group.primary.sequence --> group.primary --> primary";
				} else {
					aString = "group.primary.sequence --> group.primary";
				}
			} else {
				// Group Primary Sequence is the only one
				if ((iMask & PRIMARY_BLOCK) != 0) {
					aString = "group.primary.sequence --> primary";
				} else {
					aString = "group.primary.sequence";
				}
			}
		} else if ((iMask & PRIMARY_SEQUENCE_BLOCK) != 0) {
			if ((iMask & PRIMARY_BLOCK) != 0) {
				aString = "primary.sequence --> primary";
			} else {
				aString = "primary.sequence";
			}
		} else if ((iMask & GROUP_PRIMARY_BLOCK) != 0) {
			if ((iMask & PRIMARY_BLOCK) != 0) {
				aString = "group.primary --> primary";
			} else {
				aString = "group.primary";
			}
		} else if ((iMask & PRIMARY_BLOCK) != 0) {
			aString = "primary";
		} else {
			aString = "none";
		}
		return aString;
	}

	/**
	 * Append object Status bitmask to iMask
	 * 
	 * @param iContext
	 * @param iMask
	 * @param iIntent
	 * @return
	 * @throws ENOVersioningException
	 */
	private int addIntentInMask(Context iContext, int iMask, String iIntent) throws ENOVersioningException {

		int aLocalMask = iMask;

		// Only the twelve intents listed can be declared in a script; any other intent the
		// conversion returns, such as LAST or SPLIT, is refused with the unknown-intent error even
		// though computeRevisionNumber accepts them.
		ENOVersioningSemanticRelationType aIntent = ENOVersioningSemanticRelationType.convertStringToSemanticVersionType(iIntent);
		switch (aIntent) {
		case EVOLUTION:
			aLocalMask = ENOVersioningSemanticRelationType.UpdateSemanticIntentMask(aLocalMask, ENOVersioningSemanticRelationType.EVOLUTION, false);
			break;

		case DERIVATIVE:
			aLocalMask = ENOVersioningSemanticRelationType.UpdateSemanticIntentMask(aLocalMask, ENOVersioningSemanticRelationType.DERIVATIVE, false);
			break;

		case FIX:
			aLocalMask = ENOVersioningSemanticRelationType.UpdateSemanticIntentMask(aLocalMask, ENOVersioningSemanticRelationType.FIX, false);
			break;

		case STUDY:
			aLocalMask = ENOVersioningSemanticRelationType.UpdateSemanticIntentMask(aLocalMask, ENOVersioningSemanticRelationType.STUDY, false);
			break;

		case DUPLICATE:
			aLocalMask = ENOVersioningSemanticRelationType.UpdateSemanticIntentMask(aLocalMask, ENOVersioningSemanticRelationType.DUPLICATE, false);
			break;

		case SECONDARY:
			aLocalMask = ENOVersioningSemanticRelationType.UpdateSemanticIntentMask(aLocalMask, ENOVersioningSemanticRelationType.SECONDARY, false);
			break;

		case FORE:
			aLocalMask = ENOVersioningSemanticRelationType.UpdateSemanticIntentMask(aLocalMask, ENOVersioningSemanticRelationType.FORE, false);
			break;

		case NEW:
			aLocalMask = ENOVersioningSemanticRelationType.UpdateSemanticIntentMask(aLocalMask, ENOVersioningSemanticRelationType.NEW, false);
			break;

		case IMPORT:
			aLocalMask = ENOVersioningSemanticRelationType.UpdateSemanticIntentMask(aLocalMask, ENOVersioningSemanticRelationType.IMPORT, false);
			break;

		case CREATE:
			aLocalMask = ENOVersioningSemanticRelationType.UpdateSemanticIntentMask(aLocalMask, ENOVersioningSemanticRelationType.CREATE, false);
			break;

		case PROMOTE:
			aLocalMask = ENOVersioningSemanticRelationType.UpdateSemanticIntentMask(aLocalMask, ENOVersioningSemanticRelationType.PROMOTE, false);
			break;

		case DEMOTE:
			aLocalMask = ENOVersioningSemanticRelationType.UpdateSemanticIntentMask(aLocalMask, ENOVersioningSemanticRelationType.DEMOTE, false);
			break;

		default:
			throw new ENOVersioningJsonException(iContext, VERSIONING_EXCEPTION_GENERATOR_UNKNOWN_INTENT, iIntent);
		} // end Intent switch

		return aLocalMask;
	}

	/**
	 * JSON Parsing from Policy Style definition.
	 * 
	 * Sample: { "name" : "User A policy" , "version" : "1.0.0", "description" : "",
	 * "blocks" : [ "group.primary.sequence" , "group.primary", "primary.sequence",
	 * "primary" ] <br>
	 * "sequences" : [ {"block" : "group", "sequence" : "(1-9)"} , {"block" :
	 * "sequence", "sequence" : "(A-Z)"} , {"block" : "alternate", "sequence" :
	 * "[A-Z]"} ] <br>
	 * "operators" : " [ { "intent" : [ "EVOLUTION" , "SPLIT" ], "rules" : [
	 * {"predicate": [ "default", "onMaturity"], "@operator1" : <parameter>,
	 * "@operator2" : <parameter>, ...}, {"predicate": "person", "@operator1" :
	 * <parameter>} } ] }, ...] }
	 * 
	 * @param iContext
	 * @param iSourceString
	 * @throws ENOVersioningException on Parsing issue
	 */
	public void loadScriptDefinitionFromJSON(Context iContext, String iSourceString) throws ENOVersioningException {
		_log.trace("--> ENOVersioningRevisionGenerator::loadScriptDefinitionFromJSON({})", iSourceString);

		// Parsing resolves names through the three static maps, so they are filled first if any of
		// them is empty.
		if (_cacheDeclaredPredicates.isEmpty() || _cacheDeclaredGenerators.isEmpty() || _cacheDeclaredCondition.isEmpty()) {
			// Initialize Dictionary on first access
			_initializeRevisionGenerator();
		}

		try {
			// Read the JSON from iSourceString
			JsonReader aManifestReader = Json.createReader(new StringReader(iSourceString));
			JsonObject aManifestJsonObject = aManifestReader.readObject();

			String aVersion = null;
			String aLocalGroupSequence = null;
			String aLocalSequenceSequence = null;
			String aLocalAlternateSequence = null;

			JsonArray aLocalSequenceArray = null;

			int aLocalMask = NO_BLOCK;

			JsonArray aLocalOperatorArray = null;

			ENOVersioningRevisionPredicate aNativeLocalPredicate = null;

			// Reset main properties
			_isLoaded = false;
			_name = null;
			_description = null;

			// -- Collect value if available --
			if (aManifestJsonObject.containsKey(PROPERTY_NAME_TAG)) {
				_name = aManifestJsonObject.getString(PROPERTY_NAME_TAG);
			}

			if (aManifestJsonObject.containsKey(PROPERTY_VERSION_TAG)) {
				aVersion = aManifestJsonObject.getString(PROPERTY_VERSION_TAG);
			}

			if (aManifestJsonObject.containsKey(PROPERTY_DESCRIPTION_TAG)) {
				_description = aManifestJsonObject.getString(PROPERTY_DESCRIPTION_TAG);
			}

			// Load sequences definition
			if (aManifestJsonObject.containsKey(PROPERTY_SEQUENCES_TAG)) {
				aLocalSequenceArray = aManifestJsonObject.getJsonArray(PROPERTY_SEQUENCES_TAG);
			}

			if (aManifestJsonObject.containsKey(PROPERTY_OPERATORS_TAG)) {
				aLocalOperatorArray = aManifestJsonObject.getJsonArray(PROPERTY_OPERATORS_TAG);
			}

			_log.trace("* Name: {} / Version: {} / Description: {}", _name, aVersion, _description);

			// Checked before any sequence, block or operator is read, so a script with a wrong
			// version fails before anything else is examined.
			if (null == aVersion || !aVersion.equals(VERSION_INIT_TAG)) {
				throw new ENOVersioningJsonException(iContext, VERSIONING_EXCEPTION_GENERATOR_INVALID_VERSION, aVersion);
			} // end aStringVersion check

			// Load Sequence definition
			if (null != aLocalSequenceArray && !aLocalSequenceArray.isEmpty()) {

				_log.trace("* # of sequences: {}", aLocalSequenceArray.size());

				// Each entry must be an object with block and sequence keys; a later entry for the
				// same block name overrides an earlier one, and only group, sequence and alternate
				// are valid block names.
				for (Iterator<JsonValue> iterator = aLocalSequenceArray.iterator(); iterator.hasNext();) {
					JsonValue aJsonSequenceValue = iterator.next();
					if (aJsonSequenceValue.getValueType() != JsonValue.ValueType.OBJECT) {
						throw new ENOVersioningJsonException(iContext);
					} // end resource type check

					JsonObject aJSonValue = (JsonObject) aJsonSequenceValue;

					// Check validity: block & sequence key must be available
					if (!aJSonValue.containsKey(PROPERTY_BLOCK_TAG)) {
						throw new ENOVersioningJsonException(iContext, "NonLinearVersioning.Error.JSONMissingKey", PROPERTY_BLOCK_TAG);
					} else if (!aJSonValue.containsKey(PROPERTY_SEQUENCE_TAG)) {
						throw new ENOVersioningJsonException(iContext, "NonLinearVersioning.Error.JSONMissingKey", PROPERTY_SEQUENCE_TAG);
					} else {
						String aLocalBlock = aJSonValue.getString(PROPERTY_BLOCK_TAG);
						String aLocalSequenceDefinition = aJSonValue.getString(PROPERTY_SEQUENCE_TAG);

						_log.trace("   + For Block {} revision sequence set to {}", aLocalBlock, aLocalSequenceDefinition);

						switch (aLocalBlock) {
						case PROPERTY_GROUP_TAG:
							aLocalGroupSequence = aLocalSequenceDefinition;
							break;

						case PROPERTY_SEQUENCE_TAG:
							aLocalSequenceSequence = aLocalSequenceDefinition;
							break;

						case PROPERTY_ALTERNATE_TAG:
							aLocalAlternateSequence = aLocalSequenceDefinition;
							break;

						default:
							throw new ENOVersioningJsonException(iContext, "NonLinearVersioning.Error.JSONInvalidValue", PROPERTY_SEQUENCE_TAG, aLocalBlock);
						} // end Block Name switch
					} // end key check
				} // end iterator loop

				_log.trace("* Revision sequence for Group: {}, for Sequence: {} and for alternate: {}", aLocalGroupSequence, aLocalSequenceSequence, aLocalAlternateSequence);

			} // end true check

			// Check & collect blocks
			if (!aManifestJsonObject.containsKey(PROPERTY_BLOCKS_TAG)) {
				// no blocks declared: default mask applied below
			} else {
				// blocks may be one string or an array of strings, each trimmed and lower-cased
				// before matching. Example: ['group.primary.sequence', 'group.primary'] gives
				// 0x8|0x4 = 0xC here and 0xD once the primary bit is added at the end.
				JsonValue aJValue = aManifestJsonObject.get(PROPERTY_BLOCKS_TAG);
				_log.trace("found blocks tag: {}", aJValue);

				JsonValue.ValueType aLocalType = aJValue.getValueType();

				String aJSonStringValue = null;
				if (aLocalType == JsonValue.ValueType.ARRAY) {
					for (Iterator<JsonValue> iterator = aManifestJsonObject.getJsonArray(PROPERTY_BLOCKS_TAG).iterator(); iterator.hasNext();) {
						JsonValue aJsonBlockValue = iterator.next();

						aJSonStringValue = null;
						if (aJsonBlockValue.getValueType() == JsonValue.ValueType.STRING) {
							aJSonStringValue = ((JsonString) aJsonBlockValue).getString().trim().toLowerCase();
							_log.trace("   + Authorized block: {}", aJSonStringValue);
						}

						// --> can raise exception
						aLocalMask = addBlockInMask(iContext, aLocalMask, aJSonStringValue);

					} // end block loop
				} else if (aLocalType == JsonValue.ValueType.STRING) {
					// --> can raise exception
					aLocalMask = addBlockInMask(iContext, aLocalMask, aManifestJsonObject.getString(PROPERTY_BLOCKS_TAG).trim().toLowerCase());
				}
				_log.trace("   + Final blocks mask: {}", aLocalMask);
			}
			// end PropertyBlockTag

			/***********************/
			if (aLocalOperatorArray == null || aLocalOperatorArray.isEmpty()) {
				// Mandatory input missing
				throw new ENOVersioningJsonException(iContext, PROPERTY_OPERATORS_TAG);
			} // end aJLocalJsonAutomateBlockArray check

			_log.trace("* # of operators: {}", aLocalOperatorArray.size());

			// Each operator object becomes one ENOVersioningRevisionOperator; intent and rules are
			// checked present before any key is handled, and the keys are then visited in the JSON
			// object's iteration order.
			for (Iterator<JsonValue> iterator = aLocalOperatorArray.iterator(); iterator.hasNext();) {
				JsonValue aJsonOperatorValue = iterator.next();
				if (aJsonOperatorValue.getValueType() != JsonValue.ValueType.OBJECT) {
					throw new ENOVersioningJsonException(iContext);
				} // end resource type check

				JsonObject aJLocalJsonAutomateBlock = (JsonObject) aJsonOperatorValue;

				if (_log.isTraceEnabled()) {
					// For Each Entry
					for (Map.Entry<String, JsonValue> aJSonAutomateEntry : aJLocalJsonAutomateBlock.entrySet()) {
						_log.trace("   + Operator: {} --> {}", aJSonAutomateEntry.getKey(), aJSonAutomateEntry.getValue().toString());
					}
				}

				if (!aJLocalJsonAutomateBlock.containsKey(PROPERTY_INTENT_TAG)) {
					throw new ENOVersioningJsonException(iContext, "NonLinearVersioning.Error.JSONMissingKey", PROPERTY_INTENT_TAG);
				} else if (!aJLocalJsonAutomateBlock.containsKey(PROPERTY_RULES_TAG)) {
					throw new ENOVersioningJsonException(iContext, "NonLinearVersioning.Error.JSONMissingKey", PROPERTY_RULES_TAG);
				}

				/***********************/
				// Collect intent, predicate associated to the rule.

				int aIntentMask = 0;

				// Create new operator
				ENOVersioningRevisionOperator aLocalOperator = new ENOVersioningRevisionOperator();

				// Every key of the operator is handled in turn: intent builds the intent mask,
				// predicate adds operator-level predicates, rules builds the rules, and any other
				// key, such as maturity, becomes an operator argument decoded by decodeParameters.
				for (Map.Entry<String, JsonValue> aEntry : aJLocalJsonAutomateBlock.entrySet()) {
					String aKey = aEntry.getKey();
					JsonValue aJSonCurrentValue = aEntry.getValue();
					_log.trace("   + Operator: {} --> {}", aKey, aJSonCurrentValue.toString());

					String aString = null;
					if (aJSonCurrentValue.getValueType() == JsonValue.ValueType.STRING) {
						aString = ((JsonString) aJSonCurrentValue).getString();
						_log.trace("   + Rule: {} --> {}", aKey, aString);
					}

					// Switch on key value

					switch (aKey) {
					case PROPERTY_INTENT_TAG:
						JsonValue.ValueType aLocalType = aJSonCurrentValue.getValueType();
						// An intent array registers the same operator under each listed intent;
						// for example [ 'FIX', 'STUDY', 'DERIVATIVE' ] sets three bits in the
						// mask, and a value that is neither array nor string adds no intent.
						if (aLocalType == JsonValue.ValueType.ARRAY) {
							_log.trace("   + intent: {} --> Array", aKey);

							// can be an array or a string: if Array iterates over intents
							for (Iterator<JsonValue> aIntentIterator = ((JsonArray) aJSonCurrentValue).iterator(); aIntentIterator.hasNext();) {
								JsonValue aJsonIntentValue = aIntentIterator.next();

								String aJSonStringIntent = null;
								if (aJsonIntentValue.getValueType() == JsonValue.ValueType.STRING) {
									aJSonStringIntent = ((JsonString) aJsonIntentValue).getString();
									_log.trace("   + Intent: {}", aJSonStringIntent);
								}

								// check if know type
								aIntentMask = addIntentInMask(iContext, aIntentMask, aJSonStringIntent);
							}
						} else if (aLocalType == JsonValue.ValueType.STRING) {
							String aJSonStringValue = ((JsonString) aJSonCurrentValue).getString();
							// check if know type
							aIntentMask = addIntentInMask(iContext, aIntentMask, aJSonStringValue);
							_log.trace("   + Unique Intent: {}", aJSonStringValue);
						}
						if (_log.isTraceEnabled()) {
							_log.trace("* Applicable to:");
							ENOVersioningSemanticRelationType.DisplayIntentInMask(aIntentMask);
						}
						break;

					case PROPERTY_PREDICATE_TAG:
						aLocalType = aJSonCurrentValue.getValueType();
						// Operator-level predicates are kept on the operator, not on its rules;
						// the PROMOTE compute paths check them through operatorPredicatesHold
						// before trying any rule. Empty names become default and unknown names
						// abort the load.
						if (aLocalType == JsonValue.ValueType.ARRAY) {
							// Array of predicates: store list
							_log.trace("   + Predicate at Intent level: {} --> Array");
							for (Iterator<JsonValue> aPredicateIterator = ((JsonArray) aJSonCurrentValue).iterator(); aPredicateIterator.hasNext();) {
								JsonValue aJsonPredicateValue = aPredicateIterator.next();

								String aJSonStringPredicate = ((JsonString) aJsonPredicateValue).getString();
								if (aJSonStringPredicate == null || aJSonStringPredicate.isEmpty()) {
									aJSonStringPredicate = "default";
								} // end aJSonStringPredicate empty check

								aNativeLocalPredicate = _cacheDeclaredPredicates.get(aJSonStringPredicate);
								if (aNativeLocalPredicate == null) {
									throw new ENOVersioningCheckException(iContext, VERSIONING_EXCEPTION_GENERATOR_UNKNOWN_PREDICATE, new String[] { aJSonStringPredicate });
								} // end aNativeLocalPredicate null check

								// Add to List
								aLocalOperator.addPredicate(aNativeLocalPredicate);
								_log.trace("	Array of predicates: {} ({})", aJSonStringPredicate, aNativeLocalPredicate);
							} // end predicate iterator

						} else if (aLocalType == JsonValue.ValueType.STRING) {

							String aJSonStringPredicate = ((JsonString) aJSonCurrentValue).getString();
							_log.trace("   + Single predicate at Intent level: --> {}", aJSonStringPredicate);
							if (aJSonStringPredicate == null || aJSonStringPredicate.isEmpty()) {
								aJSonStringPredicate = "default";
							} // end aJSonStringPredicate empty check

							aNativeLocalPredicate = _cacheDeclaredPredicates.get(aJSonStringPredicate);
							if (aNativeLocalPredicate == null) {
								throw new ENOVersioningCheckException(iContext, VERSIONING_EXCEPTION_GENERATOR_UNKNOWN_PREDICATE, new String[] { aJSonStringPredicate });
							} // end aNativeLocalPredicate null check

							// Add to List
							aLocalOperator.addPredicate(aNativeLocalPredicate);

							_log.trace("	Simple predicate: {} ({})", aJSonStringPredicate, aNativeLocalPredicate);

						} // end STRING type check
						break;

					case PROPERTY_RULES_TAG:
						// A non-array rules value, or an empty array, is passed over without error
						// and leaves the operator without rules; the compute methods then treat
						// that intent as having none.
						if (aJSonCurrentValue.getValueType() == JsonValue.ValueType.ARRAY) {
							_log.trace("   + Rules of type Array");

							JsonArray aJLocalJsonRuleBlockArray = (JsonArray) aJSonCurrentValue;
							if (null == aJLocalJsonRuleBlockArray || aJLocalJsonRuleBlockArray.isEmpty()) {
								// nothing to do.

							} else {
								for (Iterator<JsonValue> aRuleIterator = aJLocalJsonRuleBlockArray.iterator(); aRuleIterator.hasNext();) {
									JsonValue aJsonRuleValue = aRuleIterator.next();
									if (aJsonRuleValue.getValueType() != JsonValue.ValueType.OBJECT) {
										throw new ENOVersioningCheckException(iContext, VERSIONING_EXCEPTION_GENERATOR_UNKNOWN_FORMAT);
									}

									// All four block keys are required on every rule, even when a
									// script wants no change to a block, so each of the rule's
									// four generators is set before the compute methods call them.
									JsonObject aLocalJsonRuleObject = (JsonObject) aJsonRuleValue;

									// check each entry type according to step
									if (!aLocalJsonRuleObject.containsKey(PROPERTY_GROUP_TAG)) {
										throw new ENOVersioningJsonException(iContext, "NonLinearVersioning.Error.JSONMissingKey", PROPERTY_GROUP_TAG);
									}
									if (!aLocalJsonRuleObject.containsKey(PROPERTY_PRIMARY_TAG)) {
										throw new ENOVersioningJsonException(iContext, "NonLinearVersioning.Error.JSONMissingKey", PROPERTY_PRIMARY_TAG);
									}
									if (!aLocalJsonRuleObject.containsKey(PROPERTY_SEQUENCE_TAG)) {
										throw new ENOVersioningJsonException(iContext, "NonLinearVersioning.Error.JSONMissingKey", PROPERTY_SEQUENCE_TAG);
									}
									if (!aLocalJsonRuleObject.containsKey(PROPERTY_SECONDARY_TAG)) {
										throw new ENOVersioningJsonException(iContext, "NonLinearVersioning.Error.JSONMissingKey", PROPERTY_SECONDARY_TAG);
									}

									// Create the new rule to add in Operator
									ENOVersioningRevisionRule aLocalRule = new ENOVersioningRevisionRule();
									// The rule is attached before its keys are parsed, and rules
									// are added in array order, which is the order the compute
									// methods try them.
									aLocalOperator.addRule(aLocalRule);

									// Switch in all rules key
									for (Map.Entry<String, JsonValue> aRuleEntry : aLocalJsonRuleObject.entrySet()) {
										String aJsonRuleKey = aRuleEntry.getKey();
										JsonValue aValue = aRuleEntry.getValue();

										String aJSonStringValue = null;
										if (aValue.getValueType() == JsonValue.ValueType.STRING) {
											aJSonStringValue = ((JsonString) aValue).getString();
											_log.trace("   + Rule: {} --> {}", aJsonRuleKey, aJSonStringValue);
										}

										// Keys not matched below, such as free, maturity or type
										// in the built-in scripts, are stored on the rule through
										// addArgument with their value decoded by
										// decodeParameters.
										switch (aJsonRuleKey) {
										case PROPERTY_PREDICATE_TAG:
											// predicate can be a single string or an array of string
											aLocalType = aValue.getValueType();
											// A predicate array attaches several predicates to one
											// rule, as the PrimarySequenceSW EVOLUTION rule does
											// with onMaturity and onTypeAndAttribute.
											if (aLocalType == JsonValue.ValueType.ARRAY) {
												// Load rule for every predicate contained in the array

												_log.trace("   + Rule: {} --> Array", aJsonRuleKey);
												for (Iterator<JsonValue> aRulePredicateIterator = ((JsonArray) aValue).iterator(); aRulePredicateIterator.hasNext();) {
													JsonValue aJsonRulePredicateValue = aRulePredicateIterator.next();
													aJSonStringValue = ((JsonString) aJsonRulePredicateValue).getString();
													if (aJSonStringValue == null || aJSonStringValue.isEmpty()) {
														aJSonStringValue = "default";
													} // end aJSonStringValue empty check

													aNativeLocalPredicate = _cacheDeclaredPredicates.get(aJSonStringValue);
													if (aNativeLocalPredicate == null) {
														throw new ENOVersioningCheckException(iContext, VERSIONING_EXCEPTION_GENERATOR_UNKNOWN_PREDICATE, new String[] { aJSonStringValue });
													} // end aNativeLocalPredicate null check

													// Add to List
													aLocalRule.addPredicate(aNativeLocalPredicate);

													_log.trace("	Array of predicates: {} ({})", aJSonStringValue, aNativeLocalPredicate);
												} // end predicate iterator

											} else if (aLocalType == JsonValue.ValueType.STRING) {
												if (aJSonStringValue == null || aJSonStringValue.isEmpty()) {
													aJSonStringValue = "default";
												} // end aJSonStringValue empty check

												aNativeLocalPredicate = _cacheDeclaredPredicates.get(aJSonStringValue);
												if (aNativeLocalPredicate == null) {
													throw new ENOVersioningCheckException(iContext, VERSIONING_EXCEPTION_GENERATOR_UNKNOWN_PREDICATE, new String[] { aJSonStringValue });
												} // end aNativeLocalPredicate null check

												// Add to List
												aLocalRule.addPredicate(aNativeLocalPredicate);
												_log.trace("	Simple predicate: {} ({})", aJSonStringValue, aNativeLocalPredicate);

											} // end STRING check
											break;

										case PROPERTY_GROUP_TAG:
											// A missing, empty or non-string generator name
											// defaults to preservedOrNone, the same default used
											// for all four blocks; an unknown name aborts the load
											// with the unknown-generator error.
											if (aJSonStringValue == null || aJSonStringValue.isEmpty()) {
												// default parameter
												aJSonStringValue = "preservedOrNone";
											} // end aJSonStringValue empty check

											aLocalRule._groupGenerator = _cacheDeclaredGenerators.get(aJSonStringValue);
											if (aLocalRule._groupGenerator == null) {
												throw new ENOVersioningCheckException(iContext, VERSIONING_EXCEPTION_GENERATOR_UNKNOWN_NAME, new String[] { aJSonStringValue });
											} // end _groupGenerator null check
											_log.trace("   + Group: {}", aJSonStringValue);
											break;

										case PROPERTY_PRIMARY_TAG:
											if (aJSonStringValue == null || aJSonStringValue.isEmpty()) {
												// default parameter
												aJSonStringValue = "preservedOrNone";
											} // end aJSonStringValue empty check

											aLocalRule._primaryGenerator = _cacheDeclaredGenerators.get(aJSonStringValue);
											if (aLocalRule._primaryGenerator == null) {
												throw new ENOVersioningCheckException(iContext, VERSIONING_EXCEPTION_GENERATOR_UNKNOWN_NAME, new String[] { aJSonStringValue });
											} // end _primaryGenerator null check
											_log.trace("   + Primary: {}", aJSonStringValue);
											break;

										case PROPERTY_SEQUENCE_TAG:
											if (aJSonStringValue == null || aJSonStringValue.isEmpty()) {
												// default parameter
												aJSonStringValue = "preservedOrNone";
											} // end aJSonStringValue empty check

											aLocalRule._sequenceGenerator = _cacheDeclaredGenerators.get(aJSonStringValue);
											if (aLocalRule._sequenceGenerator == null) {
												throw new ENOVersioningCheckException(iContext, VERSIONING_EXCEPTION_GENERATOR_UNKNOWN_NAME, new String[] { aJSonStringValue });
											} // end _sequenceGenerator null check
											_log.trace("   + Sequence: {}", aJSonStringValue);
											break;

										case PROPERTY_SECONDARY_TAG:
											if (aJSonStringValue == null || aJSonStringValue.isEmpty()) {
												// default parameter
												aJSonStringValue = "preservedOrNone";
											} // end aJSonStringValue empty check

											aLocalRule._secondaryGenerator = _cacheDeclaredGenerators.get(aJSonStringValue);
											if (aLocalRule._secondaryGenerator == null) {
												throw new ENOVersioningCheckException(iContext, VERSIONING_EXCEPTION_GENERATOR_UNKNOWN_NAME, new String[] { aJSonStringValue });
											} // end _secondaryGenerator null check
											_log.trace("   + Sequence: {}", aJSonStringValue);
											break;

										case PROPERTY_ON_CONFLICT_TAG:
											// Load onConflict parameter
											if (aJSonStringValue == null || aJSonStringValue.isEmpty()) {
												// default parameter: already set in constructor
											} else {
												// Only one conflict block can be named per rule; an
												// empty value keeps whatever default the rule's
												// constructor sets.
												_log.trace("     * Conflict resolution set to <{}>", aJSonStringValue);

												switch (aJSonStringValue) {
												case CONFLICT_NO_TAG:
													aLocalRule._localConflict = NO_LOCAL_CONFLICT;
													break;

												case CONFLICT_GROUP_TAG:
													aLocalRule._localConflict = ON_GROUP_CONFLICT;
													break;

												case CONFLICT_PRIMARY_TAG:
													aLocalRule._localConflict = ON_PRIMARY_CONFLICT;
													break;

												case CONFLICT_SEQUENCE_TAG:
													aLocalRule._localConflict = ON_SEQUENCE_CONFLICT;
													break;

												case CONFLICT_SECONDARY_TAG:
													aLocalRule._localConflict = ON_SECONDARY_CONFLICT;
													break;

												default:
													throw new ENOVersioningJsonException(iContext, "NonLinearVersioning.Error.JSONInvalidValue", PROPERTY_ON_CONFLICT_TAG, aJSonStringValue);
												} // end switch
											} // end if/then/else
											break;

										case PROPERTY_CHECK_TAG:
											// Load pre-condition on VersionNumber
											if (aJSonStringValue == null || aJSonStringValue.isEmpty()) {
												aJSonStringValue = "default";
											} // end aJSonStringValue empty check
											// An unknown check name is reported with the
											// unknown-generator error key, like block generators,
											// rather than a precondition-specific key.
											aLocalRule._precondition = _cacheDeclaredCondition.get(aJSonStringValue);
											if (aLocalRule._precondition == null) {
												throw new ENOVersioningCheckException(iContext, VERSIONING_EXCEPTION_GENERATOR_UNKNOWN_NAME, new String[] { aJSonStringValue });
											} // end _precondition null check
											_log.trace("   + Pre-condition: {}", aJSonStringValue);
											break;

										default:
											// All others tags are supposed to be rule-wise arguments
											aLocalRule.addArgument(aJsonRuleKey, decodeParameters(aValue));
											break;

										} // end Rule switch

										_log.trace("   + Properties: {}", aLocalRule._predicatesArgs);

									} // end JSON rule iterator

								} // end rule iterator on array

							} // end true check on rule block array (has to be there)

						} // end ARRAY check on PROPERTY_RULE key
						break;

					default:
						// Operator-level extras, such as the maturity list of the PROMOTE
						// operator, are stored as operator arguments and handed to the operator
						// predicates by operatorPredicatesHold.
						aLocalOperator.addArgument(aKey, decodeParameters(aJSonCurrentValue));
						break;
					} // end Operator switch

					// A revision operator applicable to several intents declared by other property

					if (ENOVersioningSemanticRelationType.CheckIntentMask(aIntentMask, ENOVersioningSemanticRelationType.EVOLUTION)) {
						addOperators(ENOVersioningSemanticRelationType.EVOLUTION, aLocalOperator);
					} // end EVOLUTION check

					if (ENOVersioningSemanticRelationType.CheckIntentMask(aIntentMask, ENOVersioningSemanticRelationType.DERIVATIVE)) {
						addOperators(ENOVersioningSemanticRelationType.DERIVATIVE, aLocalOperator);
					} // end DERIVATIVE check

					if (ENOVersioningSemanticRelationType.CheckIntentMask(aIntentMask, ENOVersioningSemanticRelationType.FIX)) {
						addOperators(ENOVersioningSemanticRelationType.FIX, aLocalOperator);
					} // end FIX check

					if (ENOVersioningSemanticRelationType.CheckIntentMask(aIntentMask, ENOVersioningSemanticRelationType.STUDY)) {
						addOperators(ENOVersioningSemanticRelationType.STUDY, aLocalOperator);
					} // end STUDY check

					if (ENOVersioningSemanticRelationType.CheckIntentMask(aIntentMask, ENOVersioningSemanticRelationType.DUPLICATE)) {
						addOperators(ENOVersioningSemanticRelationType.DUPLICATE, aLocalOperator);
					} // end DUPLICATE check

					if (ENOVersioningSemanticRelationType.CheckIntentMask(aIntentMask, ENOVersioningSemanticRelationType.NEW)) {
						addOperators(ENOVersioningSemanticRelationType.NEW, aLocalOperator);
					} // end NEW check

					if (ENOVersioningSemanticRelationType.CheckIntentMask(aIntentMask, ENOVersioningSemanticRelationType.IMPORT)) {
						addOperators(ENOVersioningSemanticRelationType.IMPORT, aLocalOperator);
					} // end IMPORT check

					if (ENOVersioningSemanticRelationType.CheckIntentMask(aIntentMask, ENOVersioningSemanticRelationType.SECONDARY)) {
						addOperators(ENOVersioningSemanticRelationType.SECONDARY, aLocalOperator);
					}

					if (ENOVersioningSemanticRelationType.CheckIntentMask(aIntentMask, ENOVersioningSemanticRelationType.FORE)) {
						addOperators(ENOVersioningSemanticRelationType.FORE, aLocalOperator);
					}

					if (ENOVersioningSemanticRelationType.CheckIntentMask(aIntentMask, ENOVersioningSemanticRelationType.CREATE)) {
						addOperators(ENOVersioningSemanticRelationType.CREATE, aLocalOperator);
					} // end CREATE Check

					if (ENOVersioningSemanticRelationType.CheckIntentMask(aIntentMask, ENOVersioningSemanticRelationType.PROMOTE)) {
						addOperators(ENOVersioningSemanticRelationType.PROMOTE, aLocalOperator);
					}

					if (ENOVersioningSemanticRelationType.CheckIntentMask(aIntentMask, ENOVersioningSemanticRelationType.DEMOTE)) {
						addOperators(ENOVersioningSemanticRelationType.DEMOTE, aLocalOperator);
					}

				} // end OPERATOR loop

			} // end AUTOMATE ARRAY loop

			/**
			 * Post-Check of generator validity
			 */

			if (aLocalGroupSequence != null && !aLocalGroupSequence.isEmpty()) {
				// Sequences are compiled only after all operators have parsed; a missing or empty
				// group or sequence entry compiles DEFAULT_REVISION_SEQUENCE, while a missing
				// alternate leaves no alternate sequence.
				_groupSequence = ENOVersioningRevisionSequence.getFromCacheCompileSequence(aLocalGroupSequence);
			} else {
				_groupSequence = ENOVersioningRevisionSequence.getFromCacheCompileSequence(DEFAULT_REVISION_SEQUENCE);
			}

			if (aLocalAlternateSequence != null && !aLocalAlternateSequence.isEmpty()) {
				_alternatSequence = ENOVersioningRevisionSequence.getFromCacheCompileSequence(aLocalAlternateSequence);
			} else {
				_alternatSequence = null;
			}

			if (aLocalSequenceSequence != null && !aLocalSequenceSequence.isEmpty()) {
				_sequenceSequence = ENOVersioningRevisionSequence.getFromCacheCompileSequence(aLocalSequenceSequence);
			} else {
				_sequenceSequence = ENOVersioningRevisionSequence.getFromCacheCompileSequence(DEFAULT_REVISION_SEQUENCE);
			}

			// No blocks key gives ALL_BLOCKS; any declared layout also receives the single-primary
			// bit, so 'primary.sequence' yields 0x2|0x1 = 0x3.
			if (aLocalMask == NO_BLOCK) {
				// default
				_blockMask = ALL_BLOCKS;
			} else {
				_blockMask = aLocalMask | PRIMARY_BLOCK; // For sure primary must be present
			}

			// Reached only when every step has succeeded; any failure leaves the flag false, so
			// load parses the script again on its next call.
			_isLoaded = true;

		} catch (Exception e) {
			// Every exception from the try block, including the specific JSON and check errors
			// thrown above, is rethrown as a new JSON exception built from the context alone.
			throw new ENOVersioningJsonException(iContext);
		}

		_log.trace(" <-- ENOVersioningRevisionGenerator::loadScriptDefinitionFromJSON()");
	}

	/**
	 * Write the generator definition into the JSON writer.
	 * 
	 * @param iContext
	 */
	public void writeJson(Context iContext, JsonWriter iJsonWriter) {
		_log.trace("--> ENOVersioningRevisionGenerator::writeJson({})", _name);

		// The description is written under the title key rather than description; only loaded
		// script generators add sequences, blocks and operators after the type.
		iJsonWriter.addVal("name", this._name);
		iJsonWriter.addVal("title", this._description);

		switch (_nMode) {
		case RevisionGenerator_prefix:
			iJsonWriter.addVal("type", "PREFIX");
			break;

		case RevisionGenerator_script:
			iJsonWriter.addVal("id", this._id);
			iJsonWriter.addVal("type", "SCRIPT");

			if (_isLoaded) {

				// Each sequence is written by its getName value under the same block names the
				// loader reads: group, sequence and alternate.
				iJsonWriter.openArray("sequences");

				if (_groupSequence != null) {
					iJsonWriter.openObject();
					iJsonWriter.addVal("block", "group");
					iJsonWriter.addVal("sequence", _groupSequence.getName());
					iJsonWriter.closeObject();
				}

				if (_sequenceSequence != null) {
					iJsonWriter.openObject();
					iJsonWriter.addVal("block", "sequence");
					iJsonWriter.addVal("sequence", _sequenceSequence.getName());
					iJsonWriter.closeObject();
				}

				if (_alternatSequence != null) {
					iJsonWriter.openObject();
					iJsonWriter.addVal("block", "alternate");
					iJsonWriter.addVal("sequence", _alternatSequence.getName());
					iJsonWriter.closeObject();
				}

				iJsonWriter.closeArray();

				/** Block **/
				String aBlocks = PROPERTY_PRIMARY_TAG;
				if ((this._blockMask & NO_BLOCK) != 0) {
					aBlocks = "0" + PRIMARY_TAG;
				}
				if ((this._blockMask & PRIMARY_SEQUENCE_BLOCK) != 0) {
					aBlocks += "2";
				}

				iJsonWriter.addVal(PROPERTY_BLOCKS_TAG, aBlocks);

				iJsonWriter.openArray(PROPERTY_OPERATORS_TAG);
				// Each intent is written as its own operator object, so an operator shared by
				// several intents appears once per intent.
				for (Map.Entry<ENOVersioningSemanticRelationType, ENOVersioningRevisionOperator> aEntry : this._intentSelector.entrySet()) {
					ENOVersioningSemanticRelationType aKey = aEntry.getKey();
					ENOVersioningRevisionOperator aOperator = aEntry.getValue();

					iJsonWriter.openObject();
					iJsonWriter.addVal(PROPERTY_INTENT_TAG, ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(aKey));

					// Print all rules
					if (aOperator.hasRules()) {
						iJsonWriter.openArray(PROPERTY_RULES_TAG);

						for (ENOVersioningRevisionRule aRule : aOperator.getRules()) {
							iJsonWriter.openObject();

							if (aRule._groupGenerator != null) {
								iJsonWriter.addVal(PROPERTY_GROUP_TAG, aRule._groupGenerator.getName());
							}
							if (aRule._primaryGenerator != null) {
								iJsonWriter.addVal(PROPERTY_PRIMARY_TAG, aRule._primaryGenerator.getName());
							}
							if (aRule._sequenceGenerator != null) {
								iJsonWriter.addVal(PROPERTY_SEQUENCE_TAG, aRule._sequenceGenerator.getName());
							}
							if (aRule._secondaryGenerator != null) {
								iJsonWriter.addVal(PROPERTY_SECONDARY_TAG, aRule._secondaryGenerator.getName());
							}
							if (aRule._precondition != null) {
								iJsonWriter.addVal(PROPERTY_CHECK_TAG, aRule._precondition.getName());
							}

							switch (aRule._localConflict) {
							case ON_GROUP_CONFLICT:
								iJsonWriter.addVal(PROPERTY_ON_CONFLICT_TAG, CONFLICT_GROUP_TAG);
								break;

							case ON_PRIMARY_CONFLICT:
								iJsonWriter.addVal(PROPERTY_ON_CONFLICT_TAG, CONFLICT_PRIMARY_TAG);
								break;

							case ON_SEQUENCE_CONFLICT:
								iJsonWriter.addVal(PROPERTY_ON_CONFLICT_TAG, CONFLICT_SEQUENCE_TAG);
								break;

							case ON_SECONDARY_CONFLICT:
								iJsonWriter.addVal(PROPERTY_ON_CONFLICT_TAG, CONFLICT_SECONDARY_TAG);
								break;

							case NO_LOCAL_CONFLICT:
							default:
								break;
							} // end onConflict switch

							if (aRule.hasPredicates()) {
								// A single predicate is written as a string and several as an
								// array, the two shapes the loader accepts for the predicate key.
								if (aRule._predicates.size() == 1) {
									iJsonWriter.addVal(PROPERTY_PREDICATE_TAG, aRule._predicates.get(0).getName());
								} else {
									iJsonWriter.openArray(PROPERTY_PREDICATE_TAG);
									for (ENOVersioningRevisionPredicate aPredicate : aRule._predicates) {
										iJsonWriter.addVal(aPredicate.getName());
									}
									iJsonWriter.closeArray();
								}
							}

							if (aRule._predicatesArgs != null && !aRule._predicatesArgs.isEmpty()) {
								for (Map.Entry<String, ENOVersioningAttribute> aRuleArgsEntry : aRule._predicatesArgs.entrySet()) {
									// Rule arguments are written as their toString text, whatever
									// type decodeParameters gave them.
									iJsonWriter.addVal(aRuleArgsEntry.getKey(), aRuleArgsEntry.getValue().toString());
								}
							}

							iJsonWriter.closeObject();
						}

						iJsonWriter.closeArray();

					}
					iJsonWriter.closeObject();

				} // end map loop

				iJsonWriter.closeArray();

			} // end LoadGen check

			break;

		case RevisionGenerator_path:
		default:
			iJsonWriter.addVal("type", "PATH");
			break;
		}

		_log.trace("<-- ENOVersioningRevisionGenerator::writeJson()");

	}

	/**
	 * Decode JSON parameters according to signature (boolean, integer, real,
	 * string, string[])<br>
	 * TRUE | FALSE : String value <br>
	 * Beware: String representation of integer or double is keep untouched
	 * 
	 * @param iJSonValue
	 * @return
	 */
	private ENOVersioningAttribute decodeParameters(JsonValue iJSonValue) throws ENOVersioningException {
		_log.trace("--> ENOVersioningRevisionGenerator::decodeParameters()");

		// Exhaustive parameters analysis
		ENOVersioningAttribute aLocalResult = null;
		String aLocalStringValue = null;
		int aLocalParameterType = 0;

		// String values get type code 1, integral numbers 2, other numbers 3 and booleans 5;
		// top-level values of other kinds, such as objects or null, give a null result.
		JsonValue.ValueType aLocalSubType = iJSonValue.getValueType();
		if (aLocalSubType == JsonValue.ValueType.ARRAY) {
			_log.trace("   + Attribute is an Array value");
			List<String> aLocalStringList = new ArrayList<String>();
			for (Iterator<JsonValue> iterator1 = ((JsonArray) iJSonValue).iterator(); iterator1.hasNext();) {
				JsonValue aJsonElement2 = iterator1.next();
				aLocalSubType = aJsonElement2.getValueType();
				// In an array the first boolean or number fixes the code and any string sets it to
				// 1. Array numbers always get code 3, even when integral. Example: [3, 'A'] gives
				// code 1 with values '3' and 'A', while [true, 2] keeps code 5.
				if (aLocalSubType == JsonValue.ValueType.TRUE) {
					// Simple Boolean Value
					if (aLocalParameterType == 0) {
						// First value: define Type
						aLocalParameterType = 5;
					}
					aLocalStringList.add("TRUE");
				} else if (aLocalSubType == JsonValue.ValueType.FALSE) {
					if (aLocalParameterType == 0) {
						// First value: define Type
						aLocalParameterType = 5;
					}
					aLocalStringList.add("FALSE");
				} else if (aLocalSubType == JsonValue.ValueType.NUMBER) {
					// Simple Integer / Real value
					if (aLocalParameterType == 0) {
						// First value: define Type
						aLocalParameterType = 3;
					}
					aLocalStringList.add(aJsonElement2.toString());
				} else {
					aLocalParameterType = 1;
					aLocalStringList.add(((JsonString) aJsonElement2).getString());
				}
			}

			// Store in structure or map
			aLocalResult = new ENOVersioningAttribute((short) aLocalParameterType, aLocalStringList);

			if (_log.isTraceEnabled()) {
				_log.trace("	Array Attribute of type {} with values {}", ENOVersioningAttribute.convertTypeToName((short) aLocalParameterType), aLocalStringList);
			}

		} else if (aLocalSubType == JsonValue.ValueType.STRING) {
			// Simple String Value
			aLocalStringValue = ((JsonString) iJSonValue).getString();
			aLocalResult = new ENOVersioningAttribute((short) 1, aLocalStringValue);

			_log.trace("	Simple Attribute of type String with value: {}", aLocalStringValue);

		} else if (aLocalSubType == JsonValue.ValueType.TRUE) {
			_log.trace("   + Simple Boolean attribute set to TRUE");
			aLocalResult = new ENOVersioningAttribute((short) 5, "TRUE");
		} else if (aLocalSubType == JsonValue.ValueType.FALSE) {
			_log.trace("   + Simple Boolean attribute set to FALSE");
			aLocalResult = new ENOVersioningAttribute((short) 5, "FALSE");
		} else if (aLocalSubType == JsonValue.ValueType.NUMBER) {
			JsonNumber aNumber = (JsonNumber) iJSonValue;
			// Integral numbers keep their long text and others go through double, so 7 becomes '7'
			// and 2.50 becomes '2.5'.
			if (aNumber.isIntegral()) {
				aLocalStringValue = Long.toString(aNumber.longValue());
				aLocalParameterType = 2;
				_log.trace("   + Simple Integer attribute set to {}", aLocalStringValue);
			} else {
				aLocalStringValue = Double.toString(aNumber.doubleValue());
				aLocalParameterType = 3;
				_log.trace("   + Simple Real attribute set to {}", aLocalStringValue);
			}
			aLocalResult = new ENOVersioningAttribute((short) aLocalParameterType, aLocalStringValue);

			if (_log.isTraceEnabled()) {
				_log.trace("	Simple Attribute of type {} with values {}", ENOVersioningAttribute.convertTypeToName((short) aLocalParameterType), iJSonValue);
			}
		}

		_log.trace(" <-- ENOVersioningRevisionGenerator::decodeParameters() --> {}", aLocalResult);

		return aLocalResult;
	}

	/********************************************************/

	/**
	 * Compute the Version Number for a new version derived from an ancestor
	 * according to the intent
	 * 
	 * @param iContext
	 * @param iCache
	 * @param iIntent
	 * @param iName            name associated to the assignment of the new
	 *                         proposed version number
	 * @param iAncestorVersion
	 * @param iLastVersion
	 * @return
	 * @throws ENOVersioningCoreException
	 * @throws ENOVersioningException
	 */
	public String computeRevisionNumber(Context iContext, ENOVersioningCache iCache, ENOVersioningSemanticRelationType iIntent, String iName, ENOVersioningVersionImpl iAncestorVersion, ENOVersioningVersionImpl iLastVersion)
			throws ENOVersioningCoreException, ENOVersioningException {

		if (_log.isTraceEnabled()) {
			_log.trace("--> ENOVersioningRevisionGenerator::computeRevisionNumber({},{},{})", iName, iIntent.toString(), iAncestorVersion.getCode());
		}
		String aLocalRevision = null;

		// Path and prefix generators return null here before any input is checked.
		if (_nMode != RevisionGenerator_script) {
			// Only for script mode
			_log.trace("<-- ENOVersioningRevisionGenerator::computeRevisionNumber(not a script based revision generator)");
			return aLocalRevision;
		}

		// All three inputs are required; iCache is relied on below both for the policy lookup and
		// for the branch set.
		if (iAncestorVersion == null || iLastVersion == null || iCache == null) {
			throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.computeVersionNumber", "Invalid inputs");
		}

		// Loads the built-in script lazily on first use; it does nothing once loaded.
		load(iContext);

		// Resolve revision sequence
		String aGroup = null;
		String aPrimary = null;
		String aSequence = null;
		String aSecondary = null;

		// Get policy delimiter to split the version number by generation/sub-generation
		ENOVersioningPolicy aPolicy = iCache.getOrCreatePolicy(iContext, iLastVersion.getPolicy());
		if (aPolicy == null) {
			throw new ENOVersioningJsonException(iContext, "NonLinearVersioning.Error.computeVersionNumber", "ERROR: Policy not defined");
		}
		String aDelimiter = aPolicy.getDelimiter();

		// The type for sequence lookup comes from the ancestor, while the policy came from the
		// last version; the two physical ids decide below which code serves as the reference.
		String aLocalType = iAncestorVersion.getType();
		String aAncestorId = iAncestorVersion.getPhysicalId();
		String aSourceId = iLastVersion.getPhysicalId();
		ENOVersioningRevisionSequence aFUllPrimarySequence = null;

		// Granulate at type level
		ENOVersioningType aTypeStatus = ENOVersioningType.getNonLinearVersioningStatusFromType(iContext, aLocalType);
		if (aTypeStatus != null) {
			aFUllPrimarySequence = aTypeStatus.getCompilePrimaryRevisionSequence(iContext);
		} // end aTypeStatus null check

		if (aFUllPrimarySequence == null) {
			aFUllPrimarySequence = aPolicy.getCompilePrimaryRevisionSequence(iContext);
		}

		ENOVersioningRevisionSequence aSecondarySequence = aPolicy.getCompileSecondaryRevisionSequence();
		// A policy secondary sequence makes the split require a secondary after the last policy
		// delimiter; without one the secondary block stays null.
		boolean useSecondarySequence = (aSecondarySequence != null);

		if (aFUllPrimarySequence == null || aFUllPrimarySequence.getMode() == 0) {
			aFUllPrimarySequence = ENOVersioningRevisionSequence.getFromCacheCompileSequence(DEFAULT_REVISION_SEQUENCE);
		} // end aFUllPrimarySequence null check

		if (_log.isTraceEnabled()) {
			_log.trace(" * Primary revision sequence: {}", aFUllPrimarySequence);
			if (aSecondarySequence != null) {
				_log.trace(" * Secondary revision sequence: {}", aSecondarySequence);
				_log.trace(" * Delimiter: {}", aDelimiter);
			}
		}

		/**
		 * Granulating block delimiter
		 */
		_sBlockDelimiter.set(computeBlockDelimiter(iContext, aPolicy, aTypeStatus));

		// Let's split version # --> fit the final construction
		List<String> aCollectedBlock = splitRevisionNumber(iContext, iLastVersion.getCode(), useSecondarySequence, _blockMask, aDelimiter, _sBlockDelimiter.get());

		// Retrieved the full version number, can raise exception
		List<String> aLastVersionCollectedBlock = aCollectedBlock;

		// When a version is derived from an older one the ids differ: rules then read the
		// ancestor's blocks, while generators also receive the last version's blocks as a second
		// list.
		if (!aSourceId.equals(aAncestorId)) {
			// Use Ancestor code as @ reference: then split again to get elements
			aCollectedBlock = splitRevisionNumber(iContext, iAncestorVersion.getCode(), useSecondarySequence, _blockMask, aDelimiter, _sBlockDelimiter.get());
		}

		// These split values form the result whenever no rule's predicates hold, so the code is
		// then rebuilt from the reference version's own blocks.
		aSequence = aCollectedBlock.get(SEQUENCE_INDEX);

		aGroup = aCollectedBlock.get(GROUP_INDEX);
		aPrimary = aCollectedBlock.get(PRIMARY_INDEX);

		aSecondary = aCollectedBlock.get(SECONDARY_INDEX);

		// Version numbers already used in the branch (if cached)
		Set<String> aBranchCache = null;
		if (null != iCache) {
            // Codes already used in the ancestor's branch, shared across calls through the cache;
            // the new code is added to this set at the end.
            aBranchCache = iCache.getBranchIdInCache(aAncestorId);
		} // end iCache null check

		// Default assumption: No sequence on Target
		List<ENOVersioningRevisionRule> aRules = null;
        ENOVersioningRevisionOperator aNodeRevisionOperator = null;

		// Maps each supported intent to one of the script's operators: LAST to EVOLUTION, SPLIT to
		// DERIVATIVE, LAST_SECONDARY and MINOR to SECONDARY, and NONE, SPINOFF and FIRST to NEW.
		// CREATE, PROMOTE and DEMOTE select nothing here and end with the no-rule error.
		switch (iIntent) {
		case EVOLUTION:
		case LAST:
			aNodeRevisionOperator = _intentSelector.get(ENOVersioningSemanticRelationType.EVOLUTION);
			break;

		case DERIVATIVE:
		case SPLIT:
			aNodeRevisionOperator = _intentSelector.get(ENOVersioningSemanticRelationType.DERIVATIVE);
			break;

		case FIX:
			aNodeRevisionOperator = _intentSelector.get(ENOVersioningSemanticRelationType.FIX);	
			break;

		case STUDY:
			aNodeRevisionOperator = _intentSelector.get(ENOVersioningSemanticRelationType.STUDY);	
			break;

		case DUPLICATE:
			aNodeRevisionOperator = _intentSelector.get(ENOVersioningSemanticRelationType.DUPLICATE);		
			break;

		case SECONDARY:
		case LAST_SECONDARY:
		case MINOR:
			aNodeRevisionOperator = _intentSelector.get(ENOVersioningSemanticRelationType.SECONDARY);
			break;

		case FORE:
			aNodeRevisionOperator = _intentSelector.get(ENOVersioningSemanticRelationType.FORE);
			break;

		case NEW:
		case NONE:
		case SPINOFF:
		case FIRST:
			aNodeRevisionOperator = _intentSelector.get(ENOVersioningSemanticRelationType.NEW);
			break;

		case IMPORT:
			aNodeRevisionOperator = _intentSelector.get(ENOVersioningSemanticRelationType.IMPORT);
			break;

		default:
			// Unknown intent: no rules
			break;
		}// end intent switch

        if (null != aNodeRevisionOperator)
        {
            // Intent is defined
            aRules = aNodeRevisionOperator.getRules();
        }        

		if (aRules != null && !aRules.isEmpty()) {

			if (_log.isTraceEnabled()) {
				_log.trace(" * For {} in {} generator, {} rule(s) selected", iIntent.toString(), this.getName(), aRules.size());
			}

			// Only the first matching rule is applied
			for (ENOVersioningRevisionRule aRule : aRules) {
				if (_log.isTraceEnabled()) {
					_log.trace("   + {}", aRule.toString());
				}

				// Predicates see the primary sequence, the ancestor and the last version; the
				// first rule that passes is applied and the loop ends at its break.
				if (aRule.evalPredicates(iContext, aFUllPrimarySequence, iAncestorVersion, iLastVersion)) {
					_log.trace("   + Predicate evaluated to true");

					// Each block is produced by the rule's generator for that block with its own
					// sequence: group and sequence use the script's sequences, primary the type or
					// policy sequence, and secondary the policy secondary sequence, which may be
					// null. The block index tells a generator which entry of both split lists is
					// its own.
					try {
						// Use context to indicate rank on Block
						aGroup = aRule._groupGenerator.getNextInSequence(this, iIntent, _groupSequence, iAncestorVersion, GROUP_INDEX, aCollectedBlock, aLastVersionCollectedBlock);
						aPrimary = aRule._primaryGenerator.getNextInSequence(this, iIntent, aFUllPrimarySequence, iAncestorVersion, PRIMARY_INDEX, aCollectedBlock, aLastVersionCollectedBlock);
						aSequence = aRule._sequenceGenerator.getNextInSequence(this, iIntent, _sequenceSequence, iAncestorVersion, SEQUENCE_INDEX, aCollectedBlock, aLastVersionCollectedBlock);

						aSecondary = aRule._secondaryGenerator.getNextInSequence(this, iIntent, aSecondarySequence, iAncestorVersion, SECONDARY_INDEX, aCollectedBlock, aLastVersionCollectedBlock);

					} catch (ENOVersioningCheckException iException) {
						String aLocalException = iException.getErrorNumber();
						// Sequence errors are rethrown with arguments cut from the message text;
						// for example 'Revision Sequence X max length is : 3' yields sequence 'X'
						// and length '3'. When the text lacks that shape, or the error is another
						// one, nothing is rethrown and the rule goes on with the blocks computed
						// before the failure.
						if (aLocalException.equals("NonLinearVersioning.Error.RevisionSequence.MaximumSequenceSize")) {
							// Rebuild the exception with the sequence and max length as arguments
							String aBeforeMessage = "Revision Sequence ";
							String aAfterMessage = " max length is : ";

							int aBeginIndex = iException.getMessage().indexOf(aBeforeMessage);
							int aEndIndex = iException.getMessage().indexOf(aAfterMessage);

							if (aBeginIndex != -1 && aEndIndex != -1 && aBeginIndex < aEndIndex) {
								String aRevisionSequence = iException.getMessage().substring(aBeginIndex + aBeforeMessage.length(), aEndIndex);
								String aMaxLength = iException.getMessage().substring(aEndIndex + aAfterMessage.length());
								throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.RevisionSequence.MaximumSequenceSize", aRevisionSequence, aMaxLength);
							}
						} else if (aLocalException.equals("NonLinearVersioning.Error.RevisionSequence.LastSequenceReached")) {
							String aBeforeMessage = "Revision Sequence ";
							String aAfterMessage = " last sequence reached";

							int aBeginIndex = iException.getMessage().indexOf(aBeforeMessage);
							int aEndIndex = iException.getMessage().indexOf(aAfterMessage);

							if (aBeginIndex != -1 && aEndIndex != -1 && aBeginIndex < aEndIndex) {
								String aRevisionSequence = iException.getMessage().substring(aBeginIndex + aBeforeMessage.length(), aEndIndex);
								throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.RevisionSequence.LastSequenceReached", new String[] { aRevisionSequence });
							}
						}

					} // end catch

					_log.trace("   + After rule evaluation: Group= <{}> / Primary= <{}> / Sequence= <{}> / Secondary= <{}> /", aGroup, aPrimary, aSequence, aSecondary);

					// Conflict resolution runs only for rules that name an onConflict block.
					if (aRule._localConflict != NO_LOCAL_CONFLICT) {
						// Check potential issue of uniqueness as conflict must be resolved (at the end)
						if (aBranchCache == null) {
							// Without a cached branch set the ancestor's whole version graph is
							// read once and its codes collected; the same set object is then
							// registered under every version's id, so later calls for any version
							// of that graph reuse it.
							ENOVersioningItemVersionHandlerGraph aHandler = iAncestorVersion.getFactory().createGraphHandler();
							aHandler.makeGraph(iContext, iAncestorVersion.getPhysicalId(), false);
							List<ENOVersioningVersionImpl> aVersionList = aHandler.getVersionItemList(iContext, false);

							aBranchCache = new HashSet<String>(aVersionList.size());
							for (ENOVersioningVersionImpl aVersion : aVersionList) {
								aBranchCache.add(aVersion.getCode());
								if (iCache != null) {
									iCache.putBranchIdInCache(aVersion.getPhysicalId(), aBranchCache);
								}
							} // end versionList iterator
						} // end aBranchCache null check

						int aLoop = 0;
						// The first candidate is built with all four blocks, including the
						// secondary.
						String aFinalVersionString = new CodeBlocks(aGroup, aPrimary, aSequence, aSecondary, aDelimiter, _sBlockDelimiter.get()).toString();

						String aTmpString = null;
						switch (aRule._localConflict) {
						case ON_GROUP_CONFLICT:

							// The group generator is asked for another value, with the retry
							// count, until the built code is not in the branch set. A null answer
							// or one equal to the first value stops the loop, and that answer
							// becomes the block value.
							aTmpString = aGroup;
							while (aBranchCache.contains(aFinalVersionString)) {
								aTmpString = aRule._groupGenerator.getNextInSequenceAfterConflict(this, iIntent, _groupSequence, iAncestorVersion, aLoop, GROUP_INDEX, aCollectedBlock, aLastVersionCollectedBlock);
								if (aTmpString == null || aTmpString.equals(aGroup)) {
									// Avoid cycle if conflict
									break;
								}
								// rebuild the final version string once the block is corrected, then try
								// another generation
								aFinalVersionString = new CodeBlocks(aTmpString, aPrimary, aSequence, aSecondary, aDelimiter, _sBlockDelimiter.get()).toString();
								aLoop++;
							} // end TMP loop
							aGroup = aTmpString;
							break;

						case ON_PRIMARY_CONFLICT:

							// Same retry scheme for the primary block, using the type or policy
							// primary sequence.
							aTmpString = aPrimary;
							while (aBranchCache.contains(aFinalVersionString)) {
								aTmpString = aRule._primaryGenerator.getNextInSequenceAfterConflict(this, iIntent, aFUllPrimarySequence, iAncestorVersion, aLoop, PRIMARY_INDEX, aCollectedBlock,
										aLastVersionCollectedBlock);
								if (aTmpString == null || aTmpString.equals(aPrimary)) {
									// Avoid cycle if conflict
									break;
								}
								// rebuild the final version string once the block is corrected, then try
								// another generation
								aFinalVersionString = new CodeBlocks(aGroup, aTmpString, aSequence, aSecondary, aDelimiter, _sBlockDelimiter.get()).toString();
								aLoop++;
							} // end TMP loop
							aPrimary = aTmpString;
							break;

						case ON_SEQUENCE_CONFLICT:

							// Same retry scheme for the sequence block, using the script's
							// sequence sequence.
							aTmpString = aSequence;
							while (aBranchCache.contains(aFinalVersionString)) {
								aTmpString = aRule._sequenceGenerator.getNextInSequenceAfterConflict(this, iIntent, _sequenceSequence, iAncestorVersion, aLoop, SEQUENCE_INDEX, aCollectedBlock,
										aLastVersionCollectedBlock);
								if (aTmpString == null || aTmpString.equals(aSequence)) {
									// Avoid cycle if conflict
									break;
								}
								// rebuild the final version string once the block is corrected, then try
								// another generation
								aFinalVersionString = new CodeBlocks(aGroup, aPrimary, aTmpString, aSecondary, aDelimiter, _sBlockDelimiter.get()).toString();
								aLoop++;
							} // end TMP loop
							aSequence = aTmpString;
							break;

						case ON_SECONDARY_CONFLICT:

							// Same retry scheme for the secondary block, using the policy
							// secondary sequence.
							aTmpString = aSecondary;
							while (aBranchCache.contains(aFinalVersionString)) {
								aTmpString = aRule._secondaryGenerator.getNextInSequenceAfterConflict(this, iIntent, aSecondarySequence, iAncestorVersion, aLoop, SECONDARY_INDEX, aCollectedBlock,
										aLastVersionCollectedBlock);
								if (aTmpString == null || aTmpString.equals(aSecondary)) {
									// Avoid cycle if conflict
									break;
								}
								// rebuild the final version string once the block is corrected, then try
								// another generation
								aFinalVersionString = new CodeBlocks(aGroup, aPrimary, aSequence, aTmpString, aDelimiter, _sBlockDelimiter.get()).toString();
								aLoop++;
							} // end TMP loop
							aSecondary = aTmpString;
							break;

						} // end ConflictSwitch

						// The retry count shows how many alternative values were tried before a
						// free code, or the stop condition, was reached.
						_log.trace("   + Conflict resolution iteration: {} with result set to {}", aLoop, aFinalVersionString);
					} // end ConflictCheck

					// Only the first rule whose predicates hold is applied.
					break;

				} // end predicate check

			} // end Rule loop

		} else {
			// An intent with no operator, or with an operator without rules, fails here before any
			// code is built.
			throw new ENOVersioningCheckException(iContext, VERSIONING_EXCEPTION_GENERATOR_NOT_RULE, new String[] { iIntent.toString() });
		} // end applink rules check

		// The code is first built without the secondary, so the customisation JPO sees, and may
		// replace, only the group, primary and sequence part.
		aLocalRevision = new CodeBlocks(aGroup, aPrimary, aSequence, null, aDelimiter, _sBlockDelimiter.get()).toString();

		// A null name skips customisation entirely.
		if (iName != null) {
			aLocalRevision = computeCustomizeVersionCode(iContext, iIntent, iName, iAncestorVersion, iLastVersion, aLocalRevision);
		} // end iName null check

		// Finish by adding Secondary (eventually)
		if (aSecondary != null) {
			// The secondary is appended with the policy delimiter, matching how
			// splitRevisionNumber strips it; with delimiter '.' and secondary '2', a rebuilt code
			// C becomes 'C.2'.
			aLocalRevision += aDelimiter + aSecondary;
		}

		if (_log.isTraceEnabled()) {
			_log.trace(" ==> Code: {} / previous Minor order: {} / previous code: {}", aLocalRevision, iAncestorVersion.getMajorOrder(), iAncestorVersion.getCode());
		}

		// Recording the new code lets a later call that shares this cache see it as already taken.
		if (aBranchCache != null) {
			// Store version # in cache
			aBranchCache.add(aLocalRevision);
		} // end aBranchCache null check

		_log.trace("<-- ENOVersioningRevisionGenerator::computeRevisionNumber() --> <{}>", aLocalRevision);

		return aLocalRevision;
	}

	/**
	 * Check if a revision number is compatible with the constraint on its block
	 * semantic<br>
	 * This is mainly to leave compatible existing practice (used to fill DB),
	 * <DL>
	 * <DT>TO BE REVIEW
	 * <DD>Some methods as computeRevisionNumberFromOrder and
	 * splitRevisionNumber are using this piece of code --> to be merge
	 * </DL>
	 * 
	 * @param iContext
	 * @param iRevisionNumber
	 * @return
	 * @throws ENOVersioningException
	 */
	public CodeBlocks validateRevisionNumber(Context iContext, String iRevisionNumber, ENOVersioningCache iCache, ENOVersioningPolicy iPolicy, ENOVersioningType iType)
			throws ENOVersioningException, ENOVersioningCoreException {

		_log.trace("--> ENOVersioningRevisionGenerator::validateRevisionNumber({})", iRevisionNumber);

		// Only script generators validate codes; the others return null without checking anything.
		if (_nMode != RevisionGenerator_script) {
			// Only for script mode
			_log.trace("<-- ENOVersioningRevisionGenerator::validateRevisionNumber(not a script based revision generator)");
			return null;
		}

		// Type, policy and cache are all required before the script is loaded.
		if (iType == null || iPolicy == null || iCache == null) {
			throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.computeVersionNumber", "Invalid inputs");
		}

		load(iContext);

		// Get policy delimiter to split the version number by generation/sub-generation
		String aDelimiter = iPolicy.getDelimiter();

		// Granulate at type level
		ENOVersioningRevisionSequence aFUllPrimarySequence = null;
		if (iType != null) {
			aFUllPrimarySequence = iType.getCompilePrimaryRevisionSequence(iContext);
		} // end aTypeStatus null check

		if (aFUllPrimarySequence == null) {
			aFUllPrimarySequence = iPolicy.getCompilePrimaryRevisionSequence(iContext);
		}

		ENOVersioningRevisionSequence aSecondarySequence = iPolicy.getCompileSecondaryRevisionSequence();
		boolean useSecondarySequence = (aSecondarySequence != null);

		if (aFUllPrimarySequence == null || aFUllPrimarySequence.getMode() == 0) {
			aFUllPrimarySequence = ENOVersioningRevisionSequence.getFromCacheCompileSequence(DEFAULT_REVISION_SEQUENCE);
		} // end aFUllPrimarySequence null check

		if (_log.isTraceEnabled()) {
			_log.trace(" * Primary revision sequence: {}", aFUllPrimarySequence);
			if (aSecondarySequence != null) {
				_log.trace(" * Secondary revision sequence: {}", aSecondarySequence);
				_log.trace(" * Delimiter: {}", aDelimiter);
			}
		}

		/**
		 * Granulating block delimiter
		 */
		_sBlockDelimiter.set(computeBlockDelimiter(iContext, iPolicy, iType));

		// The code is parsed with the block mask and both delimiters; only its primary block is
		// checked, against the resolved primary sequence.
		CodeBlocks aCode = new CodeBlocks(iRevisionNumber, useSecondarySequence, _blockMask, aDelimiter, _sBlockDelimiter.get());

		// A primary that breaks the sequence constraint raises a plain check exception carrying
		// SEQUENCE_MISMATCH.
		if (aFUllPrimarySequence.checkConstraint(aCode.primary)) {
			// Nothing to do as the constraint is respected (format and semantic block, i.e.
			// (Num)(ALPHA)
		} else {
			// Contract broken
			throw new ENOVersioningCheckException("SEQUENCE_MISMATCH");
		} // end sequence check on primary

		_log.trace("<-- ENOVersioningRevisionGenerator::validateRevisionNumber({})", aCode.toString());
		return aCode;

	}// end validateVersionNumber

	/**
	 * Compute the block delimiter for a type, different from the policy delimiter
	 * 
	 * @param iContext
	 * @param iPolicy
	 * @param iTypeStatus
	 * @return
	 * @throws ENOVersioningException
	 */
	public static String computeBlockDelimiter(Context iContext, ENOVersioningPolicy iPolicy, ENOVersioningType iTypeStatus) throws ENOVersioningException {

		// Without a type the user setting is honoured; for a known type its IRPC status decides
		// whether the MinorRevisionPolicyChoice expression is consulted.
		boolean useUserSetting = true;
		if (iTypeStatus != null) {
			useUserSetting = iTypeStatus.isIRPC();
		} // end iTypeStatus

		String aLocalDelimiter = computeDefaultBlockDelimiter(iContext, useUserSetting);
		// A missing type or a MIB type forces '.', overriding both the expression and the
		// environment variable applied inside computeDefaultBlockDelimiter.
		if (null == iTypeStatus || iTypeStatus.isMIB()) {
			aLocalDelimiter = ".";
		}

		if (iPolicy == null) {
			throw new ENOVersioningJsonException(iContext, "NonLinearVersioning.Error.computeVersionNumber", "ERROR: Policy not defined");
		}
		String aPolicyDelimiter = iPolicy.getDelimiter();

		// The block delimiter must differ from the policy delimiter: a clash moves it to '_', and
		// if the policy already uses '_', to '.'. Example: policy '.' with computed '.' gives '_'.
		if (null != aPolicyDelimiter && aPolicyDelimiter.equals(aLocalDelimiter)) {
			// Duplicate is not accepted
			aLocalDelimiter = "_";
			if (aPolicyDelimiter.equals(aLocalDelimiter)) {
				// Again duplicate
				aLocalDelimiter = ".";
			}
		}

		// Product types always get '_'; this runs last, so it replaces every earlier choice.
		if (null != iTypeStatus && iTypeStatus.isProducts()) {
			_log.trace("Type: ModelVersion --> <{}>", iTypeStatus.isProducts());
			aLocalDelimiter = "_";
		}
		

		if (_log.isTraceEnabled()) {
			_log.trace(" -- ENOVersioningRevisionGenerator::computeBlockDelimiter({} --> <{}> <{}>", iPolicy.getRealName(), aLocalDelimiter, aPolicyDelimiter);
		}

		return aLocalDelimiter;
	}

	/**
	 * Compute the default revision number delimiter based on MQL expression
	 * MinorRevisionPolicyChoice
	 * 
	 * @param iContext
	 * @return
	 * @throws ENOVersioningException
	 */
	public static String computeDefaultBlockDelimiter(Context iContext, boolean iUseUserSetting) throws ENOVersioningException {
		_log.trace(" --> ENOVersioningRevisionGenerator::computeDefaultBlockDelimiter({})", iUseUserSetting);

		String aDefaultDelimiter = "_";
		boolean isMinorSupported = true;

		try {
			String aGetResult = null;
			String aListResult = null;

			MQLCommand aMQLCommand = new MQLCommand();
			// The expression is listed first; the print runs when the list returned a non-empty
			// name, and also when the list command returned false and left the result null.
			if (aMQLCommand.executeCommand(iContext, "list expression $1", "MinorRevisionPolicyChoice")) {
				aListResult = aMQLCommand.getResult().trim();
				_log.trace("   . List {}: <{}>", "MinorRevisionPolicyChoice", aListResult);
			}

			if (aListResult == null || !aListResult.isEmpty()) {
				if (aMQLCommand.executeCommand(iContext, "print  expression $1 select $2 dump", "MinorRevisionPolicyChoice", "value")) {
					aGetResult = aMQLCommand.getResult().trim();
					// Only a stored FALSE, in any letter case, disables minor support; an empty or
					// other value keeps it enabled.
					if (!aGetResult.isEmpty() && aGetResult.equalsIgnoreCase("FALSE")) {
						isMinorSupported = false;
					}
					_log.trace("   . Get {}: <{}> / {}", "MinorRevisionPolicyChoice", aGetResult, isMinorSupported);
				}
			}
		} catch (MatrixException e) {
			// Access errors are only traced, and the delimiter is then computed as if minor
			// revisions were supported.
			_log.trace("INFO: No access to expression {} --> {}", "MinorRevisionPolicyChoice", e);
		}

		// With the user setting on, '_' when minors are supported and '.' otherwise; with it off,
		// always '.'.
		if (iUseUserSetting) {
			aDefaultDelimiter = (isMinorSupported) ? "_" : ".";
		} else {
			aDefaultDelimiter = ".";

		}

		// The environment value, or the one set through setDefaultBlockDelimiter, is trimmed and
		// wins over both results above.
		if (ENOVERSIONING_REVISION_DELIMITER != null && !ENOVERSIONING_REVISION_DELIMITER.trim().isEmpty()) {
			// Environment variable overrides the delimiter
			_log.trace(" * Block delimiter: {} / ENOVERSIONING_REVISION_DELIMITER: {}", aDefaultDelimiter, ENOVERSIONING_REVISION_DELIMITER);
			aDefaultDelimiter = ENOVERSIONING_REVISION_DELIMITER.trim();
		}

		_log.trace("<-- ENOVersioningRevisionGenerator::computeDefaultBlockDelimiter() -->{}", aDefaultDelimiter);
		return aDefaultDelimiter;
	}

	/**
	 * Class Method to change the default delimiter
	 * 
	 * @param iString
	 */
	public static void setDefaultBlockDelimiter(String iString) {
		_log.trace("<--> ENOVersioningRevisionGenerator::setDefaultBlockDelimiter({})", iString);
		// Affects every later delimiter computation in the process; null or a blank string lets
		// the computed delimiter apply again.
		ENOVERSIONING_REVISION_DELIMITER = iString;
	}

	/**
	 * Class method to get the default delimiter
	 * 
	 * @return
	 */
	public static String getDefaultBlockDelimiter() {
		_log.trace("<--> ENOVersioningRevisionGenerator::getDefaultBlockDelimiter() --> {}", ENOVERSIONING_REVISION_DELIMITER);
		return ENOVERSIONING_REVISION_DELIMITER;
	}

	/********************************************************************/

	/**
	 * Provide the first version number of a branch<br>
	 * using the CREATE rules
	 * 
	 * @param iContext
	 * @return
	 * @throws ENOVersioningException
	 */
	public String computeFirstRevisionNumber(Context iContext, ENOVersioningCache iCache, ENOVersioningType iType, ENOVersioningPolicy iPolicy) throws ENOVersioningException {
		_log.trace("--> ENOVersioningRevisionGenerator::computeFirstRevisionNumber()");

		String aLocalVersion = null;

		if (iPolicy == null) {
			throw new ENOVersioningJsonException(iContext, "NonLinearVersioning.Error.computeVersionNumber", "ERROR: Policy not defined");
		}

		// Get Revision sequence
		ENOVersioningRevisionSequence aFUllPrimarySequence = null;

		if (iType != null) {
			aFUllPrimarySequence = iType.getCompilePrimaryRevisionSequence(iContext);

            // A named extended sequence replaces the type's compiled one and is fetched from the
            // sequence manager by name; if that lookup returns null, the policy sequence is tried
            // next.
            String aFUllPrimaryExtendedSequence = iType.getPrimaryExtendedSequence();

			_log.trace("[DEBUG] Primary Extended Revision Sequence : {}", aFUllPrimaryExtendedSequence);

			// get first version # from extended sequence
            if (aFUllPrimaryExtendedSequence != null) {
                aFUllPrimarySequence = ENOVersioningRevisionSequenceManager.getRevisionTemplateByName(iContext, aFUllPrimaryExtendedSequence);
            }
		} // end aTypeStatus null check

		if (aFUllPrimarySequence == null) {
			aFUllPrimarySequence = iPolicy.getCompilePrimaryRevisionSequence(iContext);
		}

		ENOVersioningRevisionSequence aSecondarySequence = iPolicy.getCompileSecondaryRevisionSequence();

		// Mode 0 is treated like a missing sequence, so DEFAULT_REVISION_SEQUENCE is used.
		if (aFUllPrimarySequence == null || aFUllPrimarySequence.getMode() == 0) {
			aFUllPrimarySequence = ENOVersioningRevisionSequence.getFromCacheCompileSequence(DEFAULT_REVISION_SEQUENCE);
		}

		// Get policy delimiter to split the version number by generation/sub-generation
		String aDelimiter = iPolicy.getDelimiter();

		if (_log.isTraceEnabled()) {
			if (aSecondarySequence == null) {
				_log.trace(" * Primary revision sequence: {}", aFUllPrimarySequence);
			} else {
				_log.trace(" * Primary revision sequence: {} / Secondary revision sequence: {} / Delimiter: {}", aFUllPrimarySequence, aSecondarySequence, aDelimiter);
			}
		} // end trace enabled check

		// Non-script generators skip the rules and return null, although the policy check above
		// still applies to them.
		if (this._nMode == RevisionGenerator_script) {
			String aGroup = null;
			String aPrimary = null;
			String aSequence = null;
			String aSecondary = null;

			load(iContext);

			/**
			 * Granulating block delimiter
			 */
			_sBlockDelimiter.set(computeBlockDelimiter(iContext, iPolicy, iType));

			List<ENOVersioningRevisionRule> aRules = null;
			ENOVersioningRevisionOperator aNodeRevisionOperator = null;

            // The first code always comes from the CREATE operator, so a script without CREATE
            // rules fails here.
            aNodeRevisionOperator = _intentSelector.get(ENOVersioningSemanticRelationType.CREATE);
            if (null != aNodeRevisionOperator) {
                aRules = aNodeRevisionOperator.getRules();
            }
			
			if (aRules == null || aRules.isEmpty()) {
                
				throw new ENOVersioningCheckException(iContext, VERSIONING_EXCEPTION_GENERATOR_NOT_RULE, new String[] { ENOVersioningSemanticRelationType.CREATE.toString() });
			} // end aRules check

			if (_log.isTraceEnabled()) {
				_log.trace(" * For CREATE in {} generator, {} rule(s) selected", this.getName(), aRules.size());
			}

			// Only the first matching rule is applied
			for (ENOVersioningRevisionRule aRule : aRules) {
				if (_log.isTraceEnabled()) {
					_log.trace("   + {}", aRule.toString());
				}

				// No ancestor nor source version on first item
				if (aRule.evalPredicates(iContext, aFUllPrimarySequence, null, null)) {
					_log.trace("   + Predicate evaluated to true");

					aGroup = aRule._groupGenerator.getFirstInSequence(this, _groupSequence, null);
					aPrimary = aRule._primaryGenerator.getFirstInSequence(this, aFUllPrimarySequence, null);
					aSequence = aRule._sequenceGenerator.getFirstInSequence(this, _sequenceSequence, null);

					aSecondary = aRule._secondaryGenerator.getFirstInSequence(this, aSecondarySequence, null);

					_log.trace("   + After rule evaluation: Group= <{}> / Primary= <{}> / Sequence= <{}> / Secondary= <{}> /", aGroup, aPrimary, aSequence, aSecondary);

					break;

				} // end predicate check

			} // end Rule loop

			// If no rule matched, all four blocks are null when the code is built; here the
			// secondary goes into the builder with the other blocks instead of being appended with
			// the policy delimiter as in computeRevisionNumber.
			aLocalVersion = new CodeBlocks(aGroup, aPrimary, aSequence, aSecondary, aDelimiter, _sBlockDelimiter.get()).toString();

		} else {
			_log.trace("WARNING: Not a script based revision generator");
		} // end _nMode check

		_log.trace("<-- ENOVersioningRevisionGenerator::computeFirstRevisionNumber() --> <{}>", aLocalVersion);

		return aLocalVersion;
	}

	/**
	 * Assert a promote operation is without any version number corruption.
	 * 
	 * @param iContext
	 * @param iTargetVersion
	 * @return 0 if no PROMOTE rule applies, 1 if a rule applies, 2 if the rule
	 *         precondition fails
	 * @throws ENOVersioningException
	 */
	public int checkNewRevisionNumberAtPromote(Context iContext, ENOVersioningItemVersionServices iService, ENOVersioningType iType, ENOVersioningPolicy iPolicy, String iTargetMaturity,
			ENOVersioningVersionImpl iTargetVersion) throws ENOVersioningException {

		if (_log.isTraceEnabled()) {
			_log.trace("--> ENOVersioningRevisionGenerator::checkNewRevisionNumberAtPromote({},{})", iTargetMaturity, iTargetVersion.getPhysicalId());
		}
		int aResult = 0;

		if (iPolicy == null) {
			throw new ENOVersioningJsonException(iContext, "NonLinearVersioning.Error.computeVersionNumber", "ERROR: Policy not defined");
		}

		// Get Version Number sequence
		ENOVersioningRevisionSequence aFUllPrimarySequence = null;
		if (iType != null) {
			aFUllPrimarySequence = iType.getCompilePrimaryRevisionSequence(iContext);
		} // end aTypeStatus null check

		if (aFUllPrimarySequence == null) {
			aFUllPrimarySequence = iPolicy.getCompilePrimaryRevisionSequence(iContext);
		}

		if (aFUllPrimarySequence == null || aFUllPrimarySequence.getMode() == 0) {
			aFUllPrimarySequence = ENOVersioningRevisionSequence.getFromCacheCompileSequence(DEFAULT_REVISION_SEQUENCE);
		}

		if (_log.isTraceEnabled()) {
			_log.trace(" * Primary revision sequence: {}", aFUllPrimarySequence);
		}

		// The target maturity is set on the passed version before any predicate runs, so maturity
		// predicates test the state being promoted to, and the change stays on the object after
		// return.
		iTargetVersion.setMaturity(iTargetMaturity);

		if (this._nMode == RevisionGenerator_script) {

			load(iContext);

			List<ENOVersioningRevisionRule> aRules = null;
			ENOVersioningRevisionOperator aNodeRevisionOperator = null;
            aNodeRevisionOperator = _intentSelector.get(ENOVersioningSemanticRelationType.PROMOTE);
            if (null != aNodeRevisionOperator) {
                aRules = aNodeRevisionOperator.getRules();
            }			

			if (aRules != null && !aRules.isEmpty()) {

				if (_log.isTraceEnabled()) {
					_log.trace(" * For PROMOTE in {} generator, {} rule(s) selected", this.getName(), aRules.size());
				}

				// Check operator level predicates, as computeNewRevisionNumberAtPromote does
				boolean aOperatorPredicatesValid = operatorPredicatesHold(iContext, aFUllPrimarySequence, iTargetVersion, aNodeRevisionOperator);

				// Only the first matching rule is applied
				for (ENOVersioningRevisionRule aRule : aRules) {
					if (_log.isTraceEnabled()) {
						_log.trace("   + {}", aRule.toString());
					}

					// When the operator predicates fail, no rule can match and the result stays 0;
					// the target version is passed as both ancestor and source.
					if (aOperatorPredicatesValid && aRule.evalPredicates(iContext, aFUllPrimarySequence, iTargetVersion, iTargetVersion)) {
						aResult = 1;
						_log.trace("   + On valid rule at PROMOTE");

						// Evaluate precondition check from Revision context
						if (aRule._precondition != null) {
							// The precondition receives the rule's arguments, and a false answer
							// downgrades the result from 1 to 2; in the built-in script the
							// PROMOTE default rule checks isLastVersion.
							if (!aRule._precondition.evaluate(iContext, iService, iTargetVersion, iTargetVersion, aRule._predicatesArgs)) {
								aResult = 2;
							}
							_log.trace("   + After rule precondition evaluation: {}", aResult);
						} // end precondition null check

						break;

					} // end predicate check

				} // end Rule loop
			} // end aRules null check
			else {
				_log.trace("WARNING: No PROMOTE operations defined on revision generator");
			} // end null check
		} else {
			_log.trace("WARNING: Not a script based revision generator");
		} // end script mode check

		_log.trace("<-- ENOVersioningRevisionGenerator::checkNewRevisionNumberAtPromote() --> <{}>", aResult);

		return aResult;
	}

	/** Whether each predicate of the operator holds for the target version (the first failing one stops). */
	private static boolean operatorPredicatesHold(Context iContext, ENOVersioningRevisionSequence iSequence, ENOVersioningVersionImpl iTargetVersion,
			ENOVersioningRevisionOperator iOperator) throws ENOVersioningException {
		// An operator without predicates passes. Each predicate gets the operator's own arguments
		// and the target as both versions, and the first false answer stops evaluation; the
		// built-in PROMOTE operator tests onMaturity with its maturity list.
		List<ENOVersioningRevisionPredicate> preconditions = iOperator.getPredicates();
		if (preconditions != null && !preconditions.isEmpty()) {
			for (ENOVersioningRevisionPredicate iPredicate : preconditions) {
				if (!iPredicate.evaluate(iContext, iSequence, iTargetVersion, iTargetVersion, iOperator.getArguments())) {
					return false;
				}
			} // end predicate loop
		} // end preconditions check
		return true;
	}

	/***************/
	/**
	 * Provide the version number of a version acquired during a promote operation
	 * according to the PROMOTE rules.
	 * 
	 * @param iContext
	 * @param iCache
	 * @param iType
	 * @param iPolicy
	 * @param iTargetMaturity
	 * @param iTargetVersion
	 * @return
	 * @throws ENOVersioningCoreException
	 * @throws ENOVersioningException
	 */
	public String computeNewRevisionNumberAtPromote(Context iContext, ENOVersioningCache iCache, ENOVersioningType iType, ENOVersioningPolicy iPolicy, String iTargetMaturity,
			ENOVersioningVersionImpl iTargetVersion) throws ENOVersioningCoreException, ENOVersioningException {

		if (_log.isTraceEnabled()) {
			_log.trace("--> ENOVersioningRevisionGenerator::computeNewRevisionNumberAtPromote({},{})", iTargetMaturity, iTargetVersion.getPhysicalId());
		}

		String aLocalVersion = null;

		if (iPolicy == null) {
			throw new ENOVersioningJsonException(iContext, "NonLinearVersioning.Error.computeVersionNumber", "ERROR: Policy not defined");
		}

		// Non-script generators return null, as do scripts without PROMOTE rules or whose operator
		// predicates fail below.
		if (this._nMode == RevisionGenerator_script) {
			// Get Version Number sequence
			ENOVersioningRevisionSequence aFUllPrimarySequence = null;
			if (iType != null) {
				aFUllPrimarySequence = iType.getCompilePrimaryRevisionSequence(iContext);
			} // end aTypeStatus null check

			if (aFUllPrimarySequence == null) {
				aFUllPrimarySequence = iPolicy.getCompilePrimaryRevisionSequence(iContext);
			}

			ENOVersioningRevisionSequence aSecondarySequence = iPolicy.getCompileSecondaryRevisionSequence();
			boolean useSecondarySequence = (aSecondarySequence != null);

			if (aFUllPrimarySequence == null || aFUllPrimarySequence.getMode() == 0) {
				aFUllPrimarySequence = ENOVersioningRevisionSequence.getFromCacheCompileSequence(DEFAULT_REVISION_SEQUENCE);
			}

			// Get policy delimiter to split the version number in sub-fields
			String aDelimiter = iPolicy.getDelimiter();

			if (_log.isTraceEnabled()) {
				if (aSecondarySequence == null) {
					_log.trace(" * Primary revision sequence: {}", aFUllPrimarySequence);
				} else {
					_log.trace(" * Primary revision sequence: {} / Secondary revision sequence: {} / Delimiter: {}", aFUllPrimarySequence, aSecondarySequence, aDelimiter);
				}
			} // end trace enabled check

			// Maturity is set before loading and predicate evaluation, as in
			// checkNewRevisionNumberAtPromote, and remains set on the caller's object.
			iTargetVersion.setMaturity(iTargetMaturity);

			load(iContext);

			List<ENOVersioningRevisionRule> aRules = null;
			ENOVersioningRevisionOperator aNodeRevisionOperator = null;

            aNodeRevisionOperator = _intentSelector.get(ENOVersioningSemanticRelationType.PROMOTE);
            if (null != aNodeRevisionOperator) {
                aRules = aNodeRevisionOperator.getRules();
            }
			
			if (aRules != null && !aRules.isEmpty()) {

				if (_log.isTraceEnabled()) {
					_log.trace(" * For PROMOTE in {} generator, {} rule(s) selected", this.getName(), aRules.size());
				}

				// Check operator level predicates: stop on the first failing one
				boolean checkArguments = operatorPredicatesHold(iContext, aFUllPrimarySequence, iTargetVersion, aNodeRevisionOperator);

				if (!checkArguments) {
					// Do nothing (avoid exception raising)
					_log.trace("<-- ENOVersioningRevisionGenerator::computeNewRevisionNumberAtPromote() Promote not applicable due to predicates validatiob");
					return aLocalVersion;
				}

				/**
				 * Granulating block delimiter
				 */
				_sBlockDelimiter.set(computeBlockDelimiter(iContext, iPolicy, iType));

				// Let's split version # --> fit the final construction
				List<String> aCollectedBlock = splitRevisionNumber(iContext, iTargetVersion.getCode(), useSecondarySequence, _blockMask, aDelimiter, _sBlockDelimiter.get());

				String aLocalSequencePrevGroupValue = aCollectedBlock.get(SEQUENCE_INDEX);

				String aLocalLastPrimarySequence = aCollectedBlock.get(PRIMARY_INDEX);

				String aLocalLastSecondarySequence = aCollectedBlock.get(SECONDARY_INDEX);

				String aGroup = null;
				String aPrimary = null;
				String aSequence = null;
				String aSecondary = null;

				// Only the first matching rule is applied
				for (ENOVersioningRevisionRule aRule : aRules) {
					if (_log.isTraceEnabled()) {
						_log.trace("   + {}", aRule.toString());
					}

					if (aRule.evalPredicates(iContext, aFUllPrimarySequence, iTargetVersion, iTargetVersion)) {
						_log.trace("   + Predicate evaluated to true");

						// The target's own blocks serve as both the reference list and the
						// last-version list, so generators continue from the target's current
						// code.
						aGroup = aRule._groupGenerator.getNextInSequence(this, ENOVersioningSemanticRelationType.PROMOTE, _groupSequence, iTargetVersion, GROUP_INDEX, aCollectedBlock, aCollectedBlock);
						aPrimary = aRule._primaryGenerator.getNextInSequence(this, ENOVersioningSemanticRelationType.PROMOTE, aFUllPrimarySequence, iTargetVersion, PRIMARY_INDEX, aCollectedBlock,
								aCollectedBlock);
						aSequence = aRule._sequenceGenerator.getNextInSequence(this, ENOVersioningSemanticRelationType.PROMOTE, _sequenceSequence, iTargetVersion, SEQUENCE_INDEX, aCollectedBlock,
								aCollectedBlock);

						aSecondary = aRule._secondaryGenerator.getNextInSequence(this, ENOVersioningSemanticRelationType.PROMOTE, aSecondarySequence, iTargetVersion, SECONDARY_INDEX,
								aCollectedBlock, aCollectedBlock);

						_log.trace("   + After rule evaluation: Group= <{}> / Primary= <{}> / Sequence= <{}> / Secondary= <{}> /", aGroup, aPrimary, aSequence, aSecondary);

						// Unlike computeRevisionNumber, the branch set is always rebuilt here from
						// the version graph of the target, then registered in the cache under
						// every version of that graph.
						if (aRule._localConflict != NO_LOCAL_CONFLICT) {
							// Check potential issue of uniqueness as conflict must be resolved (at the end)
							ENOVersioningItemVersionHandlerGraph aHandler = iTargetVersion.getFactory().createGraphHandler();
							aHandler.makeGraph(iContext, iTargetVersion.getPhysicalId(), false);
							List<ENOVersioningVersionImpl> aVersionList = aHandler.getVersionItemList(iContext, false);

							Set<String> aBranchCache = new HashSet<String>(aVersionList.size());
							for (ENOVersioningVersionImpl aVersion : aVersionList) {
								aBranchCache.add(aVersion.getCode());
								if (iCache != null) {
									iCache.putBranchIdInCache(aVersion.getPhysicalId(), aBranchCache);
								}
							} // end versionList iterator

							int aLoop = 0;
							String aFinalVersionString = new CodeBlocks(aGroup, aPrimary, aSequence, aSecondary, aDelimiter, _sBlockDelimiter.get()).toString();

							String aTmpString = null;
							switch (aRule._localConflict) {
							case ON_GROUP_CONFLICT:

								// Same bounded retry as in computeRevisionNumber: stop when the
								// code is free, or when the generator answers null or returns the
								// first value again.
								aTmpString = aGroup;
								while (aBranchCache.contains(aFinalVersionString)) {
									aTmpString = aRule._groupGenerator.getNextInSequenceAfterConflict(this, ENOVersioningSemanticRelationType.PROMOTE, _groupSequence, iTargetVersion, aLoop, GROUP_INDEX,
											aCollectedBlock, aCollectedBlock);
									if (aTmpString == null || aTmpString.equals(aGroup)) {
										// Avoid cycle if conflict
										break;
									}
									// rebuild the final version string once the block is corrected, then try
									// another generation
									aFinalVersionString = new CodeBlocks(aTmpString, aPrimary, aSequence, aSecondary, aDelimiter, _sBlockDelimiter.get()).toString();
									aLoop++;
								} // end TMP loop
								aGroup = aTmpString;
								break;

							case ON_PRIMARY_CONFLICT:

								// Same retry scheme for the primary block.
								aTmpString = aPrimary;
								while (aBranchCache.contains(aFinalVersionString)) {
									aTmpString = aRule._primaryGenerator.getNextInSequenceAfterConflict(this, ENOVersioningSemanticRelationType.PROMOTE, aFUllPrimarySequence, iTargetVersion, aLoop,
											PRIMARY_INDEX, aCollectedBlock, aCollectedBlock);
									if (aTmpString == null || aTmpString.equals(aPrimary)) {
										// Avoid cycle if conflict
										break;
									}
									// rebuild the final version string once the block is corrected, then try
									// another generation
									aFinalVersionString = new CodeBlocks(aGroup, aTmpString, aSequence, aSecondary, aDelimiter, _sBlockDelimiter.get()).toString();
									aLoop++;
								} // end TMP loop
								aPrimary = aTmpString;
								break;

							case ON_SEQUENCE_CONFLICT:

								// Same retry scheme for the sequence block.
								aTmpString = aSequence;
								while (aBranchCache.contains(aFinalVersionString)) {
									aTmpString = aRule._sequenceGenerator.getNextInSequenceAfterConflict(this, ENOVersioningSemanticRelationType.PROMOTE, _sequenceSequence, iTargetVersion, aLoop, SEQUENCE_INDEX,
											aCollectedBlock, aCollectedBlock);
									if (aTmpString == null || aTmpString.equals(aSequence)) {
										// Avoid cycle if conflict
										break;
									}
									// rebuild the final version string once the block is corrected, then try
									// another generation
									aFinalVersionString = new CodeBlocks(aGroup, aPrimary, aTmpString, aSecondary, aDelimiter, _sBlockDelimiter.get()).toString();
									aLoop++;
								} // end TMP loop
								aSequence = aTmpString;
								break;

							case ON_SECONDARY_CONFLICT:

								// Same retry scheme for the secondary block, using the policy
								// secondary sequence.
								aTmpString = aSecondary;
								while (aBranchCache.contains(aFinalVersionString)) {
									aTmpString = aRule._secondaryGenerator.getNextInSequenceAfterConflict(this, ENOVersioningSemanticRelationType.PROMOTE, aSecondarySequence, iTargetVersion, aLoop,
											SECONDARY_INDEX, aCollectedBlock, aCollectedBlock);
									if (aTmpString == null || aTmpString.equals(aSecondary)) {
										// Avoid cycle if conflict
										break;
									}
									// rebuild the final version string once the block is corrected, then try
									// another generation
									aFinalVersionString = new CodeBlocks(aGroup, aPrimary, aSequence, aTmpString, aDelimiter, _sBlockDelimiter.get()).toString();
									aLoop++;
								} // end TMP loop
								aSecondary = aTmpString;
								break;

							default:
								// No conflict
								break;

							} // end ConflictSwitch

							_log.trace("   + Conflict resolution iteration: {} with result set to {}", aLoop, aFinalVersionString);
						} // end ConflictCheck

						// On promote the secondary goes through the block builder with the other
						// blocks, and no JPO customisation is applied.
						aLocalVersion = new CodeBlocks(aGroup, aPrimary, aSequence, aSecondary, aDelimiter, _sBlockDelimiter.get()).toString();

						if (_log.isTraceEnabled()) {
							_log.trace(" ==> Code: {} / previous Minor order: {} / previous code: {}", aLocalVersion, iTargetVersion.getMajorOrder(), iTargetVersion.getCode());
						}

						break;

					} // end predicate check

				} // end Rule loop

			} // End if list aRules of not null
			else {
				_log.trace("WARNING: No PROMOTE operations defined on revision generator");
			} // end null check

		} else {
			_log.trace("WARNING: Not a script based revision generator");
		} // end script mode check

		_log.trace("<-- ENOVersioningRevisionGenerator::computeNewRevisionNumberAtPromote() --> <{}>", aLocalVersion);

		return aLocalVersion;
	}// end computeNewVersionNumberAtPromote

	/*******************************************************************************************************************/
	/**
	 * Compute the revision number based on basic linear counters, using the CREATE
	 * operator.
	 * 
	 * @param iContext
	 * @param iType
	 * @param iPolicy
	 * @param iOrder
	 * @param iBranchOrFrameworkOrder
	 * @return
	 * @throws ENOVersioningException
	 */
	public String computeRevisionNumberFromOrder(Context iContext, ENOVersioningType iType, ENOVersioningPolicy iPolicy, int iOrder, int iBranchOrFrameworkOrder) throws ENOVersioningException {

		_log.trace("--> ENOVersioningRevisionGenerator::computeRevisionNumberFromOrder({},{})", iOrder, iBranchOrFrameworkOrder);

		if (iPolicy == null) {
			throw new ENOVersioningJsonException(iContext, "NonLinearVersioning.Error.computeVersionNumber", "ERROR: Policy not defined");
		}

		// Non-script generators return null once the policy check has passed.
		if (this._nMode != RevisionGenerator_script) {
			_log.trace("<-- ENOVersioningRevisionGenerator::computeRevisionNumberFromOrder(not a script based generator)");
			return null;
		}

		this.load(iContext);

		/**
		 * Granulating block delimiter
		 */
		_sBlockDelimiter.set(computeBlockDelimiter(iContext, iPolicy, iType));

		ENOVersioningRevisionOperator aNodeRevisionOperator = null;
        // Always uses the CREATE operator's rules, whatever the order describes.
        aNodeRevisionOperator = _intentSelector.get(ENOVersioningSemanticRelationType.CREATE);

		CodeBlocks aFinalBlock = null;

		// Orders from 65536 upward carry two indexes. Example: 131075 = 2*65536 + 3 gives primary
		// index 2-1 = 1 and low part 3, so the secondary becomes '4'. Smaller orders go to
		// applyRules unchanged.
		if (65536 <= iOrder) {
			// Order multiplexes the primary index (high part) and the secondary index (low 16 bits)
			int aDemultiplexedFrameworkIndex = ((iOrder / 65536) - 1);
			int aDemultiplexedSequenceIndex = iOrder & 0x0000FFFF;

			aFinalBlock = aNodeRevisionOperator.applyRules(iContext, this, iType, iPolicy, aDemultiplexedFrameworkIndex, iBranchOrFrameworkOrder, _sBlockDelimiter.get());

			// Overrides whatever secondary applyRules produced; the stored value is one-based,
			// while the low 16 bits are zero-based.
			aFinalBlock.secondary = String.valueOf(aDemultiplexedSequenceIndex + 1);
			_log.trace("[DEBUG] Demultiplexed Primary <{}> - Sequence: <{}> - Demultiplexed Sequence <{}>", aDemultiplexedFrameworkIndex, aFinalBlock.secondary, aDemultiplexedSequenceIndex);
		} // end minor check
		else {
			aFinalBlock = aNodeRevisionOperator.applyRules(iContext, this, iType, iPolicy, iOrder, iBranchOrFrameworkOrder, _sBlockDelimiter.get());
		} // end else

		String aVersionNumber = aFinalBlock.toString();

		_log.trace("<-- ENOVersioningRevisionGenerator::computeRevisionNumberFromOrder() --> <{}>", aVersionNumber);
		return aVersionNumber;
	}

	/**
	 * JPO to assign a customized value to version code
	 * 
	 * @param iContext
	 * @param iIntent
	 * @param iName
	 * @param iAncestorVersion
	 * @param iLastVersion
	 * @param iProposedCode
	 * @return
	 * @throws ENOVersioningException
	 */
	@SuppressWarnings("deprecation")
	public static String computeCustomizeVersionCode(Context iContext, ENOVersioningSemanticRelationType iIntent, String iName, ENOVersioningVersionImpl iAncestorVersion,
			ENOVersioningVersionImpl iLastVersion, String iProposedCode) throws ENOVersioningException {

		_log.trace("--> ENOVersioningRevisionGenerator::computeCustomizeVersionCode({},{},{})", iIntent.toString(), iName, iProposedCode);

		String aLocalVersionString = iProposedCode;

		// Without the flag the proposed code is returned untouched and no database call is made.
		if (Flags.ENABLE_CODE_FROM_JPO) {
			_log.trace("--> ENOVersioningRevisionGenerator::computeCustomizeVersionCode({})", iProposedCode);

			boolean isJPOInstalled = false;

			try {
				MQLCommand aProgramListCommand = new MQLCommand();
				String aListResult = null;

				// The JPO counts as installed when listing it gives a non-empty result; a list
				// command that returns false leaves it counted as not installed.
				if (aProgramListCommand.executeCommand(iContext, "list program $1", "ENO_VersionGraph")) {
					aListResult = aProgramListCommand.getResult().trim();
					_log.trace("   . List {}: <{}>", "ENO_VersionGraph", aListResult);
					if (aListResult == null || !aListResult.isEmpty()) {
						isJPOInstalled = true;
					}
				}
			} catch (MatrixException e) {
				throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.NoAccessToJpo", e, new String[] { "ENO_VersionGraph" });
			}

			if (isJPOInstalled) {
				try {
					String jpoName = "ENO_VersionGraph";
					String[] aArgs = null;

					String aMethod = "computeVersionCode";

					// Inputs alternate key and value, eleven pairs in 22 slots; both versions are
					// loaded first so type, policy, label, code and maturity are read from loaded
					// data.
					String[] aInputs = new String[22];

					// Collect parameters as key / value pairs
					iAncestorVersion.load(iContext);
					iLastVersion.load(iContext);

					aInputs[0] = "type";
					aInputs[1] = iAncestorVersion.getType();
					aInputs[2] = "policy";
					aInputs[3] = iAncestorVersion.getPolicy();
					aInputs[4] = "intent";
					aInputs[5] = iIntent.name();
					aInputs[6] = "ancestor.name";
					aInputs[7] = iAncestorVersion.getLabel();
					aInputs[8] = "ancestor.code";
					aInputs[9] = iAncestorVersion.getCode();
					aInputs[10] = "ancestor.maturity";
					aInputs[11] = iAncestorVersion.getMaturity();
					aInputs[12] = "source.name";
					aInputs[13] = iLastVersion.getLabel();
					aInputs[14] = "source.code";
					aInputs[15] = iLastVersion.getCode();
					aInputs[16] = "source.maturity";
					aInputs[17] = iLastVersion.getMaturity();
					aInputs[18] = "proposed.name";
					aInputs[19] = iName;
					aInputs[20] = "proposed.code";
					aInputs[21] = iProposedCode;

					// The JPO's string result replaces the proposed code, and a null or empty
					// answer keeps the proposal; Matrix errors while listing or invoking become
					// NoAccessToJpo check errors.
					aLocalVersionString = (String) JPO.invoke(iContext, jpoName, aArgs, aMethod, aInputs, String.class);
					_log.trace("   . After JPO {} execution of {} method revision proposal: {}", jpoName, aMethod, aLocalVersionString);

					if (aLocalVersionString == null || aLocalVersionString.isEmpty()) {
						// JPO has not answer: set it to original one
						aLocalVersionString = iProposedCode;
					}
				} catch (MatrixException e) {
					throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.NoAccessToJpo", e, new String[] { "ENO_VersionGraph" });
				}
			} else {
				_log.trace("   . JPO to compute revision code is not installed on Server");
			} // end isInstalled check
		}

		_log.trace("<-- ENOVersioningRevisionGenerator::computeCustomizeVersionCode({}) --> <{}>", iProposedCode, aLocalVersionString);
		return aLocalVersionString;
	}

	/********************************************************************/
	/* UTILS */

	/**
	 * Split iRevisionNumber into blocks: group, primary, sequence, secondary and
	 * the remaining version number
	 * 
	 * @param iContext
	 * @param iRevisionNumber
	 * @param iisPrimarySequenceActive
	 * @param iContextMask
	 * @param iPolicyDelimiter
	 * @param iBlockDelimiter
	 * @return
	 * @throws ENOVersioningException
	 */
	public List<String> splitRevisionNumber(Context iContext, String iRevisionNumber, boolean iisPrimarySequenceActive, int iContextMask, String iPolicyDelimiter, String iBlockDelimiter)
			throws ENOVersioningException {

		if (_log.isTraceEnabled()) {
			_log.trace("--> ENOVersioningRevisionGenerator::splitRevisionNumber({}, Policy: {} / Block: {})", iRevisionNumber, iPolicyDelimiter, iBlockDelimiter);
			_log.trace("     + " + displayBlockInMask(iContextMask) + " expected.");
		}

		String aLocalPrimary = null;
		String aLocalSequence = null;
		String aLocalGroup = null;
		String aLocalSecondary = null;

		String aVersionNumber = iRevisionNumber;
		_log.trace(" ==> version # of ancestor version: {}", aVersionNumber);

		// Get rid of site code and conflict discriminator
		int aLastIndexOfDollar = iRevisionNumber.lastIndexOf("$");
		// Everything up to and including the last '$' is dropped, but a '$' at index 0 is kept;
		// for example 'S$2_3' becomes '2_3'.
		if (aLastIndexOfDollar > 0) {
			// Kill all before the $
			aVersionNumber = iRevisionNumber.substring(aLastIndexOfDollar + 1);
			_log.trace(" ==> Version # base name after site & conflict removal: {}", aVersionNumber);
		}

		// Take the first elements in case of ~order
		if (iRevisionNumber.contains("~")) {
			aVersionNumber = aVersionNumber.split("~")[0];
		}

		// The last policy delimiter separates the secondary; with the flag set and no delimiter
		// present, the code is refused as not matching the policy.
		if (iisPrimarySequenceActive) {
			// Secondary comes after the last policy delimiter
			int aLocalGenLastIndex = aVersionNumber.lastIndexOf(iPolicyDelimiter);
			if (aLocalGenLastIndex < 0) {
				throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.AddVersionNewReviseFromPolicyMissmatch");
			} // end aGenerationLastIndex check

			// Get the Secondary unit of the revision code
			aLocalSecondary = aVersionNumber.substring(aLocalGenLastIndex + 1);

			aVersionNumber = aVersionNumber.substring(0, aLocalGenLastIndex); // Remove secondary

			_log.trace(" ==> Primary revision #: {} / Secondary revision #: {}", aVersionNumber, aLocalSecondary);

		} // end primary sequence active check

		// The remaining blocks are cut from the right with the block delimiter, and the mask
		// decides how the cut parts are named.
		int aLocalLastIndex = aVersionNumber.lastIndexOf(iBlockDelimiter);

		if (aLocalLastIndex < 0) {
			// No delimiter found: Only a primary
			aLocalPrimary = aVersionNumber;
			_log.trace(" ==> Only one block found, thus primary: '{}'", aLocalPrimary);
		} else if ((iContextMask & GROUP_PRIMARY_SEQUENCE_BLOCK) != 0) {
			// The code is supposed to have all 3 blocks
			aLocalPrimary = aVersionNumber.substring(0, aLocalLastIndex);
			aLocalSequence = aVersionNumber.substring(aLocalLastIndex + 1);

			// Example with mask 0xD, block delimiter '_' and remaining '2_3_4': the first cut
			// gives sequence '4' and '2_3', the second gives group '2' and primary '3'. A
			// delimiter only at index 0 does not count as a group cut.
			aLocalLastIndex = aLocalPrimary.lastIndexOf(iBlockDelimiter);
			if (aLocalLastIndex > 0) {
				aLocalGroup = aLocalPrimary.substring(0, aLocalLastIndex);

				// Collect the primary value
				aLocalPrimary = aLocalPrimary.substring(aLocalLastIndex + 1);

				_log.trace(" ==> All blocks decoded as expected: '{}' / '{}' / '{}' / '{}'", aLocalGroup, aLocalPrimary, aLocalSequence, aVersionNumber);

			} else if ((iContextMask & GROUP_PRIMARY_BLOCK) != 0) {
				// Only two parts with group.primary allowed: they are read as group and primary,
				// so '2_3' gives group '2', primary '3' and no sequence.
				aLocalGroup = aLocalPrimary;
				aLocalPrimary = aLocalSequence;
				aLocalSequence = null;

				_log.trace(" ==> All blocks expected, but found only 2, preference is Group & Primary: '{}' / '{}' / '{}' / '{}'", aLocalGroup, aLocalPrimary, aLocalSequence, aVersionNumber);
			} else {
				// Primary preference
				_log.trace(" ==> All blocks expected, but found only 2, preference is Primary & Sequence (at least per default): '{}' / '{}' / '{}' / '{}'", aLocalGroup, aLocalPrimary, aLocalSequence,
						aVersionNumber);
			}
		} else if ((iContextMask & PRIMARY_SEQUENCE_BLOCK) != 0) {
			// Primary and sequence layout: 'A_2' gives primary 'A' and sequence '2'; because the
			// cut is at the last delimiter, any earlier delimiters stay in the primary.
			aLocalPrimary = aVersionNumber.substring(0, aLocalLastIndex);
			aLocalSequence = aVersionNumber.substring(aLocalLastIndex + 1);
			_log.trace(" ==> Primary & Sequence blocks are expected: '{}' / '{}' / '{}' / '{}'", aLocalGroup, aLocalPrimary, aLocalSequence, aVersionNumber);
		} else if ((iContextMask & GROUP_PRIMARY_BLOCK) != 0) {
			// Group and primary layout: the last part is the primary and everything before it the
			// group.
			aLocalGroup = aVersionNumber.substring(0, aLocalLastIndex);
			aLocalPrimary = aVersionNumber.substring(aLocalLastIndex + 1);
			_log.trace(" ==> Group & Primary blocks expected: '{}' / '{}' / '{}' / '{}'", aLocalGroup, aLocalPrimary, aLocalSequence, aVersionNumber);
		} else {
			// Primary preference
			aLocalPrimary = aVersionNumber;

			// Single primary layout keeps the whole remaining code as the primary even when it
			// contains the block delimiter.
			_log.trace(" ==> Only Primary block expected (even if delimiter has been found): '{}' / '{}' / '{}' / '{}'", aLocalGroup, aLocalPrimary, aLocalSequence, aVersionNumber);
		}

		// Always five entries in GROUP_INDEX to FULL_PRIMARY_INDEX order, with absent blocks left
		// null.
		List<String> aResult = new ArrayList<String>(5);
		aResult.add(aLocalGroup);
		aResult.add(aLocalPrimary);
		aResult.add(aLocalSequence);
		aResult.add(aLocalSecondary);
		aResult.add(aVersionNumber);

		_log.trace("<-- ENOVersioningRevisionGenerator::splitRevisionNumber({}) ==> {}", iRevisionNumber, aResult);
		return aResult;
	}

}
