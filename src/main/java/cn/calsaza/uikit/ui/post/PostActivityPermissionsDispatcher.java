/*
 * Gates four PostActivity actions (location, audio recording, video, image storage) behind Android
 * runtime permissions. Each ...WithPermissionCheck method runs the matching PostActivity method at
 * once when every permission in its group is already held; otherwise it asks the system, passing a
 * request code specific to that group. The activity must forward its permission result to
 * onRequestPermissionsResult here, which uses that code to find the group. It then calls the same
 * action again if all were granted, or else the group's never-ask-again or denied handler. All
 * state is static constant arrays and codes.
 */
package cn.calsaza.uikit.ui.post;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PostActivityPermissionsDispatcher {
    /**
     * The four request codes must stay distinct, because onRequestPermissionsResult chooses the
     * group by request code alone.
     */
    private static final int REQUEST_REQUESTIMAGEPERMISSION = 21;

    private static final String[] PERMISSION_REQUESTIMAGEPERMISSION = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };

    private static final int REQUEST_REQUESTLOCATIONPERMISSION = 22;

    private static final String[] PERMISSION_REQUESTLOCATIONPERMISSION = new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };

    private static final int REQUEST_REQUESTRECORDPERMISSION = 23;

    /**
     * Recording asks for storage as well as the microphone, so a missing storage grant also blocks
     * recording.
     */
    private static final String[] PERMISSION_REQUESTRECORDPERMISSION = new String[] {
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };
    private static final int REQUEST_REQUESTVIDEOPERMISSION = 24;
    private static final String[] PERMISSION_REQUESTVIDEOPERMISSION = new String[] { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Holds only static helpers and is never instantiated.
     */
    private PostActivityPermissionsDispatcher() {
    }

    static void requestLocationPermissionWithPermissionCheck(PostActivity target) {
        // hasSelfPermissions is true only when every permission in the array is granted, so a
        // partial grant still leads to a system request.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTLOCATIONPERMISSION)) {
            target.requestLocationPermission();
        } else {
            // The result arrives asynchronously through the activity's permission callback; the
            // action runs from there, not here.
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATIONPERMISSION, REQUEST_REQUESTLOCATIONPERMISSION);
        }
    }

    static void requestRecordPermissionWithPermissionCheck(PostActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTRECORDPERMISSION)) {
            target.requestRecordPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTRECORDPERMISSION, REQUEST_REQUESTRECORDPERMISSION);
        }
    }

    static void requestVideoPermissionWithPermissionCheck(PostActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTVIDEOPERMISSION)) {
            target.requestVideoPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTVIDEOPERMISSION, REQUEST_REQUESTVIDEOPERMISSION);
        }
    }

    static void requestImagePermissionWithPermissionCheck(PostActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTIMAGEPERMISSION)) {
            target.requestImagePermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTIMAGEPERMISSION, REQUEST_REQUESTIMAGEPERMISSION);
        }
    }

    /**
     * grantResults must be the array the system passed to the activity, in the same order as the
     * group that was requested.
     */
    static void onRequestPermissionsResult(PostActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTLOCATIONPERMISSION:
                // Proceeds only when every entry is granted, and re-enters the same action that
                // started the request.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestLocationPermission();
                } else {
                    // After a denial, a false rationale flag means the system will no longer show
                    // the prompt, so the never-ask-again handler runs instead of the plain denied
                    // handler.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATIONPERMISSION)) {
                        target.showLocationPermissionNeverAskAgain();
                    } else {
                        target.showLocationPermissionDenied();
                    }
                }
                break;
            case REQUEST_REQUESTRECORDPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestRecordPermission();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTRECORDPERMISSION)) {
                        target.showRecordNeverAskAgain();
                    } else {
                        target.showRecordDenied();
                    }
                }
                break;
            case REQUEST_REQUESTVIDEOPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestVideoPermission();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTVIDEOPERMISSION)) {
                        target.showVideoPermissionNeverAskAgain();
                    } else {
                        target.showVideoPermissionDenied();
                    }
                }
                break;
            case REQUEST_REQUESTIMAGEPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestImagePermission();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTIMAGEPERMISSION)) {
                        target.showImageNeverAskAgain();
                    } else {
                        target.showImageDenied();
                    }
                }
                break;
            // Codes that belong to none of the four groups are ignored, so the activity can
            // forward every result without filtering it first.
            default:
                break;

        }
    }
}
