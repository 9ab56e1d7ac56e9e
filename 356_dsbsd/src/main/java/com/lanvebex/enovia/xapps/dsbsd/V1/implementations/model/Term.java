/*
 * Manages Term objects and the browsing-node lists stored on VPMInstance connections. Terms are
 * created under a parent through MQL add commands. A Term instance holds only a physical id, which
 * its attach, detach and delete calls use. Attaching and detaching both go through updateItems: it
 * reads each connection's current node list with locateTerms, merges in or removes term ids,
 * validates the result with checkTermUniqueness and writes it back with setNodesOnItem.
 * updateItemsExt wraps that same path in a transaction when the caller has none open.
 */
package com.lanvebex.enovia.xapps.dsbsd.V1.implementations.model;

import com.lanvebex.enovia.xapps.dsbsd.V1.implementations.util.BSDException;
import com.lanvebex.enovia.xapps.dsbsd.implementations.dsbsdResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipQueryParams;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class Term implements ModelConstants {

	private static final String structureExtension = "BrowsingStructure";
	/**
	 * Attribute that holds a connection's node list; setNodesOnItem adds the structureExtension
	 * interface to a connection before writing this attribute.
	 */
	private static final String nodeAttribute = structureExtension + ".BrowsingNodes";
	private static final dsbsdResourceHandler dsbsdResourceBundle = new dsbsdResourceHandler();
	/**
	 * These select expressions read the physicalid and current state through the
	 * access.businessobject path of a Term, so checkTermUniqueness compares those values rather
	 * than the Term ids themselves.
	 */
	private static final String ownerIdSelect ="access.businessobject." + SELECT_PHYSICAL_ID;
	private static final String ownerStatusSelect ="access.businessobject.current";

	/**
	 * Generate string to select pyscicalids from businesobjects using QueryItreator
	 *
	 * @param physicalIds - list of Ids
	 * @return String to use in QueryItreator for id list
	 */
	private static StringBuilder createMatchListQuery(Collection<String> physicalIds) {
		// Builds a where clause of matchlist tests and starts a new matchlist, joined by ||, after
		// every 900 ids. For 901 ids the result is physicalid matchlist "id1,...,id900"
		// ","||physicalid matchlist "id901" ",". An empty collection yields a single matchlist
		// with an empty list.
		StringBuilder physicalQueryBuilder = new StringBuilder();
		physicalQueryBuilder.append(SELECT_PHYSICAL_ID);
		physicalQueryBuilder.append(" matchlist \"");
		int id_counter = 0;
		boolean first = true;
		for (String id : physicalIds) {
			id_counter++;
			if (!first) {
				physicalQueryBuilder.append(MQL_DUMP_CHAR);
			}
			physicalQueryBuilder.append(id);
			// first becomes true only when a chunk of 900 is full and ids remain, so no || segment
			// is opened after the last id; it also suppresses the comma before the next id.
			first = id_counter >= 900 && id_counter < physicalIds.size();
			if (first) {
				physicalQueryBuilder.append("\" \"");
				physicalQueryBuilder.append(MQL_DUMP_CHAR + "\"||");
				physicalQueryBuilder.append(SELECT_PHYSICAL_ID);
				physicalQueryBuilder.append(" matchlist \"");
			}
			if (first) {
				id_counter = 0;
			}
		}
		physicalQueryBuilder.append("\" \"" + MQL_DUMP_CHAR + "\"");
		return physicalQueryBuilder;
	}

	/**
	 * Older creation path: it names the Term parentId+title with revision 1, sets Title, composes
	 * the Term under parentId through SubTerm and returns the new physicalid.
	 */
	@Deprecated
	public static String create(Context context, String title, String parentId) throws MatrixException {
		String MQL = "add bus $1 $2 $3 policy $4 $5 $6 composition $7 composer $8 select $9 dump $10";

		return MQLCommand.exec(context, MQL, new String[] {
				"Term",
				parentId+title,
				"1",
				"Term",
				"Title", title,
				PropertyUtil.getSchemaProperty(context, "relationship_SubTerm"), parentId,
				SELECT_PHYSICAL_ID,
				MQL_DUMP_CHAR
		});
	}

	public static String create(Context context, Map<String, String> params, String parent)
			throws MatrixException,BSDException {
		String project;

		project = context.getRole();
		StringList parentsid = new StringList();
		parentsid.add(ownerIdSelect);
		parentsid.add("project");
		BusinessObjectWithSelect parentBo = (BusinessObjectWithSelect) BusinessObject.getSelectBusinessObjectData(context, new StringList(parent), parentsid, false).get(0);
		// The context role must end with "." plus the parent's project; otherwise a 400
		// BSDException is thrown before anything is created.
		if(!project.endsWith("."+parentBo.getSelectData("project")))  {
			String errorMsg = EnoviaResourceBundle.getProperty(context, "ENOBrowsingStructureMdl", context.getLocale(), "New.BrowsingStructure.wrongProject");
			throw new BSDException(400,errorMsg,null);
		}

		String parentIdForName = parentBo.getSelectData(ownerIdSelect);

		// The name prefix is the parent's access-owner physicalid, or the parent id itself when
		// that select comes back empty.
		if("".equals(parentIdForName))  parentIdForName = parent;

		StringBuilder MQL = new StringBuilder();
		MQL.append("add bus $1 $2 $3 policy $4 composition $5 composer $6 ");
		// The array needs 6 fixed slots, two per param and two for select and dump. For two params
		// the command uses $7 to $10 for the attribute pairs and $11 and $12 for select and dump,
		// which fills all 12 slots.
		int MQLparamCount = 6 + 2 * params.size() + 1;
		String MQLparams[] = new String[MQLparamCount + 1];
		int i = 0;
		MQLparams[i++] =PropertyUtil.getSchemaProperty(context, "type_Term");
		// params must contain Title; its bytes are Base64-encoded into the name, e.g.
		// prefix_VGl0bGU= for Title "Title".
		MQLparams[i++] =parentIdForName+"_"+ Base64.getEncoder().encodeToString(params.get("Title").getBytes());
		// Empty revision.
		MQLparams[i++] = "";
		MQLparams[i++] =PropertyUtil.getSchemaProperty(context, "policy_Term");
		MQLparams[i++] =PropertyUtil.getSchemaProperty(context, "relationship_SubTerm");
		MQLparams[i++] =parent;

		// Each key and value is passed as its own numbered parameter instead of being written into
		// the command text.
		for (String param_key : params.keySet()) {
			MQL.append("$"+(i+1)+" $"+(i+2)+" ");
			MQLparams[i++] = param_key;
			MQLparams[i++] = params.get(param_key);
		}
		MQL.append("select $"+(i+1)+" dump $"+(i+2));
		MQLparams[i++] = SELECT_PHYSICAL_ID;
		MQLparams[i++] = MQL_DUMP_CHAR;
		return MQLCommand.exec(context, MQL.toString(), MQLparams);
	}

	private String id;

	public String getId() {
		return id;
	}

	/**
	 *
	 * @param id Term id
	 */
	public Term(String id) {
		this.id = id;
	}

	/**
	 * Check uniqueness of Term in list
	 *
	 * @param context - context
	 * @param terms - ids of terms to check
	 * @param releasedCheck - chek if state of all terms are released
	 * @throws MatrixException if something happen with database
	 * @throws ENOXException if terms are not unique or not all released
	 */
	public static void checkTermUniqueness(Context context, StringList terms, boolean releasedCheck) throws MatrixException, ENOXException {
		// Queries every Term whose physicalid is in terms. It fails when two of them report the
		// same owner physicalid, or, with releasedCheck, when an owner is not in the Released
		// state. The iterator is closed before each throw.
		String physicalQueryString = createMatchListQuery(terms).toString();
		String idTitleTermState[] = {ownerIdSelect,ownerStatusSelect};
		StringList ownerSelects = new StringList(idTitleTermState);
		Set<String> currentTerms = new HashSet<String>();

		Query query = new Query();
		query.setBusinessObjectType("Term");
		query.setBusinessObjectName("*");
		query.setBusinessObjectRevision("*");
		query.setOwnerPattern("*");
		query.setVaultPattern("*");
		query.setWhereExpression(physicalQueryString);
		query.setExpandType(false);
		query.setObjectLimit((short) 0);
		QueryIterator qItr = query.getIterator(context,ownerSelects, (short) 0);
		while (qItr.hasNext()) {
				BusinessObjectWithSelect boSel = (BusinessObjectWithSelect) qItr.next();
				Vector<String> pair = boSel.getSelectValues();
				String physicalId=null;
				String state = null;
				// Values arrive in select order: owner id first, then owner state.
				if (pair.size()>0) {
					physicalId =pair.get(0);
					state = pair.get(1);
				}
				if (currentTerms.contains(physicalId)) {
					qItr.close();
					String errorMsg = EnoviaResourceBundle.getProperty(context, "ENOTerminologyServices",
							context.getLocale(), "dsbsd.Error.TermUniqueness");
					throw new ENOXException(400,errorMsg);
				} else if (releasedCheck && !state.equals(STATE_RELEASED) ) {
					qItr.close();
					String errorMsg = EnoviaResourceBundle.getProperty(context, "ENOTerminologyServices",
							context.getLocale(), "dsbsd.Error.BSNotReleased");
					throw new ENOXException(400,errorMsg);
				}
				currentTerms.add(physicalId);
		}
		qItr.close();
	}


	private static void setNodesOnItem(Context context, String connectionId, StringList nodes)
			throws MatrixException, ENOXException {
		// Reads two comma-separated flags: whether the connection is a kind of VPMInstance and
		// whether it already has the interface. Only VPMInstance connections proceed, and the
		// interface is added when missing; any other connection gets a 400 error naming its id.
		String MQL = "print connection $1 select $2 $3 dump $4";
		String result = MQLCommand.exec(context, MQL,
				new String[] { connectionId, "type.kindof[VPMInstance]", "interface[" + structureExtension + "]",
						MQL_DUMP_CHAR });
		StringList resultSl = new StringList(result.split(","));
		if ("true".equalsIgnoreCase(resultSl.get(0))) {
			if (!"true".equalsIgnoreCase(resultSl.get(1))) {
				Relationship relationship = new Relationship(connectionId);
				relationship.open(context);
				relationship.lockForUpdate(context);
				relationship.addBusinessInterface(context, new BusinessInterface(structureExtension, context.getVault()));
				relationship.update(context);
				relationship.close(context);
			}
		} else {
			throw new ENOXException(400,
					dsbsdResourceBundle.getTranslation(context,
							"dsbsd.Error.OnlyAttachVPMInstance", new String[] { connectionId }));
		}

		// An empty list is replaced by one empty value, so the attribute is cleared and the
		// command still receives a value.
		if (nodes.size() == 0)
			nodes = new StringList("");
		StringBuilder modMQL = new StringBuilder();
		modMQL.append("mod connection $1 $2 ");

		// Node values take $3 onward, joined by commas. For nodes [a, b] the command is mod
		// connection $1 $2 $3,$4 with params [connectionId, attribute, a, b].
		String[] MQLparams = new String[2 + nodes.size()];
		MQLparams[0] = connectionId;
		MQLparams[1] = nodeAttribute;
		int i = 2;
		for (String node : nodes) {
			MQLparams[i] = node;
			if(i!=2) {modMQL.append(",");}
			modMQL.append("$" + (i + 1));
			i++;
		}
		MQLCommand.exec(context, modMQL.toString(), MQLparams);
	}

	/**
	 * Adds this term to the node list of each given connection through updateItems, without
	 * opening a transaction of its own.
	 */
	public void attachItems(Context context, List<String> physicalIds)
			throws MatrixException, ENOXException {
		updateItems(context, physicalIds, Arrays.asList(getId()), null);
	}

	/**
	 * Reads the node list of each given connection, keyed by the connection's physical id. An
	 * unset attribute comes back as a single empty value, which is dropped so the list is empty.
	 * An empty input returns an empty map without running a query.
	 */
	public static Map<String, StringList> locateTerms(Context context, List<String> physicalIds)
			throws MatrixException {
		Map<String, StringList> existingTerms = new HashMap<>();

		if (physicalIds.size() > 0) {
			StringList selects = new StringList();
			selects.add("attribute[" + nodeAttribute + "]");
			RelationshipQueryIterator qItr = RelationshipQueryParams.getParams().setIds(new StringList(physicalIds))
					.setSelectStatements(selects).exec(context);
			while (qItr.hasNext()) {
				RelationshipWithSelect rel = (RelationshipWithSelect) qItr.next();
				StringList nodes = rel.getSelectDataList("attribute[" + nodeAttribute + "]");
				if (nodes.size() > 0 && nodes.get(0).isEmpty())
					nodes.remove(0);
				existingTerms.put(rel.getPhysicalId(context), nodes);
			}
			qItr.close();
		}
		return existingTerms;
	}

	/**
	 * Removes this term from the node list of each given connection, again without its own
	 * transaction.
	 */
	public void detachItems(Context context, List<String> physicalIds)
			throws MatrixException, ENOXException {
		updateItems(context, physicalIds,  null, Arrays.asList(getId()));
	}

	/**
	 * Runs updateItems in its own transaction only when none is active; if the caller already has
	 * one, commit and abort are left to the caller. An ENOXException becomes a BSDException with
	 * the same status code and message, and other failures are rethrown after the abort.
	 */
	public static void updateItemsExt(Context context, List<String> physicalIds, List<String> termsToAdd,List<String> termsToRemove)
			throws MatrixException,BSDException {
		boolean isTrx = context.isTransactionActive();
		try {
			if (!isTrx) {
				context.start(true);
			}
			updateItems(context, physicalIds, termsToAdd, termsToRemove);
			if (!isTrx) {
				context.commit();
			}
		} catch (ENOXException e) {
			if (!isTrx) {
				ContextUtil.abortTransaction(context);
			}
			throw new BSDException(e.getErrorStatusCode(), e.getMessage(), e);
		} catch (MatrixException | RuntimeException e) {
			if (!isTrx) {
				ContextUtil.abortTransaction(context);
			}
			throw e;
		}
	}

	/**
	 * For each connection the existing list from locateTerms is changed in place: added terms are
	 * appended once each, removed terms are dropped, and the result is validated before it is
	 * written. The released check runs only when termsToAdd is non-empty, so pure removals skip
	 * it. Example: existing [t1, t2], add [t2, t3], remove [t1] gives [t2, t3].
	 */
	private static void updateItems(Context context, List<String> physicalIds, List<String> termsToAdd,List<String> termsToRemove)
			throws MatrixException, ENOXException {
		Map<String, StringList> existingTerms = locateTerms(context, physicalIds);

		for (String physicalId : physicalIds) {
			StringList finalTerms = existingTerms.get(physicalId);
			if (termsToAdd!=null) termsToAdd.forEach(v -> {
				if (!finalTerms.contains(v))
					finalTerms.add(v);
			});
			if (termsToRemove != null) finalTerms.removeAll(termsToRemove);
			checkTermUniqueness(context, finalTerms, (termsToAdd!=null && termsToAdd.size()>0) );
			setNodesOnItem(context, physicalId, finalTerms);
		}
	}

	/**
	 * Deletes the Term object by its id.
	 */
	public void delete(Context context) throws MatrixException {
		String MQL = "delete bus $1";
		MQLCommand.exec(context, MQL, new String[] { getId() });
	}

}
