package com.melsafen.mboxlibrary.weight.SlidingMenu;

import android.view.View;
import android.view.ViewGroup;

/**
 * Operations offered by an activity that hosts a {@link SlidingMenu}.
 */
public interface SlidingActivityBase {

    /**
     * Set the Behind View's content to an inflated layout resource.
     * 
     * @param layoutResID the XML layout resource to use as the Behind View
     */
    public void setBehindContentView(int layoutResID);

    /**
     * Set the Behind View's content to a View.
     * 
     * @param view The desired content to display.
     */
    public void setBehindContentView(View view);

    /**
     * Set the Behind View's content to a View with layout parameters
     * 
     * @param view The desired content to display.
     * @param layoutParams Layout parameters for the view.
     */
    public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

    /**
     * Get the SlidingMenu attached to your Activity. Useful for configuration
     * and controlling the menu.
     * 
     * @return The SlidingMenu attached to your Activity
     */
    public SlidingMenu getSlidingMenu();

    /**
     * Sets whether the action bar slides together with the menu.
     * 
     * @param enable Whether the action bar slides
     */
    public void setSlidingActionBarEnabled(boolean enable);

    /**
     * Opens the menu and shows it.
     */
    public void showMenu();

    /**
     * Opens the menu and shows the secondary (right) menu.
     */
    public void showSecondaryMenu();

    /**
     * Closes the menu.
     */
    public void showContent();
    
    /**
     * Switches between the menu and the content, while showMenu and showContent open or close it
     * explicitly.
     */
    public void toggle();

}
