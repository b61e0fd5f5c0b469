/*
 * Gates six actions of a PageLoadFragment behind Android runtime permissions, keeping only static
 * constants and no mutable state. Each ...WithPermissionCheck method runs the fragment's action at
 * once when every listed permission is already held; otherwise it asks the fragment to request
 * that set under its own request code. The fragment must pass its permission result to
 * onRequestPermissionsResult. That method maps the code back to the same set and either runs the
 * action again or calls the matching never-ask-again or denied callback.
 */
package cn.calsaza.uikit.ui.home;

import permissions.dispatcher.PermissionUtils;

final class PageLoadFragmentPermissionsDispatcher {
  /**
   * Request codes 15 to 20 are the only link between a result and its permission set, so each must
   * stay distinct from the others and from any other code the fragment uses.
   */
  private static final int REQUEST_REQUESTCAMERAPERMISSION = 15;

  private static final int REQUEST_REQUESTLIVEPERMISSION = 16;

  private static final int REQUEST_REQUESTRECORDPERMISSION = 17;

  private static final int REQUEST_REQUESTSCANPERMISSION = 18;

  private static final int REQUEST_REQUESTSENDMSGPERMISSION = 19;

  private static final int REQUEST_REQUESTWRITESTORAGEPERMISSION = 20;

  /**
   * Each array is checked and requested as a whole: the camera action needs all four entries
   * granted, so denying storage alone still blocks it.
   */
  private static final String[] PERMISSION_REQUESTCAMERAPERMISSION = new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_REQUESTLIVEPERMISSION = new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

  private static final String[] PERMISSION_REQUESTRECORDPERMISSION = new String[]{"android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Several sets overlap (CAMERA appears in three, RECORD_AUDIO in three), so granting one
   * action's set can make another action's check pass with no prompt.
   */
  private static final String[] PERMISSION_REQUESTSCANPERMISSION = new String[]{"android.permission.CAMERA"};

  private static final String[] PERMISSION_REQUESTSENDMSGPERMISSION = new String[]{"android.permission.SEND_SMS"};

  private static final String[] PERMISSION_REQUESTWRITESTORAGEPERMISSION = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Private constructor; every member is static and takes the fragment as an explicit argument.
   */
  private PageLoadFragmentPermissionsDispatcher() {
  }

  /**
   * All six check methods share one shape: if hasSelfPermissions reports the whole set granted for
   * the host activity, the action runs now; otherwise the system dialog is started, and the action
   * runs later from onRequestPermissionsResult only if the user grants everything.
   */
  static void requestSendMsgPermissionWithPermissionCheck(PageLoadFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTSENDMSGPERMISSION)) {
      target.requestSendMsgPermission();
    } else {
      // The request goes through the fragment rather than its activity, so the answer comes back
      // to the fragment's own result callback.
      target.requestPermissions(PERMISSION_REQUESTSENDMSGPERMISSION, REQUEST_REQUESTSENDMSGPERMISSION);
    }
  }

  static void requestLivePermissionWithPermissionCheck(PageLoadFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTLIVEPERMISSION)) {
      target.requestLivePermission();
    } else {
      target.requestPermissions(PERMISSION_REQUESTLIVEPERMISSION, REQUEST_REQUESTLIVEPERMISSION);
    }
  }

  static void requestCameraPermissionWithPermissionCheck(PageLoadFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTCAMERAPERMISSION)) {
      target.requestCameraPermission();
    } else {
      target.requestPermissions(PERMISSION_REQUESTCAMERAPERMISSION, REQUEST_REQUESTCAMERAPERMISSION);
    }
  }

  static void requestRecordPermissionWithPermissionCheck(PageLoadFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTRECORDPERMISSION)) {
      target.requestRecordPermission();
    } else {
      target.requestPermissions(PERMISSION_REQUESTRECORDPERMISSION, REQUEST_REQUESTRECORDPERMISSION);
    }
  }

  static void requestScanPermissionWithPermissionCheck(PageLoadFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTSCANPERMISSION)) {
      target.requestScanPermission();
    } else {
      target.requestPermissions(PERMISSION_REQUESTSCANPERMISSION, REQUEST_REQUESTSCANPERMISSION);
    }
  }

  static void requestWriteStoragePermissionWithPermissionCheck(PageLoadFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTWRITESTORAGEPERMISSION)) {
      target.requestWriteStoragePermission();
    } else {
      target.requestPermissions(PERMISSION_REQUESTWRITESTORAGEPERMISSION, REQUEST_REQUESTWRITESTORAGEPERMISSION);
    }
  }

  /**
   * Only grantResults is consulted, not the permission names the system returns; the set is
   * re-derived from the request code. Codes outside 15 to 20 fall through to default and are
   * ignored.
   */
  static void onRequestPermissionsResult(PageLoadFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTCAMERAPERMISSION:
      // The action runs only when every result is PERMISSION_GRANTED. One denial among the four
      // camera permissions sends control to the denial branch.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.requestCameraPermission();
      } else {
        // After a denial, shouldShowRequestPermissionRationale returning false for the set is read
        // as permanent refusal and routed to the never-ask-again callback. Returning true means
        // the user may still be asked again, and the plain denied callback runs.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTCAMERAPERMISSION)) {
          target.showCameraPermissionNeverAskAgain();
        } else {
          target.showCameraPermissionDenied();
        }
      }
      break;
      case REQUEST_REQUESTLIVEPERMISSION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.requestLivePermission();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLIVEPERMISSION)) {
          target.showLivePermissionNeverAskAgain();
        } else {
          target.showLivePermissionDenied();
        }
      }
      break;
      case REQUEST_REQUESTRECORDPERMISSION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.requestRecordPermission();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTRECORDPERMISSION)) {
          target.showRecordPermissionNeverAskAgain();
        } else {
          target.showRecordPermissionDenied();
        }
      }
      break;
      case REQUEST_REQUESTSCANPERMISSION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.requestScanPermission();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTSCANPERMISSION)) {
          target.showScanPermissionNeverAskAgain();
        } else {
          target.showScanPermissionDenied();
        }
      }
      break;
      case REQUEST_REQUESTSENDMSGPERMISSION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.requestSendMsgPermission();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTSENDMSGPERMISSION)) {
          target.showSendMsgPermissionNeverAskAgain();
        } else {
          target.showSendMsgPermissionDenied();
        }
      }
      break;
      case REQUEST_REQUESTWRITESTORAGEPERMISSION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.requestWriteStoragePermission();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTWRITESTORAGEPERMISSION)) {
          target.showWriteStoragePermissionNeverAskAgain();
        } else {
          target.showWriteStoragePermissionDenied();
        }
      }
      break;
      default:
      break;
    }
  }
}
