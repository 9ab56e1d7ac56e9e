/*
 * Scores one view set object spec against an input spec, combining a type score and an interface
 * score into one number. evaluateMatchScore first requires the services to match. It then tries an
 * exact or wildcard type and, failing that, the type's position in the input's parent list; only
 * after that are interfaces compared. Any failed step yields -1, and the last score is kept for
 * getMatchScore.
 */
package com.lanvebex.enovia.compare;

import jakarta.json.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

class ObjSpec_VSS extends ObjSpec implements IEvalutate {
	/**
	 * Null when the key is absent, whereas optionalAllowedInterfaces defaults to {"*"} in build.
	 */
	private Set<String> requiredInterfaces = null;
	private Set<String> optionalAllowedInterfaces = null;
	private int matchScore = -1;

	ObjSpec_VSS() {
		super(Source.VIEW_SET_JSON);
	}


	private int checkExactType(String inputType) {
		int matchScore = -1;
		// "*" matches any type, and both cases score 0.
		if (this.getType().equals("*") || this.getType().equals(inputType) ) {
			matchScore = 0;
		}
		cs2Utils.dbgout(SelectViewSet._logger, (matchScore == -1 ? "Not Matched" : "Matched") , " VSS object Type : ", this.getType()," v/s Input type : ", inputType);
		return matchScore;
	}
	
	int checkTypeHierarchy(List<String> objTypeHierarchy) {
		int typeHierarchyMatchScore = -1;
		// The score is the index of this spec's type in the input's parent list, so an earlier
		// entry scores lower; a null list counts as no match.
		int isExactTypeSuperTypeMatchIndex = objTypeHierarchy != null ? objTypeHierarchy.indexOf(this.getType()) : -1;
		if (isExactTypeSuperTypeMatchIndex == -1) {
			typeHierarchyMatchScore = -1;
		} else {
			typeHierarchyMatchScore = isExactTypeSuperTypeMatchIndex;
		}
		cs2Utils.dbgout(SelectViewSet._logger, (isExactTypeSuperTypeMatchIndex == -1 ? "Not Matched" : "Matched" ), " VSS Object Type Hierarchy : ", this.getType()," v/s Input type : ", objTypeHierarchy != null ? objTypeHierarchy.stream().collect(Collectors.joining("<==")) : "");
		return typeHierarchyMatchScore;
	}

	int checkInterfaces(Set<String> inputInterfaces) {
		int matchScore = -1;

		cs2Utils.dbgout(SelectViewSet._logger, "Match interfaces begin");

		if (!checkSetNullOrEmpty(inputInterfaces)) {
			cs2Utils.dbgout(SelectViewSet._logger, "In interfaces: ",
					inputInterfaces.stream().collect(Collectors.joining(", ")));
		} else {
			cs2Utils.dbgout(SelectViewSet._logger, "No input interfaces found");
		}
		// With required interfaces, the input must contain all of them, and an exact required set
		// scores 0. Extra input interfaces score 1 if the optional set holds "*" or shares at
		// least one name with the input, and -1 otherwise. For example, with required {A} and
		// optional {B}, input {A, C} gives -1 while input {A, B, C} gives 1.
		if (!checkSetNullOrEmpty(requiredInterfaces)) {
			cs2Utils.dbgout(SelectViewSet._logger, "Required interfaces found in View Set: ", requiredInterfaces.stream().collect(Collectors.joining(", ")));
			if (checkSetNullOrEmpty(inputInterfaces)) {
				cs2Utils.dbgout(SelectViewSet._logger, "No input interfaces: Match Score =-1");
				matchScore = -1;
			} else if (inputInterfaces.containsAll(requiredInterfaces)) {
				cs2Utils.dbgout(SelectViewSet._logger, "Required Interfaces matched, Match Score = 0");
				matchScore = 0;
				if (inputInterfaces.size() > requiredInterfaces.size()) {
					cs2Utils.dbgout(SelectViewSet._logger,"Number input interfaces > Number required interfaces. Matching optional interfaces");
					matchScore = checkSetNullOrEmpty(optionalAllowedInterfaces) ? -1
							: (!optionalAllowedInterfaces.contains("*") && !optionalAllowedInterfaces.stream()
									.anyMatch(interfaceData -> inputInterfaces.contains(interfaceData))) ? -1 : 1;
					cs2Utils.dbgout(SelectViewSet._logger, "Additional input interfaces v/s optional interfaces: ",
							optionalAllowedInterfaces.stream().collect(Collectors.joining(", ")),
							" Match Score: ", Integer.toString(matchScore));
				}
			} else {
				cs2Utils.dbgout(SelectViewSet._logger, "Required Interfaces not Matched: Match Score =-1");
				matchScore = -1;
			}
			cs2Utils.dbgout(SelectViewSet._logger, "Required interfaces match end");
		} else {
			// With no required interfaces, an empty input or a "*" optional set scores 1;
			// otherwise at least one optional interface must appear in the input.
			cs2Utils.dbgout(SelectViewSet._logger, "Required interfaces not found, checking optional allowed interfaces only");
			matchScore = (checkSetNullOrEmpty(inputInterfaces)
					|| (!checkSetNullOrEmpty(optionalAllowedInterfaces) && optionalAllowedInterfaces.contains("*"))) ? 1
							: (checkSetNullOrEmpty(optionalAllowedInterfaces) && !checkSetNullOrEmpty(inputInterfaces)) ? -1
									: (optionalAllowedInterfaces.stream().anyMatch(interfaceData -> inputInterfaces.contains(interfaceData))
											? 1 : -1);
			cs2Utils.dbgout(SelectViewSet._logger, "Match optional allowed interfaces: ",
					optionalAllowedInterfaces.stream().collect(Collectors.joining(", ")), " ==> Match Score: ",
					Integer.toString(matchScore));
		}

		cs2Utils.dbgout(SelectViewSet._logger, "Match interfaces end");
		return matchScore;
	}

	int getMatchScore() { return matchScore;}

	protected ObjSpec_VSS build(matrix.db.Context context, JsonObject jObj) {
		super.build(context, jObj);
		this.requiredInterfaces = setInterfaces(jObj, "requiredInterfaces");
		// An absent optional key allows any extra interface, whereas an explicit [] allows none.
		this.optionalAllowedInterfaces = jObj.containsKey("optionalAllowedInterfaces")?setInterfaces(jObj, "optionalAllowedInterfaces"):new HashSet<String>(Arrays.asList("*"));
		return this;
	}

	@Override
	public int evaluateMatchScore(Object input) {
		// Resets the stored score so that a failed match never leaves the value from an earlier
		// call.
		int typeMatchScore = this.matchScore = -1;
		// The input must be an ObjSpec_InputJson, otherwise this throws ClassCastException.
		ObjSpec_InputJson jsonObj = (ObjSpec_InputJson) input;
		if (this.getService().equals(jsonObj.getService()) || this.getService().equals("*")) {
			cs2Utils.dbgout(SelectViewSet._logger, "Matching  Object Service: ", this.getService() , " == Input Service: ", jsonObj.getService());
			typeMatchScore = checkExactType(jsonObj.getType());
			if (typeMatchScore == -1) {
				typeMatchScore = checkTypeHierarchy(jsonObj.getTypeHierarchy());
			}
		} else {
			cs2Utils.dbgout(SelectViewSet._logger, "Matching  Object Service: ", this.getService() , " != Input Service: ", jsonObj.getService());
		}
		if (typeMatchScore != -1) {
			int interfaceScore = checkInterfaces(jsonObj.getInterfaces());
			// The interface score is only 0 or 1, so it never reaches the type bits; a type at
			// parent index 2 with an interface score of 1 gives (2 << 3) + 1 = 17.
			if (interfaceScore != -1) {
				// type score in the upper bits, interface score in the lowest bits
				this.matchScore = (typeMatchScore << 3) + interfaceScore;
			} else {
				this.matchScore = -1;
			}
		}
		return this.matchScore;
	}
	

}
