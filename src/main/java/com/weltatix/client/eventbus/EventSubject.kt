/*
 * Keys for hub event channels; MainActivity posts new intents under NEW_INTENT.
 */
package com.weltatix.client.eventbus

enum class EventSubject {NEW_INTENT, SUCCESS_PHONE_LOGIN}
