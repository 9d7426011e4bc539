package app.core

/**
 * Whether the support button opens the in-app support dialog destination; when it does not, the
 * support phone number is dialled instead (FragmentFeedBindingImpl, AccountBackupBinding).
 */
class SupportState(val isSupportDialogEnabled: Boolean)
