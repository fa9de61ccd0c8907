package org.obsator.citra_emu.ui.main

import androidx.appcompat.app.AppCompatActivity

/**
 * The emulator's own main screen. The app is started by the market app, so the emulation screen
 * runs without it; its presence tells that the app was opened on its own.
 */
class MainActivity : AppCompatActivity()
