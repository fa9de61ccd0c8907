package app.resources;

/**
 * ViewTree 标签的资源 ID 常量
 */
public final class ViewTreeIds {
    /** ViewModelStoreOwner 的 ViewTree 标签 */
    public static final int view_tree_view_model_store_owner = 2131297150;

    /**
     * Constants-only holder; the private constructor keeps it from being instantiated.
     */
    private ViewTreeIds() {
    }
}
