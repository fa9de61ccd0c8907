/*
 * Holds four fixed int constants named after card view background and shadow colors; the private
 * constructor blocks instances.
 */
package ui.cardview;

public final class CardViewColors {
  public static final int cardview_dark_background  = 2131099695;

  public static final int cardview_light_background = 2131099696;
  public static final int cardview_shadow_end_color =      2131099697;
  public static final int cardview_shadow_start_color =      2131099698;
  private CardViewColors() {
  }
}
