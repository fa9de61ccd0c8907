/*
 * Fragment that shows the overlay helper inside a FrameLayout it creates itself. On attach, the
 * helper is bound to the host activity when there is one and then registered. Configuration
 * changes are passed on to it, and onViewCreated attaches it to the layout. On destroy, the helper
 * is unregistered and EmuControllerManager is released.
 */
package com.norvinor.library;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.capture.EmuControllerManager;

/**
 * 模拟器操作界面悬浮窗，放置于FrameLayout中显示。
 */
public class OperateFragment extends Fragment {

    private final AiWuEmulatorOverlayHelper overlayHelper = new AiWuEmulatorOverlayHelper();

    private FrameLayout frameLayout;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            overlayHelper.attachActivity(fragmentActivity);
        }
        // Registration runs even when getActivity() returned null and the helper was not bound to
        // an activity.
        overlayHelper.register();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        overlayHelper.onConfigurationChanged(newConfig);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A new layout is made for each view creation; onViewCreated hands this same field to the
        // helper.
        frameLayout = new FrameLayout(getContext());
        return frameLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        overlayHelper.unregister();
        // The shared EmuControllerManager instance is released whenever this fragment is
        // destroyed.
        EmuControllerManager.getInstance().release();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the field set in onCreateView, which runs before this method.
        overlayHelper.attachTo(frameLayout);
    }

}
