// Stand-in for the maker's yyviewsdklibrary (not served by any registry): the signature keys.
package com.youyi.yyviewsdklibrary;

public enum SignEnum {
    lanvezo
}
