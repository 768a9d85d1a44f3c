package com.jalrinor.wheelspin.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppVersion {

    private Context mContext;

    public AppVersion(Context context) {
        mContext = context;
    }

    /**
     * @return the versionName of this package
     */
    public String getCurrentAppVersion() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Our own package is always installed, so this is not expected.
            throw new IllegalStateException(e);
        }
    }
}
