/*
 * Hosts the board editor: an OpenGL view drawn by ToglRendererUPB, surrounded by toolbars and
 * panels whose taps call into the renderer and then ask the view to redraw. onCreate loads the
 * settings and theme before any view exists, creates the renderer, wires each panel's listeners
 * and then shows the wiring screen; from then on the visible panels follow m_GamenNow, which only
 * the setGamen_* methods assign. Edits reach the undo list through AddUndo, which also runs the
 * time-gated autosave, while undo, redo, load, new file and board apply step through or clear that
 * list. Boards are saved to private storage as ".upb2", read back as ".upb" or ".upb2", imported
 * from a picked document and exported as ".upb2" or PNG, and the toolbar preferences are written
 * to a settings file on pause and on back press.
 */
package melritra.oji.UPB_Editor;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity
{

    /**
     * Button count of the view toolbar. SetToolbarPosition multiplies the button size by each of
     * these counts to get the long side of its bar.
     */
    private final int NUM_BUTTON_TB_VIEW = 3;
    /**
     * Toolbar button edge in dp. loadSettings creates it; each setGamen_* method truncates its
     * value to int and hands it to SetToolbarPosition, and Dialog_Settings edits it.
     */
    public MyValue_Float m_ToolBarBtnSize;
    /**
     * Four buttons (property, delete, rotate, copy), matching the listeners set in
     * CreateLayoutGr_SelectedComponent.
     */
    private final int NUM_BUTTON_TB_SEL_IC = 4;


    /**
     * Screen states held in m_GamenNow. Each setGamen_* method picks one, and
     * KousinToolBar_Commands highlights the command button that matches it.
     */
    public enum GamenNow
    {
        MAIN_WIRING,
        COMPORNENT_MOVING,
        COMPORNENT_CREATING,
        BUHIN_LIST,
        UPB_CREATOR,
    }
    ; // GamenNow


    /**
     * Appended directly to the DCIM path by getFolderPath_ExportPNG, which is why it starts with a
     * separator.
     */
    private final String FOLDER_NAME_EXPORT_PNG = "/UPB_Editor";
    /**
     * Suffixes of stored board files. ".upb2" does not end with ".upb", so the endsWith checks in
     * this class never confuse the two.
     */
    private final String KAKUCHOUSI_UPB = ".upb";
    private final String KAKUCHOUSI_UPB2 = ".upb2";



    private final boolean m_EmulatorTest = false;
    private final String m_TInstiAd_TestID = "ca-app-pub-3940256099942544/1033173712";//テスト用
    /**
     * showInterstitial shows an ad with chance 1/interval, so 100 gives about one ad per hundred
     * screen switches that call it.
     */
    private final int m_InstiAd_Interval = 100;
    private InterstitialAd m_interstitialAd;
    /**
     * With an interval of 1, Random.nextInt(1) always returns 0, so each load, save or new-file
     * dialog tries to show an ad.
     */
    private final int m_InstiAd_Interval_FileIO = 1;
    private View m_InstiAd_View = null;

    /**
     * Holds the board and drawing state. Because the view renders only when dirty, handlers that
     * change renderer state follow the call with m_OGLview.requestRender().
     */
    public ToglRendererUPB m_renderer;
    /**
     * Set only by the setGamen_* methods. It decides panel visibility, button highlights and
     * whether the list panel gets filled.
     */
    private GamenNow m_GamenNow;
    private ToglView2 m_OGLview;
    /**
     * Fully qualified class names. SetPartsCreateView_NewLayerName loads them by reflection, and
     * CreateLayoutGr_PartsCreate passes them to CreateNewLayerComp.
     */
    private ArrayList<String> m_BuhinClassNameList;

    /**
     * Text that fills the save dialog. loadUPB sets it to the loaded name with its suffix; save
     * and import leave it unchanged.
     */
    private String m_OpenedFileName = "new_file";
    private Uri m_ExportedPngUri = null; // the media index address of the last PNG export


    /**
     * Private file that loadSettings reads line by line and saveSettings rewrites whole. It has no
     * board suffix, so GetInternalFileList never lists it.
     */
    private static final String FILE_NAME_SETTING = "settings_oji";
    private final int NUM_BUTTON_TB_EDIT = 2;
    public MyValue_String m_ToolbarPos;
    public MyValue_String m_ToolbarColor;
    /**
     * Last help text stored with set_old_id true. It is restored after leaving perspective view or
     * closing help. While it is 0, SetTopHelpBar ignores the restore and the text stays as it is.
     */
    private int m_OldMessageID = 0;
    private final int NUM_BUTTON_TB_COMMAND =7;
    /**
     * Request code of the document picker started from the menu; onActivityResult acts only on
     * this code.
     */
    private static final int CHOSE_FILE_UPB2_CODE = 1003;
    /**
     * Shared by several dialogs. Negative buttons call dismiss on it, so it refers to whichever
     * dialog was assigned last.
     */
    AlertDialog alertDialog; //アラートダイアログ


    /**
     * Reset in onCreate, so the first autosave waits a full interval after start instead of firing
     * on the first edit.
     */
    private long m_BeforeAutoSavedTime_msec = 0;
    /**
     * 3 × 60 × 1000 = 180000 ms, three minutes between autosaves.
     */
    private long m_AutoSaveInterval_msec = 3 * 60 * 1000; // ms
    /**
     * Autosave names are this prefix plus getNowDate() plus the ".upb2" that save_upb appends.
     * DeleteAllAutoSavedFiles recognises them by the prefix and the exact length.
     */
    private static final String m_AutoSaveFileHeader = "AutoSave_";
    /**
     * Set to the activity in onCreate and returned by getContext; used for dp conversion, the
     * popup theme and the list adapter.
     */
    private static Context mContext;
    /**
     * Rule: 0 <= m_UndoPos <= size. Entries below m_UndoPos have been applied and can be undone;
     * entries from m_UndoPos up can be redone.
     */
    private ArrayList<UndoUPB> m_UndoList = new ArrayList<UndoUPB>();
    private int m_UndoPos = 0;

    public GamenNow GetGamenNow() { return m_GamenNow; }
    /**
     * Sides used both to place toolbars (SetToolbarPosition) and to choose relative rules
     * (SetViewPosition).
     */
    private enum PosToolbar
    {
        TOP,
        BOTTOM,
        LEFT,
        RIGHT,

    }; // PosToolbar

    /**
     * Returns null until onCreate has run once; the static field then keeps the latest activity.
     */
    public static Context getContext() {
        return mContext;
    }

    // Undo
    private void ClearUndoRedo() {
        // Drops both the undoable and the redoable entries. Load, new file and board apply call
        // it, since the entries refer to the board being replaced.
        m_UndoList.clear();
        m_UndoPos = 0;
    }

    /**
     * Records a finished edit. Any redo tail is discarded first: with size 5 and pos 3, indices 4
     * and 3 are removed, the new entry is added, and size and pos both become 4. An entry whose
     * NeedUndo() is false is ignored, and the redo tail is then kept.
     */
    public void AddUndo(UndoUPB undo) {
        Log.d("XXXX", "AddUndo前 : pos=" + m_UndoPos + ", size=" + m_UndoList.size());

        if ( ! undo.NeedUndo()) {
            Log.d("XXXX", "AddUndo追加せず : pos=" + m_UndoPos + ", size=" + m_UndoList.size());
            return;
        }

        // Counting down from the end removes the tail without shifting the indices still to be
        // visited.
        for (int i = m_UndoList.size()-1; m_UndoPos <= i; i--) {
            m_UndoList.remove(i);
        }

        m_UndoList.add(undo);
        m_UndoPos = m_UndoList.size();
        Log.d("XXXX", "AddUndo後 : pos=" + m_UndoPos + ", size=" + m_UndoList.size());

        // Toolbars are refreshed first so the undo and redo icons show the new position; the
        // autosave check runs after each recorded edit.
        KousinToolbar_All();
        AutoSave();
    }
    /**
     * Reverts the entry just below m_UndoPos, then moves the position down one step. With pos 0
     * nothing happens. Any exception clears the whole history instead of leaving the position on
     * the failed entry.
     */
    private void Undo() {
        try {
            if (1 <= m_UndoPos) {
                m_UndoList.get(m_UndoPos-1).Undo();
                m_UndoPos--;
                KoushinAll();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            ClearUndoRedo();
        }
    }
    /**
     * Reapplies the entry at m_UndoPos, then moves the position up; when pos equals size there is
     * nothing to redo.
     */
    private void Redo() {
        try {
            if (m_UndoPos <= m_UndoList.size()-1) {
                m_UndoList.get(m_UndoPos).Redo();
                Log.d("XXXX", m_UndoList.get(m_UndoPos).Log());
                m_UndoPos++;
                KoushinAll();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            ClearUndoRedo();
        }
    }
    /**
     * The order matters: the renderer rebuilds its geometry and wire connections first, so the
     * list, the toolbars and the requested frame read the updated state.
     */
    private void KoushinAll() {
        m_renderer.NeedReCreate_All();
        m_renderer.CheckWireConnection_All();
        KousinLayoutGr_BuhinList();
        KousinToolbar_All();
        m_OGLview.requestRender();
    }

    // AutoSave
    private void AutoSave() {
        // Runs only from AddUndo, so idle time without edits never saves. Example: last save at t,
        // next edit at t + 200000 ms, and 200000 >= 180000, so it saves and restarts the clock. It
        // uses the save overload without the overwrite prompt.
        long elapsed = System.currentTimeMillis() - m_BeforeAutoSavedTime_msec;
        if (m_AutoSaveInterval_msec <= elapsed) {
            save_upb(m_AutoSaveFileHeader + getNowDate());
            m_BeforeAutoSavedTime_msec = System.currentTimeMillis();
        }
    }
    /**
     * A new formatter each call, with the default locale and time zone. For a four-digit year the
     * pattern yields 19 characters, which DeleteAllAutoSavedFiles relies on.
     */
    public static String getNowDate(){
        final DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final Date date = new Date(System.currentTimeMillis());
        return df.format(date);
    }
    /**
     * Deletes only files that carry the autosave prefix and whose name, without suffix, has the
     * autosave length. The prefix is 9 characters plus 19 for the date, so LEN is 28. A name like
     * "AutoSave_notes.upb2" gives 14 and is kept. The first failed delete throws, so files already
     * deleted stay deleted and no toast appears.
     */
    private void DeleteAllAutoSavedFiles() throws TgbrExeption {

        String[] arr = GetInternalFileList();
        final int LEN = (m_AutoSaveFileHeader + getNowDate()).length();
        int filename2_len ;
        String msg = getString(R.string.msg_deleted_list) + "\n";
        for (int i = 0; i<arr.length; i++) {
            String filename = arr[i];
            filename2_len = filename.length();
            if (filename.endsWith(KAKUCHOUSI_UPB)) {
                filename2_len -= KAKUCHOUSI_UPB.length();
            }
            else if (filename.endsWith(KAKUCHOUSI_UPB2)) {
                filename2_len -= KAKUCHOUSI_UPB2.length();
            }
            else {
                continue;
            }

            if (filename.startsWith(m_AutoSaveFileHeader) && LEN == filename2_len) {
                if (! deleteFile(filename))  throw new TgbrExeption(99, "ファイル削除失敗");
                msg += "\n" + filename;
            }
        }

        toastMake(msg);
    } // DeleteAllAutoSavedFiles

    /**
     * Settings and theme are applied before super.onCreate, because a theme set later does not
     * restyle views that are already inflated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Setting
        loadSettings();
        ChangeTheme(m_ToolbarColor);

        super.onCreate(savedInstanceState);

        mContext = this;

        // レンダラー作成
        m_renderer = new ToglRendererUPB();
        m_renderer.SetMainActivity(this);

        // Admob
        MobileAds.initialize(getApplicationContext(), getString(R.string.admob_apri_id));

        m_renderer.InitForChangeActivityLayout();

        setContentView(R.layout.activity_main);

        // Viewを作成
        m_OGLview = (ToglView2) findViewById(R.id.glview);
        // setRenderer must come before setRenderMode, which GLSurfaceView allows only after a
        // renderer is set.
        m_OGLview.setRenderer(m_renderer);
        m_OGLview.setMainActivity(this);
        // Render the view only when there is a change in the drawing data
        m_OGLview.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // admob
        MobileAds.initialize(this,  new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
        }});


        // for Interstitial
        m_interstitialAd = new InterstitialAd(this);
        m_interstitialAd.setAdUnitId(getString(R.string.admob_ad_id_insti));
        loadInterstitial(m_InstiAd_View);
        m_interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() { Log.d("XXXX", "onAdLoaded()"); }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // getErrorReason turns the code into a name, or "" for codes it does not list.
                String message = String.format("onAdFailedToLoad (%s)", getErrorReason(errorCode));
                Log.d("XXXX", "onAdFailedToLoad()" + message);
            }
            @Override
            public void onAdOpened() { Log.d("XXXX", "onAdOpened()"); }
            @Override
            public void onAdLeftApplication() { Log.d("XXXX", ""); }
            @Override
            public void onAdClosed() { Log.d("XXXX", "onAdClosed()");
                loadInterstitial(m_InstiAd_View);
            }
        });

        //Viewを設置
        RestartAdView(R.id.adView);

        //-------- Viewの設定

        m_BuhinClassNameList = new ArrayList<String >();
        // Built before CreateLayoutGr_PartsCreate, which creates one form per entry, in this
        // order.
        m_BuhinClassNameList.add(TgbrLayerComp_Capacitor.class.getName()); // 01
        m_BuhinClassNameList.add(TgbrLayerComp_CustomIC.class.getName()); // 02
        m_BuhinClassNameList.add(TgbrLayerComp_Header.class.getName()); // 03
        m_BuhinClassNameList.add(TgbrLayerComp_Resistance.class.getName()); // 04
        m_BuhinClassNameList.add(TgbrLayerComp_Diode.class.getName()); // 05
        m_BuhinClassNameList.add(TgbrLayerComp_Hole.class.getName()); // 06
        m_BuhinClassNameList.add(TgbrLayerComp_IC.class.getName()); // 07
        m_BuhinClassNameList.add(TgbrLayerComp_LED.class.getName()); // 08
        m_BuhinClassNameList.add(TgbrLayerComp_Regulator.class.getName()); // 09
        m_BuhinClassNameList.add(TgbrLayerComp_Transistor.class.getName()); // 10
        m_BuhinClassNameList.add(TgbrLayerComp_VerRegister.class.getName()); // 11
        m_BuhinClassNameList.add(TgbrLayerComp_Battery.class.getName()); // 12
        m_BuhinClassNameList.add(TgbrLayerComp_DenkaiAl.class.getName()); // 13


        // Each panel gets its listeners once here. setGamen_Main comes after all of them because
        // it refreshes the toolbars, which need those views and the renderer's modes.
        CreateLayoutGr_SelectedComponent();
        CreateLayoutGr_CommandBar();
        CreateLayoutGr_View();
        CreateLayoutGr_Edit();
        CreateLayoutGr_PartsCreate();
        CreateLayoutGr_EditUPB_Window();
        CreateLayoutGr_Help();


        // スワイプ操作を無効化
        TouchMukou_onCreate(R.id.lay_adview);
        TouchMukou_onCreate(R.id.lay_gr_upb);
        TouchMukou_onCreate(R.id.txt_title_top);

        // 自動保存
        m_BeforeAutoSavedTime_msec = System.currentTimeMillis();


        //表示状態を設定
        setGamen_Main(false);

        // public storage access permission check
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    1000);
        }
    } // onCreate(Bundle savedInstanceState)

    /**
     * Loads a banner into the given AdView; the request registers the device id from resources as
     * a test device.
     */
    private void RestartAdView(int admob_view_id) {
        AdView adView = (AdView)findViewById(admob_view_id);
        AdRequest adRequest_Admob = new AdRequest.Builder().addTestDevice( getString(R.string.admob_jikki_id) ).build();
        adView.loadAd(adRequest_Admob);
    }

    /**
     * Maps the stored colour name to a style with setTheme. A null setting returns without action.
     * An unrecognised name throws inside the try, and the catch calls Tekiseika_Parameters on the
     * setting, leaving the current theme as it is.
     */
    private void ChangeTheme(MyValue_String str_color) {
        if (str_color == null) return;

        try {
            String color = str_color.getValue();
            if       (color.equals("Gray")) {
                setTheme(R.style.AppTheme_gray);
            }
            else if (color.equals("Red")) {
                setTheme(R.style.AppTheme_red);
            }
            else if (color.equals("Green")) {
                setTheme(R.style.AppTheme_green);
            }
            else if (color.equals("Blue")) {
                setTheme(R.style.AppTheme_blue);
            }
            else if (color.equals("Dark Red")) {
                setTheme(R.style.AppTheme_DarkRed);
            }
            else if (color.equals("Dark Green")) {
                setTheme(R.style.AppTheme_DarkGreen);
            }
            else if (color.equals("Dark Blue")) {
                setTheme(R.style.AppTheme_DarkBlue);
            }

            else if (color.equals("High Contrast B/G")) {
                setTheme(R.style.AppTheme_hc_BG);
            }
            else if (color.equals("High Contrast B/W")) {
                setTheme(R.style.AppTheme_hc_BW);
            }
            else if (color.equals("High Contrast W")) {
                setTheme(R.style.AppTheme_hc_W);
            }

            else {
                throw new TgbrExeption(99, "ChangeTheme Error : str_color = " + color);
            }
        }

        catch (Exception e) {
            e.printStackTrace();
            str_color.Tekiseika_Parameters();
        }
    }

    /**
     * pt_only true enters COMPORNENT_MOVING, false enters MAIN_WIRING. The help bar follows the
     * renderer's wiring mode; when no case matches, the text is not changed.
     */
    private void setGamen_Main(boolean pt_only)
    {

        if (pt_only) {
            m_GamenNow = GamenNow.COMPORNENT_MOVING;
        } else {
            m_GamenNow = GamenNow.MAIN_WIRING;
        }


        if (m_GamenNow == GamenNow.MAIN_WIRING && m_renderer.WiringModeIs_Add_CoverdWire()) {
            SetTopHelpBar(R.string.help_add_covered_wire, true);
        } else if (m_GamenNow == GamenNow.MAIN_WIRING && m_renderer.WiringModeIs_Add_NonCoverdWire()) {
            SetTopHelpBar(R.string.help_add_non_covered_wire, true);
        } else if (m_GamenNow == GamenNow.MAIN_WIRING && m_renderer.WiringModeIs_Delete()) {
            SetTopHelpBar(R.string.help_delete_wire, true);
        } else if (m_GamenNow == GamenNow.COMPORNENT_MOVING) {
            SetTopHelpBar(R.string.help_edit_parts, true);

        }


        View gl_view = findViewById(R.id.glview);
        View lay_parts_create = findViewById(R.id.lay_gr_parts_create);
        View lay_upb = findViewById(R.id.lay_gr_upb);
        RelativeLayout lay_command = (RelativeLayout) findViewById(R.id.lay_gr_command);
        RelativeLayout lay_selected_ic = (RelativeLayout) findViewById(R.id.lay_gr_selected_ic);
        RelativeLayout lay_view = (RelativeLayout) findViewById(R.id.lay_gr_view);
        RelativeLayout lay_edit = (RelativeLayout) findViewById(R.id.lay_gr_edit);
        RelativeLayout lay_adview = (RelativeLayout) findViewById(R.id.lay_adview);
        RelativeLayout lay_buhin_list = (RelativeLayout) findViewById(R.id.lay_gr_buhin_list);

        // ツールバーの向き
        if        (m_ToolbarPos.getValue().equals("Bottom")) {
            SetToolbarPosition(lay_command,R.id.ll_cmd, PosToolbar.BOTTOM, (int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_COMMAND);
            SetToolbarPosition(lay_selected_ic, R.id.ll_selected_ic,     PosToolbar.RIGHT, (int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_SEL_IC);
            SetToolbarPosition(lay_view, R.id.ll_view,     PosToolbar.LEFT, (int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_VIEW);
            SetToolbarPosition(lay_edit, R.id.ll_edit,     PosToolbar.TOP, (int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_EDIT);

        } else if (m_ToolbarPos.getValue().equals("Top")) {
            SetToolbarPosition(lay_command,R.id.ll_cmd, PosToolbar.TOP, (int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_COMMAND);
            SetToolbarPosition(lay_selected_ic, R.id.ll_selected_ic,     PosToolbar.RIGHT, (int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_SEL_IC);
            SetToolbarPosition(lay_view, R.id.ll_view,     PosToolbar.LEFT, (int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_VIEW);
            SetToolbarPosition(lay_edit, R.id.ll_edit,     PosToolbar.BOTTOM, (int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_EDIT);

        } else if (m_ToolbarPos.getValue().equals("Right")) {
            SetToolbarPosition(lay_command, R.id.ll_cmd,     PosToolbar.RIGHT, (int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_COMMAND);
            SetToolbarPosition(lay_selected_ic, R.id.ll_selected_ic,     PosToolbar.BOTTOM, (int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_SEL_IC);
            SetToolbarPosition(lay_view, R.id.ll_view,     PosToolbar.LEFT, (int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_VIEW);
            SetToolbarPosition(lay_edit, R.id.ll_edit,     PosToolbar.TOP, (int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_EDIT);

        } else if (m_ToolbarPos.getValue().equals("Left")) {
            SetToolbarPosition(lay_command,R.id.ll_cmd, PosToolbar.LEFT, (int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_COMMAND);
            SetToolbarPosition(lay_selected_ic, R.id.ll_selected_ic,     PosToolbar.BOTTOM, (int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_SEL_IC);
            SetToolbarPosition(lay_view, R.id.ll_view,     PosToolbar.RIGHT, (int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_VIEW);
            SetToolbarPosition(lay_edit, R.id.ll_edit,     PosToolbar.TOP, (int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_EDIT);


        }

        // 表示・非表示
        gl_view.setVisibility(View.VISIBLE);
        lay_parts_create.setVisibility(View.GONE);
        lay_upb.setVisibility(View.GONE);
        lay_command.setVisibility(View.VISIBLE);
        // Hidden here, but KousinToolbar_All then shows it again when a component is selected in
        // COMPORNENT_MOVING, because it sets the visibility of the same view.
        lay_selected_ic.setVisibility(View.GONE);
        lay_view.setVisibility(View.VISIBLE);
        lay_edit.setVisibility(View.VISIBLE);
        lay_adview.setVisibility(View.VISIBLE);
        lay_buhin_list.setVisibility(View.GONE);

        KousinToolbar_All();

        m_OGLview.requestRender();

    } // private void setGamen_Main(boolean pt_only)

    /**
     * Rounds half up. For example, 50 dp at density 2.75 gives 137.5 + 0.5 = 138 px.
     */
    public static int convertDpToPx(Context context, int dp){
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }

    /**
     * Clears every placement rule of the layout id, then places it relative to id2 by pos1 and
     * relative to id3 by pos2. A negative id skips that rule, and RIGHT and LEFT mean to the right
     * or left of the anchor. Example: in "Top" mode the parts panel goes BELOW lay_gr_command, and
     * -1 skips the second anchor.
     */
    private void SetViewPosition(int id, PosToolbar pos1, int id2, PosToolbar pos2,
                                 int id3) {
        try {
            RelativeLayout ll = (RelativeLayout) findViewById(id);
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) ll.getLayoutParams();

            //Layout position
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            layoutParam.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            layoutParam.addRule(RelativeLayout.ABOVE, 0);
            layoutParam.addRule(RelativeLayout.BELOW, 0);
            layoutParam.addRule(RelativeLayout.LEFT_OF, 0);
            layoutParam.addRule(RelativeLayout.RIGHT_OF, 0);

            if (0 <= id2) {
                switch (pos1) {
                    case TOP:
                        layoutParam.addRule(RelativeLayout.ABOVE, id2);
                        break;

                    case BOTTOM:
                        layoutParam.addRule(RelativeLayout.BELOW, id2);
                        break;

                    case RIGHT:
                        layoutParam.addRule(RelativeLayout.RIGHT_OF, id2);
                        break;

                    case LEFT:
                        layoutParam.addRule(RelativeLayout.LEFT_OF, id2);
                        break;

                    default:
                        throw new TgbrExeption(99, "不明な Toolbr ポジション pos2");
                }
            }

            if (0 <= id3) {
                switch (pos2) {
                    case TOP:
                        layoutParam.addRule(RelativeLayout.ABOVE, id3);
                        break;

                    case BOTTOM:
                        layoutParam.addRule(RelativeLayout.BELOW, id3);
                        break;

                    case RIGHT:
                        layoutParam.addRule(RelativeLayout.RIGHT_OF, id3);
                        break;

                    case LEFT:
                        layoutParam.addRule(RelativeLayout.LEFT_OF, id3);
                        break;

                    default:
                        throw new TgbrExeption(99, "不明な Toolbr ポジション pos2");
                }
            }

            ll.setLayoutParams(layoutParam);
        }

        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Anchors the bar and sizes its inner LinearLayout. TOP goes below the ad bar and BOTTOM above
     * lay_gr_dumy, both centred and horizontal; LEFT and RIGHT hug that parent edge, centred and
     * vertical. Example: TOP with size 50 and 7 buttons at density 2 makes the bar 100 px high and
     * 700 px wide. Errors are printed and the layout is left partly updated.
     */
    private void SetToolbarPosition(View view, int ll_id, PosToolbar pos, int size,
                                    int num_button) {
        try {
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) view.getLayoutParams();
            LinearLayout ll = (LinearLayout) view.findViewById(ll_id);

            //Layout position
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            layoutParam.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            layoutParam.addRule(RelativeLayout.ABOVE, 0);
            layoutParam.addRule(RelativeLayout.BELOW, 0);
            layoutParam.addRule(RelativeLayout.LEFT_OF, 0);
            layoutParam.addRule(RelativeLayout.RIGHT_OF, 0);

            int h, w;
            switch (pos) {
                case TOP:
                    layoutParam.addRule(RelativeLayout.BELOW, R.id.lay_adview);
                    layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    ll.setOrientation(LinearLayout.HORIZONTAL);

                    h = convertDpToPx(getContext(), size); // Y
                    w = convertDpToPx(getContext(), size * num_button); // X
                    break;

                case BOTTOM:
                    layoutParam.addRule(RelativeLayout.ABOVE, R.id.lay_gr_dumy);
                    layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    ll.setOrientation(LinearLayout.HORIZONTAL);

                    h = convertDpToPx(getContext(), size); // Y
                    w = convertDpToPx(getContext(), size * num_button); // X

                    break;

                case RIGHT:
                    layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
                    ll.setOrientation(LinearLayout.VERTICAL);

                    h = convertDpToPx(getContext(), size * num_button); // Y
                    w = convertDpToPx(getContext(), size); // X

                    break;

                case LEFT:
                    layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
                    ll.setOrientation(LinearLayout.VERTICAL);

                    h = convertDpToPx(getContext(),  size * num_button); // Y
                    w = convertDpToPx(getContext(), size); // X

                    break;

                default:
                    throw new TgbrExeption(99, "不明な Toolbr ポジション");
            }

            // The inner layout gets the computed size, and the outer view gets the rules; both
            // must be set again for the change to take effect.
            ViewGroup.LayoutParams lp = ll.getLayoutParams();
            lp.height = h;
            lp.width = w;
            ll.setLayoutParams(lp);

            view.setLayoutParams(layoutParam);
        }

        catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns at once when already on this screen, so repeated taps neither reset the forms nor
     * roll for another ad. The GL view is hidden while the parts forms are shown.
     */
    private void setGamen_PartsCreate() {
        if (m_GamenNow == GamenNow.COMPORNENT_CREATING) return;

        m_GamenNow = GamenNow.COMPORNENT_CREATING;
        SetTopHelpBar(R.string.help_create_parts, true);


        // Resets renderer layout state before the screen changes.
        m_renderer.InitForChangeActivityLayout();

        //インタースティシャル広告
        showInterstitial(m_InstiAd_View, m_InstiAd_Interval);

        View gl_view        = findViewById(R.id.glview);
        RelativeLayout lay_parts_create = (RelativeLayout)     findViewById(R.id.lay_gr_parts_create);
        RelativeLayout lay_upb = (RelativeLayout)     findViewById(R.id.lay_gr_upb);
        RelativeLayout lay_command = (RelativeLayout)     findViewById(R.id.lay_gr_command);
        RelativeLayout lay_selected_ic = (RelativeLayout)     findViewById(R.id.lay_gr_selected_ic);
        RelativeLayout lay_view = (RelativeLayout)     findViewById(R.id.lay_gr_view);
        RelativeLayout lay_edit = (RelativeLayout)     findViewById(R.id.lay_gr_edit);
        RelativeLayout lay_adview = (RelativeLayout)     findViewById(R.id.lay_adview);
        RelativeLayout lay_buhin_list = (RelativeLayout)     findViewById(R.id.lay_gr_buhin_list);

        // ツールバーの向き
        if        (m_ToolbarPos.getValue().equals("Bottom")) {
            SetToolbarPosition(lay_command,R.id.ll_cmd, PosToolbar.BOTTOM,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_COMMAND);
            SetToolbarPosition(lay_selected_ic, R.id.ll_selected_ic,     PosToolbar.RIGHT,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_SEL_IC);
            SetToolbarPosition(lay_view, R.id.ll_view,     PosToolbar.LEFT,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_VIEW);
            SetToolbarPosition(lay_edit, R.id.ll_edit,     PosToolbar.TOP,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_EDIT);
            SetViewPosition(R.id.lay_gr_parts_create, PosToolbar.TOP, R.id.lay_gr_command,PosToolbar.BOTTOM, R.id.lay_adview);

        } else if (m_ToolbarPos.getValue().equals("Top")) {
            SetToolbarPosition(lay_command,R.id.ll_cmd, PosToolbar.TOP,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_COMMAND);
            SetToolbarPosition(lay_selected_ic, R.id.ll_selected_ic,    PosToolbar.RIGHT,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_SEL_IC);
            SetToolbarPosition(lay_view, R.id.ll_view,     PosToolbar.LEFT,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_VIEW);
            SetToolbarPosition(lay_edit, R.id.ll_edit,     PosToolbar.BOTTOM,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_EDIT);
            SetViewPosition(R.id.lay_gr_parts_create,  PosToolbar.BOTTOM,R.id.lay_gr_command, PosToolbar.TOP, -1);

        } else if (m_ToolbarPos.getValue().equals("Right")) {
            SetToolbarPosition(lay_command, R.id.ll_cmd,     PosToolbar.RIGHT,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_COMMAND);
            SetToolbarPosition(lay_selected_ic, R.id.ll_selected_ic,     PosToolbar.BOTTOM,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_SEL_IC);
            SetToolbarPosition(lay_view, R.id.ll_view,     PosToolbar.LEFT,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_VIEW);
            SetToolbarPosition(lay_edit, R.id.ll_edit,     PosToolbar.TOP,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_EDIT);
            SetViewPosition(R.id.lay_gr_parts_create,   PosToolbar.LEFT, R.id.lay_gr_command,PosToolbar.BOTTOM ,R.id.lay_adview);

        } else if (m_ToolbarPos.getValue().equals("Left")) {
            SetToolbarPosition(lay_command, R.id.ll_cmd,     PosToolbar.LEFT,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_COMMAND);
            SetToolbarPosition(lay_selected_ic, R.id.ll_selected_ic,     PosToolbar.BOTTOM,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_SEL_IC);
            SetToolbarPosition(lay_view, R.id.ll_view,     PosToolbar.RIGHT,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_VIEW);
            SetToolbarPosition(lay_edit, R.id.ll_edit,     PosToolbar.TOP,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_EDIT);
            SetViewPosition(R.id.lay_gr_parts_create,   PosToolbar.RIGHT, R.id.lay_gr_command,PosToolbar.BOTTOM,R.id.lay_adview );

        }

        // 表示・非表示
        gl_view.setVisibility(View.GONE);
        lay_parts_create.setVisibility(View.VISIBLE);
        lay_upb.setVisibility(View.GONE);
        lay_command.setVisibility(View.VISIBLE);
        lay_selected_ic.setVisibility(View.GONE);
        lay_view.setVisibility(View.GONE);
        lay_edit.setVisibility(View.GONE);
        lay_adview.setVisibility(View.VISIBLE);
        lay_buhin_list.setVisibility(View.GONE);

        // Refills each form's name field with the next default name, so names stay current after
        // components were added.
        for (int i = 0; i < m_BuhinClassNameList.size(); i++) {
            SetPartsCreateView_NewLayerName(m_BuhinClassNameList.get(i));
        }

        KousinToolbar_All();

        m_OGLview.requestRender();

    } // private void setGamen_PartsCreate()

    /**
     * Refuses with a toast while GetNumBuhinLayer reports none, so an empty list screen is never
     * entered.
     */
    private void setGamen_BuhinList() {

        if (m_renderer.GetNumBuhinLayer() <= 0) {
            toastMake(R.string.no_buhin);
            return;
        }

        if (m_GamenNow == GamenNow.BUHIN_LIST) return;

        // Assigned before KousinLayoutGr_BuhinList runs, which fills the adapter only in
        // BUHIN_LIST.
        m_GamenNow = GamenNow.BUHIN_LIST;
        SetTopHelpBar(R.string.help_bom, true);

        View gl_view        = findViewById(R.id.glview);
        RelativeLayout lay_parts_create = (RelativeLayout)     findViewById(R.id.lay_gr_parts_create);
        RelativeLayout lay_upb = (RelativeLayout)     findViewById(R.id.lay_gr_upb);
        RelativeLayout lay_command = (RelativeLayout)     findViewById(R.id.lay_gr_command);
        RelativeLayout lay_selected_ic = (RelativeLayout)     findViewById(R.id.lay_gr_selected_ic);
        RelativeLayout lay_view = (RelativeLayout)     findViewById(R.id.lay_gr_view);
        RelativeLayout lay_edit = (RelativeLayout)     findViewById(R.id.lay_gr_edit);
        RelativeLayout lay_adview = (RelativeLayout)     findViewById(R.id.lay_adview);
        RelativeLayout lay_buhin_list = (RelativeLayout)     findViewById(R.id.lay_gr_buhin_list);

        // ツールバーの向き
        if        (m_ToolbarPos.getValue().equals("Bottom")) {
            SetToolbarPosition(lay_command,R.id.ll_cmd, PosToolbar.BOTTOM,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_COMMAND);
            SetToolbarPosition(lay_selected_ic, R.id.ll_selected_ic,     PosToolbar.RIGHT,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_SEL_IC);
            SetToolbarPosition(lay_view, R.id.ll_view,     PosToolbar.LEFT,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_VIEW);
            SetToolbarPosition(lay_edit, R.id.ll_edit,     PosToolbar.TOP,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_EDIT);
            SetViewPosition(R.id.lay_gr_buhin_list, PosToolbar.TOP, R.id.lay_gr_command,PosToolbar.BOTTOM ,R.id.lay_adview);

        } else if (m_ToolbarPos.getValue().equals("Top")) {
            SetToolbarPosition(lay_command,R.id.ll_cmd, PosToolbar.TOP,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_COMMAND);
            SetToolbarPosition(lay_selected_ic, R.id.ll_selected_ic,    PosToolbar.RIGHT,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_SEL_IC);
            SetToolbarPosition(lay_view, R.id.ll_view,     PosToolbar.LEFT,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_VIEW);
            SetToolbarPosition(lay_edit, R.id.ll_edit,     PosToolbar.BOTTOM,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_EDIT);
            SetViewPosition(R.id.lay_gr_buhin_list,  PosToolbar.BOTTOM,R.id.lay_gr_command, PosToolbar.BOTTOM ,R.id.lay_adview );

        } else if (m_ToolbarPos.getValue().equals("Right")) {
            SetToolbarPosition(lay_command, R.id.ll_cmd,     PosToolbar.RIGHT,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_COMMAND);
            SetToolbarPosition(lay_selected_ic, R.id.ll_selected_ic,     PosToolbar.BOTTOM,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_SEL_IC);
            SetToolbarPosition(lay_view, R.id.ll_view,     PosToolbar.LEFT,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_VIEW);
            SetToolbarPosition(lay_edit, R.id.ll_edit,     PosToolbar.TOP,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_EDIT);
            SetViewPosition(R.id.lay_gr_buhin_list,   PosToolbar.LEFT, R.id.lay_gr_command,PosToolbar.BOTTOM ,R.id.lay_adview );

        } else if (m_ToolbarPos.getValue().equals("Left")) {
            SetToolbarPosition(lay_command, R.id.ll_cmd,     PosToolbar.LEFT,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_COMMAND);
            SetToolbarPosition(lay_selected_ic, R.id.ll_selected_ic,     PosToolbar.BOTTOM,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_SEL_IC);
            SetToolbarPosition(lay_view, R.id.ll_view,     PosToolbar.RIGHT,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_VIEW);
            SetToolbarPosition(lay_edit, R.id.ll_edit,     PosToolbar.TOP,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_EDIT);
            SetViewPosition(R.id.lay_gr_buhin_list,   PosToolbar.RIGHT, R.id.lay_gr_command,PosToolbar.BOTTOM ,R.id.lay_adview);

        }

        // 表示・非表示
        gl_view.setVisibility(View.GONE);
        lay_parts_create.setVisibility(View.GONE);
        lay_upb.setVisibility(View.GONE);
        lay_command.setVisibility(View.VISIBLE);
        lay_selected_ic.setVisibility(View.GONE);
        lay_view.setVisibility(View.GONE);
        lay_edit.setVisibility(View.GONE);
        lay_adview.setVisibility(View.VISIBLE);
        lay_buhin_list.setVisibility(View.VISIBLE);

        KousinLayoutGr_BuhinList();

        KousinToolbar_All();

        m_OGLview.requestRender();
    } // private void setGamen_BuhinList()

    /**
     * Unlike the other screen switches it has no early return, so each call reloads the board
     * values into the panel views and re-rolls the ad. The GL view stays visible beside the panel.
     */
    private void setGamen_UPBSetting() {

        // for Interstitial
        showInterstitial(m_InstiAd_View, m_InstiAd_Interval);

        m_GamenNow = GamenNow.UPB_CREATOR;
        SetTopHelpBar(R.string.help_board_setting, true);

        // Fills the board settings views from the renderer's current board before the sub-panel
        // for its type is chosen.
        m_renderer.SetUPBValueToView(null);

        //UPB種類による分岐
        ShowViewOfUPBType(m_renderer.GetUPBtype());

        m_renderer.InitForChangeActivityLayout();

        View gl_view        = findViewById(R.id.glview);
        View lay_parts_create = findViewById(R.id.lay_gr_parts_create);
        View lay_upb = findViewById(R.id.lay_gr_upb);
        RelativeLayout lay_command = (RelativeLayout)     findViewById(R.id.lay_gr_command);
        RelativeLayout lay_selected_ic = (RelativeLayout)     findViewById(R.id.lay_gr_selected_ic);
        RelativeLayout lay_view = (RelativeLayout)     findViewById(R.id.lay_gr_view);
        RelativeLayout lay_edit = (RelativeLayout)     findViewById(R.id.lay_gr_edit);
        RelativeLayout lay_adview = (RelativeLayout)     findViewById(R.id.lay_adview);
        RelativeLayout lay_buhin_list = (RelativeLayout)     findViewById(R.id.lay_gr_buhin_list);

        // ツールバーの向き
        if        (m_ToolbarPos.getValue().equals("Bottom")) {
            SetToolbarPosition(lay_command,R.id.ll_cmd, PosToolbar.BOTTOM,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_COMMAND);
            SetToolbarPosition(lay_selected_ic, R.id.ll_selected_ic,     PosToolbar.RIGHT,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_SEL_IC);
            SetToolbarPosition(lay_view, R.id.ll_view,     PosToolbar.LEFT,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_VIEW);
            SetToolbarPosition(lay_edit, R.id.ll_edit,     PosToolbar.TOP,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_EDIT);
            SetViewPosition(R.id.lay_gr_upb, PosToolbar.TOP, R.id.lay_gr_command,PosToolbar.BOTTOM ,-1);

        } else if (m_ToolbarPos.getValue().equals("Top")) {
            SetToolbarPosition(lay_command,R.id.ll_cmd, PosToolbar.TOP,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_COMMAND);
            SetToolbarPosition(lay_selected_ic, R.id.ll_selected_ic,    PosToolbar.RIGHT,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_SEL_IC);
            SetToolbarPosition(lay_view, R.id.ll_view,     PosToolbar.LEFT,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_VIEW);
            SetToolbarPosition(lay_edit, R.id.ll_edit,     PosToolbar.BOTTOM,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_EDIT);
            SetViewPosition(R.id.lay_gr_upb,  PosToolbar.TOP,R.id.lay_gr_dumy, PosToolbar.TOP, -1 );

        } else if (m_ToolbarPos.getValue().equals("Right")) {
            SetToolbarPosition(lay_command, R.id.ll_cmd,     PosToolbar.RIGHT,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_COMMAND);
            SetToolbarPosition(lay_selected_ic, R.id.ll_selected_ic,     PosToolbar.BOTTOM,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_SEL_IC);
            SetToolbarPosition(lay_view, R.id.ll_view,     PosToolbar.LEFT,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_VIEW);
            SetToolbarPosition(lay_edit, R.id.ll_edit,     PosToolbar.TOP,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_EDIT);
            SetViewPosition(R.id.lay_gr_upb,   PosToolbar.LEFT, R.id.lay_gr_command,PosToolbar.TOP,R.id.lay_gr_dumy);

        } else if (m_ToolbarPos.getValue().equals("Left")) {
            SetToolbarPosition(lay_command, R.id.ll_cmd,     PosToolbar.LEFT,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_COMMAND);
            SetToolbarPosition(lay_selected_ic, R.id.ll_selected_ic,     PosToolbar.BOTTOM,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_SEL_IC);
            SetToolbarPosition(lay_view, R.id.ll_view,     PosToolbar.RIGHT,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_VIEW);
            SetToolbarPosition(lay_edit, R.id.ll_edit,     PosToolbar.TOP,(int) m_ToolBarBtnSize.getValue(), NUM_BUTTON_TB_EDIT);
            SetViewPosition(R.id.lay_gr_upb,  PosToolbar.RIGHT,R.id.lay_gr_command,PosToolbar.TOP ,R.id.lay_gr_dumy);

        }

        // 表示・非表示
        gl_view.setVisibility(View.VISIBLE);
        lay_parts_create.setVisibility(View.GONE);
        lay_upb.setVisibility(View.VISIBLE);
        lay_command.setVisibility(View.VISIBLE);
        lay_selected_ic.setVisibility(View.GONE);
        lay_view.setVisibility(View.GONE);
        lay_edit.setVisibility(View.VISIBLE);
        lay_adview.setVisibility(View.VISIBLE);
        lay_buhin_list.setVisibility(View.GONE);

        // The state is no longer BUHIN_LIST, so this sets an empty adapter on the list.
        KousinLayoutGr_BuhinList();

        KousinToolbar_All();

        m_OGLview.requestRender();
    } // private void setGamen_UPBSetting()

    /**
     * Ids of 0 or less are ignored. set_old_id false shows a transient message, such as help or
     * the perspective hint, without replacing the one restored later.
     */
    private void SetTopHelpBar(int message_id, boolean set_old_id) {
        if (message_id <= 0) return;

        if (set_old_id) {
            m_OldMessageID = message_id;
        }
        TextView txt_title = (TextView) findViewById(R.id.txt_title_top);
        txt_title.setText(getString(message_id));

    } // private void SetTopHelpBar(int message_id, boolean set_old_id)

    /**
     * Wiring buttons set the renderer mode and then call setGamen_Main(false), which moves the
     * highlight. The move, new and settings buttons end wiring first. New and settings call
     * SetViewMode once when the camera is in PERSPECTIVE before switching screens.
     */
    private void CreateLayoutGr_CommandBar() {

        // CommandBar ViewID
        View view_cmd = findViewById(R.id.lay_gr_command);
        // Button<ImageButton>1 Add CoveredWire
        ImageButton img_button_ac_wire_cv =  (ImageButton) view_cmd.findViewById(R.id.img_btn_add_covered_wire);
        img_button_ac_wire_cv.setOnClickListener(new View.OnClickListener() {  public void onClick(View v) {
            m_renderer.SetWiringMode_Add_CoveredWire();
            setGamen_Main(false);
        }});

        // Button<ImageButton>2 Add Non-CoveredWire
        ImageButton img_button_ac_wire_ncv =  (ImageButton) view_cmd.findViewById(R.id.img_btn_add_noncovered_wire);
        img_button_ac_wire_ncv.setOnClickListener(new View.OnClickListener() {  public void onClick(View v) {
            m_renderer.SetWiringMode_Add_NonCoveredWire();
            setGamen_Main(false);
        }});

        // Button<ImageButton>3 Delete Wire
        ImageButton img_button_del_wire =  (ImageButton) view_cmd.findViewById(R.id.img_btn_del_wire);
        img_button_del_wire.setOnClickListener(new View.OnClickListener() {  public void onClick(View v) {
            m_renderer.SetWiringMode_Delete();
            setGamen_Main(false);
        }});

        // Button<ImageButton>4 Move IC
        ImageButton img_button_move =  (ImageButton) view_cmd.findViewById(R.id.img_btn_move_ic);
        img_button_move.setOnClickListener(new View.OnClickListener() {  public void onClick(View v) {
            m_renderer.EndWiringMode();
            setGamen_Main(true);
        }});

        // Button<ImageButton>5 New IC
        ImageButton img_button_new =  (ImageButton) view_cmd.findViewById(R.id.img_btn_new_ic);
        img_button_new.setOnClickListener(new View.OnClickListener() {  public void onClick(View v) {
            m_renderer.EndWiringMode();
            if (m_renderer.GetViewMode() == ToglCamera.VIEW_MODE.PERSPECTIVE)
                m_renderer.SetViewMode();
            setGamen_PartsCreate();
        }});

        // Button<ImageButton>6 Setting
        ImageButton img_button_cst =  (ImageButton) view_cmd.findViewById(R.id.img_btn_settings);
        img_button_cst.setOnClickListener(new View.OnClickListener() {  public void onClick(View v) {
            m_renderer.EndWiringMode();
            if (m_renderer.GetViewMode() == ToglCamera.VIEW_MODE.PERSPECTIVE)
                m_renderer.SetViewMode();
            setGamen_UPBSetting();
        }});

        // Button<ImageButton>7 Menu
        final ImageButton img_button_menu =  (ImageButton)view_cmd.findViewById(R.id.img_btn_menu);
        img_button_menu.setOnClickListener(new View.OnClickListener() {  public void onClick(View v) {

            // The popup's style comes from a themed context wrapper, which is why it is not built
            // on the activity directly.
            Context wanna_be_context = new ContextThemeWrapper(getContext(), R.style.PopupMenu);
            PopupMenu popup = new PopupMenu(wanna_be_context, img_button_menu);

            // PopupMenuのレイアウトをmenu.xmlを流用
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.menu_options_main, popup.getMenu());

            //表示
            popup.show();

            //リスナーをセット
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {

                    // Subitem
                    case R.id.menu_sub_new:
                        // newUPB only opens a confirmation dialog, so the screen switches to
                        // wiring before the user answers. The same holds for save and load below.
                        newUPB();
                        setGamen_Main(false);
                        break;

                    case R.id.menu_sub_rate:
                        MoveToPlayStore_UPB();
                        break;

                    case R.id.menu_sub_import_upb:
                        // The picker's answer comes back to onActivityResult with
                        // CHOSE_FILE_UPB2_CODE.
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("file/upb2");
                        startActivityForResult(intent, CHOSE_FILE_UPB2_CODE);
                        break;

                    case R.id.menu_sub_export_upb:
                        Dialog_exportUPB2();
                        break;

                    case R.id.menu_sub_export_png:
                        Dialog_exportPNG();
                        break;

                    case R.id.menu_sub_save:
                        Dialog_saveUPB();
                        setGamen_Main(false);
                        break;

                    case R.id.menu_sub_load:
                        Dialog_LoadUPB();
                        setGamen_Main(false);
                        break;

                    case R.id.menu_sub_delete:
                        Dialog_deleteUPB();
                        break;

                    case R.id.menu_sub_delete_aotosaved:
                        Dialog_deleteAutoSavedUPB();
                        break;

                    case R.id.menu_sub_bom:
                        setGamen_BuhinList();
                        break;

                    case R.id.menu_sub_help:
                        ShowHelp(true);
                        break;
                    case R.id.menu_sub_pp:
                        MoveToPrivacyPolicyWebPage();
                        break;
                    case R.id.menu_sub_settings:
                        Dialog_Settings();
                        break;

                    // Move to
                    case R.id.menu_to_playstore:
                        MoveToPlayStore_UPB();
                        break;
                    case R.id.menu_to_hp:
                        MoveToHomePage();
                        break;
                    case R.id.menu_to_gerberapp:
                        MoveToPlayStore_GerberViewer();
                        break;
                    } // switch (item.getItemId())

                    // Each item, listed or not, is reported as handled.
                    return true;
                } // onMenuItemClick
            }); // setOnMenuItemClickListener
        } // onClick(View v)
        }); // CommandBar.View_Command
    } // private void CreateLayoutGr_CommandBar()

    /**
     * true gives the accent background used as the "active" highlight; false gives the plain
     * background.
     */
    private void SetColor_ImageButton(ImageButton img_button, boolean status_color) {
        if (status_color) {
            img_button.setBackground(getDrawable(R.drawable.bk_accent));
        }
        else {
            img_button.setBackground(getDrawable(R.drawable.bk_non_accent));
        }
    } // private void SetColor_ImageButton(ImageButton img_button, boolean status_color)

    /**
     * Refreshes all five button groups from m_GamenNow, the renderer and the undo position; most
     * state changes end with this call.
     */
    public void KousinToolbar_All() {

        KousinToolBar_Commands();
        KousinToolBar_SelectedComponent();
        KousinToolBar_ViewSet();
        KousinToolBar_Edit();
        KousinToolBar_UpbEdit();


    } // public void KousinToolbar_All()

    /**
     * At most one command button lights up, the one matching the screen and, on the wiring screen,
     * the renderer's wiring mode. The menu button is never highlighted.
     */
    private void KousinToolBar_Commands() {
        // CommandBar ViewID
        View view_cmd = findViewById(R.id.lay_gr_command);

        // Button<ImageButton>1 Add CoveredWire
        ImageButton img_button_ac_wire_cv = (ImageButton) view_cmd.findViewById(R.id.img_btn_add_covered_wire);
        boolean state = (m_GamenNow == GamenNow.MAIN_WIRING) && m_renderer.WiringModeIs_Add_CoverdWire();
        SetColor_ImageButton(img_button_ac_wire_cv, state);

        // Button<ImageButton>2 Add Non-CoveredWire
        ImageButton img_button_ac_wire_ncv = (ImageButton) view_cmd.findViewById(R.id.img_btn_add_noncovered_wire);
        state = (m_GamenNow == GamenNow.MAIN_WIRING) && m_renderer.WiringModeIs_Add_NonCoverdWire();
        SetColor_ImageButton(img_button_ac_wire_ncv, state);

        // Button<ImageButton>3 Delete Wire
        ImageButton img_button_del_wire = (ImageButton) view_cmd.findViewById(R.id.img_btn_del_wire);
        state = (m_GamenNow == GamenNow.MAIN_WIRING) && m_renderer.WiringModeIs_Delete();
        SetColor_ImageButton(img_button_del_wire, state);

        // Button<ImageButton>4 Move IC
        ImageButton img_button_move = (ImageButton) view_cmd.findViewById(R.id.img_btn_move_ic);
        state = (m_GamenNow == GamenNow.COMPORNENT_MOVING);
        SetColor_ImageButton(img_button_move, state);

        // Button<ImageButton>5 New IC
        ImageButton img_button_new = (ImageButton) view_cmd.findViewById(R.id.img_btn_new_ic);
        state = (m_GamenNow == GamenNow.COMPORNENT_CREATING);
        SetColor_ImageButton(img_button_new, state);

        // Button<ImageButton>6 Setting
        ImageButton img_button_cst = (ImageButton) view_cmd.findViewById(R.id.img_btn_settings);
        state = (m_GamenNow == GamenNow.UPB_CREATOR);
        SetColor_ImageButton(img_button_cst, state);

        // Button<ImageButton>7 menu
        ImageButton img_button_menu = (ImageButton) view_cmd.findViewById(R.id.img_btn_menu);
        state = false;
        SetColor_ImageButton(img_button_menu, state);

    } // private void KousinToolBar_Commands()

    /**
     * Besides the icons, this sets the help bar: PERSPECTIVE shows its hint without storing it,
     * and the flat views restore m_OldMessageID. A missing view throws into the catch and skips
     * the remaining buttons.
     */
    private void KousinToolBar_ViewSet() {
        try {
            View view = findViewById(R.id.lay_gr_view);
            if (view == null) throw new TgbrExeption(99, "R.id.lay_gr_view == null");
            ImageButton img_btn;

            //Button1 voew mode
            img_btn = (ImageButton) view.findViewById(R.id.btm_viewmode);
            if (img_btn == null) throw new TgbrExeption(99, "img_btn(R.id.btm_front_back) == null");
            SetColor_ImageButton(img_btn, false);

            switch (m_renderer.GetViewMode()) {
                case HEIMEN_FORNT:
                    img_btn.setImageResource(R.drawable.imgbtn_view_front);
                    SetTopHelpBar(m_OldMessageID, false);
                    break;

                case HEIMEN_BACK:
                    img_btn.setImageResource(R.drawable.imgbtn_view_back);
                    SetTopHelpBar(m_OldMessageID, false);
                    break;

                case PERSPECTIVE:
                    img_btn.setImageResource(R.drawable.imgbtn_view_3d);
                    SetTopHelpBar(R.string.help_ope_perspective, false);
                    break;
            }

            //Button2 lighting
            img_btn = (ImageButton) view.findViewById(R.id.btm_lighting);
            if (img_btn == null) throw new TgbrExeption(99, "R.id.btm_lighting==null");
            SetColor_ImageButton(img_btn, false);
            img_btn.setImageResource((m_renderer.GetLighting())
                    ? R.drawable.imgbtn_view_lighting : R.drawable.imgbtn_view_no_lighting);

            //Button3 show parts
            img_btn = (ImageButton) view.findViewById(R.id.btm_show_buhin);
            if (img_btn == null) throw new TgbrExeption(99, "R.id.btm_show_buhin==null");
            SetColor_ImageButton(img_btn, false);
            img_btn.setImageResource((m_renderer.GetShowBuhin())
                    ? R.drawable.imgbtn_view_show_buhin : R.drawable.imgbtn_view_noshow_buhin);

        } // try
        catch (Exception e) {
            e.printStackTrace();
        }
    }// private void KousinToolBar_ViewSet()

    /**
     * Undo shows its active icon while pos > 0, redo while pos < size. For example, size 3 with
     * pos 3 enables undo and disables redo; an empty list disables both.
     */
    private void KousinToolBar_Edit() {
        try {
            View view = findViewById(R.id.lay_gr_edit);
            if (view == null) throw new TgbrExeption(99, "R.id.lay_gr_edit == null");
            ImageButton img_btn;

            //Button1 undo
            img_btn = (ImageButton) view.findViewById(R.id.btm_undo);
            if (img_btn == null) throw new TgbrExeption(99, "img_btn(R.id.btm_undo) == null");
            SetColor_ImageButton(img_btn, false);
            if (0 < m_UndoPos && 0 < m_UndoList.size())
                img_btn.setImageResource(R.drawable.imgbtn_undo);
            else
                img_btn.setImageResource(R.drawable.imgbtn_undo2);

            //Button2 redo
            img_btn = (ImageButton) view.findViewById(R.id.btm_redo);
            if (img_btn == null) throw new TgbrExeption(99, "img_btn(R.id.btm_redo) == null");
            SetColor_ImageButton(img_btn, false);
            if (0 <= m_UndoPos && m_UndoPos < m_UndoList.size())
                img_btn.setImageResource(R.drawable.imgbtn_redo);
            else
                img_btn.setImageResource(R.drawable.imgbtn_redo2);

        } // try
        catch (Exception e) {
            e.printStackTrace();
        }
    }// private void KousinToolBar_Edit()

    /**
     * Searching lay_gr_selected_ic inside itself returns the panel itself, since findViewById
     * checks the view's own id first. The panel shows only when the renderer has a selected
     * component on the COMPORNENT_MOVING screen.
     */
    public void KousinToolBar_SelectedComponent() {
        try {

            View view_cmd = findViewById(R.id.lay_gr_selected_ic);
            if (view_cmd == null) throw new TgbrExeption(99, "view_cmd==null");
            RelativeLayout ll = (RelativeLayout) view_cmd.findViewById(R.id.lay_gr_selected_ic);
            // エラーチェック
            if (ll == null) throw new TgbrExeption(99, "ll==null");
            ImageButton btn;

            //Button1 property
            btn = (ImageButton) view_cmd.findViewById(R.id.btm_partsmove_property);
            if (btn == null) throw new TgbrExeption(99, "btm_partsmove_property==null");
            SetColor_ImageButton(btn, false);

            //Button2 delete
            btn = (ImageButton) view_cmd.findViewById(R.id.btm_partsmove_del);
            if (btn == null) throw new TgbrExeption(99, "btm_partsmove_del==null");
            SetColor_ImageButton(btn, false);

            //Button3 rotate 90 degree
            btn = (ImageButton) view_cmd.findViewById(R.id.btm_partsmove_rotate90);
            if (btn == null) throw new TgbrExeption(99, "btm_partsmove_rotate90==null");
            SetColor_ImageButton(btn, false);

            //Button4 copy
            btn = (ImageButton) view_cmd.findViewById(R.id.btm_partsmove_copy);
            if (btn == null) throw new TgbrExeption(99, "btm_partsmove_copy==null");
            SetColor_ImageButton(btn, false);

            if (m_renderer.HasSelectedIC() && m_GamenNow == GamenNow.COMPORNENT_MOVING) {
                ll.setVisibility(View.VISIBLE);
            } else {
                ll.setVisibility(View.GONE);
            }

        } // try
        catch (Exception e) {
            e.printStackTrace();
        }
    } // public void KousinToolBar_SelectedComponent()

    /**
     * Each of the four board-edit mode buttons lights up only on the UPB_CREATOR screen while the
     * renderer is in its mode, and the matching action button is visible only then. The
     * get-position mode also shows the settings row for new electrodes.
     */
    private void KousinToolBar_UpbEdit() {
        try {
            View ul = findViewById(R.id.board_type_custom); // ul = upb_layout
            boolean upb_mode = (m_GamenNow == GamenNow.UPB_CREATOR);
            boolean b; // b = boolean

            // Button1
            ImageButton btn = (ImageButton) ul.findViewById(R.id.btn_upb_get_pos); // get_pos
            b = upb_mode && m_renderer.UPBeditModeIs_GetPos();
            SetColor_ImageButton(btn, b);
            //Button1'
            Button btn_pl = (Button) ul.findViewById(R.id.btn_add_den_create); //pl=place
            btn_pl.setVisibility((b) ? View.VISIBLE : View.GONE);
            View ll = ul.findViewById(R.id.ll_add_den_create_set);
            ll.setVisibility((b) ? View.VISIBLE : View.GONE);

            // Button2
            btn = (ImageButton) ul.findViewById(R.id.btn_upb_sel_denkyoku);
            b = upb_mode && m_renderer.UPBeditModeIs_SelectDenkyoku();
            SetColor_ImageButton(btn, b);
            //Button2'
            btn_pl = (Button) ul.findViewById(R.id.btn_add_den_delete);
            btn_pl.setVisibility((b) ? View.VISIBLE : View.GONE);

            // Button3
            btn = (ImageButton) ul.findViewById(R.id.btn_upb_cut_denkyoku);
            b = upb_mode && m_renderer.UPBeditModeIs_SelectHole();
            SetColor_ImageButton(btn, b);
            //Button3'
            btn_pl = (Button) ul.findViewById(R.id.btn_add_den_cutting);
            btn_pl.setVisibility((b) ? View.VISIBLE : View.GONE);

            // Button4
            btn = (ImageButton) ul.findViewById(R.id.btn_upb_decut_denkyoku);
            b = upb_mode && m_renderer.UPBeditModeIs_SelectCuttedPoint();
            SetColor_ImageButton(btn, b);
            //Button4'
            btn_pl = (Button) ul.findViewById(R.id.btn_add_den_decutting);
            btn_pl.setVisibility((b) ? View.VISIBLE : View.GONE);

        } // try
        catch (Exception e) {
            e.printStackTrace();
        }
    } // private void KousinToolBar_UpbEdit()

    /**
     * Delete and copy ask for confirmation with the selected layer's name, rotate acts at once,
     * and property opens the edit dialog. Each returns early when nothing is selected. The last
     * call sets the panel's starting visibility.
     */
    private void CreateLayoutGr_SelectedComponent() {

        View view_cmd = findViewById(R.id.lay_gr_selected_ic);

        //Button1 delete
        ImageButton img_btn_del =  (ImageButton)view_cmd.findViewById(R.id.btm_partsmove_del);
        img_btn_del.setOnClickListener(new View.OnClickListener() {  public void onClick(View v) {

            TgbrLayerComp buhn = m_renderer.GetSelectedBuhinLayer();
            if (buhn == null)	return;

            String msg = getString(R.string.delete_ok) + "\n---> " + buhn.GetLayerName();

            alertDialog = new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle)
                    .setTitle(getString(R.string.warning))
                    .setMessage(msg)
                    // 肯定ボタンにリスナーをセット
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            m_renderer.DeleteSelectedLayer(true);
                            m_OGLview.requestRender();
                        }
                    })
                    // ボタンをリソースからセット
                    .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Do nothing
                            ;
                        }
                    })
                    .show();

        }}); //Button1 delete

        //Button2
        ImageButton btn =  (ImageButton)view_cmd.findViewById(R.id.btm_partsmove_rotate90);
        btn.setOnClickListener(new View.OnClickListener() {  public void onClick(View v) {
            m_renderer.Rotate90SelectedIC();
            m_OGLview.requestRender();
        }});

        //Button3
        btn =  (ImageButton)view_cmd.findViewById(R.id.btm_partsmove_copy);
        btn.setOnClickListener(new View.OnClickListener() {  public void onClick(View v) {

            TgbrLayerComp buhn = m_renderer.GetSelectedBuhinLayer();

            if (buhn == null)	return;

            String msg = getString(R.string.copy_ok) + "\n---> " + buhn.GetLayerName();

            alertDialog = new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle)
                    .setMessage(msg)
                    // 肯定ボタンにリスナーをセット
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            m_renderer.CopySelectedIC();
                            m_OGLview.requestRender();
                        }
                    })
                    // ボタンをリソースからセット
                    .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Do nothing
                            ;
                        }
                    })
                    .show();


        }});

        //Button4
        btn =  (ImageButton)view_cmd.findViewById(R.id.btm_partsmove_property);
        btn.setOnClickListener(new View.OnClickListener() {  public void onClick(View v) {
            ShowAlertDlg_SetProperty(m_renderer.GetSelectedBuhinLayer());
        }});

        KousinToolBar_SelectedComponent();
    } // private void CreateLayoutGr_SelectedComponent()

    // Button<ImageButton>
    private void CreateLayoutGr_View() {
        View view_cmd = findViewById(R.id.lay_gr_view);
        ImageButton img_btn;

        //Button1
        img_btn = (ImageButton) view_cmd.findViewById(R.id.btm_viewmode);
        img_btn.setOnClickListener(new View.OnClickListener() {  public void onClick(View v) {
            m_renderer.SetViewMode();
            m_OGLview.requestRender();
            KousinToolBar_ViewSet();
        }});

        //Button2 lighting
        img_btn = (ImageButton) view_cmd.findViewById(R.id.btm_lighting);
        img_btn.setOnClickListener(new View.OnClickListener() {  public void onClick(View v) {
            m_renderer.SetLighting(!m_renderer.GetLighting());
            m_OGLview.requestRender();
            KousinToolBar_ViewSet();
        }});

        //Button3 show parts
        img_btn = (ImageButton) view_cmd.findViewById(R.id.btm_show_buhin);
        img_btn.setOnClickListener(new View.OnClickListener() {  public void onClick(View v) {
            m_renderer.SetShowBuhin(!m_renderer.GetShowBuhin());
            m_OGLview.requestRender();
            KousinToolBar_ViewSet();
        }});

        KousinToolBar_ViewSet();
    } // private void CreateLayoutGr_View()

    /**
     * Undo and Redo already refresh everything through KoushinAll; the listeners then request a
     * frame and update the two icons.
     */
    private void CreateLayoutGr_Edit() {
        View view_cmd = findViewById(R.id.lay_gr_edit);
        ImageButton btn;

        //Button1 undo
        btn = (ImageButton) view_cmd.findViewById(R.id.btm_undo);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Undo();
                m_OGLview.requestRender();
                KousinToolBar_Edit();
            }
        });

        //Button2 redo
        btn = (ImageButton) view_cmd.findViewById(R.id.btm_redo);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Redo();
                m_OGLview.requestRender();
                KousinToolBar_Edit();
            }
        });

        KousinToolBar_Edit();
    } // private void CreateLayoutGr_Edit()

    /**
     * One add-form per class, in the activity's own layout, so a null parent and a null layer
     * select add mode.
     */
    private void CreateLayoutGr_PartsCreate() {

        // 部品の種類ごと
        for (int i = 0; i < m_BuhinClassNameList.size(); i++)
            CreateLayoutGr_PartsCreate(null, null, m_BuhinClassNameList.get(i));

    } // private void CreateLayoutGr_PartsCreate()

    // Parts create!
    private void CreateLayoutGr_PartsCreate(View parent_view, TgbrLayerComp lay, String class_name) {
        try {
            // エラーチェック
            if (parent_view == null) {
                if (lay != null)
                    throw new TgbrExeption(99, "MainActivity.CreateLayoutGr_PartsCreate : parent_view == null  &&  lay != null");
            }
            TgbrLayerComp form_lay = (parent_view == null) ? m_renderer.CreateNewLayerComp(class_name): lay;
            if (parent_view == null)    form_lay.SetNextDefaultLayerName(this);
            form_lay.SetValueToView(this, parent_view);

            // parts create ボタン
            Button btn_pc = (Button) GetView(parent_view, form_lay.GetID_AddorCreateButton());
            if (parent_view != null)    btn_pc.setText(R.string.apply);

            btn_pc.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        String name;
                        // lay and parent_view are captured, so each dialog's button keeps editing
                        // the layer it was opened for.
                        if (lay != null) {
                            name = SetParameterFromViews(lay, parent_view, false);
                            toastMake(name + " is changed");
                        } else {
                            TgbrLayerComp new_layer_comp = m_renderer.CreateNewLayerComp(class_name);
                            name = SetParameterFromViews(new_layer_comp, null, true);
                            // Switching to the move screen before selecting the new component lets
                            // the refresh show the selected-component bar for it.
                            setGamen_Main(true);

                            new_layer_comp.SetSelect(true);
                            m_OGLview.requestRender();
                            KousinToolbar_All();
                            toastMake(name + " is added");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Both build and property errors end here, so the user sees one failure
                        // toast either way.
                        toastMake(R.string.fail_adding_components);
                    }
                }
            });// setOnClickListener(new View.OnClickListener()
        } catch (Exception e) {
            e.printStackTrace();
        }

    } // CreateLayoutGr_PartsCreate(View parent_view, TgbrLayerComp lay, String class_name)

    /**
     * Builds a throwaway instance through its float constructor, using the renderer's adding Z,
     * only to ask for the next default name. Any reflection or view error is printed and the field
     * keeps its text.
     */
    private void SetPartsCreateView_NewLayerName(String classname) {
        try {
            TgbrLayerComp lay = (TgbrLayerComp) Class.forName(classname)
                    .getConstructor(float.class).newInstance(m_renderer.GetAddingZ());
            String lay_name = lay.GetNextDefaultLayerName(this);

            SetEditText(null, lay.GetID_LayerName(), lay_name);
        }

        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * An empty text leaves the field unchanged; a null text fails inside the try and is only
     * printed.
     */
    public void SetEditText(View view, int ID, String text) {
        try {
            if (text.equals("")) return;
            EditText et = (EditText) GetView(view, ID);
            et.setText(text);
        }

        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null view searches the activity layout, so one form id works both in the activity and in
     * an inflated dialog.
     */
    View GetView(View view, int id) {
        return (view == null) ?
                findViewById(id) : view.findViewById(id);
	} // View GetView(View view, int id)

    /**
     * Add mode copies the views into the new layer and then adds it through AddCompornent. Edit
     * mode lets SetLayerProperty read the views into the existing layer. A false result from
     * either throws, so the caller's failure toast appears. Returns the layer name for the success
     * toast.
     */
    private String SetParameterFromViews(TgbrLayerComp new_lay, View view, boolean added_mode)
            throws TgbrExeption
    {
        if (new_lay == null) throw new TgbrExeption(99,
                "Error MainActivity.SetParameterFromViews : new_lay(TgbrLayerComp) == null");

        if (added_mode) {
            new_lay.GetValueFromView(this, view, added_mode);

            if (false == m_renderer.AddCompornent(new_lay,-1, true,false))
                throw new TgbrExeption(99,
                        "Error MainActivity.SetParameterFromViews :  false == " +
                                "m_renderer.AddCompornent(new_lay)");
        }

        // 変更
        else {
            if (false == m_renderer.SetLayerProperty(new_lay, view,true))
                throw new TgbrExeption(99,
                        "Error MainActivity.SetParameterFromViews :  false == m_renderer.SetLayerProperty()");
        }

        m_OGLview.requestRender();
        return new_lay.GetLayerName();
    }

    /**
     * Inflates the layer's own form layout into a dialog and wires it in edit mode. The Apply
     * listener does not dismiss the dialog, so it stays open until the user closes it.
     */
    public void ShowAlertDlg_SetProperty(TgbrLayerComp lay) {
        try {
            if (lay == null) {
                toastMake(R.string.select_comp);
                return;
            }

            LayoutInflater inflater = getLayoutInflater();
            final AlertDialog.Builder ad = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            ad.setTitle(getString(R.string.dlg_title_property));

            final View view = inflater.inflate(lay.GetID_Layout(), null);
            ad.setView(view);

            CreateLayoutGr_PartsCreate(view, lay, lay.getClass().getName());
            AlertDialog alertDialog = ad.create();
            alertDialog.show();
        }

        catch (Exception e) {
            e.printStackTrace();
        }
    } // public void ShowAlertDlg_SetProperty(TgbrLayerComp lay)

    /**
     * Sets up the board settings panel once. Choosing a board type swaps the sub-panel. Apply asks
     * first, then clears undo, reads every board value from the views and rebuilds everything. The
     * four action buttons and the four mode buttons work on the custom-board electrodes.
     */
    private void CreateLayoutGr_EditUPB_Window() {
        try {
            //Valueを初期化
            m_renderer.SetUPBValueToView(null);

            //UPB種類による分岐
            ShowViewOfUPBType(m_renderer.GetUPBtype());


            View view =  findViewById(R.id.lay_gr_upb);

            //upb_type
            Spinner sp = (Spinner) view.findViewById(R.id.spin_board_type); // upb_type
            // Spinners also report a selection when first laid out, so this runs once at start
            // with the initial type.
            sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    Spinner spinner = (Spinner) parent;
                    String upb_type = (String) spinner.getSelectedItem();

                    //UPB種類による分岐
                    ShowViewOfUPBType(upb_type);

                    KousinToolbar_All();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // upb apply
            Button upb_apply = (Button) view.findViewById(R.id.btn_upb_apply);
            upb_apply.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    alertDialog = new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle)
                            .setTitle(getString(R.string.warning))
                            .setMessage(getString(R.string.msg_apply_upb_setting))
                            // 肯定ボタンにリスナーをセット
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // History is cleared before the board is rebuilt, so no entry
                                    // can replay against the replaced grid.
                                    ClearUndoRedo();
                                    m_renderer.NeedReCreate_All();
                                    m_renderer.GetUPBValueFromView(findViewById(R.id.rl_upb_setting), false);
                                    KoushinAll();
                                }
                            })
                            // ボタンをリソースからセット
                            .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    ;
                                }
                            })
                            .show();

                }
            });

            // add denkyoku 作成
            Button btn_ad = (Button) view.findViewById(R.id.btn_add_den_create); //ad=add_denkyoku
            btn_ad.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        m_renderer.AddCustomDenkyoku(findViewById(R.id.rl_upb_setting));
                        m_OGLview.requestRender();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } //try
                } // onClick()
            }); // Add den btn

            // add denkyoku 削除
            btn_ad = (Button) view.findViewById(R.id.btn_add_den_delete); //ad=add_denkyoku
            btn_ad.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        m_renderer.DeleteCustomDenkyoku(findViewById(R.id.rl_upb_setting));
                        m_OGLview.requestRender();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } //try
                } // onClick()
            }); // Delete den btn

            // add denkyoku カット
            btn_ad = (Button) view.findViewById(R.id.btn_add_den_cutting); //ad=add_denkyoku
            btn_ad.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        m_renderer.CutCustomDenkyoku(findViewById(R.id.rl_upb_setting));
                        m_OGLview.requestRender();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } //try
                } // onClick()
            }); // Cut den btn

            // add denkyoku カット解除
            btn_ad = (Button) view.findViewById(R.id.btn_add_den_decutting); //ad=add_denkyoku
            btn_ad.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        m_renderer.DeleteCutPointOfCustomDenkyoku(findViewById(R.id.rl_upb_setting));
                        m_OGLview.requestRender();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } //try
                } // onClick()
            }); // Decut den btn

            // Toolbar of setting ==========================
            View tb = view.findViewById(R.id.rl_upb_tb); // tb = toolbar
            //Button1 get pos
            ImageButton ibtn = (ImageButton) tb.findViewById(R.id.btn_upb_get_pos); // pos = position
            ibtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    m_renderer.SetUPBeditMode(ToglRendererUPB.UPBEditMode.UPB_GET_POSITION);
                    m_OGLview.requestRender();
                    KousinToolBar_UpbEdit();
                } // onClick()
            }); // get pos

            //Button2 select denkyoku
            ibtn = (ImageButton) tb.findViewById(R.id.btn_upb_sel_denkyoku);
            ibtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    m_renderer.SetUPBeditMode(ToglRendererUPB.UPBEditMode.UPB_SELECT_DENKYOKU);
                    m_OGLview.requestRender();
                    KousinToolBar_UpbEdit();
                } // onClick()
            }); // select den

            //Button3 cut denkyoku
            ibtn = (ImageButton) tb.findViewById(R.id.btn_upb_cut_denkyoku);
            ibtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    m_renderer.SetUPBeditMode(ToglRendererUPB.UPBEditMode.UPB_SELECT_HOLE);
                    m_OGLview.requestRender();
                    KousinToolBar_UpbEdit();
                } // onClick()
            }); // cut den

            //Button4 cuted point select denkyoku
            ibtn = (ImageButton) tb.findViewById(R.id.btn_upb_decut_denkyoku);
            ibtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    m_renderer.SetUPBeditMode(ToglRendererUPB.UPBEditMode.UPB_SELECT_CUT_POINT);
                    m_OGLview.requestRender();
                    KousinToolBar_UpbEdit();
                } // onClick()
            }); // decut den

            // Each id must be a Spinner in the layout. A failed cast ends the method in its catch
            // and skips the toolbar refresh below.
            SetListener_CustomUPB_AddDenkyoku(view, R.id.tv_add_den_target_x);
            SetListener_CustomUPB_AddDenkyoku(view, R.id.tv_add_den_target_y);
            SetListener_CustomUPB_AddDenkyoku(view, R.id.spin_add_den_n);
            SetListener_CustomUPB_AddDenkyoku(view, R.id.spin_add_den_direction);
            SetListener_CustomUPB_AddDenkyoku(view, R.id.spin_add_den_x_repeat);
            SetListener_CustomUPB_AddDenkyoku(view, R.id.spin_add_den_y_repeat);
            SetListener_CustomUPB_AddDenkyoku(view, R.id.spin_add_den_x_rep_pitch);
            SetListener_CustomUPB_AddDenkyoku(view, R.id.spin_add_den_y_rep_pitch);

            KousinToolBar_UpbEdit();
        } //try
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any selection change in the given spinner refreshes the electrode preview.
     */
    private void SetListener_CustomUPB_AddDenkyoku(View parent_view, int viewId) throws  Exception {
        AdapterView.OnItemSelectedListener lsn =  new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                Koushin_CustomUPB_AddDenkyoku_Preview();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        } ;// new AdapterView.OnItemSelectedListener()

        Spinner spinner = (Spinner) parent_view.findViewById(viewId);
        spinner.setOnItemSelectedListener(lsn);
    } // private void SetListener_CustomUPB_AddDenkyoku(View parent_view, int viewId)

    /**
     * Unlike Apply, this reads the board values straight from the views without confirmation and
     * keeps the undo history.
     */
    private void Koushin_CustomUPB_AddDenkyoku_Preview() {
        m_renderer.GetUPBValueFromView(findViewById(R.id.rl_upb_setting), false);
        m_OGLview.requestRender();
    }

    /**
     * The name must match a spinner entry exactly. "Custom" hides the grid apply button and shows
     * the add-electrode button; the three grid types do the reverse. An unknown name hides
     * everything and throws into the catch; a null name also ends in the catch.
     */
    private void ShowViewOfUPBType(String upb_type_name) {
        try {
        //layout
        RelativeLayout lay_normal = (RelativeLayout)findViewById(R.id.board_type_normal);
        RelativeLayout lay_strip = (RelativeLayout)findViewById(R.id.board_type_strip);
        RelativeLayout lay_bread = (RelativeLayout)findViewById(R.id.board_type_bread);
        RelativeLayout lay_custom = (RelativeLayout)findViewById(R.id.board_type_custom);
        Button btn_creategrid = (Button) findViewById(R.id.btn_upb_apply);
        Button btn_addden = (Button) findViewById(R.id.btn_add_den_create);

        //layout display
        if(upb_type_name.equals("Perfboard,Dot PCB")){
            lay_normal.setVisibility(View.VISIBLE);
            lay_strip.setVisibility(View.GONE);
            lay_bread.setVisibility(View.GONE);
            lay_custom.setVisibility(View.GONE);
            btn_creategrid.setVisibility(View.VISIBLE);
            btn_addden.setVisibility(View.GONE);
        }
        else if(upb_type_name.equals("Stripboard,Veroboard")){
            lay_normal.setVisibility(View.GONE);
            lay_strip.setVisibility(View.VISIBLE);
            lay_bread.setVisibility(View.GONE);
            lay_custom.setVisibility(View.GONE);
            btn_creategrid.setVisibility(View.VISIBLE);
            btn_addden.setVisibility(View.GONE);
        }
        else if(upb_type_name.equals("Breadboard,Plugboard")){
            lay_normal.setVisibility(View.GONE);
            lay_strip.setVisibility(View.GONE);
            lay_bread.setVisibility(View.VISIBLE);
            lay_custom.setVisibility(View.GONE);
            btn_creategrid.setVisibility(View.VISIBLE);
            btn_addden.setVisibility(View.GONE);
        }
        else if(upb_type_name.equals("Custom")){
            lay_normal.setVisibility(View.GONE);
            lay_strip.setVisibility(View.GONE);
            lay_bread.setVisibility(View.GONE);
            lay_custom.setVisibility(View.VISIBLE);
            btn_creategrid.setVisibility(View.GONE);
            btn_addden.setVisibility(View.VISIBLE);
		}
        else {
            lay_normal.setVisibility(View.GONE);
            lay_strip.setVisibility(View.GONE);
            lay_bread.setVisibility(View.GONE);
            lay_custom.setVisibility(View.GONE);
            btn_creategrid.setVisibility(View.GONE);
            btn_addden.setVisibility(View.GONE);
            throw new TgbrExeption(99, "MainActivity.ShowViewOfUPBType 不明なUPBタイプ");
        }

        }//try
        catch (Exception e) {
		    e.printStackTrace();
        }
    }

    /**
     * True only on the UPB_CREATOR screen while the type spinner shows "Custom".
     */
    public boolean NowMode_UPBsetting_CustomUPB() {
        if (m_GamenNow != GamenNow.UPB_CREATOR) return false;
        Spinner sp = (Spinner)  findViewById(R.id.lay_gr_upb).findViewById(R.id.spin_board_type);
        String upb_type = (String) sp.getSelectedItem();
        return (upb_type.equals("Custom"));
    }

    /**
     * Help starts hidden. At startup m_OldMessageID is still 0, so hiding it leaves the title text
     * as it is.
     */
    private void CreateLayoutGr_Help() {

        ShowHelp(false);

        try {
            Button btn = (Button) findViewById(R.id.button_help_end);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShowHelp(false);
            } // onClick()
        });
        }// try
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning true consumes each touch on the view, so it does not fall through to views
     * underneath.
     */
    private void TouchMukou_onCreate(int view_id) {
        View view = findViewById(view_id);
        view.setOnTouchListener(new View.OnTouchListener() { // スワイプ操作を無効化
            public boolean onTouch(View v, MotionEvent event) { return true; }
        });

    }

    /**
     * A new adapter is built each call and is filled with every layer only on the list screen; on
     * other screens the list gets an empty adapter.
     */
    private void KousinLayoutGr_BuhinList() {
        try {
            RelativeLayout view_list = (RelativeLayout) findViewById(R.id.lay_gr_buhin_list);
            if (view_list == null) throw new TgbrExeption(99, "view_list == null");
            ListView listView = (ListView) view_list.findViewById(R.id.only_list);
            if (listView == null) throw new TgbrExeption(99, "listView == null");

            // 部品リスト用のアダプタ
            Adapter_BuhnList buhin_adapter = new Adapter_BuhnList(getContext(), this);

            if (m_GamenNow == GamenNow.BUHIN_LIST) {
                for (int i = 0; i < m_renderer.GetLayerCount(); i++) {
                    buhin_adapter.AddBuhin(m_renderer.GetBuhinLayer(i));
                }
            }

            listView.setAdapter(buhin_adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    } // KousinLayoutGr_BuhinList()

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Hands the picked document's address to importUPB2 with its name: the display name that
        // the document's provider gives, or the address's last segment when there is none (as for
        // a file address).
        if (reqCode == CHOSE_FILE_UPB2_CODE && resultCode == RESULT_OK) {
            try {
                if (m_OGLview != null) {
                    if (data.getData() != null) {
                        Uri uri = data.getData();
                        String str = uri.getLastPathSegment();
                        // The provider may return no cursor or an empty one; the last path segment
                        // then stays as the name.
                        Cursor cursor = getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null);
                        if (cursor != null) {
                            if (cursor.moveToFirst()) str = cursor.getString(0);
                            cursor.close();
                        }

                        importUPB2(uri, str);

                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

        }
    } //  onActivityResult

    public void toastMake(int res_id) {
        toastMake( getString(res_id));
    }
    public void toastMake(String message_str) {

        // トーストの表示
        Toast toast = Toast.makeText(this, message_str, Toast.LENGTH_SHORT);
        // Shown near the top with a 400 px downward offset, clear of a bottom toolbar.
        toast.setGravity(Gravity.TOP, 0, 400);
        toast.show();
    }
    /**
     * Puts the text on the clipboard under the label "text_data" with the MIME type
     * "text/uri-list", then echoes it in a toast.
     */
    void CopyTextToClipBord(String text) {
        ClipData.Item clip = new ClipData.Item(text);
        String[] label = new String[1];
        label[0] = "text/uri-list";
        ClipData cd = new ClipData(new ClipDescription("text_data", label), clip);

        // Gets a handle to the clipboard service.
        ClipboardManager cm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);

        // Set the clipboard's primary clip.
        cm.setPrimaryClip(cd);

        toastMake(getString(R.string.toast_copy_clipboard) + text);
    } // void CopyTextToClipBord(String text)

    /**
     * Returns the first clip item as plain text (styled text, an address or an intent coerced to
     * text), or "" when the clipboard holds no clip.
     */
    String GetTextFromClipBord() {

        ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        ClipData  clip = clipboard.getPrimaryClip();

        if (clip != null) {
            return clip.getItemAt(0).coerceToText(this).toString();
        }
        return "";
    } // GetTextFromClipBord()

    /**
     * Lists only private files ending in ".upb" or ".upb2". Removing from the end keeps the
     * indices not yet checked valid.
     */
    private String[] GetInternalFileList() {
        String[] arr = fileList();
        List<String> list =
                new ArrayList<String>(Arrays.asList(arr));
        for (int i = list.size()-1; 0 <= i ; i--) {
            if (! (list.get(i).endsWith(KAKUCHOUSI_UPB) || list.get(i).endsWith(KAKUCHOUSI_UPB2)))
                list.remove(i);
        }
        // List to String[]
        return list.toArray(new String[list.size()]);
    } // private String[] GetInternalFileList() {


    /**
     * Lists saved boards and loads the tapped one; with no saved files the dialog shows only its
     * title.
     */
    private void Dialog_LoadUPB() {

        //インタースティシャル広告
        showInterstitial(m_InstiAd_View, m_InstiAd_Interval_FileIO);

        String[] arr = GetInternalFileList();

        new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyleGray)
                .setTitle(R.string.msg_load)
                .setItems(arr, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // ダイアログのリスト項目が選択された時に呼び出されるコールバック
                        loadUPB(arr[which]);
                    }//
                })//
                .show();
    }

    /**
     * Picks the reader by suffix, ".upb" for read_ver5 and ".upb2" for read_ver6. Any other
     * suffix, a false reader result or an I/O error shows the failure toast. On success the undo
     * history is cleared, so undo cannot step back into the replaced board.
     */
    private void loadUPB(String file_name) {

        try {
            FileInputStream fir = openFileInput(file_name);
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(fir, StandardCharsets.UTF_8));

            m_OpenedFileName = file_name;

            if (file_name.endsWith(KAKUCHOUSI_UPB)) {
                if ( ! m_renderer.read_ver5(br)) {
                    throw new TgbrExeption(99, ".upb (ver5以前) ファイルオープン失敗");
                }
                toastMake(getString(R.string.load_success) + file_name);
            }
            else if (file_name.endsWith(KAKUCHOUSI_UPB2)) {
                if ( ! m_renderer.read_ver6(br)) {
                    throw new TgbrExeption(99, ".upb (ver6以降) ファイルオープン失敗");
                }
                toastMake(getString(R.string.load_success) + file_name);
            }
            else {
                throw new TgbrExeption(99, "不明なファイル拡張子");
            }


            m_renderer.ShowLog();
            ClearUndoRedo();
            m_OGLview.requestRender();
        }
        catch (Exception e) {
            toastMake(getString(R.string.load_fail) + file_name);
            e.printStackTrace();
        }
    } // private void loadUPB(String file_name)

    /**
     * Tapping a name opens a second confirmation in deleteUPB, so nothing is removed by the list
     * tap alone.
     */
    private void Dialog_deleteUPB() {

        String[] arr = GetInternalFileList();
        new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyleGray)
                .setTitle(R.string.msg_delete)
                .setItems(arr, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        deleteUPB(arr[which]);

                    }//
                })//AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyleGray)
                .show();

    } //private void Dialog_deleteUPB() {



    /**
     * deleteFile returning false is turned into an exception, so both a missing file and a refused
     * delete show the failure toast.
     */
    private void deleteUPB(final String file_name) {

        String msg = getString(R.string.msg_delete_ok) + "\n\n" + file_name;

        new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle)
                .setMessage(msg)

                .setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        try {
                            // OKボタンを押した時
                            if ( ! deleteFile(file_name) ) {
                                throw new TgbrExeption(99, "ファイル削除失敗");
                            }
                            toastMake(getString(R.string.delete_success) + file_name);
                        }//(Exception e)
                        catch (Exception e) {
                            toastMake(getString(R.string.delete_fail) + file_name);
                            e.printStackTrace();
                        }
                    } // onClick(DialogInterface dialog, int which)
                }) //.setPositiveButton

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Nothing
                    }
                }) .show(); //.setNegativeButton

    } // deleteUPB()

    /**
     * After confirmation only autosave-named files are removed; DeleteAllAutoSavedFiles decides
     * which those are.
     */
    private void Dialog_deleteAutoSavedUPB() {

        new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle)
                .setMessage(R.string.msg_delete_all_autosaved)

                .setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        try {
                            // OKボタンを押した時
                            DeleteAllAutoSavedFiles();
                        }//(Exception e)
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    } // onClick(DialogInterface dialog, int which)
                }) //.setPositiveButton
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Nothing
                    }
                }) .show(); //.setNegativeButton

    } // Dialog_deleteAutoSavedUPB()

    /**
     * Filled with m_OpenedFileName. OK calls save_upb with caution on, which asks before replacing
     * a board of the same base name.
     */
    private void Dialog_saveUPB() {


        //インタースティシャル広告
        showInterstitial(m_InstiAd_View, m_InstiAd_Interval_FileIO);

        final EditText edittext = new EditText(this);
        edittext.setBackgroundColor(Color.WHITE); // Back  Color
        edittext.setTextColor(Color.BLACK);       // Text Color
        edittext.setText(m_OpenedFileName);      // Text  Text

        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle(R.string.msg_save)
                .setView(edittext)
                .setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // 入力したファイル名で保存する
                        String file_name = edittext.getText().toString();
                        save_upb(file_name, true);
                    }
                }) .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                // 何もしない
            }
        }) .show();
    } // Dialog_saveUPB()

    /**
     * Base names are compared without suffix, so "board" matches an existing "board.upb" or
     * "board.upb2". Example: "board" with "board.upb2" present triggers the prompt, and OK writes
     * "board.upb2". With no match, or with caution false, it saves at once.
     */
    private void save_upb(String file_name, boolean caution) {

        String[] arr = GetInternalFileList();
        boolean local_file_exists = false;
        boolean new_file_upb2 = file_name.endsWith(KAKUCHOUSI_UPB2);
        boolean new_file_upb = file_name.endsWith(KAKUCHOUSI_UPB);
        String new_file0 = file_name;

        //新しいファイル名から拡張子を除く (new_file0 -> new_file)
        String new_file = (new_file_upb2)
                ? new_file0.substring(0, new_file0.length() - KAKUCHOUSI_UPB2.length()) : new_file0;
        if (new_file_upb) {
            new_file  = new_file0.substring(0, new_file0.length() - KAKUCHOUSI_UPB.length());
        }


        //check if file_name exists
        for (int i = 0; i < arr.length; i++) {
            // Files without a board suffix would give "", but GetInternalFileList already removed
            // them.
            String local_file = (arr[i].endsWith(KAKUCHOUSI_UPB2))
                    ? arr[i].substring(0, arr[i].length() - KAKUCHOUSI_UPB2.length()) : "";
            if (arr[i].endsWith(KAKUCHOUSI_UPB)) {
                local_file = arr[i].substring(0, arr[i].length() - KAKUCHOUSI_UPB.length());
            }

            if (new_file.equals(local_file)) {
                local_file_exists = true;
                break;
            }
        }

        if (local_file_exists && caution) {

            String msg = getString(R.string.msg_uwagaki_ok) + "\n\n" + file_name;

            new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle)
                    .setMessage(msg)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // OKボタンを押した時
                            save_upb(file_name);
                        }
                    }) //.setPositiveButton

                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Nothing
                        }
                    }) //.setNegativeButton
                    .show();

        } // if (local_file_exists)

        else {
            save_upb(file_name);
        }
    } //save_upb

    /**
     * Rejects an empty name, appends ".upb2" when missing and writes with MODE_PRIVATE, replacing
     * any file of that name. Autosaves come through here too, so they also show the success toast.
     */
    private void save_upb(String file_name)
    {
        try {
            if (file_name.equals("")) {
                throw new TgbrExeption(99, "ファイル名が空白であるエラー");
            }

            if ( ! file_name.endsWith(KAKUCHOUSI_UPB2)) {
                file_name += KAKUCHOUSI_UPB2;
            }
            FileOutputStream fow = openFileOutput(file_name, MODE_PRIVATE);

            m_renderer.write_ver6(fow);

            toastMake(getString(R.string.save_success) + "\n\n" + file_name);
        } catch (Exception e) {
            toastMake(getString(R.string.save_fail) + file_name);
            e.printStackTrace();
        }
    } // save_upb(file_name)

    /**
     * Yes resets the board and clears the undo history; No only dismisses.
     */
    private void newUPB() {

        //インタースティシャル広告
        showInterstitial(m_InstiAd_View, m_InstiAd_Interval_FileIO);


        alertDialog =  new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle)
                .setTitle(getString(R.string.new_file_title))
                .setMessage(getString(R.string.new_file))
                // 肯定ボタンにリスナーをセット
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        m_renderer.Init_UPB();
                        ClearUndoRedo();
                        m_OGLview.requestRender();
                    }
                })
                // ボタンをリソースからセット
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        alertDialog.dismiss();
                    }
                })
                .show();
    } // newUPB()

    /**
     * Reloads the three settings from the file into fresh objects, shows them, and on Apply reads
     * them back, applies the theme and rebuilds the main screen layout with the new toolbar
     * position and size. The dialog stays open after Apply.
     */
    private void Dialog_Settings()
    {
        try
        {
            LayoutInflater inflater = getLayoutInflater();

            final AlertDialog.Builder alertDlg = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            alertDlg.setTitle(getString(R.string.setting_title));

            final View view = inflater.inflate(R.layout.layout_group_setting, null);
            alertDlg.setView(view);

            loadSettings();

            //--------- 位置

            // ボタン表示位置spinner
            m_ToolbarPos.SetValue2View(this, view);

            // Color
            m_ToolbarColor.SetValue2View(this, view);

            // Size
            m_ToolBarBtnSize.SetValue2View(this, view);

            //Value apply
            Button btn_pc = (Button)GetView(view,R.id.btn_settings_apply);
            btn_pc.setOnClickListener(new View.OnClickListener() { public void onClick(View v)
            {
                try {
                    // ボタン表示位置
                    m_ToolbarPos.GetValueFromView(MainActivity.this, view);

                    // Color
                    m_ToolbarColor.GetValueFromView(MainActivity.this, view);

                    // Size
                    m_ToolBarBtnSize.GetValueFromView(MainActivity.this, view);

                    m_OGLview.requestRender();

                    ChangeTheme(m_ToolbarColor);

                    setGamen_Main(false);
                }

                catch (Exception e) {
                    e.printStackTrace();
                }
            }}); // Apply

            final AlertDialog dialog = alertDlg.create();
            dialog.show();
        }

        catch (Exception e) {
            e.printStackTrace();
        }
    } // Setting

    @Override
    public void onBackPressed() {

        // Settings are written before asking, so they survive even if the app ends from this
        // dialog.
        saveSettings(); // Setting

        alertDialog = new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle)
                .setTitle(getString(R.string.warning))
                .setMessage(getString(R.string.new_file))
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                })
                // ボタンをリソースからセット
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        alertDialog.dismiss();
                    }
                })
                // ボタンをリソースからセット
                .setNeutralButton(getString(R.string.rate), new DialogInterface.OnClickListener() {
                    // The neutral button dismisses and opens the app's store page.
                    public void onClick(DialogInterface dialog, int id) {
                        alertDialog.dismiss();
                        MoveToPlayStore_UPB();
                    }
                })
                .show();
    }

    /**
     * Each link comes from a string resource and opens in whatever app handles ACTION_VIEW.
     */
    private void MoveToPrivacyPolicyWebPage() {
        Uri uri = Uri.parse(getString(R.string.pri_poli_url));
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }


    private void MoveToPlayStore_GerberViewer() {
        Uri uri = Uri.parse(getString(R.string.playstore_gerber_url));
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(i);
    }

    private void MoveToPlayStore_UPB() {
        Uri uri = Uri.parse(getString(R.string.playstore_upb_url));
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(i);
    }
    public void MoveToHomePage() {
        Uri uri = Uri.parse(getString(R.string.hp_url));
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(i);
    }

    /**
     * Only text starting with the lower-case "https:" or "http:" is opened; "HTTP:" or any other
     * scheme gets the toast.
     */
    public void MoveToWeb(String url) {
        if (url.startsWith("https:") || url.startsWith("http:")) {
            Uri uri = Uri.parse(url);
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(i);
        }
        else {
            toastMake(R.string.not_web_url);
        }

    }

    /**
     * true shows the help panel with a transient title; false hides it and restores the last
     * stored help text.
     */
    private void ShowHelp(boolean bl) {
        if (bl) {
            SetTopHelpBar(R.string.help_help, false);
            findViewById(R.id.lay_gr_help).setVisibility(View.VISIBLE);
        }
        else {
            SetTopHelpBar(m_OldMessageID,false);
            findViewById(R.id.lay_gr_help).setVisibility(View.GONE);
        }
    }

    /**
     * GLSurfaceView must be told of resume and pause so its GL thread starts and stops with the
     * activity.
     */
    @Override
    protected void onResume() {

        super.onResume();
        if ( m_OGLview != null) {
            m_OGLview.onResume();
        }

    }

    /**
     * The GL view pauses before the activity does, and settings are saved on every pause.
     */
    @Override
    protected void onPause() {
        if ( m_OGLview != null) m_OGLview.onPause();

        super.onPause();

        saveSettings(); // Setting
    }

    /**
     * The public DCIM folder plus "/UPB_Editor".
     */
    private String getFolderPath_ExportPNG() {
        File path_file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        return path_file.getPath() + FOLDER_NAME_EXPORT_PNG;
    }

    /**
     * Draws the whole board into a bitmap, keeps a private copy, saves a public copy and opens it
     * through its media address with read permission granted to the viewer. Any failure, including
     * a null bitmap or an empty path, shows the failure toast.
     */
    private void Dialog_exportPNG() {

        String str = getString(R.string.msg_export_png) + getFolderPath_ExportPNG();
        alertDialog = new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle)
                .setMessage(str)
                // 肯定ボタンにリスナーをセット
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            Bitmap bitmap = m_renderer.DrawCanvasAll();
                            if (bitmap == null) throw new TgbrExeption(99, "bitmap is null");

                            //----- ファイルに出力
                            FileOutputStream fos = openFileOutput("test_gazou.png",MODE_PRIVATE);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.close();
                            //-----

                            String png_exported_path = saveBitmapToFolderInDCIM(bitmap);
                            if (png_exported_path.equals(""))
                                throw new TgbrExeption(99, "ビットマップを外部ストレージに保存することに失敗しました");
                            // The image is shown through its media index address: a plain file
                            // address may not be passed to another app.
                            Intent shareIntent = new Intent();

                            shareIntent.setAction(Intent.ACTION_VIEW);
                            shareIntent.setDataAndType(m_ExportedPngUri, "image/png");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, m_ExportedPngUri);
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(shareIntent);
                        }//try
                        catch (Exception e) {
                            toastMake(R.string.msg_export_png_fail);
                            e.printStackTrace();
                        }
                    }
                }) //positive
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() { // ボタンをリソースからセット
                    public void onClick(DialogInterface dialog, int id) {
                        alertDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Writes the bitmap as PNG into the DCIM export folder, registers it with MediaStore (its
     * address goes to m_ExportedPngUri), and returns its path, or "" on failure. mkdir creates only
     * the last folder level.
     */
    private String saveBitmapToFolderInDCIM(Bitmap bitmap) {
        File path_file = new File(getFolderPath_ExportPNG());
        try {
            if (!path_file.exists()) // フォルダが存在しない場合は1回だけ作成
                path_file.mkdir();
        } catch (SecurityException e) {
            e.printStackTrace();
            return "";
        }

        //ファイル名
        Date date = new Date();
        // File names are local time to the second, e.g. 15 characters plus ".png".
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String date_time_str = format.format(date);

        String fileName = date_time_str + ".png";
        String filePath = path_file.getAbsolutePath() + "/" + fileName;

        //Bitmapを保存
        try {
            FileOutputStream out = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }

        //Content Providerに保存
        ContentValues values = new ContentValues();
        ContentResolver contentResolver = getContentResolver();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.TITLE, fileName);
        // The "_data" column records the absolute path of the file just written.
        values.put("_data", filePath);
        m_ExportedPngUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        return filePath;
    }

    /**
     * Writes ".upb2" into the app's own documents folder, whose path the dialog shows. The suffix
     * is added when missing, and on failure the partial file at that path is deleted.
     */
    private void Dialog_exportUPB2() {
        final EditText editText = new EditText(this);
        editText.setBackgroundColor(Color.WHITE); // Back  Color
        editText.setTextColor(Color.BLACK);       // Text Color
        editText.setHint("file name");           // ghost Text

        final String folder_path = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString() + "/";
        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle(getString(R.string.export_upb2))
                .setMessage(folder_path)
                .setView(editText)
                .setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        String file_name = editText.getText().toString();
                        try {
                            // OKボタンを押した時
                            if (file_name.equals(""))
                                throw new TgbrExeption(99, "ファイル名が空白であるエラー");

                            if (! file_name.endsWith(KAKUCHOUSI_UPB2))      file_name += KAKUCHOUSI_UPB2;
                            String path_file_name = folder_path + file_name;
                            FileOutputStream fos = new FileOutputStream (path_file_name);
                            m_renderer.write_ver6(fos);
                            toastMake(getString(R.string.save_success) + path_file_name);
                        }//(Exception e)
                        catch (Exception e) {
                            toastMake(getString(R.string.save_fail) + file_name);
                            new File(folder_path + file_name).delete();
                            e.printStackTrace();
                        }
                    } // onClick(DialogInterface dialog, int which)
                }) //.setPositiveButton
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Nothing
                    }
                }) .show(); //.setNegativeButton

    } // private void Dialog_exportUPB2()

    /**
     * Reads a ".upb2" document, by its content or file address and named file_name, while external
     * storage is mounted. Unlike loadUPB, this keeps the undo history and does not change
     * m_OpenedFileName.
     */
    private void importUPB2(Uri uri, String file_name) {
        try {
            String state = Environment.getExternalStorageState();
            // The mount check runs even for content addresses.
            if ( ! Environment.MEDIA_MOUNTED.equals(state)) {
                throw new TgbrExeption(99, "ストレージ状態エラー");
            }

            InputStream fir = getContentResolver().openInputStream(uri);
            BufferedReader   br = new BufferedReader(new InputStreamReader(fir, StandardCharsets.UTF_8));

            // Acceptance depends on the name only: anything not ending in ".upb2" is refused
            // without being read.
            if (file_name.endsWith(KAKUCHOUSI_UPB2)) {
                if ( ! m_renderer.read_ver6(br)) {
                    throw new TgbrExeption(99, ".upb (ver6以降) ファイルオープン失敗");
                }
                toastMake(getString(R.string.load_success) + file_name);
            }
            else {
                throw new TgbrExeption(99, "不明なファイル拡張子");
            }

            m_renderer.ShowLog();
            m_OGLview.requestRender();
        }
        catch (Exception e) {
            toastMake(getString(R.string.load_fail) + file_name);
            e.printStackTrace();
        }

    } // private void importUPB2(Uri uri, String file_name)

    // Preference
    private void loadSettings() {
        try {
            m_ToolbarPos   = new MyValue_String (R.id.spin_btn_pos  ,"m_ToolbarPos"    ,"Bottom"    ,R.array.button_pos);
            m_ToolbarColor = new MyValue_String(R.id.spin_tb_color  ,"m_ToolbarColor"  ,"Gray"   ,R.array.button_color);
            m_ToolBarBtnSize = new MyValue_Float(R.id.spin_btn_size, "m_ToolBarBtnSize", 50,  30, 50, 10);

            FileInputStream fir = openFileInput(FILE_NAME_SETTING);
            BufferedReader   br = new BufferedReader(
                    new InputStreamReader(fir, StandardCharsets.UTF_8)
            );


            String str = null;
            while ((str = br.readLine()) != null) {
                try {

                    if      (m_ToolbarPos.Read_1Value(str))     ;
                    else if (m_ToolbarColor.Read_1Value(str)) ;
                    else if (m_ToolBarBtnSize.Read_1Value(str)) ;
                    else {
                        throw new TgbrExeption(99, "不明な項目 in loadSettings : " + str);
                    }
                } //(Exception e)
                catch (Exception e) {
                    e.printStackTrace();
                }
            } //ひとつづつよみとり
            br.close();
        } // try
        catch (Exception e) {
            e.printStackTrace();
        }
    } // loadSettings()

    /**
     * Rewrites the whole file in the order loadSettings expects; an error leaves whatever was
     * written so far.
     */
    private void saveSettings() {
        try {
            FileOutputStream fow = openFileOutput(FILE_NAME_SETTING, MODE_PRIVATE);
            m_ToolbarPos.Write_1Value(fow);
            m_ToolbarColor.Write_1Value(fow);
            m_ToolBarBtnSize.Write_1Value(fow);

            fow.close();
        } // try
        catch (Exception e) {
            e.printStackTrace();
        }

    } // saveSettings()




    // Admob
    public void loadInterstitial(View view) {
        AdRequest adRequest = new AdRequest.Builder().build();
        m_interstitialAd.loadAd(adRequest);
    }

    /**
     * An interval of 0 disables ads. Otherwise nextInt picks from 0 to interval−1 and shows only
     * on 0: 100 gives a 1% chance, 1 gives every time. A negative interval makes nextInt throw. If
     * no ad is loaded yet, a new one is requested instead.
     */
    public void showInterstitial(View view, int interval) {
        if (0 == interval) return;
        final int random = new Random().nextInt(interval);
        Log.d("XXXX", "random=" + random );
        if (random == 0) {
            if (m_interstitialAd.isLoaded()) {
                m_interstitialAd.show();
            } else {
                Log.d("XXXX", "Interstitial ad was not ready to be shown...... ");
                loadInterstitial(m_InstiAd_View);
            }
        }
    }

    /**
     * Unlisted codes map to "", so the log shows an empty reason.
     */
    private String getErrorReason(int errorCode) {
        String errorReason = "";
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "ERROR_CODE_INTERNAL_ERROR";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "ERROR_CODE_INVALID_REQUEST";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "ERROR_CODE_NETWORK_ERROR";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "ERROR_CODE_NO_FILL";
                break;
        }
        return errorReason;

    }
} // end public class MainActivity extends AppCompatActivity
