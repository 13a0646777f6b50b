/*
 * Looks up a resource id by type and name at runtime through Resources.getIdentifier, searching
 * only the app's own package.
 */
package com.xy.common.util;

import android.content.Context;

public class ResourcesId {

    /**
     * The id of the app's resource of that type ("layout", "id", "string"...) and name, 0 when none.
     */
    public static int getResourcesId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
