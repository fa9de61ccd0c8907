/*
 * Holds a single fixed int constant named for the view tree lifecycle owner; the class cannot be
 * instantiated.
 */
package ui.lifecycle;

public final class ViewTreeResIds {
  public static final int view_tree_lifecycle_owner = 2131297147;

  private ViewTreeResIds() {
  }
}
