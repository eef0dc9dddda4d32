// Stand-in for the maker's yyscreencutlibrary (not served by any registry): the EventBus event that
// asks the app to open its main screen.
package com.youyi.yyscreencutlibrary;

public class ShowMainActivity {
}
