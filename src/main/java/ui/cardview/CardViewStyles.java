/*
 * Holds fixed int constants named after card view styles; the private constructor keeps the class
 * from being instantiated.
 */
package ui.cardview;

public final class CardViewStyles {
  public static final int Base_CardView = 2131951631;
  public static final int CardView      = 2131951906;
  public static final int CardView_Dark = 2131951907;

  public static final int CardView_Light      = 2131951908;
  private CardViewStyles() {
  }
}
