package com.zenberix.kit;

/**
 * Receives the outcome of a permission request.
 */
public interface PermissionCallback {

  /**
   * Request codes for startActivityForResult on settings screens. Their values are distinct, so
   * each returning screen can be told apart.
   */
  int REQUEST_CODE_OVERLAY = 2769;
  int REQUEST_CODE_WRITE_SETTINGS = 2770;
  int REQUEST_CODE_SETTINGS = 2771;

  /**
   * When all permissions granted
   *
   * @param requestCode The request code passed in requestPermissions
   * @param perms The requested permissions
   */
  void onGranted(int requestCode, String... perms);

  /**
   * When any one of the permission denied.
   *
   * @param requestCode The request code passed in requestPermissions
   * @param perms The denied permissions
   */
  void onDenied(int requestCode, String... perms);
}
