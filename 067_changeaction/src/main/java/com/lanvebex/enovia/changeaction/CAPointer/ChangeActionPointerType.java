/*
 * Enumerates three pointer kinds; every XProposedChangeKey reports PROPOSED_CHANGE as its kind.
 */
package com.lanvebex.enovia.changeaction.CAPointer;

/**
 * Type of Pointer
 */

public enum ChangeActionPointerType {
    PROPOSED_CHANGE,
    REFERENTIAL_ITEM,
    CONTEXT_ITEM
}
