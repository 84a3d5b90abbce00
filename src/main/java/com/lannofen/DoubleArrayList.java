/*
 * Stores doubles in a growable primitive array where only the first size slots are live. The List
 * methods box and unbox values, while addDouble works without boxing. Every mutator calls
 * ensureMutable before touching the array, and a full array grows by half plus one. A bulk add
 * from another DoubleArrayList copies that list's live prefix directly instead of going element by
 * element.
 */
package com.lannofen;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

/** An implementation of {@link ProtoList} for double elements. */
public final class DoubleArrayList extends AbstractProtoList implements RandomAccess, 
    ProtoCollection {
  public static final DoubleArrayList EMPTY = new DoubleArrayList(new double[0], 0);
  static {
    // EMPTY is a single shared instance, so it is made immutable in the static initializer before
    // any code can reach it.
    EMPTY.makeImmutable();
  }

  public final void checkIndex(int index) {
    // Valid indexes for reading, replacing and removing run from 0 to size-1, and slots past size
    // are spare capacity.
    if (index < 0 || index >= size) {
      throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
    }
  }

  /**
   * The array length is the capacity, which may be larger than size.
   */
  public double[] elements;
  public int size;

  public DoubleArrayList() {
    this(new double[10], 0);
  }

  /**
   * The array is kept as given, not copied, and size must not exceed its length.
   */
  public DoubleArrayList(double[] elements, int size) {
    this.elements = elements;
    this.size = size;
  }

  public final String outOfBoundsMessage(int index) {
    return new StringBuilder(35).append("Index:").append(index).append(", Size:").append(size).toString();
  }

  @Override
  public ProtoList copyWithCapacity(int capacity) {
    // A capacity below size would cut off live elements, so it is refused, and any extra slots are
    // zero-filled by Arrays.copyOf.
    if (capacity < size) {
      throw new IllegalArgumentException();
    }
    return new DoubleArrayList(Arrays.copyOf(elements, capacity), size);
  }

  @Override
  public void add(int index, Object element) {
    // The unboxing runs before ensureMutable, so a non-Double element throws ClassCastException
    // even on an immutable list.
    double value = ((Double) element).doubleValue();
    ensureMutable();

    // An index equal to size is allowed here so the value can be appended, unlike in checkIndex.
    if (index < 0 || index > size) {
      throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
    }

    if (size < elements.length) {
      // Shift everything over to make room
      System.arraycopy(elements, index, elements, index + 1, size - index);
    } else {
      // Resize to 1.5x the size
      int length = ((size * 3) / 2) + 1;
      double[] newElements = new double[length];

      // Copy the first part directly
      System.arraycopy(elements, 0, newElements, 0, index);

      // Copy the rest shifted over by one to make room
      System.arraycopy(elements, index, newElements, index + 1, size - index);
      elements = newElements;
    }

    elements[index] = value;
    size++;
    modCount++;
  }

  @Override
  public boolean add(Object element) {
    addDouble(((Double) element).doubleValue());
    return true;
  }

  @Override
  public boolean addAll(Collection collection) {
    ensureMutable();

    Checks.checkNotNull(collection);

    if (!(collection instanceof DoubleArrayList)) {
      // Other collection types go through the inherited element-by-element path, which boxes each
      // value.
      return super.addAll(collection);
    }

    DoubleArrayList list = (DoubleArrayList) collection;
    if (list.size == 0) {
      return false;
    }

    // This is the headroom before int overflow, so with size = MAX_VALUE-5 and list.size = 10 the
    // sum would wrap and is rejected.
    int overflow = Integer.MAX_VALUE - size;
    if (overflow < list.size) {
      // We can't actually represent a list this large.
      throw new OutOfMemoryError();
    }

    int newSize = size + list.size;
    if (newSize > elements.length) {
      // The array grows to exactly newSize with no slack, unlike in the single-element add paths.
      elements = Arrays.copyOf(elements, newSize);
    }

    System.arraycopy(list.elements, 0, elements, size, list.size);
    size = newSize;
    modCount++;
    return true;
  }

  @Override
  public boolean contains(Object o) {
    return indexOf(o) != -1;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DoubleArrayList)) {
      // Any other List is compared by the inherited element-wise equals.
      return super.equals(o);
    }

    DoubleArrayList other = (DoubleArrayList) o;
    if (size != other.size) {
      return false;
    }

    double[] arr = other.elements;
    for (int i = 0; i < size; i++) {
      // Comparing bit patterns makes NaN equal NaN and 0.0 differ from -0.0, which matches the
      // bits that hashCode uses.
      if (Double.doubleToLongBits(elements[i]) != Double.doubleToLongBits(arr[i])) {
        return false;
      }
    }

    return true;
  }

  @Override
  public Object get(int index) {
    checkIndex(index);
    return elements[index];
  }

  @Override
  public int hashCode() {
    int result = 1;
    for (int i = 0; i < size; i++) {
      // Uses the same 31-multiplier scheme as List.hashCode, but hashes each element's long bit
      // pattern.
      result = (31 * result) + Checks.hashLong(Double.doubleToLongBits(elements[i]));
    }

    return result;
  }

  @Override
  public int indexOf(Object o) {
    // Null and any non-Double value, such as a boxed Float, are never found.
    if (!(o instanceof Double)) {
      return -1;
    }
    double element = (Double) o;
    int numElems = size;
    for (int i = 0; i < numElems; i++) {
      // Uses == unlike equals, so NaN is never found and -0.0 matches 0.0.
      if (elements[i] == element) {
        return i;
      }
    }
    return -1;
  }

  public void addDouble(double element) {
    ensureMutable();
    // Grows by the same half-plus-one rule as add(int, Object), then writes the value at the old
    // size.
    if (size == elements.length) {
      // Resize to 1.5x the size
      int length = ((size * 3) / 2) + 1;
      double[] newElements = new double[length];
      System.arraycopy(elements, 0, newElements, 0, size);
      elements = newElements;
    }
    elements[size++] = element;
  }

  @Override
  public Object remove(int index) {
    ensureMutable();

    checkIndex(index);
    double value = elements[index];

    // Removing the last element needs no shift, and its old value stays in the spare slot past
    // size.
    if (index < size - 1) {
      System.arraycopy(elements, index + 1, elements, index, size - index - 1);
    }

    size--;
    modCount++;
    return value;
  }

  @Override
  public void removeRange(int fromIndex, int toIndex) {
    ensureMutable();

    // Only the order of the two indexes is checked here, and a negative fromIndex or a toIndex
    // beyond size makes System.arraycopy throw.
    if (toIndex < fromIndex) {
      throw new IndexOutOfBoundsException("toIndex < fromIndex");
    }

    // With size 5, removing [1,3) moves elements 3 and 4 into slots 1 and 2 and leaves size at 3.
    System.arraycopy(elements, toIndex, elements, fromIndex, size - toIndex);
    size -= (toIndex - fromIndex);
    modCount++;
  }

  @Override
  public Object set(int index, Object element) {
    double value = ((Double) element).doubleValue();
    ensureMutable();
    checkIndex(index);
    // Returns the replaced value boxed as a Double, and size does not change.
    double previousValue = elements[index];
    elements[index] = value;
    return previousValue;
  }

  @Override
  public int size() {
    return size;
  }
}
