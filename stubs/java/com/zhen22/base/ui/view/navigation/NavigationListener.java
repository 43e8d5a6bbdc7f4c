// Stand-in for the app's UI base library com.zhen22.base: NavigationListener, the title bar's actions.
package com.zhen22.base.ui.view.navigation;

public interface NavigationListener {

    void onLeftClick();

    void onRightClick();

    void onRightSecondClick();
}
