/* Stand-in for the PLM platform's configuration expression services: the domains and the data that expressions carry. */
package com.lanvebex.vplm.config.appservices.interfaces;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IConfigExpressionServices {

    /** The configuration domains of an expression. */
    enum CfgDomain {
        CFG_DOMAIN_CONFIG_CHANGE,
        CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION,
        CFG_DOMAIN_CONFIG_CHANGE_VARIANT
    }

    /** An XML expression of one domain. */
    class CfgExpressionDomain {
        public CfgDomain ExpressionDomain;
        public String XMLExpression;

        public static CfgExpressionDomain set(String xmlExpression, CfgDomain domain) {
            CfgExpressionDomain expressionDomain = new CfgExpressionDomain();
            expressionDomain.XMLExpression = xmlExpression;
            expressionDomain.ExpressionDomain = domain;
            return expressionDomain;
        }
    }

    /** The views of an expression. */
    enum CfgExpressionView {
        CFG_EXPRVIEW_CURRENT,
        CFG_EXPRVIEW_PROJECTED,
        CFG_EXPRVIEW_SOURCE,
        CFG_EXPRVIEW_NONE
    }

    /** The data of an expression: its compiled form and the criteria it names, in order. */
    class ExpressionCfgData {
        public String exprCompiledForm;
        public List<String> listOfOrderedCriteriaUUID = new ArrayList<>();
    }

    /** Compiles the effectivity expressions of the domains in the context. */
    ExpressionCfgData generateEffectivityExpressionData(ExpressionContext context, CfgExpressionDomain[] domains,
            CfgEvolutionBounds bounds) throws Exception;

    /** The evolution bounds of an expression. */
    class CfgEvolutionBounds {
    }

    /** The dictionaries (as XML, by dictionary id) and change references that an expression is read against. */
    class ExpressionContext {
        public List<String> listDictionaries = new ArrayList<>();
        public List<String> listChangeRefs = new ArrayList<>();

        public void addXMLDictionaries(Map<String, String> dictionariesById) {
            listDictionaries.addAll(dictionariesById.values());
        }
    }

    /** Compiles the rules' XML expressions in the context, one compiled binary a rule. */
    String[] generateRuleCompiledBinary(ExpressionContext context, String[] ruleXMLExpressions) throws Exception;
}
