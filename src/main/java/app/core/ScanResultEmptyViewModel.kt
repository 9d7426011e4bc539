/*
 * Declares ScanResultEmptyViewModel, which adds no members to BaseViewModel.
 */
package app.core

class ScanResultEmptyViewModel : BaseViewModel()
