/*
 * Declares an empty interface, so implementing it adds no behavior.
 */
package app.ui;

public interface Marker {}
