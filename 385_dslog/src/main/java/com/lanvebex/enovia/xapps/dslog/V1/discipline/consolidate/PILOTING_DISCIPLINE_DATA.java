/*
 * Selects subsets of piloting disciplines. Each constant names one filter: everything, those whose
 * canConsolidate answer is true, those whose answer is false, or those in the in-work, frozen or
 * released state, as each discipline reports it.
 */
package com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate;

import com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.info.PilotingDiscipline;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public enum PILOTING_DISCIPLINE_DATA {

	ALL, CONSOLIDATION_ELIGIBLE, CONSOLIDATION_NOT_ELIGIBLE, INWORK, FROZEN, RELEASED;

	/**
	 * Every constant has its own case, so the result is set before it is wrapped. ALL returns a
	 * read-only view of the caller's list, while the other cases copy the matches into a new list
	 * in input order.
	 */
	public List<PilotingDiscipline> filter(List<PilotingDiscipline> pilotDisciplines) {
		List<PilotingDiscipline> resPilotDisciplines = null;
		switch (this) {
		case ALL:
			resPilotDisciplines = pilotDisciplines;
			break;
		case CONSOLIDATION_ELIGIBLE:
			resPilotDisciplines = pilotDisciplines.stream().filter(pilotDiscipline -> pilotDiscipline.canConsolidate()).collect(Collectors.toList());
			break;
		case CONSOLIDATION_NOT_ELIGIBLE:
			resPilotDisciplines = pilotDisciplines.stream().filter(pilotDiscipline -> !pilotDiscipline.canConsolidate()).collect(Collectors.toList());
			break;
		case INWORK:
			resPilotDisciplines = pilotDisciplines.stream().filter(pilotDiscipline -> pilotDiscipline.isInwork()).collect(Collectors.toList());
			break;
		case FROZEN:
			resPilotDisciplines = pilotDisciplines.stream().filter(pilotDiscipline -> pilotDiscipline.isFrozen()).collect(Collectors.toList());
			break;
		case RELEASED:
			resPilotDisciplines = pilotDisciplines.stream().filter(pilotDiscipline -> pilotDiscipline.isReleased()).collect(Collectors.toList());
			break;
		default:
		}

		return Collections.unmodifiableList(resPilotDisciplines);
	}
}
