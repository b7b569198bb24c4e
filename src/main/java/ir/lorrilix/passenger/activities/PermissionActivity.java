/*
 * Base activity that asks for coarse and fine location access when created and then reacts to the
 * answer. onCreate fills requiredPermissions and calls requestLocationPermissions. That method
 * either issues the system request or shows a dialog offering the app settings screen or exit. The
 * reply arrives in onRequestPermissionsResult, which sorts permissions into granted and denied. If
 * any were denied while a rationale is still wanted, it calls the showPermissionRationale hook,
 * which subclasses override. The dialog and the permission list are shared by these calls.
 */
package ir.lorrilix.passenger.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import base.BaseActivity;
import ir.hi.passenger.R;
import helpers.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;

public class PermissionActivity extends BaseActivity {
    /**
     * Built once and kept; showPermissionDialog builds and shows it only while this is null, so
     * later calls show nothing new.
     */
    private AlertDialog permissionDialog;

    private ArrayList<String> requiredPermissions = new ArrayList<>();

    private void onOpenSettingsClicked(DialogInterface dialog, int which) {
        dialog.cancel();

        // A package URI naming this app, so the settings screen opens on its details page; the
        // activity then finishes and the user must return on their own.
        Uri uri = Uri.fromParts("package", getPackageName(), null);

        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void onExitClicked(DialogInterface dialog, int which) {
        dialog.cancel();
        finish();
    }

    /**
     * True only when the app's target SDK is below Android M (API 23); if the package lookup
     * fails, the answer stays false.
     */
    private boolean needsLegacyPermissionFlow() {
        boolean needsLegacyPermissionFlow = false;
        try {
            final PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (packageInfo.applicationInfo.targetSdkVersion < android.os.Build.VERSION_CODES.M)
                needsLegacyPermissionFlow = true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return needsLegacyPermissionFlow;
    }

    private boolean hasAllPermissions(ArrayList<String> permissionsArrayList) {
        boolean hasAllPermissionsGranted = true;
        // Stops at the first permission that is not granted; an empty list yields true.
        for (int i = 0; i < permissionsArrayList.size(); i++) {
            int res = ContextCompat.checkSelfPermission(this, permissionsArrayList.get(i));
            if (res != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return hasAllPermissionsGranted;
    }

    public void requestLocationPermissions() {
        // When every listed permission is already granted, a request is issued again only if some
        // permission still reports that a rationale should be shown; otherwise nothing happens.
        if (hasAllPermissions(requiredPermissions)) {
            for (String permission : requiredPermissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    ActivityCompat.requestPermissions(this,
                            requiredPermissions.toArray(new String[requiredPermissions.size()]),
                            0);
                    break;
                }
            }
        } else {

            // When not all are granted, a rationale wanted for either location permission leads to
            // the settings dialog instead of a new request. Both request calls use request code 0.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                showPermissionDialog();
            } else {
                ActivityCompat.requestPermissions(this,
                        requiredPermissions.toArray(new String[requiredPermissions.size()]),
                        0);
            }
        }
    }

    public void requestPermissions() {
        requestLocationPermissions();
    }

    public void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(AppUtils.getString(R.string.permissionRequest))
                    .setMessage(AppUtils.getString(R.string.permissionRequest2))
                    .setPositiveButton(AppUtils.getString(R.string.goToSetting), this::onOpenSettingsClicked)
                    .setNegativeButton(AppUtils.getString(R.string.exit), this::onExitClicked).
                            create();

            permissionDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list must be filled before the call below, because requestLocationPermissions reads
        // it. Coarse is added first, so the request array is ordered coarse, then fine.
        requiredPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        requiredPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        requestLocationPermissions();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] results) {
        final Collection<String> granted = new LinkedList<>();
        final Collection<String> denied = new LinkedList<>();
        // With a target SDK below M, every returned permission counts as denied and nothing
        // further runs, not even the rationale hook.
        if (needsLegacyPermissionFlow()) {
            denied.addAll(Arrays.asList(permissions));
        } else {
            for (int i = 0; i < permissions.length; i++) {
                final String permission = permissions[i];
                final int result = results[i];
                // Each result pairs with the permission at the same index. A denied permission
                // that still wants a rationale is collected. One that no longer wants it shows the
                // settings dialog instead. Results other than granted, denied or -2 are ignored.
                switch (result) {
                    case PackageManager.PERMISSION_GRANTED:
                        granted.add(permission);
                        break;
                    case -2:
                    case PackageManager.PERMISSION_DENIED:
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                            denied.add(permission);
                        } else {
                            showPermissionDialog();
                        }
                }
            }

            // The hook runs once per result, however many permissions were denied.
            if (denied.size() > 0) {
                showPermissionRationale();
            }
        }
    }

    /**
     * Empty hook; RideMapActivity overrides it to show its own dialog.
     */
    public void showPermissionRationale() {
    }
}
