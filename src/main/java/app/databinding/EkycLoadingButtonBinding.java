/*
 * Holds the circular progress indicator and title text view of the ekyc_loading_button layout,
 * whose root is a ConstraintLayout. inflate builds the tree and passes its root to bind, which
 * looks up loadingProgress and then titleTextView and throws with the first missing ID's resource
 * name, so a returned binding holds both views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import my.com.m1.ekyc.R;

public final class EkycLoadingButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircularProgressIndicator loadingProgress;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * Parameter names differ from the fields they fill: loadingIndicator goes to loadingProgress and
   * titleText to titleTextView.
   */
  private EkycLoadingButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularProgressIndicator loadingIndicator, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.loadingProgress = loadingIndicator;
    this.titleTextView = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EkycLoadingButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ekyc_loading_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EkycLoadingButtonBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order and id tracks the current one, so if both views are absent the error
    // names loadingProgress.
    missingId: {
      id = R.id.loadingProgress;
      CircularProgressIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout.
      return new EkycLoadingButtonBinding((ConstraintLayout) rootView, loadingIndicator, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
