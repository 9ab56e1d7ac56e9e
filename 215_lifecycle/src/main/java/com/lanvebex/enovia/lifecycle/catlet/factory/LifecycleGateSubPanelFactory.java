package com.lanvebex.enovia.lifecycle.catlet.factory; public class LifecycleGateSubPanelFactory extends LifecycleSubPanelFactory { }
