/*
 * Declares a FastParser.If typed to BigDecimal that adds no members of its own.
 */
package app.core;

import com.google.android.gms.common.server.response.FastParser;

import java.math.BigDecimal;

public final class BigDecimalFieldParser implements FastParser.If<BigDecimal> {
}
