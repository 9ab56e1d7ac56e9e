package com.lanvebex.enovia.lifecycle.catlet.factory; public class LifecycleObjectSubPanelFactory extends LifecycleSubPanelFactory { }
