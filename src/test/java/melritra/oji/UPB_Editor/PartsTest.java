/*
 * Drives MainActivity through an AppHost under Robolectric to check part handling end to end. Each
 * test clicks view ids, taps or drags board coordinates and answers dialogs, then reads the parts
 * list, the part's fields, the GamenNow screen and the toast text. Entry i of ADD_BUTTONS,
 * NAME_FIELDS, NAMES and KINDS describes one form, and the first test walks all four together.
 * Every test builds its own AppHost. btm_undo is pressed after adds, moves, deletes, rotations and
 * property edits to show which actions become undo steps.
 */
package melritra.oji.UPB_Editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Parts: create, move, delete, rotate, copy and properties. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    /**
     * Grid pitch in board units; positions, snapping, pin spacing and copy offsets are all checked
     * in multiples of it.
     */
    static final float P = 2.54f;

    /**
     * Add buttons in form order; index i must match NAME_FIELDS[i], NAMES[i] and KINDS[i], so a
     * new form has to be inserted at the same index in all four arrays.
     */
    static final int[] ADD_BUTTONS = {R.id.button_capacitor_add, R.id.button_custom_add, R.id.button_header_add,
            R.id.button_register_add, R.id.button_diode_add, R.id.button_hole_add, R.id.button_ic_add,
            R.id.button_led_add, R.id.button_regulator_add, R.id.button_tr_add, R.id.button_var_res_add,
            R.id.button_bat_add, R.id.button_alcap_add};
    static final int[] NAME_FIELDS = {R.id.edit_capacitor_name, R.id.edit_custom_name, R.id.edit_header_name,
            R.id.edit_register_name, R.id.edit_diode_name, R.id.edit_hole_name, R.id.edit_ic_name,
            R.id.edit_led_name, R.id.edit_regulator_name, R.id.edit_tr_name, R.id.edit_var_res_name,
            R.id.edit_bat_name, R.id.edit_alcap_name};
    /**
     * Name prefix each form proposes, suffixed with the next number, so the resistor form first
     * offers R0 and, once a resistor exists, R1.
     */
    static final String[] NAMES = {"C", "CU", "H", "R", "D", "M", "IC", "LED", "I", "T", "Va", "Bat", "AL"};
    /**
     * Exact runtime class each add button must create; it is compared with getClass(), so a
     * subclass would not pass.
     */
    static final Class<?>[] KINDS = {TgbrLayerComp_Capacitor.class, TgbrLayerComp_CustomIC.class,
            TgbrLayerComp_Header.class, TgbrLayerComp_Resistance.class, TgbrLayerComp_Diode.class,
            TgbrLayerComp_Hole.class, TgbrLayerComp_IC.class, TgbrLayerComp_LED.class, TgbrLayerComp_Regulator.class,
            TgbrLayerComp_Transistor.class, TgbrLayerComp_VerRegister.class, TgbrLayerComp_Battery.class,
            TgbrLayerComp_DenkaiAl.class};

    /**
     * Works for EditText fields too, since EditText extends TextView; this is how the capacitor
     * value field is read even though its id says spinner.
     */
    static String text(AppHost host, int id) { return ((TextView) host.view(id)).getText().toString(); }

    /** Adds an IC from its form and leaves it selected on the moving screen. */
    static TgbrLayerComp addIc(AppHost host) {
        // The form buttons sit on the creation screen that this button opens, as the first test
        // checks, so this click must come first.
        host.click(R.id.img_btn_new_ic);
        host.click(R.id.button_ic_add);
        // The add leaves the new part selected, and host.last() hands it back.
        return host.last();
    }

    @Test
    public void everyFormAddsItsPartAtTheCameraCentreAndSelectsIt() {
        AppHost host = new AppHost();
        // The centre is read once, before any add, and every part is expected at its x, so nothing
        // in the loop may move the camera.
        Tvec centre = host.camera().GetCameraCenter();
        for (int i = 0; i < ADD_BUTTONS.length; i++) {
            host.click(R.id.img_btn_new_ic);
            // From the second pass on, this click starts from the moving screen left by the
            // previous add.
            assertEquals(MainActivity.GamenNow.COMPORNENT_CREATING, host.act.GetGamenNow());
            assertEquals(View.GONE, host.view(R.id.glview).getVisibility());
            assertEquals(View.VISIBLE, host.view(R.id.lay_gr_parts_create).getVisibility());
            // Every suggestion ends in 0 because each kind is added only once in this loop.
            assertEquals(NAMES[i] + "0", text(host, NAME_FIELDS[i]));

            host.click(ADD_BUTTONS[i]);
            TgbrLayerComp part = host.last();
            assertEquals(NAMES[i] + "0 is added", host.toast());
            assertEquals(KINDS[i], part.getClass());
            assertTrue(part.IsSelect());
            // Only x is checked against the centre, to within 0.01.
            assertEquals(centre.x(), part.GetPos_X(), 0.01f);
            assertEquals(MainActivity.GamenNow.COMPORNENT_MOVING, host.act.GetGamenNow());
            assertEquals(View.VISIBLE, host.view(R.id.lay_gr_selected_ic).getVisibility());
        }
        // 13 equals ADD_BUTTONS.length: one part per form.
        assertEquals(13, host.parts().size());

        // Reopening after the loop shows what a second visit holds: the numbering has moved on to
        // 1, while the value and choice fields are back at their defaults.
        host.click(R.id.img_btn_new_ic);
        assertEquals("R1", text(host, R.id.edit_register_name));
        assertEquals("100.0", text(host, R.id.spinner_capacitor_val));
        assertEquals("1", ((Spinner) host.view(R.id.spinner_capacitor_num_holes)).getSelectedItem());
        assertEquals("Red", ((Spinner) host.view(R.id.spinner_led_color)).getSelectedItem());
        // Row 0 is built from the adapter with a null convertView, showing that a custom IC pin
        // starts named pin0 with the no_use_value choice.
        ListView pins = host.view(R.id.listView);
        assertTrue(pins.getAdapter().getCount() > 0);
        View row = pins.getAdapter().getView(0, null, pins);
        assertEquals("pin0", ((TextView) row.findViewById(R.id.custom_text)).getText().toString());
        assertEquals(host.act.getString(R.string.no_use_value), ((Spinner) row.findViewById(R.id.spinner_custom_xn)).getSelectedItem());
    }

    @Test
    public void formValuesReachThePartAndAnEmptyValueKeepsItsDefault() {
        AppHost host = new AppHost();
        host.click(R.id.img_btn_new_ic);
        ((EditText) host.view(R.id.edit_register_name)).setText("Rload");
        ((EditText) host.view(R.id.spin_register_val)).setText("4700");
        AppHost.choose(host.view(R.id.spinner_register_num_holes), "4");
        host.click(R.id.button_register_add);
        TgbrLayerComp_Resistance r = (TgbrLayerComp_Resistance) host.last();
        assertEquals("Rload is added", host.toast());
        // Value and hole count are read back as floats, so 4700 and 4 are compared within 0.01.
        assertEquals(4700f, r.m_Ohrm.getValue(), 0.01f);
        assertEquals(4f, r.m_NumHole.getValue(), 0.01f);

        // The blanked value is what fails to parse; 3 holes is chosen so that a result of 1 proves
        // the hole count after it was never read.
        host.click(R.id.img_btn_new_ic);
        ((EditText) host.view(R.id.spinner_capacitor_val)).setText("");
        AppHost.choose(host.view(R.id.spinner_capacitor_num_holes), "3");
        host.click(R.id.button_capacitor_add);
        TgbrLayerComp_Capacitor c = (TgbrLayerComp_Capacitor) host.last();
        // The value that fails to parse ends the reading of the form: the part is still added,
        // with that value and the ones after it at their defaults.
        assertEquals("C0 is added", host.toast());
        assertEquals(100f, c.m_pF.getValue(), 0.01f);
        assertEquals(1f, c.m_NumHole.getValue(), 0.01f);
    }

    @Test
    public void twoLeadPartsFlashBothPinsAndAnUprightDiodeOutlinesItsBody() {
        AppHost host = new AppHost();
        for (int button : new int[] {R.id.button_diode_add, R.id.button_register_add}) { // lying by default
            host.click(R.id.img_btn_new_ic);
            host.click(button);
            // Apature 0 carries the lead flash points: exactly two for each of these parts.
            TgbrAD0 pins = host.last().GetApatureAt(0);
            assertEquals(2, pins.GetFlushPointSize());
            // Point 1 is expected at x = 3 * 2.54 = 7.62.
            assertEquals(3 * P, pins.GetFlushPointAt(1).x(), 0.01f);
        }
        host.click(R.id.img_btn_new_ic);
        AppHost.choose(host.view(R.id.spinner_diode_n1), "0"); // upright
        host.click(R.id.button_diode_add);
        TgbrLayerComp_Diode diode = (TgbrLayerComp_Diode) host.last();
        // Apature 2 of the upright diode is a TgbrAD_C whose diameter must equal the diode's m_L
        // value.
        assertEquals(diode.m_L.getValue(), ((TgbrAD_C) diode.GetApatureAt(2)).GetDiameter(), 0.01f); // the 3D body's
    }

    @Test
    public void tapSelectsDragMovesAndSnapsAndOnlyARealMoveIsRecorded() {
        AppHost host = new AppHost();
        host.zoomIn(); // so that a drag of less than half a pitch still spans more than a tap
        TgbrLayerComp ic = addIc(host);
        // Deselecting after the add lets the tap below prove that the tap, not the add, selects
        // the part.
        host.renderer().SelectNon_AllLayers();
        float x = ic.GetPos_X(), y = ic.GetPos_Y();

        host.tap(x, y);
        assertTrue(ic.IsSelect());
        assertEquals(View.VISIBLE, host.view(R.id.lay_gr_selected_ic).getVisibility());
        // x divided by the pitch must be a whole number within 0.01, e.g. 5.00 for x = 12.7.
        assertEquals(Math.round(ic.GetPos_X() / P), ic.GetPos_X() / P, 0.01f); // a tap snaps the part to the grid
        // A tap 15 units away from the part clears the selection and hides the selected-part bar.
        host.tap(x + 15, y + 15);
        assertFalse(ic.IsSelect());
        assertEquals(View.GONE, host.view(R.id.lay_gr_selected_ic).getVisibility());

        // Positions are read again after the tap's snap, so the drag starts from grid coordinates.
        x = ic.GetPos_X();
        y = ic.GetPos_Y();
        // The drag overshoots by 0.4 and 0.3, both under half of 2.54, so the end snaps to exactly
        // +3 and -2 pitches.
        host.drag(x, y, x + 3 * P + 0.4f, y - 2 * P + 0.3f);
        assertEquals(x + 3 * P, ic.GetPos_X(), 0.01f);
        assertEquals(y - 2 * P, ic.GetPos_Y(), 0.01f);
        // One undo restores x and keeps the part, so the drag was recorded as a step of its own.
        host.click(R.id.btm_undo);
        assertEquals(x, ic.GetPos_X(), 0.01f);
        assertEquals(1, host.parts().size());

        // 1.1 and 0.5 are both under half a pitch (1.27), so the part snaps back to where it was;
        // the zoomIn above is what lets this count as a drag rather than a tap.
        host.drag(x, y, x + 1.1f, y + 0.5f);
        assertEquals(x, ic.GetPos_X(), 0.01f);
        assertEquals(y, ic.GetPos_Y(), 0.01f);
        host.click(R.id.btm_undo);
        assertTrue(host.parts().isEmpty()); // the small move recorded nothing: this undid the add
    }

    @Test
    public void deleteAsksWithThePartsNameAndYesRemovesIt() {
        AppHost host = new AppHost();
        TgbrLayerComp ic = addIc(host);
        // Delete asks first, and the dialog's message must name the selected part, IC0.
        host.click(R.id.btm_partsmove_del);
        assertTrue(((TextView) host.dialog().findViewById(android.R.id.message)).getText().toString().contains("IC0"));
        host.answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, host.parts().size());

        host.click(R.id.btm_partsmove_del);
        host.answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(host.parts().isEmpty());
        host.click(R.id.btm_undo);
        // Undo brings back the very same object, as assertSame shows.
        assertSame(ic, host.last());
    }

    @Test
    public void rotateTurnsTheSelectedPartAndRecordsUndo() {
        AppHost host = new AppHost();
        TgbrLayerComp ic = addIc(host);
        // One click turns the part by 90 degrees, and undo returns it to 0, so each rotation is an
        // undo step.
        host.click(R.id.btm_partsmove_rotate90);
        assertEquals(90f, ic.GetRotate(), 0.01f);
        host.click(R.id.btm_undo);
        assertEquals(0f, ic.GetRotate(), 0.01f);
    }

    @Test
    public void copyAddsAnOffsetCopySelectedInsteadOfTheOriginal() {
        AppHost host = new AppHost();
        TgbrLayerComp ic = addIc(host);
        // Copy also asks first; answering negative adds nothing.
        host.click(R.id.btm_partsmove_copy);
        host.answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, host.parts().size());

        host.click(R.id.btm_partsmove_copy);
        host.answer(DialogInterface.BUTTON_POSITIVE);
        TgbrLayerComp copy = host.last();
        assertEquals(2, host.parts().size());
        assertEquals(TgbrLayerComp_IC.class, copy.getClass());
        // The copy lies one pitch further than the original in both x and y.
        assertEquals(ic.GetPos_X() + P, copy.GetPos_X(), 0.01f);
        assertEquals(ic.GetPos_Y() + P, copy.GetPos_Y(), 0.01f);
        assertTrue(copy.IsSelect());
        assertFalse(ic.IsSelect());
    }

    @Test
    public void propertyDialogEditsTheSelectedPart() {
        AppHost host = new AppHost();
        // With no part added yet, the property button answers with the select_comp toast.
        host.click(R.id.btm_partsmove_property);
        assertEquals(host.act.getString(R.string.select_comp), host.toast());

        TgbrLayerComp_IC ic = (TgbrLayerComp_IC) addIc(host);
        host.click(R.id.btm_partsmove_property);
        // The dialog holds the IC creation form: its root is found through the pin spinner, and
        // its add button now reads apply.
        View form = host.dialog().findViewById(R.id.spinner_ic_num_pins).getRootView();
        Button apply = form.findViewById(R.id.button_ic_add);
        assertEquals(host.act.getString(R.string.apply), apply.getText().toString());
        assertEquals("IC0", ((EditText) form.findViewById(R.id.edit_ic_name)).getText().toString());
        Spinner pins = form.findViewById(R.id.spinner_ic_num_pins);
        // 5 is the pin count of the freshly added IC, which the form shows.
        assertEquals("5", pins.getSelectedItem());

        AppHost.choose(pins, "8");
        // The click goes straight to the dialog's button rather than through host.click, and
        // AppHost.idle() is called before the results are read.
        apply.performClick();
        AppHost.idle();
        assertEquals("IC0 is changed", host.toast());
        // The choice lands in m_NumHole1, and undo restores 5, so a property edit is one undo
        // step.
        assertEquals(8f, ic.m_NumHole1.getValue(), 0.01f);
        host.click(R.id.btm_undo);
        assertEquals(5f, ic.m_NumHole1.getValue(), 0.01f);
    }
}
