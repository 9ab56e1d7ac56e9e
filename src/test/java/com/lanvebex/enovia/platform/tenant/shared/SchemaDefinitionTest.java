/*
 * Tests the schema rules used by the tenant tools on Table objects that are unmarshalled by JAXB
 * from XML written the way "print system database" prints it. The rules are the insert and delete
 * order of tables, the choice of governing column, the tenant and partition columns, value
 * renderers chosen from utilsValueExpression, and row filters chosen from utilsFilterExpression.
 * The helper tables() builds the schema, and row() fakes a one-column ResultSet so a filter can be
 * asked about a single row without a database.
 */
package com.lanvebex.enovia.platform.tenant.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.xml.bind.JAXBContext;

import org.junit.Test;

import com.lanvebex.platform.schema.Table;
import com.lanvebex.platform.schema.Tables;

import matrix.util.MatrixException;

/**
 * The schema rules the tenant tools rest on, on tables as the platform describes them ("print system
 * database"): the order tables are filled and emptied in, the column that governs a table's rows, and how a
 * table's values are rendered and its rows filtered for a tenant.
 */
public class SchemaDefinitionTest {

    /**
     * The timeout makes a sort that cycles forever on the mutually referencing tables fail the
     * test instead of hanging it.
     */
    @Test(timeout = 5000)
    public void tablesAreFilledAfterTheTablesTheyReferenceButReferencesToTheOidTablesDoNotCount() throws Exception {
        // mxBusType also references itself through mxDerived, and the expected order shows that
        // this self-reference does not keep it from coming first.
        List<Table> tables = tables("<table name='lxBO_%s'>"
                + "<column name='lxType' refTable='mxBusType' refColumn='mxOid'/>"
                + "<column name='lxOid' refTable='lxOid_%s' refColumn='lxOid'/></table>"
                + "<table name='mxBusType'><column name='mxOid' refTable='mxOid' refColumn='mxOid'/>"
                + "<column name='mxDerived' refTable='mxBusType' refColumn='mxOid'/></table>"
                + "<table name='mxOid'><column name='mxOid'/><column name='mxKind' refTable='mxBusType' refColumn='mxOid'/></table>"
                + "<table name='lxOid_%s'><column name='lxOid'/><column name='lxType' refTable='mxBusType' refColumn='mxOid'/></table>");
        // mxOid and lxOid_%s reference mxBusType and are referenced by it: only ignoring the references to the
        // oid tables breaks that cycle.
        assertEquals(List.of("mxBusType", "mxOid", "lxOid_%s", "lxBO_%s"), names(SchemaDefinition.sortTableInsertOrder(tables)));
        // The delete order is exactly the insert order reversed, so each table is emptied before
        // the tables it references.
        assertEquals(List.of("lxBO_%s", "lxOid_%s", "mxOid", "mxBusType"), names(SchemaDefinition.sortTableDeleteOrder(tables)));
    }

    @Test
    public void theGoverningColumnIsTheMarkedOneElseTheOnePrimaryReferenceElseTheOidOne() throws Exception {
        // mxA has two primary references, but one is marked governing, and the mark wins. mxB has
        // one primary reference, mxOwner. mxC has two primary references, and the one to mxOid
        // wins even though its name is upper case. mxD has two primary references and neither
        // points at mxOid. mxE is tenant enabled, and its only column is marked governing.
        List<Table> tables = tables("<table name='mxA' type='admin'><column name='mxOid' primary='true' refTable='mxOid'/>"
                + "<column name='mxRef' primary='true' refTable='mxB' governing='true'/></table>"
                + "<table name='mxB' type='admin'><column name='mxName' primary='true'/>"
                + "<column name='mxOwner' primary='true' refTable='mxA'/></table>"
                + "<table name='mxC' type='admin'><column name='mxRef' primary='true' refTable='mxB'/>"
                + "<column name='MXOID' primary='true' refTable='mxOid'/></table>"
                + "<table name='mxD' type='admin'><column name='mxRef' primary='true' refTable='mxB'/>"
                + "<column name='mxOther' primary='true' refTable='mxA'/></table>"
                + "<table name='mxE' type='admin' tenantEnabled='true' tenantColumn='mxTenant'>"
                + "<column name='mxOid' primary='true' refTable='mxOid' governing='true'/></table>");
        assertEquals("mxRef", SchemaDefinition.getGoverningColumn(tables.get(0)).getName());
        assertEquals("mxOwner", SchemaDefinition.getGoverningColumn(tables.get(1)).getName());
        assertEquals("MXOID", SchemaDefinition.getGoverningColumn(tables.get(2)).getName());
        // mxD is refused because no rule picks one of its two references.
        assertRefused("governing column missing: mxD", tables.get(3));
        // mxE is refused with a different message, even though its column is marked governing.
        assertRefused("tenant enabled table has no governing column: mxE", tables.get(4));
    }

    @Test
    public void theTenantColumnsOfATableAreItsTenantAndPartitionColumnsWhenItIsTenantEnabled() throws Exception {
        // Both tables name a tenant column and a partition column, but only lxBO_%s is
        // tenantEnabled. That flag alone decides whether the named columns count.
        List<Table> tables = tables("<table name='lxBO_%s' tenantEnabled='true' tenantColumn='lxTenant' "
                + "tenantPartitionColumn='lxPartition'><column name='lxTenant'/><column name='lxPartition'/>"
                + "<column name='lxOid' refTable='lxOid_%s'/></table>"
                + "<table name='mxPlain' tenantColumn='mxTenant' tenantPartitionColumn='mxPartition'>"
                + "<column name='mxTenant'/><column name='mxPartition'/></table>");
        Table lattice = tables.get(0);
        Table plain = tables.get(1);
        assertTrue(SchemaDefinition.isTenantColumn(lattice, lattice.getColumn().get(0)));
        assertTrue(SchemaDefinition.isTenantPartitionColumn(lattice, lattice.getColumn().get(1)));
        // lxOid is not the named partition column, so it does not count as one even on a
        // tenant-enabled table.
        assertFalse(SchemaDefinition.isTenantPartitionColumn(lattice, lattice.getColumn().get(2)));
        // mxPlain names mxTenant and mxPartition, but because it is not tenantEnabled, neither
        // counts.
        assertFalse(SchemaDefinition.isTenantColumn(plain, plain.getColumn().get(0)));
        assertFalse(SchemaDefinition.isTenantPartitionColumn(plain, plain.getColumn().get(1)));
    }

    @Test
    public void aTablesValueExpressionChoosesHowItsValuesAreRendered() throws Exception {
        // The five tables are: a ValueReplace list of column=value pairs, a ValueCustom naming a
        // renderer class, no expression, an unknown kind, and a ValueReplace pair without "=".
        List<Table> tables = tables("<table name='mxSet' utilsValueExpression='ValueReplace: mxFlags=0;mxKind=3'>"
                + "<column name='mxFlags'/><column name='mxKind'/><column name='mxName'/></table>"
                + "<table name='lxFile_%s' utilsValueExpression='ValueCustom: " + lxFileTableRenderer.class.getName() + "'>"
                + "<column name='lxAlias'/><column name='lxPath'/></table>"
                + "<table name='mxPlain'/>"
                + "<table name='mxBad' utilsValueExpression='ValueSomehow: x'/>"
                + "<table name='mxWorse' utilsValueExpression='ValueReplace: mxFlags'/>");
        Table set = tables.get(0);
        ColumnValueRenderer replace = TenantColumnRenderer.getRender(set);
        // mxFlags is listed as mxFlags=0, so its value is replaced: 12 becomes the Integer 0
        // whatever the input.
        assertEquals(0, replace.render("tenant_global", "tenant_7", set, set.getColumn().get(0), 12));
        assertEquals(3, replace.render("tenant_global", "tenant_7", set, set.getColumn().get(1), 1));
        // mxName is not in the replace list, so its value passes through unchanged.
        assertEquals("kept", replace.render("tenant_global", "tenant_7", set, set.getColumn().get(2), "kept"));

        Table files = tables.get(1);
        ColumnValueRenderer alias = TenantColumnRenderer.getRender(files);
        // For the alias column, each occurrence of the source tenant name becomes the target
        // tenant: "tenant_global/a/tenant_global.bin" turns into "tenant_7/a/tenant_7.bin".
        assertEquals("tenant_7/a/tenant_7.bin", alias.render("tenant_global", "tenant_7", files, files.getColumn().get(0),
                "tenant_global/a/tenant_global.bin"));
        // The same renderer leaves the lxPath column as it was.
        assertEquals("tenant_global/a", alias.render("tenant_global", "tenant_7", files, files.getColumn().get(1),
                "tenant_global/a"));

        // A table without an expression gets null rather than a pass-through renderer, so callers
        // must check for null.
        assertNull(TenantColumnRenderer.getRender(tables.get(2)));
        // subList(3, 5) takes mxBad and mxWorse. Each must be refused with a MatrixException that
        // quotes its expression.
        for (Table bad : tables.subList(3, 5)) {
            try {
                TenantColumnRenderer.getRender(bad);
                fail("rendered with " + bad.getUtilsValueExpression());
            } catch (MatrixException e) {
                assertTrue(e.getMessage(), e.getMessage().contains(bad.getUtilsValueExpression()));
            }
        }
    }

    @Test
    public void aFileRowWithoutAnAliasIsCopiedWithoutOne() throws Exception {
        Table files = tables("<table name='lxFile_%s' utilsValueExpression='ValueCustom: " + lxFileTableRenderer.class.getName()
                + "'><column name='lxAlias'/></table>").get(0);
        // A null alias renders as null instead of failing.
        assertNull(TenantColumnRenderer.getRender(files).render("tenant_global", "tenant_7", files, files.getColumn().get(0), null));
    }

    @Test
    public void aTablesFilterExpressionChoosesWhichOfItsRowsAreShared() throws Exception {
        // ColumnValue lists the accepted values of one column. ColumnReference names the column
        // whose value is checked against the given oid set.
        List<Table> tables = tables("<table name='mxSet' utilsFilterExpression='ColumnValue: mxKind=1,2'/>"
                + "<table name='mxProperty' utilsFilterExpression='ColumnReference: mxOwner'/>"
                + "<table name='mxPlain'/>");
        Set<Integer> sharedOids = Set.of(5);
        // The first two arguments are null; these filters are built and used without them.
        ResultSetFilter byValue = SharedRowsFilter.getSharedRowsFilter(null, null, tables.get(0), sharedOids,
                SharedRowsFilter.SetType.SHAREDOID);
        // The row is looked up under the lower-case "mxkind", and row() throws for any other name,
        // so the ColumnValue filter must read its column under that name. Value 2 is in the list
        // 1,2; value 3 is not.
        assertTrue(byValue.isSharedRow(row("mxkind", "2")));
        assertFalse(byValue.isSharedRow(row("mxkind", "3")));

        ResultSetFilter shared = SharedRowsFilter.getSharedRowsFilter(null, null, tables.get(1), sharedOids,
                SharedRowsFilter.SetType.SHAREDOID);
        ResultSetFilter nonShared = SharedRowsFilter.getSharedRowsFilter(null, null, tables.get(1), sharedOids,
                SharedRowsFilter.SetType.NONSHAREDOID);
        // The set is {5}. SHAREDOID accepts owner 5 and rejects 6, and NONSHAREDOID gives the
        // opposite answer for each.
        assertTrue(shared.isSharedRow(row("mxOwner", 5)));
        assertFalse(shared.isSharedRow(row("mxOwner", 6)));
        assertFalse(nonShared.isSharedRow(row("mxOwner", 5)));
        assertTrue(nonShared.isSharedRow(row("mxOwner", 6)));

        // A table without a filter expression gets no filter (null).
        assertNull(SharedRowsFilter.getSharedRowsFilter(null, null, tables.get(2), sharedOids,
                SharedRowsFilter.SetType.SHAREDOID));
    }

    /** The current row of a result set: one column and its value. */
    private static ResultSet row(String column, Object value) {
        // Every call is checked against the one column name, and any other name throws
        // SQLException the way a real result set would. getInt returns the value as given, and
        // every other getter returns its String.valueOf form.
        return (ResultSet) Proxy.newProxyInstance(ResultSet.class.getClassLoader(), new Class<?>[] {ResultSet.class},
                (proxy, method, args) -> {
                    if (!column.equals(args[0])) {
                        throw new SQLException("No column " + args[0]);
                    }
                    return method.getName().equals("getInt") ? (Object) value : String.valueOf(value);
                });
    }

    /**
     * The message must equal the expected text exactly, not just contain it.
     */
    private static void assertRefused(String message, Table table) {
        try {
            SchemaDefinition.getGoverningColumn(table);
            fail("a governing column for " + table.getName());
        } catch (MatrixException e) {
            assertEquals(message, e.getMessage());
        }
    }

    /** The tables of a schema as "print system database" prints it. */
    private static List<Table> tables(String xml) throws Exception {
        // Swapping single quotes for double lets the XML sit inside Java strings; this relies on
        // no value containing an apostrophe. The fragments are wrapped in a <tables> root for the
        // unmarshaller.
        Tables tables = (Tables) JAXBContext.newInstance(Tables.class).createUnmarshaller()
                .unmarshal(new StringReader("<tables>" + xml.replace('\'', '"') + "</tables>"));
        return tables.getTable();
    }

    /**
     * Keeps the list order, so order assertions compare the sort results position by position.
     */
    private static List<String> names(List<Table> tables) {
        List<String> names = new ArrayList<>();
        for (Table table : tables) {
            names.add(table.getName());
        }
        return names;
    }
}
