/*
 * Prepares an unsaved Change Analysis instance and never saves it. getProxyInstance first requires
 * the lite-license check to pass, then asks MQL whether the chosen type is a kind of Change
 * Analysis. It then creates a template instance through the business-logic factory and copies its
 * policy onto the template. If the instance has no name yet, it builds one from the object
 * generator's prefix, suffix and counter, using the number returned by a number-generator program.
 */
package com.lanvebex.enovia.changerequest.newservices;

import com.lanvebex.createcontent.ErrorMngt.ENONewException;
import com.lanvebex.createcontent.modelers.view.ENONewModelerViewImpl;
import com.lanvebex.enovia.unifiedchange.utils.LWCECMTemplate;
import com.lanvebex.enovia.unifiedchange.utils.LWCECMTemplateFactory;
import com.lanvebex.enovia.unifiedchange.utils.PLMJUnifiedChangeUtils;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.IPLMKweFactoryWithBLs;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.calnera.apps.domain.util.MqlUtil;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENONewModelerViewImplChangeAnalysis extends ENONewModelerViewImpl
{
    protected final static XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

    /**
     * Read from params on each getProxyInstance call and overridden by a non-empty _type.
     */
    private String _typeName;

    public IKweInstance getProxyInstance() throws ENONewException
    {
        _log.trace("getProxyInstance for ENONewModelerViewImplChangeAnalysis starts");
        if (params != null && params.containsKey("typeName")) _typeName = (String)params.get("typeName");
        _log.trace("_typeName is : {}", _typeName);
        try{
            PLMJUnifiedChangeUtils.checkForLiteLicenseAllowed(_context);
        }catch (Exception e) {
            // A license failure keeps only its message and carries no ENONEW_ERROR_4000 code,
            // unlike the other failures here.
            throw new ENONewException(e.getMessage());
        }
        String typeToUse = _typeName;
        _log.trace("_type is : {}", _type);
        if (_type != null && !_type.isEmpty()) typeToUse = _type;
        _log.trace("typeToUse is : {}", typeToUse);
        //check if typeName is a Change Analysis
        try{
            // The dump prints TRUE when typeToUse derives from the Change Analysis type; any other
            // output fails the check and is wrapped below.
            if(!MqlUtil.mqlCommand(_context,
                         "list type $1 select $2 dump",
                         true,
                         new String[]{typeToUse,"kindof["+PLMJUnifiedChangeUtils.getType_ChangeAnalysis(_context)+"]" })
                    .contains("TRUE")){
                throw new Exception("Type "+_typeName+" is not a Change Analysis type");
            }
        }catch (Exception e)
        {
            ENONewException e1 = new ENONewException("ENONEW_ERROR_4000", e);
            e1.setErrorTitle(e.getMessage());
            throw e1;
        }

        IKweInstance instance;
        try
        {
            // No policy argument is ever passed here, so the policy always comes from the
            // factory's own choice.
            IPLMKweFactoryWithBLs plmKweFactoryWithBLs = KweInterfacesServices.getPLMKweFactoryWithBLs();
            LWCECMTemplateFactory factory = new LWCECMTemplateFactory();
            instance = plmKweFactoryWithBLs.createBusinessObject(_context, factory, null, typeToUse, null, null);
            LWCECMTemplate plmKweChangeActionTemplate = (LWCECMTemplate)instance;
            plmKweChangeActionTemplate.setPolicy(instance.getValue(_context, "policy").stringValue());
            IKweValue nameNow = instance.getValue(_context, "name");
            // A name is generated only when the instance has none; a name the factory already set
            // is kept.
            if (nameNow == null || nameNow.stringValue() == null || nameNow.stringValue().isEmpty())
            {
                // Queries the object generator and dumps the fields with # as the separator, so
                // the split yields one array element per field.
                String[] resultSplit = MqlUtil.mqlCommand(_context,
                                "temp query bus $1 $2 $3 select $4 $5 $6 $7 $8 dump $9",
                                true,
                                new String[]{"eService Object Generator","type_ChangeAnalysis","","attribute[eService Retry Count]",
                                        "attribute[eService Retry Delay]","attribute[eService Name Prefix]","attribute[eService Name Suffix]",
                                        "from[eService Number Generator].to.id","#"})
                        .split("#");
                _log.trace("resultSplit is : {}", resultSplit);
                // Indexes 3 to 7 hold the five selected values in the order they are listed in the
                // query: retry count, retry delay, prefix, suffix and counter id.
                String retryCount = resultSplit[3];
                _log.trace("retryCount is : {}", retryCount);
                String retryDelay = resultSplit[4];
                _log.trace("retryDelay is : {}", retryDelay);
                String prefix = resultSplit[5];
                _log.trace("prefix is : {}", prefix);
                String suffix = resultSplit[6];
                _log.trace("suffix is : {}", suffix);
                String counterId = resultSplit[7];
                _log.trace("counterId is : {}", counterId);
                // Runs the number-generator program with the retry settings and the counter id;
                // its output is trimmed before use.
                String number = MqlUtil.mqlCommand(_context, "exec program $1 $2 $3 $4 dump", true, new String[]{"eServicecommonGetNextNumber.tcl", retryCount, retryDelay, counterId});
                // For example, prefix CA-, output 0042 with a trailing newline and an empty suffix
                // give the name CA-0042.
                String name = prefix + number.trim() + suffix;

                ((LWCECMTemplate)instance).setName(name);
            }
            _log.trace("getProxyInstance for ENONewModelerViewImplChangeAnalysis ends");
            return instance;
        }
        catch (Exception e)
        {
            ENONewException e1 = new ENONewException("ENONEW_ERROR_4000", e);
            e1.setErrorTitle(e.getMessage());
            throw e1;
        }
    }
}
