/*
 * Stores the allowed combinations of column values for one experience, indexing each row by an int
 * that packs one value bit per column into its own bit field, in column order. checkAccessGranted
 * looks up a full key, while anyMatch and the filtered-table methods compare only the fields of
 * the given columns through a mask. Reads take the read lock and deserialize takes the write lock,
 * so loading never overlaps a locked lookup. Filtered copies share the column list and the row
 * objects with this table.
 */
package com.lanvebex.enovia.unifiedchange.accesstable;

import com.lanvebex.enovia.changecommon.accesstable.AccessValueItf;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.stream.Collectors;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class AccessTable implements Iterable<AccessRow> {

	protected static final XLogger _log = XLoggerFactory.getXLogger("AccessTableCommon");
	private final ReadWriteLock _readWriteLock = new ReentrantReadWriteLock();
	// Lock to prevent reading while there are writers
	private final Lock _readLock = _readWriteLock.readLock();
	// Lock for exclusive writing
	private final Lock _writeLock = _readWriteLock.writeLock();

	protected String _experienceName;
	/**
	 * Gives the order and widths of the packed fields; parseFilter and parseMask both walk it in
	 * this order.
	 */
	protected List<AccessValueItf> _columnsOrder;
	/**
	 * Set only by deserialize or when a copy is built, so any method that reads it needs a
	 * deserialized table.
	 */
	protected Map<Integer, AccessRow> _table;

	public AccessTable(List<AccessValueItf> columns) {
		_columnsOrder = columns;
	}

	public AccessTable(String experienceName, List<AccessValueItf> columns) {
		_experienceName = experienceName;
		_columnsOrder = columns;
	}

	public String getExperienceName() {
		return _experienceName;
	}

	public List<AccessValueItf> getColumns() {
		return new ArrayList<AccessValueItf>(_columnsOrder);
	}

	/**
	 * True only if some row key equals the packed value exactly. Columns left out contribute zero
	 * bits, so normally a value is needed for each column.
	 */
	public boolean checkAccessGranted(List<AccessValueItf> accessValues) {
		_log.trace("checkAccessGranted start : {}", accessValues);
		this.readLock();
		try {
			int filter = parseFilter(accessValues);

			if (!_table.containsKey(filter)) {
				return false;
			}
			_log.trace("found row with value {}", _table.get(filter));
			_log.trace("checkAccessGranted end : {}", accessValues);
			return true;
		} finally {
			this.readUnlock();
		}
	}

	public boolean anyMatch(AccessValueItf accessValue) {
		return anyMatch(Arrays.asList(accessValue));
	}

	public boolean anyMatch(List<AccessValueItf> accessValues) {
		_log.trace("anyMatch : {}", accessValues);
		this.readLock();
		try {
			int filter = parseFilter(accessValues);
			// A zero filter means no bits were set, and it is treated as no match.
			if (filter == 0) {
				return false;
			}
			Set<Integer> columnBits = accessValues.stream().map(av -> av.getColumnId()).collect(Collectors.toSet());
			// The mask keeps only the bit fields of the given columns, so a row's other columns
			// are ignored. Example: with columns A then B, where B's shift is 3, the row A=2, B=4
			// has key (2<<3)+4=20. Filtering on B=4 gives filter 4 and, if B's mask is 7, mask 7;
			// then 20&7=4, which matches.
			int mask = parseMask(columnBits);

			boolean matchFound = _table.entrySet().stream()
					.anyMatch(e -> (e.getKey() & mask) == filter);

			_log.trace("matchFound : {}", matchFound);

			return matchFound;
		} finally {
			readUnlock();
		}
	}

	public AccessTable getFilteredTable(AccessValueItf accessValue) {
		return getFilteredTable(Arrays.asList(accessValue));
	}

	public AccessTable getFilteredTable(List<AccessValueItf> inputFilter) {
		_log.trace("getFilteredTable start : {}", inputFilter);
		this.readLock();
		try {
			int filter = parseFilter(inputFilter);
			if (filter == 0) {
				// With a zero filter the table itself is returned, not a copy.
				return this;
			}

			Set<Integer> columnBits = inputFilter.stream().map(av -> av.getColumnId()).collect(Collectors.toSet());
			int mask = parseMask(columnBits);

			Map<Integer, AccessRow> filteredTable = _table.entrySet().stream()
					.filter(e -> (e.getKey() & mask) == filter)
					.collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue()));

			_log.trace("filteredTable : {}", filteredTable);

			// The copy shares the column list and the rows; only its map is new.
			AccessTable filteredAccessTree = new AccessTable(_columnsOrder);
			filteredAccessTree._experienceName = _experienceName;
			filteredAccessTree._table = filteredTable;
			_log.trace("getFilteredTable end : {}", inputFilter);
			return filteredAccessTree;
		} finally {
			this.readUnlock();
		}
	}

	public AccessTable getReversedFilteredTable(AccessValueItf accessValue) {
		return getReversedFilteredTable(Arrays.asList(accessValue));
	}

	public AccessTable getReversedFilteredTable(List<AccessValueItf> inputFilter) {
		_log.trace("getReversedFilteredTable start : {}", inputFilter);
		this.readLock();
		try {
			int filter = parseFilter(inputFilter);
			if (filter == 0) {
				return this;
			}

			Set<Integer> columnBits = inputFilter.stream().map(av -> av.getColumnId()).collect(Collectors.toSet());
			int mask = parseMask(columnBits);

			// Keeps the rows that differ from the filter in any of the given columns, which is the
			// complement of getFilteredTable.
			Map<Integer, AccessRow> filteredTable = _table.entrySet().stream()
					.filter(e -> (e.getKey() & mask) != filter)
					.collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue()));

			_log.trace("filteredTable : {}", filteredTable);

			AccessTable filteredAccessTree = new AccessTable(_columnsOrder);
			filteredAccessTree._experienceName = _experienceName;
			filteredAccessTree._table = filteredTable;
			_log.trace("getReversedFilteredTable end : {}", inputFilter);
			return filteredAccessTree;
		} finally {
			this.readUnlock();
		}
	}

	/**
	 * Reads the map without taking the read lock.
	 */
	public int size() {
		return _table.size();
	}

	public boolean isEmpty() {
		return _table.isEmpty();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AccessTable other = (AccessTable) obj;

		// Column definitions are not compared, only the rows and the experience name.
		return Objects.equals(_table, other._table) && Objects.equals(this._experienceName, other._experienceName);
	}

	/**
	 * Makes a shallow copy: a new map holding the same row objects and column list. It is taken
	 * without the read lock.
	 */
	public AccessTable clone() {
		_log.trace("clone tree start");
		AccessTable copy = new AccessTable(_columnsOrder);
		copy._table = new HashMap<>(_table);
		copy._experienceName = _experienceName;
		_log.trace("clone tree end");
		return copy;
	}

	public Iterator<AccessRow> iterator() {
		// Iterates the live row map and takes no lock.
		return _table.values().iterator();
	}

	public void deserialize(JsonObject rawAccessTable) throws Exception {
		writeLock();
		try {
			// The deserializer fills _table and _experienceName of this instance directly while
			// the write lock is held.
			AccessTableDeserializer serializer = new AccessTableDeserializer(_columnsOrder);
			serializer.deserializeAccessTable(this, rawAccessTable);
		} finally {
			writeUnlock();
		}
	}

	public ChangeJsonObjectBuilder serialize() {
		readLock();
		try {
			AccessTableSerializer serializer = new AccessTableSerializer(_columnsOrder);
			return serializer.serializeAccessTable(this);
		} finally {
			readUnlock();
		}
	}

	protected int parseFilter(List<AccessValueItf> accessValues) {
		// Collectors.toMap throws IllegalStateException if two values name the same column.
		return parseFilter(accessValues.stream().collect(Collectors.toMap(av -> av.getColumnId(), av -> av)));
	}

	/**
	 * AccessTableDeserializer also calls this to compute each row's key.
	 */
	protected int parseFilter(Map<Integer, AccessValueItf> accessValuesIdx) {
		_log.trace("parseFilter start {}", accessValuesIdx);
		int filter = 0;
		for (AccessValueItf columnInfo : _columnsOrder) {
			// Each column shifts what has been packed so far by its own width before its bit is
			// added, so the first column's shift acts on zero. All shifts after the first must
			// together fit in the 32 bits of an int, or the leading fields are lost.
			filter <<= columnInfo.getColumnShift();
			if (!accessValuesIdx.containsKey(columnInfo.getColumnId())) {
				continue;
			}
			// A column with no given value leaves its field at zero.
			filter += accessValuesIdx.get(columnInfo.getColumnId()).getValueBit();
		}
		_log.trace("parsed filter {}", filter);
		_log.trace("parseFilter end {}", accessValuesIdx);
		return filter;
	}

	private int parseMask(Set<Integer> columnsBit) {
		_log.trace("parseMask start {}", columnsBit);
		int mask = 0;
		for (AccessValueItf colInfos : _columnsOrder) {
			// Walks the columns the same way as parseFilter, so the mask fields line up with the
			// filter fields.
			mask <<= colInfos.getColumnShift();
			if (columnsBit.contains(colInfos.getColumnId())) {
				mask += colInfos.getMask();
			}
			_log.trace("mask : {}", mask);
		}
		_log.trace("parsed mask {}", mask);
		_log.trace("parseMask end {}", columnsBit);
		return mask;
	}

	@Override
	public String toString() {
		StringBuilder strBuff = new StringBuilder();
		strBuff.append(_table);
		return strBuff.toString();
	}

	/**
	 * Protected so subclasses can take the write lock; the read helpers are private.
	 */
	protected void writeLock() {
		_writeLock.lock();
	}

	protected void writeUnlock() {
		_writeLock.unlock();
	}

	private void readLock() {
		_readLock.lock();
	}

	private void readUnlock() {
		_readLock.unlock();
	}
}
