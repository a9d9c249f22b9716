/*
 * Central mapping for the list: fragment names select the Item subclass to build, view types
 * select and bind the ViewHolder, and fragment ids select the activity a click opens. View types
 * are layout resource ids, the same values the Item subclasses return from getViewType. An adapter
 * creates the holder with getItemViewHolder and then binds it with setViewHolder. That call casts
 * both the holder and the entry at the position by the holder's view type, so each entry must be
 * the subclass that returns that type. Unknown names or types yield null.
 */
package com.ralverio.project.items.json;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.crash.FirebaseCrash;
import com.ralverio.project.R;
import com.ralverio.project.activity.ActivityItem;
import com.ralverio.project.activity.skins.ActivitySkinsCustom;
import com.ralverio.project.activity.wallpaper.ActivityWallpaperPreview;

import java.util.List;

import org.json.JSONObject;

public class ItemFactory {
    /**
     * getItem, getClass and isContentFragment switch on these exact strings, and Item.ViewHolder
     * passes an entry's id into the last two.
     */
    public static final String SEEDS = "Seeds";
    public static final String MAPS = "Maps";
    public static final String MODS = "Mods";
    public static final String ADDONS = "Addons";
    public static final String SERVERS = "Servers";
    public static final String TEXTURES = "Textures";
    public static final String WALLPAPERS = "Wallpapers";
    public static final String WALLPAPERS_CATEGORY = "Wallpapers Category";
    public static final String SKINS = "Skins";
    public static final String SKINS_CATEGORY = "Skins Category";
    public static final String MENU = "Menu";
    public static final String OFFER = "Offer";
    public static final String NATIVE_ADS = "Native Ads";

    /**
     * View types are layout ids so that one value from getViewType can both inflate the card and
     * choose its holder.
     */
    public static final int MENU_VIEW_TYPE = R.layout.card_type_menu;
    public static final int NATIVE_VIEW_TYPE = R.layout.card_type_native_ads;
    public static final int CONTENT_VIEW_TYPE = R.layout.card_type_item_array;
    public static final int CONTENT_MATCH_VIEW_TYPE = R.layout.card_type_item_array_match;
    public static final int OFFER_VIEW_TYPE = R.layout.card_type_offer;

    /**
     * A null object builds an empty instance through the no-argument constructor; native ads are
     * always built that way and ignore the object. An unknown name returns null, and a null name
     * throws from the String switch.
     */
    public static Item getItem(String fragment, JSONObject object) {
        Item item = null;
        switch (fragment) {
            case SEEDS:
                if (object == null) {
                    item = new ItemSeed();
                } else {
                    item = new ItemSeed(object);
                }
                break;
            case MAPS:
                if (object == null) {
                    item = new ItemMap();
                } else {
                    item = new ItemMap(object);
                }
                break;
            case MODS:
                if (object == null) {
                    item = new ItemMod();
                } else {
                    item = new ItemMod(object);
                }
                break;
            case ADDONS:
                if (object == null) {
                    item = new ItemAddon();
                } else {
                    item = new ItemAddon(object);
                }
                break;
            case SERVERS:
                if (object == null) {
                    item = new ItemServer();
                } else {
                    item = new ItemServer(object);
                }
                break;
            case TEXTURES:
                if (object == null) {
                    item = new ItemTexture();
                } else {
                    item = new ItemTexture(object);
                }
                break;
            case SKINS:
                if (object == null) {
                    item = new ItemSkin();
                } else {
                    item = new ItemSkin(object);
                }
                break;
            case SKINS_CATEGORY:
                if (object == null) {
                    item = new ItemSkinCategory();
                } else {
                    item = new ItemSkinCategory(object);
                }
                break;
            case WALLPAPERS:
                if (object == null) {
                    item = new ItemWallpaper();
                } else {
                    item = new ItemWallpaper(object);
                }
                break;
            case WALLPAPERS_CATEGORY:
                if (object == null) {
                    item = new ItemWallpaperCategory();
                } else {
                    item = new ItemWallpaperCategory(object);
                }
                break;
            case MENU:
                if (object == null) {
                    item = new ItemMenu();
                } else {
                    item = new ItemMenu(object);
                }
                break;
            case OFFER:
                if (object == null) {
                    item = new ItemOffer();
                } else {
                    item = new ItemOffer(object);
                }
                break;
            case NATIVE_ADS:
                // With no JSON the ad keeps its empty id and zero heights, so
                // ItemNativeAds.ViewHolder falls back to the default AdsNative constructor.
                item = new ItemNativeAds();
                break;
        }
        return item;
    }

    public static Item getItem(String fragment) {
        return getItem(fragment, null);
    }

    /**
     * Both content layouts share Item.ViewHolder; a type outside these five, or a constructor that
     * throws, returns null.
     */
    public static RecyclerView.ViewHolder getItemViewHolder(int viewType, View v) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case MENU_VIEW_TYPE:
                try {
                    holder = new ItemMenu.ViewHolder(v);
                } catch (Exception e) {
                    FirebaseCrash.report(e);
                }
                break;
            case NATIVE_VIEW_TYPE:
                try {
                    holder = new ItemNativeAds.ViewHolder(v);
                } catch (Exception e) {
                    FirebaseCrash.report(e);
                }
                break;
            case CONTENT_VIEW_TYPE:
            case CONTENT_MATCH_VIEW_TYPE:
                try {
                    holder = new Item.ViewHolder(v);
                } catch (Exception e) {
                    FirebaseCrash.report(e);
                }
                break;
            case OFFER_VIEW_TYPE:
                try {
                    holder = new ItemOffer.ViewHolder(v);
                } catch (Exception e) {
                    FirebaseCrash.report(e);
                }
                break;
        }
        return holder;
    }

    /**
     * Content holders receive the whole list and the query, which they need for the highlight, the
     * list size and the sample array; the others receive only their entry. A null holder, a wrong
     * cast or an index out of range is caught and reported, leaving the holder unbound.
     */
    public static void setViewHolder(Context context, RecyclerView.ViewHolder holder, int position,
                                     List<Item> categoryListAll, String query) {
        try {
            switch (holder.getItemViewType()) {
                case MENU_VIEW_TYPE:
                    ((ItemMenu.ViewHolder) holder).setHolder(context,
                            (ItemMenu) categoryListAll.get(position));
                    break;
                case NATIVE_VIEW_TYPE:
                    ((ItemNativeAds.ViewHolder) holder).setHolder(context,
                            (ItemNativeAds) categoryListAll.get(position));
                    break;
                case CONTENT_VIEW_TYPE:
                case CONTENT_MATCH_VIEW_TYPE:
                    ((Item.ViewHolder) holder).setHolder(context,
                            categoryListAll.get(position), categoryListAll, query);
                    break;
                case OFFER_VIEW_TYPE:
                    ((ItemOffer.ViewHolder) holder).setHolder(context,
                            (ItemOffer) categoryListAll.get(position));
                    break;
            }
        } catch (Exception e) {
            FirebaseCrash.report(e);
        }
    }

    /**
     * The six content ids open ActivityItem, SKINS opens ActivitySkinsCustom and WALLPAPERS opens
     * ActivityWallpaperPreview. Any other id, including the category, menu and offer names, yields
     * null.
     */
    public static Class getClass(String fragmentId) {
        Class c;
        switch (fragmentId) {
            case SEEDS:
            case MAPS:
            case MODS:
            case ADDONS:
            case SERVERS:
            case TEXTURES:
                c = ActivityItem.class;
                break;
            case SKINS:
                c = ActivitySkinsCustom.class;
                break;
            case WALLPAPERS:
                c = ActivityWallpaperPreview.class;
                break;
            default:
                c = null;
                break;
        }
        return c;
    }

    /**
     * True for the same six ids that getClass sends to ActivityItem; Item.ViewHolder uses it to
     * decide whether to attach the sample array and the shared-element transition.
     */
    public static boolean isContentFragment(String fragmentId) {
        boolean isContentFragment = false;
        switch (fragmentId) {
            case SEEDS:
            case MAPS:
            case MODS:
            case ADDONS:
            case SERVERS:
            case TEXTURES:
                isContentFragment = true;
                break;
        }
        return isContentFragment;
    }
}
