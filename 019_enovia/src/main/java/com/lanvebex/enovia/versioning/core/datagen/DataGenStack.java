package com.lanvebex.enovia.versioning.core.datagen;

/**
 * 
 * DataGenStack declaration for the whole versioning core datagen environment
 *
 */

public enum DataGenStack {
	
	// ER
	
	ReviseER,
	/**
	 * Constants are grouped by the kind of data they generate; the grouping comments are the only
	 * structure.
	 */
	ReviseMinorER,
	ReviseMajorER,
	CloneForReviseER,
	CloneForReviseERPartial,
	CloneER,
	CloneERPartial,
	
	// IRPC
	
	ReviseMajorIRPC,
	ReviseLastMajorIRPC,
	ReviseIntoMajorIRPC,
	ReviseMinorIRPC,
	ReviseLastMinorIRPC,
	ReviseIntoMinorIRPC,
	CloneForReviseIRPC,
	CloneIRPC,
	CloneForReviseIRPCPartial,
	CloneIRPCPartial,
	CloneIRPCNone,
	
	// Derivation
	
	ProductDerivation,
	ManufPlanDerivation,
	
	// Document DataGen Stacks
	
	CloneDocument,
	ReviseDocument,
	
	// MIB DataGen Stacks
	
	ReviseMIB,
	CloneMIB,

	// Misc
	
	NoOperation
}
