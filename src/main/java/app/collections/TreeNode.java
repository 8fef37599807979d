/*
 * Red-black tree node with parent and child links, a colour flag, a key and a value. clearLinks
 * detaches the node from the tree and returns the same node for chaining.
 */
package app.collections;

public final class TreeNode {
TreeNode left;
TreeNode right;
boolean red = false;
TreeNode parent;
Object key;
Object value;

public TreeNode(TreeNode p, Object key1, Object value1) {
this.parent = p;
this.key = key1;
this.value = value1;
}

public final TreeNode clearLinks() {
this.parent = null;
this.left = null;
this.right = null;
return this;
}

@Override
public final String toString() {
return new StringBuilder(String.valueOf(this.red ? "B " : "R ")).append(this.key).append("=")
		.append(this.value).toString();
}
}
