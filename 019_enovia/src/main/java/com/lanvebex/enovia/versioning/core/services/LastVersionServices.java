/*
 * Works out which versions of an item's graph count as its last versions for a given intent mask,
 * and records the result on the request. getLastVersions builds the item from the request's
 * version id, keeps only accessible versions, and turns the ancestor links of best-so-far versions
 * into a successor map. It then walks that map from a start version and collects end points as
 * candidates. isLastVersion loads the same graph but only checks whether any accessible
 * best-so-far version names the request's version as an EVOLUTION, or mask-allowed INTEGRATE,
 * ancestor.
 */
package com.lanvebex.enovia.versioning.core.services;

import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraph;
import com.lanvebex.enovia.versioning.core.requests.LastVersionRequest;
import com.lanvebex.enovia.versioning.core.util.Trace;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemMajorAndMinor;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningAncestor;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import matrix.db.Context;

public class LastVersionServices {

	/**
	 * Version cache handed to the handler factory lookup in both methods; isLastVersion also reads
	 * from it and adds to it directly.
	 */
	private ENOVersioningCache cache;
	
	public LastVersionServices(ENOVersioningCache cache) {
		this.cache = cache;
	}
	
	
	
	/**
	 * 
	 * @param context
	 * @param intentMask
	 * @param request contains version id and eventually revision. Updated with candidates
	 * @return true if the input version is among the candidates
	 */
	public boolean getLastVersions(Context context, int intentMask, LastVersionRequest request) {
		Trace.methodIn(this, "getLastVersions");

		boolean isLast = false;

		try {
			String inVersionId = request.getVersionId();
			Trace.print("inVersionpPid : {}", inVersionId);

			ENOVersioningItemVersionHandlerFactory itemVersionPrimaryBranch = ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactory(context, cache, inVersionId);
			ENOVersioningVersionImpl initialVersion = itemVersionPrimaryBranch.createVersion(inVersionId);
			String inputVersionId = initialVersion.getId();
			ENOVersioningItem item = itemVersionPrimaryBranch.createItem(context, initialVersion);

			EnumSet<ENOVersioningSemanticRelationType> intentList = ENOVersioningSemanticRelationType.xintentMaskToEnumSet(intentMask);
			Trace.print("intent list : {}", intentList);

			// KEEP ONLY NON LINEAR VERSIONING INTENTS
			intentList.retainAll(EnumSet.of(ENOVersioningSemanticRelationType.STUDY, ENOVersioningSemanticRelationType.FIX,
					ENOVersioningSemanticRelationType.DERIVATIVE));

			// Only STUDY, FIX and DERIVATIVE survive the retainAll, so a mask holding just
			// EVOLUTION or INTEGRATE gives hasIntent false.
			boolean hasIntent = !intentList.isEmpty();

			// MAJOR AND MINOR VERSIONING STRATEGY
			if (!hasIntent && item instanceof ENOVersioningItemMajorAndMinor) {
				// With no non-linear intent, a major/minor item is loaded starting from the input
				// version alone (flag true) rather than from the whole item.
				ENOVersioningItemMajorAndMinor majorAndMinorItem = (ENOVersioningItemMajorAndMinor) item;
				Trace.print("Major and minor data : loading only by versionId ");
				majorAndMinorItem.addVersionToItem(initialVersion);
				majorAndMinorItem.loadItemVersionsWithAncestors(context, true);
			} else {
				// NON LINEAR VERSIONING STRATEGY
				item.loadItemVersionsWithAncestors(context);
			}

			List<ENOVersioningVersionImpl> itemVersions = item.getItemVersions();
			Trace.print("versions in graph : {}", itemVersions.size());

			List<ENOVersioningVersionImpl> accessibleVersions = ENOVersioningItemVersionHandlerGraph.getOnlyAccessibleVersionList(context,itemVersions);
			Trace.print("accessible versions in graph : {}", accessibleVersions.size());

			Map<String, Set<ENOVersioningVersionImpl>> onlyRevisionMap = new HashMap<>();

			// Versions are grouped by family id; the map is used only to find a best-so-far
			// sibling when the input is not best-so-far.
			accessibleVersions.forEach(x -> {
				onlyRevisionMap.computeIfAbsent(x.getFamilyId(), s -> new HashSet<>()).add(x);
			});

			Trace.print("versions by families : {}", onlyRevisionMap);

			final Set<String> hasEvolution = new HashSet<>(); // the phyId of all versions which are ancestors of evolution relations, the ones which can't be considered to be final successors
			final Map<String, Set<String>> ancestorToSuccessors = new HashMap<>(); // the phyId of all versions ancestor, associated to all successors
			final Map<String, Set<String>> unAuthorizedRelationships = new HashMap<>(); // the phyId of all versions which are unauthorized ancestor/successors pairs, based on intentMask

			// Only best-so-far versions contribute edges, so a successor that is not best-so-far
			// is never followed.
			for (ENOVersioningVersionImpl version : accessibleVersions) {
				String physicalId = version.getPhysicalId();
				if (!version.isBestSoFar()) {
					Trace.print("Ignore {}", physicalId);
					continue;
				}

				List<ENOVersioningAncestor> ancestors = version.getPrimaryVersionGraph();
				Trace.print("ancestors of {} : {}", physicalId, ancestors);

				if (ancestors != null && !ancestors.isEmpty()) {
					for (ENOVersioningAncestor ancestor : ancestors) {
						ENOVersioningSemanticRelationType type = ancestor.getType();
						String ancestorPhyId = ancestor.getAncestorPhyId();
						// && binds tighter than ||: an EVOLUTION link always marks its ancestor,
						// while an INTEGRATE link marks it only when the mask allows INTEGRATE and
						// hasIntent is true.
						if (ENOVersioningSemanticRelationType.EVOLUTION == type
								|| ENOVersioningSemanticRelationType.CheckIntentMask(intentMask, ENOVersioningSemanticRelationType.INTEGRATE)
										&& ENOVersioningSemanticRelationType.INTEGRATE == type && hasIntent) {
							hasEvolution.add(ancestorPhyId);
							Trace.print("hasEvolution : {}", ancestorPhyId);
						}
						// A link whose type the mask does not allow is kept as an unauthorized
						// pair and adds no edge.
						if (!ENOVersioningSemanticRelationType.CheckIntentMask(intentMask, type)) {
							unAuthorizedRelationships.computeIfAbsent(ancestorPhyId, s -> new HashSet<>()).add(physicalId);
							Trace.print("unauthorized : {} <-- {} -- {}", ancestorPhyId, type, physicalId);
							continue;
						}
						ancestorToSuccessors.computeIfAbsent(ancestorPhyId, s -> new HashSet<>()).add(physicalId);
					}
				}
			}

			Trace.print("ancestorToSuccessors : {}", ancestorToSuccessors);

			final List<String> toDo = new ArrayList<>();
			final List<String> bucket = new ArrayList<>();
			final Set<String> majorLastVersionId = new HashSet<>();
			String startOfGraphId = inputVersionId;

			/************************************************
			 * BEST SO FAR FOR REVISION VALIDATION
			 */
			if (!initialVersion.isBestSoFar()) {
				Trace.print("input is not BSF, searching BSF of the family ", startOfGraphId);
				// The map holds only accessible versions; if the input's family is absent or has
				// no best-so-far member, the search starts from the input
				// itself.
				Optional<ENOVersioningVersionImpl> findFirst = onlyRevisionMap.getOrDefault(initialVersion.getFamilyId(), new HashSet<>()).stream().filter(x -> x.isBestSoFar()).findFirst();
				if (findFirst.isPresent())
					startOfGraphId = findFirst.get().getPhysicalId();
			}
			Trace.print("Searching last versions from : {} ", startOfGraphId);

			toDo.add(startOfGraphId);

			while (!toDo.isEmpty() || !bucket.isEmpty()) {
				Trace.print("successorsStack : {}", toDo);
				Trace.print("candidateVersionIds : {}", majorLastVersionId);
				if (toDo.isEmpty()) {
					toDo.add(bucket.remove(0));
				}

				String evaluatedVersion = toDo.remove(0);
				// A version with no recorded successors is an end of the graph and always a
				// candidate.
				if (!ancestorToSuccessors.containsKey(evaluatedVersion)) {
					majorLastVersionId.add(evaluatedVersion);
					continue; // no branch following this one
				}

				List<String> branches = new ArrayList<>(ancestorToSuccessors.get(evaluatedVersion));
				Trace.print("currentSuccessors : {}", branches);

				Set<String> unauthorizedBranches = unAuthorizedRelationships.get(evaluatedVersion);
				if (unauthorizedBranches != null && !unauthorizedBranches.isEmpty()) {
					// A successor linked to the same ancestor by an allowed and a disallowed
					// relation is dropped here too.
					branches.removeAll(unauthorizedBranches);
				}

				if (branches.isEmpty()) {
					majorLastVersionId.add(evaluatedVersion);
					continue;
				}

				// A version with only study/fix/derivative successors stays a candidate; one with
				// an evolution successor is replaced by it.
				if (!hasEvolution.contains(evaluatedVersion)) {
					majorLastVersionId.add(evaluatedVersion);
				}
				// The first successor is followed next and the rest wait in bucket, so every
				// branch is eventually walked.
				toDo.add(branches.remove(0));
				bucket.addAll(branches);

				Trace.print("remainingSuccessors : {}", bucket);

			}

			Trace.print(" major last versions in graph : {}", majorLastVersionId);
			Trace.print(" is majorId : {}", request.isMajorId());

			// Membership is tested with the input's own id, not startOfGraphId, so a
			// non-best-so-far input whose walk started from a sibling is last only if the walk
			// reaches it.
			isLast = majorLastVersionId.contains(inputVersionId);

			request.setLastVersion(isLast);
			request.setCandidateVersionIds(majorLastVersionId);

		} catch (ENOVersioningException e) {
			// On failure the error goes onto the request and false is returned; candidates and the
			// last-version flag are not set, and no methodOut trace is written.
			Trace.print("exception message : {}", e.getMessage());
			Trace.print("exception errorNumber : {}", e.getErrorNumber());
			request.setError(context, e);
			return false;
		}
		Trace.methodOut(this, "getLastVersions", isLast);

		return isLast;
	}

	/**
	 * Check if revision data is the last one of its graph, comparing to families
	 * 
	 * @param context
	 * @param intentMask
	 * @param request providing physicalid and versionId
	 * @return true if no accessible best so far version succeeds it
	 */
	public boolean isLastVersion(Context context, int intentMask, LastVersionRequest request) {
		Trace.methodIn(this, "isLastVersion");
		boolean isLast = false;
		try {
			String versionId = request.getVersionId();
			Trace.print("versionId : {}", versionId);

			Object whereUsedRequest = null;

			ENOVersioningItemVersionHandlerFactory itemVersionPrimaryBranch = ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactory(context, cache, versionId);

			// reuse the cached version when available
			ENOVersioningVersionImpl version = cache.getVersionFromCache(versionId);
			// On a cache miss the version is created and stored for later calls; load runs whether
			// or not the version came from the cache.
			if (version == null) {
				version = itemVersionPrimaryBranch.createVersion(versionId);
				cache.putVersionInCache(version);
			}
			version.load(context);

			ENOVersioningItem item = itemVersionPrimaryBranch.createItem(context, version);

			//
			// Load the item versions with their ancestors
			//

			item.loadItemVersionsWithAncestors(context);

			List<ENOVersioningVersionImpl> itemVersions = item.getItemVersions();
			Trace.print("versions in graph : {}", itemVersions.size());

			List<ENOVersioningVersionImpl> accessibleVersions = ENOVersioningItemVersionHandlerGraph.getOnlyAccessibleVersionList(context, itemVersions);
			Trace.print("accessible versions in graph : {}", accessibleVersions.size());

			for (ENOVersioningVersionImpl inVersion : accessibleVersions) {

				// only action on best so far
				if (!inVersion.isBestSoFar())
					continue;

				List<ENOVersioningAncestor> listOfAncestors = inVersion.getPrimaryVersionGraph();

				if (listOfAncestors == null || listOfAncestors.isEmpty())
					continue;

				for (ENOVersioningAncestor currentAncestor : listOfAncestors) {

					// Only EVOLUTION links, and INTEGRATE links when the mask allows INTEGRATE,
					// count as succession here; unlike getLastVersions, hasIntent plays no part.
					if (!(ENOVersioningSemanticRelationType.EVOLUTION.equals(currentAncestor.getType())
							|| (ENOVersioningSemanticRelationType.CheckIntentMask(intentMask, ENOVersioningSemanticRelationType.INTEGRATE)
									&& ENOVersioningSemanticRelationType.INTEGRATE.equals(currentAncestor.getType())))) {
						continue;
					}

					// The match uses the request's version id as given, compared with each
					// ancestor's physical id.
					if (currentAncestor.getAncestorPhyId().equals(versionId)) {
						Trace.print("{} is successor of {}", inVersion.getPhysicalId(), versionId);
						isLast = false;
						request.setLastVersion(isLast);
						Trace.methodOut(this, "isLastVersion", isLast);
						return false;
					}
				}
			}

		} catch (ENOVersioningException e) {
			Trace.print("exception message : {}", e.getMessage());
			Trace.print("exception errorNumber : {}", e.getErrorNumber());
			request.setError(context, e);
			isLast = false;
			return isLast;
		}

		// Reached only when no qualifying successor matched, so an item with no accessible
		// best-so-far successors makes the version last.
		isLast = true;
		request.setLastVersion(isLast);
		Trace.methodOut(this, "isLastVersion", isLast);
		return isLast;
	}
}
