/*
 * Holds scope analyses in a HashMap keyed by physical id, so each id appears once and iteration
 * follows the map rather than the order of adding. It implements Collection over that map and adds
 * lookup by id, replace, and a batch loader that gathers the chosen DAOs of every member into one
 * DAOEngine and runs a single load.
 */
package com.lanvebex.enovia.investigationprocess.scope;

import com.lanvebex.enovia.unifiedchange.dao.DAOEngine;

import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ScopeAnalysisCollection implements Collection<ScopeAnalysis> {

    protected static final XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");

    /**
     * The key is always getPhysicalId of the value; add, remove, contains and replace all work
     * through that id, never through equals of the scope analysis.
     */
    private final HashMap<String, ScopeAnalysis> _scopeAnalysisMap;

    public ScopeAnalysisCollection(){
        _scopeAnalysisMap = new HashMap<>();
    }

    public ScopeAnalysisCollection(ScopeAnalysis scopeAnalysis){
        _scopeAnalysisMap = new HashMap<>();
        this.add(scopeAnalysis);
    }

    /**
     * Duplicate ids in the source collection keep the first one added.
     */
    public ScopeAnalysisCollection(Collection<ScopeAnalysis> scopeAnalysisCollection){
        _scopeAnalysisMap = new HashMap<>();
        this.addAll(scopeAnalysisCollection);
    }

    public void loadScopeBatch(final Context context, final EnumSet<ScopeAnalysis.ScopeLoader> loaderSet) throws Exception {
        _log.trace("loadScopeBatchList start {}", loaderSet);

        // One engine collects the DAOs of all members for the given loaders, so load is called
        // once for the whole collection; with no members the engine is still loaded, with nothing
        // added.
        final DAOEngine daoEngine = new DAOEngine();
        _scopeAnalysisMap.values().forEach(scopeAnalysis -> {
            daoEngine.addAllDAO(scopeAnalysis.getScopeDAO(loaderSet));
        });

        daoEngine.load(context);

        _log.trace("loadScopeBatchList end {}", loaderSet);
    }

    /**
     * Returns null when no member has this physical id.
     */
    public ScopeAnalysis get(String id){
        return _scopeAnalysisMap.get(id);
    }

    @Override
    public Iterator<ScopeAnalysis> iterator() {
        return _scopeAnalysisMap.values().iterator();
    }

    @Override
    public Object[] toArray() {
        return _scopeAnalysisMap.values().toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return _scopeAnalysisMap.values().toArray(a);
    }

    @Override
    public boolean add(ScopeAnalysis scopeAnalysis) {
        // putIfAbsent keeps an existing entry, so adding a scope analysis whose id is already
        // present returns false and leaves the first one; replace swaps it instead.
        return _scopeAnalysisMap.putIfAbsent(scopeAnalysis.getPhysicalId(), scopeAnalysis) == null;
    }

    @Override
    public boolean addAll(Collection<? extends ScopeAnalysis> c) {
        boolean b = false;
        for(ScopeAnalysis el : c){
            // The non-short-circuit |= still calls add for every element; the result is true if at
            // least one was new.
            b |= this.add(el);
        }
        return b;
    }

    public boolean replace(ScopeAnalysis scopeAnalysis){
        if(_scopeAnalysisMap.containsKey(scopeAnalysis.getPhysicalId())){
            // Only an id already present is swapped; an unknown id returns false and nothing is
            // added.
            _scopeAnalysisMap.put(scopeAnalysis.getPhysicalId(), scopeAnalysis);
            return true;
        }
        return false;
    }

    @Override
    public boolean remove(Object o) {
        // Removes whatever entry has the same physical id, even when it is a different object.
        if(o instanceof ScopeAnalysis impactedBy){
            return _scopeAnalysisMap.remove(impactedBy.getPhysicalId()) != null;
        }
        return false;
    }

    @Override
    public boolean removeAll(Collection<?> c)
    {
        boolean b = false;
        for(Object obj : c ){
            b |= this.remove(obj);
        }
        return b;
    }

    @Override
    public boolean contains(Object o) {
        if(o instanceof ScopeAnalysis impactedBy){
            return _scopeAnalysisMap.containsKey(impactedBy.getPhysicalId());
        }if(o instanceof String physicalId ){
            return _scopeAnalysisMap.containsKey(physicalId);
        }
        return false;
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return c.stream().allMatch(this::contains);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        // retainAll always throws UnsupportedOperationException.
        throw new UnsupportedOperationException("Retain All not implemented");
    }

    @Override
    public int size() {
        return _scopeAnalysisMap.size();
    }

    @Override
    public boolean isEmpty() {
        return _scopeAnalysisMap.isEmpty();
    }

    @Override
    public void clear() {
        _scopeAnalysisMap.clear();
    }
}
