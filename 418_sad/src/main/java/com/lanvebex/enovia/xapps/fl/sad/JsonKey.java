/*
 * Shared string constants naming the keys and values of the JSON exchanged by the xSystemDesign
 * services. Each constant's value is spelled exactly like its identifier, so code can use a key
 * without retyping the literal and a typo fails at compile time.
 */
package com.lanvebex.enovia.xapps.fl.sad;

/**
 * xSystemDesign JSON sub keys and values
 */
public interface JsonKey {
    String id = "id";
    String value = "value";
    String status = "status";
    String message = "message";
    String referenceID = "referenceID";
    String instanceID = "instanceID";
    String logicalRefType = "logicalRefType";
    String items = "items";
    String architectureNumbers = "architectureNumbers";
    /**
     * This singular, capitalised key is distinct from architectureNumbers on the line above, and
     * the two are not interchangeable.
     */
    String ArchitectureNumber = "ArchitectureNumber";
    String copyArchitectureNumberToTitle = "copyArchitectureNumberToTitle";
    String SelectionContext = "SelectionContext";
    String ReferenceContext = "ReferenceContext";
    String LinkedSystem = "LinkedSystem";
    String LinkedSystemTitle = "LinkedSystemTitle";
    String ListSelectedInstances = "ListSelectedInstances";
    String ListNewInstances = "ListNewInstances";
    String architectureIdColumn = "architectureIdColumn";
    /**
     * JSON keys are case-sensitive, so type here and Type further down are separate keys; use the
     * one whose case matches the payload being read or written.
     */
    String type = "type";
    String addRefRef = "addRefRef";
    String removeRefRef = "removeRefRef";
    String discipline = "discipline";
    String item = "item";
    String key = "key";
    String label = "label";
    String editable = "editable";
    String required = "required";
    String ImplementLinkID = "ImplementLinkID";
    String ItemRoot = "ItemRoot";
    String DisciplineRoot = "DisciplineRoot";
    String DisciplineInstances = "DisciplineInstances";
    String ImplementLinks = "ImplementLinks";
    String occoccID = "occoccID";
    String refrefID = "refrefID";
    String proposedSolutions = "proposedSolutions";
    String replaceWith = "replaceWith";
    String otherReference = "otherReference";
    String newReference = "newReference";
    String newRevision = "newRevision";
    String newBranch = "newBranch";
    String otherRevision = "otherRevision";

    /**
     * parentID, parentIdSBS and parentIdDisciplineSystem are three separate keys that differ only
     * in suffix, so each must be used for its own field.
     */
    String parentID = "parentID";
    String parentIdSBS = "parentIdSBS";
    String parentIdDisciplineSystem = "parentIdDisciplineSystem";
    String Type = "Type";
    String Relationship = "Relationship";
    String TypeNLS = "TypeNLS";
    String RelationshipNLS = "RelationshipNLS";
    String Hierarchy = "Hierarchy";
    String SelectedReferences = "SelectedReferences";
    String ProposedITEMs = "ProposedITEMs";
    String ProposedITEMsFilteredForSelectedInstance = "ProposedITEMsFilteredForSelectedInstance";
}
