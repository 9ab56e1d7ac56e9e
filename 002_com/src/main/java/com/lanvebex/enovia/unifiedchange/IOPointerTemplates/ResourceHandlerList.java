/*
 * Keeps an ordered list of resource handlers, with duplicates allowed, that can be filled in two
 * ways. One is the ordinary List methods, each passed straight to an internal ArrayList. The other
 * is acting as a resource consumer, where every consume callback appends the handler it receives
 * whatever its kind. The callbacks return null because the consumer's result type is Void, and the
 * list itself is the useful result. Iterators, list iterators and sub-lists come straight from the
 * inner list, so changes made through them show up in this object.
 */
package com.lanvebex.enovia.unifiedchange.IOPointerTemplates;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ResourceHandlerList extends ResourceFactoryConsumer<Void> implements List<ResourceHandler> {

	/**
	 * Sole storage behind every List operation; being final, clear() empties it rather than
	 * replacing it, so references handed out by subList or iterators keep pointing at the same
	 * backing list.
	 */
	protected final List<ResourceHandler> _resourceList;

	public ResourceHandlerList() {
		_resourceList = new ArrayList<>();
	}
	
	/**
	 * Copies the given handlers into a new ArrayList, so later changes to the argument do not
	 * reach this list; a null argument makes the ArrayList constructor throw NullPointerException.
	 */
	public ResourceHandlerList(Collection<ResourceHandler> iResourceList) {
		_resourceList = new ArrayList<>(iResourceList);
	}

	@Override
	public Iterator<ResourceHandler> iterator() {
		return _resourceList.iterator();
	}

	@Override
	public Void consumeBusinessObject(BusinessObjectHandler iBusHandler) throws Exception {
		// Business objects, relationships, external links and composees all land in the same list
		// in visit order; no kind is filtered and a handler visited twice is stored twice.
		_resourceList.add(iBusHandler);
		return null;
	}

	@Override
	public Void consumeRelationship(RelationshipHandler iRelHandler) throws Exception {
		_resourceList.add(iRelHandler);
		return null;
	}

	@Override
	public Void consumeExternalLink(ExternalLinkHandler iExtHandler) throws Exception {
		_resourceList.add(iExtHandler);
		return null;
	}

	@Override
	public Void consumeComposee(ComposeeHandler<?> iComposeeHandler) throws Exception {
		_resourceList.add(iComposeeHandler);
		return null;
	}

	@Override
	public int size() {
		return _resourceList.size();
	}

	@Override
	public boolean isEmpty() {
		return _resourceList.isEmpty();
	}

	@Override
	public boolean contains(Object o) {
		return _resourceList.contains(o);
	}

	@Override
	public Object[] toArray() {
		return _resourceList.toArray();
	}

	@Override
	public <T> T[] toArray(T[] a) {
		return _resourceList.toArray(a);
	}

	@Override
	public boolean add(ResourceHandler e) {
		return _resourceList.add(e);
	}

	@Override
	public boolean remove(Object o) {
		return _resourceList.remove(o);
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		return _resourceList.containsAll(c);
	}

	@Override
	public boolean addAll(Collection<? extends ResourceHandler> c) {
		return _resourceList.addAll(c);
	}

	@Override
	public boolean addAll(int index, Collection<? extends ResourceHandler> c) {
		return _resourceList.addAll(index, c);
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		return _resourceList.removeAll(c);
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		return _resourceList.retainAll(c);
	}

	@Override
	public void clear() {
		_resourceList.clear();
	}

	@Override
	public ResourceHandler get(int index) {
		return _resourceList.get(index);
	}

	@Override
	public ResourceHandler set(int index, ResourceHandler element) {
		return _resourceList.set(index, element);
	}

	@Override
	public void add(int index, ResourceHandler element) {
		_resourceList.add(index, element);
	}

	@Override
	public ResourceHandler remove(int index) {
		return _resourceList.remove(index);
	}

	@Override
	public int indexOf(Object o) {
		return _resourceList.indexOf(o);
	}

	@Override
	public int lastIndexOf(Object o) {
		return _resourceList.lastIndexOf(o);
	}

	@Override
	public ListIterator<ResourceHandler> listIterator() {
		return _resourceList.listIterator();
	}

	@Override
	public ListIterator<ResourceHandler> listIterator(int index) {
		return _resourceList.listIterator(index);
	}

	@Override
	public List<ResourceHandler> subList(int fromIndex, int toIndex) {
		// Returns a view backed by the inner list: writes through it change this list, and
		// structural changes made directly to this list afterwards invalidate the view under
		// ArrayList rules.
		return _resourceList.subList(fromIndex, toIndex);
	}

}
