package com.lanvebex.enovia.pno.constants;

import java.util.Arrays;
import java.util.Locale;

/**
 * Constants shared by the people-and-organization services.
 */
public final class CommonConstants {

	private CommonConstants() {
	}

	/**
	 * The values a plant or department country may take: the English names of the ISO 3166 countries.
	 */
	public static final class AttributeCountryValues {

		/**
		 * Built once, at class load, from the JDK's country codes and English display names, so
		 * the names follow the running JDK.
		 */
		public static final String[] COUNTRIES = Arrays.stream(Locale.getISOCountries())
				.map(code -> new Locale("", code).getDisplayCountry(Locale.ENGLISH))
				.toArray(String[]::new);

		private AttributeCountryValues() {
		}
	}
}
