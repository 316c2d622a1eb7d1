package com.zenberix.kit;

import android.content.pm.PackageManager;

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
            // Any result other than PERMISSION_GRANTED counts as denied. The permissions and
            // grantResults arrays are index-aligned.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permissions[i]);
            }
        }

        // The full permissions array is passed back unchanged. Its hash must match the key stored
        // by prepareRequest, so the content and order must match the request.
        PermissionHelper.getInstance().dispatchResult(requestCode, permissions, deniedList);
    }
}
