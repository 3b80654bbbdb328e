package com.zenvirix.hhsoftsdkkit.utils.dialog;

/**
 * Stand-in for the maker's SDK dialog action enum: which button of a dialog was pressed.
 */
public enum HHSoftDialogActionEnum {
    /**
     * There are only two values: the action is always one of the two buttons.
     */
    POSITIVE,
    NEGATIVE
}
