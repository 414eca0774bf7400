/*
 * Empty final class with no members, so it adds no behaviour.
 */
package com.obvavex.main.view;

public final class MainViewHelper {
}
