/*
 * Checks the tenant tools' table helpers on Table objects that JAXB unmarshals from an XML
 * fragment. The shared TABLES list is parsed once, and the tests pick tables by their position in
 * it, so its order matters. Table names hold a %s that a vault fills with its suffix. The move
 * statements are built against proxy connections that answer every call with null, which is enough
 * to read the logged SQL without a database.
 */
package com.lanvebex.enovia.platform.tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.util.List;

import javax.xml.bind.JAXBContext;

import org.junit.Test;

/**
 * The rules by which the copy, move and delete tools name a vault's tables and columns, choose the tables
 * they work on and build their statements, on tables as the platform describes them ("print system
 * database").
 */
public class TenantTablesTest {

    /**
     * Positions used below: 0 is the lattice table lxBO_%s with key lxOid first, 1 mxOwner, 2
     * mxTenant, 3 and 4 the store tables, 5 a view, 6 mxBusType; reordering them breaks the
     * index-based checks.
     */
    private static final List<Table> TABLES = tables("<table name='lxBO_%s' type='lattice'>"
            + "<column name='lxOid' type='int' primary='true' refTable='lxOid_%s' refColumn='lxOid'/>"
            + "<column name='lxType' type='int' refTable='mxBusType' refColumn='mxOid'/>"
            + "<column name='lxName' type='string'/></table>"
            + "<table name='mxOwner' type='admin'/>"
            + "<table name='mxTenant' type='admin'/>"
            + "<table name='mxStore' type='store'/>"
            + "<table name='mxPath' type='store'/>"
            + "<table name='mxBusTypeView' type='admin' view='true'/>"
            + "<table name='mxBusType' type='admin'/>");

    @Test
    public void aVaultsTablesAndColumnsCarryItsSuffixAndTheAdministrationVaultsDoNot() {
        // Vault id "42" is 0x2a, written as eight lowercase hex digits "0000002a"; "-1" gives
        // "ffffffff", its 32-bit two's-complement form.
        VaultInfo vault = new VaultInfo("vplm", "42");
        assertEquals("0000002a", vault.getSuffix());
        assertEquals("lxBO_0000002a", vault.getTableName(TABLES.get(0)));
        assertEquals("lxOid", vault.getOidColumnName());
        assertEquals("ffffffff", new VaultInfo("last", "-1").getSuffix());

        // The administration vault leaves the %s in a name unfilled and uses mxOid as its oid
        // column, while a data vault uses lxOid.
        VaultInfo admin = DBSchemaUtils.ADMIN_VAULT;
        assertEquals("lxBO_%s", admin.getTableName(TABLES.get(0)));
        assertEquals("mxBusType", admin.getTableName(TABLES.get(6)));
        assertEquals("mxOid", admin.getOidColumnName());
    }

    @Test
    public void deletingATenantWorksOnTheOwnershipTablesThatCopyingAndMovingLeave() {
        // Delete keeps mxOwner (index 1), which copy and move skip; both skip indexes 2 to 5 and
        // both keep the lattice table and mxBusType.
        TableSkipControlImpl delete = TableSkipControl.ForDelete.getInstance();
        TableSkipControlImpl copy = TableSkipControl.ForCopyAndMove.getInstance();
        assertFalse(delete.skipTable(TABLES.get(1)));
        assertTrue(copy.skipTable(TABLES.get(1)));
        // subList's end is exclusive, so this covers indexes 2, 3, 4 and 5.
        for (Table skipped : TABLES.subList(2, 6)) {
            assertTrue(skipped.getName(), delete.skipTable(skipped) && copy.skipTable(skipped));
        }
        assertFalse(delete.skipTable(TABLES.get(0)) || copy.skipTable(TABLES.get(0)));
        assertFalse(delete.skipTable(TABLES.get(6)) || copy.skipTable(TABLES.get(6)));
    }

    @Test
    public void theStatementsNameEveryColumnInTableOrderAndTheKeyColumnsForTheSelect() throws Exception {
        Table table = TABLES.get(0);
        VaultInfo vault = new VaultInfo("vplm", "42");
        // The insert lists the columns in declared order with one placeholder each, and the select
        // adds the given condition unchanged after "where".
        assertEquals("insert into lxBO_0000002a (lxOid,lxType,lxName) values (?,?,?)",
                DBSchemaUtils.buildInsertSql(table, vault));
        assertEquals("select lxOid,lxType,lxName from lxBO_0000002a where lxTenant = 7",
                DBSchemaUtils.buildSelectAllSql(table, vault, "lxTenant = 7"));
        // Only the primary column lxOid is selected for the key, prefixed with the alias; "LXTYPE"
        // matches lxType, the second column, so the lookup ignores case and counts from 1.
        assertEquals("t1.lxOid", DBSchemaUtils.buildSelectForPk(table, "t1"));
        assertEquals(2, DBSchemaUtils.findTableColumnId(table, "LXTYPE"));
    }

    /**
     * Moving a tenant: a row of a table without oid columns is inserted once, and the key test of a copy within the
     * database reads the oid map join made for the key column (the second here, C), not the first.
     */
    @Test
    public void theMoveStatementsInsertARowWithoutOidColumnsOnceAndTestTheKeyOnItsOwnJoin() throws Exception {
        // Positions: 0 mxNote with no oid columns, 1 lxRel_%s whose key lxOid is its second
        // column, 2 the OidMap1Vplm table passed to the statements before the copied table.
        List<Table> moved = tables("<table name='mxNote' type='admin' tenantEnabled='false'>"
                + "<column name='mxName' type='string'/><column name='mxText' type='string'/></table>"
                + "<table name='lxRel_%s' type='lattice' tenantEnabled='false'>"
                + "<column name='lxType' type='int' refTable='mxRelType' refColumn='mxOid'/>"
                + "<column name='lxOid' type='int' primary='true' refTable='lxOid_%s' refColumn='lxOid'/></table>"
                + "<table name='OidMap1Vplm' type='admin'/>");
        // Every Connection call returns null, and every ConnectionEndpoint call returns that
        // connection, so the statements can be built without any database work.
        Connection connection = (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
                new Class<?>[] {Connection.class}, (proxy, method, args) -> null);
        ConnectionEndpoint to = (ConnectionEndpoint) Proxy.newProxyInstance(ConnectionEndpoint.class.getClassLoader(),
                new Class<?>[] {ConnectionEndpoint.class}, (proxy, method, args) -> connection);
        // Using the same vault on both sides makes this a copy within one database.
        VaultPair vaults = new VaultPair(new VaultInfo("vplm", "42"), new VaultInfo("vplm", "42"));
        assertEquals("insert into mxNote(mxName,mxText) values (?,?)",
                new CopyTableDataInsertSelect(to, moved.get(2), moved.get(0), vaults).getSqlForLogging()[0]);
        String copy = new CopyLocalDataInsert(to, moved.get(2), moved.get(1), vaults, "select * from lxRel_0000002a")
                .getSqlForLogging()[0];
        assertTrue(copy, copy.endsWith("AND C.FromOid!=C.ToOid))"));
    }

    /** The tables of a schema as "print system database" prints it. */
    private static List<Table> tables(String xml) {
        // The root element is added here, and single quotes become double quotes so the XML fits
        // in Java literals; a parse error becomes an IllegalStateException, which fails the
        // initialization of TABLES.
        try {
            Tables tables = (Tables) JAXBContext.newInstance(Tables.class).createUnmarshaller()
                    .unmarshal(new StringReader("<tables>" + xml.replace('\'', '"') + "</tables>"));
            return tables.getTable();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
