package com.lanvebex.enovia.changeaction.webservice.entities;

import javax.json.JsonObject;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 *
 * The Class FlowdownJSONHOLDER.
 * This class can be used for web services from / to JSON format
 */
public class FlowdownJSONHOLDER {

	/**
	 * The logger is registered under ChangeActionJSONHolder, so output from this class appears
	 * under that name.
	 */
	private static final XLogger _log = XLoggerFactory.getXLogger(ChangeActionJSONHolder.class);

	/** The Json String. */
	String _json = null;

	/** The Flowdown root object. */
	JsonObject _FlowdownRoot = null;
}
