package com.zenberix.kit;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that forwards runtime permission results to {@link PermissionHelper}.
 */
public class PermissionActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback{

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        List<String> deniedList = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            // PERMISSION_GRANTED is 0, so any other result, including PERMISSION_DENIED (-1),
            // counts as denied. The permissions and grantResults arrays are index-aligned.
            if (grantResults[i] != 0) {
                deniedList.add(permissions[i]);
            }
        }

        // The full permissions array is passed back unchanged. Its hash must match the key stored
        // by prepareRequest, so the content and order must match the request.
        PermissionHelper.getInstance().dispatchResult(requestCode, permissions, deniedList);
    }
}
