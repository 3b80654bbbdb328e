/*
 * Callback contract that receives the UpdateAppBean describing an update.
 */
package com.vector.update_app.listener;

import com.vector.update_app.UpdateAppBean;

public interface UpdateCallback {
    void onUpdate(UpdateAppBean updateAppBean);
}
