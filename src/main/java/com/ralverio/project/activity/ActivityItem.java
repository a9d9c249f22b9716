/*
 * Shows one downloadable content item, passed in as JSON through the launching intent, and lets
 * the user save it to device storage or open it in other apps. onCreate builds the screen:
 * description, an auto-scrolling image pager, ads, a premium button, and lists of similar items
 * and offers that are filled by two inner AsyncTasks. Pressing the main button goes getPermission,
 * then onPermissionSuccessResult, then either a FileManager.DownloadFileAsync whose result returns
 * through downloadComlete, or, for servers, a direct edit of a text file. Later steps handed to
 * launcher apps come back through onActivityResult. Throughout, mButtonMain is disabled while a
 * download runs and is then relabelled and rewired for the next step.
 */
package com.ralverio.project.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crash.FirebaseCrash;
import com.ralverio.project.R;
import com.ralverio.project.adapter.ImageViewPagerAdapter;
import com.ralverio.project.ads.AdsVideoRewarded;
import com.ralverio.project.billing.BillingManager;
import com.ralverio.project.dialog.DialogManager;
import com.ralverio.project.files.FileManager;
import com.ralverio.project.files.FileNameUtil;
import com.ralverio.project.interfaces.DownloadInterface;
import com.ralverio.project.interfaces.InterfaceListener;
import com.ralverio.project.items.json.Item;
import com.ralverio.project.items.json.ItemAddon;
import com.ralverio.project.items.json.ItemContent;
import com.ralverio.project.items.json.ItemFactory;
import com.ralverio.project.items.json.ItemMap;
import com.ralverio.project.items.json.ItemMod;
import com.ralverio.project.items.json.ItemNativeAds;
import com.ralverio.project.items.json.ItemSeed;
import com.ralverio.project.items.json.ItemServer;
import com.ralverio.project.items.json.ItemTexture;
import com.ralverio.project.util.ButtonColor;
import com.ralverio.project.util.Helper;
import com.ralverio.project.util.ShareManager;
import com.ralverio.project.view.RecyclerViewItems;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DownloadInterface is what lets the download tasks started in onPermissionSuccessResult call back
 * into downloadComlete, since this activity is passed to them as the listener.
 */
public class ActivityItem extends ActivityAppParrent implements DownloadInterface {
    public static final String TAG = "ActivityItem";

    /**
     * One layout serves every item type; the per-type differences come from the switch statements
     * on item.getId().
     */
    public static final int LAYOUT = R.layout.activity_content;

    /**
     * Intent extra key that carries the item's JSON. The same string is also used as the
     * ViewPager's transition name in onCreate.
     */
    public final static String JSON_OBJECT = "JSON_OBJECT";
    /**
     * Parsed once in onCreate and used only to pick and build the concrete item; afterwards the
     * code reads the item through item.getJsonObject().
     */
    private JSONObject jsonObject;

    /**
     * Intent extra key for a JSON array string of similar items, which AsyncTaskLikeItems parses
     * in the background.
     */
    public final static String JSON_ARRAY_LIKE = "JSON_ARRAY_LIKE";

    public final static String SIZE_ARRAY = "SIZE_ARRAY";

    /**
     * Concrete subclass is chosen by ItemFactory from the JSON "id" value. The switch statements
     * then cast it to ItemSeed, ItemServer, ItemMod, ItemTexture, ItemMap or ItemAddon, based on
     * the same id string.
     */
    public ItemContent item;

    public TextView textViewDescription;

    /**
     * Moves through states: Download at first, disabled while a download runs, and then either
     * "open" the game or, after a mod import, open whichever launcher app is installed.
     */
    public Button mButtonMain;
    /**
     * Stays null when premium is bought, because setNativeAds returns early; onFocusNativeAds
     * checks for that.
     */
    private LinearLayout mLinearLayoutInflater;

    /**
     * Assigned in onCreateOptionsMenu. onClickMenuItemFavorite calls menu.getItem(0), so it
     * depends on the menu having been created first.
     */
    private Menu menu;

    public ViewPager viewPager;

    //Интенты
    private static final int REQUEST_CODE_MOD = 101;
    /**
     * Request codes that let onActivityResult tell apart the two launcher intents sent from
     * downloadComlete: mod import versus texture pack.
     */
    private static final int REQUEST_CODE_TEXTURE = 102;
    //Для Async
    public Handler handler;
    /**
     * Holds only the most recent download task, so onPause can cancel it. The like/offer tasks are
     * not stored here.
     */
    public AsyncTask<String, String, Boolean> asyncTask;
    public Runnable update;
    /**
     * Image URLs for the pager, split from item.getImageLink(). The auto-scroll Runnable reads its
     * size on every tick.
     */
    public List<String> listImage;

    //Контекст
    private Context mContext;
    //ADS
    private AdsVideoRewarded adsVideoRewarded;

    //Таймер
    public int currentPage = 0;
    /**
     * Created only when there is more than one image. onDestroy cancels it so it stops posting
     * page changes to a dead activity.
     */
    private Timer timer;

    /**
     * Диалоговые окна
     */
    public DialogManager dialogManager;

    /**
     * Для того чтобы понять, нажат ли уже favorite
     * true - если уже нажат , false если еще не нажат
     */
    public boolean isFavorite = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        // The order below matters: the item must be built before setContentView's views are
        // filled, and every findViewById-based setter needs setContentView first. setButtonMain
        // runs before setDialogManager, but dialogManager is only used later, from click handlers.
        super.onCreate(savedInstanceState);

        //Получаем контекст
        mContext = this;

        //Получаем объект из интента
        jsonObject = null;
        try {
            // If the extra is missing or malformed, the exception is only reported and jsonObject
            // stays null. The following ItemFactory call reads jsonObject.optString("id") to
            // decide which item subclass to build.
            jsonObject = new JSONObject(getIntent().getStringExtra(JSON_OBJECT));
        } catch (JSONException e) {
            FirebaseCrash.report(e);
        }
        //Получаем сам item
        item = (ItemContent) ItemFactory.getItem(jsonObject.optString("id"), jsonObject);

        //Устанавливаем лэйаут
        setContentView(LAYOUT);

        /**
         * Анимация ViewPager
         */
        try {
            // Gives the pager a transition name so a shared-element animation can target it.
            // Failure is reported and the screen still opens without the animation.
            ViewCompat.setTransitionName(findViewById(R.id.viewPager), JSON_OBJECT);
        } catch (Exception e) {
            FirebaseCrash.report(e);
        }

        //Инициализируем тулбар
        initToolbar(true);

        //Инициализация кастомных цветов в тулбаре и сбаре
        initColorTheme();

        //Устанавливаем описание
        setContentDescription();

        //Устанавливаем заголовок
        setTitle(item.getName());

        //Парсим ссылки и устанавливаем картинки
        setImageView();

        //Включаем ADS
        setNativeAds();

        //Установка кнопки premium
        setPremiumButton();

        //Лайки
        onCreateLikeLayout(item.getId());

        //Офферы
        onCreateOfferLayout();

        //UI Кнопка главная
        setButtonMain();

        //Для диалоговых окон
        setDialogManager();

        //Инициализация и загрузка видео-рекламы
        adsVideoRewarded = new AdsVideoRewarded(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d(TAG, "onCreateOptionsMenu");
        //Назначаем меню
        this.menu = menu;
        //Раздуваем меню фаворитес
        getMenuInflater().inflate(R.menu.content_menu, menu);

        /**
         * Проверяем, есть ли объект в SharedPreferences
         */
        if (getFavoriteOnPreference(this).toString().contains(item.getJsonObject().toString())) {
            // The favorite test is a plain substring match: the whole stored favorites value,
            // turned into a string, must contain this item's full JSON text. The icon at index 0
            // and isFavorite are set to agree with that result.
            menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_favorite_true));
            isFavorite = true;
            Log.d(TAG, "onCreateOptionsMenu: isFavorite " + isFavorite);
        } else {
            menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_favorite_false));
            isFavorite = false;
            Log.d(TAG, "onCreateOptionsMenu: isFavorite " + isFavorite);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // Favorite and share are handled here and consume the event. Any other id, such as the
        // toolbar's up arrow, goes to the superclass.
        switch (item.getItemId()) {
            case R.id.add_to_favorite:
                onClickMenuItemFavorite();
                result = true;
                break;
            case R.id.share:
                onShareItem();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        try {
            // On API 21 and later, finishAfterTransition plays the shared-element transition in
            // reverse before closing; older versions simply finish.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
            } else {
                finish();
            }
        } catch (Exception e) {
            FirebaseCrash.report(e);
        }
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        // Only a task that is still RUNNING is cancelled, with interruption. By AsyncTask's
        // contract, a cancelled task calls onCancelled instead of onPostExecute.
        if (asyncTask != null) {
            if (asyncTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                if (!asyncTask.isCancelled()) {
                    asyncTask.cancel(true);
                }
            }
        }

        /**
         * ADS
         */
        if (adsVideoRewarded != null) {
            // The rewarded-video helper is told about pause, resume and destroy, so it can follow
            // the activity's lifecycle.
            adsVideoRewarded.onPause(this);
        }
        /**
         * ADS
         */

        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");

        /**
         * ADS
         */
        if (adsVideoRewarded != null) {
            adsVideoRewarded.onResume(this);
        }
        /**
         * ADS
         */

        super.onResume();
    }

    /**
     * Уничтожаем ads
     */
    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        // timer is null when the item has one image, because setImageView only creates it for two
        // or more.
        if (timer != null) {
            timer.cancel();
        }

        /**
         * ADS
         */
        if (adsVideoRewarded != null) {
            adsVideoRewarded.onDestroy(this);
        }
        /**
         * ADS
         */

        super.onDestroy();
    }

    /**
     * With premium not bought, the button is coloured blue and starts onPurchaseProduct. Otherwise
     * it is set to GONE. Any failure, such as the view being missing, is only reported.
     */
    public void setPremiumButton() {
        try {
            //Получаем кнопку
            Button mButton = findViewById(R.id.buttonRemoveAds);

            //Если пользователь не купил премиум, то показываем кнопку, иначе скрываем
            if (!BillingManager.getPremiumPreference(this)) {

                View.OnClickListener onTokenAddListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPurchaseProduct();
                    }
                };

            /*
                Задаем цвет кнопки и слушателя
             */
                ButtonColor.setBackgroundButton(mButton, ButtonColor.COLOR_BLUE);
                mButton.setOnClickListener(onTokenAddListener);

            } else {
            /*
                Если премиум уже куплен
             */
                mButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            FirebaseCrash.report(e);
        }
    }

    /**
     * Диалоговые сообщения
     */
    private void setDialogManager() {
        // Created once per activity and shared by every dialog shown later from click handlers and
        // download callbacks.
        dialogManager = new DialogManager(this);
    }

    public void onClickMenuItemFavorite() {
        Log.d(TAG, "onClickMenuItemFavorite: isFavorite " + isFavorite);
        try {
            // Toggles on the cached isFavorite, not on a fresh preference read. The toast, the
            // stored favorites, the icon and the flag all change together, so they stay consistent
            // until the next onCreateOptionsMenu check.
            if (isFavorite) {
                Toast.makeText(this, R.string.removed_from_favorite, Toast.LENGTH_SHORT).show();
                deleteFavoriteToPreference(this, item.getJsonObject());
                menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_favorite_false));
                isFavorite = false;
            } else {
                Toast.makeText(this, R.string.added_to_favorite, Toast.LENGTH_SHORT).show();
                addFavoriteToPreference(this, item.getJsonObject());
                menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_favorite_true));
                isFavorite = true;
            }
        } catch (Resources.NotFoundException e) {
            FirebaseCrash.report(e);
        }
    }

    public void setContentDescription() {
        try {

            textViewDescription = findViewById(R.id.textViewDescription);

            // The layout of the text depends on the type id. Seeds add the seed id, Servers show
            // address and port instead of a version, and every other type shows the version and
            // then the description.
            switch (item.getId()) {
                case "Seeds":
                    // For a seed with version "1.2" and seed id "12345", the text reads: the
                    // description label, a blank line, "[1.2]", a blank line, "12345", a blank
                    // line, then the item's description.
                    String description = getString(R.string.description)
                            + "\n\n[" + item.getVersion() + "]"
                            + "\n\n" + ((ItemSeed) item).getSeed_id() + "\n\n"
                            + item.getDescription();

                    textViewDescription.setText(Helper.onVerificationString(description));

                    break;
                case "Servers":
                    // Shows the server_address label, the address, the server_port label and the
                    // port, then the description, each part separated by a blank line.
                    String serverNameAddressPort = getString(R.string.server_address) + " "
                            + ((ItemServer) item).getAddress() + "\n\n"
                            + getString(R.string.server_port) + " "
                            + ((ItemServer) item).getPort() + "\n\n"
                            + item.getDescription();

                    textViewDescription.setText(Helper.onVerificationString(serverNameAddressPort));
                    break;
                default:
                    String description2 = getString(R.string.description)
                            + "\n\n[" + item.getVersion() + "]\n\n"
                            + item.getDescription();

                    textViewDescription.setText(Helper.onVerificationString(description2));

                    break;
            }
        } catch (Exception e) {
            FirebaseCrash.report(e);
        }
    }

    public void setImageView() {
        try {

            /**
             * ViewPager
             */
            viewPager = findViewById(R.id.viewPager);
            listImage = new ArrayList<>();

            // All whitespace is removed before splitting on commas, so "a.png, b.png" becomes the
            // two entries "a.png" and "b.png".
            String[] imageArray = item.getImageLink().replaceAll("\\s+", "").split(",");
            Collections.addAll(listImage, imageArray);

            // Применение адаптера к ViewPager
            ImageViewPagerAdapter adapter = new ImageViewPagerAdapter(this, listImage);
            viewPager.setAdapter(adapter);

            // A single image gets no handler, Runnable or timer, so onDestroy's null check on
            // timer matters.
            if (listImage.size() > 1) {
                // Автообмен изображений каждые 2 секунды:
                handler = new Handler();
                update = new Runnable() {
                    public void run() {
                        // Tracing three images from currentPage 0: ticks show pages 0, 1 and 2 as
                        // currentPage climbs to 3. On the next tick it is reset, page 0 is shown
                        // twice in a row, and currentPage ends at 1, so the cycle repeats.
                        if (currentPage == listImage.size()) {
                            currentPage = 0;
                            viewPager.setCurrentItem(0, true);
                        }
                        viewPager.setCurrentItem(currentPage++, true);
                    }
                };
                // The Timer runs its task on its own thread, so the task only posts update to
                // handler. The handler was created on the UI thread, where the ViewPager must be
                // changed. The first run is after 2000 ms, then every 2000 ms, until onDestroy.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(update);
                    }
                }, 2000, 2000);
            }
        } catch (Exception e) {
            FirebaseCrash.report(e);
        }
    }

    public void onShareItem() {
        try {
            // The share text is the item name followed by a store link built from this app's own
            // package name. The image link string is passed as the task's argument.
            new ShareManager.ShareTask(this,
                    item.getName() + "\nDownload it in the app \nhttps://play.google.com/store/apps/details?id=" + getPackageName())
                    .execute(item.getImageLink());
        } catch (Exception e) {
            FirebaseCrash.report(e);
        }
    }

    /**
     * Starts in the Download state. Later, setButtonMainToMinecraftOpen and onActivityResult
     * replace both the text and the click listener.
     */
    public void setButtonMain() {
        Log.d(TAG, "setButtonMain");
        mButtonMain = findViewById(R.id.buttonView);
        mButtonMain.setText(R.string.download);
        ButtonColor.setBackgroundButton(mButtonMain, ButtonColor.COLOR_BLUE);
        mButtonMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick mButtonMain");
                // Both branches call getPermission, so premium status does not change what this
                // click does.
                if (BillingManager.getPremiumPreference(mContext)) {
                    getPermission(ActivityItem.this);
                } else {
                    getPermission(ActivityItem.this);
                }
            }
        });
    }

    /**
     * Registers a callback that calls getPermission once the rewarded ad reports completion, then
     * asks the helper to load and show the ad.
     */
    private void onShowVideoAds() {
        //После просмотра рекламы запрашиваем разрешение
        adsVideoRewarded.setInterfaceListener(new InterfaceListener() {
            @Override
            public void onCallMethod() {
                getPermission(ActivityItem.this);
            }
        });
        adsVideoRewarded.onLoadAndShowAd();
    }

    public void setButtonMainToMinecraftOpen() {
        Log.d(TAG, "setButtonMainToMinecraftOpen");

        // Re-enabled here because onPermissionSuccessResult disabled the button before starting
        // work. Focusing the ad block afterwards moves focus next to the finished button.
        mButtonMain.setEnabled(true);
        mButtonMain.setText(R.string.open_minecraft);
        ButtonColor.setBackgroundButton(mButtonMain, ButtonColor.COLOR_RED);

        mButtonMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.openApp(ActivityItem.this, getString(R.string.minecraft_pe));
            }
        });
        //ADS
        onFocusNativeAds();
    }

    /**
     * Рекламный блок
     */
    public void setNativeAds() {
        // Ads are built only without premium. The card is inflated with no parent, bound through
        // ItemNativeAds.ViewHolder, and then added to the inflaterLayoutNativeAds container.
        try {
            /*
              Если премиум не куплен, то включаем рекламу
             */
            if (!BillingManager.getPremiumPreference(this)) {
                /**
                 * Раздуваем наш ADS вручную
                 */
                View nativeAds = getLayoutInflater().inflate(R.layout.card_type_native_ads, null, false);
                // Reuses the list card's view holder, so this card is bound the same way as ads
                // shown inside lists.
                ItemNativeAds.ViewHolder holder = new ItemNativeAds.ViewHolder(nativeAds);
                holder.setHolder(this, new ItemNativeAds());

                /**
                 * Получаем Рекламный блок и добавляем его к LinearLayout
                 */
                mLinearLayoutInflater = findViewById(R.id.inflaterLayoutNativeAds);
                mLinearLayoutInflater.addView(nativeAds);
            }
        } catch (Exception e) {
            FirebaseCrash.report(e);
        }
    }

    private void getPermission(Activity mActivity) {
        Log.d(TAG, "getPermission");
        // проверяем версию SDK
        if (onSdkMoreThanLollipopMR1()) {
            // если версия больше или равна 5.1, то проверяем разрешения
            Log.d(TAG, "getPermission: SDK >= 22");
            // When shouldAskPermission returns true, the work starts at once. Otherwise nothing
            // more happens in this method.
            if (shouldAskPermission(mActivity)) {
                Log.d(TAG, "getPermission: There is permission ");
                onPermissionSuccessResult();
            }
        } else {
            Log.d(TAG, "getPermission: SDK < 22");
            // если версия до 5.1, то вызываем метод сразу,
            // тут разрешение не требуется
            onPermissionSuccessResult();
        }
    }

    /**
     * Before any save, this checks that the game app is installed and only shows a dialog if it is
     * not. Otherwise it disables the main button and starts the work that matches the type id; an
     * id with no case does nothing and leaves the button disabled.
     */
    @Override
    public void onPermissionSuccessResult() {
        Log.d(TAG, "onPermissionSuccessResult");

        //вызов диалоговое окно minecraft
        if (isMinecraftNotInstall()) {
            dialogManager.onDialogOneAnswer(
                    R.string.minecraft_not_installed_title,
                    R.string.minecraft_not_installed_description);
            //если install
        } else {

            //блокируем кнопку
            mButtonMain.setEnabled(false);

            // Each downloading case saves into its own folder under external storage and stores
            // the task in asyncTask so onPause can cancel it. The button is re-enabled in
            // downloadComlete.
            try {
                switch (item.getId()) {
                    case "Mods":
                        asyncTask = new FileManager.DownloadFileAsync(this, "/games/com.mojang/", this).execute(((ItemMod) item).getFileLink());
                        break;
                    case "Textures":
                        asyncTask = new FileManager.DownloadFileAsync(this, "/games/com.mojang/resource_packs/", this).execute(((ItemTexture) item).getFileLink());
                        break;
                    case "Seeds":
                        asyncTask = new FileManager.DownloadFileAsync(this, "/games/com.mojang/minecraftWorlds/", this).execute(((ItemSeed) item).getFileLink());
                        break;
                    // Servers need no download. The entry is written straight into a text file,
                    // then the dialog is shown and the button moves to its "open" state in the
                    // same step.
                    case "Servers":
                        //save content
                        changeServersFile(item);
                        //показываем сообщение что файл сохранен
                        dialogManager.onDialogOneAnswer(
                                R.string.file_saved,
                                R.string.server_dialog_description);
                        setButtonMainToMinecraftOpen();
                        break;
                    case "Maps":
                        asyncTask = new FileManager.DownloadFileAsync(this, "/games/com.mojang/minecraftWorlds/", this).execute(((ItemMap) item).getFile_link());
                        break;
                    case "Addons":
                        asyncTask = new FileManager.DownloadFileAsync(this, "/games/com.mojang/", this).execute(((ItemAddon) item).getFileLink());
                        break;
                }
            } catch (Exception e) {
                FirebaseCrash.report(e);
            }
        }
    }

    /**
     * The package name to look for comes from R.string.minecraft_pe.
     */
    public boolean isMinecraftNotInstall() {
        return !Helper.checkAppInDevice(this, getString(R.string.minecraft_pe));
    }

    /**
     * Returns true only when neither package, R.string.block_launcher nor
     * R.string.block_launcher_pro, is installed. In that case it also shows the explanatory
     * dialog, so callers do not need to show their own.
     */
    public boolean isBlockLauncherNotInstall() {
        if (!Helper.checkAppInDevice(this, getString(R.string.block_launcher))
                && !Helper.checkAppInDevice(this, getString(R.string.block_launcher_pro))) {
            dialogManager.onDialogOneAnswer(R.string.blocklauncher_dialog_title, R.string.blocklauncher_dialog_description);
            return true;
        } else {
            return false;
        }
    }

    /**
     * like-it
     */
    public void onCreateLikeLayout(String type) {
        // The item's type id is passed so ItemFactory builds the similar items as the same
        // subclass as this one.
        new AsyncTaskLikeItems(this, type).execute(getIntent().getStringExtra(JSON_ARRAY_LIKE));
    }

    /**
     * offer
     */
    public void onCreateOfferLayout() {
        // Runs without arguments, because the offers come from ActivityOfferWall's static list.
        new AsyncTaskOfferItems(this).execute();
    }

    /**
     * Servers stuff
     */
    private void changeServersFile(ItemContent item) {
        File file;
        BufferedWriter bw = null;
        BufferedReader br = null;

        // Each entry is the item name, address and port joined by colons. This same string is used
        // to look for an existing entry.
        String serverInfo = item.getName() + ":" + ((ItemServer) item).getAddress() + ":" + ((ItemServer) item).getPort();
        file = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftpe/external_servers.txt");
        // A missing file is created holding only this server, numbered 1. An existing file is
        // read, added to if needed, and fully rewritten.
        if (file.exists()) {
            /**
             * Считываем данные из файла
             */
            List<String> list = new ArrayList<>();
            // lines counts the lines already in the file, so the new entry's number is one past
            // the last line.
            int lines = 0;
            boolean isHasString = false;

            //Проверка на доступность карты
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Log.d(TAG, "SD-карта не доступна: " + Environment.getExternalStorageState());
            }

            try {
                br = new BufferedReader(new FileReader(file));
                String line;
                while ((line = br.readLine()) != null) {
                    Log.d(TAG, "readStringsFile: " + line);
                    //Получаем количество имеющихся строк
                    lines++;
                    // The match is a substring test, so an existing line "2:name:host:port" counts
                    // as a duplicate and is not added again.
                    if (line.contains(serverInfo))
                        isHasString = true;
                    list.add(line);
                }

                if (!isHasString) {
                    lines++;
                    // With two lines in the file, lines becomes 3 and "3:name:host:port" is
                    // appended. The whole list is then written back with a newline after each
                    // entry.
                    list.add(lines + ":" + serverInfo);
                }

                /**
                 * Записываем строки
                 */
                bw = new BufferedWriter(new FileWriter(file));
                // Opening the FileWriter has already emptied the file, so every line, old and new,
                // must be written back from the list.
                for (String string : list) {
                    bw.write(string);
                    bw.write("\n");
                    Log.d(TAG, "writeStringsFile: " + string);
                }
            } catch (IOException ex) {
                FirebaseCrash.report(ex);
            } finally {
                // Both streams are closed in finally. The writer is flushed before closing so the
                // buffered lines reach the file even after a write error part way through.
                try {
                    if (br != null)
                        br.close();
                    if (bw != null) {
                        bw.flush();
                        bw.close();
                    }
                } catch (IOException ex) {
                    FirebaseCrash.report(ex);
                }
            }
        } else {
            // Used only when the file does not exist yet, so the first entry is numbered 1.
            FileManager.createNewFile(file, "1:" + serverInfo);
        }
    }

    /**
     * Event download
     */
    @Override
    public void downloadComlete(File file, boolean isSuccessful) {
        // Runs for both success and failure. The button is re-enabled first, so a failed download
        // can be retried; on failure every case then does nothing more.
        Log.d(TAG, "downloadComlete: " + isSuccessful);
        //Возвращаем кнопку
        mButtonMain.setEnabled(true);
        try {
            switch (item.getId()) {
                case "Mods":
                case "Addons":
                    if (isSuccessful) {
                        // A zip is treated as ready to use and gets the success dialog at once.
                        // Any other extension is handed to a launcher app instead, but only when
                        // one is installed.
                        if (FileNameUtil.getExtensionFileName(file.getName()).equals("zip")) {
                            onSuccessDownloadFile();
                        } else {
                            /**
                             * Если был скачен не zip, импортируем через BlockLauncher
                             */
                            if (!isBlockLauncherNotInstall()) {
                                dialogManager.onDialogTwoAnswer(R.string.file_saved, R.string.mod_dialog_description,
                                        new InterfaceListener() {
                                            @Override
                                            public void onCallMethod() {
                                                if (file.exists()) {
                                                    try {
                                                        Intent blockLauncher = new Intent("net.zhuoweizhang.mcpelauncher.action.IMPORT_SCRIPT");
                                                        blockLauncher.setDataAndType(
                                                                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? FileProvider.getUriForFile(ActivityItem.this, "com.ralverio.seedsforminecraftpe.provider", file) :
                                                                        Uri.fromFile(file), "text/plain");
                                                        startActivityForResult(blockLauncher, REQUEST_CODE_MOD);
                                                    } catch (Exception e) {
                                                        FirebaseCrash.report(e);
                                                    }
                                                }
                                            }
                                        });
                            }
                        }
                    }
                    break;
                case "Textures":
                    if (isSuccessful) {
                        // isNeedBlockLauncher decides the route. Launcher packs keep the
                        // downloaded file, since the intent needs it; other packs show the success
                        // dialog and then delete the downloaded file.
                        if (((ItemTexture) item).isNeedBlockLauncher()) {
                            if (!isBlockLauncherNotInstall()) {
                                dialogManager.onDialogTwoAnswer(R.string.file_saved,
                                        R.string.texture_dialog_blocklauncher_description,
                                        new InterfaceListener() {
                                            @Override
                                            public void onCallMethod() {
                                                if (file.exists()) {
                                                    try {
                                                        Intent blockLauncher = new Intent("net.zhuoweizhang.mcpelauncher.action.SET_TEXTUREPACK");
                                                        blockLauncher.setDataAndType(
                                                                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? FileProvider.getUriForFile(ActivityItem.this, "com.ralverio.seedsforminecraftpe.provider", file) :
                                                                        Uri.fromFile(file), "text/plain");
                                                        startActivityForResult(blockLauncher, REQUEST_CODE_TEXTURE);
                                                    } catch (Exception e) {
                                                        FirebaseCrash.report(e);
                                                    }
                                                }
                                            }
                                        });
                            }
                        } else {
                            onSuccessDownloadFile();

                            // The file is deleted after the success dialog has been requested. The
                            // delete result is only logged.
                            if (file != null && file.exists()) {
                                if (file.delete())
                                    Log.d(TAG, "downloadComlete: " + file.getName() + " deleted");
                            }
                        }
                    }
                    break;
                // Maps and Seeds need no import step: a successful download goes straight to the
                // success dialog and the "open" button.
                case "Maps":
                case "Seeds":
                    if (isSuccessful) {
                        onSuccessDownloadFile();
                    }
                    break;

            }
        } catch (Exception e) {
            FirebaseCrash.report(e);
        }
    }

    /**
     * Shared success path for the download cases. It shows the saved dialog and switches the main
     * button to open the game.
     */
    private void onSuccessDownloadFile() {
        Log.d(TAG, "onSuccessDownloadFile");
        try {
            dialogManager.onDialogOneAnswer(R.string.file_saved, R.string.file_dialog_description_success);
            setButtonMainToMinecraftOpen();
        } catch (Exception e) {
            FirebaseCrash.report(e);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled launcher import leaves the button in its
        // re-enabled Download state from downloadComlete.
        if (resultCode == RESULT_OK) {
            try {
                switch (requestCode) {
                    case REQUEST_CODE_MOD:
                        dialogManager.onDialogOneAnswer(R.string.file_saved, R.string.mod_dialog_description_success);
                        mButtonMain.setText(R.string.open_minecraft);
                        ButtonColor.setBackgroundButton(mButtonMain, ButtonColor.COLOR_RED);
                        mButtonMain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The plain launcher package is checked first and the pro package
                                // second. If neither is installed, the click does nothing.
                                if (Helper.checkAppInDevice(ActivityItem.this, getString(R.string.block_launcher))) {
                                    Helper.openApp(ActivityItem.this, getString(R.string.block_launcher));
                                } else if (Helper.checkAppInDevice(ActivityItem.this, getString(R.string.block_launcher_pro))) {
                                    Helper.openApp(ActivityItem.this, getString(R.string.block_launcher_pro));
                                }
                            }
                        });
                        break;
                    // A pack applied by the launcher ends in the same "open" state used after a
                    // direct save.
                    case REQUEST_CODE_TEXTURE:
                        dialogManager.onDialogOneAnswer(R.string.file_saved, R.string.texture_dialog_description);
                        setButtonMainToMinecraftOpen();
                        break;
                }
            } catch (Exception e) {
                FirebaseCrash.report(e);
            }
        }
    }

    /**
     * Does nothing when no ad block was added, as with premium users, because
     * mLinearLayoutInflater stays null then.
     */
    private void onFocusNativeAds() {
        try {
            if (mLinearLayoutInflater != null) {
                mLinearLayoutInflater.setFocusableInTouchMode(true);
                mLinearLayoutInflater.requestFocus();
            }
        } catch (Exception e) {
            FirebaseCrash.report(e);
        }
    }

    /**
     * Like item Async task
     */
    class AsyncTaskLikeItems extends AsyncTask<String, String, List<Item>> {
        /**
         * Kept only from the constructor. doInBackground does not use it; the view lookup in
         * onPostExecute goes through the outer activity.
         */
        Context mContext;
        String mType;

        AsyncTaskLikeItems(Context context, String type) {
            this.mContext = context;
            this.mType = type;
        }

        @Override
        protected List<Item> doInBackground(String... params) {
            Log.d(TAG, "doInBackground");
            List<Item> itemList = new ArrayList<>();

            JSONArray jsonArray = null;
            try {
                // A JSONException leaves jsonArray null, and the task then returns an empty list
                // instead of failing.
                jsonArray = new JSONArray(params[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (jsonArray != null) {
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = null;
                        try {
                            // An element that fails to load is skipped. The loop goes on with the
                            // next index, so one bad entry does not drop the rest.
                            object = (JSONObject) jsonArray.get(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        //Собираем лист items из объектов
                        if (object != null) {

                            // ItemFactory may return null for an object it cannot build, and such
                            // entries are left out of the list.
                            Item item = ItemFactory.getItem(mType, object);

                            if (item != null)
                                itemList.add(item);
                        }
                    }
                }
            }
            return itemList;
        }

        @Override
        protected void onPostExecute(List<Item> itemList) {
            super.onPostExecute(itemList);
            Log.d(TAG, "onPostExecute");

            /**
             * Если there is likes items,
             * то заполняем виджет likesWidget
             */
            if (itemList != null && !itemList.isEmpty()) {
                Log.d(TAG, "onPostExecute items.size() " + itemList.size());

                RecyclerViewItems recyclerViewItems = findViewById(R.id.recycleViewLike);
                recyclerViewItems.setLayoutManager();
                recyclerViewItems.setAdapter(itemList);
            }
        }
    }

    /**
     * Offer item Async task
     */
    class AsyncTaskOfferItems extends AsyncTask<Void, Void, List<Item>> {
        /**
         * Needed because checkAppInDevice in doInBackground requires a Context to look up
         * installed packages.
         */
        private Context mContext;

        AsyncTaskOfferItems(Context context){
            this.mContext = context;
        }

        @Override
        protected List<Item> doInBackground(Void... params) {
            Log.d(TAG, "doInBackground");

            int counter = 0;

            List<Item> primaryList = new ArrayList<>();
            List<Item> installList = new ArrayList<>();
            // The offers come from a static list held by ActivityOfferWall. If that list is null,
            // the task returns an empty list.
            if (ActivityOfferWall.offerItemList != null) {

                for (int i = 0; i < ActivityOfferWall.offerItemList.size(); i++) {

                    String link = ActivityOfferWall.offerItemList.get(i).getDownloadUrl();
                    // The package name is everything after the last '=', so a link ending in
                    // "id=pkg.name" gives "pkg.name". A link with no '=' gives back the whole
                    // link.
                    String packageName = link.substring(link.lastIndexOf('=') + 1);

                    //Если приложение не установлено
                    if (!Helper.checkAppInDevice(mContext, packageName)) {
                        installList.add(ActivityOfferWall.offerItemList.get(i));
                        //Мы берем только 3
                        if(++counter >= 3){
                            break;
                        }
                    }
                }
            }

            //Добавляем неустановленные приложения
            primaryList.addAll(installList);

            return primaryList;
        }

        @Override
        protected void onPostExecute(List<Item> offerList) {
            super.onPostExecute(offerList);
            Log.d(TAG, "onPostExecute");
            // Unlike the like list, the adapter is set even when offerList is empty.
            RecyclerViewItems recyclerViewItems = findViewById(R.id.recycleViewOffers);
            recyclerViewItems.setLayoutManager();
            recyclerViewItems.setAdapter(offerList);
        }
    }
}
