package com.lanvebex.enovia.lifecycle.catlet.factory; public class LifecycleGraphicalSubPanelFactory extends LifecycleSubPanelFactory { }
