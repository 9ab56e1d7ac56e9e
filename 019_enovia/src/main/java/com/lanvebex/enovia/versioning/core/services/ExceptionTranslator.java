/*
 * Converts failures from kernel calls, clone/revise operations, runtime errors, configuration
 * errors and MQL commands into ENOVersioningCheckException instances that carry a message key and
 * its arguments. Each overload is static and stateless; the only shared member is the logger,
 * which gates stack-trace printing on trace level. The MatrixException path scans error codes,
 * while the MQLCommand path matches code numbers as substrings of the command's error text.
 */
package com.lanvebex.enovia.versioning.core.services;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningPolicy;
import com.lanvebex.enovia.versioning.core.kernel.MatrixExceptionUtils;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.i3dx.core.util.I3DXCloneReviseException;
import com.lanvebex.plm.config.expression.exception.CfgException;

import java.util.Map;
import java.util.Vector;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.ErrorMessage;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * this class is targeted to the interpretation and the analyze of the MatrixExceptions
 * 
 */
public class ExceptionTranslator {

	/**
	 * Shared by every overload; stack traces are printed only when this logger has trace enabled.
	 */
	private final static XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

	/**
	 * Passing null for the handler and cache makes code 1500836 take the branch without policy
	 * details.
	 */
	public static ENOVersioningCheckException toVersioningException(Context context, MatrixException mxe) throws ENOVersioningException {
		return toVersioningException(context, mxe, null, null);
	}

	@SuppressWarnings("rawtypes")
	public static ENOVersioningCheckException toVersioningException(Context context, MatrixException mxe, ENOVersioningItemVersionHandlerAuthoring mit, ENOVersioningCache cache)
			throws ENOVersioningException {

		if (_log.isTraceEnabled()) {
			mxe.printStackTrace();
		}

		// Messages are checked in order and the first one with a handled code decides the result;
		// if none match, or the list is empty, the loop ends and the generic MakeClone key is
		// used.
		for (java.util.Enumeration e = mxe.getMessages().elements(); e.hasMoreElements();) {
			ErrorMessage em = (ErrorMessage) e.nextElement();
			int ecode = em.getErrorCode();

			switch (ecode) {

			case 1500028:

				// the name is the text between the first pair of single quotes
				String msg = em.getMessage();

				// The name is cut between the first two quotes, e.g. "Object 'P1' denied" gives p1
				// just past the first quote, p2 at the second, and name "P1".
				int p1 = 1 + msg.indexOf("'");
				int p2 = msg.indexOf("'", p1);
				String name = msg.substring(p1, p2);

				return new ENOVersioningCheckException(context, "NonLinearVersioning.Error.MakeCloneAccess", mxe, new String[] { name });

			case 1500836:

				// When a handler is given, the cache is dereferenced too, so both must be supplied
				// together.
				if (null == mit) {
					return new ENOVersioningCheckException(context, "NonLinearVersioning.Error.MakeCloneMultipleDelimiters", mxe);

				} else {

					ENOVersioningPolicy policy = cache.getOrCreatePolicy(context, mit.getVersionPolicy());
					String delim = policy.getDelimiter();

					// Substituting an empty string keeps the doubleIndex text as "MajorMinor, "
					// instead of embedding "null".
					if (null == delim) {
						delim = "";
					}

					// describe the expected revision format of the policy
					StringBuilder vmsg = new StringBuilder(100);

					// With delimiter "." in doubleIndex mode and a major sequence, the text
					// becomes "Major.Minor,  Major sequence: like " followed by the sequence.
					switch (policy.getMode()) {
					case singleIndexMinor:
						vmsg.append("Minor, ");
						break;
					case singleIndexMajor:
						vmsg.append("Major, ");
						break;
					case doubleIndex:
						vmsg.append("Major").append(delim).append("Minor, ");
						break;
					default:
						vmsg.append("undefined mode, ");
					}

					if (policy.hasMajorSequence()) {
						vmsg.append(" Major sequence: like ").append(policy.getMajorRevisionSequence());
					}

					if (policy.hasMinorSequence()) {
						vmsg.append(" Minor sequence: like ").append(policy.getMinorRevisionSequence());
					}

					return new ENOVersioningCheckException(context, "NonLinearVersioning.Error.MakeCloneRevisionFormat", mxe, new String[] { vmsg.toString() });

				}

			// Here the kernel message text itself becomes the exception message, with no resource
			// key.
			case 5000001:
				msg = em.getMessage();
				return new ENOVersioningCheckException(msg, mxe);

			// Unhandled codes fall through so the loop moves on to the next message.
			default:
			}
		}

		return new ENOVersioningCheckException(context, "NonLinearVersioning.Error.MakeClone", mxe);

	}

	public static ENOVersioningCheckException toVersioningException(Context context, I3DXCloneReviseException cre) throws ENOVersioningCheckException {

		if (_log.isTraceEnabled()) {
			cre.printStackTrace();
		}

		// Computed before the switch because two branches pass it as the message argument.
		String srce = ENOVersioningItemVersionServices.getNameFromM1Id(context, cre.getObject().getName());

		switch (cre.getCategory()) {

		// Both categories map to the same access key, with no arguments and without attaching the
		// cause.
		case "ERR006:WSP_CHECK_REL_OWNER_BELONGING":
		case "ERR015:CHILD_OBJECT_NOT_FOUND":
			return new ENOVersioningCheckException(context, "NonLinearVersioning.Error.MakeDuplicateAccess");

		case "ERR013:NOT_VERSIONABLE_BECAUSE_NOT_LAST":
			return new ENOVersioningCheckException(context, "NonLinearVersioning.Error.ReviseFromNotLast", new String[] { srce });

		default:
			return new ENOVersioningCheckException(context, "NonLinearVersioning.Error.MakeCloneParam", cre, new String[] { srce });
		}

	}

	public static ENOVersioningCheckException toVersioningException(Context context, RuntimeException re) throws ENOVersioningCheckException {

		if (_log.isTraceEnabled()) {
			re.printStackTrace();
		}

		// The runtime exception's message fills the DontExist argument; the exception itself is
		// not attached.
		return new ENOVersioningCheckException(context, "NonLinearVersioning.Error.DontExist", new String[] { re.getMessage() });
	}

	public static ENOVersioningCheckException toVersioningException(Context context, CfgException cfge) throws ENOVersioningCheckException {

		if (_log.isTraceEnabled()) {
			cfge.printStackTrace();
		}
		return new ENOVersioningCheckException(context, "NonLinearVersioning.Error.ResetConfiguration", new String[] { cfge.getMessage() });
	}

	/**
	 * Codes are tested as substrings in a fixed order, so text containing several codes maps to
	 * the first one tested; 1500182 and 1500818 share the NonMIBPolicy key.
	 */
	public static ENOVersioningCheckException toVersioningException(Context context, MQLCommand command) {

		ENOVersioningCheckException e = null;

		String msg = command.getError();
		if (msg.contains("1900000")) { // EKL program error: keep only the decoded message
			// If decoding yields no map, the full error text is kept as the argument.
			Map<?, ?> msgDic = MatrixExceptionUtils.decodeEKLProgramMessage(msg);
			if (msgDic != null) {
				msg = (String) msgDic.get("msg");
			}
			e = new ENOVersioningCheckException(context, "NonLinearVersioning.Error.BusinessLogic", new String[] { msg });

		} else if (msg.contains("1500178")) {
			e = new ENOVersioningCheckException(context, "NonLinearVersioning.Error.PolicyDontExist", new String[] { msg });

		} else if (msg.contains("1500182")) {
			e = new ENOVersioningCheckException(context, "NonLinearVersioning.Error.NonMIBPolicy", new String[] { msg });

		} else if (msg.contains("1500818")) {
			e = new ENOVersioningCheckException(context, "NonLinearVersioning.Error.NonMIBPolicy", new String[] { msg });

		} else if (msg.contains("1502169")) {
			e = new ENOVersioningCheckException(context, "NonLinearVersioning.Error.DontExist", new String[] { msg });

		} else if (msg.contains("1502131")) {
			e = new ENOVersioningCheckException(context, "NonLinearVersioning.Error.RestoreIterationOutOfRange", new String[] { msg });

		} else if (msg.contains("1502132")) {
			e = new ENOVersioningCheckException(context, "NonLinearVersioning.Error.RestoreSameResultingIteration", new String[] { msg });

		} else {
			e = new ENOVersioningCheckException(context, "NonLinearVersioning.Error.Kernel.Undefined", new String[] { msg });
		}

		// Logs the final text, decoded for the EKL case, together with the chosen exception.
		_log.trace("ERROR: MQL {} ==> Key: {}", msg, e);

		return e;
	}

}
