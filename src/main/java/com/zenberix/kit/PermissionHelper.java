package com.zenberix.kit;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * PermissionHelper
 */
@TargetApi(23)
public class PermissionHelper {

  /**
   * Keyed by Arrays.hashCode of the permission array that was actually requested. Only one
   * callback per key is kept, the latest request's, until dispatchResult removes it.
   */
  private SparseArray<PermissionCallback> callbacks;

  /**
   * Singleton instance
   */
  private static class SingletonHolder {
    /**
     * Created on the first getInstance() call. Class initialisation makes this lazy and
     * thread-safe without locking.
     */
    private static final PermissionHelper instance = new PermissionHelper();
  }

  /**
   * Get the PermissionHelper instance.
   *
   * @return Return the PermissionHelper instance.
   */
  public static PermissionHelper getInstance() {
    return SingletonHolder.instance;
  }

  /**
   * Private constructor
   */
  private PermissionHelper() {
    this.callbacks = new SparseArray<>();
  }

  /**
   * Check if the calling context has a set of permissions.
   *
   * @param context the calling context.
   * @param perms one or more permissions, such as {@link android.Manifest.permission#WRITE_EXTERNAL_STORAGE}.
   * @return true if all permissions are already granted, false if at least one permission is not
   * yet granted.
   * @see android.Manifest.permission
   */
  public boolean hasPermissions(Context context, String... perms) {
    // Below API 23, permissions are granted at install time, so everything counts as granted. An
    // empty perms array also returns true.
    if (!isSupportedVersion()) {
      return true;
    }
    for (String perm : perms) {
      boolean hasPerm = (ContextCompat.checkSelfPermission(context, perm)
          == PackageManager.PERMISSION_GRANTED);
      if (!hasPerm) {
        return false;
      }
    }
    return true;
  }

  /**
   * Open dialog with permission details and request permission
   *
   * @param activity the calling activity
   * @param showDialog If true will show an alert dialog containing information about the
   * permission otherwise CustomRationaleHandler will handle it
   * @param requestCode the request code used when requesting the permissions
   * @param handler The observer class represented by an interface
   * @param perms the permissions, from {@code android.Manifest.permission}
   */
  public void handleRationale(Activity activity, boolean showDialog, int requestCode,
      CustomRationaleHandler handler, String... perms) {
    // shouldShowRequestPermissionRationale returns false both for a permanently denied permission
    // and for one never requested, so both cases take the first branch.
    for (String permission : perms) {
      // permanently denied
      if (!activity.shouldShowRequestPermissionRationale(permission)) {
        if (showDialog) {
          // Show permanently permission dialog with details
          showPermissionDialog(activity, requestCode, 2, perms);
        } else {
          // send handler notifications
          if (handler != null) { // handler must not be null
            handler.onPermanentlyDenied();
          } else {
            throw new NullPointerException(
                activity.getResources().getString(R.string.tip_custom_not_null));
          }
        }
        // One dialog or handler call per request: the first permission decides, and the dialog
        // acts on the whole perms array.
        break;
      }
      // need rationale
      if (showDialog) {
        // Show permission dialog with rationale
        showPermissionDialog(activity, requestCode, 1, perms);
      } else {
        // send handler notifications
        if (handler != null) { // handler must not be null
          handler.onShowRationale();
        } else {
          throw new NullPointerException(
              activity.getResources().getString(R.string.tip_custom_not_null));
        }
      }
      // Stops at the first permission that needs a rationale. The dialog still asks for the whole
      // perms array.
      break;
    }
  }

  /**
   * Open dialog with permission details to allow user request permission
   */
  private void showPermissionDialog(final Activity activity, final int requestCode,
      final int type, final String[] permissions) {
    AlertDialog.Builder alert = new AlertDialog.Builder(activity);
    alert.setTitle(activity.getResources().getString(R.string.tip_permission_title));
    // Type 1 asks again. Any other value (2 here) sends the user to the app's settings screen.
    alert.setMessage(activity.getResources()
        .getString((type == 1) ? R.string.tip_permission_msg_ask
            : R.string.tip_permission_msg_setting));
    alert.setPositiveButton(activity.getResources()
            .getString((type == 1) ? R.string.tip_permission_btn_ok : R.string.tip_permission_btn_ok_setting),
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
            if (type == 1) {
              activity.requestPermissions(permissions, requestCode);
            } else {
              // The result returns under REQUEST_CODE_SETTINGS, not requestCode.
              Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
              Uri uri = buildPackageUri(activity);
              intent.setData(uri);
              activity.startActivityForResult(intent, PermissionCallback.REQUEST_CODE_SETTINGS);
            }
          }
        });
    alert.setNegativeButton(activity.getResources().getString(R.string.tip_permission_btn_cancel),
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
          }
        });
    AlertDialog alertDialog = alert.create();
    alertDialog.show();
  }

  /**
   * Request permissions. If all of them are already granted, {@link
   * PermissionCallback#onGranted(int, String...)} is called right away; otherwise only the
   * permissions that are not yet granted are requested and the callback is queued until the
   * result is dispatched.
   *
   * @param context The calling context.
   * @param code Request code for this request
   * @param perms Permissions to request
   */
  public void requestPermissions(Activity context, int code, PermissionCallback callback,
      String... perms) {
    // After confirmation, all requested permissions are granted, call success callback and return
    if (hasPermissions(context, perms)) {
      // Below API 23 this path is always taken, so Activity.requestPermissions (API 23) never runs
      // on older devices.
      callback.onGranted(code, perms);
      return;
    }

    // Only permissions not yet granted are requested, in their original order, so the result array
    // can hash to the stored key.
    String[] permissions = prepareRequest(context, code, callback, perms);
    if (permissions == null || permissions.length == 0) {
      // Fallback to onGranted()
      callback.onGranted(code, perms);
    } else {
      // Request permissions
      context.requestPermissions(permissions, code);
    }
  }

  /**
   * Prepare a request where only selected permissions are denied
   */
  @Nullable
  private String[] prepareRequest(Activity context, int code, PermissionCallback callback,
      String... perms) {
    // If no permissions are provided fallback to granted callback
    if (perms == null || perms.length == 0) {
      // perms may be null here, and onGranted receives it as it is.
      callback.onGranted(code, perms);
      return null;
    }

    // Find no granted permissions and add a callback in queue
    List<String> deniedList = findDeniedPermissions(context, perms);
    if (deniedList.size() == 0) {
      // After confirmation, all requested permissions are granted, call success callback and return
      callback.onGranted(code, perms);
      return null;
    }
    // Which permissions are now denied, prepare the final String array with these denied only
    String[] permissions = listToArray(deniedList);
    // Order matters: {"A","B"} and {"B","A"} hash differently. For a single element the key is 31
    // + that string's hashCode.
    int keyHash = Arrays.hashCode(permissions);
    // Add the callback in a queue. A callback already under this key is replaced: its request may
    // have been interrupted, which answers with empty arrays that reach no key.
    callbacks.put(keyHash, callback);
    return permissions;
  }

  /**
   * Find all still denied permissions
   */
  private List<String> findDeniedPermissions(Activity activity, String... permission) {
    List<String> denyPermissions = new ArrayList<>();
    for (String value : permission) {
      if (activity.checkSelfPermission(value) != PackageManager.PERMISSION_GRANTED) {
        denyPermissions.add(value);
      }
    }
    return denyPermissions;
  }

  /**
   * Convert a list with permissions in a string array
   */
  private String[] listToArray(List<String> deniedList) {
    String[] denied = new String[deniedList.size()];
    int max = deniedList.size();
    for (int i = 0; i < max; i++) {
      denied[i] = deniedList.get(i);
    }
    return denied;
  }

  /**
   * Start sequence which triggers granted and denied callbacks
   */
  public void dispatchResult(int requestCode, String[] permissions, List<String> deniedList) {
    // Recomputed from the returned array. It matches only if the same permissions come back in the
    // same order.
    int keyHash = Arrays.hashCode(permissions);
    PermissionCallback cb = callbacks.get(keyHash);

    if (cb != null) {
      // A non-empty deniedList leads to onDenied with only the denied permissions. An empty one
      // leads to onGranted with the full array.
      if (deniedList.size() > 0) {
        // Some permissions have been denied
        cb.onDenied(requestCode, listToArray(deniedList));
      } else {
        // All permissions have been granted
        cb.onGranted(requestCode, permissions);
      }
    }
    // Removed even when no callback was found, so each key is consumed by a single result.
    callbacks.remove(keyHash);
  }

  /**
   * Request special permission
   */
  public void requestOverlayPermission(Activity activity, PermissionCallback callback) {
    if (!isSupportedVersion() || activity == null) {
      return;
    }
    // Keyed by a one-element array holding the action string, so dispatchResult with that same
    // array reaches this callback.
    int hash =
        Arrays.hashCode(new String[] { Settings.ACTION_MANAGE_OVERLAY_PERMISSION });
    putCallback(callback, hash);

    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
    Uri uri = buildPackageUri(activity);
    intent.setData(uri);
    activity.startActivityForResult(intent, PermissionCallback.REQUEST_CODE_OVERLAY);
  }

  private Uri buildPackageUri(Activity activity) {
    // The "package:" URI makes the settings screen open for this app.
    return Uri.parse("package:" + activity.getPackageName());
  }

  /**
   * Add the callback in a queue
   */
  private void putCallback(PermissionCallback callback, int requestHash) {
    // The latest request's callback replaces one whose result never came.
    callbacks.put(requestHash, callback);
  }

  /**
   * Request WRITE_SETTINGS permission
   */
  public void requestWriteSettings(Activity activity, PermissionCallback callback) {
    if (!isSupportedVersion()) {
      return;
    }
    int hash =
            Arrays.hashCode(new String[] { Settings.ACTION_MANAGE_WRITE_SETTINGS });
    // Stored even when activity is null, and only the settings screen launch is skipped; a later
    // call replaces it.
    putCallback(callback, hash);
    if (activity != null) {
      Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
      Uri uri = buildPackageUri(activity);
      intent.setData(uri);
      activity.startActivityForResult(intent, PermissionCallback.REQUEST_CODE_WRITE_SETTINGS);
    }
  }

  /**
   * Return if the current API is supported
   */
  public boolean isSupportedVersion() {
    // API 23 introduced runtime permissions and the overlay and write-settings screens used here.
    return Build.VERSION.SDK_INT >= 23;
  }
}
