// Stand-in for androidx.viewbinding:viewbinding (Android Gradle Plugin's view binding runtime, which
// no reachable registry serves): the one interface that generated bindings implement.
package androidx.viewbinding;

import android.view.View;

/**
 * A class that holds the views of one layout; getRoot is the layout's outermost view.
 */
public interface ViewBinding {
    View getRoot();
}
