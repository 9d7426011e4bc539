/*
 * Pairs a context with a shared cancel listener that dismisses the cancelled dialog.
 */
package app.core

import android.content.Context
import android.content.DialogInterface

/**
 * 默认dialog配置
 */
class CancelDialogConfig(val context: Context) {
    val onCancelListener: DialogInterface.OnCancelListener = DismissOnCancel
}
