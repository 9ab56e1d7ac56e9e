/*
 * Builds a ScopeAccessTable over an AccessTable read from a JSON string with Jakarta JSON, behind
 * a synchronizer whose update does nothing, and queries it. In the JSON, column ids 1, 2 and 3
 * nest as functionality, state and member, and each path from a top node down to a leaf is one
 * granted row.
 */
package com.lanvebex.enovia.investigationprocess.scope.accesstable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvebex.enovia.changecommon.accesstable.AccessValueItf;
import com.lanvebex.enovia.scope.ScopeAnalysisFunctionality;
import com.lanvebex.enovia.scope.ScopeAnalysisMember;
import com.lanvebex.enovia.scope.state.ScopeAnalysisMaturityState;
import com.lanvebex.enovia.unifiedchange.accesstable.AccessTable;
import com.lanvebex.enovia.unifiedchange.accesstable.synchronizer.AccessTableSynchronizer;

import jakarta.json.Json;
import jakarta.json.JsonObject;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;

import matrix.db.Context;

import org.junit.Test;

/**
 * The scope analysis access table: rows of (functionality, maturity state, member), read through the
 * investigation process's rules (any member of a set grants; the members allowed for a functionality in a state).
 */
public class ScopeAccessTableTest {

	/**
	 * Rows: EDIT in STATE_OPEN for OWNER and COORDINATOR, EDIT in STATE_IN_WORK for ASSIGNEE, and
	 * PROMOTE in STATE_OPEN for ADMIN; PROMOTE in STATE_IN_WORK has no row.
	 */
	private static final String TABLE = "{\"experience\":\"Scope\",\"columns\":["
			+ "{\"id\":1,\"values\":[\"EDIT\",\"PROMOTE\"]},"
			+ "{\"id\":2,\"values\":[\"STATE_OPEN\",\"STATE_IN_WORK\"]},"
			+ "{\"id\":3,\"values\":[\"OWNER\",\"COORDINATOR\",\"ASSIGNEE\",\"ADMIN\"]}],"
			+ "\"accessTree\":{\"nodes\":["
			+ "{\"id\":1,\"name\":\"EDIT\",\"nodes\":["
			+ "  {\"id\":2,\"name\":\"STATE_OPEN\",\"nodes\":[{\"id\":3,\"name\":\"OWNER\"},{\"id\":3,\"name\":\"COORDINATOR\"}]},"
			+ "  {\"id\":2,\"name\":\"STATE_IN_WORK\",\"nodes\":[{\"id\":3,\"name\":\"ASSIGNEE\"}]}]},"
			+ "{\"id\":1,\"name\":\"PROMOTE\",\"nodes\":[{\"id\":2,\"name\":\"STATE_OPEN\",\"nodes\":[{\"id\":3,\"name\":\"ADMIN\"}]}]}"
			+ "]}}";

	private static ScopeAccessTable table() throws Exception {
		// One value of each kind, in the same order as the JSON columns: functionality, state,
		// member.
		List<AccessValueItf> columns = Arrays.asList(ScopeAnalysisFunctionality.COORDINATOR_MANAGEMENT,
				ScopeAnalysisMaturityState.STATE_OPEN, ScopeAnalysisMember.OWNER);
		AccessTable accessTable = new AccessTable("Scope", columns);
		JsonObject json = Json.createReader(new StringReader(TABLE)).readObject();
		accessTable.deserialize(json);
		// update does nothing, so the table the tests query stays the one parsed here.
		return new ScopeAccessTable(new AccessTableSynchronizer() {
			@Override
			public void update(Context context) {
			}

			@Override
			public AccessTable getAccessTable() {
				return accessTable;
			}
		});
	}

	@Test
	public void allowedMembersAreThoseOfTheFunctionalityInThatStateOnly() throws Exception {
		ScopeAccessTable table = table();
		// Compared as sets, since the order of the two members is not asserted.
		assertEquals(new HashSet<>(Arrays.asList(ScopeAnalysisMember.OWNER, ScopeAnalysisMember.COORDINATOR)),
				new HashSet<>(table.getAllowedMember(ScopeAnalysisFunctionality.EDIT, ScopeAnalysisMaturityState.STATE_OPEN)));
		assertEquals(Arrays.asList(ScopeAnalysisMember.ASSIGNEE),
				table.getAllowedMember(ScopeAnalysisFunctionality.EDIT, ScopeAnalysisMaturityState.STATE_IN_WORK));
		// With no row, the answer is an empty list, not null.
		assertTrue(table.getAllowedMember(ScopeAnalysisFunctionality.PROMOTE, ScopeAnalysisMaturityState.STATE_IN_WORK).isEmpty());
	}

	@Test
	public void anyMemberOfTheSetGrantsAndAnEmptySetNever() throws Exception {
		ScopeAccessTable table = table();
		// ASSIGNEE grants EDIT in STATE_IN_WORK even though OWNER alone would not.
		assertTrue(table.checkAccessGranted(ScopeAnalysisFunctionality.EDIT, ScopeAnalysisMaturityState.STATE_IN_WORK,
				EnumSet.of(ScopeAnalysisMember.OWNER, ScopeAnalysisMember.ASSIGNEE)));
		// PROMOTE in STATE_OPEN belongs to ADMIN only, and neither member given is ADMIN.
		assertFalse(table.checkAccessGranted(ScopeAnalysisFunctionality.PROMOTE, ScopeAnalysisMaturityState.STATE_OPEN,
				EnumSet.of(ScopeAnalysisMember.OWNER, ScopeAnalysisMember.COORDINATOR)));
		// An empty set is refused even where rows exist.
		assertFalse(table.checkAccessGranted(ScopeAnalysisFunctionality.EDIT, ScopeAnalysisMaturityState.STATE_OPEN,
				Collections.<ScopeAnalysisMember>emptySet()));
	}
}
