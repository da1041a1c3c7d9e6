/*
 * Drives the first-launch path under Robolectric. It covers SplashActivity seeding the currency
 * table, FirstStartActivity choosing a home currency, the main screen's camera request and toolbar
 * spinner, and CurrencyItemDao's storage rules. Each screen test starts from AppTest's launch or
 * mainScreen, which wait for background tasks and the splash delay. It then inspects preferences,
 * the next started intent or the database directly.
 */
package com.selmerel.moneylens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Spinner;

import com.selmerel.moneylens.model.CurrencyItem;
import com.selmerel.moneylens.model.CurrencyItemDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class LaunchTest extends AppTest {

    @Test
    public void launchSeedsTheCurrenciesOnceAndOpensFirstStartUntilItIsDone() throws Exception {
        Intent next = launch();
        assertEquals(FirstStartActivity.class.getName(), next.getComponent().getClassName());
        // The second launch must still find 59 rows, so seeding does not add the currencies twice.
        assertEquals(59, new CurrencyItemDao(app).getAllItems().size());

        // Clearing the first-start flag is what switches the splash screen's next activity from
        // FirstStartActivity to MoneyLensActivity.
        prefs.edit().putBoolean(key(R.string.pref_first_start), false).commit();
        next = launch();
        assertEquals(MoneyLensActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(59, new CurrencyItemDao(app).getAllItems().size());
    }

    @Test
    public void firstStartStoresTheChosenHomeCurrencyAndOpensTheMainScreen() throws Exception {
        FirstStartActivity activity = Robolectric.buildActivity(FirstStartActivity.class, launch()).setup().get();
        // Advances the main looper so work posted during setup runs before the spinner's items are
        // read.
        idleFor(100);
        Spinner spinner = activity.findViewById(R.id.home_currency_spinner);
        List<String> names = new ArrayList<>();
        int euro = -1;
        for (int i = 0; i < spinner.getCount(); i++) {
            CurrencyItem item = (CurrencyItem) spinner.getItemAtPosition(i);
            names.add(item.getName());
            if (item.getCode().equals("EUR")) euro = i;
        }
        assertEquals(59, names.size());
        List<String> sorted = new ArrayList<>(names);
        // A null comparator sorts Strings in natural order, so this checks the names are listed
        // alphabetically, e.g. "Euro" before "Zloty".
        sorted.sort(null);
        assertEquals(sorted, names);

        spinner.setSelection(euro);
        // Selecting alone already stores the code, before the save button is pressed.
        idleFor(100);
        assertEquals("EUR", prefs.getString(key(R.string.pref_homeCurrencyItem), ""));

        activity.findViewById(R.id.buttonSaveContinue).performClick();
        assertFalse(prefs.getBoolean(key(R.string.pref_first_start), true));
        assertTrue(activity.isFinishing());
        assertEquals(MoneyLensActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenAsksForTheCameraAndKeepsTheHomeCurrencyInItsToolbarSpinner() throws Exception {
        MoneyLensActivity activity = mainScreen("EUR");
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric only records the permission request, so the denial is fed back by hand; the
        // activity must answer with the refusal toast.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Camera permission denied"));

        // With the rationale flag set, a new activity must still request the camera and show a
        // toast mentioning it.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        MoneyLensActivity again = Robolectric.buildActivity(MoneyLensActivity.class).setup().get();
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(again).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("camera"));

        Spinner spinner = activity.findViewById(R.id.spinner_nav);
        assertEquals("EUR", ((CurrencyItem) spinner.getSelectedItem()).getCode());
        assertEquals("EUR", activity.getHomeCurrencyItem().getCode());
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((CurrencyItem) spinner.getItemAtPosition(i)).getCode().equals("JPY")) spinner.setSelection(i);
        }
        idleFor(100);
        // Choosing JPY in the toolbar spinner replaces the stored home currency.
        assertEquals("JPY", prefs.getString(key(R.string.pref_homeCurrencyItem), ""));
    }

    @Test
    public void theStoreKeepsCurrenciesByCodeAndListsThemByName() {
        CurrencyItemDao dao = new CurrencyItemDao(app);
        dao.insert(item("Zloty", "PLN", 4.0));
        dao.insert(item("Euro", "EUR", 0.8));
        List<CurrencyItem> all = dao.getAllItems();
        assertEquals("Euro", all.get(0).getName());
        assertEquals("Zloty", all.get(1).getName());

        // Updates match rows by code: PLN's rate changes, EUR is untouched, and the unknown XXX
        // adds no row, so the count stays 2.
        dao.update(item(null, "PLN", 3.5));
        dao.update(item(null, "XXX", 9.9));
        assertEquals(3.5, dao.getItemByCode("PLN").getRate(), 0);
        assertEquals(0.8, dao.getItemByCode("EUR").getRate(), 0);
        assertEquals(2, dao.getAllSpinnerItems().size());
        // A missing code gives back an item rather than null, with its code null, so callers must
        // test getCode() instead of the item.
        assertNull(dao.getItemByCode("XXX").getCode());

        CurrencyItem euro = dao.getItemByCode("EUR");
        dao.delete(euro);
        // After delete, the passed item's id reads "0", and only PLN remains to head the list.
        assertEquals("0", euro.getId());
        assertNull(dao.getItemByCode("EUR").getCode());
        assertEquals("PLN", dao.getAllItems().get(0).getCode());
    }

    private static CurrencyItem item(String name, String code, double rate) {
        CurrencyItem item = new CurrencyItem();
        item.setName(name);
        item.setCode(code);
        item.setRate(rate);
        return item;
    }
}
