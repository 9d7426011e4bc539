/*
 * Finds an override value for a flag in a two-level map. The outer key is a content URI or content
 * space, and the inner key is the flag name, optionally prefixed with a namespace. A missing level
 * at any step yields null.
 */
package app.core;

import android.net.Uri;

import java.util.Map;

import javax.annotation.Nullable;

final class FlagOverrides {
    @Nullable
    private final Map<String, Map<String, String>> overrides;

    FlagOverrides(@Nullable Map<String, Map<String, String>> overrides) {
        this.overrides = overrides;
    }

    /**
     * Builds an instance without a map, so every lookup returns null.
     */
    static FlagOverrides
    empty() {
        return new FlagOverrides(null);
    }

    @Nullable
    final String lookup(@Nullable Uri contentUri, @Nullable String contentSpace, @Nullable String namespace, String rawFlagName) {
        if (this.overrides == null) {
            return null;
        }
        String contentKey;
        // The URI's string form wins over contentSpace; if both are null, there is no key.
        if (contentUri != null) {
            contentKey = contentUri.toString();
        } else if (contentSpace == null) {
            return null;
        } else {
            contentKey = contentSpace;
        }
        Map<String, String> overridesForContent = this.overrides.get(contentKey);
        if (overridesForContent == null) {
            return null;
        }
        if (namespace != null) {
            String namespaceStr = String.valueOf(namespace);
            String rawFlagNameStr = String.valueOf(rawFlagName);
            // The prefix is joined with no separator, so namespace "ns:" and name "flag" give
            // "ns:flag". An empty name yields just the namespace, as a new string.
            rawFlagName = rawFlagNameStr.length() != 0 ? namespaceStr.concat(rawFlagNameStr) : new String(namespaceStr);
        }
        return overridesForContent.get(rawFlagName);
    }
}
