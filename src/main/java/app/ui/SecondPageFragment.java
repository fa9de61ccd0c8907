/*
 * Inflates the loading layout through view binding and spins its icon from onViewCreated until the
 * view is destroyed.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.obsator.citra_emu.databinding.FragmentMemoryLoadingBinding;

/**
 * The memory search's progress page: a turning icon and a tip while the search runs.
 */
public class SecondPageFragment extends Fragment {

    private FragmentMemoryLoadingBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMemoryLoadingBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pivot at the icon's own centre, 0.5 of its width and height, with one linear turn per
        // second repeated without end, so the icon spins in place at a steady speed.
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000L);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        binding.ivLoading.startAnimation(rotate);
    }

    @Override
    public void onDestroyView() {
        binding.ivLoading.clearAnimation();
        // The animation is cleared and the binding dropped because the fragment can outlive its
        // view; binding is unusable between onDestroyView and the next onCreateView.
        binding = null;
        super.onDestroyView();
    }
}
