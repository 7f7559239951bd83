/*
 * Four upload outcome constants, with no fields or behavior of their own.
 */
package app.transport;

public enum UploadStatus {
   OK,
   TRANSIENT_ERROR,
   FATAL_ERROR,
   INVALID_PAYLOAD;
}
