/*
 * Single no-argument callback that an object invokes on its caller.
 */
package com.ralverio.project.interfaces;

public interface InterfaceCallback {
    void callingBack();
}
