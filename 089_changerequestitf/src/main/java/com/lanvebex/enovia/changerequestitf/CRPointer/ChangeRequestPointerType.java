package com.lanvebex.enovia.changerequestitf.CRPointer;

/**
 * Enumeration of the ChangeRequest Pointer Types (these types are physical ! they represent a physical relationship type in database)
 * NOTE : we distinguish them from "concrete types" (=hierarchical types) in database. They don't really represents theses "concrete" types
 * but the connection they have between a ChangeRequest Object and others objects
 */
public enum ChangeRequestPointerType {

    /**
     * Each value stands for a distinct relationship kind from a ChangeRequest; a switch over it
     * must cover all three.
     */
    AFFECTED_ITEM, CONTEXT_ITEM, REPORTED_AGAINST;
}
