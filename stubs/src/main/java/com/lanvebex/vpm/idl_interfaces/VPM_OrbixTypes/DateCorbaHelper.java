/* Stand-in for the platform's CORBA helper of DateCorba: puts it in and takes it out of an Any as six longs. */
package com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class DateCorbaHelper {

    private static final String[] FIELDS = {"year", "month", "day", "hour", "min", "sec"};

    private DateCorbaHelper() {
    }

    public static TypeCode type() {
        ORB orb = ORB.init();
        StructMember[] members = new StructMember[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            members[i] = new StructMember(FIELDS[i], orb.get_primitive_tc(TCKind.tk_long), null);
        }
        return orb.create_struct_tc("IDL:VPM_OrbixTypes/DateCorba:1.0", "DateCorba", members);
    }

    public static void insert(Any any, DateCorba date) {
        OutputStream out = any.create_output_stream();
        out.write_long(date.year);
        out.write_long(date.month);
        out.write_long(date.day);
        out.write_long(date.hour);
        out.write_long(date.min);
        out.write_long(date.sec);
        any.read_value(out.create_input_stream(), type());
    }

    public static DateCorba extract(Any any) {
        InputStream in = any.create_input_stream();
        return new DateCorba(in.read_long(), in.read_long(), in.read_long(), in.read_long(), in.read_long(), in.read_long());
    }
}
