/*
 * Binds the navigation drawer's content, a RelativeLayout root with action icons, a colour swatch,
 * a brush-size slider, a share progress bar and their containers. bind looks up eleven children
 * one by one, each overwriting id before its lookup, and builds the binding only when all exist;
 * otherwise it reports the first absent id. The root itself also fills settingsLayout.
 * ActivityMainBinding calls bind on its drawer child, so a failure here surfaces from the main
 * screen binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.torsavio.jotr.R;
import com.torsavio.jotr.ui.view.VerticalSeekBar;

public final class DrawerContentBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ScrollView drawScroll;

  @NonNull
  public final ImageView iconAbout;

  @NonNull
  public final ImageView iconNightModeToggle;

  @NonNull
  public final ImageView iconOpenImage;

  /**
   * Typed as TextView rather than ImageView; the cast below fails if the layout declares a class
   * that is not a TextView.
   */
  @NonNull
  public final TextView iconRemoveAds;

  @NonNull
  public final FrameLayout iconSelectColor;

  /**
   * Kept as a plain View, so its lookup needs no cast and accepts any view type.
   */
  @NonNull
  public final View iconSelectedColor;

  @NonNull
  public final ImageView iconShare;

  @NonNull
  public final RelativeLayout settingsLayout;

  /**
   * The layout must declare VerticalSeekBar or a subclass for the cast to pass.
   */
  @NonNull
  public final VerticalSeekBar selectBrushSizeView;

  @NonNull
  public final ProgressBar shareProgress;

  private DrawerContentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull ScrollView drawScroll,
      @NonNull ImageView iconAbout, @NonNull ImageView iconNightModeToggle,
      @NonNull ImageView iconOpenImage, @NonNull TextView iconRemoveAds,
      @NonNull FrameLayout iconSelectColor, @NonNull View iconSelectedColor,
      @NonNull ImageView iconShare, @NonNull RelativeLayout settingsLayout,
      @NonNull VerticalSeekBar selectBrushSizeView, @NonNull ProgressBar shareProgress) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.drawScroll = drawScroll;
    this.iconAbout = iconAbout;
    this.iconNightModeToggle = iconNightModeToggle;
    this.iconOpenImage = iconOpenImage;
    this.iconRemoveAds = iconRemoveAds;
    this.iconSelectColor = iconSelectColor;
    this.iconSelectedColor = iconSelectedColor;
    this.iconShare = iconShare;
    this.settingsLayout = settingsLayout;
    this.selectBrushSizeView = selectBrushSizeView;
    this.shareProgress = shareProgress;
  }

  @NonNull
  public static DrawerContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottomLayout;
      LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // Resource ids in snake case map to camel-case fields: draw_scroll fills drawScroll,
      // share_progress fills shareProgress.
      id = R.id.draw_scroll;
      ScrollView drawScroll = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (drawScroll == null) {
        break missingId;
      }

      id = R.id.iconAbout;
      ImageView iconAbout = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconAbout == null) {
        break missingId;
      }

      id = R.id.iconNightModeToggle;
      ImageView iconNightModeToggle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconNightModeToggle == null) {
        break missingId;
      }

      id = R.id.iconOpenImage;
      ImageView iconOpenImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconOpenImage == null) {
        break missingId;
      }

      id = R.id.iconRemoveAds;
      TextView iconRemoveAds = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (iconRemoveAds == null) {
        break missingId;
      }

      id = R.id.iconSelectColor;
      FrameLayout iconSelectColor = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (iconSelectColor == null) {
        break missingId;
      }

      id = R.id.iconSelectedColor;
      View iconSelectedColor = ViewBindings.findChildViewById(rootView, id);
      if (iconSelectedColor == null) {
        break missingId;
      }

      id = R.id.iconShare;
      ImageView iconShare = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconShare == null) {
        break missingId;
      }

      // Placed between lookups but does not touch id, so a missing selectBrushSizeView still
      // reports its own id; a root that is not a RelativeLayout fails here only after the first
      // nine lookups succeed.
      RelativeLayout settingsLayout = (RelativeLayout) rootView;

      id = R.id.selectBrushSizeView;
      VerticalSeekBar selectBrushSizeView = (VerticalSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (selectBrushSizeView == null) {
        break missingId;
      }

      id = R.id.share_progress;
      ProgressBar shareProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (shareProgress == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and again as settingsLayout, so both refer to the
      // same view.
      return new DrawerContentBinding((RelativeLayout) rootView, bottomLayout, drawScroll,
          iconAbout, iconNightModeToggle, iconOpenImage, iconRemoveAds, iconSelectColor,
          iconSelectedColor, iconShare, settingsLayout, selectBrushSizeView, shareProgress);
    }
    // With both iconShare and share_progress absent, the break at iconShare fires first, so only
    // iconShare is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
