/*
 * The base for rewriters that apply to addresses, codecs, transports, address sets and routes.
 * When the rewriter is disabled, each rewrite method returns its input untouched; otherwise it
 * hands the rewriter to the target's own filter method. Subclasses supply rewriteAttributes, and
 * rewriteTerm applies it to a copy of a method's attributes to decide whether a new map is needed.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.collections.HashMapBase;
import app.collections.ValueIterator;
import app.collections.ValueMap;

public abstract class Rewriter implements MethodResolver {

   public static final Rewriter NONE_REWRITER = new FlagFilter(5);
   public static final Rewriter IDENTITY_REWRITER = new FlagFilter(3);
   public final boolean enabled;

   protected Rewriter(boolean enabled) {
      this.enabled = enabled;
   }

   public final HttpAddress rewriteA(HttpAddress flowList) {
      return this.enabled ? flowList.filter(this) : flowList;
   }

   public final Codec rewriteAdj(Codec adjacency) {
      return this.enabled ? adjacency.withOptions(this) : adjacency;
   }

   public final Transport rewriteFlow(Transport flow) {
      return this.enabled ? flow.withFilter(this) : flow;
   }

   public final AddressSet rewritePs(AddressSet pathSet) {
      return this.enabled ? pathSet.mapEach(this) : pathSet;
   }

   public final AbstractRoute rewriteUr(AbstractRoute routeSet) {
      return this.enabled ? routeSet.withContext(this) : routeSet;
   }

   protected abstract void rewriteAttributes(HashMapBase attributes);

   public ValueMap rewriteTerm(AbstractConnectionMethod term) {
      // Only the copy is edited, never the term's own map. An unmodified result can therefore
      // return the original map, which lets callers such as SplitFlow.withOptions compare by
      // identity.
      ObjectHashMap clone = new ObjectHashMap(term.attributes);
      this.rewriteAttributes(clone);
      // A change in size alone marks the result as modified, which catches removed keys that the
      // loop over the copy never visits.
      boolean modified = term.attributes.size() != clone.size();
      ValueIterator iter = clone.entryCollection();

      while (iter.hasNext()) {
         AddressProperty key = (AddressProperty) iter.next();
         Object newValue = iter.currentValue();
         // Each value in the copy is dereferenced here, so a null value left by rewriteAttributes
         // throws.
         if (!newValue.equals(term.getAttribute(key))) {
            // A changed value counts as modified and stays in the copy even when the key rejects
            // this term or fails matchesValue; those cases are only logged.
            if (!key.acceptsTarget(term)) {
               Log.logWithLevel(term.getClass() + " cannot have " + key, 5, "socksys");
               modified = true;
            } else {
               if (!key.matchesValue(newValue)) {
                  Log.logWithLevel(key + " cannot be " + newValue, 5, "socksys");
               }

               modified = true;
            }
         }
      }

      // The compacted copy is returned only when something changed; otherwise the term's own map
      // object is returned.
      return (ValueMap) (modified ? clone.compact() : term.attributes);
   }

   public final AddressSet resolve(AbstractConnectionMethod method) {
      return method.filter(this);
   }
}
