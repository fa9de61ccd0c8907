package app.guide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import app.guide.core.GuideView;
import app.guide.model.GuideConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * First-use guides. Each guide has a label; it is shown at most showCount times, counted in the
 * app's preferences.
 */
public final class GuideManager {
    private static final String PREFS_NAME = "guide_manager";

    private GuideManager() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True while the guide with this label has been shown fewer than showCount times.
     */
    public static boolean canShow(Context context, String label, int showCount) {
        return prefs(context).getInt(label, 0) < showCount;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private final List<GuideConfig> pages = new ArrayList<>();
        private String label;
        private ViewGroup container;
        private int priority;
        private int showCount = 1;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTag(String label) {
            this.label = label;
            return this;
        }

        /**
         * The view group the mask covers; the activity's content view when none is given.
         */
        public Builder container(ViewGroup container) {
            this.container = container;
            return this;
        }

        /**
         * A guide with a higher priority is drawn above others in the same container.
         */
        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setShowCount(int showCount) {
            this.showCount = showCount;
            return this;
        }

        public Builder addConfig(GuideConfig config) {
            pages.add(config);
            return this;
        }

        /**
         * Shows the guide and counts the showing; null when it was already shown showCount times.
         */
        public GuideView build() {
            if (!canShow(activity, label, showCount) || pages.isEmpty()) {
                return null;
            }
            ViewGroup target = container != null ? container : (ViewGroup) activity.findViewById(android.R.id.content);
            GuideView guideView = new GuideView(activity, label, pages);
            guideView.setTranslationZ(priority);
            SharedPreferences prefs = prefs(activity);
            prefs.edit().putInt(label, prefs.getInt(label, 0) + 1).apply();
            guideView.show(target);
            return guideView;
        }
    }
}
