/*
 * Shared string constants naming JSON request and response fields and parameter keys for the
 * architecture-number code. ArchitectureNumberUtil reads referenceID and instanceID through them
 * when it builds reference/instance pairs. As interface fields, all of them are implicitly public,
 * static and final, so the declared modifiers add nothing and the values can be used anywhere
 * without an instance.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.util;

public interface JsonKey {

    final static String status                              = "status";
    final static String message                             = "message";

	/**
	 * In getRefInsPairs, referenceID must be present on each element, while instanceID may be
	 * absent and then yields null.
	 */
	final static String referenceID                         = "referenceID";
	final static String instanceID                          = "instanceID";
	final static String shellInsertion                      = "shellInsertion";
	final static String logicalRefType                      = "logicalRefType";

	final static String architectureNumbers                 = "architectureNumbers";
	final static String ArchitectureNumber                  = "ArchitectureNumber";
	final static String ArchitectureNumberTokens            = "ArchitectureNumberTokens";

	/**
	 * These keys share names with the parameterization settings, such as frozen-reference editing
	 * and CS-group unicity, that gate the editability checks.
	 */
	final static String copyArchitectureNumberToTitle       = "copyArchitectureNumberToTitle";
	final static String forbidFrozenReferenceEdit       = "forbidFrozenReferenceEdit";
	final static String checkArchitectureNumberUnicity      = "checkArchitectureNumberUnicity";
	final static String checkUnicityByCSGroup      			= "checkUnicityByCSGroup";
	final static String csGroupingByGroupName      			= "csGroupingByGroupName";
	final static String csGroupingByCSName      			= "csGroupingByCSName";

	final static String SelectionContext 					= "SelectionContext";
	final static String ReferenceContext 					= "ReferenceContext";

	final static String LinkedSystem 					    = "LinkedSystem";
	final static String LinkedSystemTitle 					= "LinkedSystemTitle";

	final static String ListSelectedInstances 				= "ListSelectedInstances";
	final static String ListNewInstances 					= "ListNewInstances";

	final static String architectureIdColumn 				= "architectureIdColumn";

	final static String addRefRef 			                = "addRefRef";

	final static String configurationInfo 			        = "configurationInfo";
	final static String canCopyEffectivity 			        = "canCopyEffectivity";
	final static String canApplyConfiguration 			    = "canApplyConfiguration";

	final static String models 			                    = "models";
	final static String itemModels 			                = "itemModels";
	final static String disciplineModels 			        = "disciplineModels";

	final static String changeControlInfo 		            = "changeControlInfo";
	final static String itemChangeControl 		            = "itemChangeControl";
	final static String disciplineChangeControl 		    = "disciplineChangeControl";

	final static String key 		                        = "key";
	final static String label 		                        = "label";
	final static String editable 		                    = "editable";
	final static String required 		                    = "required";

	/**
	 * Keys pairing a P instance and P reference with an L reference ID.
	 */
	final static String PInstanceID			 		    = "PInstanceID";
	final static String PReferenceID			 		    = "PReferenceID";
	final static String LReferenceID			 		    = "LReferenceID";



	/**
	 * Response key whose name matches the check methods that return per-ID lists of AN_CHECK
	 * errors.
	 */
	final static String checkArchitectureNumberEditabilityErrors       = "checkArchitectureNumberEditabilityErrors";

}
