package com.lanvebex.enovia.lifecycle.catlet.factory; public class LifecycleStateSubPanelFactory extends LifecycleSubPanelFactory { }
