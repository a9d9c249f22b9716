package com.ralverio.project.interfaces;

// onBackPress интерфейс
public interface InterfaceBackPress {
    // return false если фрагмент дошел до своего корня.
    boolean handleBackPress();
}
