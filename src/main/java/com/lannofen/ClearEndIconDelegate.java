package com.lannofen;

import com.google.android.material.textfield.TextInputLayout;

/**
 * An end icon delegate for {@link TextInputLayout} that removes the end icon's click and
 * long-click listeners.
 */
public class ClearEndIconDelegate extends EndIconDelegate {

  public ClearEndIconDelegate(TextInputLayout textInputLayout) {
    super(textInputLayout);
  }

  @Override
  public void detach() {
    // Passing null removes both listeners, so the end icon stops responding to taps.
    this.textInputLayout.setEndIconOnClickListener(null);
    this.textInputLayout.setEndIconOnLongClickListener(null);
  }
}
