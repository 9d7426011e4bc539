/*
 * A value accessor whose coercion keeps only String values; a value of any other type, or null,
 * yields null.
 */
package app.core;

final class StringValueAccessor extends ValueAccessor {
    StringValueAccessor(ValueOwner valueOwner, String key, String secondKey) {
        super(valueOwner, key, secondKey);
    }

    @Override
    final Object coerceValue(Object obj) {
        if (obj instanceof String) {
            return obj;
        }
        return null;
    }
}
