package com.lannofen;

/**
 * Adds a producerIndex field to the array queue, with the field's offset stored in
 * PRODUCER_INDEX_OFFSET when the class loads.
 */
public abstract class ProducerIndexedQueue<E> extends ArrayQueueBase<E> {
    public static final long PRODUCER_INDEX_OFFSET = FieldOffsets.offsetOf(ProducerIndexedQueue.class, "producerIndex");
    public long producerIndex;

    public ProducerIndexedQueue(int size) {
        super(size);
    }
}
