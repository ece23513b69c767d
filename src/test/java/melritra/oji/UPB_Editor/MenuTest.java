/*
 * Runs each entry of the app's popup menu through AppHost.menu and checks what follows: files in
 * the activity's files directory, dialogs, toasts and started intents. Three helpers are shared by
 * the tests. fill builds a known board, contents turns a board into comparable text, and save
 * writes it through the save dialog. The load, import and format-conversion tests compare contents
 * before and after a file pass. Where Robolectric has no content provider for an address the app
 * uses, a Provider subclass is registered under that authority. Settings written when the activity
 * pauses are checked by starting a second AppHost.
 */
package melritra.oji.UPB_Editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/** The menu: files, parts list, help, settings, links, and back. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Hole pitch in mm, used to place wire taps on holes.
     */
    static final float P = 2.54f;

    /**
     * The names the activity lists in its private files directory, which is where save, delete and
     * auto-save write.
     */
    static List<String> files(AppHost host) { return Arrays.asList(host.act.fileList()); }

    /** A content provider that a device has and Robolectric lacks; each test overrides what it serves. */
    abstract static class Provider extends ContentProvider {
        /**
         * Returning true reports the provider as ready; every other call returns null or 0 unless
         * a test overrides it.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Creates missing parent folders, then writes the text as UTF-8 bytes, replacing any file
     * already there.
     */
    static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(text.getBytes("UTF-8")); }
    }

    /** A board with an IC and a covered wire on a 20 x 25 perfboard. */
    static void fill(AppHost host) {
        // Applies a 20 x 25 perfboard through the settings screen and confirm dialog before adding
        // parts, so the board size is part of what is saved and compared.
        host.click(R.id.img_btn_settings);
        BoardTest.choose(host, R.id.spin_board_normal_nx, "20");
        BoardTest.choose(host, R.id.spin_board_normal_ny, "25");
        host.click(R.id.btn_upb_apply);
        host.answer(DialogInterface.BUTTON_POSITIVE);
        PartsTest.addIc(host);
        MainScreenTest.wire(host, R.id.img_btn_add_covered_wire, 2 * P, 2 * P, 5 * P, 2 * P);
    }

    /** What a board holds, as text: the board size, then each part's class, name, place and values. */
    static String contents(AppHost host) {
        // The text starts with the board type and its NX x NY values, e.g. "Perfboard,Dot PCB
        // 20.0x25.0" for the board fill makes.
        TgbrLayer_UPB board = BoardTest.board(host);
        StringBuilder text = new StringBuilder(board.GetBoardType() + " " + board.m_NX.getValue() + "x" + board.m_NY.getValue());
        for (TgbrLayerComp part : host.parts()) {
            text.append("\n").append(part.GetClassName()).append(" ").append(part.GetLayerName())
                    .append(" ").append(part.GetPos_X()).append(",").append(part.GetPos_Y());
            // ICs add their two hole counts, resistors their hole count, and lines whether they
            // are covered plus both end points; any other part adds only class, name and position.
            if (part instanceof TgbrLayerComp_IC) {
                text.append(" ").append(((TgbrLayerComp_IC) part).m_NumHole1.getValue()).append("x").append(((TgbrLayerComp_IC) part).m_NumHole2.getValue());
            } else if (part instanceof TgbrLayerComp_Resistance) {
                text.append(" ").append(((TgbrLayerComp_Resistance) part).m_NumHole.getValue());
            } else if (part instanceof TgbrLayerComp_Line) {
                TgbrLayerComp_Line line = (TgbrLayerComp_Line) part;
                try {
                    text.append(" covered=").append(line.IsCoveredLine()).append(" ").append(line.GetWire2Points()[0].getInfo()).append(line.GetWire2Points()[1].getInfo());
                } catch (TgbrExeption e) {
                    throw new AssertionError(e);
                }
            }
        }
        return text.toString();
    }

    /**
     * Opens the save dialog, types the name without extension and confirms; the checks elsewhere
     * show the app adds .upb2 to it.
     */
    static void save(AppHost host, String name) {
        host.menu(R.id.menu_sub_save);
        host.field().setText(name);
        host.answer(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void newEmptiesTheBoardAndClearsUndo() {
        AppHost host = new AppHost();
        PartsTest.addIc(host);
        host.menu(R.id.menu_sub_new);
        // Declining New keeps the IC on the board.
        host.answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, host.parts().size());
        host.menu(R.id.menu_sub_new);
        host.answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(host.parts().isEmpty());
        // After New only the two fixed layers remain, the board and the wire being placed, so
        // parts is empty.
        assertEquals(2, host.renderer().GetLayerCount());
        // Undo after New brings nothing back, so New also empties the history.
        host.click(R.id.btm_undo);
        assertTrue(host.parts().isEmpty());
    }

    @Test
    public void saveWritesUpb2AndAsksBeforeOverwriting() {
        AppHost host = new AppHost();
        host.menu(R.id.menu_sub_save);
        // The save dialog proposes new_file as the name.
        assertEquals("new_file", host.field().getText().toString());
        host.field().setText("board");
        host.answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(files(host).contains("board.upb2"));
        assertEquals(host.act.getString(R.string.save_success) + "\n\nboard.upb2", host.toast());

        PartsTest.addIc(host);
        // Saving again under an existing name opens an overwrite question whose message starts
        // with msg_uwagaki_ok; the file is kept only after it is confirmed.
        save(host, "board");
        assertTrue(((TextView) host.dialog().findViewById(android.R.id.message)).getText().toString()
                .startsWith(host.act.getString(R.string.msg_uwagaki_ok)));
        host.answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(host.act.getFilesDir(), "board.upb2").length() > 0);

        // An empty name is refused with the save_fail toast.
        save(host, "");
        assertEquals(host.act.getString(R.string.save_fail), host.toast());
    }

    @Test
    public void aSavedBoardLoadsBackTheSameAndABrokenFileLeavesAnEmptyBoard() throws Exception {
        AppHost host = new AppHost();
        fill(host);
        String saved = contents(host);
        save(host, "round");
        host.menu(R.id.menu_sub_new);
        host.answer(DialogInterface.BUTTON_POSITIVE);
        // Beside the saved board, a file naming an unknown part class and a text file that is no
        // board at all are written.
        write(new File(host.act.getFilesDir(), "broken.upb2"), "TgbrLayerComp_Nothing\nEND\n");
        write(new File(host.act.getFilesDir(), "notes.txt"), "not a board");

        host.menu(R.id.menu_sub_load);
        // The load list holds round.upb2 and broken.upb2 but not notes.txt, so only board files
        // are offered.
        assertEquals(2, host.dialog().getListView().getAdapter().getCount());
        host.pick("round.upb2");
        assertEquals(host.act.getString(R.string.load_success) + "round.upb2", host.toast());
        assertEquals(saved, contents(host));
        // Loading empties the undo history like New: undoing leaves the loaded board as it is.
        host.click(R.id.btm_undo);
        assertEquals(saved, contents(host));

        host.menu(R.id.menu_sub_load);
        host.pick("broken.upb2");
        assertEquals(host.act.getString(R.string.load_fail) + "broken.upb2", host.toast());
        // A failed load leaves an empty board, not the board loaded before it.
        assertTrue(host.parts().isEmpty());
    }

    @Test
    public void anOlderUpbFileLoadsAndSurvivesSavingAsUpb2() throws Exception {
        AppHost host = new AppHost();
        // Text templates for the older format: vec wraps a Tvec line, circle a round pad of the
        // given diameter, and line a segment whose two %s slots take comma-separated end
        // coordinates.
        String vec = "Tvec\n%s\nEND\n";
        String circle = "TgbrAD_C\nTgbrAD0\nEND\nm_Diameter=%s\nEND\n";
        String line = "TgbrShapeLine\nTgbrShape0\nm_Width=0.5\nEND\nm_p0\n" + String.format(vec, "%s") + "m_p1\n" + String.format(vec, "%s") + "END\n";
        String old = "TgbrLayer_UPB\nTgbrLayer\nm_LayerName=UPB\nEND\nm_NX=20\nm_NY=25\nEND\n"
                + "TgbrLayer_Component\nTgbrLayer\nm_LayerName=IC7\nm_Pos\n" + String.format(vec, "12.7,12.7,0.5,")
                + String.format(line, "0,0,0,", "7.62,0,0,") + String.format(line, "0,2.54,0,", "10.16,2.54,0,")
                + "END\nm_Type=GEJI\nEND\n"
                + "TgbrLayer_Component\nTgbrLayer\nm_LayerName=R3\nm_Pos\n" + String.format(vec, "25.4,12.7,0.5,")
                + String.format(line, "0,0,0,", "7.62,0,0,") + String.format(circle, "0.7")
                + "TgbrAD_R\nTgbrAD0\nEND\nm_Width=5\nm_Height=2\nEND\nEND\nm_Type=RorC\nEND\n"
                + "TgbrLayer_Component\nTgbrLayer\nm_LayerName=R4\nm_Pos\n" + String.format(vec, "25.4,25.4,0.5,")
                + String.format(line, "0,0,0,", "2.54,0,0,") + String.format(circle, "0.7") + String.format(circle, "3")
                + "END\nm_Type=RorC\nEND\n"
                + "TgbrLayer_Component\nTgbrLayer\nm_LayerName=Line0\nm_Pos\n" + String.format(vec, "0,0,0.5,")
                + String.format(line, "5.08,5.08,0,", "12.7,5.08,0,") + "END\nm_Type=COVERD_LINE\nEND\nEND\n";
        // Written as .upb, the older extension, which the load list must also offer.
        write(new File(host.act.getFilesDir(), "old.upb"), old);

        host.menu(R.id.menu_sub_load);
        host.pick("old.upb");
        String loaded = contents(host);
        assertTrue(loaded, loaded.startsWith("Perfboard,Dot PCB 20.0x25.0\nTgbrLayerComp_IC IC7 12.7,12.7 2.0x3.0\n"
                + "TgbrLayerComp_Resistance R3 25.4,12.7 2.0\nTgbrLayerComp_Resistance R4 25.4,25.4 0.0\n")); // whole holes
        // The wire's own position is 0,0 while its two ends keep their coordinates from the file.
        assertTrue(loaded, loaded.endsWith(" 0.0,0.0 covered=true (5.08,5.08,0.0)(12.7,5.08,0.0)"));

        // Saving the converted board as .upb2 and loading it again must give exactly the same
        // contents text.
        save(host, "converted");
        host.menu(R.id.menu_sub_load);
        host.pick("converted.upb2");
        assertEquals(loaded, contents(host));
    }

    @Test
    public void deleteFileAndDeleteAutoSavesAndAutoSave() throws Exception {
        AppHost host = new AppHost();
        File dir = host.act.getFilesDir();
        write(new File(dir, "keep.upb2"), "END\n");
        // Only one of the two AutoSave_ names has the timestamp pattern the app writes for its own
        // auto-saves.
        write(new File(dir, "AutoSave_2026-01-02 03:04:05.upb2"), "END\n");
        write(new File(dir, "AutoSave_mine.upb2"), "END\n");

        host.menu(R.id.menu_sub_delete);
        host.pick("keep.upb2");
        // Delete asks before removing; declining keeps the file, confirming removes it and names
        // it in the toast.
        host.answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(files(host).contains("keep.upb2"));
        host.menu(R.id.menu_sub_delete);
        host.pick("keep.upb2");
        host.answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(files(host).contains("keep.upb2"));
        assertEquals(host.act.getString(R.string.delete_success) + "keep.upb2", host.toast());

        // Deleting auto-saves removes only names with the timestamp pattern, so AutoSave_mine.upb2
        // stays, and the toast lists each removed name after a newline.
        host.menu(R.id.menu_sub_delete_aotosaved);
        host.answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(files(host).contains("AutoSave_2026-01-02 03:04:05.upb2"));
        assertTrue(files(host).contains("AutoSave_mine.upb2"));
        assertTrue(host.toast().endsWith("\nAutoSave_2026-01-02 03:04:05.upb2"));

        // AutoSave_, then a date and a time written in digits, then .upb2.
        String autoSave = "AutoSave_\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.upb2";
        MainScreenTest.wire(host, R.id.img_btn_add_covered_wire, 2 * P, 2 * P, 5 * P, 2 * P);
        // Right after start the auto-save interval has not passed, so an edit writes no auto-save
        // yet.
        assertFalse(files(host).stream().anyMatch(f -> f.matches(autoSave))); // within the interval
        java.lang.reflect.Field last = MainActivity.class.getDeclaredField("m_BeforeAutoSavedTime_msec");
        last.setAccessible(true);
        // The private time of the last auto-save is set by reflection to just over three minutes
        // ago, so the next edit passes the interval check and writes one.
        last.setLong(host.act, System.currentTimeMillis() - 3 * 60 * 1000 - 1);
        MainScreenTest.wire(host, R.id.img_btn_add_covered_wire, 2 * P, 4 * P, 5 * P, 4 * P);
        assertTrue(files(host).stream().anyMatch(f -> f.matches(autoSave)));
    }

    @Test
    public void importReadsThePickedDocumentAndExportWritesToDocuments() throws Exception {
        AppHost host = new AppHost();
        fill(host);
        String board = contents(host);
        save(host, "shared");
        // The export folder is the app's external Documents directory with a trailing slash, the
        // same text the export dialog shows.
        String folder = host.act.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/";
        File exported = new File(folder, "shared.upb2");
        // mkdirs turns the target name into a directory, so writing a file of that name fails.
        exported.mkdirs(); // a folder in the way: the export fails
        host.menu(R.id.menu_sub_export_upb);
        host.field().setText("shared");
        host.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(host.act.getString(R.string.save_fail) + "shared.upb2", host.toast());
        // The internal shared.upb2 saved before the export is left in place by the failed export.
        assertTrue(files(host).contains("shared.upb2")); // the internal save of that name stays

        host.menu(R.id.menu_sub_export_upb);
        assertEquals(folder, ((TextView) host.dialog().findViewById(android.R.id.message)).getText().toString());
        host.field().setText("shared");
        host.answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(exported.length() > 0);

        host.menu(R.id.menu_sub_new);
        host.answer(DialogInterface.BUTTON_POSITIVE);
        host.menu(R.id.menu_sub_import_upb);
        // Import opens a picker with ACTION_GET_CONTENT; the test then answers it as the picker
        // would.
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(host.act).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());

        // The picker answers with a content address whose name only its provider knows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Answers any query with one display-name row and opens the exported file read-only for
        // any address, so the app can learn the file name only by querying the provider.
        Provider documents = new Provider() {
            @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
                MatrixCursor names = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
                names.addRow(new Object[] {"shared.upb2"});
                return names;
            }
            @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
                return ParcelFileDescriptor.open(exported, ParcelFileDescriptor.MODE_READ_ONLY);
            }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.android.providers.downloads.documents";
        // Registering under the documents authority makes the content address below resolve to
        // this provider.
        documents.attachInfo(host.act, info);
        ShadowContentResolver.registerProviderInternal(info.authority, documents);
        // Delivers the picker's result as if the user had chosen the document; idling lets the app
        // read it before the toast is checked.
        shadowOf(host.act).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.providers.downloads.documents/document/msf%3A1000")));
        AppHost.idle();
        assertEquals(host.act.getString(R.string.load_success) + "shared.upb2", host.toast());
        assertEquals(board, contents(host));

        // A plain file address to a .txt holding only END; importing it fails and the toast names
        // the file.
        File notBoard = new File(host.act.getCacheDir(), "shared.txt");
        write(notBoard, "END\n");
        host.menu(R.id.menu_sub_import_upb);
        picker = shadowOf(host.act).getNextStartedActivityForResult();
        shadowOf(host.act).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notBoard)));
        AppHost.idle();
        assertEquals(host.act.getString(R.string.load_fail) + "shared.txt", host.toast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void exportPngWritesBothSidesIntoDcimAndShowsIt() throws Exception {
        AppHost host = new AppHost();
        fill(host);
        // DCIM has to exist before the app writes its picture into it.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
        // The device's media index as older Android has it, taking the file's path in "_data"
        // (Robolectric's own refuses that column, as Android 10 and later do).
        ContentValues[] registered = new ContentValues[1];
        // Records the values the app inserts and returns the media address plus /1, which the view
        // intent must then carry.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Provider() {
            @Override public Uri insert(Uri uri, ContentValues values) { registered[0] = values; return Uri.withAppendedPath(uri, "1"); }
        });
        host.menu(R.id.menu_sub_export_png);
        host.answer(DialogInterface.BUTTON_POSITIVE);

        Intent view = shadowOf(host.act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/png", view.getType());
        // Shown through the media index's address, which another app may be handed.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), view.getData());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The written file's path comes from the _data column the app put into the media index.
        File png = new File(registered[0].getAsString("_data"));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "UPB_Editor"), png.getParentFile());
        assertTrue(png.getName().matches("\\d{8}_\\d{6}\\.png"));
        assertEquals("image/png", registered[0].getAsString(MediaStore.Images.Media.MIME_TYPE));

        Tvec min = new Tvec(), max = new Tvec();
        host.renderer().GetBoundingBox_Zettai(min, max);
        // The picture draws 10 pixels per mm of the board's bounding box, e.g. a board 50.8 mm
        // wide gives w = 508.
        int w = (int) ((max.x() - min.x()) * 10), h = (int) ((max.y() - min.y()) * 10);
        byte[] bytes = java.nio.file.Files.readAllBytes(png.toPath());
        Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertNotNull(image);
        // Front and back sit side by side with 80 px margins around and between them: 80 + w + 80
        // + w + 80 = 2w + 240 wide, and 80 + h + 80 = h + 160 tall.
        assertEquals(w * 2 + 240, image.getWidth());
        assertEquals(h + 160, image.getHeight());
        assertEquals(0, Color.alpha(image.getPixel(40, 40))); // the margin stays clear
        // Board y runs up while image rows run down, so a row is 80 + (max.y - y) times 10, which
        // gives this value for the first row of holes at y = 0.
        int row = 80 + (int) (max.y() * 10); // through the first row of holes
        for (int left : new int[] {80, 160 + w}) { // the front, then the back
            int lands = 0;
            for (int x = left; x < left + w; x++) {
                // Every non-white pixel along that row counts; more than 200 means marks cover
                // more than 20 mm of the front or the back at this scale.
                if (image.getPixel(x, row) != Color.WHITE) lands++;
            }
            // Two pixels inside each side's top-left corner the page must be white.
            assertEquals(Color.WHITE, image.getPixel(left + 2, 82)); // a white page
            assertTrue(lands > 20 * 10);
        }
    }

    @Test
    public void partsListShowsEachPartWithItsUrlTools() {
        AppHost host = new AppHost();
        host.menu(R.id.menu_sub_bom);
        // With no parts the list is refused with the no_buhin toast and the screen stays on
        // wiring.
        assertEquals(host.act.getString(R.string.no_buhin), host.toast());
        assertEquals(MainActivity.GamenNow.MAIN_WIRING, host.act.GetGamenNow());

        TgbrLayerComp ic = PartsTest.addIc(host);
        TgbrLayerComp second = PartsTest.addIc(host);
        MainScreenTest.wire(host, R.id.img_btn_add_covered_wire, 2 * P, 2 * P, 5 * P, 2 * P);
        host.menu(R.id.menu_sub_bom);
        assertEquals(View.VISIBLE, host.view(R.id.lay_gr_buhin_list).getVisibility());
        assertEquals(host.act.getString(R.string.help_bom), host.helpBar());
        ListView list = host.view(R.id.only_list);
        // Two ICs and a wire give two rows, so wires are not listed as parts.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("IC0\nType = IC\nNumHole1=5.0, NumHole2=3.0", ((TextView) row.findViewById(R.id.text_bom_name)).getText().toString());

        EditText url = row.findViewById(R.id.tv_url);
        // Typing in the row's URL field writes the text straight into the part.
        url.setText("https://example.com/ic");
        assertEquals("https://example.com/ic", ic.GetURL());
        row.findViewById(R.id.btn_url_go_web).performClick();
        assertEquals(Uri.parse("https://example.com/ic"), shadowOf(host.act).getNextStartedActivity().getData());
        row.findViewById(R.id.btn_url_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) host.act.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.com/ic", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(host.act.getString(R.string.toast_copy_clipboard) + "https://example.com/ic", host.toast());

        // Clear sets the text No URL in both the part and the field, and go-web then refuses it
        // with not_web_url.
        row.findViewById(R.id.btn_url_clear).performClick();
        assertEquals("No URL", ic.GetURL());
        assertEquals("No URL", url.getText().toString());
        row.findViewById(R.id.btn_url_go_web).performClick();
        assertEquals(host.act.getString(R.string.not_web_url), host.toast());
        // Paste fills the part and the field with the clipboard text copied above.
        row.findViewById(R.id.btn_url_paste).performClick();
        assertEquals("https://example.com/ic", ic.GetURL());
        assertEquals("https://example.com/ic", url.getText().toString());

        // A row scrolled out and recycled for the second part shows and edits that part.
        View recycled = list.getAdapter().getView(1, row, list);
        assertTrue(((TextView) recycled.findViewById(R.id.text_bom_name)).getText().toString().startsWith("IC1\n"));
        ((EditText) recycled.findViewById(R.id.tv_url)).setText("https://example.com/second");
        assertEquals("https://example.com/second", second.GetURL());
        assertEquals("https://example.com/ic", ic.GetURL());
    }

    @Test
    public void helpShowsTheOverlayAndCloseRestoresTheModeText() {
        AppHost host = new AppHost();
        host.menu(R.id.menu_sub_help);
        assertEquals(View.VISIBLE, host.view(R.id.lay_gr_help).getVisibility());
        assertEquals(host.act.getString(R.string.help_help), host.helpBar());
        host.click(R.id.button_help_end);
        assertEquals(View.GONE, host.view(R.id.lay_gr_help).getVisibility());
        assertEquals(host.act.getString(R.string.help_add_covered_wire), host.helpBar());
    }

    @Test
    public void settingsRedockTheToolbarsSetTheThemeAndLastToTheNextStart() throws Exception {
        AppHost host = new AppHost();
        host.menu(R.id.menu_sub_settings);
        // The settings dialog's fields are reached through the root view of one of its spinners.
        View form = host.dialog().findViewById(R.id.spin_btn_pos).getRootView();
        Spinner pos = form.findViewById(R.id.spin_btn_pos);
        // The defaults are a bottom toolbar, the gray theme and a button size of 50.
        assertEquals("Bottom", pos.getSelectedItem());
        assertEquals("Gray", ((Spinner) form.findViewById(R.id.spin_tb_color)).getSelectedItem());
        assertEquals("50", ((Spinner) form.findViewById(R.id.spin_btn_size)).getSelectedItem());
        AppHost.choose(pos, "Top");
        AppHost.choose(form.findViewById(R.id.spin_tb_color), "Red");
        AppHost.choose(form.findViewById(R.id.spin_btn_size), "40");
        form.findViewById(R.id.btn_settings_apply).performClick();
        AppHost.idle();

        RelativeLayout.LayoutParams command = (RelativeLayout.LayoutParams) host.view(R.id.lay_gr_command).getLayoutParams();
        assertEquals(R.id.lay_adview, command.getRule(RelativeLayout.BELOW));
        // The toolbar height follows the chosen size in dp, converted with the activity's own
        // helper.
        assertEquals(MainActivity.convertDpToPx(host.act, 40), host.view(R.id.ll_cmd).getLayoutParams().height);
        TypedValue primary = new TypedValue();
        host.act.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true);
        // With the toolbar at the top the command group sits below the ad view, and the red theme
        // resolves colorPrimary to this colour.
        assertEquals(0xFFC62828, primary.data);

        // A spinner setting with a fractional pitch lists each step as written, up to its maximum.
        MyValue_Float tenths = new MyValue_Float(R.id.spin_btn_size, "tenths", 0.7f, 0, 1, 0.1f);
        tenths.SetValue2View(host.act, form);
        Spinner size = form.findViewById(R.id.spin_btn_size);
        assertEquals(11, size.getCount());
        assertEquals("1", size.getItemAtPosition(10));
        assertEquals("0.7", size.getSelectedItem());

        // Pausing the first activity stores the settings, and a new AppHost must start with the
        // top toolbar and the red theme.
        host.controller.pause();
        AppHost next = new AppHost();
        command = (RelativeLayout.LayoutParams) next.view(R.id.lay_gr_command).getLayoutParams();
        assertEquals(R.id.lay_adview, command.getRule(RelativeLayout.BELOW));
        next.act.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true);
        assertEquals(0xFFC62828, primary.data);
    }

    @Test
    public void linksOpenTheirPagesAndBackAsksBeforeExiting() {
        AppHost host = new AppHost();
        // Each link item starts ACTION_VIEW on its string resource address; the rate item and the
        // next one share the same page.
        int[] items = {R.id.menu_sub_rate, R.id.menu_to_playstore, R.id.menu_to_hp, R.id.menu_sub_pp, R.id.menu_to_gerberapp};
        int[] urls = {R.string.playstore_upb_url, R.string.playstore_upb_url, R.string.hp_url, R.string.pri_poli_url, R.string.playstore_gerber_url};
        for (int i = 0; i < items.length; i++) {
            host.menu(items[i]);
            Intent intent = shadowOf(host.act).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse(host.act.getString(urls[i])), intent.getData());
        }

        // Back writes the settings file settings_oji before its question appears.
        host.act.onBackPressed();
        AppHost.idle();
        assertTrue(new File(host.act.getFilesDir(), "settings_oji").exists());
        // The neutral answer opens the playstore_upb_url page, the negative answer keeps the
        // activity running, and only the positive one finishes it.
        host.answer(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(Uri.parse(host.act.getString(R.string.playstore_upb_url)), shadowOf(host.act).getNextStartedActivity().getData());
        host.act.onBackPressed();
        host.answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(host.act.isFinishing());
        host.act.onBackPressed();
        host.answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(host.act.isFinishing());
    }
}
