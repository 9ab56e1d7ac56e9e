/*
 * Stand-in for the PLM platform's vault information: a vault's name, oid and table suffix (its tables are the
 * schema's "%s" table names with the suffix put in). The vaults are listed with the MQL "list vault", which
 * the stand-in answers only where MQLCommand knows it.
 */
package com.lanvebex.platform;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.lanvebex.platform.schema.Table;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

public class VaultInfo {

    private final String name;
    private final String suffix;
    private final long oid;
    private VaultInfo owner;

    public VaultInfo(String name, String suffix, String oid) {
        this.name = name;
        this.suffix = suffix;
        this.oid = Long.parseLong(oid);
    }

    public String getName() {
        return name;
    }

    public String getSuffix() {
        return suffix;
    }

    public long getOid() {
        return oid;
    }

    /** The vault whose path vault this is, or null. */
    public VaultInfo getOwner() {
        return owner;
    }

    /** The table's name in this vault: a name with "%s" gets the vault's suffix, where the vault has one. */
    public String getTableName(Table table) {
        String tableName = table.getName();
        return !suffix.isEmpty() && tableName.contains("%") ? String.format(tableName, suffix) : tableName;
    }

    public static List<VaultInfo> getAllVaults(Context context, boolean onlyUnshared) throws MatrixException {
        return getAllVaults(context, Collections.singletonList("*"), onlyUnshared);
    }

    /** The vaults of those name patterns (the unshared ones only, where asked). */
    public static List<VaultInfo> getAllVaults(Context context, List<String> patterns, boolean onlyUnshared)
            throws MatrixException {
        List<VaultInfo> vaults = new ArrayList<>();
        for (String pattern : patterns) {
            for (Map<String, String> row : MQLCommand.execWithBindList(context, "list vault $1", new String[] {pattern},
                    new String[] {"name", "suffix", "oid", "shared"})) {
                if (!onlyUnshared || !Boolean.parseBoolean(row.get("shared"))) {
                    vaults.add(new VaultInfo(row.get("name"), row.get("suffix"), row.get("oid")));
                }
            }
        }
        return vaults;
    }

    /** The vaults as the database of that connection records them: no database stands behind the store. */
    public static List<VaultInfo> getAllVaults(Connection connection, Context context, boolean onlyUnshared)
            throws MatrixException {
        throw new MatrixException("No database stands behind the stand-in store: its vaults cannot be read");
    }
}
