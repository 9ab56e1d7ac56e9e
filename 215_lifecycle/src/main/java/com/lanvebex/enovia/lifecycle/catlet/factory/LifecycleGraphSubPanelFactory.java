package com.lanvebex.enovia.lifecycle.catlet.factory; public class LifecycleGraphSubPanelFactory extends LifecycleSubPanelFactory { }
