/*
 * Wraps an inflated test-tracker layout in an object with typed fields for its help text, IMEI
 * input, progress bar and test button. Both inflate overloads build the view tree and pass it to
 * bind. bind looks up each required child by id and creates the binding only when every lookup
 * succeeds.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class TestTrackerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView helpText;

  @NonNull
  public final TextInputEditText imeiEdit;

  @NonNull
  public final TextInputLayout imeiLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Button testButton;

  /**
   * Refers to the same RelativeLayout object as rootView, because bind casts the passed root for
   * both fields.
   */
  @NonNull
  public final RelativeLayout testPortRoot;

  private TestTrackerLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView helpText,
      @NonNull TextInputEditText imeiEdit, @NonNull TextInputLayout imeiLayout,
      @NonNull ProgressBar progress, @NonNull Button testButton,
      @NonNull RelativeLayout testPortRoot) {
    this.rootView = rootView;
    this.helpText = helpText;
    this.imeiEdit = imeiEdit;
    this.imeiLayout = imeiLayout;
    this.progress = progress;
    this.testButton = testButton;
    this.testPortRoot = testPortRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestTrackerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestTrackerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so root is always the layout's own top view rather than the
    // parent, which is what bind expects.
    View root = inflater.inflate(R.layout.test_tracker_layout, parent, false);
    // Passing true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestTrackerLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the missing view's
    // id, so only a complete set of views reaches the constructor.
    missingId: {
      id = R.id.help_text;
      TextView helpText = ViewBindings.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }

      id = R.id.imei_edit;
      TextInputEditText imeiEdit = ViewBindings.findChildViewById(rootView, id);
      if (imeiEdit == null) {
        break missingId;
      }

      id = R.id.imei_layout;
      TextInputLayout imeiLayout = ViewBindings.findChildViewById(rootView, id);
      if (imeiLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.test_button;
      Button testButton = ViewBindings.findChildViewById(rootView, id);
      if (testButton == null) {
        break missingId;
      }

      // The root view doubles as testPortRoot, so it is cast instead of looked up; a root of
      // another type throws ClassCastException here.
      RelativeLayout testPortRoot = (RelativeLayout) rootView;

      return new TestTrackerLayoutBinding((RelativeLayout) rootView, helpText, imeiEdit, imeiLayout,
          progress, testButton, testPortRoot);
    }
    // Converts the id of the first missing view into its resource name so the exception message
    // identifies it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
