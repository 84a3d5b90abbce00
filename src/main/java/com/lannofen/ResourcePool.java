/*
 * Keeps one resource per integer key and reconciles them against each pool update. update first
 * creates and initialises resources for new keys, then counts consecutive updates each absent key
 * has missed, releasing and dropping it once the count reaches maxEntries, and finally resets the
 * count and passes the new value for every present key. releaseAll releases every resource and
 * empties the map.
 */
package com.lannofen;

import android.util.SparseArray;

import androidx.annotation.RecentlyNonNull;

import java.util.HashSet;
import java.util.Set;

public class ResourcePool<T> implements Pooling.Pool<T> {
    public Factory<T> factory;
    public SparseArray<PoolEntry> entries = new SparseArray<>();
    // Number of consecutive updates an entry may be missing before it is released.
    public int maxEntries = 3;

    public static class Builder<T> {
        public ResourcePool<T> pool = new ResourcePool<>();

        public Builder(@RecentlyNonNull Factory<T> factory) {
            if (factory != null) {
                this.pool.factory = factory;
                return;
            }
            // A null factory is rejected here, so update can call create without a null check.
            throw new IllegalArgumentException("No factory supplied.");
        }

        @RecentlyNonNull
        public ResourcePool<T> getPool() {
            return this.pool;
        }
    }

    public interface Factory<T> {
        @RecentlyNonNull
        Resource<T> create(@RecentlyNonNull T obj);
    }

    public final class PoolEntry {
        public int count = 0;
        public Resource<T> value;
    }

    public ResourcePool() {
    }

    @Override
    public void releaseAll() {
        for (int i = 0; i < this.entries.size(); i++) {
            this.entries.valueAt(i).value.release();
        }
        this.entries.clear();
    }

    @Override
    public void update(@RecentlyNonNull Pooling.PoolUpdate<T> poolUpdate) {
        SparseArray<T> values = poolUpdate.getValues();
        for (int i = 0; i < values.size(); i++) {
            int keyAt = values.keyAt(i);
            T valueAt = values.valueAt(i);
            if (this.entries.get(keyAt) == null) {
                PoolEntry poolEntry = new PoolEntry();
                Resource<T> create = this.factory.create(valueAt);
                poolEntry.value = create;
                create.init(keyAt, valueAt);
                this.entries.append(keyAt, poolEntry);
            }
        }
        SparseArray<T> values2 = poolUpdate.getValues();
        Set<Integer> hashSet = new HashSet<>();
        for (int i2 = 0; i2 < this.entries.size(); i2++) {
            int keyAt2 = this.entries.keyAt(i2);
            // With maxEntries 3, a key missing from three updates in a row gets counts 1, 2 and 3:
            // the first two forward the update to its resource, and the third releases it.
            if (values2.get(keyAt2) == null) {
                PoolEntry entry = this.entries.valueAt(i2);
                entry.count++;
                if (entry.count >= this.maxEntries) {
                    entry.value.release();
                    hashSet.add(keyAt2);
                } else {
                    entry.value.update(poolUpdate);
                }
            }
        }
        // Deletion waits until after the scan, because removing from the SparseArray inside the
        // indexed loop would shift later entries.
        for (Integer key : hashSet) {
            this.entries.delete(key);
        }
        SparseArray<T> values3 = poolUpdate.getValues();
        for (int i3 = 0; i3 < values3.size(); i3++) {
            int keyAt3 = values3.keyAt(i3);
            T valueAt2 = values3.valueAt(i3);
            PoolEntry entry = this.entries.get(keyAt3);
            // Each present key has an entry by now, since the first loop created any that were
            // missing.
            entry.count = 0;
            entry.value.updateValue(poolUpdate, valueAt2);
        }
    }
}
