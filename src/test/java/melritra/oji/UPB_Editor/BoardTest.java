/*
 * Drives the board-settings screen through AppHost and checks the board layer that results. It
 * covers which settings panel each board type shows, and how Apply rebuilds the board only after
 * its confirm dialog is answered yes. It also covers how the four custom-board modes set a target
 * and add, delete, cut or restore copper. Every check reads the board as entry 0 of the renderer's
 * layer list and probes it with GetPosOnHole at grid numbers scaled by the pitch P. Wires come
 * from MainScreenTest.wire and files from MenuTest.save, so these tests follow those helpers' tap
 * and dialog sequences.
 */
package melritra.oji.UPB_Editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Board settings: the board screen, applying a board type, and the custom board's tools. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {
    /**
     * Hole pitch in mm; grid column and row numbers are multiplied by it to get board coordinates,
     * so column 11 lies at 27.94 mm.
     */
    static final float P = 2.54f;

    /**
     * The cast relies on the board being the first layer, the one AppHost.parts skips together
     * with the wire being placed.
     */
    static TgbrLayer_UPB board(AppHost host) { return (TgbrLayer_UPB) host.renderer().m_LayerList.get(0); }

    static boolean hole(AppHost host, float col, float row) {
        // Turns a grid column and row into mm and asks the board for a hole within 0.1 mm of it,
        // e.g. (11, 14) is probed at (27.94, 35.56).
        return board(host).GetPosOnHole(new Tvec(col * P, row * P), 0.1f, null);
    }

    /**
     * Finds the spinner on the activity by id and selects the entry with exactly this text; a
     * missing entry fails the test.
     */
    static void choose(AppHost host, int spinner, String entry) { AppHost.choose(host.view(spinner), entry); }

    /**
     * The custom-board target as "x,y", read from the two target spinners that the tap-driven
     * modes fill in.
     */
    static String target(AppHost host) {
        return ((Spinner) host.view(R.id.tv_add_den_target_x)).getSelectedItem() + ","
                + ((Spinner) host.view(R.id.tv_add_den_target_y)).getSelectedItem();
    }

    @Test
    public void boardScreenShowsThePanelOfTheChosenType() {
        AppHost host = new AppHost();
        host.click(R.id.img_btn_settings);
        assertEquals(MainActivity.GamenNow.UPB_CREATOR, host.act.GetGamenNow());
        assertEquals(View.VISIBLE, host.view(R.id.lay_gr_upb).getVisibility());
        assertEquals("Perfboard,Dot PCB", ((Spinner) host.view(R.id.spin_board_type)).getSelectedItem());
        int[] panels = {R.id.board_type_normal, R.id.board_type_strip, R.id.board_type_bread, R.id.board_type_custom};
        String[] types = {"Perfboard,Dot PCB", "Stripboard,Veroboard", "Breadboard,Plugboard", "Custom"};
        // Types are visited from Custom down to Perfboard, so the loop ends on the default again;
        // each choice must show its own panel and hide the other three.
        for (int t = 3; t >= 0; t--) {
            choose(host, R.id.spin_board_type, types[t]);
            for (int p = 0; p < 4; p++) {
                assertEquals(types[t], p == t ? View.VISIBLE : View.GONE, host.view(panels[p]).getVisibility());
            }
            // isShown also checks the parents, so these lines test what the user can see: Apply
            // belongs to the fixed types, while Custom shows the create button and its settings
            // row instead.
            assertEquals(t != 3, host.view(R.id.btn_upb_apply).isShown());
            assertEquals(t == 3, host.view(R.id.btn_add_den_create).isShown());
            assertEquals(t == 3, host.view(R.id.ll_add_den_create_set).isShown());
        }
    }

    @Test
    public void applyRebuildsTheBoardClearsUndoAndDropsWiresOffTheHoles() throws Exception {
        AppHost host = new AppHost();
        MainScreenTest.wire(host, R.id.img_btn_add_covered_wire, 2 * P, 2 * P, 6 * P, 2 * P);
        // This wire runs to column 20 on row 20, beyond the 12 x 15 board about to be applied,
        // while the first wire lies wholly inside it.
        MainScreenTest.wire(host, R.id.img_btn_add_covered_wire, 2 * P, 20 * P, 20 * P, 20 * P);
        host.click(R.id.img_btn_settings);
        choose(host, R.id.spin_board_normal_nx, "12");
        choose(host, R.id.spin_board_normal_ny, "15");
        host.click(R.id.btn_upb_apply);
        // Declining the confirm dialog keeps the default board: hole (29, 39) is still there and
        // both wires remain.
        host.answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(hole(host, 29, 39));
        assertEquals(2, host.parts().size());

        host.click(R.id.btn_upb_apply);
        host.answer(DialogInterface.BUTTON_POSITIVE);
        // A 12 x 15 board has columns 0 to 11 and rows 0 to 14, so (11, 14) is its last hole and
        // one more step along either axis finds nothing.
        assertTrue(hole(host, 11, 14));
        assertFalse(hole(host, 12, 14));
        assertFalse(hole(host, 11, 15));
        assertEquals(1, host.parts().size()); // the wire to column 20 lost its hole
        // Apply also empties the undo history, so undo cannot bring back the wire that lost its
        // hole.
        host.click(R.id.btm_undo);
        assertEquals(1, host.parts().size());

        choose(host, R.id.spin_board_type, "Stripboard,Veroboard");
        choose(host, R.id.spin_board_strips_h, "5");
        choose(host, R.id.spin_board_strips_x, "20");
        choose(host, R.id.spin_board_strips_y, "10");
        host.click(R.id.btn_upb_apply);
        host.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Stripboard,Veroboard", host.renderer().GetUPBtype());
        // A 20 x 10 stripboard spans columns 0 to 19 and rows 0 to 9, which these three probes
        // bracket.
        assertTrue(hole(host, 19, 9));
        assertFalse(hole(host, 20, 9));
        assertFalse(hole(host, 0, 10));

        choose(host, R.id.spin_board_type, "Breadboard,Plugboard");
        host.click(R.id.btn_upb_apply);
        host.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Breadboard,Plugboard", host.renderer().GetUPBtype());
        assertTrue(board(host).GetPosOnHole(new Tvec(26.67f + 1.5f * P, 30 * P), 0.1f, null)); // a terminal strip
        assertTrue(board(host).GetPosOnHole(new Tvec(26.67f + 20.828f, 30 * P - 0.5f * P), 0.1f, null)); // a rail
        MenuTest.save(host, "bread");
        // Each hole of the saved board is written on a line that starts with m_HoleList, so
        // counting those lines counts the holes.
        long holes = Files.readAllLines(new File(host.act.getFilesDir(), "bread.upb2").toPath())
                .stream().filter(line -> line.startsWith("m_HoleList")).count();
        // 30 rows times 2 strips times 5 holes is 300, plus 4 rails of 25 is 100, giving 400; a
        // hole shared by a strip and a rail would otherwise be counted twice.
        assertEquals(30 * 2 * 5 + 4 * 25, holes); // each row's two strips of five, and four rails, once each
    }

    @Test
    public void customBoardToolsSetTheTargetAndEditTheCopper() {
        AppHost host = new AppHost();
        // A wire on column 5 from row 7 to row 10; cutting hole (5, 7) later must remove it.
        MainScreenTest.wire(host, R.id.img_btn_add_covered_wire, 5 * P, 7 * P, 5 * P, 10 * P);
        host.click(R.id.img_btn_settings);
        choose(host, R.id.spin_board_type, "Custom");
        int[] modes = {R.id.btn_upb_get_pos, R.id.btn_upb_sel_denkyoku, R.id.btn_upb_cut_denkyoku, R.id.btn_upb_decut_denkyoku};
        int[] actions = {R.id.btn_add_den_create, R.id.btn_add_den_delete, R.id.btn_add_den_cutting, R.id.btn_add_den_decutting};
        // The four modes are clicked from last to first; each click must accent only its own
        // button and show only its matching action button.
        for (int m = 3; m >= 0; m--) {
            host.click(modes[m]);
            for (int k = 0; k < 4; k++) {
                assertEquals(k == m ? R.drawable.bk_accent : R.drawable.bk_non_accent, MainScreenTest.background(host, modes[k]));
                assertEquals(k == m ? View.VISIBLE : View.GONE, host.view(actions[k]).getVisibility());
            }
        }

        // The tap is 0.4 mm right of and 0.5 mm below grid point (35, 42), and the target still
        // reads 35,42, so both offsets are rounded back to that point rather than cut off.
        host.tap(35 * P + 0.4f, 42 * P - 0.5f); // position mode: the grid point tapped
        assertEquals("35,42", target(host));
        // Three holes along X from (35, 42) cover columns 35 to 37, hence a hole at 37 and none at
        // 38.
        choose(host, R.id.spin_add_den_n, "3");
        choose(host, R.id.spin_add_den_direction, "X");
        // Drawing a frame now runs the renderer while the pending electrode is shown as a preview.
        host.drawFrame(); // with the preview
        host.click(R.id.btn_add_den_create);
        assertEquals("Custom", host.renderer().GetUPBtype());
        assertTrue(hole(host, 37, 42));
        assertFalse(hole(host, 38, 42));

        // From column 98 the three holes span 98 to 100, of which 98 and 99 are on the grid; from
        // 100 they span 100 to 102, none on it, so that one is refused with the out-of-range
        // toast.
        choose(host, R.id.tv_add_den_target_x, "98"); // partly outside the grid: accepted
        host.click(R.id.btn_add_den_create);
        assertTrue(hole(host, 99, 42));
        choose(host, R.id.tv_add_den_target_x, "100"); // wholly outside: refused
        host.click(R.id.btn_add_den_create);
        assertEquals(host.act.getString(R.string.add_cu_err_outof_range), host.toast());
        assertFalse(hole(host, 101, 42));

        host.click(R.id.btn_upb_sel_denkyoku);
        // Tapping (36, 42), the middle hole of the first electrode, selects that electrode and
        // sets the target to its first hole; deleting it removes all three, checked at 36.
        host.tap(36 * P, 42 * P); // select electrode: its bottom-left hole
        assertEquals("35,42", target(host));
        host.click(R.id.btn_add_den_delete);
        assertFalse(hole(host, 36, 42));

        host.click(R.id.btn_upb_cut_denkyoku);
        host.tap(5 * P + 0.3f, 7 * P + 0.2f); // select hole: the hole tapped
        assertEquals("5,7", target(host));
        host.click(R.id.btn_add_den_cutting);
        assertFalse(hole(host, 5, 7));
        // Cutting (5, 7) removes that hole, and the wire that ended there is dropped by the
        // recheck that follows, leaving no parts.
        assertTrue(host.parts().isEmpty()); // the wire on the cut hole is rechecked away

        host.click(R.id.btn_upb_decut_denkyoku);
        // (6, 8) is not itself a cut; the nearest cut is (5, 7), which decutting restores as a
        // hole.
        host.tap(6 * P, 8 * P); // select cut point: the nearest cut
        assertEquals("5,7", target(host));
        host.click(R.id.btn_add_den_decutting);
        assertTrue(hole(host, 5, 7));
        // One last frame draws the board after all these copper edits.
        host.drawFrame();
    }
}
