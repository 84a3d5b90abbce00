/*
 * Layers configuration over an optional parent source. Each getter returns this layer's value when
 * it is set and otherwise falls back to the parent's. For the issuer the fallback happens on null,
 * and for each entry list it happens when the list is empty. A getter returns one list or the
 * other and never combines items from both. Setters change only this layer, and the parent is
 * queried on every get.
 */
package com.lannofen;

import java.util.Collections;
import java.util.List;

public abstract class LayeredConfigBase extends ConfigNode implements ConfigSource {
   public Issuer primaryIssuer;
   public List<PagedList<Rule>> ruleEntries;
   public List<PagedList<ExtraItem>> extraEntries;
   public List<PagedList<ServiceItem>> serviceEntries;
   public List<PagedList<TicketItem>> nameEntries;
   public List<PagedList<KeyItem>> keyEntries;
   /**
    * Null for a root layer, whose getters then fall back to an empty list or a null issuer.
    */
   public ConfigSource parent;

   public LayeredConfigBase() {
      this(null);
   }

   public LayeredConfigBase(ConfigSource parent) {
      this.parent = parent;
   }

   @Override
   public Issuer getPrimaryIssuer() {
      Issuer primary = this.primaryIssuer;
      // The parent's issuer is read even when this layer has one, so every ancestor in the chain
      // is asked on each call.
      Issuer parentPrimary = this.parent == null ? null : this.parent.getPrimaryIssuer();
      return firstNonNull(Issuer.class, primary, parentPrimary);
   }

   @Override
   public void setPrimaryIssuer(Issuer primaryIssuer) {
      // Setting null makes this layer defer to the parent again.
      this.primaryIssuer = primaryIssuer;
   }

   public void setRuleEntries(List<PagedList<Rule>> ruleEntries) {
      this.ruleEntries = ruleEntries;
   }

   public void setExtraEntries(List<PagedList<ExtraItem>> extraEntries) {
      this.extraEntries = extraEntries;
   }

   public void setKeyEntries(List<PagedList<KeyItem>> keyEntries) {
      this.keyEntries = keyEntries;
   }

   @Override
   public List<PagedList<KeyItem>> getKeyEntries() {
      List<PagedList<KeyItem>> keyEntries = this.keyEntries;
      // For a chain A over B over C where A and B hold empty key lists, A receives B's result,
      // which is C's list.
      List<PagedList<KeyItem>> parentEntries = this.parent == null ?
                                               Collections.emptyList() : this.parent.getKeyEntries();
      return mergeEntries(KeyItem.class, keyEntries, parentEntries);
   }

   public void setNameEntries(List<PagedList<TicketItem>> nameEntries) {
      this.nameEntries = nameEntries;
   }

   @Override
   public List<PagedList<TicketItem>> getNameEntries() {
      List<PagedList<TicketItem>> nameEntries = this.nameEntries;
      List<PagedList<TicketItem>> parentEntries = this.parent == null ?
                                                  Collections.emptyList() : this.parent.getNameEntries();
      return mergeEntries(TicketItem.class, nameEntries, parentEntries);
   }

   public void setServiceEntries(List<PagedList<ServiceItem>> serviceEntries) {
      this.serviceEntries = serviceEntries;
   }

   @Override
   public List<PagedList<ServiceItem>> getServiceEntries() {
      List<PagedList<ServiceItem>> serviceEntries = this.serviceEntries;
      List<PagedList<ServiceItem>> parentEntries = this.parent == null ?
                                                   Collections.emptyList() : this.parent.getServiceEntries();
      return mergeEntries(ServiceItem.class, serviceEntries, parentEntries);
   }

   @Override
   public List<PagedList<Rule>> getRuleEntries() {
      List<PagedList<Rule>> ruleEntries = this.ruleEntries;
      List<PagedList<Rule>> parentEntries = this.parent == null ?
                                            Collections.emptyList() : this.parent.getRuleEntries();
      return mergeEntries(Rule.class, ruleEntries, parentEntries);
   }

   @Override
   public List<PagedList<ExtraItem>> getExtraEntries() {
      List<PagedList<ExtraItem>> extraEntries = this.extraEntries;
      List<PagedList<ExtraItem>> parentEntries = this.parent == null ? Collections.emptyList() : this.parent.getExtraEntries();
      return mergeEntries(ExtraItem.class, extraEntries, parentEntries);
   }

   /**
    * Returns primary when it is non-null, otherwise parent; the type argument is not used in the
    * choice.
    */
   public <V> V firstNonNull(Class<V> type, V primary, V parent) {
      return primary == null ? parent : primary;
   }

   // This layer's list wins unless it is empty; then the parent's list is used.
   public <V> List<PagedList<V>> mergeEntries(Class<V> entryType,
                                              List<PagedList<V>> primaryList,
                                              List<PagedList<V>> parentList) {
      // The returned list is one of the two inputs itself, so callers get the very list object
      // some layer stores rather than a combined copy.
      return Strings.isNullOrEmpty(primaryList) ? parentList : primaryList;
   }
}
