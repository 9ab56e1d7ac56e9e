package com.lanvebex.enovia.lifecycle.catlet.factory; public class LifecycleTreeSubPanelFactory extends LifecycleSubPanelFactory { }
