/*
 * Shows an in-game menu as a full-screen dialog: a dimmed backdrop holding a white panel with an
 * account header, a grid of four tiles, a bind bar for guests, and two hidden layers stacked over
 * the grid, a web page viewer and an account details list. The constructor sizes the panel from
 * AppConfig screen dimensions, then builds every view in code. Each view gets a numeric id, and
 * both RelativeLayout rules and onClick rely on those ids. Taps come back through onClick, keyed
 * by view id, and onItemClick, keyed by grid position. These show or hide the layers, open other
 * dialogs, start a browser, or send requests whose replies go to callback objects holding this
 * dialog. Most data, such as user name, guest flag, URLs and colours, is read from static
 * AppConfig fields, and close() notifies the floating listener before dismissing.
 */
package com.dalrolia.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrolia.sdk.model.ListItem;
import com.dalrolia.sdk.net.HttpRequestTask;
import com.dalrolia.sdk.utils.AppConfig;
import com.dalrolia.sdk.utils.DrawableUtils;
import com.dalrolia.sdk.utils.ListItemAdapter;
import com.dalrolia.sdk.utils.ScrollWebView;
import com.dalrolia.sdk.utils.SdkRequestUtils;
import com.dalrolia.sdk.utils.ApiClient;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Acts as its own click listener for every button and its own item listener for the grid. Buttons
 * are told apart only by the integer ids given with setId while building, so a new button needs an
 * id and a matching case in onClick.
 */
public class FloatingMenuDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Used to build every view and to start the dialogs and intents opened from clicks; the icon
     * loaders use Dialog's getContext() instead.
     */
    Context context;
    /**
     * Package-private and not called in this class; it is handed unchanged to PhoneInputDialog and
     * BindAccountDialog.
     */
    IdLoginDialog.LoginListener callback = null;
    /**
     * Told once from close() and then set to null, so a later close() does not notify it again.
     */
    private FloatingView.FloatingActionListener dismissListener = null;

    // layout
    private RelativeLayout rootLayout;
    private RelativeLayout headerLayout = null;
    /**
     * Shows the same account text as the ID row of the account panel; both are set once while
     * building and are not refreshed anywhere in this class.
     */
    private TextView accountIdText = null;
    private ImageView headerIcon = null;
    /**
     * Its positions follow the order of menuItems, and onItemClick switches on that position.
     */
    private GridView menuGrid = null;
    private ListItemAdapter menuAdapter = null;
    /**
     * Id 5, pinned to the bottom of the white panel; the grid is laid out above it.
     */
    private LinearLayout bindContainer = null;
    private LinearLayout bindButton = null;
    /**
     * Full-panel white layer, hidden until the Event or Giftcode tile is picked. It is clickable,
     * so taps on it do not fall through to the grid underneath.
     */
    private RelativeLayout webOverlay = null;
    private ScrollWebView webView = null;
    /**
     * Package-private, like phoneEditIcon and phoneText, so other classes in this package can
     * reach it; id 9 lets the WebView be placed above it.
     */
    LinearLayout webBottomBar = null;
    private LinearLayout backButton = null;
    /**
     * Hidden white layer with the ID, phone and password rows. The Account tile shows it and its
     * back arrow (id 11) hides it again.
     */
    private LinearLayout accountPanel = null;
    ImageView phoneEditIcon = null;
    private ImageView passwordEditIcon = null;
    /**
     * Created empty; loadPhoneNumber only sends the request, and the reply is handled by
     * SmsStatusCallback, which is given this dialog.
     */
    TextView phoneText = null;
    /**
     * Always shows a fixed row of dots; no password value is read in this class.
     */
    private TextView passwordText = null;

    // data
    private ArrayList<ListItem> menuItems = null;
    /**
     * Pixel width of the white panel, set by setDialogSize. The header, divider, grid, bind bar
     * and web bar all take their width from it, so it must be set before buildMenuLayout runs.
     */
    private int dialogWidth;
    /**
     * The screen height passed to setDialogSize; used only as the white panel's height.
     */
    private int dialogHeight;

    /**
     * Order matters here: context is stored before setDialogSize because dipToPx needs it, and
     * sizes are computed before buildMenuLayout reads dialogWidth.
     */
    public FloatingMenuDialog(Context context, FloatingView.FloatingActionListener listener, IdLoginDialog.LoginListener callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.dismissListener = listener;

        // Android requires window features to be requested before content is added, and
        // buildMenuLayout calls setContentView, so this call must stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A transparent window background means only rootLayout's own fill shows around the white
        // panel.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // FLAG_TRANSLUCENT_STATUS lets the window draw under a translucent status bar, so the
        // backdrop reaches the top edge.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // get default dialog width and height
        setDialogSize(AppConfig.screenWidth, AppConfig.screenHeight);

        // build layout
        buildMenuLayout();
        // MATCH_PARENT for both sides, so the root layer covers the whole screen and taps
        // outside the panel land on it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // dimAmount 0 turns off the system dim behind the dialog; the darkening comes from
        // rootLayout's background colour instead.
        WindowManager.LayoutParams attrs = this.getWindow().getAttributes();
        attrs.dimAmount = 0.0f;
        this.getWindow().setAttributes(attrs);

        // With cancel turned off, neither the back key nor the system's outside-touch cancel
        // closes the dialog; it goes away through close().
        setCancelable(false);
    }

    /**
     * Adds the account panel to root, which is the white panel. It is anchored under the header
     * divider through id 4, so that divider must be a sibling in the same parent. It is added
     * last, so it draws above the grid and the web overlay.
     */
    private void buildAccountPanel(RelativeLayout root) throws IOException {
        // Each icon is looked up in turn as a classpath resource, then an app asset, then a
        // drawable resource. A missing classpath file or asset gives null, so the next source is
        // tried.
        Bitmap lineBitmap = DrawableUtils.decodeStream(FloatingMenuDialog.class.getResourceAsStream("/icons/gss_ic_fl_line.png"));
        if (lineBitmap == null) lineBitmap = DrawableUtils.decodeAsset(getContext(), "gss_ic_fl_line.png");
        if (lineBitmap == null) lineBitmap = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_ic_fl_line);

        Bitmap backBitmap = DrawableUtils.decodeStream(FloatingMenuDialog.class.getResourceAsStream("/icons/gss_ic_tk_back1.png"));
        if (backBitmap == null) backBitmap = DrawableUtils.decodeAsset(getContext(), "gss_ic_tk_back1.png");
        if (backBitmap == null) backBitmap = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_ic_tk_back1);

        Bitmap userBitmap = DrawableUtils.decodeStream(FloatingMenuDialog.class.getResourceAsStream("/icons/gss_ic_tk_user.png"));
        if (userBitmap == null) userBitmap = DrawableUtils.decodeAsset(getContext(), "gss_ic_tk_user.png");
        if (userBitmap == null) userBitmap = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_ic_tk_user);

        Bitmap phoneBitmap = DrawableUtils.decodeStream(FloatingMenuDialog.class.getResourceAsStream("/icons/gss_ic_tk_phone.png"));
        if (phoneBitmap == null) phoneBitmap = DrawableUtils.decodeAsset(getContext(), "gss_ic_tk_phone.png");
        if (phoneBitmap == null) phoneBitmap = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_ic_tk_phone);

        Bitmap lockBitmap = DrawableUtils.decodeStream(FloatingMenuDialog.class.getResourceAsStream("/icons/gss_ic_tk_lock.png"));
        if (lockBitmap == null) lockBitmap = DrawableUtils.decodeAsset(getContext(), "gss_ic_tk_lock.png");
        if (lockBitmap == null) lockBitmap = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_ic_tk_lock);

        Bitmap editBitmap = DrawableUtils.decodeStream(FloatingMenuDialog.class.getResourceAsStream("/icons/gss_ic_tk_edit.png"));
        if (editBitmap == null) editBitmap = DrawableUtils.decodeAsset(getContext(), "gss_ic_tk_edit.png");
        if (editBitmap == null) editBitmap = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_ic_tk_edit);

        // Base sizes in pixels. For example, at a density where 10dp is 30px, the 40dp size is
        // 120px; edit icons and the back arrow use the full size and row icons use half, 60px.
        int baseMenuItemHeight40 = SdkRequestUtils.dipToPx(context, 40f);
        int window_padding10 = SdkRequestUtils.dipToPx(context, 10f);

        // container, placed below the header divider (id 4)
        accountPanel = new LinearLayout(context);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rlp.addRule(RelativeLayout.BELOW, 4);
        accountPanel.setLayoutParams(rlp);
        accountPanel.setBackgroundColor(Color.WHITE);
        accountPanel.setClickable(true);
        accountPanel.setFocusable(true);
        accountPanel.setVisibility(View.GONE);
        accountPanel.setOrientation(LinearLayout.VERTICAL);
        accountPanel.setDividerPadding(SdkRequestUtils.isTablet(context) ? 3 * window_padding10 : window_padding10);
        accountPanel.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Tablets get three times the side padding: with 10dp at 30px, that is 90px left and right
        // against 30px on phones, with 30px top and bottom either way.
        if (SdkRequestUtils.isTablet(context)) {
            accountPanel.setPadding(3 * window_padding10,
                    window_padding10,
                    3 * window_padding10,
                    window_padding10);
        } else {
            accountPanel.setPadding(window_padding10,
                    window_padding10,
                    window_padding10,
                    window_padding10);
        }
        root.addView(accountPanel);

        // row 1
        {
            RelativeLayout row1 = new RelativeLayout(context);
            // Each row is a RelativeLayout 40dp tall with 10dp margins on every side; FILL_PARENT
            // is the older name for MATCH_PARENT.
            rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    baseMenuItemHeight40);
            rlp.setMargins(window_padding10, window_padding10, window_padding10, window_padding10);
            row1.setLayoutParams(rlp);
            row1.setBackgroundColor(Color.WHITE);
            row1.setPadding(0, window_padding10, 0, 0);
            accountPanel.addView(row1);

            ImageView icon = new ImageView(context);
            // The row icon has id 11, the same id as the back arrow below. It has no click
            // listener, so only the arrow reaches case 11 in onClick; inside the row the id only
            // anchors the title.
            icon.setId(11);
            rlp = new RelativeLayout.LayoutParams(baseMenuItemHeight40 / 2, baseMenuItemHeight40 / 2);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rlp.addRule(RelativeLayout.CENTER_VERTICAL);
            icon.setLayoutParams(rlp);
            icon.setImageBitmap(userBitmap);
            row1.addView(icon);

            TextView title = new TextView(context);
            title.setId(12);
            title.setText(SdkRequestUtils.isEnglish() ? "ID" : "Tài khoản");
            rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.RIGHT_OF, icon.getId());
            rlp.setMargins(window_padding10, 0, window_padding10, 0);
            title.setLayoutParams(rlp);
            title.setTextColor(Color.BLACK);
            title.setTextSize(17);
            row1.addView(title);

            TextView idText = new TextView(context);
            // Guests see AppConfig.email plus a suffix (guestSuffix in English, playNowSuffix
            // otherwise); everyone else sees userName. The header builds the same text, so keep
            // both in step.
            idText.setText(SdkRequestUtils.isGuest(context) ? (AppConfig.email + (SdkRequestUtils.isEnglish() ? AppConfig.guestSuffix : AppConfig.playNowSuffix)) : AppConfig.userName);
            rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // RIGHT_OF the title with full width, so the ID text takes whatever space is left on
            // the row.
            rlp.addRule(RelativeLayout.RIGHT_OF, title.getId());
            idText.setLayoutParams(rlp);
            // Color.parseColor throws IllegalArgumentException for an unrecognised string. Here
            // that would end buildMenuLayout's try block before setContentView.
            idText.setTextColor(Color.parseColor(AppConfig.accentColorOrange));
            idText.setTextSize(17);
            row1.addView(idText);

            // divider
            ImageView divider = new ImageView(context);
            // Each row ends with the line bitmap, 1dp tall and stretched across the row's bottom
            // edge by FIT_XY.
            rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    SdkRequestUtils.dipToPx(context, 1));
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            divider.setLayoutParams(rlp);
            divider.setScaleType(ImageView.ScaleType.FIT_XY);
            divider.setImageBitmap(lineBitmap);
            row1.addView(divider);
        }

        // row 2
        {
            RelativeLayout row2 = new RelativeLayout(context);
            rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    baseMenuItemHeight40);
            rlp.setMargins(window_padding10, window_padding10, window_padding10, window_padding10);
            row2.setLayoutParams(rlp);
            row2.setBackgroundColor(Color.WHITE);
            row2.setPadding(0, 0, 0, 0);
            accountPanel.addView(row2);

            ImageView icon = new ImageView(context);
            icon.setId(13);
            rlp = new RelativeLayout.LayoutParams(baseMenuItemHeight40 / 2, baseMenuItemHeight40 / 2);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rlp.addRule(RelativeLayout.CENTER_VERTICAL);
            icon.setLayoutParams(rlp);
            icon.setImageBitmap(phoneBitmap);
            row2.addView(icon);

            TextView title = new TextView(context);
            title.setId(14);
            title.setText(SdkRequestUtils.isEnglish() ? "Phonenumber" : "Số điện thoại");
            rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.RIGHT_OF, icon.getId());
            rlp.addRule(RelativeLayout.CENTER_VERTICAL);
            rlp.setMargins(window_padding10, 0, window_padding10, 0);
            title.setLayoutParams(rlp);
            title.setTextColor(Color.BLACK);
            title.setTextSize(17);
            row2.addView(title);

            // Id 15 routes taps to the phone case in onClick. It is pinned right so phoneText can
            // stretch between the title and this icon using RIGHT_OF and LEFT_OF.
            phoneEditIcon = new ImageView(context);
            phoneEditIcon.setId(15);
            rlp = new RelativeLayout.LayoutParams(
                    baseMenuItemHeight40,
                    baseMenuItemHeight40);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rlp.addRule(RelativeLayout.CENTER_VERTICAL);
            phoneEditIcon.setLayoutParams(rlp);
            phoneEditIcon.setBackgroundColor(Color.TRANSPARENT);
            phoneEditIcon.setImageBitmap(editBitmap);
            phoneEditIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            phoneEditIcon.setOnClickListener(this);
            row2.addView(phoneEditIcon);

            phoneText = new TextView(context);
            rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.RIGHT_OF, title.getId());
            rlp.addRule(RelativeLayout.LEFT_OF, phoneEditIcon.getId());
            rlp.addRule(RelativeLayout.CENTER_VERTICAL);
            phoneText.setLayoutParams(rlp);
            phoneText.setTextSize(17);
            row2.addView(phoneText);
            // The SMS status request goes out while the panel is still being built, before the
            // dialog is shown; phoneText already exists at this point.
            loadPhoneNumber();

            // divider
            ImageView divider = new ImageView(context);
            rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    SdkRequestUtils.dipToPx(context, 1));
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            divider.setLayoutParams(rlp);
            divider.setScaleType(ImageView.ScaleType.FIT_XY);
            divider.setImageBitmap(lineBitmap);
            row2.addView(divider);
        }

        // row 3
        {
            RelativeLayout row3 = new RelativeLayout(context);
            rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    baseMenuItemHeight40);
            rlp.setMargins(window_padding10, window_padding10, window_padding10, window_padding10);
            row3.setLayoutParams(rlp);
            row3.setBackgroundColor(Color.WHITE);
            row3.setPadding(0, 0, 0, 0);
            accountPanel.addView(row3);

            ImageView icon = new ImageView(context);
            icon.setId(16);
            rlp = new RelativeLayout.LayoutParams(baseMenuItemHeight40 / 2, baseMenuItemHeight40 / 2);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rlp.addRule(RelativeLayout.CENTER_VERTICAL);
            icon.setLayoutParams(rlp);
            icon.setImageBitmap(lockBitmap);
            row3.addView(icon);

            TextView title = new TextView(context);
            title.setId(17);
            title.setText(SdkRequestUtils.isEnglish() ? "Password" : "Mật khẩu");
            rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.RIGHT_OF, icon.getId());
            rlp.addRule(RelativeLayout.CENTER_VERTICAL);
            rlp.setMargins(window_padding10, 0, window_padding10, 0);
            title.setLayoutParams(rlp);
            title.setTextColor(Color.BLACK);
            title.setTextSize(17);
            row3.addView(title);

            // Id 18 routes taps to the password case in onClick; its LEFT_OF rule keeps
            // passwordText from running under it.
            passwordEditIcon = new ImageView(context);
            passwordEditIcon.setId(18);
            rlp = new RelativeLayout.LayoutParams(
                    baseMenuItemHeight40,
                    baseMenuItemHeight40);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rlp.addRule(RelativeLayout.CENTER_VERTICAL);
            passwordEditIcon.setLayoutParams(rlp);
            passwordEditIcon.setBackgroundColor(Color.BLUE);
            passwordEditIcon.setImageBitmap(editBitmap);
            passwordEditIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            passwordEditIcon.setOnClickListener(this);
            row3.addView(passwordEditIcon);

            passwordText = new TextView(context);
            rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.RIGHT_OF, title.getId());
            rlp.addRule(RelativeLayout.LEFT_OF, passwordEditIcon.getId());
            rlp.addRule(RelativeLayout.CENTER_VERTICAL);
            passwordText.setLayoutParams(rlp);
            passwordText.setTextColor(Color.BLACK);
            passwordText.setText("●●●●●●●●●");
            passwordText.setTextSize(17);
            row3.addView(passwordText);

            // divider
            ImageView divider = new ImageView(context);
            rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    SdkRequestUtils.dipToPx(context, 1));
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            divider.setLayoutParams(rlp);
            divider.setScaleType(ImageView.ScaleType.FIT_XY);
            divider.setImageBitmap(lineBitmap);
            row3.addView(divider);
        }

        // back
        ImageView backBt = new ImageView(context);
        // Id 11 sends taps to case 11, which hides only the account panel and leaves the grid as
        // it was. In the vertical LinearLayout, only the size and margins of these params apply,
        // so the arrow sits below the three rows.
        backBt.setId(11);
        rlp = new RelativeLayout.LayoutParams(
                baseMenuItemHeight40,
                baseMenuItemHeight40);
        rlp.setMargins(0, window_padding10, 0, 0);
        backBt.setLayoutParams(rlp);
        backBt.setOnClickListener(this);
        backBt.setPadding(window_padding10, window_padding10, window_padding10, window_padding10);
        backBt.setImageBitmap(backBitmap);
        backBt.setBackgroundColor(Color.TRANSPARENT);
        accountPanel.addView(backBt);
    }

    /**
     * Adds webOverlay to root with no position rules, so it covers the whole white panel, header
     * included. It is added before the account panel, so the account panel draws over it when both
     * are visible.
     */
    private void buildWebPanel(RelativeLayout root) throws IOException {
        Bitmap lineBitmap = DrawableUtils.decodeStream(FloatingMenuDialog.class.getResourceAsStream("/icons/gss_ic_fl_line.png"));
        if (lineBitmap == null) lineBitmap = DrawableUtils.decodeAsset(getContext(), "gss_ic_fl_line.png");
        if (lineBitmap == null) lineBitmap = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_ic_fl_line);

        Bitmap backBitmap = DrawableUtils.decodeStream(FloatingMenuDialog.class.getResourceAsStream("/icons/gss_ic_tk_back1.png"));
        if (backBitmap == null) backBitmap = DrawableUtils.decodeAsset(getContext(), "gss_ic_tk_back1.png");
        if (backBitmap == null) backBitmap = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_ic_tk_back1);

        webOverlay = new RelativeLayout(context);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webOverlay.setLayoutParams(rlp);
        webOverlay.setBackgroundColor(Color.WHITE);
        webOverlay.setClickable(true);
        webOverlay.setFocusable(true);
        webOverlay.setVisibility(View.GONE);
        root.addView(webOverlay);

        // webBottomBar
        webBottomBar = new LinearLayout(context);
        webBottomBar.setId(9);
        // The bar matches the panel width, and id 9 lets the WebView be placed ABOVE it.
        rlp = new RelativeLayout.LayoutParams(dialogWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        webBottomBar.setLayoutParams(rlp);
        webBottomBar.setGravity(Gravity.CENTER);
        webBottomBar.setOrientation(LinearLayout.VERTICAL);
        webBottomBar.setBackgroundColor(Color.WHITE);
        webOverlay.addView(webBottomBar);

        // bottom lines
        int baseMenuItemHeight40 = SdkRequestUtils.dipToPx(context, 40f);
        int window_padding10 = SdkRequestUtils.dipToPx(context, 10f);
        {
            ImageView divider = new ImageView(context);
            RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
                    dialogWidth,
                    SdkRequestUtils.dipToPx(context, 1));
            divider.setLayoutParams(rlp2);
            divider.setScaleType(ImageView.ScaleType.FIT_XY);
            // With FIT_XY, padding on the ImageView insets the stretched line by 20dp on each
            // side.
            divider.setPadding(2 * window_padding10, 0, 2 * window_padding10, 0);
            divider.setImageDrawable(SdkRequestUtils.bitmapToDrawable(context, lineBitmap));
            webBottomBar.addView(divider);

            // back button
            backButton = new LinearLayout(context);
            // Id 10 routes taps to case 10 in onClick, which clears and hides the web layer.
            backButton.setId(10);
            rlp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp2.setMargins(window_padding10, window_padding10, window_padding10, window_padding10);
            backButton.setLayoutParams(rlp2);
            backButton.setPadding(3 * window_padding10, window_padding10, 3 * window_padding10, window_padding10);
            backButton.setGravity(Gravity.CENTER);
            backButton.setOrientation(LinearLayout.HORIZONTAL);
            backButton.setOnClickListener(this);
            webBottomBar.addView(backButton);

            ImageView imageView = new ImageView(context);
            imageView.setImageBitmap(backBitmap);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(baseMenuItemHeight40 / 2, baseMenuItemHeight40 / 2));
            backButton.addView(imageView);

            TextView textView = new TextView(context);
            textView.setText(SdkRequestUtils.isEnglish() ? "Back" : "Quay lại");
            textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(17);
            textView.setPadding(window_padding10, 0, 0, 0);
            backButton.addView(textView);
        }

        // WEBVIEW
        webView = new ScrollWebView(context);
        rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The WebView fills the overlay down to the top of the bottom bar, so the back button
        // stays visible below the page.
        rlp.addRule(RelativeLayout.ABOVE, webBottomBar.getId());
        webView.setLayoutParams(rlp);
        webView.setBackgroundColor(Color.WHITE);
        // JavaScript is enabled for the pages loaded into this view, which are the event and
        // giftcode URLs from AppConfig.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setOnScrollChangedCallback(new ScrollVisibilityListener(this));
        webOverlay.addView(webView);
    }

    /**
     * Posts userName to AppConfig.sendOtpUrl as email parameters; the reply is handled by
     * ForgotPasswordCallback.
     */
    private void requestPasswordChange() {
        String email = AppConfig.userName;

        // Each tap builds a new callback and a new task, so two taps send two requests.
        ForgotPasswordCallback callback = new ForgotPasswordCallback(this);
        HttpRequestTask task = new HttpRequestTask(callback);
        task.requestPost(0, AppConfig.sendOtpUrl, SdkRequestUtils.buildEmailParams(email));
    }

    /**
     * Asks for the SMS status of userName; the answer arrives through SmsStatusCallback.
     */
    private void loadPhoneNumber() {
        // ApiClient is built on AppConfig.appContext rather than this dialog's context.
        new ApiClient(AppConfig.appContext).checkSmsStatus(AppConfig.userName, new SmsStatusCallback(this));
    }

    /**
     * Builds the whole view tree and sets it as content. A missing icon falls through to the next
     * source; any exception is only logged, and then setContentView is never reached.
     */
    private void buildMenuLayout() {
        try {
            // dialog
            rootLayout = new RelativeLayout(context);
            // rootLayout fills the screen and closes through CloseClickListener. The white
            // dialogLayout is clickable, so taps on the panel are consumed there, and only taps on
            // the dim area reach this listener.
            rootLayout.setOnClickListener(new CloseClickListener(this));

            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            rootLayout.setLayoutParams(rlp);
            GradientDrawable shape_normal = new GradientDrawable();
            shape_normal.setShape(GradientDrawable.RECTANGLE);
            // AppConfig.dimColorBlack is parsed as a colour string for the backdrop. The selector
            // gets the same shape twice, so the backdrop looks the same in any state.
            shape_normal.setColor(Color.parseColor(AppConfig.dimColorBlack));
            rootLayout.setBackgroundDrawable(DrawableUtils.createSelector(shape_normal, shape_normal));

            // get bitmaps
            // gss_ic_fl_close
            Bitmap closeBitmap = DrawableUtils.decodeStream(getClass().getResourceAsStream("/icons/gss_ic_fl_close.png"));
            // The same three-source fallback as in buildAccountPanel, except the classpath lookup
            // goes through getClass() rather than FloatingMenuDialog.class.
            if (closeBitmap == null) closeBitmap = DrawableUtils.decodeAsset(getContext(), "gss_ic_fl_close.png");
            if (closeBitmap == null) closeBitmap = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_ic_fl_close);

            // gss_ic_fl_line
            Bitmap lineBitmap = DrawableUtils.decodeStream(getClass().getResourceAsStream("/icons/gss_ic_fl_line.png"));
            if (lineBitmap == null) lineBitmap = DrawableUtils.decodeAsset(getContext(), "gss_ic_fl_line.png");
            if (lineBitmap == null) lineBitmap = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_ic_fl_line);

            // gss_ic_fl_gosu
            Bitmap gosuBitmap = DrawableUtils.decodeStream(getClass().getResourceAsStream("/icons/gss_ic_fl_gosu.png"));
            if (gosuBitmap == null) gosuBitmap = DrawableUtils.decodeAsset(getContext(), "gss_ic_fl_gosu.png");
            if (gosuBitmap == null) gosuBitmap = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_ic_fl_gosu);

            // menu items icons
            menuItems = new ArrayList<>();

            // gss_ic_fl_setting
            Bitmap settingBitmap = DrawableUtils.decodeStream(getClass().getResourceAsStream("/icons/gss_ic_fl_setting.png"));
            if (settingBitmap == null) settingBitmap = DrawableUtils.decodeAsset(getContext(), "gss_ic_fl_setting.png");
            if (settingBitmap == null) settingBitmap = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_ic_fl_setting);
            // The order of these add calls fixes each tile's grid position, and onItemClick
            // switches on that position: 0 Account, 1 Event, 2 Giftcode, 3 Fanpage. Reordering
            // them changes which action a tile runs.
            menuItems.add(new ListItem(0, SdkRequestUtils.isEnglish() ? "Account" : "Tài khoản", settingBitmap, lineBitmap, ""));

            // gss_ic_fl_new
            Bitmap newBitmap = DrawableUtils.decodeStream(getClass().getResourceAsStream("/icons/gss_ic_fl_new.png"));
            if (newBitmap == null) newBitmap = DrawableUtils.decodeAsset(getContext(), "gss_ic_fl_new.png");
            if (newBitmap == null) newBitmap = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_ic_fl_new);
            menuItems.add(new ListItem(1, SdkRequestUtils.isEnglish() ? "Event" : "Sự kiện", newBitmap, lineBitmap, ""));

            // gss_ic_fl_gift
            Bitmap giftBitmap = DrawableUtils.decodeStream(getClass().getResourceAsStream("/icons/gss_ic_fl_gift.png"));
            if (giftBitmap == null) giftBitmap = DrawableUtils.decodeAsset(getContext(), "gss_ic_fl_gift.png");
            if (giftBitmap == null) giftBitmap = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_ic_fl_gift);
            // Giftcode and Fanpage use the same label in both languages.
            menuItems.add(new ListItem(2, "Giftcode", giftBitmap, lineBitmap, ""));

            // gss_ic_fl_fanpage
            Bitmap fanpageBitmap = DrawableUtils.decodeStream(getClass().getResourceAsStream("/icons/gss_ic_fl_fanpage.png"));
            if (fanpageBitmap == null) fanpageBitmap = DrawableUtils.decodeAsset(getContext(), "gss_ic_fl_fanpage.png");
            if (fanpageBitmap == null) fanpageBitmap = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_ic_fl_fanpage);
            menuItems.add(new ListItem(3, "Fanpage", fanpageBitmap, lineBitmap, ""));

            // gss_ic_fl_public
            Bitmap publicBitmap = DrawableUtils.decodeStream(getClass().getResourceAsStream("/icons/gss_ic_fl_public.png"));
            if (publicBitmap == null) publicBitmap = DrawableUtils.decodeAsset(getContext(), "gss_ic_fl_public.png");
            if (publicBitmap == null) publicBitmap = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_ic_fl_public);

            // gss_ic_fl_video
            Bitmap videoBitmap = DrawableUtils.decodeStream(getClass().getResourceAsStream("/icons/gss_ic_fl_video.png"));
            if (videoBitmap == null) videoBitmap = DrawableUtils.decodeAsset(getContext(), "gss_ic_fl_video.png");
            if (videoBitmap == null) videoBitmap = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_ic_fl_video);

            // The white panel, dialogWidth by dialogHeight, is the first child of rootLayout and
            // has no rules, so it sits at its top-left. It is clickable so taps inside it never
            // reach rootLayout's close listener.
            RelativeLayout dialogLayout = new RelativeLayout(context);
            rlp = new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
            dialogLayout.setLayoutParams(rlp);
            dialogLayout.setBackgroundColor(Color.WHITE);
            dialogLayout.setClickable(true);
            dialogLayout.setFocusable(true);
            rootLayout.addView(dialogLayout);

            // header
            int baseMenuItemHeight40 = SdkRequestUtils.dipToPx(context, 40f);
            int window_padding10 = SdkRequestUtils.dipToPx(context, 10f);
            headerLayout = new RelativeLayout(context);
            // Ids 1 to 9 identify siblings for RelativeLayout rules; ids 3, 6 and 10 also select
            // cases in onClick.
            headerLayout.setId(1);
            rlp = new RelativeLayout.LayoutParams(
                    dialogWidth,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.setMargins(window_padding10, window_padding10, window_padding10, window_padding10);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            headerLayout.setLayoutParams(rlp);
            dialogLayout.addView(headerLayout);

            headerIcon = new ImageView(context);
            headerIcon.setId(2);
            rlp = new RelativeLayout.LayoutParams(baseMenuItemHeight40, baseMenuItemHeight40);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rlp.addRule(RelativeLayout.CENTER_VERTICAL);
            headerIcon.setLayoutParams(rlp);
            // The header shows the host app's icon from SdkRequestUtils.getAppIcon instead of a
            // bundled bitmap.
            headerIcon.setImageDrawable(SdkRequestUtils.getAppIcon(context));
            headerLayout.addView(headerIcon);

            // account id
            accountIdText = new TextView(context);
            rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.setMargins(window_padding10, 0, window_padding10, 0);
            rlp.addRule(RelativeLayout.RIGHT_OF, headerIcon.getId());
            rlp.addRule(RelativeLayout.CENTER_VERTICAL);
            accountIdText.setLayoutParams(rlp);
            accountIdText.setTextSize(17);
            accountIdText.setTypeface(null, Typeface.NORMAL);
            accountIdText.setTextColor(Color.parseColor(AppConfig.accentColorOrange));
            String accountIdValue = SdkRequestUtils.isGuest(context) ? (AppConfig.email + (SdkRequestUtils.isEnglish() ? AppConfig.guestSuffix : AppConfig.playNowSuffix)) : AppConfig.userName;
            accountIdText.setText(accountIdValue);
            headerLayout.addView(accountIdText);

            ImageView closeBtn = new ImageView(context);
            closeBtn.setId(3);
            rlp = new RelativeLayout.LayoutParams(baseMenuItemHeight40, baseMenuItemHeight40);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeBtn.setLayoutParams(rlp);
            // A 40dp box with 10dp padding on each side leaves a 20dp centre. With
            // ScaleType.CENTER the close bitmap is drawn there unscaled; for example, a 120px box
            // with 30px padding.
            closeBtn.setPadding(baseMenuItemHeight40 / 4, baseMenuItemHeight40 / 4, baseMenuItemHeight40 / 4, baseMenuItemHeight40 / 4);
            closeBtn.setScaleType(ImageView.ScaleType.CENTER);
            closeBtn.setImageDrawable(DrawableUtils.createSelector(SdkRequestUtils.bitmapToDrawable(context, closeBitmap), SdkRequestUtils.bitmapToDrawable(context, closeBitmap)));
            closeBtn.setBackgroundColor(Color.TRANSPARENT);
            closeBtn.setOnClickListener(this);
            headerLayout.addView(closeBtn);

            // divider
            ImageView divider = new ImageView(context);
            divider.setId(4);
            // This divider is 1 pixel tall, not 1dp like the other lines; its id 4 anchors both
            // the grid and the account panel.
            rlp = new RelativeLayout.LayoutParams(dialogWidth, 1);
            rlp.addRule(RelativeLayout.BELOW, headerLayout.getId());
            divider.setLayoutParams(rlp);
            divider.setScaleType(ImageView.ScaleType.FIT_XY);
            divider.setImageDrawable(SdkRequestUtils.bitmapToDrawable(context, lineBitmap));
            dialogLayout.addView(divider);

            // bind container
            bindContainer = new LinearLayout(context);
            bindContainer.setId(5);
            rlp = new RelativeLayout.LayoutParams(
                    dialogWidth,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Pinned to the panel's bottom so the grid, which is ABOVE id 5, ends just over it.
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            bindContainer.setLayoutParams(rlp);
            bindContainer.setGravity(Gravity.CENTER);
            bindContainer.setOrientation(LinearLayout.VERTICAL);
            bindContainer.setBackgroundColor(Color.WHITE);
            dialogLayout.addView(bindContainer);

            // divider
            {
                ImageView divider2 = new ImageView(context);
                RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
                        dialogWidth,
                        SdkRequestUtils.dipToPx(context, 1));
                divider2.setLayoutParams(rlp2);
                divider2.setScaleType(ImageView.ScaleType.FIT_XY);
                divider2.setPadding(2 * window_padding10, 0, 2 * window_padding10, 0);
                divider2.setImageDrawable(SdkRequestUtils.bitmapToDrawable(context, lineBitmap));
                bindContainer.addView(divider2);

                // binding is only offered to guest accounts
                if (!SdkRequestUtils.isGuest(context)) {
                    // INVISIBLE hides the bar and stops its taps but keeps its height, so the grid
                    // ends at the same place for guests and other accounts.
                    bindContainer.setVisibility(View.INVISIBLE);
                }

                // button bind
                bindButton = new LinearLayout(context);
                bindButton.setId(6);
                rlp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // CENTER_IN_PARENT is a RelativeLayout rule; inside this LinearLayout, the button
                // is centred by bindContainer's CENTER gravity.
                rlp2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                rlp2.setMargins(window_padding10, window_padding10, window_padding10, window_padding10);
                bindButton.setLayoutParams(rlp2);
                bindButton.setPadding(2 * window_padding10, window_padding10, 2 * window_padding10, window_padding10);
                bindButton.setGravity(Gravity.CENTER);
                bindButton.setOrientation(LinearLayout.HORIZONTAL);
                bindButton.setOnClickListener(this);
                bindContainer.addView(bindButton);

                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(baseMenuItemHeight40 / 2, baseMenuItemHeight40 / 2));
                imageView.setImageBitmap(gosuBitmap);
                bindButton.addView(imageView);

                TextView textView = new TextView(context);
                textView.setText(SdkRequestUtils.isEnglish() ? "Bind ID" : "Liên kết tài khoản");
                textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                textView.setTextColor(Color.BLACK);
                textView.setTextSize(17);
                textView.setPadding(window_padding10, 0, 0, 0);
                bindButton.addView(textView);
            }

            // menu items
            menuGrid = new GridView(context);
            menuGrid.setId(8);
            // The grid is placed BELOW the divider (id 4) and ABOVE the bind bar (id 5), so it
            // stretches over the space between them.
            rlp = new RelativeLayout.LayoutParams(dialogWidth, RelativeLayout.LayoutParams.FILL_PARENT);
            rlp.addRule(RelativeLayout.BELOW, divider.getId());
            rlp.addRule(RelativeLayout.ABOVE, bindContainer.getId());
            menuGrid.setLayoutParams(rlp);
            menuGrid.setBackgroundColor(Color.WHITE);
            menuGrid.setNumColumns(GridView.AUTO_FIT);
            // Example: with dialogWidth 930 and 10dp at 30px, the column width is (930 − 120) / 3
            // = 270. Three columns plus two 30px gaps take 870, and STRETCH_COLUMN_WIDTH spreads
            // the remaining 60 over the columns.
            menuGrid.setColumnWidth((dialogWidth - 4 * window_padding10) / 3);
            menuGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            menuGrid.setHorizontalSpacing(window_padding10);
            menuGrid.setVerticalSpacing(window_padding10);
            menuGrid.setGravity(Gravity.CENTER);
            menuGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
            menuGrid.setOnItemClickListener(this);
            dialogLayout.addView(menuGrid);

            // The adapter gets the list after all four items are added, so the grid shows them on
            // its first layout.
            menuAdapter = new ListItemAdapter(context, menuItems);
            menuGrid.setAdapter(menuAdapter);
            menuAdapter.notifyDataSetChanged();

            // web panel
            buildWebPanel(dialogLayout);

            // account tab
            buildAccountPanel(dialogLayout);

            setContentView(rootLayout);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is told first, then cleared, then the dialog is dismissed. If onAction throws,
     * the exception is swallowed and dismiss is not reached.
     */
    public void close() {
        try {
            if (dismissListener != null) {
                dismissListener.onAction();
            }
            dismissListener = null;
            dismiss();
        } catch (Exception ignored) {}
    }

    /**
     * In portrait (w < h) the width is w less 50dp; otherwise it is half of w. Height is always h.
     * For example, 1080x1920 with 50dp = 150px gives 930; 1920x1080 gives 960. The constructor
     * passes AppConfig.screenWidth and AppConfig.screenHeight as w and h.
     */
    public void setDialogSize(int w, int h) {
        dialogWidth = (w < h) ? (w - SdkRequestUtils.dipToPx(context, 50)) : (w / 2);
        dialogHeight = h;
    }

    @Override
    public void onClick(View view) {
        // Cases by view id: 3 is the close button, 15 the phone edit icon, 6 the bind button, 18
        // the password edit icon, 11 the account back arrow and 10 the web back button; any other
        // id does nothing.
        switch (view.getId()) {
            case 3: {
                // Goes through close() rather than dismiss() so the floating listener is told.
                close();
            }break;
            case 15: { // phone
                // Only for smsStatus 0; for any other status the click has no effect. The menu
                // closes once the reset dialog is shown.
                if (AppConfig.smsStatus != 0) break;
                (new PhoneInputDialog(2, context, callback)).show();
                close();
            }break;
            case 6: {
                // bind account
                (new BindAccountDialog(2, context, callback)).show();
                close();
            }break;
            case 18: { // password
                // While AppConfig.isGuest is set, the password flow is refused with the guest
                // message.
                if (AppConfig.isGuest) {
                    if (SdkRequestUtils.isEnglish()) {
                        GosuSdk.instance.showAlert("Warning!", "Can't change password because you're using guest ID");
                    } else {
                        GosuSdk.instance.showAlert("Thông báo!", "Yêu cầu không được xử lý, do bạn đang sử dụng tài khoản chơi ngay.");
                    }
                    return;
                }
                // Accounts whose userName ends in "@facebook.com" get their own refusal; the OTP
                // request is sent only after both checks pass.
                if (AppConfig.userName.endsWith("@facebook.com")) {
                    if (SdkRequestUtils.isEnglish()) {
                        GosuSdk.instance.showAlert("Warning!", "Can't change password because you're using Facebook ID");
                    } else {
                        GosuSdk.instance.showAlert("Thông báo!", "Yêu cầu không được xử lý, do bạn đang sử dụng tài khoản Facebook.");
                    }
                    return;
                }
                requestPasswordChange();
            } break;
            case 11: {
                // Hides only the account layer; the grid and the header stay as they were.
                accountPanel.setVisibility(View.GONE);
            }break;
            case 10: {
                // Cache and history are cleared before the layer is hidden, so back navigation
                // from one page does not carry over to the next page opened.
                webView.clearCache(true);
                webView.clearHistory();
                webView.loadUrl("");
                webOverlay.setVisibility(View.GONE);
            }break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // index is the grid position, following the add order in buildMenuLayout. An exception in
        // any case is printed, and the menu stays open.
        try {
            switch (index) {
                // Cases 5 and 4 show the same fixed English alert whatever the language setting.
                case 5: {
                    GosuSdk.instance.showAlert("Warning!", "Coming soon");
                }break;
                case 4: {
                    GosuSdk.instance.showAlert("Warning!", "Coming soon");
                }break;
                case 3: {
                   // A null or empty AppConfig.fanpageUrl does nothing. FLAG_ACTIVITY_NEW_TASK is
                   // needed because context need not be an Activity, and Android requires the flag
                   // when starting an activity from a non-Activity context.
                   if (AppConfig.fanpageUrl != null && AppConfig.fanpageUrl.length() > 0) {
                       Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.fanpageUrl));
                       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                       context.startActivity(intent);
                   }
                }break;
                case 2: {
                    // The layer is shown before the URL check, so an empty giftcodePageUrl still
                    // opens the overlay with nothing loaded. A plain WebViewClient keeps link
                    // navigation inside this WebView instead of handing it to another app.
                    webOverlay.setVisibility(View.VISIBLE);
                    if (webView != null && AppConfig.giftcodePageUrl.length() > 0) {
                        webView.setWebViewClient(new WebViewClient());
                        webView.loadUrl(AppConfig.giftcodePageUrl);
                    }
                }break;
                case 1: {
                    // The layer is shown before the URL check, so an empty eventPageUrl still
                    // opens the overlay with nothing loaded.
                    webOverlay.setVisibility(View.VISIBLE);
                    // Same as the Giftcode case, but loads AppConfig.eventPageUrl.
                    if (webView != null && AppConfig.eventPageUrl.length() > 0) {
                        webView.setWebViewClient(new WebViewClient());
                        webView.loadUrl(AppConfig.eventPageUrl);
                    }
                }break;
                case 0: {
                    // account
                    accountPanel.setVisibility(View.VISIBLE);
                }break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
