/*
 * Exposes Locale.US as a shared constant for code needing a fixed locale.
 */
package app.core;

import java.util.Locale;

public final class LocaleConstants {
    public static final Locale usLocale = Locale.US;
}
