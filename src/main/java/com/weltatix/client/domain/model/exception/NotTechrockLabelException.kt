/*
 * Defines an IllegalStateException subtype without a message, told apart only by its type.
 */
package com.weltatix.client.domain.model.exception

class NotTechrockLabelException: IllegalStateException()
