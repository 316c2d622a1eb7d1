package com.zenberix.kit;

/**
 * Handles the rationale and permanently denied cases when no built-in dialog is shown.
 */
public interface CustomRationaleHandler {
  /**
   * Called by PermissionHelper.handleRationale when showDialog is false. A null handler there
   * throws NullPointerException.
   */
  void onShowRationale();

  void onPermanentlyDenied();
}
