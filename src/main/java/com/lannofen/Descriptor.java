/*
 * Abstract tree node with a name, tag, title, enabled flag, parent, source and children, all
 * supplied by subclasses.
 */
package com.lannofen;

import java.util.List;

public abstract class Descriptor implements TreeNode {
    public abstract List<? extends TreeNode> getChildren();

    public abstract String getName();

    public abstract Handler2 getParent();

    public abstract Source getSource();

    public abstract String getTag();

    public abstract String getTitle();

    public abstract boolean isEnabled();

    /**
     * setChildren and setEnabled return a Descriptor, so those calls can be chained, while
     * setSource returns nothing.
     */
    public abstract Descriptor setChildren(List<? extends TreeNode> list);

    public abstract Descriptor setEnabled(boolean z);

    public abstract void setSource(Source source);
}
