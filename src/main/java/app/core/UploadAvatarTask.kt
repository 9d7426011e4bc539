package app.core

import java.io.File
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that hands a picked avatar file to the profile-edit view model, which uploads it.
 */
class UploadAvatarTask(
    private val viewModel: ProfileEditViewModel,
    private val file: File
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.onNewPhotoSelected(file)
    }
}
