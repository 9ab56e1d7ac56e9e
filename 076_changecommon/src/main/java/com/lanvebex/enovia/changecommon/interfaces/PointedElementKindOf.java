package com.lanvebex.enovia.changecommon.interfaces;

	/**
	 * Handle the kind of the pointed element<br>
	 */
	public enum PointedElementKindOf {
		/**
		 * Separates handlers that wrap a business object from those that wrap a relationship.
		 */
		BUSINESS_OBJECT,
		RELATIONSHIP
	};
