/*
 * Listens to database transactions. On commit, it reads the kernel transaction report to find the
 * business objects and relationships that were touched. It then queries their current data and
 * keeps one tracker per physical id in per-instance maps. The TRANSMODE given at construction
 * decides which report events count: IMPORT keeps objects whose line shows a 'create' event, while
 * MODIFIED keeps objects and relationships with any event outside a filtered set. onAbort empties
 * the maps, and callers read results through the getters once a commit has run.
 */
package com.lanvebex.enovia.versioning.core.transaction;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningRelationship;
import com.lanvebex.enovia.versioning.core.util.Selectable;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionTracker;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningVersion;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipQueryParams;
import matrix.db.RelationshipWithSelect;
import matrix.db.TransactionListener;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 *  Transaction listener collecting the objects and relationships touched by the current transaction.
 */
public class ENOVersioningTransaction implements TransactionListener
{

	/**
	 * Report events that by themselves do not make an entry count in MODIFIED mode; a line is
	 * still tracked if any other event appears on it.
	 */
	private static Set<String> _filteredKernelEvent = new HashSet<String>();
	static
	{
		_filteredKernelEvent.add("batchclone");
		_filteredKernelEvent.add("batchrevise");
		_filteredKernelEvent.add("copy");
		_filteredKernelEvent.add("delete");
		_filteredKernelEvent.add("implicitcopy");
		_filteredKernelEvent.add("implicitdelete");
		_filteredKernelEvent.add("implicitmajorrevision");
		_filteredKernelEvent.add("implicitminorrevision");
		_filteredKernelEvent.add("majorrevision");
		_filteredKernelEvent.add("minorrevision");
	}

	/** Logger for this class. */
	protected static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

	/**
	 * Filled by analyzedCurrentTransaction and keyed by physical id. A later entry for the same id
	 * replaces the earlier one, and entries accumulate across commits until a reset method or
	 * onAbort clears them.
	 */
	protected Map<String, ENOVersioningVersion> _trackerObjs = new HashMap<String, ENOVersioningVersion>();
	protected Map<String, ENOVersioningRelationship> _trackerRels = new HashMap<String, ENOVersioningRelationship>();

	/**
	 * Physical ids of each object and relationship row the queries return, in query order. Neither
	 * onAbort nor the reset methods clear this list, so it grows across analyses on the same
	 * instance.
	 */
	protected List<String> _existingPids = new ArrayList<String>(); 

	/**
	 * Picks the event rule used in analyzedCurrentTransaction and is set only by the constructors.
	 */
	private TRANSMODE mode = TRANSMODE.IMPORT;

	/**
	 * Default constructor
	 */
	public ENOVersioningTransaction()
	{
		// DEFAULT mode is always IMPORT
		mode = TRANSMODE.IMPORT;
	}

	/**
	 * Constructor with TRANSMODE
	 */
	public ENOVersioningTransaction(final TRANSMODE transmode)
	{
		mode = transmode;
	}

	/* (non-Javadoc)
	 * @see matrix.db.TransactionListener#onStart(matrix.db.Context)
	 */
	@Override
	public void onStart(Context context) 
	{
		_log.trace("--> ENOVersioningTransaction::onStart()");
		_log.trace("<-- ENOVersioningTransaction::onStart()");
	}

	/* (non-Javadoc)
	 * @see matrix.db.TransactionListener#onCommit(matrix.db.Context)
	 */
	@Override
	public void onCommit(Context context) 
	{
		_log.trace("--> ENOVersioningTransaction::onCommit()");
		try
		{
			// Any failure here, including the ENOVersioningCheckException thrown for report or
			// query errors, is only logged at trace level. The commit is not stopped, and the maps
			// may hold whatever was stored before the failure.
			analyzedCurrentTransaction(context);
		}
		catch (Exception e) 
		{
			_log.trace("ENOVersioningTransaction::onCommit() failed with exception: {}", e);
		}
		_log.trace("<-- ENOVersioningTransaction::onCommit()");
	}

	/* (non-Javadoc)
	 * @see matrix.db.TransactionListener#onAbort(matrix.db.Context)
	 */
	@Override
	public void onAbort(Context context) 
	{
		_log.trace("--> ENOVersioningTransaction::onAbort()");
		// Drops what was collected, so a rolled-back transaction leaves no trackers behind for
		// later readers.
		resetObjectTrackerMap();
		resetRelationshipTrackerMap();
		_log.trace("<-- ENOVersioningTransaction::onAbort()");
	}

	public void analyzedCurrentTransaction(final Context context) throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningTransaction::analyzedCurrentTransaction()");
		BufferedReader in = null;
		QueryIterator qiObjects = null;
		RelationshipQueryIterator qiRels = null;
		try
		{
			// Get transaction report system to give us files/objects modified
			Reader readera = MQLCommand.runCommandStream(context, "print transaction report dump $1", "|");

			// The '|' passed as $1 is the dump field separator, which is why each line is split on
			// an escaped pipe below.
			BufferedReader input = new BufferedReader(readera);
			in = input;

			// Counts report lines with more than three fields; it is used only in trace output.
			int count = 0;

			String line = in.readLine(); 
			
			List<String> idsBOs = new ArrayList<String>();
			List<String> idsRels = new ArrayList<String>();

			while (line != null)
			{
				// Example: 'businessobject|id|action|modify|create' yields type, id and action in
				// the first three fields, with events from index 3 on.
				String[] parts = line.split("\\|");

				// Lines with three fields or fewer carry no event and are skipped.
				if (parts.length > 3)
				{
					String type = parts[0];
					String id = parts[1];
					String action = parts[2];

					boolean doTracking = false;
					// The loop stops at the first event that qualifies. In IMPORT mode the example
					// above is tracked at index 4 ('create'). In MODIFIED mode it is tracked at
					// index 3, since 'modify' is not filtered, while a line whose only event is
					// 'delete' is never tracked.
					for(int i = 3, size = parts.length; i < size; i++)
					{
						_log.trace("+ Checking event: {}: {}", i, parts[i]);

						switch (mode)
						{
							case IMPORT:
								doTracking = "create".equals(parts[i]);
								break;

							case MODIFIED:
								doTracking = !_filteredKernelEvent.contains(parts[i]);
								break;
								
							default:
								break;
						}
						
						if (doTracking) {
							break;
						}
					}

					count++;

					_log.trace("{}: {} --> {} as array: {}", count, doTracking, line, parts);

					if (doTracking)
					{
						switch (type)
						{
						case "businessobject":
							_log.trace("{} --> BO: {}", count, id);
							idsBOs.add(id);
							break;

						// Path entries are only logged, never queried.
						case "path":
							_log.trace("{} --> Path: {}", count, id);
							break;

						case "relationship":
							_log.trace("{} --> Rel: {}", count, id);
							// Relationships are collected only in MODIFIED mode, so IMPORT fills
							// the object map alone.
							if (TRANSMODE.MODIFIED == mode) {
								idsRels.add(id);
							}
							break;
						}
					}

					line = in.readLine();
				}
				else
				{
					line = in.readLine();
				}
			} 

			// Ids from all report lines go into one query; distinct drops repeats when the same
			// object appears on several lines.
			if (!idsBOs.isEmpty()) 
			{
				// Bring all BOs together in the same query to save Round Trips! (There could be duplicate)
				List<String> idsUniques = idsBOs.stream()
						.distinct()
						.collect(Collectors.toList());
				// Execute a query on all objects with all the Selectables required
				qiObjects = QueryParams.getParams().setIds(new StringList(idsUniques))
						.setSelectStatements(Selectable.TRANSACTION_BO)
						.exec(context);

				while (qiObjects.hasNext())
				{
					BusinessObjectWithSelect objectWithSelect = (BusinessObjectWithSelect) qiObjects.next();

					if (null == objectWithSelect) {
						continue;
					}

					String pid = objectWithSelect.getSelectData("physicalid");

					// Rows without a physical id are skipped because that id is the map key.
					if (null == pid || pid.isEmpty()) {
						continue;
					}

					_existingPids.add(pid);

					String type = objectWithSelect.getSelectData("type");

					String policy = objectWithSelect.getSelectData("policy");

					String name = objectWithSelect.getSelectData("name");

					String revision = objectWithSelect.getSelectData("revision");

					String lastModificationTime = objectWithSelect.getSelectData("cestamp");

					// Empty or missing select values are not set, so the tracker keeps its own
					// values for them; the revision is stored through setCode.
					ENOVersioningVersionTracker tracker = new ENOVersioningVersionTracker(pid);

					if (null != type && !type.isEmpty())
						tracker.setType(type);

					if (null != policy && !policy.isEmpty())
						tracker.setPolicy(policy);

					if (null != name && !name.isEmpty())
						tracker.setName(name);

					if (null != revision && !revision.isEmpty())
						tracker.setCode(revision);

					if (null != lastModificationTime && !lastModificationTime.isEmpty())
						tracker.setCESTAMP(lastModificationTime);

					_trackerObjs.put(pid, tracker);

					_log.trace("BO: {} / type: {} / name: {} / revision: {} ", pid, type, name, revision);
				}
			}

			// Same single-query approach as for objects; this list can only be non-empty in
			// MODIFIED mode.
			if (!idsRels.isEmpty()) 
			{
				// Bring all relationships together in the same query to save Round Trips! (There could be duplicate)
				List<String> idsUniques = idsRels.stream()
						.distinct()
						.collect(Collectors.toList());
				// Execute a query on all relationships with all the Selectables required
				qiRels = RelationshipQueryParams.getParams().setIds(new StringList(idsUniques))
						.setSelectStatements(Selectable.TRANSACTION_REL)
						.exec(context);

				while (qiRels.hasNext())
				{
					RelationshipWithSelect relationshipWithSelect = (RelationshipWithSelect) qiRels.next();

					if (null == relationshipWithSelect) {
						continue;
					}

					String pid = relationshipWithSelect.getSelectData("physicalid");

					if (null == pid || pid.isEmpty()) {
						continue;
					}

					_existingPids.add(pid);

					String type = relationshipWithSelect.getSelectData("type");

					String from = relationshipWithSelect.getSelectData("from.physicalid");

					String to = relationshipWithSelect.getSelectData("to.physicalid");

					String lastModificationTime = relationshipWithSelect.getSelectData("cestamp");

					// The type is passed even when empty; only the end ids and the stamp are
					// guarded.
					ENOVersioningRelationship tracker = new ENOVersioningRelationship(type, pid);

					if (null != from && !from.isEmpty())
						tracker.setObjectIdFrom(from);

					if (null != to && !to.isEmpty())
						tracker.setObjectIdTo(to);

					if (null != lastModificationTime && !lastModificationTime.isEmpty())
						tracker.setCESTAMP(lastModificationTime);

					_trackerRels.put(pid, tracker);

					// Here count is the total number of report lines parsed, not a
					// per-relationship index.
					_log.trace("{} --> Rel: {} / type: {} / to: {} / from: {}", count, pid, type, to, from);
				}
			}
		} 
		catch (MatrixException e) 
		{
			// Matrix errors from the report command or either query are wrapped with their cause.
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.TransactionReport", e);
		}
		catch (IOException e1) 
		{
			e1.printStackTrace();
			// The IO cause is printed but not attached to the thrown exception.
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.TransactionReport");	
		}
		finally 
		{
			// Both iterators and the reader are closed on every path, including after a thrown
			// exception.
			if (null != qiObjects) {
				qiObjects.close();
			}
			if (null != qiRels) {
				qiRels.close();
			}

			try 
			{
				if (in != null) 
					in.close();
			} 
			catch (IOException e) 
			{
				// A failure to close the reader throws, and this replaces any exception already
				// leaving the try block.
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.TransactionReport");
			}
		}

		_log.trace("<-- ENOVersioningTransaction::analyzedCurrentTransaction()");
	}

	/**
	 * Returns the live map rather than a copy, so caller changes affect this listener and later
	 * resets affect the caller's view.
	 */
	public Map<String, ENOVersioningVersion> getObjectTrackerMap()
	{
		return _trackerObjs;
	}

	public void resetObjectTrackerMap()
	{
		_trackerObjs.clear();
	}

	public Map<String, ENOVersioningRelationship> getRelationshipTrackerMap()
	{
		return _trackerRels;
	}

	public void resetRelationshipTrackerMap()
	{
		_trackerRels.clear();
	}

	public List<String> getExistingPids() {
		return _existingPids;
	}
}
