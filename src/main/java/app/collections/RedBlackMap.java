/*
 * Sorted key/value map kept as a self-balancing binary search tree of TreeNode entries, ordered by
 * the Hasher's hash(a, b) used as a three-way comparison. put, remove and findNode descend from
 * the root comparing keys, and put and deleteNode then restore balance with rotate and a boolean
 * red flag on each node. In-order traversal uses the static successor and predecessor helpers and
 * starts at firstLink; iterator, keyIterator, entries and entryCollection all delegate to
 * entrySet. count and modCount change on every added or removed node and on clear, and
 * package-level static accessors expose them and deleteNode.
 */
package app.collections;

import java.util.NoSuchElementException;

/**
 * NOT A THREAD SAFE IMPLEMENTATION
 *
 */
public final class RedBlackMap implements HashMapBase {
   /**
    * Number of entries; findNode, remove, firstLink and lastLink check it before touching root,
    * and deleteNode decrements it first.
    */
   private int count;
   private TreeNode root;
   /**
    * Orders keys: hash(a, b) is read as negative, zero or positive like a compare result, and zero
    * means the same key.
    */
   private final Hasher comparator;
   /**
    * Bumped when a node is added or removed or the map is cleared; replacing the value of an
    * existing key in put leaves it unchanged.
    */
   private int modCount;

   {
      this.root = null;
      this.count = 0;
      this.modCount = 0;
   }

   public RedBlackMap(Hasher comparator) {
      this.comparator = comparator;
   }

   /**
    * Lifts one child of link into link's place: with rotateLeft the right child becomes the pivot
    * and link its left child, otherwise mirrored. The pivot's inner subtree moves under link,
    * parent pointers are rewired, and root is reassigned when link was the root. Example: rotating
    * left at A with right child B moves B's left subtree under A as its right child.
    */
   private void rotate(TreeNode link, boolean rotateLeft) {
      TreeNode pivot;
      if (rotateLeft) {
         pivot = link.right;
         link.right = pivot.left;
         if (link.right != null) {
            link.right.parent = link;
         }
         pivot.left = link;
      } else {
         pivot = link.left;
         link.left = pivot.right;
         if (link.left != null) {
            link.left.parent = link;
         }
         pivot.right = link;
      }
      pivot.parent = link.parent;
      link.parent = pivot;
      if (pivot.parent == null) {
         this.root = pivot;
      } else if (pivot.parent.left == link) {
         pivot.parent.left = pivot;
      } else {
         pivot.parent.right = pivot;
      }
   }

   /**
    * In-order previous node: the rightmost node of the left subtree, or else the first ancestor
    * reached from its right side; null for the smallest node, because the climb runs past the
    * root.
    */
   static TreeNode predecessor(TreeNode node2) {
      TreeNode node = node2;
      if (node.left == null) {
         while (node.parent != null && node.parent.left == node) {
            node = node.parent;
         }
         node = node.parent;
      } else {
         node = node.left;
         while (node.right != null) {
            node = node.right;
         }
      }
      return node;
   }

   /**
    * Binary search from root with the comparator; null on an empty map or when the walk steps past
    * a leaf.
    */
   private TreeNode findNode(Object key) {
      if (this.count == 0) {
         return null;
      }
      TreeNode node = this.root;
      do {
         final int i = comparator.hash(key, node.key);
         if (i == 0) {
            return node;
         }
         if (i < 0) {
            if (node.left == null) {
               return null;
            }
            node = node.left;
         } else if (i > 0) {
            if (node.right == null) {
               return null;
            }
            node = node.right;
         }
      } while (true);
   }

   /**
    * Mirror of predecessor: leftmost node of the right subtree, or the first ancestor entered from
    * its left side; null after the largest node.
    */
   static TreeNode successor(TreeNode node2) {
      TreeNode node = node2;

      if (node.right == null) {
         while (node.parent != null && node.parent.right == node) {
            node = node.parent;
         }

         node = node.parent;
      } else {
         node = node.right;
         while (node.left != null) {
            node = node.left;
         }
      }

      return node;
   }

   /**
    * Unlinks one physical node and rebalances. A node with two children swaps key and value with
    * its in-order neighbour, and that neighbour, which has at most one child, is unlinked instead,
    * so the returned node carries the deleted key and value and remove reads its value from it.
    */
   private TreeNode deleteNode(TreeNode toDelete) {
      this.modCount++;
      // Removing the last entry just drops the root; no links or flags need repair.
      if (--this.count == 0) {
         this.root = null;
         return toDelete;
      }

      final TreeNode node2;
      if (toDelete.left == null || toDelete.right == null) {
         /*
          * One subtree is empty, so we can just pull the other one up to replace node.
          */
         node2 = toDelete;
      } else {
         final TreeNode node;
         /*
          * Alternate between finding successor and predecessor.
          */
         if (this.count % 2 == 0) {
            node = successor(toDelete);
         } else {
            node = predecessor(toDelete);
         }
         // Swap data with the successor/predecessor
         {
            // Only key and value move; both nodes keep their positions, links and flags.
            final Object temp = toDelete.key;
            toDelete.key = node.key;
            node.key = temp;
         }
         {
            final Object temp = toDelete.value;
            toDelete.value = node.value;
            node.value = temp;
         }
         node2 = node;
      }


      /*
       * At this point at most one child will still be non-null.
       * Pull it up and remove node2 from the tree.
       */
      TreeNode replacement;
      // node2 has at most one child here, so that child, or null, takes its place.
      if (node2.left == null) {
         replacement = node2.right;
      } else {
         replacement = node2.left;
      }

      if (replacement != null) {
         replacement.parent = node2.parent;
      }

      // node2 was the root, so its child becomes the new root, gets flag true, and no further
      // balancing runs.
      if (node2.parent == null) {
         this.root = replacement;
         replacement.red = true;
         return node2; // root is special
      }

      /*
       * Attach pullUp to parent
       */
      if (node2.parent.left == node2) {
         node2.parent.left = replacement;
      } else {
         node2.parent.right = replacement;
      }

      /*
       * If the removed node had its flag set, the balance has to be
       * repaired by recoloring and rotating.
       */
      if (node2.red) {
         // A node with flag true was removed. If its replacement is missing or also true, the loop
         // below rebalances toward the root; otherwise the replacement simply takes flag true.
         if (replacement == null || replacement.red) {
            /*
             * Propagate the violation toward the root.
             */
            TreeNode node = node2.parent;
            // Each pass looks at the parent node and the sibling of the side that lost a node;
            // onLeft records that side and sets the rotation direction.
            while (node != null) {
               final boolean onLeft = node.left == replacement;

               final TreeNode sibling;
               if (onLeft) {
                  sibling = node.right;
               } else {
                  sibling = node.left;
               }

               // A sibling with flag false is rotated above the parent and the two exchange flags,
               // giving a new sibling to test on the next pass with the same node.
               if (sibling != null && !sibling.red) {
                  /*
                   * Rotate the parent toward the sibling and recolor, then check again.
                   */
                  rotate(node, onLeft);
                  node.red = false;
                  sibling.red = true;
                  continue;
               }

               if (onLeft) {
                  // Outer grandchild of the sibling has flag false: one rotation at the parent,
                  // the sibling takes the parent's flag, the parent and that grandchild get true,
                  // and the loop ends.
                  if (sibling.right != null && !sibling.right.red) {
                     sibling.red = node.red;
                     node.red = true;
                     sibling.right.red = true;
                     rotate(node, onLeft);
                     break;
                  }
                  // Only the inner grandchild qualifies: it is rotated up twice into the parent's
                  // place and inherits the parent's flag.
                  if (sibling.left != null && !sibling.left.red) {
                     sibling.left.red = node.red;
                     node.red = true;
                     rotate(sibling, !onLeft);
                     rotate(node, onLeft);
                     break;
                  }
               } else {
                  if (sibling.left != null && !sibling.left.red) {
                     sibling.red = node.red;
                     node.red = true;
                     sibling.left.red = true;
                     rotate(node, onLeft);
                     break;
                  }
                  if (sibling.right != null && !sibling.right.red) {
                     sibling.right.red = node.red;
                     node.red = true;
                     rotate(sibling, !onLeft);
                     rotate(node, onLeft);
                     break;
                  }
               }

               /*
                * Neither child of the sibling qualified: recolor the sibling
                * and move further up if needed.
                */
               sibling.red = false;
               // With the sibling set false, a parent whose flag was false becomes true and the
               // loop ends; otherwise the check repeats one level up with node as the new
               // replacement.
               if (!node.red) {
                  node.red = true;
                  break;
               } else {
                  final TreeNode temp = node.parent;
                  replacement = node;
                  node = temp;
               }
            }
         } else {
            replacement.red = true;
         }
      }
      return node2;
   }


   /**
    * Package-level accessors; removeNode deletes a node the caller already holds, with the same
    * rebalancing as remove.
    */
   static int getModCount(RedBlackMap map) {
      return map.modCount;
   }

   static int getCount(RedBlackMap map) {
      return map.count;
   }

   static TreeNode removeNode(RedBlackMap map, TreeNode node) {
      return map.deleteNode(node);
   }

   /**
    * Smallest key's node, found by following left links from root; throws NoSuchElementException
    * on an empty map, so entrySet checks count before calling it.
    */
   public TreeNode firstLink() {
      if (this.count == 0) {
         throw new NoSuchElementException();
      }

      TreeNode node = this.root;
      while (node.left != null) {
         node = node.left;
      }

      return node;
   }

   /** Last Link */
   public TreeNode lastLink() {
      if (this.count == 0) {
         throw new NoSuchElementException();
      }

      TreeNode node = this.root;
      while (node.right != null) {
         node = node.right;
      }
      return node;
   }

   @Override
   public int copyInto(Object[] array) {
      return this.copyKeysInto(array);
   }

   @Override
   public ElementIterator iterator() {
      return this.entrySet();
   }

   @Override
   public Object transform(Object key) {
      // Null is returned both when the key is absent and when it maps to null; contains tells
      // these apart.
      final TreeNode node = this.findNode(key);
      return node == null ? null : node.value;
   }

   @Override
   public Object put(Object key, final Object value) {

      // An equal key only swaps in the new value and returns the old one, leaving count and
      // modCount alone. Otherwise the new node hangs under the last node visited, on the side the
      // last comparison chose, and null is returned.
      TreeNode node = this.root;
      TreeNode newNode = null;

      if (node != null) {
         while (true) {
            final int i = this.comparator.hash(key, node.key);
            if (i == 0) {
               final Object oldEntry = node.value;
               node.value = value;
               return oldEntry;
            }
            if (i < 0) {
               if (node.left != null) {
                  node = node.left;
                  continue;
               }
            } else if (i > 0) {
               if (node.right != null) {
                  node = node.right;
                  continue;
               }
            } else {
               break;
            }
            newNode = new TreeNode(node, key, value);
            if (i > 0) {
               node.right = newNode;
            } else {
               node.left = newNode;
            }
            break;
         }
         ++this.modCount;
         ++this.count;
      } else {
         // Empty map: the new node becomes the root with flag true and needs no balancing.
         this.root = newNode = new TreeNode(null, key, value);
         this.root.red = true;
         ++this.modCount;
         ++this.count;
         return null;

      }

      /*
       * Repaint and rotate, walking up from the new node.
       */
      TreeNode split = newNode;

      // Balancing walk: split is the node just inserted or promoted. Reaching the root sets its
      // flag true, and a parent with flag true ends the walk; otherwise the uncle decides between
      // rotating and pushing flags up.
      while (true) {
         final TreeNode parent = split.parent;
         if (parent == null) {
            split.red = true;
            break;
         }
         if (parent.red) {
            break;
         }
         // grandParent is used as non-null: the walk only gets here when the parent's flag is
         // false, and put gives the root flag true.
         final TreeNode grandParent = parent.parent;
         final int getSibling = grandParent.left == parent ? 1 : 0;
         final TreeNode sibling;
         if (getSibling == 1) {
            sibling = grandParent.right;
         } else {
            sibling = grandParent.left;
         }

         if (sibling == null || sibling.red) {
            final boolean node1Left = grandParent.left == parent;
            final boolean node2Left = parent.left == split;
            // Zig-zag case: split is an inner grandchild, e.g. parent is a left child and split
            // its right child; two rotations lift split above both and it takes flag true. In the
            // straight case one rotation at grandParent lifts the parent instead.
            if (node1Left ^ node2Left) {
               rotate(parent, !node2Left);
               rotate(grandParent, node2Left);
               split.red = true;
            } else {
               rotate(grandParent, !node2Left);
               parent.red = true;
            }
            grandParent.red = false;
            break;
         } else {
            /*
             * Change colors of parent/sibling/grandparent and continue from the grandparent.
             */
            sibling.red = true;
            // The uncle's flag is also false: parent and uncle take true, the grandparent false,
            // and the walk repeats from the grandparent.
            parent.red = true;
            grandParent.red = false;
            split = grandParent;
         }
      }
      return null;
   }

   @Override
   public void putAll(ValueMap map) {
      // Copies entries through put, pairing each next() key with currentValue(); keys already
      // present are overwritten.
      final ValueIterator it = map.keyIterator();

      while (it.hasNext()) {
         this.put(it.next(), it.currentValue());
      }
   }

   @Override
   public int size() {
      return this.count;
   }

   /**
    * Writes what the in-order iterator's next() yields, smallest first, from index 0; the array
    * needs at least count slots, and count is returned.
    */
   public int copyKeysInto(Object[] array) {
      final ValueIterator it = this.entrySet();
      int i = 0;
      while (it.hasNext()) {
         array[i] = it.next();
         i++;
      }
      return this.count;
   }

   @Override
   public boolean contains(Object key) {
      return this.findNode(key) != null;
   }

   @Override
   public boolean isEmpty() {
      return this.count == 0;
   }

   @Override
   public Object first() {
      return this.firstLink().key;
   }

   @Override
   public Object remove(Object key) {
      // Same descent as findNode, but the match goes to deleteNode; null comes back for an empty
      // map, a missing key, or a key mapped to null.
      if (this.count == 0) {
         return null;
      }
      TreeNode node = this.root;
      while (true) {
         final int i = this.comparator.hash(key, node.key);

         if (i == 0) {
            // deleteNode may unlink a different node than the one found, but that node then holds
            // this key's value, so its value is returned.
            final TreeNode oldToRemove = this.deleteNode(node);
            return oldToRemove.clearLinks().value;
         } else if (i < 0) {
            if (node.left == null) {
               return null;
            }
            node = node.left;
         } else if (i > 0) {
            if (node.right == null) {
               return null;
            }
            node = node.right;
         }
      }
   }

   @Override
   public Object[] toArray() {
      final Object[] array = new Object[this.count];
      this.copyKeysInto(array);
      return array;
   }

   @Override
   public boolean equals(Object obj) {
      if (obj == null || !(obj instanceof RedBlackMap)) {
         return false;
      }
      if (this == obj) {
         return true;
      }
      final RedBlackMap that = (RedBlackMap) obj;

      // Maps match when counts agree and, walking both in order, each key pair compares as zero
      // under this map's comparator and the values are identical or equal.
      if (this.count != that.count) {
         return false;
      }
      if (this.count == 0) {
         return true;
      }

      final ValueIterator it1 = this.entrySet();
      final ValueIterator it2 = that.entrySet();
      Object o1, o2;
      while (it1.hasNext() && it2.hasNext()) {
         o1 = it1.next();
         o2 = it2.next();
         if (o1 == o2 || this.comparator.hash(o1, o2) == 0) {
            o1 = it1.currentValue();
            o2 = it2.currentValue();
            // A null value here matches only a null value on the other side.
            if (o1 != o2 && !(o1 == null ? false : o1.equals(o2))) {
               return false;
            }
            continue;
         }
         return false;
      }

      return true;
   }

   /**
    * Drops the whole tree by forgetting root; the nodes are not unlinked one by one.
    */
   public void clear() {
      this.modCount++;
      this.count = 0;
      this.root = null;
   }

   public Object lastKey() {
      return this.lastLink().key;
   }

   @Override
   public BidirectionalValueIterator entryCollection() {
      return this.entrySet();
   }

   @Override
   public BidirectionalValueIterator entrySet() {
      // An empty map gets the shared DEFAULT_ITERATOR; otherwise a TreeIterator starting at the
      // smallest node, so firstLink never throws here.
      return this.count == 0 ? BidirectionalValueIterator.DEFAULT_ITERATOR : new TreeIterator(this,
            this.firstLink());
   }

   @Override
   public ValueIterator keyIterator() {
      return this.entrySet();
   }

   @Override
   public ValueIterator entries() {
      return this.entrySet();
   }

}
