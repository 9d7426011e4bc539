/*
 * Declares typed getters for a string, long, double, boolean and timestamp.
 */
package app.core;

public interface ConfigValues {
   String getString();

   long getLong();

   double getDouble();

   boolean getBoolean();

   long getTimestamp();
}
