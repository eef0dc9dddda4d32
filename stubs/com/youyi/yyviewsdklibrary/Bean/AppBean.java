// Stand-in for the maker's yyviewsdklibrary (not served by any registry): an installed app.
package com.youyi.yyviewsdklibrary.Bean;

import android.graphics.drawable.Drawable;

public class AppBean {
    private final Drawable appIcon;

    public AppBean(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }
}
