/*
 * Exercises MenuBuilder's ordering, visibility and click dispatch, and the saved state of its icon
 * panel. The listener records the ids of the items it receives, so the list shows which clicks
 * reached the host and in what order. The second test saves the panel's state, sends it through a
 * Parcel, and restores it.
 */
package com.baidu.gamecenter.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MenuBuilderTest {

    @Test
    public void visibleItemsKeepTheirOrderAndClicksOnEnabledOnesReachTheHost() {
        final List<Integer> clicked = new ArrayList<Integer>();
        MenuBuilder menu = new MenuBuilder(RuntimeEnvironment.getApplication());
        menu.setMenuItemListener(new MenuItemListener() {
            @Override
            public void onMenuOpened(MenuBuilder m) {
            }

            @Override
            public void onMenuStateChanged(MenuBuilder m, boolean isMenuShowing) {
            }

            @Override
            public boolean onMenuItemClick(MenuBuilder m, MenuItem item) {
                clicked.add(item.getItemId());
                return true;
            }
        });
        // Items are added out of order: Exit has order 3, and Home and Feedback both have order 1.
        // Settings is hidden, so three items are visible: Home, Feedback, Exit. Home stays ahead
        // of Feedback because it was added first.
        menu.add(0, 3, 3, "Exit");
        menu.add(0, 1, 1, "Home");
        menu.add(0, 2, 2, "Settings").setVisible(false);
        menu.add(0, 4, 1, "Feedback").setEnabled(false);

        assertEquals(3, menu.getVisibleItems().size());
        assertEquals("Home", menu.getVisibleItems().get(0).getTitle());
        assertEquals("Feedback", menu.getVisibleItems().get(1).getTitle());

        // Index 2 of the visible list is Exit, so the listener gets id 3.
        assertTrue(menu.performItemAction(menu.getVisibleItems().get(2), 0));
        assertEquals(1, clicked.size());
        assertEquals(3, (int) clicked.get(0));

        // A disabled item does nothing.
        assertFalse(menu.performIdentifierAction(4, 0));
        assertTrue(menu.performIdentifierAction(1, 0));
        assertEquals(2, clicked.size());
        assertEquals(1, (int) clicked.get(1));
    }

    @Test
    public void theMenuPanelsSavedStateIsReadBackFromAParcel() {
        MenuBuilder menu = new MenuBuilder(RuntimeEnvironment.getApplication());
        menu.add(0, 1, 1, "Home");
        View panel = menu.getMenuView(0, null);
        // Setting the id makes saveHierarchyState store the panel's state under key 1.
        panel.setId(1);
        SparseArray<Parcelable> states = new SparseArray<Parcelable>();
        panel.saveHierarchyState(states);

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(states.get(1), 0);
        parcel.setDataPosition(0);
        // IconMenuView's class loader is passed so that readParcelable can find
        // IconMenuSavedState.
        Parcelable restored = parcel.readParcelable(IconMenuView.class.getClassLoader());
        parcel.recycle();
        // With no child focused, the saved index is -1.
        assertEquals(-1, ((IconMenuSavedState) restored).focusedChildIndex);
        states.put(1, restored);
        panel.restoreHierarchyState(states);
    }
}
