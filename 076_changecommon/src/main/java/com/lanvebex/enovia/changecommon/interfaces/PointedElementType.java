package com.lanvebex.enovia.changecommon.interfaces;

	/**
	 * Handle the type of the pointed element<br>
	 */
	public enum PointedElementType {
		/**
		 * Tells which store a resource handler points into.
		 */
		LEGACY_3DSPACE,
		NEW_MIB,
		CSD
	};
