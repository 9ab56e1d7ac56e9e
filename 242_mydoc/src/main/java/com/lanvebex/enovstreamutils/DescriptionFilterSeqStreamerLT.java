package com.lanvebex.enovstreamutils;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streamer for a sequence of <code>DescriptionFilterIDL</code> (input and output): the element count,
 * then for each description its object name and the count of its attribute filters, and for each
 * filter the attribute (name, object index, VPM type), the operator, and the operand count followed
 * by each operand's bytes.
 */
public final class DescriptionFilterSeqStreamerLT implements ENOVIStreamable {
    /**
     * This is null until it is set by the constructor or by readObject.
     */
    private DescriptionFilterIDL[] strmDescriptionFilterSeq = null;

    /**
     * Default Constructor, to read the sequence from the CATInputStream with <code>readObject</code>.
     */
    public DescriptionFilterSeqStreamerLT() {
    }

    public DescriptionFilterSeqStreamerLT(DescriptionFilterIDL[] d) {
	strmDescriptionFilterSeq = d;
    }

    public void writeObject(CATOutputStream cos) {
	// Nothing is written, not even a count, when either is null.
	if ((strmDescriptionFilterSeq == null) || (cos == null)) {
	    return;
	}
	// The outer array never gets the -1 marker. A null array writes nothing, unlike the nested
	// lists below.
	cos.writeInt(strmDescriptionFilterSeq.length);
	for (int i = 0; i < strmDescriptionFilterSeq.length; i++) {
	    DescriptionFilterIDL df = strmDescriptionFilterSeq[i];
	    cos.writeString(df.name);
	    AttributeFilterIDL[] filters = df.description;
	    // -1 marks a null filter list, so that it reads back as null.
	    cos.writeInt(filters == null ? -1 : filters.length);
	    for (int j = 0; filters != null && j < filters.length; j++) {
		AttributeFilterIDL af = filters[j];
		cos.writeString(af.filterAttribute.attributename);
		cos.writeString(af.filterAttribute.objectindex);
		// The value is written as a full int. readObject narrows it back to short.
		cos.writeInt(af.filterAttribute.vpmtype);
		cos.writeString(af.filterOperator);
		NlsString[] operands = af.listOfOperand;
		// -1 marks a null operand list, mirroring the filter list.
		cos.writeInt(operands == null ? -1 : operands.length);
		for (int k = 0; operands != null && k < operands.length; k++) {
		    // Each operand goes out as its bytes, and readObject rebuilds it with the NlsString
		    // byte constructor. Both sides must agree on that byte form.
		    cos.writeBinary(operands[k].getBytes());
		}
	    }
	}
    }// writeObject

    public Object readObject(CATInputStream cis) {
	// The field is reset first so that a null stream returns null, not an earlier sequence.
	strmDescriptionFilterSeq = null;

	if (cis != null) {
	    int len = cis.readInt();
	    // A negative count leaves the result null; zero gives an empty array.
	    if (len >= 0) {
		strmDescriptionFilterSeq = new DescriptionFilterIDL[len];
		for (int i = 0; i < len; i++) {
		    DescriptionFilterIDL df = new DescriptionFilterIDL();
		    df.name = cis.readString();
		    int filterCount = cis.readInt();
		    // A negative count leaves description unassigned. Zero gives an empty array.
		    if (filterCount >= 0) {
			df.description = new AttributeFilterIDL[filterCount];
			for (int j = 0; j < filterCount; j++) {
			    AttributeFilterIDL af = new AttributeFilterIDL();
			    // A fresh attribute is made for every filter. The stream holds no shared
			    // references.
			    af.filterAttribute = new AttributeIDL();
			    af.filterAttribute.attributename = cis.readString();
			    af.filterAttribute.objectindex = cis.readString();
			    // This reads the int that writeObject wrote and narrows it to short.
			    af.filterAttribute.vpmtype = (short) cis.readInt();
			    af.filterOperator = cis.readString();
			    int operandCount = cis.readInt();
			    // A negative count leaves listOfOperand unassigned.
			    if (operandCount >= 0) {
				af.listOfOperand = new NlsString[operandCount];
				for (int k = 0; k < operandCount; k++) {
				    af.listOfOperand[k] = new NlsString(cis.readBinary());
				}
			    }
			    df.description[j] = af;
			}
		    }
		    strmDescriptionFilterSeq[i] = df;
		}
	    }
	}
	return strmDescriptionFilterSeq;
    }// readObject

    public String getType() {
	return "DescriptionFilterSeqStreamerLT";
    }

    public Object getObject() {
	return strmDescriptionFilterSeq;
    }
}
