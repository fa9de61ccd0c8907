/*
 * Groups two int id constants in a class that cannot be instantiated.
 */
package app.pooling;

public final class PoolingTags {

    public static final int is_pooling_container_tag = 2131296631;
    public static final int pooling_container_listener_holder_tag = 2131296867;

    private PoolingTags() {
    }
}
