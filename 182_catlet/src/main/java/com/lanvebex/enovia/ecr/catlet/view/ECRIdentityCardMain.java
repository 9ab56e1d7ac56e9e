package com.lanvebex.enovia.ecr.catlet.view;

import com.lanvebex.vpm.base.link.IdentityCardMain2;

/** The identity card of the ECR and work item objects shown in the ECR notebook. */
public class ECRIdentityCardMain extends IdentityCardMain2
{
    public ECRIdentityCardMain(String iconFileName, String identicationCardName)
    {
        // The icon file and card name pass unchanged to the base card.
        super(iconFileName, identicationCardName);
    }
}
