/*
 * Loads a versioning policy from JSON text into four code-block definitions (branch group,
 * primary, secondary, minor), then computes the next version code for a given version and semantic
 * relation type. loadDefinitionFromJSON reads the top-level name, version and description and
 * collects onMaturity values. For each block present, it turns the block's sequence names and
 * lifecycle-operator sections into a CodeBlockRule list, held by a CodeBlockDefinition field.
 * getCode splits the current code into blocks with CodeBlocks, runs one SequenceCalc per block
 * definition and joins the results with the same delimiters. The definitions must be loaded or set
 * before getCode, and getCode rewrites the shared block-delimiter field that getBlockDelimiter
 * returns.
 */
package com.lanvebex.enovia.versioning.core.nextcodegen;

import com.lanvebex.enovia.versioning.core.codegen.CodeBlocks;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCoreException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class CodeGenerator {

	/**
	 * Shared logger; every call in this class logs at trace level.
	 */
	private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");
	
	// JSON
	private static final String PROPERTY_NAME_TAG="name";
	/**
	 * Keys read from the policy JSON. The block keys also decide which definition field a block
	 * fills, and the operator keys decide which relation types an intent object is registered for.
	 */
	private static final String PROPERTY_VERSION_TAG="version";
	private static final String PROPERTY_DESCRIPTION_TAG="description";
	private static final String PROPERTY_BLOCK_GROUP="BRANCHGROUP";
	private static final String PROPERTY_BLOCK_PRIMARY="PRIMARY";
	private static final String PROPERTY_BLOCK_SECONDARY="SECONDARY";
	private static final String PROPERTY_BLOCK_MINOR="MINOR";
	private static final String PROPERTY_SEQUENCE_TAG="sequence";
	private static final String PROPERTY_ALTERNATE_SEQUENCE_TAG="alternateSequence";
	private static final String PROPERTY_REVISE="REVISE";
	private static final String PROPERTY_BRANCH="BRANCH";
	private static final String PROPERTY_MINOR="MINORREVISE";
	private static final String PROPERTY_DUPLICATE="DUPLICATE";
	private static final String PROPERTY_CREATE="CREATE";
	// Predicates
	private static final String PROPERTY_PREDICATES="predicates";
	/**
	 * Inside an intent, "predicates" is an array of objects, each with a "predicate" array of
	 * names and an "action" string; "default" names the operator for the fallback rule built with
	 * the onDefault kind.
	 */
	private static final String PROPERTY_PREDICATE="predicate";
	private static final String PROPERTY_ACTION="action";
	private static final String PROPERTY_DEFAULT="default";
	/**
	 * The only accepted value of the policy's "version" key; any other text, or a missing key, is
	 * rejected.
	 */
	private static final String VERSION_INIT_TAG="2.0.0";
	
	// Exception
	// Invalid property value
	public static final String VERSIONING_EXCEPTION_GENERATOR_INVALID_VERSION="NonLinearVersioning.Error.JSONInvalidVersion";
	/**
	 * Message keys for ENOVersioningJsonException; of these constants, only the invalid-version
	 * and no-block keys are thrown in this class.
	 */
	public static final String VERSIONING_EXCEPTION_GENERATOR_UNKNOWN_BLOCK="NonLinearVersioning.Error.JSONUnknownBlock";
	public static final String VERSIONING_EXCEPTION_GENERATOR_NO_BLOCK="NonLinearVersioning.Error.JSONNoBlock";
	public static final String VERSIONING_EXCEPTION_GENERATOR_UNKNOWN_INTENT="NonLinearVersioning.Error.JSONUnknownIntent";
	// Invalid property
	public static final String VERSIONING_EXCEPTION_GENERATOR_UNKNOWN_FORMAT="NonLinearVersioning.Error.JSONFormatUnexpected";
	public static final String VERSIONING_EXCEPTION_GENERATOR_UNKNOWN_PREDICATE="NonLinearVersioning.Error.UnknownPredicateName";
	public static final String VERSIONING_EXCEPTION_GENERATOR_UNKNOWN_NAME="NonLinearVersioning.Error.UnknownGeneratorName";
	// Invalid rule
	public static final String VERSIONING_EXCEPTION_GENERATOR_NOT_VALID_RULE="NonLinearVersioning.Error.notValidVersionNumberRule";
	public static final String VERSIONING_EXCEPTION_GENERATOR_NOT_RULE="NonLinearVersioning.Error.NotVersionNumberRules";
	
	
	/**
	 * Taken from the last loaded JSON and reset to null at the start of each load.
	 */
	private String _name=null;
	private String _description=null;
	
	// Block delimiter
	private String _blkdelim="_";
	
	// Policy delimiter
	private String _policydelim = ".";
	
	// Definition
	private CodeBlockDefinition _branchgroup=null;
	/**
	 * Per-block definitions. A load replaces a field only when its block key is present in the
	 * JSON, so a field may keep an earlier value or stay null; getCode hands it to SequenceCalc
	 * either way.
	 */
	private CodeBlockDefinition _primary=null;
	private CodeBlockDefinition _secondary=null;
	private CodeBlockDefinition _minor=null;
	
	/**
	 * Starts as "_" and is overwritten by getCode for every single-index version, so it reflects
	 * the last code processed.
	 */
	public String getBlockDelimiter() {
		return _blkdelim;
	}
	
	public CodeBlockDefinition getBranchGroup() {
		return _branchgroup;
	}
	
	/**
	 * The setters let a definition be supplied without JSON; the object is stored as given and
	 * used by the next getCode call.
	 */
	public void setBranchGroup(CodeBlockDefinition branchgroup) {
		_branchgroup=branchgroup;
	}
	
	public CodeBlockDefinition getPrimary() {
		return _primary;
	}
	
	public void setPrimary(CodeBlockDefinition primary) {
		_primary=primary;
	}
	
	
	public CodeBlockDefinition getSecondary() {
		return _secondary;
	}
	
	public void setSecondary(CodeBlockDefinition secondary) {
		_secondary=secondary;
	}
	
	public CodeBlockDefinition getMinor() {
		return _minor;
	}
	
	public void setMinor(CodeBlockDefinition minor) {
		_minor=minor;
	}
	
	/**
	 * Exceptions raised while loading, including the validation exceptions thrown below, are
	 * caught at the end and only logged and printed. The caller then sees a normal return, and the
	 * fields keep whatever was assigned before the failure point.
	 */
	public void loadDefinitionFromJSON(String policyStr) throws ENOVersioningException {
		_log.trace("--> CodeGenerator::loadDefinitionFromJSON()");
		try {
			JsonReader reader = Json.createReader(new StringReader(policyStr));
			JsonObject policyJSONObject = reader.readObject();
			JsonObject oBlock = null;
			JsonObject oIntent = null;
			JsonArray predicatesArray = null;
			JsonArray predicateArray = null;
			String sAction=null;
			// Group
			Map<String,JsonObject> mGroupRule=new HashMap<String,JsonObject>();
			// Intent
			Map<ENOVersioningSemanticRelationType,JsonObject> mGroupIntent=new HashMap<ENOVersioningSemanticRelationType,JsonObject>();
			//Listes de rules pour chacun des blocs
			List<CodeBlockRule> lGroupRules=new ArrayList<CodeBlockRule>();
			List<CodeBlockRule> lPrimaryRules=new ArrayList<CodeBlockRule>();
			List<CodeBlockRule> lSecondaryRules=new ArrayList<CodeBlockRule>();
			List<CodeBlockRule> lMinorRules=new ArrayList<CodeBlockRule>();
			String sVersion=null;
						
			// RevisionSequence
			String sGroupSequence=null;
			String sPrimarySequence=null;
			String sSecondarySequence=null;
			String sMinorSequence=null;
			
			String sGroupAlternateSequence=null;
			String sPrimaryAlternateSequence=null;
			String sSecondaryAlternateSequence=null;
			String sMinorAlternateSequence=null;
			
			// Values of the top-level onMaturity array, attached as "maturity" values to every
			// non-default predicate of every block.
			List<String> maturityList = new ArrayList<String>();
			
			String errorKey=null;
			
			// Name 
			_name=null;
			// Name and description are cleared so a reload doesn't keep old values; the four block
			// fields are not cleared here.
			_description=null;
			if(policyJSONObject.containsKey(PROPERTY_NAME_TAG))
			{
				_name=policyJSONObject.getString(PROPERTY_NAME_TAG);
				
				
				_log.trace(". Name: {}", _name);
			}
			// Version 
			if(policyJSONObject.containsKey(PROPERTY_VERSION_TAG))
			{
				sVersion=policyJSONObject.getString(PROPERTY_VERSION_TAG);
				_log.trace(". Version: {}",sVersion);
			}
			// Description
			if(policyJSONObject.containsKey(PROPERTY_DESCRIPTION_TAG))
			{
				_description=policyJSONObject.getString(PROPERTY_DESCRIPTION_TAG);
				_log.trace(". Description: {}",_description);
			}
			// Here we learn about predicates such as onMaturity
			for (Predicate.PredicateKind kind : Predicate.PredicateKind.values()) {
				// Each PredicateKind name is looked up as a top-level key; for every kind but
				// onAttribute, its value is read as an array.
				String sKind = kind.name();
				if (policyJSONObject.containsKey(sKind)) {
					_log.trace(". Predicate: {}",sKind);
					if (!sKind.equals("onAttribute")) {
						JsonArray predicatekindarray = policyJSONObject.getJsonArray(sKind);
								
						for (final JsonValue predicateKindValue : predicatekindarray) {
							_log.trace("* predicateKind value: {}",predicateKindValue);
							// toString of a JSON string gives its quoted JSON text, so the
							// surrounding quotes are removed. For example, the text "\"RELEASED\""
							// becomes RELEASED.
							String sPredicateValue = predicateKindValue.toString();
							if (sPredicateValue.startsWith("\"") && sPredicateValue.endsWith("\"")) {
								sPredicateValue = sPredicateValue.substring(1, sPredicateValue.length() - 1);
							}
							// Only onMaturity keeps its values; arrays under other kind keys are
							// read and logged but not stored.
							switch (kind) {
							case onMaturity:
								maturityList.add(sPredicateValue);
								_log.trace("* added: {}", sPredicateValue);
								break;
							}
						}					
					} else {
						// A present onAttribute entry stops the scan of the remaining kinds
						break;
					}
				}
			}
			// onAttribute is not matched here! ....

			// Retrieve information about blocks that are part of the rules file
			if (policyJSONObject.containsKey(PROPERTY_BLOCK_GROUP)) {
				// Each block present is recorded under its own key. HashMap iteration order need
				// not follow the JSON order, which doesn't matter because each block fills its own
				// list and field.
				oBlock = policyJSONObject.getJsonObject(PROPERTY_BLOCK_GROUP);
				mGroupRule.put(PROPERTY_BLOCK_GROUP, oBlock);
				_log.trace(". Group Block is present");
			}
			if (policyJSONObject.containsKey(PROPERTY_BLOCK_PRIMARY)) {
				oBlock = policyJSONObject.getJsonObject(PROPERTY_BLOCK_PRIMARY);
				mGroupRule.put(PROPERTY_BLOCK_PRIMARY, oBlock);
				_log.trace(". PrimaryBlock is present");
			}
			if (policyJSONObject.containsKey(PROPERTY_BLOCK_SECONDARY)) {
				oBlock = policyJSONObject.getJsonObject(PROPERTY_BLOCK_SECONDARY);
				mGroupRule.put(PROPERTY_BLOCK_SECONDARY, oBlock);
				_log.trace(". SecondaryBlock is present");
			}
			if (policyJSONObject.containsKey(PROPERTY_BLOCK_MINOR)) {
				oBlock = policyJSONObject.getJsonObject(PROPERTY_BLOCK_MINOR);
				mGroupRule.put(PROPERTY_BLOCK_MINOR, oBlock);
				_log.trace(". MinorBlock is present");
			}
			
			_log.trace("* Name: {} / Version: {} / Description: {}", _name, sVersion, _description);
			// The version is checked only after the name, description and blocks have been read;
			// "2.0" or a missing version both fail this exact comparison.
			if ((null == sVersion) || !(sVersion.equals(VERSION_INIT_TAG))) {
				throw new ENOVersioningJsonException(VERSIONING_EXCEPTION_GENERATOR_INVALID_VERSION,"error");
			}

			
			// At least one of the four block keys must be present.
			if (mGroupRule.isEmpty()) {
				throw new ENOVersioningJsonException(VERSIONING_EXCEPTION_GENERATOR_NO_BLOCK,"error");
			}
			_log.trace("* # of blocks: {}", mGroupRule.size());
			// Loop through the code blocks
			for (Map.Entry<String, JsonObject> groupRule : mGroupRule.entrySet()) {
				// sBlock is the current block that we process
				String sBlock = groupRule.getKey();
				oBlock = groupRule.getValue();
				_log.trace("sBlock: {}",sBlock);
				_log.trace("oBlock: {}",oBlock);
				
				if (oBlock.getValueType() != JsonValue.ValueType.OBJECT) {
					throw new ENOVersioningJsonException(errorKey,errorKey);
				}
				// Revision sequence for the given block
				// Example:
				//    "PRIMARY": {
				//    		"sequence": "ALPHA",
				//			
				//			"REVISE" : {
				//                 "default": {"action": "INCREMENT"}
				//            },
				//
				//      }
				
				// Now that we know the block that we process - we need to find out if the block have revision sequences
				String sSequence = null;
				// Both sequence names are optional; a missing one stays null, and the block's
				// definition then gets a null sequence for it.
				String sAlternateSequence = null;
				if (oBlock.containsKey(PROPERTY_SEQUENCE_TAG)) {
					sSequence = oBlock.getString(PROPERTY_SEQUENCE_TAG);
				}
				if (oBlock.containsKey(PROPERTY_ALTERNATE_SEQUENCE_TAG)) {
					sAlternateSequence = oBlock.getString(PROPERTY_ALTERNATE_SEQUENCE_TAG);
				}
				_log.trace("* Revision sequence for block: {} :: sequence {} and alternate: {}", sBlock,sSequence,sAlternateSequence);
				
				// Assign the sequence / alternate sequence to their corresponding block
				switch (sBlock) {
					case PROPERTY_BLOCK_GROUP:
						sGroupSequence = sSequence;
						sGroupAlternateSequence = sAlternateSequence;
						_log.trace("* Revision sequence for Group: {} and for alternate: {}", sGroupSequence,sGroupAlternateSequence);
						break;
			 
					case PROPERTY_BLOCK_PRIMARY:
						sPrimarySequence = sSequence;
						sPrimaryAlternateSequence = sAlternateSequence;
						_log.trace("* Revision sequence for Primary: {} and for alternate: {}", sPrimarySequence,sPrimaryAlternateSequence);
						break;
			 
					 case PROPERTY_BLOCK_SECONDARY:
						sSecondarySequence = sSequence;
						sSecondaryAlternateSequence = sAlternateSequence;
						_log.trace("* Revision sequence for Secondary: {} and for alternate: {}", sSecondarySequence,sSecondaryAlternateSequence);
						break;

					case PROPERTY_BLOCK_MINOR:
						sMinorSequence = sSequence;
						sMinorAlternateSequence = sAlternateSequence;
						_log.trace("* Revision sequence for Minor: {} and for alternate: {}", sMinorSequence,sMinorAlternateSequence);
						break;
						
					 default:
						throw new ENOVersioningJsonException("NonLinearVersioning.Error.JSONInvalidValue",PROPERTY_SEQUENCE_TAG);
				 }
				
				// Now that we know the sequence of revisions for a given block (group,primary,...)
				// We need to iterate through all possible lifecycle operators - Revise, Branch, Duplicate, Create, Minor Revise
				
				// E.g. if the block is the primary block we need to look through
				
					// * REVISE
					// * BRANCH
					// * DUPLICATE
					// * CREATE
					// * MINORREVISE
				
				// and populate the intent map with the JsonObject if available
				// this will result in a map named -mGroupIntent- (group intent...)
				
				mGroupIntent.clear();
				// The intent map is cleared just above, so operators of a previous block don't
				// carry into this one. One operator section can feed several relation types:
				// REVISE is registered for LAST and EVOLUTION, BRANCH for FIX, STUDY and
				// DERIVATIVE. The same JSON object therefore yields a separate set of rules per
				// type.
				if (oBlock.containsKey(PROPERTY_REVISE)) {
					oIntent = oBlock.getJsonObject(PROPERTY_REVISE);
					mGroupIntent.put(ENOVersioningSemanticRelationType.LAST, oIntent);
					mGroupIntent.put(ENOVersioningSemanticRelationType.EVOLUTION, oIntent);
					_log.trace(". Lifecycle operator Revise is present");
				}
				if (oBlock.containsKey(PROPERTY_BRANCH)) {
					oIntent = oBlock.getJsonObject(PROPERTY_BRANCH);
					mGroupIntent.put(ENOVersioningSemanticRelationType.FIX, oIntent);
					mGroupIntent.put(ENOVersioningSemanticRelationType.STUDY, oIntent);
					mGroupIntent.put(ENOVersioningSemanticRelationType.DERIVATIVE, oIntent);
					_log.trace(". Lifecycle operator Branch is present");
				}
				if (oBlock.containsKey(PROPERTY_MINOR)) {
					oIntent = oBlock.getJsonObject(PROPERTY_MINOR);
					mGroupIntent.put(ENOVersioningSemanticRelationType.SECONDARY, oIntent);
					_log.trace(". Lifecycle operator Minor (old Secondary) is present");
				}
				if (oBlock.containsKey(PROPERTY_DUPLICATE)) {
					oIntent = oBlock.getJsonObject(PROPERTY_DUPLICATE);
					mGroupIntent.put(ENOVersioningSemanticRelationType.DUPLICATE, oIntent);
					_log.trace(". Lifecycle operator Duplicate is present");
				}
				if (oBlock.containsKey(PROPERTY_CREATE)) {
					oIntent = oBlock.getJsonObject(PROPERTY_CREATE);
					mGroupIntent.put(ENOVersioningSemanticRelationType.CREATE, oIntent);
					_log.trace(". Lifecycle operator Create is present");
				}
				
				// Now we have found which intents are present (which lifecycle operators are present for the given block) the next step is
				// for each of the lifecycle operators find the predicates and actions
				

				for (Map.Entry<ENOVersioningSemanticRelationType, JsonObject> IntentRule : mGroupIntent.entrySet()) {
					// This is now where "REVISE","BRANCH" etc as defined in our rule file
					ENOVersioningSemanticRelationType sIntent=IntentRule.getKey();
					// Relation types come out in HashMap order, so rules of different types
					// interleave in no fixed order within a block's list. Each type's own rules
					// keep a fixed order: predicates-array rules first, then kind-key rules, then
					// the default rule last.
					oIntent=IntentRule.getValue();
					_log.trace("sIntent: {}",sIntent.name());
					_log.trace("oIntent: {}",oIntent);
					
					if (oIntent.getValueType() != JsonValue.ValueType.OBJECT) 
					{
						throw new ENOVersioningJsonException(errorKey,errorKey);
					}
					
					if (oIntent.containsKey(PROPERTY_PREDICATES)) {
						predicatesArray = oIntent.getJsonArray(PROPERTY_PREDICATES);
						_log.trace("* predicatesArray: {}",predicatesArray);
						for (final JsonValue predicateElementValue : predicatesArray) {
							// Each element must be a JSON object with a "predicate" array and an
							// "action" string. Every name in that array yields one rule sharing
							// the same action, so an array of two names produces two rules with
							// one operator.
							JsonObject predicateElement = (JsonObject) predicateElementValue;
							predicateArray = predicateElement.getJsonArray(PROPERTY_PREDICATE);
							_log.trace("* predicateArray: {}",predicateArray);
							
							sAction = predicateElement.getString(PROPERTY_ACTION);
							_log.trace("* action: {}",sAction);
							for(final JsonValue predicateValue : predicateArray)
							{
								_log.trace("* predicate value: {}",predicateValue);
								String sPredicateValue = predicateValue.toString();
								if (sPredicateValue.startsWith("\"") && sPredicateValue.endsWith("\"")) {
									sPredicateValue = sPredicateValue.substring(1, sPredicateValue.length()-1);
								}
								// The predicate is built from its name alone; the maturity values
								// are attached only if the top-level onMaturity array gave any.
								Predicate annotationPredicate = new Predicate(sPredicateValue, null, null);
								if (!maturityList.isEmpty()) {
									annotationPredicate.setAttributeValuesToCheck("maturity", maturityList);
								}

								// The action text is turned into the rule's operator through
								// SequenceOperator.valueOf.
								CodeBlockRule codeBlockRule = new CodeBlockRule(sIntent, annotationPredicate, SequenceOperator.valueOf(sAction.toString()));

								// The rule joins the list of the block being processed; the list
								// becomes that block's definition after all intents are handled.
								switch (sBlock) {
								 	case PROPERTY_BLOCK_GROUP:
								 		lGroupRules.add(codeBlockRule);
								 		break;
						 
								 	case PROPERTY_BLOCK_PRIMARY:
								 		lPrimaryRules.add(codeBlockRule);
					                    break;
							 
									case PROPERTY_BLOCK_SECONDARY:
										lSecondaryRules.add(codeBlockRule);
										break;

								 	case PROPERTY_BLOCK_MINOR:
								 		lMinorRules.add(codeBlockRule);
									 	break;
									 default:
										throw new ENOVersioningJsonException("NonLinearVersioning.Error.JSONInvalidValue",PROPERTY_SEQUENCE_TAG);
								}

							}	
							
						}
					}
					
					// A kind can also appear as a plain key on the intent object, whose string
					// value names the operator. For example, "onMaturity": "INCREMENT" adds one
					// rule with an onMaturity predicate and the INCREMENT operator.
					for (Predicate.PredicateKind kind : Predicate.PredicateKind.values()) {
						String sKind = kind.name();
						if (oIntent.containsKey(sKind)) {
							final String predicateValue = oIntent.getString(sKind);
							
							Predicate annotationPredicate = new Predicate(sKind, null, null);
							if (!maturityList.isEmpty()) {
								annotationPredicate.setAttributeValuesToCheck("maturity", maturityList);
							}
							CodeBlockRule codeBlockRule = new CodeBlockRule(sIntent, annotationPredicate, SequenceOperator.valueOf(predicateValue.toString()));

							_log.trace("* Predicate: {}",predicateValue);

							switch (sBlock) {
							 	case PROPERTY_BLOCK_GROUP:
							 		lGroupRules.add(codeBlockRule);
							 		break;
					 
							 	case PROPERTY_BLOCK_PRIMARY:
							 		lPrimaryRules.add(codeBlockRule);
				                    break;
						 
								case PROPERTY_BLOCK_SECONDARY:
									lSecondaryRules.add(codeBlockRule);
									break;

							 	case PROPERTY_BLOCK_MINOR:
							 		lMinorRules.add(codeBlockRule);
								 	break;
								 default:
									throw new ENOVersioningJsonException("NonLinearVersioning.Error.JSONInvalidValue",PROPERTY_SEQUENCE_TAG);
							}
						}
					}
					
					// Default for each intent
					final String predicateValue = oIntent.getString(PROPERTY_DEFAULT);
					// Every intent needs a string-valued "default" key, since getString throws
					// when the key is missing and the load then ends at the outer catch. The
					// default rule is added last for its relation type and, unlike the others,
					// carries no maturity values.
					Predicate annotationPredicate = new Predicate(Predicate.PredicateKind.onDefault.name(), null, null);
					CodeBlockRule codeBlockRule = new CodeBlockRule(sIntent, annotationPredicate, SequenceOperator.valueOf(predicateValue.toString()));
					_log.trace("* Default Predicate: {}",predicateValue);
					switch (sBlock) {
					 	case PROPERTY_BLOCK_GROUP:
					 		lGroupRules.add(codeBlockRule);
					 		break;
			 
					 	case PROPERTY_BLOCK_PRIMARY:
					 		lPrimaryRules.add(codeBlockRule);
		                    break;
				 
						case PROPERTY_BLOCK_SECONDARY:
							lSecondaryRules.add(codeBlockRule);
							break;

					 	case PROPERTY_BLOCK_MINOR:
					 		lMinorRules.add(codeBlockRule);
						 	break;
						 default:
							throw new ENOVersioningJsonException("NonLinearVersioning.Error.JSONInvalidValue",PROPERTY_SEQUENCE_TAG);
					}
				}// For

				
				// Then set the block definition for that rule
				switch (sBlock) {
					case PROPERTY_BLOCK_GROUP:
						ExtendedSequence seqG=null;
						// Sequence names are resolved through PredefinedSequence.getSequence only
						// when given. The definition is then built from the block's accumulated
						// rule list and replaces the field; the other three block cases below
						// follow the same steps.
						if (null != sGroupSequence) {
							seqG=PredefinedSequence.getSequence(sGroupSequence);
						}
						ExtendedSequence seqGA=null;
						if (null != sGroupAlternateSequence) {
							seqGA=PredefinedSequence.getSequence(sGroupAlternateSequence);
						}
						_branchgroup = new CodeBlockDefinition(seqG,seqGA,lGroupRules);
			            break;
			 
					case PROPERTY_BLOCK_PRIMARY:
						ExtendedSequence seqP=null;
						if (null != sPrimarySequence) {
							seqP=PredefinedSequence.getSequence(sPrimarySequence);
						}
						ExtendedSequence seqPA=null;
						if (null != sPrimaryAlternateSequence) {
							seqPA=PredefinedSequence.getSequence(sPrimaryAlternateSequence);
						}
						_primary = new CodeBlockDefinition(seqP,seqPA,lPrimaryRules);
			            break;
			 
					case PROPERTY_BLOCK_SECONDARY:
						ExtendedSequence seqS=null;
						if (null != sSecondarySequence) {
							seqS=PredefinedSequence.getSequence(sSecondarySequence);
						}
					
						ExtendedSequence seqSA=null;
						if (null != sSecondaryAlternateSequence) {
							seqSA=PredefinedSequence.getSequence(sSecondaryAlternateSequence);
						}
						_secondary = new CodeBlockDefinition(seqS,seqSA,lSecondaryRules);
						break;

					 case PROPERTY_BLOCK_MINOR:
						ExtendedSequence seqM=null;
						if (null != sMinorSequence) {
							seqM=PredefinedSequence.getSequence(sMinorSequence);
						}
						ExtendedSequence seqMA=null;
						if (null != sMinorAlternateSequence) {
							seqMA=PredefinedSequence.getSequence(sMinorAlternateSequence);
						}
						_minor = new CodeBlockDefinition(seqM,seqMA,lMinorRules);
					 	break;
					 default:
						throw new ENOVersioningJsonException("NonLinearVersioning.Error.JSONInvalidValue",PROPERTY_SEQUENCE_TAG);
				}
				}// for
		} catch (Exception e) {
			// The exception is logged and printed, and nothing is rethrown, so loading stops at
			// the failing step.
			_log.trace("ERROR: Exception occurred : {}",e);
			e.printStackTrace();
		}
		_log.trace(" <-- CodeGenerator::loadDefinitionFromJSON()");
	}
	
	/**
	 * Returns null when either the version or the relation type is null; otherwise it derives each
	 * block's next value from the current code.
	 */
	public String getCode(ENOVersioningVersionImpl groupVersion, ENOVersioningSemanticRelationType type) throws ENOVersioningCoreException {
		if (null == groupVersion) {
			return null;
		}
		if ((null == groupVersion) || (null == type)) {
			return null;
		}
		
		String routineversion = groupVersion.getCode();
		_log.trace("--> CodeGenerator::getCode({},{})", routineversion,type);
		boolean isDoubleVersion = groupVersion.isDoubleIndex();
		
		// When the double index is not in use, the block delimiter follows the code:
		// -- ABC -> "_"
		// -- ABC.1 -> "."
		if (!isDoubleVersion) {
			// For a double-index version the delimiter is left as it was, which is "_" before any
			// call or whatever the previous single-index code set.
			_blkdelim=(routineversion.contains(".") ? "." : "_");
		}
		_log.trace(". Block delimiter : ({})", _blkdelim);

		int iNumSep=8;
		String sVersion=groupVersion.getCode();

		// The current code is split into group, primary, secondary and minor parts, using the
		// policy delimiter and the block delimiter chosen above.
		CodeBlocks decoreVersion= new CodeBlocks(sVersion, isDoubleVersion, iNumSep, _policydelim, _blkdelim);
		String sGroup=decoreVersion.group;
		String sPrimary=decoreVersion.primary;
		String sSecondary=decoreVersion.secondary;
		String sMinor=decoreVersion.minor;
		_log.trace("--> Group: <{}> | Primary: <{}> | Secondary: <{}> | Minor: <{}>",sGroup,sPrimary,sSecondary,sMinor);
		// A fresh SequenceCalc is built per block on each call from the current definition fields,
		// so a reload or a setter call takes effect on the next getCode.
		SequenceCalc seqBranchGroupCalc=new SequenceCalc(_blkdelim,_branchgroup);
		SequenceCalc seqPrimaryCalc=new SequenceCalc(_blkdelim,_primary);
		SequenceCalc seqSecondaryCalc=new SequenceCalc(_blkdelim,_secondary);
		SequenceCalc seqMinorCalc=new SequenceCalc(_blkdelim,_minor);
		
		// All four parts are computed from the original parts of the same input version, so no
		// block sees another block's new value. Only the group calculation also receives the
		// current primary text; the others get null.
		String sResultGroup=seqBranchGroupCalc.compute(type,groupVersion,sGroup,sPrimary);
		String sResultPrimary=seqPrimaryCalc.compute(type,groupVersion,sPrimary,null);
		String sResultSecondary=seqSecondaryCalc.compute(type,groupVersion,sSecondary,null);
		String sResultMinor=seqMinorCalc.compute(type,groupVersion,sMinor,null);
		_log.trace("<-- Group: <{}> | Primary: <{}> | Secondary: <{}> | Minor: <{}>",sResultGroup,sResultPrimary,sResultSecondary,sResultMinor);
		// The four results are joined back with the same policy and block delimiters used to split
		// the input.
		String sCode = new CodeBlocks(sResultGroup,sResultPrimary,sResultSecondary,sResultMinor, _policydelim, _blkdelim).toString();
		_log.trace("<-- CodeGenerator::getCode({})", sCode);
		return sCode;
	}
	

}
