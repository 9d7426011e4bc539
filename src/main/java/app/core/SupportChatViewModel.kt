package app.core

/**
 * View model of the support chat screen. The chat runs in the screen's web view, so it only
 * carries the common view-model events.
 */
class SupportChatViewModel : BaseViewModel()
