package com.lanvebex.enovia.ecr.catlet.event;

import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;

import java.util.EventObject;

/** The data of an ECR changed on the server. */
public class ECRDataUpdateEvent extends EventObject {
    private ECRTreeNode wi;

    public ECRDataUpdateEvent(Object source, ECRTreeNode wi) {
        super(source);
        this.wi = wi;
    }

    /**
     * The node whose data changed, as the sender passed it in.
     */
    public ECRTreeNode getWi() {
        return wi;
    }
}
