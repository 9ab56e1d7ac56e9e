package com.lanvebex.enovia.lifecycle.catlet.object; public class LifecycleTreeCellRenderer { }
