/*
 * Gates the city screen's location action behind the fine and coarse location runtime permissions.
 * The check method runs target.requestLocationPermission at once when both are held. Otherwise it
 * asks the system with request code 2. The activity must pass its permission result to
 * onRequestPermissionsResult. That method reruns the action if every permission was granted.
 * Otherwise it calls the never-ask-again handler when no rationale may be shown, or the denied
 * handler when one may.
 */
package cn.calsaza.uikit.ui.city;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CitySelectActivityPermissionsDispatcher {
    private static final int REQUEST_REQUESTLOCATIONPERMISSION = 2;

    private static final String[] PERMISSION_REQUESTLOCATIONPERMISSION =
            new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private CitySelectActivityPermissionsDispatcher() {
    }

    static void requestLocationPermissionWithPermissionCheck(CitySelectActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTLOCATIONPERMISSION)) {
            target.requestLocationPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATIONPERMISSION, REQUEST_REQUESTLOCATIONPERMISSION);
        }
    }

    /**
     * Codes other than 2 reach the default case and are ignored.
     */
    static void onRequestPermissionsResult(CitySelectActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTLOCATIONPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestLocationPermission();
                } else {
                    // If any of the two permissions can still show a rationale, the denial counts
                    // as a plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATIONPERMISSION)) {
                        target.showLocationNeverAskAgain();
                    } else {
                        target.showLocationDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
