package com.lanvebex.enovia.changerequestitf.CHAPointer;

/**
 * Enumeration of the ChangeAnalysis Pointer Types (these types are physical ! they represent a physical relationship type in database)
 * NOTE : we distinguish them from "concrete types" (=hierarchical types) in database. They don't really represents theses "concrete" types but the connection they have between a ChangeAnalysis Object and others objects
 */
public enum ChangeAnalysisPointerType {
    
    /**
     * Only two pointer kinds exist for a ChangeAnalysis; a switch over this enum must handle both,
     * and adding a value means a new relationship kind.
     */
    IMPACT_BASIS, IMPACTED_ITEM;
}
