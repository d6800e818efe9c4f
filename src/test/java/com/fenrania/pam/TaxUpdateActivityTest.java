/*
 * Robolectric tests of TaxUpdateActivity, started with the payment update intent that
 * paymentUpdate builds. Each test opens a fresh activity, edits fields with type, and presses
 * buttons with click, which drains the main looper. It then reads the result intent or the next
 * started activity from the Robolectric shadow. The tests cover the saved owner, value, tax paid
 * and type, the picture and receipt screens launched with the pin's data, unreadable amounts saved
 * as zero, and cancel returning no intent.
 */
package com.fenrania.pam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import app.config.SurveySettingKeys;

/** TaxUpdateActivity started as AddressesActivity's payment update button starts it. */
@RunWith(RobolectricTestRunner.class)
public class TaxUpdateActivityTest {

    /**
     * Supplies the extra names for the account and display name, so the intent and the receipt
     * check use the same key.
     */
    private static final SurveySettingKeys keys = new SurveySettingKeys();
    /**
     * A fixed GUID, so the picture and receipt intents can be matched to this pin.
     */
    private static final String GUID = "3f1c2a9e-0000-4000-8000-000000000001";

    private static Intent paymentUpdate() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaxUpdateActivity.class);
        // The coordinate lists go in as Serializable extras; the picture test later compares them
        // with Arrays.asList lists, which are equal element by element.
        intent.putExtra("lats", (Serializable) new ArrayList<>(Arrays.asList(8.65)));
        intent.putExtra("lons", (Serializable) new ArrayList<>(Arrays.asList(-10.95)));
        intent.putExtra("GUID", GUID);
        // The tax paid goes in as the float 250; the receipt test shows that the typed amount
        // replaces it.
        intent.putExtra("TaxAmountPaid", 250f);
        intent.putExtra("Paid", false);
        intent.putExtra("Currency", "SLL");
        intent.putExtra(keys.accountNameKey, "surveyor@mail.example");
        intent.putExtra(keys.displayNameKey, "Sam Surveyor");
        intent.putExtra("Name", "House 3");
        intent.putExtra("Type", "Residential");
        intent.putExtra("Owner", "A. Kamara");
        intent.putExtra("CreatedOn", "20240105_101500");
        intent.putExtra("LastModifiedOn", "20240105_101500");
        intent.putExtra("LastModifiedBy", "surveyor@mail.example");
        intent.putExtra("Make_Public", true);
        // Value is a double, and the value field shows it as Double.toString gives it, "1500.0".
        intent.putExtra("Building_Height", 7.5f);
        intent.putExtra("Value", 1500.0);
        intent.putExtra("Reason", "Fenced");
        intent.putExtra("Address1", "12 Main Street");
        intent.putExtra("Address2", "Koidu");
        intent.putExtra("Address3", "Kono");
        intent.putExtra("Address4", "Sierra Leone");
        return intent;
    }

    private static TaxUpdateActivity open() {
        // setup() runs the lifecycle up to resume, so the fields hold the intent's values.
        return Robolectric.buildActivity(TaxUpdateActivity.class, paymentUpdate()).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void okReturnsOwnerValueTaxPaidFlagAndType() {
        TaxUpdateActivity a = open();
        // The value field starts with the Value extra as text.
        assertEquals("1500.0", ((TextView) a.findViewById(R.id.property_value_amount)).getText().toString());
        type(a, R.id.owner_text, "B. Conteh");
        // Grouping commas are accepted: "2,500" is saved as 2500.0 and "1,250.50" as 1250.5.
        type(a, R.id.property_value_amount, "2,500");
        type(a, R.id.tax_paid_value_amount, "1,250.50");
        // One click checks the box, so isPropertyTaxPaid comes back true.
        click(a, R.id.tax_paid_checkbox);
        ((MaterialSpinner) a.findViewById(R.id.spinner_properties_type)).setSelectedIndex(2);
        // Saves after the owner, value, tax, checkbox and type spinner have been changed.
        click(a, R.id.ok_save_button);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("B. Conteh", result.getStringExtra("propertyOwner"));
        // The reason was not edited, so the Reason extra passes through to propertyReason.
        assertEquals("Fenced", result.getStringExtra("propertyReason"));
        assertEquals(2500.0, result.getDoubleExtra("propertyValue", 0), 0);
        assertEquals(1250.5, result.getDoubleExtra("propertyTaxPaid", 0), 0);
        assertTrue(result.getBooleanExtra("isPropertyTaxPaid", false));
        // Index 2 of this activity's type spinner reads Business, not the Commercial returned by
        // TaxDetailsPopup's spinner at the same index.
        assertEquals("Business", result.getStringExtra("propertyType"));
    }

    @Test
    public void addPictureOpensThePictureScreenForThePin() {
        TaxUpdateActivity a = open();
        // The add picture button starts PictureCapability and does not set a result.
        click(a, R.id.add_picture);
        Intent picture = shadowOf(a).getNextStartedActivity();
        assertEquals(PictureCapability.class.getName(), picture.getComponent().getClassName());
        // The coordinate lists, the GUID and the object type Pins are passed on, so the picture is
        // tied to this pin.
        assertEquals(Arrays.asList(8.65), picture.getSerializableExtra("lats"));
        assertEquals(Arrays.asList(-10.95), picture.getSerializableExtra("lons"));
        assertEquals(GUID, picture.getStringExtra("GUID"));
        assertEquals("Pins", picture.getStringExtra("ObjectType"));
    }

    @Test
    public void printReceiptOpensTheReceiptWithTheTaxTyped() {
        TaxUpdateActivity a = open();
        // The typed "1,750" and not the 250 from the intent reaches the receipt, as the float
        // 1750.
        type(a, R.id.tax_paid_value_amount, "1,750");
        click(a, R.id.print_receipt);
        Intent receipt = shadowOf(a).getNextStartedActivity();
        assertEquals(GenerateReceipt.class.getName(), receipt.getComponent().getClassName());
        assertEquals(1750f, receipt.getFloatExtra("TaxAmountPaid", 0), 0);
        // The owner, address, currency, GUID and display name on the receipt are the values from
        // the intent.
        assertEquals("A. Kamara", receipt.getStringExtra("PropertyOwner"));
        assertEquals("Koidu", receipt.getStringExtra("Address2"));
        assertEquals("SLL", receipt.getStringExtra("Currency"));
        assertEquals(GUID, receipt.getStringExtra("GUID"));
        assertEquals("Sam Surveyor", receipt.getStringExtra(keys.displayNameKey));
    }

    @Test
    public void unreadableAmountsAreSavedAsZeroAndCancelReturnsNothing() {
        TaxUpdateActivity a = open();
        // Neither "abc" nor an empty field fails the save; both are stored as 0.0.
        type(a, R.id.property_value_amount, "abc");
        type(a, R.id.tax_paid_value_amount, "");
        click(a, R.id.ok_save_button);
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(0.0, result.getDoubleExtra("propertyValue", -1), 0);
        assertEquals(0.0, result.getDoubleExtra("propertyTaxPaid", -1), 0);
        // The default of true shows that false was written into the result.
        assertFalse(result.getBooleanExtra("isPropertyTaxPaid", true));

        TaxUpdateActivity b = open();
        // Cancel finishes with RESULT_CANCELED and no result intent.
        click(b, R.id.save_cancel_button);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(b).getResultCode());
        assertNull(shadowOf(b).getResultIntent());
        assertTrue(b.isFinishing());
    }
}
