/*
 * Static helpers that combine KeyPairSource objects, each exposing an Iterable of KeyPair through
 * getKeyPairs, into a single source. merge and fromHolder reduce to mergeAll, which feeds
 * mergeCollection. mergeCollection concatenates every source's pairs through Strings helpers and
 * wraps the result with fromIterable. Null or empty inputs give KeyPairSource.EMPTY or an empty
 * list instead.
 */
package com.lannofen;

import java.security.KeyPair;
import java.util.Collection;
import java.util.Collections;

public final class KeyPairUtils {
  static {
    // Touches KeyPairSource so that it is initialized together with this class
    KeyPairSource empty = KeyPairSource.EMPTY;
  }

  public static Iterable<KeyPair> toKeyPairs(
      final Collection<? extends KeyPairSource> keyPairSources) {
    return Strings.concat(
            Strings.transform(keyPairSources, (source) -> source::getKeyPairs));
  }

  /**
   * merge(null, null) returns null, because the null check on second comes first. Passing the same
   * source twice returns it once rather than merging it with itself.
   */
  public static KeyPairSource merge(final KeyPairSource first, final KeyPairSource second) {
    if (second == null) {
      return first;
    }
    if (first == second) {
      return first;
    }
    if (first == null) {
      return second;
    }
    return mergeAll(first, second);
  }

  public static KeyPairSource fromIterable(final Iterable<KeyPair> keyPairs) {
    if (keyPairs == null) {
      return KeyPairSource.EMPTY;
    }
    return () -> keyPairs;
  }

  public static KeyPairSource mergeAll(final KeyPairSource... keyPairSources) {
    return mergeCollection(Strings.asList(keyPairSources));
  }

  public static KeyPairSource mergeCollection(
      final Collection<? extends KeyPairSource> parentSources) {
    if (Strings.isEmpty(parentSources)) {
      return KeyPairSource.EMPTY;
    } else {
      return fromIterable(toKeyPairs(parentSources));
    }
  }

  /**
   * The registered source comes before the holder's own source.
   */
  public static KeyPairSource fromHolder(final KeyPairHolder holder) {
    if (holder == null) {
      return KeyPairSource.EMPTY;
    } else {
      return merge(holder.getRegisteredSource(), holder.getKeyPairSource());
    }
  }

  public static Iterable keyPairsOf(
    final KeyPairSource keyPairSource) {
    if (keyPairSource == null) {
      return Collections.emptyList();
    } else {
      return keyPairSource.getKeyPairs();
    }
  }
}
