/*
 * Binds the drawing content layout, a RelativeLayout root holding the ad container, background
 * image, drawing container, the DrawingView and three icon images. bind looks up the seven
 * children in a fixed order and builds the binding only when all are present; the first absent one
 * becomes a NullPointerException naming it. There are no inflate methods, so the class is reached
 * through a parent binding such as the main screen's, and the root is kept only in a private
 * field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.torsavio.drawingview.DrawingView;
import com.torsavio.jotr.R;

public final class ContentDrawingBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final ImageView drawingBackgroundImage;

  @NonNull
  public final FrameLayout drawingContainer;

  @NonNull
  public final DrawingView drawingView;

  @NonNull
  public final ImageView iconClear;

  @NonNull
  public final ImageView iconOpenMenu;

  @NonNull
  public final ImageView iconUndo;

  private ContentDrawingBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull ImageView drawingBackgroundImage,
      @NonNull FrameLayout drawingContainer, @NonNull DrawingView drawingView,
      @NonNull ImageView iconClear, @NonNull ImageView iconOpenMenu, @NonNull ImageView iconUndo) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.drawingBackgroundImage = drawingBackgroundImage;
    this.drawingContainer = drawingContainer;
    this.drawingView = drawingView;
    this.iconClear = iconClear;
    this.iconOpenMenu = iconOpenMenu;
    this.iconUndo = iconUndo;
  }

  @NonNull
  public static ContentDrawingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.adViewContainer;
      // Casting before the null check is fine since null casts to any type; a child of another
      // type throws ClassCastException instead.
      FrameLayout adViewContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.drawingBackgroundImage;
      ImageView drawingBackgroundImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (drawingBackgroundImage == null) {
        break missingId;
      }

      id = R.id.drawingContainer;
      FrameLayout drawingContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (drawingContainer == null) {
        break missingId;
      }

      id = R.id.drawingView;
      // The layout must declare DrawingView or a subclass for this cast to pass.
      DrawingView drawingView = (DrawingView) ViewBindings.findChildViewById(rootView, id);
      if (drawingView == null) {
        break missingId;
      }

      id = R.id.iconClear;
      ImageView iconClear = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconClear == null) {
        break missingId;
      }

      id = R.id.iconOpenMenu;
      ImageView iconOpenMenu = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconOpenMenu == null) {
        break missingId;
      }

      id = R.id.iconUndo;
      ImageView iconUndo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconUndo == null) {
        break missingId;
      }

      return new ContentDrawingBinding((RelativeLayout) rootView, adViewContainer,
          drawingBackgroundImage, drawingContainer, drawingView, iconClear, iconOpenMenu, iconUndo);
    }
    // Each step overwrites id before its lookup, so a missing drawingContainer leaves id at
    // R.id.drawingContainer and the later ids are never assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
