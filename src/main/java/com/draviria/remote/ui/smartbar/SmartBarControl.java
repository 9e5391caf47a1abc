/*
 * Commands for showing, hiding and enabling the floating bar, and for asking whether it is shown.
 */
package com.draviria.remote.ui.smartbar;

public interface SmartBarControl {

    void show();

    void setBarEnabled(boolean enabled);

    void hide();

    boolean isShown();
}
