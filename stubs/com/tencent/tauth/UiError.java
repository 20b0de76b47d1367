package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's error report; the game reads nothing from it.
 */
public class UiError {
}
