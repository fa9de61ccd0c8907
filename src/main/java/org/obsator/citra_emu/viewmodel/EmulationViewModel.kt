package org.obsator.citra_emu.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The emulation screen's state while the core boots the game: the loading message, the progress
 * n of m, and whether the game has started.
 */
class EmulationViewModel : ViewModel() {
    private val _shaderMessage = MutableStateFlow("")
    val shaderMessage: StateFlow<String> get() = _shaderMessage.asStateFlow()

    private val _shaderProgress = MutableStateFlow(0)
    val shaderProgress: StateFlow<Int> get() = _shaderProgress.asStateFlow()

    private val _totalShaders = MutableStateFlow(0)
    val totalShaders: StateFlow<Int> get() = _totalShaders.asStateFlow()

    private val _emulationStarted = MutableStateFlow(false)
    val emulationStarted: StateFlow<Boolean> get() = _emulationStarted.asStateFlow()

    fun updateProgress(message: String, progress: Int, max: Int) {
        _shaderMessage.value = message
        _totalShaders.value = max
        _shaderProgress.value = progress
    }

    fun setEmulationStarted(started: Boolean) {
        _emulationStarted.value = started
    }
}
