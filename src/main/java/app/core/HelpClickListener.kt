/*
 * Sends every click to the owning StubScreens, whose help handling picks password validation or
 * dialing.
 */
package app.core

import android.view.View

/**
 * 将点击转交给 [StubScreens] 的帮助按钮处理
 */
class HelpClickListener(private val owner : StubScreens, private val listener: View.OnClickListener) : View.OnClickListener {
    override fun onClick(view: View?) {
        owner.onClick(view)
    }
}
