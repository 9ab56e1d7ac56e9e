/*
 * Maps each disposition kind to the fixed name it carries in the database, and turns such a name
 * back into its constant.
 */
package com.lanvebex.enovia.disposition;

public enum DispositionType {

	FIX("OOTB Fix Disposition"), NO_FIX("OOTB NoFix Disposition"), DOCUMENT("OOTB Document Disposition"), NOT_IMPACTED(
			"OOTB NotImpacted Disposition"), NONE("OOTB None Disposition");

	private String _dbName;

	private DispositionType(String dbName) {
		this._dbName = dbName;
	}

	public String getDbName() {
		return this._dbName;
	}

	/**
	 * A linear, case-sensitive scan; a null or unknown name matches nothing and throws
	 * IllegalArgumentException.
	 */
	public static DispositionType getDispositionType(String dbName) {
		for (DispositionType type : DispositionType.values()) {
			if (type.getDbName().equals(dbName)) {
				return type;
			}
		}
		throw new IllegalArgumentException("Type is not registered in the database : " + dbName);
	}
}
