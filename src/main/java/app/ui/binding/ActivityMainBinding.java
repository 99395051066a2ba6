/*
 * Binds the main screen: a DrawerLayout root plus two included layouts, the drawer content and the
 * drawing content, each bound by its own binding class. bind looks up the drawer child, then the
 * main child, and stops at the first one absent. The root is cast and kept both as the private
 * root and as drawerLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBindings;

import com.torsavio.jotr.R;

public final class ActivityMainBinding {
  @NonNull
  private final androidx.drawerlayout.widget.DrawerLayout rootView;

  @NonNull
  public final DrawerContentBinding drawer;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ContentDrawingBinding main;

  private ActivityMainBinding(@NonNull androidx.drawerlayout.widget.DrawerLayout rootView,
      @NonNull DrawerContentBinding drawer, @NonNull DrawerLayout drawerLayout,
      @NonNull ContentDrawingBinding main) {
    this.rootView = rootView;
    this.drawer = drawer;
    this.drawerLayout = drawerLayout;
    this.main = main;
  }

  @NonNull
  public androidx.drawerlayout.widget.DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.drawer;
      View drawer = ViewBindings.findChildViewById(rootView, id);
      if (drawer == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException if one of the drawer's required
      // children is absent, before main is ever looked up.
      DrawerContentBinding binding_drawer = DrawerContentBinding.bind(drawer);

      // Same object as rootView; a root that is not a DrawerLayout fails here with
      // ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.main;
      View main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }
      ContentDrawingBinding binding_main = ContentDrawingBinding.bind(main);

      return new ActivityMainBinding((androidx.drawerlayout.widget.DrawerLayout) rootView,
          binding_drawer, drawerLayout, binding_main);
    }
    // id still holds the last id assigned, so a missing main reports main even though drawer was
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
