/*
 * Serves three kinds of revision sequence requests: lookups by exact name or by pattern, edits to
 * the configured sequences, and associations of a sequence with a policy or a type. Each public
 * method opens its own database transaction only when the context has none active (read-only for
 * lookups, write for the other two), then handles the requests in list order and stores the result
 * and status on each request object. On the first failing request it records the error on that
 * request, aborts its own transaction and rethrows, so later requests are left unprocessed.
 * Database-layer MatrixExceptions are wrapped in ENOVersioningCheckException after the owned
 * transaction is aborted. The edit method also runs manageVGStack once its transaction block
 * completes without an exception.
 */
package com.lanvebex.enovia.versioning.core.services;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequence;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionSequenceManager;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningContext;
import com.lanvebex.enovia.versioning.core.requests.AssociateRevisionSequencesRequest;
import com.lanvebex.enovia.versioning.core.requests.CommonVersionRequest;
import com.lanvebex.enovia.versioning.core.requests.EditRevisionSequencesRequest;
import com.lanvebex.enovia.versioning.core.requests.GetRevisionSequencesRequest;
import com.lanvebex.enovia.versioning.core.requests.Status;
import com.lanvebex.enovia.versioning.interfaces.extendedRevisionsRequests.IRequestAssociateRevisionSequences;
import com.lanvebex.enovia.versioning.interfaces.extendedRevisionsRequests.IRequestEditRevisionSequences;
import com.lanvebex.enovia.versioning.interfaces.extendedRevisionsRequests.IRequestGetRevisionSequences;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The ExtendedRevisionSequenceServices is an intermediate class used to handle the
 * services used on the extended versioning revision sequence (flexible and
 * generic objects).<br>
 * This class is used between the services definition and the revision sequence
 * definition.
 * 
 */
public class ExtendedRevisionSequenceServices {
 
	/**
	 * Shared logger; every method writes trace entries on entry and exit and whenever it opens,
	 * commits or aborts a local transaction.
	 */
	private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

	/**
	 * Resolves every get request in the map and returns the same map instance. An exact-name
	 * request receives its sequence definition, or an error if none exists. A pattern request adds
	 * one new request to the map for each configured sequence whose name matches and is not
	 * already a key. For example, the keys {"A", "*"} with configured sequences A, B and C give
	 * back a map keyed A, *, B and C.
	 */
	public Map<String, IRequestGetRevisionSequences> getExtendedRevisionSequences(Context paramContext,
			Map<String, IRequestGetRevisionSequences> parameters) throws ENOVersioningException {
		_log.trace("--> ExtendedRevisionSequenceServices::getExtendedRevisionSequences()");

	
		// Collects the requests created by pattern searches apart from the input, because putting
		// entries into parameters while iterating its entry set is not allowed for standard maps;
		// they are merged after the loop.
		Map<String, IRequestGetRevisionSequences> newParameters = new HashMap<>();

		// True only while this method owns the transaction, so a transaction opened by an outer
		// caller is never committed or aborted here.
		boolean startTransaction = false;
		try {
			if (!paramContext.isTransactionActive()) {
				// Get request => Read transaction
				paramContext.start(false);
				startTransaction = true;
				_log.trace("ExtendedRevisionSequenceServices::Open local transaction");
			}
		
			// Process the request
			for (Map.Entry<String, IRequestGetRevisionSequences> entry : parameters.entrySet()) {
				// The cast requires callers to pass GetRevisionSequencesRequest instances; any
				// other implementation fails with ClassCastException.
				GetRevisionSequencesRequest request = (GetRevisionSequencesRequest) entry.getValue();
				request.reset();
				String name = request.getName();
				boolean searchPattern = request.isSearchPattern();
				_log.trace("+ Name : {} - Search : {}", name, searchPattern);

				try {
					// Search with a pattern
					// => one new request per matching revision sequence
					if (searchPattern) {
						List<ENOVersioningRevisionSequence> extendedRevisionSequences = ENOVersioningRevisionSequenceManager
								.getConfigurationRevisionTemplates(paramContext);
						// A lone "*" is handled as select-all rather than compiled, since "*" by
						// itself is not a valid regular expression and Pattern.compile would
						// reject it.
						if (name.equals("*")) {
							for (ENOVersioningRevisionSequence revisionSequence : extendedRevisionSequences) {
								// Create new request for every template (if not already in the request list)
								String foundName = revisionSequence.getName();
								// Names the caller already asked for are skipped, so an explicit
								// request in the map is not replaced by a generated one.
								if (parameters.containsKey(foundName)) {
									continue;
								}
								_log.trace("+ Revison Sequence {} selected", foundName);
								GetRevisionSequencesRequest newRequest = new GetRevisionSequencesRequest(foundName,
										false);
								// 'Q': query reason
								newRequest.setReason('Q');
								// A generated request is complete when created: it already holds
								// the matched sequence, the 'Q' reason and a SUCCEEDED status.
								newRequest.setRevisionSequence(revisionSequence);
								newRequest.setStatus(Status.SUCCEEDED);
								if (newParameters == null) {
									newParameters = new HashMap<>();
								}
								newParameters.put(foundName, newRequest);
							}
						} else {
							// Compile searched string
							Pattern p;
							try {
								// An invalid expression is reported as an invalid JSON value for
								// the "name" field; the catch below then marks this request and
								// aborts the transaction.
								p = Pattern.compile(name);
							} catch (PatternSyntaxException pex) {
								throw new ENOVersioningJsonException(paramContext,
										"NonLinearVersioning.Error.JSONInvalidValue", "name");
							}

							for (ENOVersioningRevisionSequence revisionSequence : extendedRevisionSequences) {
								// Create new request for every template (if not already in the request list)
								String foundName = revisionSequence.getName();
								if (parameters.containsKey(foundName)) {
									continue;
								}
								Matcher m = p.matcher(foundName);
								// find() searches for a match anywhere in the name, not the whole
								// name: the pattern "Rev" selects "MyRevSeq", while "^Rev$"
								// selects only "Rev".
								boolean found = m.find();
								if (found) {
									_log.trace("+ Revison Sequence {} selected", foundName);
									GetRevisionSequencesRequest newRequest = new GetRevisionSequencesRequest(foundName,
											false);
									// 'Q': query reason
									newRequest.setReason('Q');
									newRequest.setRevisionSequence(revisionSequence);
									newRequest.setStatus(Status.SUCCEEDED);
									if (newParameters == null) {
										newParameters = new HashMap<>();
									}
									newParameters.put(foundName, newRequest);
								} else {
									_log.trace("+ Revison Sequence {} not selected", foundName);
								}
							}
						}
						// The pattern request itself succeeds even when nothing matches; it
						// carries no sequence, and the matches appear only as separate entries in
						// the map.
						request.setStatus(Status.SUCCEEDED);
					} else {
						// Search start with an exact revision sequence name
						// => result is a revision sequence definition
						ENOVersioningRevisionSequence extendedRevisionSequence = ENOVersioningRevisionSequenceManager
								.getRevisionTemplateByName(paramContext, name);
						// An unknown exact name is recorded on the request and thrown; the catch
						// below records the error again from the exception.
						if (extendedRevisionSequence == null) {
							request.setError(paramContext,
									"NonLinearVersioning.Error.RevisionSequenceNotFound", name);
							throw new ENOVersioningCheckException(paramContext,
									"NonLinearVersioning.Error.RevisionSequenceNotFound",
									new String[] { name });
						}
						request.setRevisionSequence(extendedRevisionSequence);
						request.setStatus(Status.SUCCEEDED);
					}
				} catch (ENOVersioningException vex) {
					// The flag is cleared before abort so that, if abort throws a MatrixException,
					// the outer handler does not try to abort a second time. Because the merge
					// below is never reached, generated requests from earlier pattern entries are
					// not added to parameters.
					request.setError(vex.getErrorNumber(), vex.getMessage());
					if (startTransaction) {
						startTransaction = false;
						paramContext.abort();
						_log.trace("ExtendedRevisionSequenceServices::Abort local transaction");
					}
					throw vex;
				}
			}
			if (newParameters != null) {
				// Merged only after the loop finishes, so the caller sees the generated requests
				// only when every request succeeded.
				parameters.putAll(newParameters);
			}

			//Commit local transaction
			if (startTransaction) {
				paramContext.commit();
				startTransaction = false;
				_log.trace("ExtendedRevisionSequenceServices::Close local transaction");
			}
		} catch (MatrixException mex) {
			// Reached on a database failure in start, commit or abort. If aborting the owned
			// transaction also fails, a CommitFailed error carrying the original cause is raised;
			// otherwise the failure is reported as UnableReadData.
			if (startTransaction) {
				boolean isOk = false;
				try {
					paramContext.abort();
					_log.trace("ExtendedRevisionSequenceServices::Abort local transaction");
				} catch (MatrixException iex) {
					_log.trace("ExtendedRevisionSequenceServices::Abort local transaction failed");
					throw new ENOVersioningCheckException(paramContext, "NonLinearVersioning.Error.CommitFailed", mex);
				}
			}
			throw new ENOVersioningCheckException(paramContext, "NonLinearVersioning.Error.UnableReadData", mex);
		}

		
		_log.trace("<-- ExtendedRevisionSequenceServices::getExtendedRevisionSequences()");
		// Returns the input map itself, now holding any requests added by pattern searches.
		return parameters;
	}

	/**
	 * The method editExtendedRevisionSequences is used to perform the edition
	 * requests (create, delete, update, activate, deactivate, reset) on the
	 * revision sequence configuration.
	 * 
	 * @param paramContext
	 *            the context stream
	 * @param paramList
	 *            the list of edition requests
	 * @exception ENOVersioningException if operation fails.
	 */
	public void editExtendedRevisionSequences(Context paramContext,
			List<IRequestEditRevisionSequences> paramList) throws ENOVersioningException {
		_log.trace("--> ExtendedRevisionSequenceServices::editExtendedRevisionSequences()");

		// The privilege check is made once, before the transaction starts; for a caller who is
		// neither user agent nor admin, the first request fails and stops the whole list.
		final boolean isAgentOrAdmin = ENOVersioningContext.isConnectedAsUserAgentOrAdmin(paramContext);
		
		boolean startTransaction = false;

		try {
			if (!paramContext.isTransactionActive()) {
				// Read/Update request => Write transaction
				paramContext.start(true);
				startTransaction = true;
				_log.trace("ExtendedRevisionSequenceServices::Open local transaction");
			}
			for (IRequestEditRevisionSequences iRequestStore : paramList) {
				EditRevisionSequencesRequest request = (EditRevisionSequencesRequest) iRequestStore;
				request.reset();
				
				int requestOperator = request.getRequestOperator();
				String name = request.getName();

				// A request may already carry a decoded sequence. Create (1) and update (3)
				// otherwise need the JSON text from getSequenceTemplate, which is decoded here and
				// stored back on the request.
				ENOVersioningRevisionSequence extendedRevisionSequence = request.getExtendedRevisionSequence();
				// Create (1) and update (3) need a sequence definition
				if (extendedRevisionSequence == null
						&& (requestOperator == 1
								|| requestOperator == 3)) {
					String extendedRevisionSequenceDefinition = request.getSequenceTemplate();
					// With no definition text, a create or update request is rejected as an
					// invalid value for the "sequence" field.
					if( extendedRevisionSequenceDefinition == null ) {
						throw new ENOVersioningJsonException(paramContext,
								 "NonLinearVersioning.Error.JSONInvalidValue", "sequence");
					}
					extendedRevisionSequence = ENOVersioningRevisionSequence.decodeRevisionSequenceFromString(
							paramContext, false, extendedRevisionSequenceDefinition);
					// A null decode result is not stored; the null sequence is then what gets
					// passed to the manager call below.
					if (extendedRevisionSequence != null) {
						request.setExtendedRevisionSequence(extendedRevisionSequence);
					}
				}
				// getOperatorName only turns the numeric operator into readable text for this
				// trace line.
				_log.trace("Edit Request: Operator--> {} / Name : {} / Sequence: {} - ", CommonVersionRequest.getOperatorName(requestOperator), name, extendedRevisionSequence);

				try {
				
					if (isAgentOrAdmin) {
						// Operator codes accepted here: 1 create, 2 delete, 3 update, 4 activate,
						// 5 deactivate, 7 reset. Any other value, 6 included, is rejected as an
						// invalid "operator". Delete, activate and deactivate work by name; create
						// and update work on the definition.
						switch (requestOperator) {
						case 1: // create
							extendedRevisionSequence = ENOVersioningRevisionSequenceManager.addConfigurationRevisionTemplate(paramContext,
								extendedRevisionSequence);
							break;
						case 2: // delete
							extendedRevisionSequence = ENOVersioningRevisionSequenceManager.removeConfigurationRevisionTemplate(paramContext,
								name);
							break;
						case 3: // update
							extendedRevisionSequence = ENOVersioningRevisionSequenceManager.updateConfigurationRevisionTemplate(paramContext,
								extendedRevisionSequence);
							break;
						case 4: // activate
							extendedRevisionSequence = ENOVersioningRevisionSequenceManager.activateConfigurationRevisionTemplate(paramContext, name, true);
							break;
						case 5: // deactivate
							extendedRevisionSequence = ENOVersioningRevisionSequenceManager.activateConfigurationRevisionTemplate(paramContext, name, false);
							break;
						case 7: // reset configuration
							// Reset returns nothing, so the sequence already on the request, if
							// any, is what gets stored back on it below.
							ENOVersioningRevisionSequenceManager.resetConfigurationRevisionTemplate(paramContext);
							break;
						default:
							throw new ENOVersioningJsonException(paramContext,
									 "NonLinearVersioning.Error.JSONInvalidValue",
										"operator", "");
						}
						// Store the resulting revision sequence on the request
						request.setExtendedRevisionSequence(extendedRevisionSequence);
						request.setStatus(Status.SUCCEEDED);
					} else {
						// A create or update request may hold only a definition and no name, so
						// the error message falls back to the definition's name.
						if (name == null && extendedRevisionSequence != null) {
							name = extendedRevisionSequence.getName();
						}
						request.setError(paramContext,
								"NonLinearVersioning.Error.EditRevisionSequence", name,
								paramContext.getUser());
						throw new ENOVersioningCheckException(paramContext,
								"NonLinearVersioning.Error.EditRevisionSequence",
								name, paramContext.getUser());
					}
				} catch (ENOVersioningException vex) {
					// The same failure handling as in the get method: record the error, abort the
					// owned transaction once, and rethrow.
					request.setError(vex.getErrorNumber(), vex.getMessage());
					if (startTransaction) {
						startTransaction = false;
						paramContext.abort();
						_log.trace("ExtendedRevisionSequenceServices::Abort local transaction");
					}
					throw vex;
				}
			}
			if (startTransaction) {
				// commitWithCheck reports failure by returning false rather than throwing, and
				// that result is turned into a CommitFailed error here.
				boolean isOk = paramContext.commitWithCheck();
				if (!isOk) {
					throw new ENOVersioningCheckException(paramContext, "NonLinearVersioning.Error.CommitFailed");
				}
				startTransaction = false;
				_log.trace("ExtendedRevisionSequenceServices::Close local transaction");
			}
		} catch (MatrixException mex) {
			// Handles database failures as the get method does: abort the owned transaction, and
			// use CommitFailed if the abort itself fails, otherwise UnableReadData.
			if (startTransaction) {
				boolean isOk = false;
				try {
					paramContext.abort();
					_log.trace("ExtendedRevisionSequenceServices::Abort local transaction");
				} catch (MatrixException iex) {
					_log.trace("ExtendedRevisionSequenceServices::Abort local transaction failed");
					throw new ENOVersioningCheckException(paramContext, "NonLinearVersioning.Error.CommitFailed", mex);
				}
			}
			throw new ENOVersioningCheckException(paramContext, "NonLinearVersioning.Error.UnableReadData", mex);
		}
		
        // Process pending deferred work
		ENOVersioningRevisionSequenceManager.manageVGStack(paramContext);
		
		_log.trace("<-- ExtendedRevisionSequenceServices::editExtendedRevisionSequences()");
	}

	/**
	 * The method associateExtendedRevisionSequences is used to perform the
	 * association requests of revision sequences on policies and types.
	 * 
	 * @param paramContext
	 *            the context stream
	 * @param paramList
	 *            the list of association requests
	 * @exception ENOVersioningException if operation fails.
	 */
	public void associateExtendedRevisionSequences(Context paramContext,
			List<IRequestAssociateRevisionSequences> paramList) throws ENOVersioningException {
		_log.trace("--> ExtendedRevisionSequenceServices::associateExtendedRevisionSequences()");

		// As in the edit method, the privilege check is taken once. It guards only add and remove;
		// find is allowed for any user.
		final boolean isAgentOrAdmin = ENOVersioningContext.isConnectedAsUserAgentOrAdmin(paramContext);
		
		boolean startTransaction = false;
		try {
			if (!paramContext.isTransactionActive()) {
				// Read/Update request => Write transaction
				paramContext.start(true);
				startTransaction = true;
				_log.trace("ExtendedRevisionSequenceServices::Open local transaction");
			}
			for (IRequestAssociateRevisionSequences iRequestDRAssociateExSequence : paramList) {
				// The cast requires AssociateRevisionSequencesRequest instances.
				AssociateRevisionSequencesRequest request = (AssociateRevisionSequencesRequest) iRequestDRAssociateExSequence;
				
				request.reset();

				// initialization
				String extendedRevisionSequenceName = null;
				// These locals are declared fresh for each request so values from an earlier
				// request cannot carry over into the next one's result.
				String policyName = null;
				String typeName = null;
				ENOVersioningRevisionSequence extendedRevisionSequence = null;

				try {
					// Mode 1 targets a policy and mode 2 a type. Operations: 6 add, 7 remove, 8
					// find. A request whose mode or operation matches no case gets no status set
					// by this method.
					switch (request.getMode()) {
					case 1: // policy
						policyName = request.getTargetPolicy();
						switch (request.getOperation()) {
						case 6: // add
							if (isAgentOrAdmin) {
								extendedRevisionSequenceName = request.getName();
								// The association is written first, and the template is then
								// looked up only to fill in the response; a null or empty name
								// skips the lookup, leaving a null sequence on the request.
								ENOVersioningRevisionSequenceManager.setFlexibleRevisionSequenceOnPolicy(paramContext,
										policyName, extendedRevisionSequenceName);
								
								if (extendedRevisionSequenceName != null && !extendedRevisionSequenceName.isEmpty()) {
									extendedRevisionSequence = ENOVersioningRevisionSequenceManager
											.getRevisionTemplateByName(paramContext, extendedRevisionSequenceName);
								}
								request.setRevisionSequence(extendedRevisionSequence);
								request.setStatus(Status.SUCCEEDED);
							} else {
								request.setError(paramContext,
										"NonLinearVersioning.Error.AssociatedRevisionSequence", "policy", policyName,
										paramContext.getUser());
								throw new ENOVersioningCheckException(paramContext,
										"NonLinearVersioning.Error.AssociatedRevisionSequence",
										"policy",
										policyName, paramContext.getUser());
							}
							break;
						case 7: // remove
							if (isAgentOrAdmin) {
								// Remove is an add with a null sequence name.
								ENOVersioningRevisionSequenceManager.setFlexibleRevisionSequenceOnPolicy(paramContext,
										policyName, null);
								request.setStatus(Status.SUCCEEDED);
							} else {
								request.setError(paramContext,
										"NonLinearVersioning.Error.AssociatedRevisionSequence", "policy", policyName,
										paramContext.getUser());
								throw new ENOVersioningCheckException(paramContext,
										"NonLinearVersioning.Error.AssociatedRevisionSequence",
										"policy",
										policyName, paramContext.getUser());
							}
							break;
						case 8: // find
							// Find reads the name stored on the policy and looks up its template.
							// The response name is the template's own name when one is found,
							// otherwise the raw stored value, which may be null or empty.
							extendedRevisionSequenceName = ENOVersioningRevisionSequenceManager
									.getFlexibleRevisionSequenceOnPolicy(paramContext, policyName);
							if (extendedRevisionSequenceName != null && !extendedRevisionSequenceName.isEmpty()) {
								extendedRevisionSequence = ENOVersioningRevisionSequenceManager
										.getRevisionTemplateByName(paramContext, extendedRevisionSequenceName);
							}
							request.setRevisionSequence(extendedRevisionSequence);
							if (extendedRevisionSequence != null) {
								request.setName(extendedRevisionSequence.getName());
							} else {
								request.setName(extendedRevisionSequenceName);
							}
							request.setStatus(Status.SUCCEEDED);
							break;
						}
						break;
					case 2: // type
						// The type branch does the same as the policy branch, but uses the type
						// setters and getters.
						typeName = request.getTargetType();
						switch (request.getOperation()) {
						case 6: // add
							if (isAgentOrAdmin) {
								extendedRevisionSequenceName = request.getName();
								ENOVersioningRevisionSequenceManager.setFlexibleRevisionSequenceOnType(paramContext,
										typeName, extendedRevisionSequenceName);
								
								if (extendedRevisionSequenceName != null && !extendedRevisionSequenceName.isEmpty()) {
									extendedRevisionSequence = ENOVersioningRevisionSequenceManager
											.getRevisionTemplateByName(paramContext, extendedRevisionSequenceName);
								}
								request.setRevisionSequence(extendedRevisionSequence);
								request.setStatus(Status.SUCCEEDED);
							} else {
								request.setError(paramContext,
										"NonLinearVersioning.Error.AssociatedRevisionSequence", "type", typeName,
										paramContext.getUser());
								throw new ENOVersioningCheckException(paramContext,
										"NonLinearVersioning.Error.AssociatedRevisionSequence",
										"type",
										typeName, paramContext.getUser());
							}
							break;
						case 7: // remove
							if (isAgentOrAdmin) {
								ENOVersioningRevisionSequenceManager.setFlexibleRevisionSequenceOnType(paramContext,
										typeName, null);
								request.setStatus(Status.SUCCEEDED);
							} else {
								request.setError(paramContext,
										"NonLinearVersioning.Error.AssociatedRevisionSequence", "type", typeName,
										paramContext.getUser());
								throw new ENOVersioningCheckException(paramContext,
										"NonLinearVersioning.Error.AssociatedRevisionSequence",
										"type",
										typeName, paramContext.getUser());
							}
							break;
						// Unlike the policy find, the request name is set here only when a
						// template is found; otherwise the name already on the request is kept.
						case 8: // find
							extendedRevisionSequenceName = ENOVersioningRevisionSequenceManager
									.getFlexibleRevisionSequenceOnType(paramContext, typeName);
							if (extendedRevisionSequenceName != null && !extendedRevisionSequenceName.isEmpty()) {
								extendedRevisionSequence = ENOVersioningRevisionSequenceManager
										.getRevisionTemplateByName(paramContext, extendedRevisionSequenceName);
							}
							request.setRevisionSequence(extendedRevisionSequence);
							if (extendedRevisionSequence != null) {
								request.setName(extendedRevisionSequence.getName());
							}
							request.setStatus(Status.SUCCEEDED);
							break;
						}
						break;
					}
				} catch (ENOVersioningException vex) {
					// The same failure handling as in the other two methods: the request gets the
					// error, the owned transaction is aborted once, and processing stops.
					request.setError(vex.getErrorNumber(), vex.getMessage());
					if (startTransaction) {
						startTransaction = false;
						paramContext.abort();
						_log.trace("ExtendedRevisionSequenceServices::Abort local transaction");
					}
					throw vex;
				}
			}
			// The commit is reached only after every association request succeeded, so the changes
			// of one call are kept or dropped together when this method owns the transaction.
			if (startTransaction) {
				// Commit local transaction
				paramContext.commit();
				startTransaction = false;
				_log.trace("ExtendedRevisionSequenceServices::Close local transaction");
			}
		} catch (MatrixException mex) {
			// Database failures are wrapped exactly as in the other two methods, after the owned
			// transaction is aborted.
			if (startTransaction) {
				boolean isOk = false;
				try {
					paramContext.abort();
					_log.trace("ExtendedRevisionSequenceServices::Abort local transaction");
				} catch (MatrixException iex) {
					_log.trace("ExtendedRevisionSequenceServices::Abort local transaction failed");
					throw new ENOVersioningCheckException(paramContext, "NonLinearVersioning.Error.CommitFailed", mex);
				}
			}
			throw new ENOVersioningCheckException(paramContext, "NonLinearVersioning.Error.UnableReadData", mex);
		}
		
		// Unlike the edit method, no deferred work is run after association requests.
		_log.trace("<-- ExtendedRevisionSequenceServices::associateExtendedRevisionSequences() ");
	}
}
