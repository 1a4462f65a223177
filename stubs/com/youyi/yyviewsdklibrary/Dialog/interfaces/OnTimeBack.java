// Stand-in for the maker's view library.
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnTimeBack {
    void result(int hour, int minute, int second);
}
