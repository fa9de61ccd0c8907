/*
 * Holds four int constants named for the default navigation enter, exit and pop animations; the
 * private constructor prevents instances.
 */
package animation.ids;

public final class NavAnimIdsPrimary {
    public static final int nav_default_enter_anim = 2130772014;

    public static final int nav_default_exit_anim = 2130772015;

    public static final int nav_default_pop_enter_anim = 2130772016;

    public static final int nav_default_pop_exit_anim = 2130772017;

    private NavAnimIdsPrimary() {
    }
}
