package com.lannofen;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

/**
 * Implementation of {@link AbstractPrimitiveList} backed by a primitive long array.
 *
 */
public final class LongArrayList extends AbstractPrimitiveList implements RandomAccess {

  public static final LongArrayList EMPTY = new LongArrayList();

  static {
    EMPTY.makeImmutable();
  }

  // All of the elements of the list should be initialized by default and covered by size.
  public long[] elements;
  public int size;
  
  /**
   * Constructs a new mutable {@code LongArrayList} with default capacity and size of 0.
   */
  public LongArrayList() {
    this(new long[10], 0);
  }
  
  /**
   * Constructs a new mutable {@code LongArrayList}
   * containing the same elements as {@code other}
   * and with extra capacity up to {@code capacityAtLeast}.
   *
   * @throws IllegalArgumentException if {@code capacityAtLeast} is less than the size of the
   *                                  contents being copied
   */
  @Override
  public CopyableList mutableCopyWithCapacity(int capacityAtLeast) {
    if (capacityAtLeast < size) {
      // can't downsize
      throw new IllegalArgumentException();
    }
    return new LongArrayList(Arrays.copyOf(elements, capacityAtLeast), size);
  }

  /**
   * Constructs a new mutable {@code LongArrayList} with {@code size} elements
   * contained in {@code elements}.
   */
  public LongArrayList(long[] elements, int size) {
    this.elements = elements;
    this.size = size;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof LongArrayList)) {
      return super.equals(o);
    }
    LongArrayList other = (LongArrayList) o;
    if (size != other.size) {
      return false;
    }

    final long[] arr = other.elements;
    // Para todos os elementos da LongArrayList.
    for (int i = 0; i < size; i++) {
      // Se não forem iguais retorna falso.
      if (elements[i] != arr[i]) {
        return false;
      }
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    for (int i = 0; i < size; i++) {
      result = (31 * result) + LongUtils.hashLong(elements[i]);
    }
    return result;
  }

  @Override
  public void add(int index, Object element) {
    insertLong(index, ((Long) element).longValue());
  }

  @Override
  public boolean addAll(Collection<?> c) {
    checkModifiable();
    LongUtils.checkNotNull(c);
    // Após ser confirmado não ser nulo a próxima operação é comparar de c é uma Instancia de 
    // LongArrayList.
    if (!(c instanceof LongArrayList)) {
      // Se não for, delega para a implementação da superclasse.
      return super.addAll(c);
    }

    final LongArrayList list = (LongArrayList) c;
    // O tamanho da coleção c.
    final int count = list.size;
    // Caso seja vazia retorna.
    if (count == 0) {
      return false;
    }

    // A checagem abaixo é se ao adicionar esta coleção no atual ArrayList não ultrapasse do limite
    // do Integer.
    final int overflow = Integer.MAX_VALUE - count;
    if (overflow - size < 0) {
      // Estourou o limite.
      throw new OutOfMemoryError();
    }

    // Caso der ok, redimensiona o tamanho da lista atual para comportar esta nova coleção.
    final int newSize = size + count;
    if (newSize > elements.length) {
      elements = Arrays.copyOf(elements, newSize);
    }

    // Copia os elementos
    System.arraycopy(list.elements, 0, elements, size, list.size);
    // Associa o size com o tamanho novo.
    size = newSize;
    // Aumenta a modificação dessa Operação.
    modCount++;
    return true;
  }

  @Override
  public Object get(int index) {
    return getLong(index);
  }

  @Override
  public Object set(int index, Object element) {
    long value = (Long) element;
    checkModifiable();
    checkIndex(index);
    long previousValue = elements[index];
    elements[index] = value;
    return previousValue;
  }

  public void addLong(long element) {
    insertLong(size, element);
  }


  @Override
  public Object remove(int index) {
    checkModifiable();
    checkIndex(index);
    
    long value = elements[index];
    if (index < size - 1) {
      System.arraycopy(elements, index + 1, elements, index, size - index - 1);
    }

    size--;
    modCount++;
    return value;
  }

  @Override
  public boolean remove(Object o) {
    checkModifiable();
    for (int i = 0; i < size; i++) {
      if (o.equals(elements[i])) {
        System.arraycopy(elements, i + 1, elements, i, size - i - 1);
        size--;
        modCount++;
        return true;
      }
    }
    return false;
  }

  @Override
  public void removeRange(int fromIndex, int toIndex) {
    checkModifiable();

    if (toIndex < fromIndex) {
      throw new IndexOutOfBoundsException("toIndex < fromIndex");
    }

    System.arraycopy(elements, toIndex, elements, fromIndex, size - toIndex);
    // A próxima operação para encontrar o valor do size, é fazer( Tamanho lista toda) menor ( =
    // Quantidade a ser removida). Exemplo, size = 100, toIndex = 10, fromIndex = 0 ( Aqui se
    // remove 10 elementos ) então 100 - ( 10 - 0)= 90.
    size -= (toIndex - fromIndex);
    modCount++;
  }

  public long getLong(int index) {
    checkIndex(index);
    return elements[index];
  }

  @Override
  public int size() {
    return size;
  }

  /** 
   * Adiciona um elemento para o index. Outros elementos aumentarão o index como necessário. Vale
   * destacar que para colocar ate 1 passa o index como 0, sendo este um baseado em 1 mas para este
   * metodo é baseado em 0.
   *
   * @throws IndexOutOfBoundsException se {@code index < 0 || index > size}.
   */
  public void insertLong(int index, long element) {
    checkModifiable();
    
    // Verifica se index é menor que 0 ou maior que size; se for lança uma exceção.
    if (index < 0 || index > size) {
      throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
    }

    // Caso ainda haja espaço no array.
    if (size < elements.length) {
      // Mover os elementos de [ Index, Size - Index] para [ Index + 1, Size - (Index + 1) ]
      System.arraycopy(elements, index, elements, index + 1, size - index);
    } else {
      // Caso esteja cheio, aumenta o array em tamanho.
      long[] newArray = new long[size * 3 / 2 + 1];
      // Copia os item a partir de 0 para o index ( Excluindo o index em si) 
      System.arraycopy(elements, 0, newArray, 0, index);
      // Copia a partir do index para o final da lista.
      System.arraycopy(elements, index, newArray, index + 1, size - index);
      elements = newArray;
    }

    // Aqui se copia o elemento para o Index informado.
    elements[index] = element;
    // Aumenta o Size.
    size++;
    // Aumenta a modificação da Lista.
    modCount++;
  }

  public void checkIndex(int index) {
    if (index < 0 || index >= size) {
      throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
    }
  }

  public String outOfBoundsMessage(int index) {
    return "Index:" + index + ", Size:" + size;
  }
}
