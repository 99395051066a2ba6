/*
 * Tests the About screen's list: the text of its rows in order, the intent each row starts when
 * clicked, and the fallback from the store link to a web page. A tall screen qualifier makes every
 * row laid out at once, so row positions match child indexes. Each test builds its own activity
 * through the field initializers.
 */
package com.torsavio.jotr.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.jotr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AboutActivityTest {
    private final AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
    private final RecyclerView list = activity.findViewById(R.id.recyclerView);

    /**
     * Returns null when the clicked row starts nothing.
     */
    private Intent click(int row) {
        list.getChildAt(row).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsRowsInOrder() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows are either bare TextViews or hold a title view; a row with neither is recorded
            // as empty.
            TextView text = row instanceof TextView ? (TextView) row : row.findViewById(R.id.title);
            rows.add(text == null ? "" : text.getText().toString());
        }
        assertEquals(List.of("Created by", "Marcel", "Lucija", "Contact", "Contact us",
                "Our other apps", "", "Version 4.10.1 (prod)", "Privacy policy"), rows);
        assertEquals("About", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void rowsStartTheirIntents() {
        assertEquals("https://example.com/marcel", click(1).getDataString());
        assertEquals("https://example.com/lucija", click(2).getDataString());
        // Row 4 starts a chooser, and the mail intent sits inside it as EXTRA_INTENT.
        Intent mail = click(4).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("https://example.com/apps", click(5).getDataString());
        assertEquals("market://details?id=com.torsavio.jotr", click(6).getDataString());
        assertEquals("https://example.com/privacy", click(8).getDataString());
        // The first row is a header and starts nothing.
        assertNull(click(0));
    }

    @Test
    public void storeFallsBackToWebPage() {
        String web = "https://play.google.com/store/apps/details?id=com.torsavio.jotr";
        // With activity checking on, a start succeeds only when something resolves the intent;
        // only the web page is registered, so the store intent fails and the row falls back to the
        // page.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        assertEquals(web, click(6).getDataString());
    }

    @Test
    public void backFinishes() {
        // Back goes through the dispatcher, the path the activity's own back handling uses.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
