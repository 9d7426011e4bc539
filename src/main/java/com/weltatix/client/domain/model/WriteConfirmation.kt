package com.weltatix.client.domain.model

import java.util.UUID

/**
 * Registro de la confirmación de una escritura (o intento).
 *
 * @property id Identificador interno del registro (UUID generado del lado de la APP).
 * @property chipId Identificador del chip escrito.
 * @property result Resultado de la escritura.
 * @property secret Secreto de la escritura.
 * @property timestamp Instante de la escritura.
 */
data class WriteConfirmation(
    val id: String = UUID.randomUUID().toString(),
    val chipId: String,
    val result: String,
    val secret: String,
    val confirmUrl: Int,
    val confirmSecret: Int,
    val timestamp: Long
)
