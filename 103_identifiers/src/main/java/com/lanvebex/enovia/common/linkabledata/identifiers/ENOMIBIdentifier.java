package com.lanvebex.enovia.common.linkabledata.identifiers;

import java.util.regex.Matcher;

/**
 * This is an implementation of {@link IENOIdentifier}, representing a MIB ID
 */
public class ENOMIBIdentifier implements IENOIdentifier{
    private String _dbValue;
    private String _extValue;

    /**
     * Creates a new {@link ENOMIBIdentifier} from a regex matcher
     * @param matcher the regex matcher that will be used to determine weather it is a DB value or external value
     */
    public ENOMIBIdentifier(Matcher matcher) {
        // The group "mibdb" is set only when the input is in cid/branch form, so the other branch
        // always holds the "a:b" external form.
        if (matcher.group("mibdb") != null)
        {
            _dbValue = matcher.group(0);
            // DB to external: "cid:A/branch:B" becomes "A:B" once the "cid:" prefix is dropped and
            // "/branch:" turns into ":".
            _extValue = matcher.group(0).replace("cid:", "").replace("/branch:", ":");
        }
        else
        {
            _extValue = matcher.group(0);
            // External to DB: "A:B" becomes "cid:A/branch:B"; the match has exactly one colon, so
            // only one replacement happens.
            _dbValue = "cid:" + matcher.group(0).replace(":","/branch:");
        }

    }

    @Override
    public modelerTypes getModeler() {
        return modelerTypes.MIB;
    }

    @Override
    public String getDBValue() {
        return _dbValue;
    }

    @Override
    public String getExtValue() {
        return _extValue;
    }
}
