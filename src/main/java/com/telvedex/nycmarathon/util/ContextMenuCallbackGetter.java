package com.telvedex.nycmarathon.util;

import android.view.View;

/**
 * Get ContextMenuCallBack function 
 *
 */
public interface ContextMenuCallbackGetter {
  /**
   * get context menu callback function
   * @return OnCreateContextMenuListener
   */
  public View.OnCreateContextMenuListener getOnCreateContextMenuListener();
}
