/*
 * Integer specialization of ModifiableRandomList that adds a mutable copy with a given capacity.
 */
package app.core;

public interface IntegerList extends ModifiableRandomList<Integer> {
   IntegerList mutableIntCopyWithCapacity(int capacity);
}
