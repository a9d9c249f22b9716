/*
 * Models one row of the navigation drawer: a title, a drawable resource id, a row type, an
 * optional fragment class, a data string, a visibility flag and a settings string. The
 * constructors fill progressively fewer fields, and any field a constructor skips keeps its
 * default, so fragment, data and settings are null and visible is false. Only settings can be
 * changed after construction, and getNavItem returns a new instance with the same values.
 */
package com.ralverio.project.items.nav;

import android.support.v4.app.Fragment;

public class NavItem {

    /*
    * We define here the type of the row
    * */
    public static int ITEM = 1;
    /**
     * Row type codes passed as aType and returned by getType; JsonDataParser builds every entry
     * defined in JSON as ITEM.
     */
    public static int SECTION = 2;
    public static int EXTRA = 3;
    public static int TOP = 4;

    private String mData;
    private String title; // title of item
    private int mDrawableResourse; // image resource
    private int mType;

    private Class<? extends Fragment> mFragment;
    private String mSettings; //Settings
    /**
     * False in every constructor that does not take a visibility argument.
     */
    private boolean visible;

    public NavItem(String aTitle, int aDrawableResourse, int aType, Class<? extends Fragment> aFragmentClass, String aData, boolean aVisibility) {
        this.title = aTitle;
        this.mDrawableResourse = aDrawableResourse;
        this.mFragment = aFragmentClass;
        this.mData = aData;
        this.mType = aType;
        this.visible = aVisibility;
    }

    /**
     * Reuses the six-argument constructor, then adds the settings string.
     */
    public NavItem(String aTitle, int aDrawableResourse, int aType, Class<? extends Fragment> aFragmentClass, String aData, boolean aVisibility, String aSettings) {
        this(aTitle, aDrawableResourse, aType, aFragmentClass, aData, aVisibility);

        this.mSettings = aSettings;
    }

    /**
     * Fragment, data and settings stay null and visible stays false, so getFragment returns null
     * for such an item.
     */
    public NavItem(String aTitle, int aDrawableResourse, int aType) {
        this.title = aTitle;
        this.mDrawableResourse = aDrawableResourse;
        this.mType = aType;
    }

    /**
     * The drawable id is also left at 0 here.
     */
    public NavItem(String aTitle, int aType) {
        this.title = aTitle;
        this.mType = aType;
    }


    /**
     * Builds a new NavItem from the current values, so a later setSettings on either instance does
     * not change the other.
     */
    public NavItem getNavItem() {

        return new NavItem(this.getTitle(), this.getmDrawableInt(), this.getType(),
                this.getFragment(), this.getData(), this.isVisible(), this.getSettings());
    }


    /**
     * Returns the title of this item.
     *
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    public int getmDrawableInt() {
        return mDrawableResourse;
    }

    public Class<? extends Fragment> getFragment() {
        return mFragment;
    }

    public String getData() {
        return mData;
    }

    public String getSettings() {
        return mSettings;
    }

    public void setSettings(String settings) {
        mSettings = settings;
    }

    public int getType() {
        return mType;
    }

    public boolean isVisible() {
        return visible;
    }

}
