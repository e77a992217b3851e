/*
 * Declares an empty class with no fields or methods, so it holds no state.
 */
package com.evronia.yayagushi.task.huiben;

public class HuibenTaskManager {
}
