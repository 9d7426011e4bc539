/*
 * Single-method contract for reporting whether something is turned off.
 */
package app.core;

public interface FlagCheck {
    boolean isDisabled();

}
