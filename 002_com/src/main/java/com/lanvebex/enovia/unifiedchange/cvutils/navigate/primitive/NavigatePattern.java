/*
 * Holds a named sequence of navigation primitives as a List, storing consecutive equal primitives
 * as one run with a repetition count, so adding A, A, B keeps two runs while size() is 3. Flat
 * list indexes are translated to a run and a position inside it, and a custom ListIterator walks
 * the runs one repetition at a time in either direction. toJson renders one object per run, and
 * the deserialize methods rebuild a CVGraph from a JSON answer by walking the primitives from last
 * to first while consuming each path's objects from its end. Positional and array operations are
 * unsupported.
 */
package com.lanvebex.enovia.unifiedchange.cvutils.navigate.primitive;

import com.lanvebex.enovia.unifiedchange.cvutils.graph.CVGraph;
import com.lanvebex.enovia.unifiedchange.cvutils.graph.CVNode;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonArrayBuilder;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class NavigatePattern implements List<NavigatePrimitive> {

    private String _patternName;
    /**
     * Run-length list: each element is a primitive plus how many consecutive times it repeats, and
     * primitive equality decides merging.
     */
    private ArrayList<NavigatePatternElement> _elementsList = new ArrayList<>();


    public NavigatePattern(String patternName) {
        _patternName = patternName;
    }

    public String getPatternName() {
        return _patternName;
    }

    /**
     * One JSON entry per run, not per primitive, so a repeated primitive is sent once together
     * with its count.
     */
    public final ChangeJsonArrayBuilder toJson() {
        ChangeJsonArrayBuilder cpja = new ChangeJsonArrayBuilder();
        for (NavigatePatternElement element : _elementsList) {
            cpja.add(element.toJson());
        }

        return cpja;
    }

    /**
     * build the graph from a deserialization
     */
    public final void deserializePattern(CVGraph graph, JsonObject currNode) {
        // The last primitive builds the leaf node from the answer object, and every entry of its
        // "paths" array is replayed toward the start from that same node object.
        CVNode cvnode = getLast().buildLastNode(graph, currNode);
        JsonArray paths = currNode.getJsonArray("paths");

        for (JsonArray path : paths.getValuesAs(JsonArray.class)) {
            deserializePath(graph, path, cvnode);
        }
    }

    public final void deserializePath(CVGraph graph, JsonArray path, CVNode cvnode) {
        // Both iterators start past their end, so path objects and primitives are consumed in
        // reverse, one JSON object for each primitive that reads from the path.
        ListIterator<JsonObject> iterator = path.getValuesAs(JsonObject.class).listIterator(path.size());

        CVNode currNode = cvnode;
        ListIterator<NavigatePrimitive> it = listIterator(size());
        while (it.hasPrevious()) {
            NavigatePrimitive primitive = it.previous();

            // Each call returns the node it just created, which becomes the target of the earlier
            // primitive's edge: with primitives P, Q and path [o1, o2], Q builds a node from o2
            // linked to the leaf, then P builds one from o1 linked to that node.
            currNode = primitive.deserializeEdge(graph, iterator, currNode);
        }
    }

    public final void deserializePatternWithoutPath(CVGraph graph, JsonObject currNode) {
        // Only a pattern of a single CSL primitive is handled; any other shape leaves the graph
        // untouched. The null iterator is passed because the CSL primitive's deserializeEdge does
        // not read path objects.
        if (this.size() == 1 && get(0) instanceof NavigatePrimitiveFromCSL) {
            CVNode node = getLast().buildLastNode(graph, currNode);

            get(0).deserializeEdge(graph, null, node);
        }
    }

    public static final class NavigatePatternElement {
        protected static final XLogger _log = XLoggerFactory.getXLogger("QueriesSelectCommon");

        private NavigatePrimitive _primitive;
        /**
         * Count of consecutive repetitions this run stands for; remove() lowers it and drops the
         * run instead of going below 1.
         */
        private int _iterNb;

        private NavigatePatternElement(NavigatePrimitive primitive) {
            _primitive = primitive;
            _iterNb = 1;
        }

        private NavigatePatternElement(NavigatePrimitive primitive, int iterNb) {
            _primitive = primitive;
            _iterNb = iterNb;
        }

        public ChangeJsonObjectBuilder toJson() {
            // if this is a csl, don't include it in json
            if (_primitive.getTypeSemantic() == NavigatePrimitive.PrimitiveTypeSemantic.CSL) {
                return null;
            }

            ChangeJsonObjectBuilder cfo = new ChangeJsonObjectBuilder();
            cfo.add("id", _primitive.getId());
            // The count is written only when it differs from 1, so a single occurrence renders as
            // just the id.
            if (_iterNb != 1) {
                cfo.add("iter", _iterNb);
            }

            return cfo;
        }

    }

    @Override
    public boolean isEmpty() {
        return _elementsList.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        for (NavigatePatternElement currEl : _elementsList) {
            // Matching uses the stored primitive's equals, which compares filter, type and
            // direction.
            if (currEl._primitive.equals(o)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        for (Object o : c) {
            if (!contains(o)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean add(NavigatePrimitive e) {
        return add(e, 1);
    }

    /**
     * Appends iter repetitions of e; when e equals the last run's primitive the count is added to
     * that run, e.g. [A×2] plus add(A, 3) gives [A×5]. Only the last run merges, so A, B, A stays
     * three runs, and the result is always true.
     */
    public boolean add(NavigatePrimitive e, int iter) {
        if (_elementsList.isEmpty()) {
            return _elementsList.add(new NavigatePatternElement(e, iter));
        }
        NavigatePatternElement lastElement = _elementsList.get(_elementsList.size() - 1);

        if (lastElement._primitive.equals(e)) {
            lastElement._iterNb += iter;

            return true;
        } else {
            return _elementsList.add(new NavigatePatternElement(e, iter));
        }
    }

    @Override
    public boolean addAll(Collection<? extends NavigatePrimitive> c) {
        boolean modified = false;
        for (NavigatePrimitive primitive : c) {
            modified |= add(primitive);
        }

        return modified;
    }

    @Override
    public boolean remove(Object o) {
        for (Iterator<NavigatePatternElement> it = _elementsList.iterator(); it.hasNext();) {
            NavigatePatternElement currEl = it.next();

            // Removes one occurrence from the first matching run: a run of 3 becomes 2, a run of 1
            // disappears.
            if (currEl._primitive.equals(o)) {
                if (currEl._iterNb > 1) {
                    currEl._iterNb--;
                } else {
                    it.remove();
                }

                return true;
            }
        }

        return false;
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        boolean modified = false;
        for (Object o : c) {
            modified |= remove(o);
        }

        return modified;
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        boolean modified = false;
        // Whole runs are kept or dropped, since every repetition of a run holds the same
        // primitive.
        for (Iterator<NavigatePatternElement> it = _elementsList.iterator(); it.hasNext();) {
            NavigatePatternElement pe = it.next();

            if (!c.contains(pe._primitive)) {
                it.remove();
                modified = true;
            }
        }

        return modified;
    }

    @Override
    public void clear() {
        _elementsList.clear();
    }

    @Override
    public int size() {
        if (isEmpty()) {
            return 0;
        }

        // Size is the sum of all run counts, recomputed by a full scan on every call.
        int size = 0;
        for (NavigatePatternElement currEl : _elementsList) {
            size += currEl._iterNb;
        }
        return size;
    }

    @Override
    public NavigatePrimitive get(int index) {
        if (index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException(index);
        }

        NavigatePatternElement element = _elementsList.get(getElementIndexEquivalent(index).elementIdx);

        return element._primitive;
    }

    public NavigatePrimitive getFirst() {
        // getFirst and getLast read the runs directly and throw IndexOutOfBoundsException on an
        // empty pattern.
        return _elementsList.get(0)._primitive;
    }
    public NavigatePrimitive getLast() {
        return _elementsList.get(_elementsList.size() - 1)._primitive;
    }

    @Override
    public int indexOf(Object o) {
        // Flat index of the first repetition of the first matching run: for [A×2, B×1, A×3], A
        // gives 0 and B gives 2.
        int idx = 0;
        for (NavigatePatternElement currEl : _elementsList) {
            if (currEl._primitive.equals(o)) {
                return idx;
            }

            idx += currEl._iterNb;
        }

        return -1;
    }

    @Override
    public int lastIndexOf(Object o) {
        // Flat index of the final repetition of the last matching run: for [A×2, B×1, A×3], A
        // gives 3 + 3 - 1 = 5.
        int idx = 0;
        int answer = -1;
        for (NavigatePatternElement currEl : _elementsList) {
            if (currEl._primitive.equals(o)) {
                answer = idx + currEl._iterNb - 1;
            }

            idx += currEl._iterNb;
        }

        return answer;
    }

    @Override
    public Iterator<NavigatePrimitive> iterator() {
        return listIterator(0);
    }

    @Override
    public ListIterator<NavigatePrimitive> listIterator() {
        return listIterator(0);
    }

    @Override
    public ListIterator<NavigatePrimitive> listIterator(int index) {
        return new PrimitiveIterator(index);
    }



    /**
     * translate a primitive index to an element index and an iteration index
     */
    private record ElementIndexEquivalent(int elementIdx, int iterIdx) {
    }

    /**
     * Maps a flat index to a run and a position within that run. Out-of-range indexes are clamped
     * to the start or to the end of the list.
     */
    private ElementIndexEquivalent getElementIndexEquivalent(int index) {

        if (index < 0) {
            return new ElementIndexEquivalent(0, 0);
        } else if (index >= size()) {
            return new ElementIndexEquivalent(_elementsList.size(), 0);
        } else {

            // sum counts the primitives before the current run; for [A×2, B×3] and index 3, A
            // covers 0 and 1 so sum becomes 2, then 2 + 3 > 3 selects B at position 3 - 2 = 1.
            int idx = 0;
            int sum = 0;
            for (NavigatePatternElement currEl : _elementsList) {

                if (sum + currEl._iterNb > index) {
                    return new ElementIndexEquivalent(idx, index - sum);
                }

                sum += currEl._iterNb;
                idx++;
            }

            return new ElementIndexEquivalent(idx, index - sum);
        }
    }

    private final class PrimitiveIterator implements ListIterator<NavigatePrimitive> {

        private final ListIterator<NavigatePatternElement> _elementIterator;
        /**
         * _currentElement is the run being returned and _currentIterNb how many of its repetitions
         * have been returned so far; a null run or a used-up count makes next() pull the following
         * run.
         */
        private NavigatePatternElement _currentElement = null;
        private int _currentIterNb;
        private int _currPrimitiveIdx;

        private PrimitiveIterator(int fromIndex) {
            ElementIndexEquivalent indexElEq = getElementIndexEquivalent(fromIndex);

            _elementIterator = _elementsList.listIterator(indexElEq.elementIdx);
            if (indexElEq.elementIdx < _elementsList.size() && indexElEq.iterIdx > 0) {
                _currentElement = _elementsList.get(indexElEq.elementIdx);
            }

            _currentIterNb = indexElEq.iterIdx;
            _currPrimitiveIdx = fromIndex;
        }

        @Override
        public boolean hasNext() {
            // More primitives remain if another run follows or the current run still has
            // repetitions left to return.
            if (_elementIterator.hasNext()) {
                return true;
            }

            if (_currentElement != null && _currentIterNb < _currentElement._iterNb) {
                return true;
            }

            return false;
        }

        @Override
        public NavigatePrimitive next() {
            if (_currentElement == null || _currentIterNb >= _currentElement._iterNb) {
                _currentElement = _elementIterator.next();
                _currentIterNb = 1;
            } else {
                _currentIterNb++;
            }
            _currPrimitiveIdx++;

            return _currentElement._primitive;
        }

        @Override
        public boolean hasPrevious() {
            // Moving back is possible while earlier runs remain or the current run has repetitions
            // before the current one.
            if (_elementIterator.hasPrevious()) {
                return true;
            }

            if (_currentIterNb > 1) {
                return true;
            }

            return false;
        }

        @Override
        public NavigatePrimitive previous() {
            // A count of 1 or less means the current run is used up going backward, so the
            // previous run is fetched and its count restarts at its full size; from
            // listIterator(size()) over [P, Q×2] this returns Q, Q, then P.
            if (_currentIterNb <= 1) {
                _currentElement = _elementIterator.previous();
                _currentIterNb = _currentElement._iterNb;
            } else {
                _currentIterNb--;
            }
            _currPrimitiveIdx--;

            return _currentElement._primitive;
        }

        @Override
        public int nextIndex() {
            return _currPrimitiveIdx + 1;
        }

        @Override
        public int previousIndex() {
            return _currPrimitiveIdx - 1;
        }

        @Override
        public void remove() {
            // The iterator is read-only; the pattern changes only through its own add and remove
            // methods.
            throw new UnsupportedOperationException();
        }

        @Override
        public void set(NavigatePrimitive e) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void add(NavigatePrimitive e) {
            throw new UnsupportedOperationException();
        }

    }



    /////////////////////////// UNSUPPORTED METHODS
    @Override
    public Object[] toArray() {
        // Array conversion and positional changes are not offered; only appending through add and
        // removal by value change the pattern.
        throw new UnsupportedOperationException();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(int index, NavigatePrimitive element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(int index, Collection<? extends NavigatePrimitive> c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<NavigatePrimitive> subList(int fromIndex, int toIndex) {
        throw new UnsupportedOperationException();
    }

    @Override
    public NavigatePrimitive set(int index, NavigatePrimitive element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public NavigatePrimitive remove(int index) {
        throw new UnsupportedOperationException();
    }

}
