/*
 * Writes indented trace lines to the "ENOVersioning" slf4j logger. methodIn and methodOut raise
 * and lower the shared static depth, and both they and print draw that many dashes, so entry and
 * exit calls must be paired or later lines drift. Every public method returns at once when trace
 * is off, which means the depth only changes while tracing is on. Arguments are passed to slf4j as
 * {} placeholders, one for each field.
 */
package com.lanvebex.enovia.versioning.core.util;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Class in charge of dealing with trace
 *
 */
public class Trace {

	private static final XLogger  _log = XLoggerFactory.getXLogger("ENOVersioning");

	/**
	 *  Indent variable. Use for trace.
	 */
	private static int deep = 1;
	
	/**
	 * Trace when a method starts.
	 * @param objectOrClass object or simply a class.
	 * @param identifier method identifier
	 * @param fields parameters
	 */
	public static void methodIn(Object objectOrClass, String identifier, Object... fields) {
		// Because the depth changes only past this check, turning trace on between a methodIn and
		// its methodOut unbalances the indent.
		if(!_log.isTraceEnabled()) { return; }

		Class<?> clazz = getTargetClass(objectOrClass);
		StringBuilder builder = new StringBuilder();
		builder.append(buildClassAndMethodName(getClassName(clazz), identifier, true));
		builder.append(buildArguments(fields.length));
		// The depth is raised after the prefix is built, so the entry line uses the caller's depth
		// and nested lines get one more dash.
		deep++;
		_log.trace(builder.toString(), fields);		
	}

	/**
	 * Logs entry and exit together on one line marked "<-->", without indent and without changing
	 * the depth.
	 */
	public static void methodInOut(Object objectOrClass, String identifier, Object... fields) {
		if (!_log.isTraceEnabled()) {return;}
		
		Class<?> clazz = getTargetClass(objectOrClass);
		StringBuilder builder = new StringBuilder();
		builder.append("<--> " + getClassName(clazz) + "::" + identifier + buildArguments(fields.length));
		_log.trace(builder.toString(), fields);
	}

	public static void methodOut(Object objectOrClass, String identifier, Object... fields) {
		if(!_log.isTraceEnabled()) { return; }
		
		// The depth is lowered before the prefix is built, so the exit line lines up with its
		// entry. For example, at depth 1 methodIn prints "-> A::m" and sets 2, then methodOut sets
		// 1 and prints "<- A::m".
		deep--;
		Class<?> clazz = getTargetClass(objectOrClass);
		StringBuilder builder = new StringBuilder();
		builder.append(buildClassAndMethodName(getClassName(clazz), identifier, false));
		builder.append(buildArguments(fields.length));
		_log.trace(builder.toString(), fields);		
	}

	public static void print(String message, Object... fields) {
		if(!_log.isTraceEnabled()) { return; }
		
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < deep; i++) {
			builder.append("-");
		}
		builder.append("+ " + message);
		_log.trace(builder.toString(), fields);		
	}
	
	public static boolean enabled() {
		return _log.isTraceEnabled();
	}
	
	private static String getClassName(Class<?> clazz) {
		return clazz.getSimpleName();
	}

	/**
	 * A Class argument is used as it is, for static callers. Any other object gives its runtime
	 * class, so a subclass name is shown. Null throws NullPointerException.
	 */
	private static Class getTargetClass(Object objectOrClass) {
		Class<?> clazz = null;
		if (objectOrClass instanceof Class) {
			clazz = (Class) objectOrClass;
		} else {
			clazz = objectOrClass.getClass();
		}
		return clazz;
	}

	/**
	 * For example, at depth 2 entry gives "--> Foo::bar" and exit gives "<-- Foo::bar".
	 */
	private static String buildClassAndMethodName(String className, String identifier, boolean isIn) {
		StringBuilder builder = new StringBuilder();

		if (!isIn) {
			builder.append("<");
		}
		
		for (int i = 0; i < deep; i++) {
			builder.append("-");
		}

		if (isIn) {
			builder.append(">");
		} 
		
		builder.append(" " + className + "::" + identifier);
		
		return builder.toString();		
	}
	
	/**
	 * For example, length 3 gives "({} ,{} ,{} )" and 0 gives "()". slf4j fills each {} from the
	 * fields in order.
	 */
	private static String buildArguments(int length) {
		StringBuilder builder = new StringBuilder();
		builder.append("(");
		for (int i = 0; i < length; i++) {
			if (i != 0) {
				builder.append(",");
			}
			builder.append("{} ");
		}
		builder.append(")");
		return builder.toString();
	}
}
