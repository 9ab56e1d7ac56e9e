/*
 * Builds a four-state maturity graph with a two-step route and a three-step route from IN_WORK to
 * RELEASED. It checks that the shortest path search returns the two-step route as an ordered list
 * of transitions.
 */
package com.lanvebex.enovia.versioning.core.services.maturityGraph;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The shortest promotion path between two maturity states of a policy.
 */
public class MaturityGraphTest {

	@Test
	public void theDirectRouteIsFoundAfterALongerOne() {
		MaturityGraph graph = new MaturityGraph("policy");
		MaturityState inWork = new MaturityState("IN_WORK");
		MaturityState frozen = new MaturityState("FROZEN");
		MaturityState approved = new MaturityState("APPROVED");
		MaturityState released = new MaturityState("RELEASED");
		graph.addMaturityState(inWork);
		graph.addMaturityState(frozen);
		graph.addMaturityState(approved);
		graph.addMaturityState(released);
		// the longer route through FROZEN is explored first
		inWork.addMaturityTransition(new MaturityTransition("freeze", frozen, inWork));
		inWork.addMaturityTransition(new MaturityTransition("approve", approved, inWork));
		frozen.addMaturityTransition(new MaturityTransition("approve", approved, frozen));
		approved.addMaturityTransition(new MaturityTransition("release", released, approved));

		// The empty list gives no inputs to avoid, so every transition can be used.
		List<MaturityTransition> path = graph.shortestPathFromToAvoidingInputs("IN_WORK", "RELEASED", new ArrayList<String>());

		// IN_WORK to APPROVED to RELEASED takes 2 transitions, against 3 through FROZEN.
		assertEquals(2, path.size());
		assertEquals(approved, path.get(0).getTarget());
		assertEquals(released, path.get(1).getTarget());
	}
}
