/*
 * Builds a chain of links that turns a list of Change Analyses into a map of their impact basis
 * elements. Filter links narrow a stream of snapshots and pass it to the next link; a collector
 * link ends the chain and builds the map. Before streaming, the head link merges the facets that
 * every link in the chain needs, so each Change Analysis is snapshotted once with all required
 * data. A typical chain is built as filter.append(collector), and streamToMapImpactBasis is then
 * called on the filter.
 */
package com.lanvebex.enovia.changerequest.stream;

import com.lanvebex.enovia.changerequest.CHAPointer.ImpactBasis.ImpactBasis;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
import com.lanvebex.enovia.changerequest.stream.ChangeAnalysisSnapShot.ChangeAnalysisLoadFacet;
import com.lanvebex.enovia.changerequestitf.CHAPointer.XImpactBasisKey;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import matrix.db.Context;

public abstract class ChangeAnalysisStreamLink {

    /**
     * Next link in the chain; null on the last link.
     */
    protected ChangeAnalysisStreamLink _nextLink;

    public ChangeAnalysisStreamLink() {
        super();
    }

    /**
     * Returns the appended link rather than this one, so calls chain left to right:
     * a.append(b).append(c) makes a → b → c.
     */
    public ChangeAnalysisStreamLink append(final ChangeAnalysisStreamLink lk) throws Exception {
        _nextLink = lk;
        return _nextLink;
    }

    /**
     * Adds the next link's facets to this link's own set, so the head returns the union of the
     * whole chain; it changes the set returned by getInternalFacetToLoad, so implementations must
     * return a new set on every call.
     */
    public EnumSet<ChangeAnalysisLoadFacet> getFacetToLoad() {
        final EnumSet<ChangeAnalysisLoadFacet> lset = getInternalFacetToLoad();
        if (_nextLink != null) {
            lset.addAll(_nextLink.getFacetToLoad());

        }

        return lset;
    }

    public Map<XImpactBasisKey, ImpactBasis>streamToMapImpactBasis(final Context ctx, final List<ChangeAnalysis> cha) throws Exception{

        // Snapshots every Change Analysis with the merged facet set, then streams the snapshots
        // down the chain.
        return this.streamSnapshotToMapImpactBasis(ctx, ChangeAnalysisSnapShot.createChangeAnalysisSnapShot(ctx, cha, getFacetToLoad()));
    }

    /**
     * Lets a caller that already holds snapshots skip loading; those snapshots must already
     * contain the facets the chain reads.
     */
    public Map<XImpactBasisKey, ImpactBasis>streamSnapshotToMapImpactBasis(final Context ctx, final List<ChangeAnalysisSnapShot> cha) throws Exception{

        return this.internalStreamToMapImpactBasis(ctx, cha.stream());
    }

    protected abstract Map<XImpactBasisKey, ImpactBasis>
            internalStreamToMapImpactBasis(final Context ctx, final Stream<ChangeAnalysisSnapShot> cha) throws Exception;

    protected abstract EnumSet<ChangeAnalysisLoadFacet> getInternalFacetToLoad();


    /**
     * Intermediate link: needs a following link, because internalStreamToMapImpactBasis passes its
     * result straight to _nextLink.
     */
    public static abstract class ChangeAnalysisFilterLink extends ChangeAnalysisStreamLink {

        public ChangeAnalysisFilterLink() {
            super();

        }

        @Override
        public Map<XImpactBasisKey, ImpactBasis> internalStreamToMapImpactBasis(final Context ctx,
                final Stream<ChangeAnalysisSnapShot> cha) throws Exception {
            // Filters first, then lets the next link keep processing the filtered stream; with no
            // next link, this call fails on null.
            return _nextLink.internalStreamToMapImpactBasis(ctx, this.internalStream(ctx, cha));
        }

        public abstract Stream<ChangeAnalysisSnapShot> internalStream(final Context ctx, final Stream<ChangeAnalysisSnapShot> cha);


    }

    public static class ChangeAnalysisFilterExistingImpactBasis extends ChangeAnalysisFilterLink {

        @Override
        public EnumSet<ChangeAnalysisLoadFacet> getInternalFacetToLoad() {
            return EnumSet.of(ChangeAnalysisLoadFacet.IMPACT_BASIS);
        }

        /**
         * Keeps only snapshots whose impact basis objects all exist; a snapshot with an empty
         * impact basis list is kept, since allMatch on an empty stream is true.
         */
        @Override
        public Stream<ChangeAnalysisSnapShot> internalStream(final Context ctx, final Stream<ChangeAnalysisSnapShot> cha) {

            return cha.filter(snp -> snp.getImpactBasisElements().stream()
                    .allMatch(ibs -> {
                        // A failing existence check counts as missing, so that snapshot is dropped
                        // instead of the exception stopping the stream.
                        try { return ibs.objectExists(ctx); } catch (final Exception e) {  return false; }
                    }));

        }
    }

    /**
     * Chain terminator: appending after it throws, and subclasses must override
     * internalStreamToMapImpactBasis, whose default here throws.
     */
    public static abstract class ChangeAnalysisCollectorLink extends ChangeAnalysisStreamLink {

        public ChangeAnalysisCollectorLink() {
            super();
        }

        @Override
        public ChangeAnalysisStreamLink append(final ChangeAnalysisStreamLink lk) throws Exception {
            throw new Exception("Collector is end of stream");
        }

        @Override
        public Map<XImpactBasisKey, ImpactBasis> internalStreamToMapImpactBasis(final Context ctx,
                final Stream<ChangeAnalysisSnapShot> cha) throws Exception {
            throw new Exception("Internal Error : incorrect collector");
        }

    }

    public static class ChangeAnalysisCollectImpactBasisPid extends ChangeAnalysisCollectorLink {

        public ChangeAnalysisCollectImpactBasisPid() {
            super();
        }

        @Override
        protected EnumSet<ChangeAnalysisLoadFacet> getInternalFacetToLoad() {
            return EnumSet.of(ChangeAnalysisLoadFacet.IMPACT_BASIS);
        }

        @Override
        public Map<XImpactBasisKey, ImpactBasis> internalStreamToMapImpactBasis(final Context ctx,
                final Stream<ChangeAnalysisSnapShot> cha) {


            // Flattens the impact basis elements of all snapshots and maps each element to itself;
            // two elements that are equal make toMap throw IllegalStateException, and a snapshot
            // without the IMPACT_BASIS facet has a null list and fails here.
            return cha.flatMap(cs -> cs.getImpactBasisElements().stream())
                    .collect(Collectors.toMap(Function.identity(), Function.identity()));
        }





    }





}
