package com.lanvebex.enovia.changeorder.query.clause;

import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderQueryParameters;

/**
 * The Enum XChangeOrderStatusClauses.
 */
public enum XChangeOrderStatusClauses
{
	
	/** The active. */
	ACTIVE,
	
	/** The draft. */
	DRAFT,
	
	/** The in work. */
	INWORK,
	
	/** The in approval. */
	INAPPROVAL,
	
	/** The approved. */
	APPROVED,
	
	/** The complete. */
	COMPLETE,
	
	/** The cancelled. */
	CANCELLED,
	
	/** The inactive. */
	INACTIVE;

	/**
	 * Maps each old status to the status of the same name; a null argument throws
	 * NullPointerException at the switch.
	 */
	@Deprecated
	public static XChangeOrderStatusClauses translateFromOldEnum(IChangeOrderQueryParameters.ChangeOrderStatusClauses sc) {
		switch (sc) {
		case ACTIVE:
			return ACTIVE;
		case APPROVED:
			return APPROVED;
		case CANCELLED:
			return CANCELLED;
		case COMPLETE:
			return COMPLETE;
		case DRAFT:
			return DRAFT;
		case INACTIVE:
			return INACTIVE;
		case INAPPROVAL:
			return INAPPROVAL;
		case INWORK:
			return INWORK;
		default:
			// Reached only for old statuses with no counterpart here, so callers receive null
			// rather than a default status.
			return null;
		}
	}
}
