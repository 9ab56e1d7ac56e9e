/*
 * Adds a project bookmark for each selected Rule. A label of the form name / type is paired with a
 * URL the catlet creates for that rule. The two arrays are filled in step, so index i of each
 * describes the same rule.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.object.VariantException;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesController;
import com.lanvebex.enovia.variant.rules.object.Rule;

import java.util.Enumeration;
import java.util.Vector;

public class BookmarkCommand extends RulesCommand {



    public BookmarkCommand() {
    }
    public boolean subInitialize() {
        // No precondition applies: an empty selection yields two empty arrays that are passed on
        // as they are.
        return true;
    }
    public void apply(RulesController controller) throws VariantException {
        RulesCATlet masterCATlet = this.getRulesCATlet();
        Vector objs = masterCATlet.getSelection(Rule.class);
        String[] bmName = new String[objs.size()];
        PortalURL[] bmUrl = new PortalURL[objs.size()];
        Enumeration enumeration = objs.elements();
        int index = 0;
        while (enumeration.hasMoreElements()) {
            Rule rul = (Rule) enumeration.nextElement();
            // For example, a rule named R1 of type T is labeled "R1 / T".
            bmName[index] = rul.getName() + " / " + rul.getType();
            bmUrl[index] = masterCATlet.createURLForObject(rul);
            index++;
        }
        CommonSupport.addBookmarkInProject(bmName,bmUrl);
    }
}
