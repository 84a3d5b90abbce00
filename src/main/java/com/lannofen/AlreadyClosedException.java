package com.lannofen;

public class AlreadyClosedException extends CodedIOException {
  /**
   * Creates a new AlreadyClosedException with the given message.
   * @param message the message to add to the exception
   */
  public AlreadyClosedException(String message) {
    // Prefixes the message, so "stream" becomes "Already closed: stream".
    super("Already closed: " + message);
  }
  
}
