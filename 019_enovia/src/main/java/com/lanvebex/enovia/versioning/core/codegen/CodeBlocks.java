package com.lanvebex.enovia.versioning.core.codegen;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCoreException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * basic representation of a revision code
 */

public class CodeBlocks {
	
	/**
	 * static logger for class.
	 */
	private static final XLogger				_log			= XLoggerFactory.getXLogger("ENOVersioning");

	/**
	 * Generic Code computed by the generator. Each elements of the code are user for diverse purpose but are not fixed by the model. They're filled by group generator or Primary if group is missing
	 */
	public String group   = null;

	/**
	 * Generic Code computed by the generator. Each elements of the code are user for diverse purpose but are not fixed by the model
	 */
	public String primary   = null;

	/**
	 * Generic Code computed by the generator. Each elements of the code are user for diverse purpose but are not fixed by the model
	 */
	public String secondary = null;

	/**
	 * Generic Code computed by the generator. Each elements of the code are user for diverse purpose but are not fixed by the model
	 */
	public String minor     = null;

	/**
	 * Delimiter used for Minor part
	 */
	public String delimPolicy = null;

	/**
	 * Delimiter used for other parts (furnished by the instantiate types which have global impact compare to delimiter policy)
	 */
	public String delimBlock = null;

	/**
	 * Basic constructor when the code parts are provided externally by the call, mainly used by code generators.
	 * @param group The Group part
	 * @param pri The Primary part
	 * @param sec the Secondary part
	 * @param min the Minor part
	 * @param delPolicy the delimiter from policy used for Minor part
	 * @param delBlock the delimiter used for other parts
	 */
	public CodeBlocks(String group, String pri, String sec, String min, String delPolicy, String delBlock) {
		this.group   = group;
		this.primary   = pri;
		this.secondary = sec;
		this.minor     = min;
		this.delimPolicy = delPolicy;
		this.delimBlock = delBlock;
	}

	/**
	 * Specific constructor in which the parts are parsed from an existing code value depending of various parameters furnished at runt-time (versioning type & policy in effect)
	 * @param val Value of the code to parse
	 * @param needMin definition indicating if the codeModel defined by the TNR in effect require a Minor sequence part: boolean
	 * @param needSec bit mask indicating which blocks (group, primary, secondary) the codeModel defined by the TNR in effect requires: int
	 * @param delimPol delimiter used in the policy in effect for the version: string
	 * @param delimBlock delimiter used in the versioning type in effect: string
	 * @throws ENOVersioningCoreException On error
	 */
	public CodeBlocks(final String val, boolean needMin, int needSec, String delimPol, String delimBlock) throws ENOVersioningCoreException {
		_log.trace("--> CodeBlocks::CodeBlocks(<{}> - <{}> - <{}> - <{}> - <{}>)", val, needMin, needSec, delimPol, delimBlock);

		String	revCode = val;
		delimPolicy = delimPol;
		this.delimBlock  = delimBlock;

		// Everything up to and including the last '$' is dropped, so "a$b$C.3" parses as "C.3". A
		// '$' at index 0 is kept, because only positions above 0 count.
		int natSep = revCode.lastIndexOf("$");
		if (natSep>0)
		{
			revCode = revCode.substring(natSep+1);
			_log.trace("after site & conflict removal: {}", revCode);
		}

		// Parse the minor part
		if (needMin) {

			// The split is on the last policy delimiter, so earlier occurrences stay in the major
			// part. The one-character skip below assumes the delimiter is a single character.
			final int sepMin = revCode.lastIndexOf(delimPolicy);

			// When a minor part is required, a code without the policy delimiter is rejected here,
			// before any block parsing.
			if (sepMin<0)
				throw new ENOVersioningCoreException("ERROR: Missing minor version # part");

			minor = revCode.substring(sepMin + 1);
			revCode   = revCode.substring(0, sepMin);

			_log.trace("Split Major: {}  and Minor: {}", revCode,minor);
		}

		// Blocks are split on the last block delimiter. With delimiter "." and minor already
		// removed, "A.B.3" gives "A.B" on the left and "3" on the right.
		final int sepLoc = revCode.lastIndexOf(delimBlock);
		if (sepLoc<0) {
			// No delimiter in use
			primary = revCode;
			_log.trace("No block delimiter, Primary: {}", primary);
			// Bit 2 means a secondary is mandatory, so an undelimited code fails. A code needing
			// only bit 4 (group) falls through with everything in primary.
			if ((needSec & 2) != 0 ) {
				_log.trace("Primary and Secondary is expected so raises an error");
				throw new ENOVersioningCoreException("NonLinearVersioning.Error.RevisionSequence.InvalidSequenceDefinition", val);
			}
		}
		else if ((needSec & 8) != 0) {

			// We choose to check for the secondary when delimiter is in use. It's important to bear in mind that it's what let predict using the same sequence generator for 2
			// different configuration with and without the secondary part. Only the secondary part is optional.
			primary = revCode.substring(0, sepLoc);
			secondary = revCode.substring(sepLoc+1);
			final int sepGr =  primary.lastIndexOf(delimBlock);
			// Only a delimiter after index 0 creates a group. A leading delimiter leaves it inside
			// primary.
			if (sepGr>0) {
				group = primary.substring(0, sepGr);
				primary = primary.substring(sepGr+1);
				_log.trace("Split Group: {} and Primary: {} and Secondary {}", group, primary, secondary);
			} else if ((needSec & 4) != 0) {
				group = primary;
				primary = secondary;
				secondary = null;
				_log.trace("Split Group: {} and Primary: {} no secondary found", group, primary);
			}
			else 
				_log.trace("Split Primary: {} and Secondary: {}", primary, secondary);

		}
		else if (( needSec & 2 ) != 0) {
			primary = revCode.substring(0, sepLoc);
			// We have a second part
			secondary = revCode.substring(sepLoc+1);
			_log.trace("Split Primary: {} and Secondary: {}", primary, secondary);
		}
		else if (( needSec & 4 ) != 0) {
			group = revCode.substring(0, sepLoc);
			// We have a second part
			primary = revCode.substring(sepLoc+1);
			_log.trace("Split Group: {} and Primary: {}", group, primary);
		}
		else
		{
			// revision only requires a single sequence, then we don't take care of the div if ever found
			primary = revCode;
			_log.trace(" ==> Only Primary block expected (even if delimiter has been found): '{}' / '{}' / '{}' / '{}'", group, primary, secondary, revCode);
		}

		// Any secondary that is kept must parse as an integer of at least 1. For example "0", "-2"
		// or "x" all raise the sequence definition error.
		if (null != secondary) {
			int secVal = -1;
			try {
				secVal = Integer.parseInt(secondary);
			}
			catch (final NumberFormatException nfe) {
				// A non numeric value is not accepted in secondary
				throw new ENOVersioningCoreException("NonLinearVersioning.Error.RevisionSequence.InvalidSequenceDefinition", val);
			}
			if (secVal<=0)
				// A < 1 value is not accepted in secondary
				throw new ENOVersioningCoreException("NonLinearVersioning.Error.RevisionSequence.InvalidSequenceDefinition", val);
		}
		// The trace format has five placeholders but only four arguments, so the last one prints
		// literally.
		_log.trace("<-- CodeBlocks::CodeBlocks( Group: <{}> Primary <{}> Secondary <{}> Minor <{}> - <{}>)", this.group, this.primary, this.secondary, this.minor);

	}

	/**
	 * get the string representation of the object.
	 * An empty number will return <b>null</b> (consistent with the fact
	 * the object is empty as well).
	 * @return a String, the string representation
	 */
	@Override
	public String toString()
	{
		// primary part user for both code presence & code length
		if (null == primary || primary.isEmpty()) 
			return null;
		else {
			StringBuilder result = new StringBuilder();
			// Group and secondary are joined with delimBlock and minor with delimPolicy. This
			// mirrors how the parsing constructor splits them, so group "G", primary "A",
			// secondary "2" and minor "3" with "." and "-" give "G.A.2-3".
			if (null != group && !group.isEmpty())
				result.append(group).append(delimBlock);
			result.append(primary);
			if (null != secondary && !secondary.isEmpty())
				result.append(delimBlock).append(secondary);
			if (null != minor && !minor.isEmpty())
				result.append(delimPolicy).append(minor);
			return result.toString();
		}
	}
}
