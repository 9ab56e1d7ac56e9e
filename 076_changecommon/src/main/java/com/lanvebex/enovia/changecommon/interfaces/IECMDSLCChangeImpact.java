package com.lanvebex.enovia.changecommon.interfaces;

/**
 * Defining the minimum set of mandatory attributes to define a change impact structure.
 *
 *
 */

public interface IECMDSLCChangeImpact {

		// DSLC Attributes
		// Impact Of the Change (Create, Modify, Deprecated)
		public String getImpactType();

		// type of the Change Object
		public String getChangeType();

		// pid of the Change Object
		public String getChangePid();
	}
