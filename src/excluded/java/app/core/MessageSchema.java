/*
 * Declares operations over untyped message objects: sizing a map field, reading map metadata and
 * contents, merging, creating builders, making objects immutable, and checking initialization.
 */
package app.core;

import java.util.Map;

interface MessageSchema {
    int computeMapFieldSize(int number, Object value, Object metadata);

    MapEntryMetadata<?, ?> getMapMetadata(Object obj);

    Map<?, ?> getMapData(Object obj);

    Map<?, ?> getMutableMapData(Object obj);

    Object makeImmutable(Object obj);

    Object mergeMessages(Object obj, Object other);

    Object newMessageBuilder(Object obj);

    boolean isInitialized(Object obj);
}
