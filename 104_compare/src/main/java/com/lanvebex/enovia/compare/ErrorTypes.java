/*
 * Lists two error categories, one for view set loading and one for input JSON.
 */
package com.lanvebex.enovia.compare;

enum ErrorTypes {
	VIEW_SET_LOAD_ERROR,
	INPUT_JSON,
	;

}
