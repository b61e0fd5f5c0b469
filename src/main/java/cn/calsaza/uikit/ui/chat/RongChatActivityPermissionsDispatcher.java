/*
 * Gates two chat-screen actions behind Android runtime permissions: audio recording (with storage
 * read and write), and storage read and write alone. Each check method calls the activity's action
 * at once when every permission in its set is already held. Otherwise it asks the system with that
 * set's request code. The activity must pass its permission result here. This code matches the
 * code to a set and runs the action if all were granted, or else calls the activity's
 * never-ask-again or denied handler.
 */
package cn.calsaza.uikit.ui.chat;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class RongChatActivityPermissionsDispatcher {
    /**
     * The result callback tells the two requests apart by this code, so it must differ from the
     * storage request code of 26.
     */
    private static final int REQUEST_REQUESTRECORDPERMISSION = 25;

    /**
     * The action runs only when all three are held, so a device that grants recording but not
     * storage still takes the request path.
     */
    private static final String[] PERMISSION_REQUESTRECORDPERMISSION =
            new String[]{"android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_REQUESTSTORAGEREADPERMISSION = 26;

    private static final String[] PERMISSION_REQUESTSTORAGEREADPERMISSION =
            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private RongChatActivityPermissionsDispatcher() {
    }

    /**
     * Call this instead of calling target.requestRecordPermission directly, so the action only
     * runs once the permissions are held.
     */
    static void requestRecordPermissionWithPermissionCheck(RongChatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTRECORDPERMISSION)) {
            target.requestRecordPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTRECORDPERMISSION, REQUEST_REQUESTRECORDPERMISSION);
        }
    }

    static void requestStorageReadPermissionWithPermissionCheck(RongChatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTSTORAGEREADPERMISSION)) {
            target.requestStorageReadPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTSTORAGEREADPERMISSION, REQUEST_REQUESTSTORAGEREADPERMISSION);
        }
    }

    /**
     * A request code that matches neither case is ignored, so results from other requests made by
     * the activity pass through with nothing done.
     */
    static void onRequestPermissionsResult(RongChatActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTRECORDPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestRecordPermission();
                } else {
                    // After a denial, a false rationale result for every permission in the set is
                    // taken as "never ask again". If any permission still allows a rationale, the
                    // plain denied handler runs.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTRECORDPERMISSION)) {
                        target.showRecordNeverAskAgain();
                    } else {
                        target.showRecordDenied();
                    }
                }
                break;
            case REQUEST_REQUESTSTORAGEREADPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestStorageReadPermission();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTSTORAGEREADPERMISSION)) {
                        target.showStoragePermissionNeverAskAgain();
                    } else {
                        target.showStoragePermissionDenied();
                    }
                }
                break;
        }
    }
}
