/*
 * Builds the About screen as a recycler list. onCreate checks for a drawable resource, inflates
 * the layout and requests a refresh. buildItems appends section headers, tappable rows, a spacer,
 * a version line and a privacy-policy link to the list it is given. The RecyclerScreen members
 * other than isActive, getRecyclerView and buildItems are forwarded to the interface's
 * DefaultImpls. Each row's click lambda calls one of the private static helpers, which open a URL
 * read from string resources, start the feedback email or open the store page.
 */
package com.torsavio.jotr.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.config.ContextUtilsKt;
import app.ui.binding.ActivityAboutBinding;

import com.torsavio.jotr.R;

import items.ClickableItem;
import items.HeaderItem;
import items.SpaceItem;
import items.TextItem;

import recycler.ItemAdapter;
import recycler.ListItem;
import recycler.RecyclerScreen;
import recycler.UpdateRequest;

import java.util.List;

/**
 * This activity shows various information about this app.
 */
public final class AboutActivity extends AppCompatActivity implements RecyclerScreen {

    /**
     * Assigned in onCreate only after the resource check passes, and read by getRecyclerView.
     */
    private ActivityAboutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the helper returns false, onCreate stops here, so binding is never assigned and
        // neither the title nor the refresh is set up.
        if (!ContextUtilsKt.exitIfResourceMissing(this, "ic_author_one")) return;

        binding = ActivityAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setTitle(R.string.about_title);

        // Mask 7 sets the low three bits, one per parameter, so request, animate and delay all
        // take their defaults; the null, false and null passed here are not used.
        RecyclerScreen.DefaultImpls.refresh$default(this, null, false, null, 7, null);
    }

    @Override
    public boolean isActive() {
        // True only while the activity is neither finishing nor destroyed, so it is already false
        // once finish() has been called.
        return !isDestroyed() && !isFinishing();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return binding.recyclerView;
    }

    /**
     * This override and the next four only forward to RecyclerScreen.DefaultImpls, passing this
     * activity as the screen.
     */
    @Override
    public void refresh(UpdateRequest request, boolean animate, Long delay) {
        RecyclerScreen.DefaultImpls.refresh(this, request, animate, delay);
    }

    @Override
    public boolean hasFixedSize() {
        return RecyclerScreen.DefaultImpls.hasFixedSize(this);
    }

    @Override
    public ItemAdapter getAdapter() {
        return RecyclerScreen.DefaultImpls.getAdapter(this);
    }

    @Override
    public void resetList() {
        RecyclerScreen.DefaultImpls.resetList(this);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return RecyclerScreen.DefaultImpls.getLayoutManager(this);
    }

    /**
     * Appends to data in the order of the add calls and returns that same list. Both headers use
     * the horizontal margin left and right, 36dp above and 16dp below.
     */
    @NonNull
    @Override
    public List<ListItem<?>> buildItems(@NonNull ItemAdapter adapter, @NonNull List<ListItem<?>> data) {

        //created by
        data.add(new HeaderItem(R.string.about_created_by)
                .withPadding(
                        getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin),
                        getResources().getDimensionPixelSize(R.dimen.margin_36dp),
                        getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin),
                        getResources().getDimensionPixelSize(R.dimen.margin_16dp))
        );

        //first author
        data.add(new ClickableItem(R.drawable.ic_marcel, R.string.about_author_marcel)
                .onClick(view -> openFirstAuthorTwitter(this, view)));

        //second author
        data.add(new ClickableItem(R.drawable.ic_lucy, R.string.about_author_lucija)
                .onClick(view -> openSecondAuthorTwitter(this, view)));

        //contact us
        data.add(new HeaderItem(R.string.about_contact_title)
                .withPadding(
                        getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin),
                        getResources().getDimensionPixelSize(R.dimen.margin_36dp),
                        getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin),
                        getResources().getDimensionPixelSize(R.dimen.margin_16dp))
        );

        data.add(new ClickableItem(R.drawable.ic_contactus, R.string.contact_us)
                .onClick(view -> contactUs(this, view)));

        //other apps
        data.add(new ClickableItem(R.drawable.ic_play, R.string.our_other_apps)
                .onClick(view -> openOtherApps(this, view)));

        // A 36dp blank gap before the text rows, which also carries the click that opens the store
        // page.
        data.add(new SpaceItem()
                .withHeight(getResources().getDimensionPixelSize(R.dimen.margin_36dp))
                .onClick(view -> openAppStore(this, view)));

        //app version
        String versionText = getString(R.string.app_version, "4.10.1") + " (prod)";
        // Boxed because TextItem takes a nullable appearance, and shared by the version and
        // privacy rows.
        Integer smallAppearance = R.style.TextAppearanceAboutItemSmall;
        // Padding mask 13 (1+4+8) keeps only the second argument, which gives 36dp top padding.
        // TextItem mask 58 keeps the given text and appearance. The privacy row below uses padding
        // mask 7, which keeps only the fourth argument (36dp bottom), and TextItem mask 57, which
        // takes a string resource instead of text.
        data.add(ListItem.withPadding$default(
                new TextItem(versionText, null, smallAppearance, null, null, null, 17, 58, null),
                null,
                getResources().getDimensionPixelSize(R.dimen.margin_36dp),
                null,
                null,
                13,
                null));

        //privacy policy
        data.add(ListItem.withPadding$default(
                new TextItem(null, R.string.privacy_policy, smallAppearance, null, null, null, 17, 57, null),
                null,
                null,
                null,
                getResources().getDimensionPixelSize(R.dimen.margin_36dp),
                7,
                null)
                .onClick(view -> openPrivacyPolicy(this, view)));

        // Nine items are added, so a list that came in empty goes back with nine entries.
        return data;
    }

    /**
     * Each helper below takes the activity explicitly so that the click lambdas can pass this, and
     * it reads its URL from resources at click time.
     */
    private static void openFirstAuthorTwitter(AboutActivity activity, @NonNull View view) {
        ContextUtilsKt.openUrl(activity, activity.getString(R.string.twitter_marcel));
    }

    private static void openSecondAuthorTwitter(AboutActivity activity, @NonNull View view) {
        ContextUtilsKt.openUrl(activity, activity.getString(R.string.twitter_lucija));
    }

    private static void contactUs(AboutActivity activity, @NonNull View view) {
        ContextUtilsKt.sendFeedbackEmail(activity);
    }

    private static void openOtherApps(AboutActivity activity, @NonNull View view) {
        ContextUtilsKt.openUrl(activity, activity.getString(R.string.other_apps_url));
    }

    private static void openAppStore(AboutActivity activity, @NonNull View view) {
        // Only the spacer item's click reaches this helper.
        ContextUtilsKt.openAppStorePage(activity);
    }

    private static void openPrivacyPolicy(AboutActivity activity, @NonNull View view) {
        ContextUtilsKt.openUrl(activity, activity.getString(R.string.privacy_policy_url));
    }
}
