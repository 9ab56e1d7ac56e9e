package com.lanvebex.enovia.xapps.flp.util.config;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import matrix.db.Context;

/**
 * Holds the current evolution, projected evolution and variant strings of one instance. Values are
 * stored exactly as given, including null.
 */
public class InstanceEffectivity {
	private boolean hasEffectivity = false;
	private String currentEvolution = "";
	private String projectedEvolution = "";
	private String variant = "";

	/**
	 * Factory api to return instance of InstanceEffectivity
	 * @param context
	 * @param currentEvol
	 * @param projectedEvol
	 * @param variant
	 * @return
	 * @throws ENOXException
	 */
	public static InstanceEffectivity geInstanceEffectivity(Context context,
			String currentEvol,
			String projectedEvol,
			String variant) throws ENOXException {

		return  new InstanceEffectivity(context, currentEvol, projectedEvol, variant);
	}

	/**
	 * Flag indicating if instance with effectivity or not
	 * @return true if instance has any of effectivity, false otherwise
	 */
	public boolean hasEffectivity() {
		return hasEffectivity;
	}

	/**
	 * Indicate current evolution string representation
	 * empty if the instance has not current evolution
	 * @return
	 */
	public String getCurrentEvolution() {
		return currentEvolution;
	}

	/**
	 * Indicate projected evolution string representation
	 * empty if the instance has not projected evolution
	 * @return
	 */
	public String getProjectedEvolution() {
		return projectedEvolution;
	}

	/**
	 * Indicate variant
	 * empty if the instance has not variant
	 * @return
	 */
	public String getVariant() {
		return variant;
	}

	private InstanceEffectivity(Context context,
			String currentEvol,
			String projectedEvol,
			String variant) {
		// True when at least one of the three strings is neither null nor empty. For example, ("",
		// "", "V1") gives true and ("", null, "") gives false.
		this.hasEffectivity = !isEmptyString(currentEvol)
				|| !isEmptyString(projectedEvol)
				|| !isEmptyString(variant);

		this.variant = variant;
		this.currentEvolution = currentEvol;
		this.projectedEvolution = projectedEvol;
	}


	private boolean isEmptyString(String o ) {
		return ENOXMiscTools.isNullOrEmpty(o);
	}

}
