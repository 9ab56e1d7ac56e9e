package com.lanvebex.enovia.versioning.core.codegen;

import com.calnera.apps.domain.util.PropertyUtil;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningDBException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.services.Literals;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonException;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonValue;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.Page;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Keeps the revision templates of the configuration (the flexible revision sequences) and their association to
 * policies and types.<br>
 * The templates are kept, as a JSON array of their definitions, in the page object
 * {@value #TEMPLATES_PAGE}. A policy or a type uses a template as its primary revision sequence through its
 * administrative property numberingTemplate, a JSON object whose key primarySequence names the template (as the policy and
 * type loaders read it).<br>
 * Every change is stacked until {@link #manageVGStack(Context)} processes the stack at the end of the edition:
 * the policies and types, which keep the templates they resolved, are then loaded again.
 */
public class ENOVersioningRevisionSequenceManager {

	private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

	/** The page object holding the revision templates of the configuration */
	public static final String TEMPLATES_PAGE = "ENOVersioningRevisionTemplates";

	private static final String NUMBERING_PROPERTY = Literals.PROPERTY_NUMBERING;
	private static final String PRIMARY_SEQUENCE = Literals.JSON_PRIMARY_SEQUENCE;

	/** Templates, policies and types changed and not processed yet */
	private static final Deque<String> _pendingChanges = new ConcurrentLinkedDeque<>();

	/**
	 * Only static methods; no instances.
	 */
	private ENOVersioningRevisionSequenceManager() {
	}

	// ------------------------------------------------------------------------------------------------------
	// Revision templates of the configuration
	// ------------------------------------------------------------------------------------------------------

	/**
	 * The revision templates of the configuration, in the order they were added.
	 */
	public static List<ENOVersioningRevisionSequence> getConfigurationRevisionTemplates(Context context) throws ENOVersioningException {
		List<ENOVersioningRevisionSequence> templates = new ArrayList<>();
		String content = null;
		try {
			Page page = new Page(TEMPLATES_PAGE);
			if (page.exists(context)) {
				page.open(context);
				content = page.getContents(context);
				page.close(context);
			}
		} catch (MatrixException e) {
			throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.UnableReadData", e);
		}
		// A missing page and a blank page both mean no templates, not an error.
		if (content == null || content.isBlank()) {
			return templates;
		}
		try {
			for (JsonValue definition : Json.createReader(new StringReader(content)).readArray()) {
				templates.add(ENOVersioningRevisionSequence.decodeRevisionSequenceFromString(context, true, definition.toString()));
			}
		} catch (JsonException | ClassCastException e) {
			throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONFormatUnexpected", e);
		}
		return templates;
	}

	/**
	 * The revision template of the configuration of that name.
	 * 
	 * @return the template, or null where there is none (or no name is given)
	 */
	public static ENOVersioningRevisionSequence getRevisionTemplateByName(Context context, String name) throws ENOVersioningException {
		// No name means no lookup at all; the page is not read.
		if (name == null || name.isEmpty()) {
			return null;
		}
		for (ENOVersioningRevisionSequence template : getConfigurationRevisionTemplates(context)) {
			// Names are compared exactly, with case, and the first match wins.
			if (template.getName().equals(name)) {
				return template;
			}
		}
		return null;
	}

	/**
	 * Adds a revision template to the configuration; a template of the same name is replaced.
	 * 
	 * @return the template added
	 * @throws ENOVersioningException for no template, a template that is no configuration template or a system
	 *             template of that name
	 */
	public static ENOVersioningRevisionSequence addConfigurationRevisionTemplate(Context context, ENOVersioningRevisionSequence template)
			throws ENOVersioningException {
		_log.trace("--> ENOVersioningRevisionSequenceManager::addConfigurationRevisionTemplate({})", template);
		if (template == null) {
			throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey", "sequence");
		}
		// Only configuration templates pass this check, so a system template cannot be added
		// through this method.
		if (!template.isRevisionTemplateOfType(ENOVersioningRevisionSequence.TEMPLATE_CONFIGURATION)) {
			throw new ENOVersioningCheckException(context, Literals.VERSIONING_EXCEPTION_TEMPLATE_NOT_COMPATIBLE, template.getName());
		}
		List<ENOVersioningRevisionSequence> templates = getConfigurationRevisionTemplates(context);
		int index = indexOf(templates, template.getName());
		if (index >= 0) {
			// A template of the same name is replaced in place, keeping its position, and only
			// where the stored one is not a system template. A new name goes at the end.
			checkEditable(context, templates.get(index));
			templates.set(index, template);
		} else {
			templates.add(template);
		}
		saveTemplates(context, templates, template.getName());
		return template;
	}

	/**
	 * Changes the definition of a revision template of the configuration; it stays active or not as it was.
	 * 
	 * @return the template changed
	 * @throws ENOVersioningException where there is no such template or it is a system one
	 */
	public static ENOVersioningRevisionSequence updateConfigurationRevisionTemplate(Context context, ENOVersioningRevisionSequence template)
			throws ENOVersioningException {
		_log.trace("--> ENOVersioningRevisionSequenceManager::updateConfigurationRevisionTemplate({})", template);
		if (template == null) {
			throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey", "sequence");
		}
		if (!template.isRevisionTemplateOfType(ENOVersioningRevisionSequence.TEMPLATE_CONFIGURATION)) {
			throw new ENOVersioningCheckException(context, Literals.VERSIONING_EXCEPTION_TEMPLATE_NOT_COMPATIBLE, template.getName());
		}
		List<ENOVersioningRevisionSequence> templates = getConfigurationRevisionTemplates(context);
		int index = existing(context, templates, template.getName());
		// The active flag comes from the stored template, not from the one passed in, so an update
		// cannot switch a template on or off.
		ENOVersioningRevisionSequence changed = template.withActive(templates.get(index).isActive());
		templates.set(index, changed);
		saveTemplates(context, templates, template.getName());
		return changed;
	}

	/**
	 * Removes a revision template from the configuration.
	 * 
	 * @return the template removed
	 * @throws ENOVersioningException where there is no such template or it is a system one
	 */
	public static ENOVersioningRevisionSequence removeConfigurationRevisionTemplate(Context context, String name) throws ENOVersioningException {
		_log.trace("--> ENOVersioningRevisionSequenceManager::removeConfigurationRevisionTemplate({})", name);
		List<ENOVersioningRevisionSequence> templates = getConfigurationRevisionTemplates(context);
		// existing throws before anything is removed, so an unknown name or a system template
		// leaves the list and the page unchanged.
		ENOVersioningRevisionSequence removed = templates.remove(existing(context, templates, name));
		saveTemplates(context, templates, name);
		return removed;
	}

	/**
	 * Activates or deactivates a revision template of the configuration.
	 * 
	 * @return the template as changed
	 * @throws ENOVersioningException where there is no such template or it is a system one
	 */
	public static ENOVersioningRevisionSequence activateConfigurationRevisionTemplate(Context context, String name, boolean active)
			throws ENOVersioningException {
		_log.trace("--> ENOVersioningRevisionSequenceManager::activateConfigurationRevisionTemplate({}, {})", name, active);
		List<ENOVersioningRevisionSequence> templates = getConfigurationRevisionTemplates(context);
		int index = existing(context, templates, name);
		ENOVersioningRevisionSequence changed = templates.get(index).withActive(active);
		templates.set(index, changed);
		saveTemplates(context, templates, name);
		return changed;
	}

	/**
	 * Removes every revision template of the configuration but the system ones.
	 */
	public static void resetConfigurationRevisionTemplate(Context context) throws ENOVersioningException {
		_log.trace("--> ENOVersioningRevisionSequenceManager::resetConfigurationRevisionTemplate()");
		List<ENOVersioningRevisionSequence> templates = getConfigurationRevisionTemplates(context);
		// Only system templates survive a reset.
		templates.removeIf(template -> !template.isRevisionTemplateOfType(ENOVersioningRevisionSequence.TEMPLATE_SYSTEM));
		// A reset touches many templates, so the page name itself is stacked and reported as the
		// changed item.
		saveTemplates(context, templates, TEMPLATES_PAGE);
	}

	/**
	 * Processes the stack of changes made to templates and associations: the policies and types are loaded again
	 * on their next use, so that they resolve their templates anew.
	 */
	public static void manageVGStack(Context context) {
		// With nothing stacked, the caches are kept.
		if (_pendingChanges.isEmpty()) {
			return;
		}
		_log.trace("--> ENOVersioningRevisionSequenceManager::manageVGStack({})", _pendingChanges);
		// The stack is cleared before the caches are reset. A change stacked before the clear is
		// still covered by the resets below, and one stacked after it stays for the next call.
		_pendingChanges.clear();
		ENOVersioningCache.ResetVersioningPolicyInformationCache();
		ENOVersioningCache.ResetNonLinearVersioningStatusCache();
	}

	private static int indexOf(List<ENOVersioningRevisionSequence> templates, String name) {
		for (int i = 0; i < templates.size(); i++) {
			if (templates.get(i).getName().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/** The index of an editable template of that name */
	private static int existing(Context context, List<ENOVersioningRevisionSequence> templates, String name) throws ENOVersioningException {
		int index = indexOf(templates, name);
		// A null name finds no template and is reported as the text "null".
		if (index < 0) {
			throw new ENOVersioningCheckException(context, Literals.VERSIONING_EXCEPTION_REVISION_SEQUENCE_NOT_FOUND, String.valueOf(name));
		}
		checkEditable(context, templates.get(index));
		return index;
	}

	private static void checkEditable(Context context, ENOVersioningRevisionSequence template) throws ENOVersioningException {
		if (template.isRevisionTemplateOfType(ENOVersioningRevisionSequence.TEMPLATE_SYSTEM)) {
			throw new ENOVersioningCheckException(context, Literals.VERSIONING_EXCEPTION_TEMPLATE_READ_ONLY, template.getName());
		}
	}

	private static void saveTemplates(Context context, List<ENOVersioningRevisionSequence> templates, String changed) throws ENOVersioningException {
		JsonArrayBuilder definitions = Json.createArrayBuilder();
		for (ENOVersioningRevisionSequence template : templates) {
			definitions.add(template.toJson(false, false));
		}
		try {
			// Whether the page exists decides between modify and add, so the first save creates
			// it. The JSON goes in as an argument bound to $2 rather than spliced into the command
			// text.
			String command = new Page(TEMPLATES_PAGE).exists(context) ? "modify page $1 content $2" : "add page $1 content $2";
			run(context, command, TEMPLATES_PAGE, definitions.build().toString());
		} catch (MatrixException e) {
			throw new ENOVersioningDBException(context, Literals.VERSIONING_EXCEPTION_REVISION_SEQUENCE_UPDATE, e, changed);
		}
		// A change is stacked only after the page is written; a failed write throws first and
		// leaves the stack as it was.
		_pendingChanges.push(changed);
	}

	// ------------------------------------------------------------------------------------------------------
	// Flexible revision sequences of policies and types
	// ------------------------------------------------------------------------------------------------------

	/** The name of the revision template that the policy uses as primary revision sequence, null for none */
	public static String getFlexibleRevisionSequenceOnPolicy(Context context, String policy) throws ENOVersioningException {
		return getPrimarySequence(context, "policy", policy);
	}

	/**
	 * Makes the policy use a revision template as primary revision sequence.
	 * 
	 * @param name the template, null or empty to use none
	 * @throws ENOVersioningException where the template is not an active template of the configuration
	 */
	public static void setFlexibleRevisionSequenceOnPolicy(Context context, String policy, String name) throws ENOVersioningException {
		setPrimarySequence(context, "policy", policy, name);
	}

	/** The name of the revision template that the type uses as primary revision sequence, null for none */
	public static String getFlexibleRevisionSequenceOnType(Context context, String type) throws ENOVersioningException {
		return getPrimarySequence(context, "type", type);
	}

	/**
	 * Makes the type use a revision template as primary revision sequence.
	 * 
	 * @param name the template, null or empty to use none
	 * @throws ENOVersioningException where the template is not an active template of the configuration
	 */
	public static void setFlexibleRevisionSequenceOnType(Context context, String type, String name) throws ENOVersioningException {
		setPrimarySequence(context, "type", type, name);
	}

	private static String getPrimarySequence(Context context, String kind, String adminName) throws ENOVersioningException {
		JsonObject numbering = readNumbering(context, kind, adminName);
		// A primarySequence value that is not a JSON string makes getString throw a
		// ClassCastException, which is not caught here.
		return numbering != null && numbering.containsKey(PRIMARY_SEQUENCE) ? numbering.getString(PRIMARY_SEQUENCE) : null;
	}

	private static void setPrimarySequence(Context context, String kind, String adminName, String name) throws ENOVersioningException {
		_log.trace("--> ENOVersioningRevisionSequenceManager::setPrimarySequence({} {}, {})", kind, adminName, name);
		boolean remove = name == null || name.isEmpty();
		if (!remove) {
			// Both checks run before anything is read or written, so an unknown or inactive
			// template leaves the property untouched.
			ENOVersioningRevisionSequence template = getRevisionTemplateByName(context, name);
			if (template == null) {
				throw new ENOVersioningCheckException(context, Literals.VERSIONING_EXCEPTION_REVISION_SEQUENCE_NOT_FOUND, name);
			}
			if (!template.isActive()) {
				throw new ENOVersioningCheckException(context, Literals.VERSIONING_EXCEPTION_TEMPLATE_NOT_DEFINED, name);
			}
		}
		// the other keys of the numbering template are kept
		JsonObject numbering = readNumbering(context, kind, adminName);
		JsonObjectBuilder changed = Json.createObjectBuilder();
		if (numbering != null) {
			numbering.forEach((key, value) -> {
				// The old primary sequence is dropped here so the key appears at most once and is
				// absent when the association is removed.
				if (!key.equals(PRIMARY_SEQUENCE)) {
					changed.add(key, value);
				}
			});
		}
		if (!remove) {
			changed.add(PRIMARY_SEQUENCE, name);
		}
		JsonObject value = changed.build();
		try {
			// An object left with no keys is written as an empty string. The property then reads
			// back as null rather than as "{}".
			PropertyUtil.setAdminProperty(context, kind, adminName, NUMBERING_PROPERTY, value.isEmpty() ? "" : value.toString());
		} catch (MatrixException e) {
			throw new ENOVersioningDBException(context, Literals.VERSIONING_EXCEPTION_ASSOCIATE_REVISION_TEMPLATE, e, kind, adminName,
					context.getUser());
		}
		// The stack entry is the kind and the name joined by a space, for instance "policy P1".
		_pendingChanges.push(kind + " " + adminName);
	}

	/** The numbering template of the policy or type, null where it has none */
	private static JsonObject readNumbering(Context context, String kind, String adminName) throws ENOVersioningException {
		String value;
		try {
			value = PropertyUtil.getAdminProperty(context, kind, adminName, NUMBERING_PROPERTY);
		} catch (MatrixException e) {
			throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.UnableReadData", e);
		}
		// A property that is unset or blank means the policy or type has no numbering template.
		if (value == null || value.isBlank()) {
			return null;
		}
		try {
			return Json.createReader(new StringReader(value)).readObject();
		} catch (JsonException e) {
			// A value that is not a JSON object is reported as a format error rather than treated
			// as absent.
			throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONFormatUnexpected", e);
		}
	}

	private static String run(Context context, String command, String... arguments) throws MatrixException {
		MQLCommand mql = new MQLCommand();
		// A command reported as failed becomes a MatrixException carrying the MQL error text.
		// Callers wrap it in their own database exception.
		if (!mql.executeCommand(context, command, arguments)) {
			throw new MatrixException(mql.getError());
		}
		return mql.getResult().trim();
	}
}
