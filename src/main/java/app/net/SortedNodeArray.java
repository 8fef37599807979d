/*
 * Keeps LongPair nodes with starts non-decreasing when compared after XOR with mask. insert
 * ignores a node that starts before the last one. Otherwise it first drops trailing nodes that
 * OctoTimeClient.interpolateTime marks as superseded. reverseAndLink reverses the filled slots and
 * resets head and tail.
 */
package app.net;

public final class SortedNodeArray {
  final LongPair[] nodes;
  LongPair head, tail;
  long mask;
  int topIndex;

  SortedNodeArray(int maximumLength, long mask) {
    nodes = new LongPair[maximumLength + 1];
    this.mask = mask;
    topIndex = -1;
  }

  final void reverseAndLink() {
    // Swaps slot i with slot topIndex - i across the lower half; with topIndex 4, slots 0 and 4
    // swap, 1 and 3 swap, and 2 stays.
    for (int i = (topIndex - 1) / 2; i >= 0; i--) {
      LongPair p = nodes[i];
      nodes[i] = nodes[topIndex - i];
      nodes[topIndex - i] = p;
    }
    head = nodes[0];
    tail = nodes[topIndex];
  }

  final void insert(LongPair node) {
    if (topIndex < 0) {
      // add the first item
      nodes[topIndex = 0] = node;
      tail = node;
      head = node;
    } else if ((node.start ^ mask) >= (nodes[topIndex].start ^ mask)) {
      // drop trailing nodes that the new one supersedes
      while (topIndex > 0
                     && (OctoTimeClient.interpolateTime(nodes[topIndex - 1], nodes[topIndex].start, node) ^ mask)
                                >= (nodes[topIndex].end ^ mask)) {
        topIndex--;
      }
      nodes[++topIndex] = node;
      tail = node;
    }
  }
}
