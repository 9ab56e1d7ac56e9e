package com.lanvebex.enovia.compare;

/**
 * Tells UseCase which ObjSpec subtype to build for each entry in typeInfoArray.
 */
enum Source {
	VIEW_SET_JSON, // Use case spec from a view set selector file
	INPUT_JSON // Input use case spec from the SelectViewSet request
}
