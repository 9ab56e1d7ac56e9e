package com.lanvebex.enovia.compare;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Context;

/**
 * A use case from a selector file with its view set details and the score from the last
 * evaluateMatchScore call.
 */
class UseCase_VSS extends UseCase implements IEvalutate {

	// Role information
	private String[] applicableRoles = null;

	// Computed Match Score
	private int matchScore = -1;   

	// Min and Max Number of Objects for a given use case
	private int maxNumberOfObjects = 2;
	private int minNumberOfObjects = 2;

	private boolean isDefaultFile = false;
	private String viewSetMod = "";
	private String viewSetName = "";

	private JsonArray mainToolbarConfig = null;
	private String userSettingsModule  = "";


	// viewSetDef file name
	private String vssFileName  = null;

	// if = true then defaultPropertiesOnly
	private boolean isDefaultPropertiesOnly;
	// Use Case Number - used mainly for debug
	private int useCaseNum;
	private boolean isPreferredRole = false;


	/**
	 * Creates a Use Case specified as JSON component from ViewSetSelector file
	 * @param context
	 * @param ucJsonObj
	 * @param vssFilePath 
	 * @param viewSetMod 
	 * @param viewSetName 
	 * @param mainToolbarConfig 
	 * @param userSettingsModule 
	 * @param isDefaultFile
	 * @param useCaseNum
	 */
	UseCase_VSS(Context context, JsonObject ucJsonObj, String vssFilePath, 
			String viewSetMod, String viewSetName, 
			JsonArray mainToolbarConfig, String userSettingsModule, 
			boolean isDefaultFile, int useCaseNum) {
		super(context,  ucJsonObj, Source.VIEW_SET_JSON);

		int sepIndex = vssFilePath.contains("/")   ? vssFilePath.lastIndexOf("/") 
				: vssFilePath.contains("\\")  ? vssFilePath.lastIndexOf("\\") 
						: -1 ;

						this.vssFileName = vssFilePath.substring(sepIndex+1);;
						this.isDefaultFile = isDefaultFile;
						this.viewSetMod =  viewSetMod;
						this.viewSetName = viewSetName;			
						this.mainToolbarConfig = mainToolbarConfig;
						this.userSettingsModule = userSettingsModule;



						// Both bounds default to 2, so without them only two-object inputs match.
						this.minNumberOfObjects = ucJsonObj.containsKey("minNumberOfObjects")  ? 
								ucJsonObj.getInt("minNumberOfObjects") : 2 ; 

								this.maxNumberOfObjects =  ucJsonObj.containsKey("maxNumberOfObjects")  ? 
										ucJsonObj.getInt("maxNumberOfObjects") : 2 ; 

										this.isDefaultPropertiesOnly = ucJsonObj.containsKey("defaultPropertiesOnly")  ? 
												ucJsonObj.getBoolean("defaultPropertiesOnly") : false ; 

												this.useCaseNum = useCaseNum;

	}

	/**
	 * Returns the Match Score between the given viewSetSelector use case
	 * and the input Use Case, or -1 if they do not match.
	 * The lowest bit is set for a use case from a default file; the highest
	 * object type score is added shifted left by one.
	 */
	@Override	
	public int evaluateMatchScore(Object obj) {
		// input is always UsesCase_InputJson
		cs2Utils.dbgout(SelectViewSet._logger,
				"~~~~~~~~~~~~~~~~~~~~~~~~~~~~Evaluating Match: File Name - ", vssFileName, ", Module Name - ", viewSetMod, ", View Set Name - ", viewSetName,
				" Use Case #", Integer.toString(useCaseNum), 
				"~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
		// Throws ClassCastException for any other input type.
		UseCase_InputJson inputUseCase = (UseCase_InputJson)obj;
		boolean  isRoleMatched = false;
		matchScore = -1;
		isPreferredRole = false;

		if (getApp().equals(inputUseCase.getApp())) {
			cs2Utils.dbgout(SelectViewSet._logger,
					"Matched VSS - ", vssFileName, " Use Case App:", this.getApp(), " == Input Use Case App:", inputUseCase.getApp());
			// First check if the matching use case has the input use case preferred role
			if ( (inputUseCase.getPreferredRole() != null) &&
					(this.getRoles().contains(inputUseCase.getPreferredRole()))) {
				isRoleMatched = true;
				cs2Utils.dbgout(SelectViewSet._logger,
						"Matched VSS - ", vssFileName, " Use Case Roles:", this.getRoles().stream().collect(Collectors.joining(", ")), " == Input Use Case Preferred Role:", inputUseCase.getPreferredRole());
				isPreferredRole = true;
				applicableRoles = new String[]{inputUseCase.getPreferredRole()};
				// Bit 0 marks a default file; scores from such files sort after equal ones from
				// other files.
				matchScore = isDefaultFile ? 1 : 0;
				cs2Utils.dbgout(SelectViewSet._logger, "Match Score After Role Match - ", vssFileName, ": ", Integer.toString(matchScore));
			} 

			// If Role can still match
			if (!isRoleMatched) {
				cs2Utils.dbgout(SelectViewSet._logger,
						"Matching VSS - ", vssFileName, " Use Case Roles:", this.getRoles().stream().collect(Collectors.joining(", ")), " != Input Use Case Preferred Role:", inputUseCase.getPreferredRole());
				HashSet<String> clonedSet = new HashSet<>(this.getRoles());
				Set<String> matchedRoles = new HashSet<>(inputUseCase.getRoles());
				matchedRoles.retainAll(clonedSet);

				// No common role leaves matchScore -1, which skips the object check.
				if (matchedRoles.size() > 0) {
					cs2Utils.dbgout(SelectViewSet._logger,
							"Matched VSS-", vssFileName,  " Use Case Roles:", this.getRoles().stream().collect(Collectors.joining(", ")), " == Input Use Case Other Roles:" , inputUseCase.getRoles().stream().collect(Collectors.joining(", ")));
					matchScore = isDefaultFile ? 1 : 0;
					cs2Utils.dbgout(SelectViewSet._logger, "Match Score After Role Match - ", vssFileName, ": ", Integer.toString(matchScore));
					applicableRoles = (String[])matchedRoles.stream().toArray(String[]::new);
					
				} else {
					cs2Utils.dbgout(SelectViewSet._logger, "Not Matched VSS - ", vssFileName, " Use Case Roles:", this.getRoles().stream().collect(Collectors.joining(", ")), " != Input Use Case Other Roles:" , inputUseCase.getRoles().stream().collect(Collectors.joining(", ")));	
				}
			} 


			// A role matched - check for objects matching
			if (matchScore != -1) {				
				int inputUseCaseSize = inputUseCase.getObjSpecs().size();
				// first check if number of objects are within min and max range
				cs2Utils.dbgout(SelectViewSet._logger, "------------------------------------------------Matching Types -----------------------------------"	);	

				// A negative max means no upper bound; max 0 rejects every input.
				if (inputUseCaseSize < minNumberOfObjects ||
						(this.maxNumberOfObjects >=0 && 
						(this.maxNumberOfObjects==0 || inputUseCaseSize > this.maxNumberOfObjects))) {
					cs2Utils.dbgout(SelectViewSet._logger
							, "No Match VSS", vssFileName, " Use Case Number of Objects Min-", Integer.toString(minNumberOfObjects), "Max-", Integer.toString(maxNumberOfObjects), " != Input Use Case Number of Objects:", Integer.toString(inputUseCaseSize));
					matchScore = -1;
				} else {
					// Match and collect scores for all objects
					int aggScore = -1;
					int currScore = -1;
					// check if both objects can be matched with different object structures
					boolean disallowRepetition = (inputUseCaseSize == 2) && (this.getObjSpecs().size() == 2);
					// needed for the case when disallowRepetition is true
					ObjSpec_VSS prevVssObjSpec = null;
					// Check if each object matches
					for (ObjSpec inputObjSpec: inputUseCase.getObjSpecs()) {
						currScore = -1;
						for (ObjSpec vssObjSpec: this.getObjSpecs()) {
							currScore = ((ObjSpec_VSS)vssObjSpec).evaluateMatchScore(inputObjSpec);

							if (currScore >= 0) {
								if (disallowRepetition) {
									if (prevVssObjSpec == null) {
										prevVssObjSpec = (ObjSpec_VSS)vssObjSpec;
										break;
									} else if (prevVssObjSpec != (ObjSpec_VSS)vssObjSpec) {
										break;
									} else {								
										// Same spec as the first input: this candidate is rejected
										// and the search goes on.
										currScore = -1;
									}
								}
								else {
									break;
								}
							}
						}

						// Every input object must match some spec; one miss fails the use case.
						if (currScore < 0) {
							aggScore = -1; // dont proceed
							break;
						} else {
							// take highest of all

							if (aggScore == -1) {
								aggScore = currScore;
							} else if (currScore > aggScore ) {
								aggScore = currScore;
							}
						}
					}

					// Type score shifted left by one keeps bit 0 for the default-file flag.
					// Example: default file (1) and best type score 3 give 1 + 6 = 7.
					matchScore = aggScore < 0 ?  -1 : matchScore + (aggScore << 1) ;
					cs2Utils.dbgout(SelectViewSet._logger, "Match Score after type-interface match ", vssFileName,  Integer.toString(matchScore));


				}
			}
		} else {
			matchScore = -1; // Do not proceed	
		} 

		cs2Utils.dbgout(SelectViewSet._logger, "Net Match Score: " + Integer.toString(matchScore));	
		return matchScore;
	}



	/**
	 * Returns match score
	 */
	int getMatchScore() {
		return matchScore;
	}

	/**
	 * Return true if this is a defaultPropertiesOnly use case
	 */
	boolean isDefaultPropertiesOnly() {
		return isDefaultPropertiesOnly;
	}

	/**
	 * If this use case matched with the preferred Role
	 *
	 */
	boolean hasPreferredRole() {
		return isPreferredRole;
	}
	
	/**
	 * Adjusts the match score with Role - the given bit is added when this use case did not match the preferred Role
	 * @param roleBit - bit to be set
	 */
	void adjustMatchScoreWithRole(int roleBit) {		
		cs2Utils.dbgout(SelectViewSet._logger, this.toString(),  "Match Score BEFORE Role Adjustment: ", Integer.toString(this.getMatchScore()));
		// Preferred-role matches get nothing added, so they rank ahead of others once sorted
		// ascending.
		matchScore = matchScore + ((isPreferredRole ? 0 : 1) << roleBit);
		cs2Utils.dbgout(SelectViewSet._logger, this.toString(),  "Match Score AFTER Role Adjustment: ", Integer.toString(this.getMatchScore()));
	}

	JsonObject createResponeJsonObject() {
		JsonObjectBuilder job = Json.createObjectBuilder();

		job.add("viewSetMod", this.viewSetMod);
		job.add("viewSetName", this.viewSetName);
		job.add("eval", this.matchScore);
		job.add("mainToolbarConfig", this.mainToolbarConfig);
		job.add("userSettingsModule", this.userSettingsModule);
		job.add("defaultPropertiesOnly", this.isDefaultPropertiesOnly);

		JsonArrayBuilder ab = Json.createArrayBuilder();
		// applicableRoles is null for a use case that never matched, which throws here; only
		// matched ones reach this point.
		for (String role: this.applicableRoles) {
			ab.add(role);
		}
		job.add("applicableRoles", ab.build());
		job.add("includesPreferredRole", isPreferredRole);

		// Selector file details go into the reply only in ODT mode.
		if (cs2Utils.isODTMode()) {
			job.add("vssFileName", this.vssFileName);
			job.add("isDefaultFile", this.isDefaultFile);
		}

		return job.build();

	}



	@Override
	public String toString() {
		return "View Set Selector File Name: " + vssFileName + " && View Set Module: " + this.viewSetMod + " && View Set Name : " +  this.viewSetName;
	}

}
