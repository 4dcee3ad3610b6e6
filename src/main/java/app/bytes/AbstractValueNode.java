/*
 * Abstract node exposing an entry count, key and value node types, and visitor traversal.
 */
package app.bytes;

import app.nodes.NodeType;

public abstract class AbstractValueNode implements NodeContract {
    public abstract int getCount();

    public abstract NodeType getKeyType();

    public abstract NodeType getValueType();

    public abstract void visit(NodeVisitor visitor);
}
