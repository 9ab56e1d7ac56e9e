/*
 * Stand-in for the PLM platform's program emxMailUtil: sendMessage sends the mail of its packed argument map
 * (toList, ccList, bccList, subject, message, objectIdList) through the mail stand-in (MailUtil: written to the
 * log); getBaseURL answers the web application's address as MailUtil does.
 */
import java.util.Map;

import com.calnera.apps.domain.util.MailUtil;

import matrix.db.Context;
import matrix.util.StringList;
import standin.programs.Notices;

public class emxMailUtil_mxJPO {

    public emxMailUtil_mxJPO(Context context, String[] args) {
    }

    public int sendMessage(Context context, String[] args) throws Exception {
        Map<?, ?> mail = Notices.unpacked(args);
        StringList to = (StringList) mail.get("toList");
        if (to == null || to.isEmpty()) {
            throw new IllegalArgumentException("The mail has no recipient (toList)");
        }
        MailUtil.sendMessage(context, to, (StringList) mail.get("ccList"), (StringList) mail.get("bccList"), (String) mail.get("subject"),
                (String) mail.get("message"), (StringList) mail.get("objectIdList"));
        return 0;
    }

    public String getBaseURL(Context context, String[] args) throws Exception {
        return MailUtil.getBaseURL(context);
    }
}
