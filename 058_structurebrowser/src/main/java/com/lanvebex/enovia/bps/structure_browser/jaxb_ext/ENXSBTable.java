/*
 * Builds the column model and the select expressions of a structure browser table from a table
 * definition map and request parameters. The constructor first reorders the column maps so
 * freeze-pane columns come first, then wraps each map in an ENXSBTableColumn that receives this
 * table. Next it replaces each dynamic column with those of its generated columns the user may
 * access. Last, it groups select expressions by column name and reads the sort settings.
 * getSelectables flattens those groups, optionally filtered to the requested columns plus the
 * "basic" group.
 */
package com.lanvebex.enovia.bps.structure_browser.jaxb_ext;

import com.lanvebex.enovia.bps.structure_browser.constants.ENXSBComponentConstants;
import com.lanvebex.enovia.bps.structure_browser.util.ENXSBUtil;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.framework.ui.UIComponent;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;

public class ENXSBTable implements ENXSBComponentConstants {

	/**
	 * Display order of the columns after pinning and dynamic expansion; the constructor edits this
	 * same list in place.
	 */
	private final List<ENXSBColumn> columns;
	private final String name;
	/**
	 * Column definition maps in display order, pinned first; the constructor replaces a dynamic
	 * column's entry with the maps of its kept generated columns.
	 */
	private MapList columnsMapList;
	/**
	 * Names from the freeze-pane parameter in pin order, or null when none was given.
	 */
	private List<String> pinnedColumns;
	private List<String> sortColumns;
	private List<String> sortDirection;
	private List<ENXSBTypeRepresentation> typeRepresentations;

	/**
	 * Columns registered through addDynamicColumn while the columns are being built; the
	 * constructor expands each one after the build loop.
	 */
	private List<ENXSBColumn> dynamicColumns;

	// map of selectables with columns with columnnames as keys and selects as
	// values
	private Map<String, List<Selectable>> selectables = new HashMap<String, List<Selectable>>();
	// map of selectable with column name as key and select as value
	private Map<String, Selectable> selectablePerColumn = new HashMap<String, Selectable>();

	public List<String> dynamicColsLogs = new ArrayList<>();

	/**
	 * Construct a ENXSBTable from UI Table definition loaded from property
	 * definition. UI Table property definition defines a table hierarchy. This
	 * method reads that hierarchy and builds the columns. It also prepares
	 * objects required to define select expressions
	 * 
	 * @param context
	 * @param tableMap
	 *            a map containing the properties defining the UI table
	 * @param programMap
	 * @throws FoundationException
	 */
	public ENXSBTable(final Context context, final Map<String, Object> tableMap, HashMap programMap)
			throws FoundationException {

		long startTime = System.currentTimeMillis();

		this.name = (String) tableMap.get("name");

		// Must run before the loop below, because it assigns columnsMapList, which that loop
		// iterates.
		setPinnedColumns(programMap, (List) tableMap.get("columns"));

		List<ENXSBColumn> tableColumns = new ArrayList<ENXSBColumn>();

		// Both lists are created before any column is built, since each column receives this table
		// and addTypeRepresentation and addDynamicColumn append to them.
		typeRepresentations = new ArrayList<>();
		dynamicColumns = new ArrayList<>();

		for (final Iterator iterator = columnsMapList.iterator(); iterator.hasNext();) {
			final HashMap columnMap = (HashMap) iterator.next();
			// Every column map needs a "settings" map here; a File column gets paperclip image
			// markup as its label before the column is built from the map.
			if ("File".equalsIgnoreCase(
					(String) ((HashMap) columnMap.get("settings")).get("Column Type"))) {
				columnMap.put("label",
						"<img border=\"0\" src=\"../common/images/iconSmallPaperclipVerticalR.gif\"/>");
			}
			tableColumns.add(new ENXSBTableColumn(context, columnMap, programMap, this));
		}

		this.columns = tableColumns;

		// Object against which access settings are checked: the request's objectId when given,
		// otherwise the person object when that schema exists, otherwise null.
		BusinessObject searchObject = null;
		String objectId = (String) programMap.get("objectId");
		try {
			if (ENXSBUtil.isNotNullAndNotEmpty(objectId)) {
				searchObject = new BusinessObject(objectId);
			} else if (PersonUtil.isPersonObjectSchemaExist(context)) {
				searchObject = PersonUtil.getPersonObject(context);
			}
			// replace each dynamic column by its generated columns the user has access to
			for (ENXSBColumn column : dynamicColumns) {
				// The position is taken before removal, so the kept generated columns go where the
				// dynamic column was. For example, a dynamic column at index 2 with generated A
				// and B, where only B passes, leaves B at index 2.
				int index = columns.indexOf(column);
				ENXSBTableColumn enxColumn = (ENXSBTableColumn) column;
				List<ENXSBColumn> filteredENXColumns = new ArrayList<>();
				// A dynamic column with no generated columns stays in the list unchanged.
				if (enxColumn.getDynamicallyGeneratedColumns() != null
						&& enxColumn.getDynamicallyGeneratedColumns().size() > 0) {
					columns.remove(column);

					for (ENXSBColumn enxsbColumn : enxColumn.getDynamicallyGeneratedColumns()) {
						if ((UINavigatorUtil.checkAccessForSettings(context, searchObject, programMap,
								((ENXSBTableColumn) enxsbColumn).getSettingMap()))) {
							filteredENXColumns.add(enxsbColumn);
						} else {
							// For a denied column, its map is dropped from the dynamic column's
							// map list, so the maps spliced into columnsMapList below exclude it
							// as well.
							for (int j = 0; j < enxColumn.getColumnMapList().size(); j++) {
								HashMap colMap = (HashMap) enxColumn.getColumnMapList().get(j);
								if ((((ENXSBTableColumn) enxsbColumn).getColumnName() == colMap.get("name"))) {
									enxColumn.getColumnMapList().remove(j);
									break;
								}
							}
						}
					}
					columns.addAll(index, filteredENXColumns);

					columnsMapList.remove(index);
					columnsMapList.addAll(index, enxColumn.getColumnMapList());

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new FoundationException(e);
		}
		// Runs after expansion, so selects are registered for the generated columns and not for
		// the dynamic column they replaced.
		setSelectables();

		// Both lists come from comma-separated parameters and are read as parallel lists, one
		// direction per sort column.
		sortColumns = setSortColumns(programMap);
		sortDirection = setSortDirections(programMap);
		FoundationUtil.debug("Total time for table instantiation: " + (System.currentTimeMillis() - startTime));
	}

	/**
	 * Returns true at the first editable column; every column is cast to ENXSBTableColumn.
	 */
	public Boolean isTableEditable() {

		for (ENXSBColumn column : this.columns) {

			if (((ENXSBTableColumn) column).isEditable()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the table columns in the order in which they should appear in the
	 * table
	 * 
	 * @return a List of ENXSBTableColumns
	 */
	public List<ENXSBColumn> getColumns() {
		return columns;
	}

	public String getName() {
		return name;
	}

	/**
	 * Concatenates the select groups of all columns in HashMap key order, which is not column
	 * order.
	 */
	public List<Selectable> getSelectables() {
		List<Selectable> allSelectables = new ArrayList<Selectable>();
		for (String key : selectables.keySet()) {
			allSelectables.addAll(selectables.get(key));
		}
		return allSelectables;
	}

	/**
	 * The "basic" group, filled by addBasicsToSelectables, is always included, along with the
	 * group of each column named in requestedColumns.
	 */
	public List<Selectable> getSelectables(List<String> requestedColumns) {
		List<Selectable> allSelectables = new ArrayList<Selectable>();
		for (String key : selectables.keySet()) {
			if (key.equals("basic") || requestedColumns.contains(key))
				allSelectables.addAll(selectables.get(key));
		}
		return allSelectables;
	}

	public MapList getColumnsMapList() {
		return columnsMapList;
	}

	public List<String> getPinnedColumns() {
		return pinnedColumns;
	}

	public List<String> getSortColumns() {
		return sortColumns;
	}

	public List<String> getSortDirections() {
		return sortDirection;
	}

	public List<ENXSBTypeRepresentation> getTypeRepresentations() {
		return typeRepresentations;
	}

	public void setTypeRepresentations(List<ENXSBTypeRepresentation> typeRepresentations) {
		this.typeRepresentations = typeRepresentations;
	}

	/**
	 * Appends to the current list, which after setTypeRepresentations is the list passed there.
	 */
	public void addTypeRepresentation(ENXSBTypeRepresentation typeRepresentation) {
		this.typeRepresentations.add(typeRepresentation);
	}

	/**
	 * Adds type, relationship type and interface selects under "basic"; since addSelect only
	 * appends, each call adds them again.
	 */
	public void addBasicsToSelectables() {
		addSelect("basic", "type", "type", ExpressionType.BUS, Format.TYPE, false);
		addSelect("basic", "rel_type", "type", ExpressionType.REL, null, false);
		addSelect("basic", "interface", "interface", ExpressionType.BUS, null, false);
	}

	/**
	 * Bus and rel expressions are comma-separated. An entry with exactly one "|" registers only
	 * its left part, as multi-value; any other entry is registered whole, as single-value, with
	 * alias equal to expression. For example, "a|m,b" gives multi-value "a" and single-value "b".
	 */
	private void setSelectables() {
		new ArrayList<Selectable>();
		for (ENXSBColumn column : columns) {

			ENXSBTableColumn enxColumn = ((ENXSBTableColumn) column);

			if (enxColumn.hasExpressions()) {
				this.addSelect(enxColumn.name, enxColumn.name, enxColumn.expression, enxColumn.expression_type,
						enxColumn.getFormat(), enxColumn.isMultiValue());
			}

			if (UIUtil.isNotNullAndNotEmpty(enxColumn.busExpressions)) {
				String[] busExprs = enxColumn.busExpressions.split(",");
				for (String busExpr : busExprs) {
					String[] busExprParts = busExpr.trim().split("\\|");
					if (busExprParts.length == 2) {
						this.addSelect(enxColumn.name, busExprParts[0], busExprParts[0], ExpressionType.BUS, null, true);
					} else {
						this.addSelect(enxColumn.name, busExpr, busExpr, ExpressionType.BUS, null, false);
					}
				}
			}

			if (UIUtil.isNotNullAndNotEmpty(enxColumn.relExpressions)) {
				String[] relExprs = enxColumn.relExpressions.split(",");
				for (String relExpr : relExprs) {
					String[] relExprParts = relExpr.trim().split("\\|");
					if (relExprParts.length == 2) {
						this.addSelect(enxColumn.name, relExprParts[0], relExprParts[0], ExpressionType.REL, null, true);
					} else {
						this.addSelect(enxColumn.name, relExpr, relExpr, ExpressionType.REL, null, false);
					}
				}
			}

			// A state column also selects the policy, under the alias "Policy".
			if ("state".equalsIgnoreCase(enxColumn.adminType)) {
				this.addSelect(enxColumn.name, "Policy", "policy", enxColumn.expression_type,
						enxColumn.getFormat(), false);
			}

			if (enxColumn.hasAlternateExpressions()) {
				// Empty alternate type or OID expressions add no select.
				if (!"".equals(enxColumn.alternateTypeExp)) {
					this.addSelect(enxColumn.name, enxColumn.getAlternateTypeKey(), enxColumn.alternateTypeExp, ExpressionType.BUS, Format.ATTRIBUTE, true);
				}
				if (!"".equals(enxColumn.alternateOIDExp)) {
					this.addSelect(enxColumn.name, enxColumn.getAlternateOIDKey(), enxColumn.alternateOIDExp, ExpressionType.BUS, Format.ATTRIBUTE, true);
				}
			}

			// select the edit access expression (current.access[mask]) for the column
			if (ENXSBUtil.isNotNullAndNotEmpty(enxColumn.editAccessMask)) {
				// For example, mask "modify" selects current.access[modify] under the alias
				// "modify".
				StringBuffer editAccessExpression = new StringBuffer("current.access[").append(enxColumn.editAccessMask).append("]");
				this.addSelect(enxColumn.name, enxColumn.editAccessMask, editAccessExpression.toString(), ExpressionType.BUS, null, false);
			}
		}
	}

	/**
	 * When a table other than the default is selected, customFreezePane replaces freezePane. With
	 * freeze pane "b,a" and columns a, b, c, the order becomes b, a, c; freeze-pane names that
	 * match no column are ignored. Without a freeze pane the given list is used unchanged and must
	 * be a MapList.
	 */
	private void setPinnedColumns(HashMap programMap, List columns) {
		List<String> pinnedColumns = null;
		String freezePane = (String) programMap.get("freezePane");
		String customFreezePane = (String) programMap.get("customFreezePane");
		String selectedTable = (String) programMap.get("selectedTable");
		String table = (String) programMap.get("table");

		if (UIUtil.isNotNullAndNotEmpty(selectedTable) && UIUtil.isNotNullAndNotEmpty(table)
				&& !table.equals(selectedTable)) {
			freezePane = customFreezePane;
		}

		if (freezePane != null && !"".equals(freezePane)) {
			pinnedColumns = Arrays.asList(freezePane.split(","));
			columnsMapList = new MapList();
			// put pinned columns in sequence first, in the order of the freeze pane list
			for (int pinIndex = 0; pinIndex < pinnedColumns.size(); pinIndex++) {
				for (final Iterator iterator = columns.iterator(); iterator.hasNext();) {
					final HashMap columnMap = (HashMap) iterator.next();
					// indexOf gives a name's first position, so a column whose name is in the
					// freeze pane is added only in the pass for that position.
					if (pinnedColumns.indexOf(UIComponent.getName(columnMap)) == pinIndex) {
						columnsMapList.add(columnMap);
					}
				}
			}
			for (final Iterator iterator = columns.iterator(); iterator.hasNext();) {
				final HashMap columnMap = (HashMap) iterator.next();
				if (pinnedColumns.indexOf(UIComponent.getName(columnMap)) < 0) {
					columnsMapList.add(columnMap);
				}
			}
		} else {
			columnsMapList = (MapList) columns;
		}
		this.pinnedColumns = pinnedColumns;
	}

	/**
	 * Returns null, not an empty list, when the parameter is missing or empty; setSortDirections
	 * does the same.
	 */
	private List<String> setSortColumns(HashMap programMap) {
		List<String> cols = null;
		String sortColumnName = (String) programMap.get("sortColumnName");
		if (sortColumnName != null && !"".equals(sortColumnName)) {
			cols = Arrays.asList(sortColumnName.split(","));
		}
		return cols;
	}

	private List<String> setSortDirections(HashMap programMap) {
		List<String> dir = null;
		String sortDirection = (String) programMap.get("sortDirection");
		if (sortDirection != null && !"".equals(sortDirection)) {
			dir = Arrays.asList(sortDirection.split(","));
		}
		return dir;
	}

	/**
	 * Appends to the column's select list and creates that list on first use; the same alias can
	 * be added twice.
	 */
	private void addSelect(String column, String alias, String exp, ExpressionType type, Format format, Boolean multiValue) {
		Select select = new Select(alias, exp, type, format, multiValue);
		List<Selectable> objectSelectables = new ArrayList<>();
		if (selectables.containsKey(column)) {
			objectSelectables = selectables.get(column);
		}
		objectSelectables.add(select);
		selectables.put(column, objectSelectables);
	}

	/**
	 * Dynamic columns are expanded only inside the constructor, so a column added after
	 * construction is never expanded.
	 */
	public void addDynamicColumn(ENXSBColumn dynamicColumn) {
		this.dynamicColumns.add(dynamicColumn);

	}
}
