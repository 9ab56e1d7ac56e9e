/*
 * Plain enum of constant names with no fields, constructors or methods, so code can only compare
 * or switch on the constants themselves.
 */
package com.lanvebex.enovia.versioning.core.handler;

/**
 * 
 * Data tags for data generation
 *
 */
public enum DataTag {
	MIB, MIBranch, MIBContent, MIBIteration,
	IRPC, Products, ManufPlan, Document, VPMReference, VPMRepReference, DisallowDoc, LastAuthorized, Extensible, Specializable, Abstract, CadVpm, CadFamily, ItemVersion, Model, MPMaster, CustomizedType,
	PLMCoreRepRef, NLV, Hybrid, MajorOnly, MinorOnly, MajorMinor, NoRevision, CFGITEM,XREVISION
}
