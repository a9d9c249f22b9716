/*
 * Base class whose onCallMethod does nothing unless a subclass overrides it.
 */
package com.ralverio.project.interfaces;

public abstract class InterfaceListener {
    public void onCallMethod(){};
}
