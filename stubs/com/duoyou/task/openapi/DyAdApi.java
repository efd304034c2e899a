/* Plain stand-in for the Duoyou game-task SDK's DyAdApi: takes the call to open the task list and
 * opens nothing. */
package com.duoyou.task.openapi;

import android.content.Context;

public class DyAdApi {

    private static final DyAdApi INSTANCE = new DyAdApi();

    public static DyAdApi getDyAdApi() {
        return INSTANCE;
    }

    public void jumpAdList(Context context, String userId, int type) {
    }
}
