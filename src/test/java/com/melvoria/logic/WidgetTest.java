/*
 * Creates a home-screen widget from the Widget provider with layout_widget through Robolectric's
 * AppWidgetManager shadow. It clicks the widget's container view and checks that the next activity
 * the application started is MainActivity.
 */
package com.melvoria.logic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import com.ixbedor.fastsnakeapp.MainActivity;
import com.ixbedor.fastsnakeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** A tap on the home-screen widget opens the game. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    @Test
    public void tapOpensTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(Widget.class, R.layout.layout_widget);
        // The click starts an activity only if the provider's update set an intent on the
        // container.
        widgets.getViewFor(id).findViewById(R.id.container).performClick();
        // getNextStartedActivity takes the intent from the application's shadow, so it is read
        // once.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }
}
