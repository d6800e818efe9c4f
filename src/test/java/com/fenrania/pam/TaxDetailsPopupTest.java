/*
 * Robolectric tests that start TaxDetailsPopup with the intent built by edit, fill or clear its
 * fields, press its save or back button, and read the result the activity sets. The edit helper
 * fills a LocalDataType and copies its fields into extras, and open takes the activity through its
 * whole start-up. The type helper sets a field's text, and click presses a view and then drains
 * the main looper. The two success tests check which form a Residential or a Bank type shows and
 * what extras the save returns. The third test breaks one field at a time and checks that field's
 * error and that the screen stays open.
 */
package com.fenrania.pam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** TaxDetailsPopup started as AddressesActivity's edit button starts it. */
@RunWith(RobolectricTestRunner.class)
public class TaxDetailsPopupTest {

    // AddressesActivity's edit button, for a pin with these fields
    private static Intent edit(String type) {
        // Only some fields are set here; the others keep whatever LocalDataType starts them with,
        // and are still copied, so the intent carries the full set of keys below.
        LocalDataType property = new LocalDataType();
        property.kmlType = type;
        property.name = "House 3";
        property.reason = "Fenced";
        property.address_1 = "12 Main Street";
        property.address_2 = "Koidu";
        property.address_3 = "Kono";
        property.address_4 = "Sierra Leone";
        property.section = "North";
        // roof_area is a double and floors and wall_type are ints, so the popup must read them as
        // those extra types; the tests expect wall_type 3 to show as Concrete in the wall spinner
        // and to come back unchanged.
        property.roof_area = 80.5;
        property.floors = 2;
        property.wall_type = 3;
        property.owner = "A. Kamara";
        property.owner_phone = "076123456";
        property.owner_email = "ak@mail.example";
        property.business_name = "Kono Savings";
        property.business_licence_number = "BL-77";
        // Kept as an int, so the extra is an int and matches the getIntExtra reads in the tests.
        property.business_registration_date = 20190301;
        // An explicit intent to TaxDetailsPopup, built on Robolectric's application context
        // because no activity is running yet.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaxDetailsPopup.class);
        // kmlType goes in as property_type; the tests pass Residential or Bank here and expect the
        // address form or the business form to be shown.
        intent.putExtra("property_type", property.kmlType);
        intent.putExtra("address_1", property.address_1);
        intent.putExtra("address_2", property.address_2);
        intent.putExtra("address_3", property.address_3);
        intent.putExtra("address_4", property.address_4);
        intent.putExtra("section", property.section);
        intent.putExtra("roof_area", property.roof_area);
        intent.putExtra("floors", property.floors);
        intent.putExtra("occupied", property.occupied);
        intent.putExtra("occupants", property.occupants);
        intent.putExtra("veranda", property.veranda);
        intent.putExtra("road_type", property.road_type);
        intent.putExtra("has_paved_compound", property.has_paved_compound);
        intent.putExtra("num_garage", property.num_garage);
        intent.putExtra("toilet_type", property.toilet_type);
        intent.putExtra("wall_type", property.wall_type);
        intent.putExtra("wall_finish", property.wall_finish);
        intent.putExtra("window_type", property.window_type);
        intent.putExtra("fence_type", property.fence_type);
        intent.putExtra("roof_type", property.roof_type);
        intent.putExtra("has_pool", property.has_pool);
        intent.putExtra("building_condition", property.building_condition);
        intent.putExtra("electricity_grid", property.electricity_grid);
        intent.putExtra("water_supply", property.water_supply);
        intent.putExtra("road_access", property.road_access);
        intent.putExtra("road_condition", property.road_condition);
        intent.putExtra("core_location", property.core_location);
        intent.putExtra("roof_condition", property.roof_condition);
        intent.putExtra("foundation_condition", property.foundation_condition);
        intent.putExtra("tenant_name", property.tenant_name);
        intent.putExtra("balcony", property.balcony);
        intent.putExtra("owner", property.owner);
        intent.putExtra("owner_phone", property.owner_phone);
        intent.putExtra("owner_email", property.owner_email);
        intent.putExtra("name", property.name);
        intent.putExtra("reason", property.reason);
        intent.putExtra("business_name", property.business_name);
        intent.putExtra("business_licence_number", property.business_licence_number);
        intent.putExtra("business_registration_date", property.business_registration_date);
        return intent;
    }

    private static TaxDetailsPopup open(String type) {
        // setup() runs create, start and resume, so the views exist and hold the intent's values
        // before any test reads or edits them.
        return Robolectric.buildActivity(TaxDetailsPopup.class, edit(type)).setup().get();
    }

    /**
     * Sets the text with no focus or key events; the cast requires the id to be a TextView or a
     * subclass such as EditText.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs any work the click handler posted to the main thread, so the result code, result
        // intent and field errors are settled before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addressFormIsReturned() {
        // A Residential type shows the address form.
        TaxDetailsPopup a = open("Residential");
        assertEquals(View.VISIBLE, a.findViewById(R.id.address_scroll_view).getVisibility());
        // The wall spinner starts on the label for the wall_type 3 sent in the intent.
        assertEquals("Concrete", ((MaterialSpinner) a.findViewById(R.id.wall_type)).getText().toString());
        type(a, R.id.tenantname_text, "M. Sesay");
        type(a, R.id.property_floors, "3");
        type(a, R.id.roof_area, "95.5");
        ((MaterialSpinner) a.findViewById(R.id.garage)).setSelectedIndex(2);
        ((MaterialSpinner) a.findViewById(R.id.property_type)).setSelectedIndex(2);
        // Saves after changing tenant, floors, roof area, garage index and type index.
        click(a, R.id.ok_save_button);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("M. Sesay", result.getStringExtra("tenant_name"));
        // Typed texts come back parsed: "3" as int 3 and "95.5" as double 95.5.
        assertEquals(3, result.getIntExtra("floors", 0));
        assertEquals(95.5, result.getDoubleExtra("roof_area", 0), 0);
        // The garage spinner's selected index is returned as the garage value: index 2 gives 2.
        assertEquals(2, result.getIntExtra("garage", 0));
        // The wall spinner was not touched, so the value from the intent comes back.
        assertEquals(3, result.getIntExtra("wall_type", 0));
        // The type spinner at index 2 returns the label Commercial rather than an index; the value
        // is read through the extras bundle as a string.
        assertEquals("Commercial", result.getExtras().getString("property_type"));
        assertEquals("12 Main Street", result.getStringExtra("address_1"));
        // The intent carried a business name, but the address form's save returns it empty and the
        // date as 0.
        assertEquals("", result.getStringExtra("business_name"));
        // The default of -1 shows that the 0 is really in the result and not a missing key.
        assertEquals(0, result.getIntExtra("business_registration_date", -1));
    }

    @Test
    public void businessFormIsReturned() {
        // A Bank type shows the business form, with the business name filled from the intent.
        TaxDetailsPopup a = open("Bank");
        assertEquals(View.VISIBLE, a.findViewById(R.id.business_scroll_view).getVisibility());
        assertEquals("Kono Savings", ((TextView) a.findViewById(R.id.business_name)).getText().toString());
        type(a, R.id.business_licence_number, "BL-78");
        // The date is typed as digits and comes back as the int 20200415.
        type(a, R.id.business_registration_date, "20200415");
        type(a, R.id.business_owner_name, "F. Bangura");
        // The owner is typed into business_owner_name but is returned under the key owner.
        click(a, R.id.ok_business_button);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        // The type is not edited on this form, so Bank is returned as it came in.
        assertEquals("Bank", result.getExtras().getString("property_type"));
        assertEquals("BL-78", result.getStringExtra("business_licence_number"));
        assertEquals(20200415, result.getIntExtra("business_registration_date", 0));
        assertEquals("F. Bangura", result.getStringExtra("owner"));
        // The section was not edited, so the intent's value passes through to the result.
        assertEquals("North", result.getStringExtra("section"));
    }

    @Test
    public void badInputIsRefusedOnItsField() {
        TaxDetailsPopup a = open("Residential");
        // A one-character street address is refused.
        type(a, R.id.address_1, "1");
        click(a, R.id.ok_save_button);
        assertEquals("Invalid Street Address", ((TextView) a.findViewById(R.id.address_1)).getError().toString());
        // A refused save leaves the activity open.
        assertFalse(a.isFinishing());

        // Each step first restores the field the previous step broke, so only one field is bad
        // when save is pressed and the asserted error belongs to that field.
        type(a, R.id.address_1, "12 Main Street");
        type(a, R.id.owner_email, "ak@");
        click(a, R.id.ok_save_button);
        assertEquals("Invalid Owner Email Address", ((TextView) a.findViewById(R.id.owner_email)).getError().toString());

        type(a, R.id.owner_email, "ak@mail.example");
        // An empty floors field is refused rather than saved as zero.
        type(a, R.id.property_floors, "");
        click(a, R.id.ok_save_button);
        assertEquals("Invalid Floor Number", ((TextView) a.findViewById(R.id.property_floors)).getError().toString());
        assertFalse(a.isFinishing());

        // A second activity is opened for the business form, because the form shown follows the
        // type in the starting intent.
        TaxDetailsPopup b = open("Bank");
        type(b, R.id.business_section, "N");
        click(b, R.id.ok_business_button);
        assertEquals("Invalid Section Name", ((TextView) b.findViewById(R.id.business_section)).getError().toString());
        type(b, R.id.business_section, "North");
        type(b, R.id.business_registration_date, "");
        click(b, R.id.ok_business_button);
        assertEquals("Invalid Registration Date", ((TextView) b.findViewById(R.id.business_registration_date)).getError().toString());
        assertFalse(b.isFinishing());
        // The back image cancels: the result is RESULT_CANCELED and the activity finishes even
        // though a field is still in error.
        click(b, R.id.backImageView);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(b).getResultCode());
        assertTrue(b.isFinishing());
    }
}
