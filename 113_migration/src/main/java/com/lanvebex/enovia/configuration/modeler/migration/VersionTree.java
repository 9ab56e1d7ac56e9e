/*
 * Holds an in-memory tree of model versions linked by ancestor ids and turns a chosen subset of
 * them into an effectivity expression. Versions are registered with AddModelVersion; the first
 * getCFFEffectivity call after any addition links each version to its ancestor and checks that
 * every version hangs off the root. Each query flags the requested versions and walks the tree
 * from the root, collecting ranges that start at a flagged version whose ancestor is not flagged
 * and end either at successors or open-ended.
 */
package com.lanvebex.enovia.configuration.modeler.migration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class VersionTree {
    private String _Id;
    /**
     * Every registered version keyed by id; ancestor ids are resolved only through this map.
     */
    private Map<String, ModelVersion> _ModelVersions;
    /**
     * The last version added with a null or empty ancestor id; every graph walk starts here.
     */
    private ModelVersion _Root;
    /**
     * Cleared by every AddModelVersion, so the next query relinks the graph.
     */
    private boolean _IsGraphBuilt;

    /**
     * One node of the tree; its ancestor and successor links are filled only by buildGraph.
     */
    private final class ModelVersion
    {
        private String _Id;
        private String _AncestorId;
        private ModelVersion _Ancestor;
        private List<ModelVersion> _Successors;
        /**
         * Marks the version as selected for the current query; getEffectivity reads the ancestor's
         * flag to decide where a range starts.
         */
        public boolean _flag;

        ModelVersion(final String id, final String ancestorId) {
            this._Ancestor = null;
            this._Successors = null;
            this._Id = id;
            this._AncestorId = ancestorId;
            this._flag = false;
            this._Successors = new ArrayList<ModelVersion>();
        }

        @Override
        public String toString() {
            return this._Id;
        }

        /**
         * A version with a null or empty ancestor id is left unlinked; an ancestor id missing from
         * the map throws IllegalStateException.
         */
        void buildGraph(final Map<String, ModelVersion> allVersions) throws Exception {
            if (this._AncestorId != null && !this._AncestorId.isEmpty()) {
                final ModelVersion ancestor = allVersions.get(this._AncestorId);
                if (ancestor == null) {
                    throw new IllegalStateException();
                }
                if (!ancestor._Successors.contains(this)) {
                    ancestor._Successors.add(this);
                }
                this._Ancestor = ancestor;
            }
        }

        /**
         * Counts this version and all its descendants recursively; BuildGraph compares the root's
         * count with the map size.
         */
        int size() {
            int nSize = 1;
            for (final ModelVersion successor : this._Successors) {
                nSize += successor.size();
            }
            return nSize;
        }

        /**
         * Post-order walk appending ranges to parentEffectivity. Example with A -> B -> C and only
         * B flagged: C adds nothing, then B finds no open-start range and adds one starting at B
         * with end point C, printed PHY@EF:B-*PHY@EF:C. With B and C flagged, C adds a range
         * without start because its ancestor is flagged, and B then sets itself as start; C, being
         * flagged, is not an end point, giving PHY@EF:B-^.
         */
        void getEffectivity(final List<Effectivity> parentEffectivity) {
            // A flagged version that starts a new run while ranges already exist collects its
            // subtree into a fresh list first, so its own open-start range is not merged into an
            // earlier one.
            if (this._flag && (this._Ancestor == null || !this._Ancestor._flag) && !parentEffectivity.isEmpty()) {
                final List<Effectivity> runEffectivity = new ArrayList<Effectivity>();
                this.getEffectivity(runEffectivity);
                parentEffectivity.addAll(runEffectivity);
                return;
            }
            for (final ModelVersion successor : this._Successors) {
                successor.getEffectivity(parentEffectivity);
            }
            if (this._flag) {
                if (this._Successors.isEmpty()) {
                    // true when an open effectivity (no start point yet) already exists
                    boolean newest = false;
                    for (final Effectivity effectivity : parentEffectivity) {
                        if (effectivity._StartPoint == null) {
                            newest = true;
                        }
                    }
                    if (!newest) {
                        final Effectivity newEffectivity = new Effectivity();
                        // The start is set only when the ancestor is unflagged; otherwise the
                        // range stays open-start for the flagged ancestor to claim on the way back
                        // up.
                        if (this._Ancestor == null || !this._Ancestor._flag) {
                            newEffectivity._StartPoint = this;
                        }
                        parentEffectivity.add(newEffectivity);
                    }
                }
                else {
                    boolean newest = false;
                    // Every open-start range gets this version as start when its ancestor is
                    // unflagged, and gains the unflagged successors as end points.
                    for (final Effectivity effectivity2 : parentEffectivity) {
                        if (effectivity2._StartPoint == null) {
                            newest = true;
                            if (this._Ancestor == null || !this._Ancestor._flag) {
                                effectivity2._StartPoint = this;
                            }
                            for (final ModelVersion successor2 : this._Successors) {
                                if (!successor2._flag) {
                                    if (effectivity2._EndPoints == null) {
                                        effectivity2._EndPoints = new ArrayList<ModelVersion>();
                                    }
                                    effectivity2._EndPoints.add(successor2);
                                }
                            }
                        }
                    }
                    // With no open-start range to extend, all successors, flagged or not, become
                    // end points of a new range.
                    if (!newest) {
                        final Effectivity newEffectivity2 = new Effectivity();
                        newEffectivity2._EndPoints = new ArrayList<ModelVersion>();
                        newEffectivity2._EndPoints.addAll(this._Successors);
                        if (this._Ancestor == null || !this._Ancestor._flag) {
                            newEffectivity2._StartPoint = this;
                        }
                        parentEffectivity.add(newEffectivity2);
                    }
                }
            }
        }
    }

    /**
     * One range: a start version and optional end versions; a null start means the range is still
     * waiting for a flagged ancestor.
     */
    private final class Effectivity
    {
        ModelVersion _StartPoint;
        List<ModelVersion> _EndPoints;

        Effectivity() {
            this._StartPoint = null;
            this._EndPoints = null;
        }

        @Override
        public String toString() {
            // Without end points the range prints as PHY@EF:<start>-^; otherwise one
            // PHY@EF:<start>-*PHY@EF:<end> per end point, joined with ", ".
            if (this._EndPoints == null) {
                return new String("PHY@EF:" + this._StartPoint + "-^");
            }
            final List<String> effectivities = new ArrayList<String>();
            for (final ModelVersion endPoint : this._EndPoints) {
                effectivities.add("PHY@EF:" + this._StartPoint._Id + "-*PHY@EF:" + endPoint._Id);
            }
            return effectivities.stream().map(s -> String.valueOf(s)).collect(Collectors.joining(", ", "", ""));
        }
    }

    public VersionTree(final String id) {
        this._Root = null;
        this._IsGraphBuilt = false;
        this._Id = id;
        this._ModelVersions = new HashMap<String, ModelVersion>();
    }

    /**
     * A second version with an empty ancestor id replaces the root, and the old root then lies
     * outside the root's subtree, so BuildGraph throws.
     */
    public void AddModelVersion(final String id, final String ancestorId) {
        final ModelVersion mv = new ModelVersion(id, ancestorId);
        if (ancestorId == null || ancestorId.isEmpty()) {
            this._Root = mv;
        }
        this._ModelVersions.put(id, mv);
        this._IsGraphBuilt = false;
    }

    /**
     * Flags are reset on every call, so each call sees only the ids given. Unknown ids are
     * ignored. Adding a version after the graph is built triggers a rebuild, which keeps existing
     * successor links without adding them again.
     */
    public String getCFFEffectivity(final List<String> modelVersions) throws Exception {
        if (!this._IsGraphBuilt) {
            this.BuildGraph();
        }
        this.clearFlags();
        for (final String id : modelVersions) {
            final ModelVersion mv = this._ModelVersions.get(id);
            if (mv != null) {
                mv._flag = true;
            }
        }
        final List<Effectivity> effectivity = new ArrayList<Effectivity>();
        this._Root.getEffectivity(effectivity);
        // Example: tree id T with the single range B-^ gives @EF_PR(PHY@EF:T[PHY@EF:B-^]); the
        // brackets and separators come from List.toString, and with no flagged version the result
        // is @EF_PR(PHY@EF:T[]).
        return new String("@EF_PR(PHY@EF:" + this._Id + effectivity.toString() + ")");
    }

    private void BuildGraph() throws Exception {
        for (final Map.Entry<String, ModelVersion> entry : this._ModelVersions.entrySet()) {
            entry.getValue().buildGraph(this._ModelVersions);
        }
        // Throws when some version is not reachable from the root, for example a second version
        // with no ancestor id.
        if (this._ModelVersions.size() != this._Root.size()) {
            throw new IllegalStateException();
        }
        this._IsGraphBuilt = true;
    }

    private void clearFlags() {
        final Iterator<Map.Entry<String, ModelVersion>> iterator = this._ModelVersions.entrySet().iterator();
        while (iterator.hasNext()) {
            iterator.next().getValue()._flag = false;
        }
    }
}
