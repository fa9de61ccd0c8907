/*
 * Base image-load target that keeps an Animatable drawable running only while the lifecycle is
 * started. Load callbacks swap drawables through replaceDrawable. replaceDrawable stops the old
 * animation, sets the new drawable through the subclass's setDrawable, then starts or stops it to
 * match the current state. onStart and onStop flip that state and update the current drawable.
 */
package ui.drawable;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import coil.transition.TransitionTarget;

public abstract class AnimatableTarget implements ViewTarget, TransitionTarget, DefaultLifecycleObserver {

    /**
     * Starts false, so a drawable set before onStart is called is stopped, not started.
     */
    private boolean started;

    public AnimatableTarget() {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        this.replaceDrawable(errorDrawable);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        this.started = true;
        this.updateAnimation();
    }

    @Override
    public void onLoadStarted(Drawable placeholderDrawable) {
        this.replaceDrawable(placeholderDrawable);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        this.started = false;
        this.updateAnimation();
    }

    @Override
    public void onLoadCleared(Drawable placeholderDrawable) {
        this.replaceDrawable(placeholderDrawable);
    }

    /**
     * Subclasses supply where the current drawable is stored and read from.
     */
    public abstract Drawable getDrawable();

    public abstract void setDrawable(Drawable drawable);

    protected final void updateAnimation() {
        Drawable drawable = getDrawable();
        // A drawable that is not Animatable, including null, is left as it is.
        Animatable animatable = drawable instanceof Animatable
                ? (Animatable) drawable
                : null;
        if (animatable == null) return;
        if (started) {
            animatable.start();
        } else {
            animatable.stop();
        }
    }

    protected final void replaceDrawable(Drawable drawable) {
        // Stopping the outgoing drawable first keeps it from animating after it has been replaced.
        Drawable current = getDrawable();
        Animatable animatable = current instanceof Animatable
                ? (Animatable) current
                : null;
        if (animatable != null) animatable.stop();

        this.setDrawable(drawable);
        this.updateAnimation();
    }
}
