/*
 * Stand-in for the office integration client's program request, read from the request XML:
 * <command cname="executeJPO" ...><jpo programname="..." functionname="..."/></command>.
 */
package ds.enovia.apps.msf.BusinessObjects.ExecuteJPO;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "command")
@XmlAccessorType(XmlAccessType.FIELD)
public class ExecuteJPORequest {

    @XmlElement(name = "jpo")
    private JPO jpo;

    public JPO getjpo() {
        return jpo;
    }

    /** The program and its method. */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class JPO {

        @XmlAttribute(name = "programname")
        private String programname;

        @XmlAttribute(name = "functionname")
        private String functionname;

        public String getprogramname() {
            return programname;
        }

        public String getfunctionname() {
            return functionname;
        }
    }
}
