// Stand-in for androidx.viewbinding (part of the Android Gradle plugin's runtime, which no registry
// here serves): the interface that generated binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
