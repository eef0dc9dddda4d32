// Stand-in for the maker's yypermissionlibrary (not served by any registry): a permission outcome.
package com.youyi.yypermissionlibrary.SDK;

public interface OnPerListener {
    void result(boolean result, String msg);
}
