// Stand-in for the Huawei HMS resource loader. The stand-in views load no SDK resources, so the
// context is not kept.
package com.huawei.hms.utils;

import android.content.Context;

public class ResourceLoaderUtil {
    public static void setmContext(Context mContext) {
    }
}
