// Stand-in for KeyBoardEventBus's IkeyBoardCallback: told when the soft keyboard opens or closes.
package com.simon.keyboardlib.callback;

public interface IkeyBoardCallback {
    void onKeyBoardShow();

    void onKeyBoardHidden();
}
