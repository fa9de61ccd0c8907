package u1;

/**
 * Receives the result of a runtime permission request.
 */
public interface PermissionResultListener {

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
