/*
 * Declares a FastParser.If typed to Double that adds no members of its own.
 */
package app.core;

import com.google.android.gms.common.server.response.FastParser;

public final class DoubleFieldParser implements FastParser.If<Double> {
}
