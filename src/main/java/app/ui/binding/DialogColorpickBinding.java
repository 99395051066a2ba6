/*
 * Binds the colour picker dialog layout: a RelativeLayout root holding cursor, hue and target
 * images plus a ColorPickerSaturationView. inflate creates the layout and hands it to bind, which
 * finds the four children in order and fails with a NullPointerException naming the first one
 * absent. The root is exposed twice, through getRoot and as pickerContainer.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.torsavio.jotr.R;
import com.torsavio.jotr.ui.view.ColorPickerSaturationView;

public final class DialogColorpickBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cursorView;

  @NonNull
  public final ImageView hueView;

  @NonNull
  public final ColorPickerSaturationView saturationView;

  @NonNull
  public final ImageView targetView;

  /**
   * Same object as the root; no child lookup backs it.
   */
  @NonNull
  public final RelativeLayout pickerContainer;

  private DialogColorpickBinding(@NonNull RelativeLayout rootView, @NonNull ImageView cursorView,
      @NonNull ImageView hueView, @NonNull ColorPickerSaturationView saturationView,
      @NonNull ImageView targetView, @NonNull RelativeLayout pickerContainer) {
    this.rootView = rootView;
    this.cursorView = cursorView;
    this.hueView = hueView;
    this.saturationView = saturationView;
    this.targetView = targetView;
    this.pickerContainer = pickerContainer;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogColorpickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogColorpickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflation from attaching; the optional addView below needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_colorpick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogColorpickBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cursorView;
      ImageView cursorView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (cursorView == null) {
        break missingId;
      }

      id = R.id.hueView;
      ImageView hueView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (hueView == null) {
        break missingId;
      }

      id = R.id.saturationView;
      // The cast only passes when the layout declares ColorPickerSaturationView or a subclass.
      ColorPickerSaturationView saturationView = (ColorPickerSaturationView) ViewBindings.findChildViewById(rootView, id);
      if (saturationView == null) {
        break missingId;
      }

      id = R.id.targetView;
      ImageView targetView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (targetView == null) {
        break missingId;
      }

      // Taken after the four lookups, so a missing child is reported before the root is cast; a
      // root that is not a RelativeLayout then fails with ClassCastException.
      RelativeLayout pickerContainer = (RelativeLayout) rootView;

      return new DialogColorpickBinding((RelativeLayout) rootView, cursorView, hueView,
          saturationView, targetView, pickerContainer);
    }
    // Example: a layout lacking targetView passes three lookups and reports the targetView
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
