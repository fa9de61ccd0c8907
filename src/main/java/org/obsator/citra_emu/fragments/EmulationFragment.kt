/*
 * Hosts the emulation surface and drives the core through NativeLibrary: the first surfaceChanged
 * hands over the surface and starts the core on its own thread, later ones only pass the new
 * surface, and surfaceDestroyed tells the core it is gone. The Game comes from the activity's
 * intent in onCreate, before any view exists. Boot progress arrives through the activity-scoped
 * EmulationViewModel, collected while the view lives. messageHandler carries the delayed hiding of
 * net-play messages and the screenshot results, and its pending work is dropped in onDestroyView.
 */
package org.obsator.citra_emu.fragments

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.PixelCopy
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.norvinor.library.OperateFragment
import kotlinx.coroutines.launch
import org.obsator.citra_emu.NativeLibrary
import org.obsator.citra_emu.R
import org.obsator.citra_emu.databinding.FragmentEmulationBinding
import org.obsator.citra_emu.model.Game
import org.obsator.citra_emu.viewmodel.EmulationViewModel

/**
 * The game's screen: the surface the core draws on, the on-screen controls, the floating buttons,
 * net-play messages and the loading card shown while the core boots the game.
 */
class EmulationFragment : Fragment(), SurfaceHolder.Callback {
    lateinit var binding: FragmentEmulationBinding
    lateinit var emulationViewModel: EmulationViewModel
    lateinit var game: Game

    private val netPlayMessages = MessageListFactory()
    private val messageHandler = TaskHandlerFactory()
    /**
     * Set by the first surfaceChanged and never cleared, so the game boots a single time for this
     * fragment.
     */
    private var emulationThread: Thread? = null
    private val hideNetPlayMessages = Runnable {
        netPlayMessages.clear()
        binding.netplayMessage.visibility = View.GONE
    }

    /**
     * Registered as a field because result launchers must exist before the fragment is created; a
     * null uri means the picker was cancelled, and only a failed load shows a message.
     */
    private val openAmiiboFile = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null && !NativeLibrary.loadAmiibo(uri.toString())) {
            Toast.makeText(requireContext(), R.string.amiibo_load_failed, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so the fragment and its host share the same boot state.
        emulationViewModel = ViewModelProvider(requireActivity())[EmulationViewModel::class.java]
        val intent = requireActivity().intent
        game = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Throws a NullPointerException when the intent lacks the game extra.
            intent.getParcelableExtra("game", Game::class.java)!!
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("game")!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEmulationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.surfaceEmulation.holder.addCallback(this)
        binding.loadingTitle.text = game.title
        // After recreation the child fragment manager restores OperateFragment itself, so it is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(R.id.operateFragment, OperateFragment()).commit()
        }

        // The collectors run in the view's lifecycle scope and stop when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            launch { observeShaderMessage() }
            launch { observeShaderProgress() }
            launch { observeShaderTotal() }
            launch {
                emulationViewModel.emulationStarted.collect { started ->
                    updateLoadingIndicatorVisibility(started)
                }
            }
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        NativeLibrary.surfaceChanged(holder.surface)
        // The core boots the game once it has a surface to draw on.
        if (emulationThread == null) {
            // The core runs on this thread, named NativeEmulation, not on the main thread.
            emulationThread = Thread({ NativeLibrary.run(game.path) }, "NativeEmulation").apply { start() }
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        NativeLibrary.surfaceDestroyed()
    }

    override fun onDestroyView() {
        // Drops the pending hide runnable, which would touch the binding after the view is gone.
        messageHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /** Copies what the surface shows; the callback gets null when it is hidden or nothing could be copied. */
    fun takeScreenshot(callback: (Bitmap?) -> Unit) {
        val surface = binding.surfaceEmulation
        // A hidden or zero-sized view has nothing to copy, and createBitmap would throw on a zero
        // size.
        if (!surface.isShown || surface.width <= 0 || surface.height <= 0) {
            callback(null)
            return
        }
        // The bitmap matches the view's size in pixels, e.g. 1920 by 1080.
        val bitmap = Bitmap.createBitmap(surface.width, surface.height, Bitmap.Config.ARGB_8888)
        // The copy result arrives through messageHandler; any result other than SUCCESS reports
        // null.
        PixelCopy.request(surface, bitmap, { result ->
            callback(if (result == PixelCopy.SUCCESS) bitmap else null)
        }, messageHandler)
    }

    /** Shows the message under the ones before it; all are hidden a few seconds after the last. */
    fun addNetPlayMessage(msg: String) {
        // An empty message neither shows nor restarts the timer.
        if (msg.isEmpty()) return
        netPlayMessages.add(msg)
        binding.netplayMessage.text = netPlayMessages.joinToString("\n")
        binding.netplayMessage.visibility = View.VISIBLE
        // Restarting the timer means messages at 0 s and 4 s both stay until 10 s; the hide clears
        // the list, so the next message starts a fresh one.
        messageHandler.removeCallbacks(hideNetPlayMessages)
        messageHandler.postDelayed(hideNetPlayMessages, NET_PLAY_MESSAGE_MILLIS)
    }

    fun loadAmiibo() {
        // Any MIME type is offered, so the core alone decides whether the chosen file loads.
        openAmiiboFile.launch(arrayOf("*/*"))
    }

    fun refreshFloatingScreenLayout() {
        binding.floatingLayout.updateScreenLayoutIcon()
    }

    fun refreshFloatingSwitchBottomScreenLayout() {
        binding.floatingLayout.updateBottomScreenIcon()
    }

    companion object {
        /**
         * Six seconds.
         */
        private const val NET_PLAY_MESSAGE_MILLIS = 6000L
    }
}
