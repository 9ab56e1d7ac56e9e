package com.lanvebex.enovia.lifecycle.catlet.factory; public abstract class LifecycleSubPanelFactory { }
