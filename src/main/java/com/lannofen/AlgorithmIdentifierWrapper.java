/*
 * Holds an algorithm name and its parameters as a two-element sequence. Element 0 is the algorithm
 * and element 1 is the parameters. Encoding writes them back in that same order.
 */
package com.lannofen;

public class AlgorithmIdentifierWrapper extends EncodableObject {
   public ResourceName algorithm;
   public KeyEntry parameters;

   public AlgorithmIdentifierWrapper(EncodedSequence seq) {
      // A first element that is not a ResourceName fails here with a ClassCastException.
      this.algorithm = (ResourceName) seq.getElement(0);
      this.parameters = seq.getElement(1);
   }

   /**
    * An existing wrapper is returned as is, null is rejected, and anything else is converted into
    * a sequence first.
    */
   public static AlgorithmIdentifierWrapper getInstance2(Object obj) {
      if (obj instanceof AlgorithmIdentifierWrapper) {
         return (AlgorithmIdentifierWrapper) obj;
      } else if (obj == null) {
         throw new IllegalArgumentException("null value in getInstance()");
      } else {
         return new AlgorithmIdentifierWrapper(EncodedSequence.fromObject(obj));
      }
   }

   public AlgorithmIdentifierWrapper(ResourceName algorithm, KeyEntry parameters) {
      this.algorithm = algorithm;
      this.parameters = parameters;
   }

   public ResourceName getAlgorithm() {
      return algorithm;
   }

   public KeyEntry getParameters() {
      return parameters;
   }

   @Override
   public EncodedPrimitive toASN1Primitive() {
      KeyChainBuilder vector = new KeyChainBuilder();

      // The add order must match the indices the sequence constructor reads, or decoding an
      // encoded value would swap the two fields.
      vector.add(this.algorithm);
      vector.add(this.parameters);

      return new DefiniteSequence(vector);
   }
}
